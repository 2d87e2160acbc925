/*
 * Holds one entry that pairs a CallerInfo with a CellPhoneNumber, plus a flag marking whether the
 * entry is a call log; all three fields are public and also have getters and setters.
 */
package com.normetix.models;

import com.obbetia.voip.ui.contact.CellPhoneNumber;

public class SkyCalllogAndPhoneInfo {
	/**
	 * Starts true, so an entry counts as a call log until setCallLog(false) is called.
	 */
	public boolean isCallLog = true;
	public CallerInfo mCallerInfo;
	public CellPhoneNumber mCellPhone;
	public boolean isCallLog() {
		return isCallLog;
	}
	public void setCallLog(boolean isCallLog) {
		this.isCallLog = isCallLog;
	}
	public CallerInfo getCallerInfo() {
		return mCallerInfo;
	}
	public void setCallerInfo(CallerInfo mCallerInfo) {
		this.mCallerInfo = mCallerInfo;
	}
	public CellPhoneNumber getCellPhone() {
		return mCellPhone;
	}
	public void setCellPhone(CellPhoneNumber mCellPhone) {
		this.mCellPhone = mCellPhone;
	}
	
}
