/*
 * Bundles a group's name and display name with its contacts and parcels them together. The
 * contacts travel as a typed list: each one is written by Contact.writeToParcel and rebuilt with
 * Contact.CREATOR.
 */
package com.normetix.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact group (an XCAP resource list) with the contacts filed under its name.
 */
public class Group implements Parcelable {
	private String name;
	private String displayName;
	/**
	 * Starts empty and is never reassigned, so getContacts, addContact and createFromParcel always
	 * work on this same list.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();

	public Group(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The group's own list; callers add to it. */
	public List<Contact> getContacts() {
		return contacts;
	}

	public void addContact(Contact contact) {
		contacts.add(contact);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(displayName);
		dest.writeTypedList(contacts);
	}

	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		public Group createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first string read becomes the name
			// and the second the display name, matching writeToParcel.
			Group g = new Group(in.readString(), in.readString());
			in.readTypedList(g.contacts, Contact.CREATOR);
			return g;
		}

		public Group[] newArray(int size) {
			return new Group[size];
		}
	};
}
