/*
 * Parcelable value object for a phone number entry: contact id, number type, number, display name,
 * a derived digit string, a SIP account, and two flags for SIP registration and online status.
 * Unset fields start as -1, null or false. writeToParcel and the private Parcel constructor must
 * keep the same field order, because values are read back by position.
 */
package com.obbetia.voip.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class CellPhoneNumber implements Parcelable {
	
	private int contactId = -1;
	private int type= -1;
	private String number = null;
	private String displayName = null;
	/**
	 * true means online, false means offline.
	 */
	private boolean status = false;//0:离线;1:在线
	private boolean hasReg2Sip = false;
	
	private String sipAcc = null;
	
	private String allLetters2Number = null;

	public CellPhoneNumber() {
	}

	public int getContactId() {
		return contactId;
	}
	
//  0:离线;1:在线
	public boolean getOnlineStatus() {
		return status;
	}
	
	public int getType() {
		return type;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getSipAcc() {
		return sipAcc;
	}
	
	public boolean hasReg2Sip() {
		return hasReg2Sip;
	}

	public String getAllLetters2Number() {
		return allLetters2Number;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setOnlineStatus(boolean status) {
		this.status = status;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setSipAcc(String sipAcc) {
		this.sipAcc = sipAcc;
	}
	
	public void setReg2SipStatus (boolean status) {
		this.hasReg2Sip = status;
	}
	
	public void setAllLetters2Number(String allNumber) {
		this.allLetters2Number = allNumber;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the exact order writeToParcel writes; reordering either side shifts every later
	 * field.
	 */
	private CellPhoneNumber(Parcel in) {
		contactId = in.readInt();
		type = in.readInt();
		number = in.readString();
		displayName = in.readString();
		allLetters2Number = in.readString();
		sipAcc = in.readString();
		// Booleans travel as ints: 1 for true, 0 for false, and any non-zero value reads back as
		// true.
		hasReg2Sip = in.readInt() == 0 ? false : true;
		status = in.readInt() == 0 ? false : true;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contactId);
		dest.writeInt(type);
		dest.writeString(number);
		dest.writeString(displayName);
		dest.writeString(allLetters2Number);
		dest.writeString(sipAcc);
		dest.writeInt(hasReg2Sip ? 1 : 0);
		dest.writeInt(status ? 1 : 0);
	}
	
	/**
	 * Parcel uses this static creator to rebuild instances and to size typed arrays.
	 */
	public static final Creator<CellPhoneNumber> CREATOR = new Creator<CellPhoneNumber>() {  
        public CellPhoneNumber createFromParcel(Parcel in) {  
            return new CellPhoneNumber(in);  
        }  
   
        public CellPhoneNumber[] newArray(int size) {  
            return new CellPhoneNumber[size];  
        }  
    };  
    
	 
   
}
