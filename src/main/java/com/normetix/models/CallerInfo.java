/*
 * Holds one call-log entry for display. Number, name, date, duration and call type are public
 * fields with setters; the account, status, log id, SIP state and matched contact are private
 * fields.
 */
package com.normetix.models;

import java.io.Serializable;

/**
 * One call-log entry (SIP log or phone log), passed between screens as Serializable.
 */
public class CallerInfo implements Serializable {
	/**
	 * The number is fixed, so an older serialized copy stays readable only while the fields keep
	 * compatible types.
	 */
	private static final long serialVersionUID = 1L;

	public String phoneNumber;
	public String name;
	/**
	 * For rows that SipService writes, date is milliseconds since the epoch and duration is in
	 * whole seconds.
	 */
	public long date;
	public int duration;
	public int type;

	/**
	 * Mirrors the log's NEW column, which SipService sets to 1 only for missed calls.
	 */
	private int isNew;
	private int numbertype;
	private String numberlabel;
	private int accountId;
	private int statusCode;
	private String statusText;
	private String logID;
	private boolean sipStatus;
	private boolean hasReg2Sip;
	/**
	 * Stays -1 until a matching contact is set.
	 */
	private int contactId = -1;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * setNumber fills the public phoneNumber field, and there is no matching getter, so readers
	 * use the field directly.
	 */
	public void setNumber(String number) {
		this.phoneNumber = number;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setNew(int isNew) {
		this.isNew = isNew;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumbertype(int numbertype) {
		this.numbertype = numbertype;
	}
	public void setNumberlabel(String numberlabel) {
		this.numberlabel = numberlabel;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public String getLogID() {
		return logID;
	}
	public void setLogID(String logID) {
		this.logID = logID;
	}
	public boolean getSipStatus() {
		return sipStatus;
	}
	public void setSipStatus(boolean sipStatus) {
		this.sipStatus = sipStatus;
	}
	public boolean hasReg2Sip() {
		return hasReg2Sip;
	}
	public void setHasReg2Sip(boolean hasReg2Sip) {
		this.hasReg2Sip = hasReg2Sip;
	}
	public int getContactId() {
		return contactId;
	}
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
}
