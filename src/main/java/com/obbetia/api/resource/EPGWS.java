/*
 * Client for a remote EPG service. getFile sends the caller's current version plus the EPG_TOKEN
 * config value and maps the reply to an EPGDBFile. test sends one string and returns the reply as
 * text.
 */
package com.obbetia.api.resource;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.tv.SkyTvDebug;
import com.obbetia.webservice.RemoteClient;

public class EPGWS extends RemoteClient {

    public EPGWS() {
        super("http://obbetia.com/epg/epgws", null);
    }

    public EPGWS(String entryPoint) {
        super(entryPoint, "http://obbetia.com/epg/epgws", false);
    }

    public String test(String para) {
        String resultBack = this.callFunc("test", para).toString();
        return resultBack;
    }

    public EPGDBFile getFile(String currentVersion) {
        EPGDBFile file = null;
        // Reading the token, logging and the remote call share one try block. Any exception in
        // these steps is printed and getFile returns null instead of throwing.
        try {
            String token = SkyGeneralConfig.getConfig("EPG_TOKEN");
            SkyTvDebug.debug("EPGDBFile flag:" + token);
            file = this.callFunc("getFile", currentVersion, token).toObject(EPGDBFile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Manual check that requests a file for version "123" and prints its fields only if one came
     * back.
     */
    public static void main(String[] args) {
        System.out.println("Begin TEST");
        EPGDBFile ef = (new EPGWS()).getFile("123");
        if (ef != null) {
            System.out.println(ef.beginDate + "|" + ef.endDate);
            System.out.println(ef.downloadUrl + "|" + ef.nextUpdateTime + "|" + ef.version + "|" + ef.isZip);
        }
        System.out.println("End Test");
    }
}
