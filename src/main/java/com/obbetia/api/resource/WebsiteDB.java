/*
 * Gives lazy, single-instance access to the website resource database, a file named "website.db"
 * under the configured DB_DIR and opened through SkyDBUtil. getInstance returns null while that
 * file is absent, so callers must null-check it. Version info comes from the parent class, which
 * is handed this instance's dbUtil.
 */
package com.obbetia.api.resource;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyDBUtil;

import java.io.File;
import java.util.List;

public class WebsiteDB extends ResourceDB {

	public final static String mediadbname = "website";

	private final static String music_table = "music";

	private static WebsiteDB instance = null;

	/**
	 * The directory is joined by plain concatenation, so DB_DIR must already end with a path
	 * separator.
	 */
	private final static String dbFileName = SkyGeneralConfig.getConfig("DB_DIR")
			+ mediadbname + ".db";

	private static String typeId = "0010";

	private SkyDBUtil dbUtil;

	private WebsiteDB() {
		dbUtil = new SkyDBUtil(dbFileName);
	}

	public static WebsiteDB getInstance() {
		// The file check runs on every call, so a deleted file makes this return null even after
		// the instance has been created.
		File f = new File(dbFileName);
		if (!f.exists()) {// 数据库文件不存在
			return null;
		}

		if (instance == null) {
			instance = new WebsiteDB();
		}

		return instance;
	}

	@Override
	public String getVersionInfo() {
		return super.getVersionInfo(dbUtil);
	}

	public static void main(String[] args) {

	}

	@Override
	public Object getObjects(String pID) {
		return null;
	}

	@Override
	public List<Object> getObjects(String[] pID_list) {
		return null;
	}

	@Override
	public List<PathObject> getListObjects(int setType, String cgId, int pPage,
			int pPagesize) {
		return null;
	}

}
