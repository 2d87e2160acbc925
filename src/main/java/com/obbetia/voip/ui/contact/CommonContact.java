/*
 * Holds one contact for the contact screens: ids, a display name, several letter strings, a list
 * of phone numbers and four flags. It is passed between activities as a Parcelable. CREATOR
 * rebuilds it through the private Parcel constructor, which must read the fields in exactly the
 * order writeToParcel writes them.
 */
package com.obbetia.voip.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommonContact implements Parcelable {

	/**
	 * Both ids start at -1 until a loader sets them, so -1 means the id was never filled in.
	 */
	private int contactId;
	private int rawContactId;
	private int phoneCount;

	private String displayName;
	/**
	 * ContactsListAdapter takes the first character of this string as the row's section key, so a
	 * listed contact needs a non-null, non-empty value.
	 */
	private String sortLetters;
	
	private String allLetters;
	private String allLetters2Number;
	private String allLettersWithFirstLetter;
	/**
	 * This flag is read only through getContactType, which turns it into "sim" or "phone".
	 */
	private boolean isSimCardContact;
	private boolean isSipContact;
	private boolean isFirstLoaded;
	private boolean isTVbind;
	
	/**
	 * Defaults to an empty string rather than null, unlike the other string fields.
	 */
	private String uri;
	
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	private List<CellPhoneNumber> numbers;

	/**
	 * Starts with an empty mutable number list, so a contact that never gets numbers still returns
	 * a non-null list from getNumbers.
	 */
	public CommonContact() {
		contactId = -1;
		rawContactId = -1;
		phoneCount = 0;
		displayName = null;
		sortLetters = null;
		allLetters = null;
		allLetters2Number = null;
		allLettersWithFirstLetter = null;
		isSimCardContact = false;
		isSipContact = false;
		isFirstLoaded = false;
		isTVbind = false;
		uri = "";
		numbers = new ArrayList<CellPhoneNumber>();
	}

	public int getContactId() {
		return contactId;
	}

	public boolean isTVbind() {
		return isTVbind;
	}

	public int getPhoneCount() {
		return phoneCount;
	}

	public int getRawContactId() {
		return rawContactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public String getAllLetters() {
		return allLetters;
	}

	public String getAllLetters2Number() {
		return allLetters2Number;
	}

	public String getAllLettersWithFirstLetter() {
		return allLettersWithFirstLetter;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this contact.
	 */
	public List<CellPhoneNumber> getNumbers() {
		return numbers;
	}

	public String getContactType() {
		return isSimCardContact ? "sim" : "phone";
	}

	public boolean isSipContact() {
		return isSipContact;
	}
	
	public boolean isFirstLoaded() {
		return isFirstLoaded;
	}
	
	public void setPhoneCount(int count) {
		phoneCount = count;
	}

	public void setTVbind(boolean isTVbind) {
		this.isTVbind = isTVbind;
	}
	
	public void setContactId(int id) {
		contactId = id;
	}

	public void setRawContactId(int id) {
		rawContactId = id;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setAllLetters(String allLetters) {
		this.allLetters = allLetters;
	}

	public void setAllLetters2Number(String allLetters2Number) {
		this.allLetters2Number = allLetters2Number;
	}

	public void setAllLettersWithFirstLetter(String allLettersWithFirstLetter) {
		this.allLettersWithFirstLetter = allLettersWithFirstLetter;
	}

	/**
	 * Stores the reference as given, including null; callers such as the adapter and the options
	 * dialog then read element 0 directly.
	 */
	public void setNumbers(List<CellPhoneNumber> numbers) {
		this.numbers = numbers;
	}

	/**
	 * True marks a SIM contact; anything else reports as "phone".
	 */
	public void setContactType(boolean isSimCardContact) {
		this.isSimCardContact = isSimCardContact;
	}

	public void setSipContact(boolean isSipContact) {
		this.isSipContact = isSipContact;
	}
	
	public void setFirstLoadedFlag(boolean isFirstLoaded) {
		this.isFirstLoaded = isFirstLoaded;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is the wire format: the ints, the five strings, the number list, the four flags
	 * as ints, then uri. Any new field must be added at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(contactId);
		dest.writeInt(rawContactId);
		dest.writeInt(phoneCount);
		dest.writeString(displayName);
		dest.writeString(sortLetters);
		dest.writeString(allLetters);
		dest.writeString(allLetters2Number);
		dest.writeString(allLettersWithFirstLetter);
		dest.writeList(numbers);
		// Booleans are written as 1 or 0 because each is stored as an int.
		dest.writeInt(isSimCardContact ? 1 : 0);
		dest.writeInt(isSipContact ? 1 : 0);
		dest.writeInt(isFirstLoaded ? 1 : 0);
		dest.writeInt(isTVbind ? 1 : 0);
		dest.writeString(uri);
	}

	public static final Parcelable.Creator<CommonContact> CREATOR = new Parcelable.Creator<CommonContact>() {

		@Override
		public CommonContact createFromParcel(Parcel source) {
			return new CommonContact(source);
		}

		@Override
		public CommonContact[] newArray(int size) {
			return new CommonContact[size];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel wrote them. The list must exist before
	 * readList, because readList appends into it.
	 */
	private CommonContact(Parcel in) {
		numbers = new ArrayList<CellPhoneNumber>();
		contactId = in.readInt();
		rawContactId = in.readInt();
		phoneCount = in.readInt();
		displayName = in.readString();
		sortLetters = in.readString();
		allLetters = in.readString();
		allLetters2Number = in.readString();
		allLettersWithFirstLetter = in.readString();
		// CellPhoneNumber's class loader is passed so the list elements can be rebuilt as that
		// type.
		in.readList(numbers, CellPhoneNumber.class.getClassLoader());
		// Any non-zero int reads back as true.
		isSimCardContact = (in.readInt() == 0 ? false : true);
		isSipContact = (in.readInt() == 0 ? false : true);
		isFirstLoaded = (in.readInt() == 0 ? false : true);
		isTVbind = (in.readInt() == 0 ? false : true);
		uri = in.readString();
	}

}
