package com.obbetia.user;

import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyXmlKeyValueRW;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkyUserConfigXML extends SkyUserConfig {
	private String configXMLFilePath = "";
	private String configSet = null;
	private SkyXmlKeyValueRW xmlReader = null;

	/**
	 * Builds the path <user dir>/<configModule>/<configSet>.xml; for example, module "net" and set
	 * "wifi" give ".../net/wifi.xml".
	 */
	public SkyUserConfigXML(String configModule, String configSet) {
		this.configSet = configSet;

		String userDirPath = SkyUser.getSkyUser().getUserDirPath();
		String configFolderPath = userDirPath + File.separator + configModule;

		File configFolderFile = new File(configFolderPath);
		if (!configFolderFile.exists()) {
			boolean success = configFolderFile.mkdirs();
			if (!success) {
				// The reader still starts with an empty set: reads find nothing and writes fail
				// when the file can't be written.
				Logger.e("failed to create config folder file: " + configFolderFile);
			} else {
				Logger.info("create config folder file: " + configFolderFile);
			}
		}

		configXMLFilePath = configFolderPath + File.separator + configSet + ".xml";
		xmlReader = new SkyXmlKeyValueRW(configXMLFilePath, configSet);
	}

	@Override
	public boolean deleteUserConfig(String configName) {
		// The file is rewritten only when the in-memory delete succeeded. hasChange is then set on
		// success and keeps any earlier pending change.
		boolean result = xmlReader.delete(configName);
		if (result) {
			Logger.info(xmlReader.toString());
			result = xmlReader.toFile();
		}

		hasChange = hasChange || result;
		return result;
	}

	@Override
	public String getUserConfig(String configName) {
		String result_string =  xmlReader.readString(configName);
		return result_string;
	}

	@Override
	public boolean setUserConfig(String configName, String configValue) {
		// Same rule as delete: the file is written only after a successful in-memory write, and
		// hasChange is set on success and is never cleared here.
		boolean result = xmlReader.write(configName, configValue);
		if (result) {
			Logger.info(xmlReader.toString());
			result = xmlReader.toFile();
		}

		hasChange = hasChange || result;
		return result;
	}

	@Override
	public List<String> getAllUserConfigs() {
		// Returns null, not an empty list, when the set has no keys. Each entry is a SkyData
		// string holding configName and configValue.
		List<String> config_list = null;
		List<String> key_list = xmlReader.getKeys(this.configSet);
		if ((key_list != null) && (key_list.size() > 0) ){
			config_list = new ArrayList<String>();
			SkyData itemData;
			for (String key : key_list) {
				itemData = new SkyData();
				itemData.add("configName", key);
				itemData.add("configValue", getUserConfig(key));
				System.out.println("key = " + key + ", value = " + getUserConfig(key));
				config_list.add(itemData.toString());
			}
		}

		return config_list;
	}

	@Override
	public void connectNet() {
		// Only a pending change with a listener is reported. On failure the flag stays set, so a
		// later call retries.
		if (hasChange && (configChangeListener != null)) {
			boolean result = configChangeListener.onConfigChanged(configXMLFilePath,
					this.configSet);
			if (!result) {
				hasChange = true; // 同步不成功，保持已改变状态，留待同步机制再次执行
			} else {
				hasChange = false; // 同步成功，下次同步可跳过
			}
		}
	}

	@Override
	public void disConnectNet() {
	}

}
