package com.normetix.api;

import com.normetix.api.SipProfileState;
import android.os.Bundle;

interface ISipService {
	// Calls
	void makeCallWithOptions(String callee, int accountId, in Bundle options);
	void setSurveillanceMode(int mode);

	// TV speech (phone assistor) and audio levels
	long confGetRxTxLevel(int port);
	void phoneAssistTvSpeechStart();
	void phoneAssistTvSpeechPaush();
	void phoneAssistTvSpeechResume();
	void phoneAssistTvSpeechStop();
	int phone_assistor_get_rem_dev_num();
	String phone_assistor_get_rem_dev_info();
	void phone_assistor_send_p2t_speech_start(long time);

	// XCAP (XcapManager)
	boolean xcapPrepare(String xcapRoot, String userName, String pwd, int xcapTimeout);
	boolean isXcapPrepare();
	boolean unPrepare();
	void addGroup(String groupName, String displayName);
	void deleteGroup(String groupName);
	void addContact(String uri, String displayName, String groupName);
	void deleteContact(String uri, String groupName);
	void moveContact(String uri, String displayName, String groupNameOld, String groupNameNew);
	void updateContactName(String uri, String displayName, String groupName);
	void addToBlackList(String uri);
	void deleteFromBlackList(String uri);
	void addToWhiteList(String uri);
	void uploadIcon(String data);

	// Presence
	SipProfileState getSipProfileState(int accountId);
	void acc_set_notify(int accountId, int reason, String uri);
	void addBuddy(String uri);
	void setExtendPresence(int status, String statusText, long accountId);
}
