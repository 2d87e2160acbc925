/*
 * A single no-argument callback, startToPush, that the implementer runs after a new head image has
 * been set.
 */
package com.normetix.ui.phone.setting;

/**
 * What SettingFragment3 asks of its activity (SipHome) once a new head image is set. A top-level
 * type rather than nested in the fragment: SipHome implements it while the fragment's base implements
 * SipHome's nested listeners, and Java refuses that cycle between the two class headers.
 */
public interface PushHeadImageListener{

    	public void startToPush();
}
