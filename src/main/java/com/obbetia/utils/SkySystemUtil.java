package com.obbetia.utils;

import android.content.Context;
import android.content.res.Resources;

import com.obbetia.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shell commands, disk space and display facts of the box.
 */
public class SkySystemUtil {
	public enum LINUX_CMD {
		LINUX_CMD_CHMOD("chmod"), LINUX_CMD_RM("rm"), LINUX_CMD_MKDIR("mkdir");

		final String cmd;

		LINUX_CMD(String cmd) {
			this.cmd = cmd;
		}
	}

	public static class ExternDiskInfo {
		public String path;
		public String label;
		public long availSpace;
		public long usedSpace;
	}

	/** Runs "cmd args" and waits for it; false when it cannot run or exits non-zero. */
	public static boolean execCmd(LINUX_CMD cmd, String args) {
		try {
			Process p = Runtime.getRuntime().exec(cmd.cmd + " " + args.trim());
			new StreamGobbler(p.getErrorStream(), "STDERR").start();
			return p.waitFor() == 0;
		} catch (Exception e) {
			Logger.e("execCmd " + cmd.cmd + " " + args + ": " + e);
			return false;
		}
	}

	public static long getAvailSpace(String path) {
		return new File(path).getUsableSpace();
	}

	/** Mounted removable disks: the mount points under /mnt/usb, /mnt/sd[a-z] and /storage/usb. */
	public static List<ExternDiskInfo> getExternDisks() {
		List<ExternDiskInfo> disks = new ArrayList<ExternDiskInfo>();
		try {
			BufferedReader r = new BufferedReader(new FileReader("/proc/mounts"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					String[] f = line.split(" ");
					if (f.length < 2 || !f[1].matches("/mnt/usb.*|/mnt/sd[a-z].*|/storage/usb.*"))
						continue;
					File dir = new File(f[1]);
					ExternDiskInfo info = new ExternDiskInfo();
					info.path = f[1];
					info.label = dir.getName();
					info.availSpace = dir.getUsableSpace();
					info.usedSpace = dir.getTotalSpace() - dir.getFreeSpace();
					disks.add(info);
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			Logger.e("getExternDisks: " + e);
		}
		return disks;
	}

	public static boolean deleteDirFiles(String path) {
		return deleteDirFiles(path, false);
	}

	/** Deletes what the folder holds, and the folder itself when deleteSelf. */
	public static boolean deleteDirFiles(String path, boolean deleteSelf) {
		File dir = new File(path);
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				ok &= f.isDirectory() ? deleteDirFiles(f.getPath(), true) : f.delete();
		if (deleteSelf && dir.exists())
			ok &= dir.delete();
		return ok;
	}

	/** The context may be null: the system resources then answer. */
	public static int getDisplayWidth(Context context) {
		Resources res = context != null ? context.getResources() : Resources.getSystem();
		return res.getDisplayMetrics().widthPixels;
	}
}
