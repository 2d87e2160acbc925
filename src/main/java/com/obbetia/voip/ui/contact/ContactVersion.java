/*
 * Holds per-raw-contact fields: ids, a version, a deleted status, a display name and account type
 * and name. It has defaults and plain getters and setters, with no logic.
 */
package com.obbetia.voip.ui.contact;

public class ContactVersion {
	private int rawContactId = -1;
	private int contactId = -1;
	/**
	 * Boxed, so a caller can store null here, unlike the int fields.
	 */
	private Integer version = -1;
	/**
	 * Kept as an int status rather than a boolean, and starts at 0.
	 */
	private int deleted = 0;
	/**
	 * The strings start empty rather than null, so reading them before they are set gives "".
	 */
	private String displayName = "";
	private String accountType = "";
	private String accountName = "";

	public int getRawContactId() {
		return rawContactId;
	}

	public int getContactId() {
		return contactId;
	}

	public Integer getVersion() {
		return version;
	}

	public int getDeletedStatus() {
		return deleted;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setRawContactId(int rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public void setDeletedStatus(int deleted) {
		this.deleted = deleted;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
