/*
 * Holds one contact's fields (row id, uri, displayName, group, status, pinYin, device, resolution)
 * as plain mutable properties and moves them between components through a Parcel. writeToParcel
 * and CREATOR must agree field by field. Both handle the int id first, then the seven strings in
 * the same sequence, so a new field has to go in at the same position in both.
 */
package com.normetix.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A buddy of the XCAP resource lists, as stored in the obbetia_contacts table of
 * ContactContentProvider.
 */
public class Contact implements Parcelable {
	/**
	 * Row id. It is 0 until set_id or a parcel sets it, because neither constructor touches it.
	 */
	private int _id;
	private String uri;
	private String displayName;
	private String group;
	private String status;
	private String pinYin;
	private String device;
	private String resolution;

	public Contact() {
	}

	public Contact(String uri, String displayName) {
		this.uri = uri;
		this.displayName = displayName;
	}

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPinYin() {
		return pinYin;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the wire format. createFromParcel reads the eight values back in
		// exactly this order, and one mismatch shifts every later field.
		dest.writeInt(_id);
		dest.writeString(uri);
		dest.writeString(displayName);
		dest.writeString(group);
		dest.writeString(status);
		dest.writeString(pinYin);
		dest.writeString(device);
		dest.writeString(resolution);
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact createFromParcel(Parcel in) {
			// The two-argument constructor sets only uri and displayName, and both are overwritten
			// just below, so every field ends up coming from the parcel.
			Contact c = new Contact(null, null);
			c._id = in.readInt();
			c.uri = in.readString();
			c.displayName = in.readString();
			c.group = in.readString();
			c.status = in.readString();
			c.pinYin = in.readString();
			c.device = in.readString();
			c.resolution = in.readString();
			return c;
		}

		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};
}
