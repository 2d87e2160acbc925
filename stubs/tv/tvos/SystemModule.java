/*
 * Stand-in for the TV's system service module (SKY_MODULE_SYSTEM_SERVICE) as the config and
 * environment store: it keeps the system configs and environment values set through it (the
 * mute state too, as the SkyData {current} the config reader expects) and gives them back.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SystemModule extends Module {
	public final Map<String, String> configs = Collections.synchronizedMap(new HashMap<String, String>());
	public final Map<String, String> env = Collections.synchronizedMap(new HashMap<String, String>());

	public SystemModule(SystemService bus) {
		super(bus, SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		switch (cmd) {
		case "SYSTEMSERVICE_CMD_SET_CONFIG":
			if (p.getString("configName") == null || p.getString("configValue") == null)
				return data("retVal", -1);
			configs.put(p.getString("configName"), p.getString("configValue"));
			return data("retVal", 0);
		case "SYSTEMSERVICE_CMD_GET_CONFIG":
			return data("retVal", configs.get(p.getString("configName")));
		case "SYSTEMSERVICE_CMD_SET_ENV":
			env.put(p.getString("envName"), p.getString("envValue"));
			return null;
		case "SYSTEMSERVICE_CMD_GET_ENV":
			return data("envValue", env.get(p.getString("envName")));
		case "SYSTEMSERVICE_CMD_SYSTEMSERVICE_SET_MUTE":
			configs.put("SKY_CFG_TV_AUDIO_MUTE", data("current", p.getBoolean("setMute")).toString());
			return null;
		default:
			return null;
		}
	}
}
