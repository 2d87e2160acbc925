/*
 * Loads a properties file from a fixed absolute path once, when the class is first used, and
 * answers key lookups from it for the rest of the client.
 */
package com.obbetia.webservice.cluster;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyMgr {
    static Properties props = new Properties();
    static {
    	try {
    		props.load(new BufferedInputStream(new FileInputStream("/usr/ssclient/server.properties")));
    	} catch (IOException e) {
    		// If loading fails, the error is only printed, and lookups for keys that were not
    		// loaded return null.
    		System.out.println("PropertyMgr: "+ e.getMessage());
    	}
    }
    
    public static String getProperty(String key) {
    	return props.getProperty(key);
    }


}
