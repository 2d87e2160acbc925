package com.normetix.ui.phone.setting;

/**
 * The host of SettingFragment3 (SipHome), told after the user's avatar was uploaded. Declared on
 * its own (it was nested in SettingFragment3): SipHome implements it while the fragment implements
 * SipHome's nested listener, and javac rejects that pair of header references as cyclic
 * inheritance.
 */
public interface PushHeadImageListener {
	void startToPush();
}
