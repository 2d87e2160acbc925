package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;

import java.io.File;

public class SkyFileUtil {
	private static final long MIN_SPACE = 10 * 1024 * 1024;

	/**
	 * The first place with more than 10 MB free: the SD card, a USB disk, then
	 * /skydir/download_cache when ALLOW_DOWNLOAD_TO_FLASH is "true"; null when none.
	 */
	public static String getDownloadLocation() {
		if (SdCardChecker.isSDCardAvaiable() && SdCardChecker.getSDCardAvailableStore() > MIN_SPACE)
			return makeDir(SdCardChecker.getExternalStoragePath() + "/download_cache");
		for (SkySystemUtil.ExternDiskInfo disk : SkySystemUtil.getExternDisks())
			if (disk.availSpace > MIN_SPACE)
				return makeDir(disk.path + "/download_cache");
		String flash = SkyGeneralConfig.getConfig("ALLOW_DOWNLOAD_TO_FLASH");
		if (flash != null && "true".equals(flash.trim())) {
			String dir = makeDir(SkyGeneralConfig.SKY_DIR + "/download_cache");
			if (SkySystemUtil.getAvailSpace(dir) > MIN_SPACE)
				return dir;
		}
		return null;
	}

	private static String makeDir(String dir) {
		File file = new File(dir);
		if (!file.exists() && file.mkdirs())
			SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 777 " + dir);
		return dir;
	}

	/** Deletes everything inside the folder; the folder stays. */
	public static boolean delAllFile(String path) {
		return new File(path).isDirectory() && SkySystemUtil.deleteDirFiles(path, false);
	}

	/** The path of the first file in dir whose name contains namePart, or null. */
	public static String findFilePathInDirectory(String dir, String namePart) {
		File[] files = new File(dir).listFiles();
		if (files != null && namePart != null)
			for (File f : files)
				if (f.isFile() && f.getName().contains(namePart))
					return f.getPath();
		return null;
	}
}
