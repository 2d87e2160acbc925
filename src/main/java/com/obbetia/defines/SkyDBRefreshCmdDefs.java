/*
 * Copies a database refresh's url, name and version out of a SkyData bundle into a small holder
 * object.
 */
package com.obbetia.defines;

import com.obbetia.framework.SkyData;

public class SkyDBRefreshCmdDefs {
    public static final String cmd = "SKY_DB_REFRESH";

    /**
     * Each key is the command name plus a suffix, for example SKY_DB_REFRESH_URL.
     */
    private static final String KEY_URL = cmd + "_URL";
    private static final String KEY_NAME = cmd + "_NAME";
    private static final String KEY_VERSION = cmd + "_VERSION";

    /**
     * Not static, so only an existing SkyDBRefreshCmdDefs instance can create one.
     */
    public class SkyDBRefreshInfo {
        public String url;
        public String name;
        public String version;
    }

    public SkyDBRefreshInfo getDBRefreshInfo(SkyData data) {
        SkyDBRefreshInfo info = new SkyDBRefreshInfo();
        info.url = data.getString(KEY_URL);
        info.name = data.getString(KEY_NAME);
        info.version = data.getString(KEY_VERSION);
        return info;
    }
}
