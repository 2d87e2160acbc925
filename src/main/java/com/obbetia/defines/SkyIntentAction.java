/*
 * Holds two app store intent action names and one intent extra key name.
 */
package com.obbetia.defines;

public class SkyIntentAction {
    public static final String ADD_APP_TO_DETAIL = "com.obbetia.appstore.GETAPPDETAIL";
    public static final String ADD_APP_TO_MANAGER = "com.obbetia.appstore.ADDAPPTOMANAGER";
    public static final String ACTION_EXTRA_KEY = "IntentActionExtraKey";
}
