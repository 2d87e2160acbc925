/*
 * Holds the SIP permission name strings as constants, nested under permission for
 * Manifest.permission.USE_SIP-style access.
 */
package com.obbetia.voip.mobile.android;

public final class Manifest {
    public static final class permission {
        public static final String CONFIGURE_SIP = "android.permission.CONFIGURE_SIP";
        public static final String USE_SIP = "android.permission.USE_SIP";
    }
}
