/*
 * Carries one phone-to-TV binding record (SCIDs, user agents, MAC addresses, phone number, name
 * and bind time) together with the MQTT host, the bind, unbind and query endpoints, and the result
 * codes used with them. Fields start as empty strings and are public as well as exposed through
 * getters and setters. Parcelable support lets a record pass between Android components:
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 */
package com.obbetia.voip.mqtt.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SkyMqttPubInfo implements Parcelable {

    // The broker's address; the system property voip.mqtt.host points it elsewhere (e.g. a local broker).
    public static final String HOST = System.getProperty("voip.mqtt.host", "tcp://203.0.113.10:61881");

    public static final String BIND_URL = "http://videochat.example:8080/skyvoip/tv/bindphone";

    public static final String UNBIND_URL = "http://videochat.example:8080/skyvoip/tv/unbindphone";

    public static final String DOWNLOAD_BINDINFO_URL = "http://videochat.example:8080/skyvoip/query/bind";

    /**
     * A result of 0, such as an unset int, matches neither code.
     */
    public static final int BIND_FAILED = 1;
    public static final int BIND_SUCCESS = 2;

    public String scidPhone = ""; // 手机SCID
    public String scidTv = "";  // 电视SCID
    public String localName = "";  // 本地人名
    public String phoneUA = ""; // 手机UA
    public String phoneMac = "";    //手机Mac地址
    public String phoneNum = "";    //手机号码
    public String tvUA = "";   // 电视UA
    public String tvMac = ""; //电视Mac地址
    public String bindTime = "";    //绑定时间

    public SkyMqttPubInfo() {
    }

    public String getScidPhone() {
        return scidPhone;
    }

    public void setScidPhone(String scidPhone) {
        this.scidPhone = scidPhone;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getScidTv() {
        return scidTv;
    }

    public void setScidTv(String scidTv) {
        this.scidTv = scidTv;
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTvUA() {
        return tvUA;
    }

    public void setTvUA(String tvUA) {
        this.tvUA = tvUA;
    }

    public String getTvMac() {
        return tvMac;
    }

    public void setTvMac(String tvMac) {
        this.tvMac = tvMac;
    }


    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    @Override
    public String toString() {
        // Gives one "name: value" pair per line with no trailing newline; its field order differs
        // from the parcel order.
        return "scidPhone: " + scidPhone + "\n"
                + "localName: " + localName + "\n"
                + "scidTv: " + scidTv + "\n"
                + "phoneUA: " + phoneUA + "\n"
                + "phoneMac: " + phoneMac + "\n"
                + "phoneNum: " + phoneNum + "\n"
                + "tvUA: " + tvUA + "\n"
                + "tvMac: " + tvMac + "\n"
                + "bindTime: " + bindTime;
    }

    @Override
    public int describeContents() {
        // 0 because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no names, so this order, with localName last, is the only link to
        // the fields; reordering here without changing the constructor puts values in the wrong
        // fields.
        dest.writeString(scidPhone);
        dest.writeString(scidTv);
        dest.writeString(phoneUA);
        dest.writeString(phoneMac);
        dest.writeString(phoneNum);
        dest.writeString(tvUA);
        dest.writeString(tvMac);
        dest.writeString(bindTime);
        dest.writeString(localName);
    }

    private SkyMqttPubInfo(Parcel in) {
        // Reads mirror writeToParcel exactly; a field set to null through a setter is written as
        // null and comes back as null.
        scidPhone = in.readString();
        scidTv = in.readString();
        phoneUA = in.readString();
        phoneMac = in.readString();
        phoneNum = in.readString();
        tvUA = in.readString();
        tvMac = in.readString();
        bindTime = in.readString();
        localName = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild records from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<SkyMqttPubInfo> CREATOR = new Creator<SkyMqttPubInfo>() {
        @Override
        public SkyMqttPubInfo createFromParcel(Parcel in) {
            return new SkyMqttPubInfo(in);
        }

        @Override
        public SkyMqttPubInfo[] newArray(int size) {
            return new SkyMqttPubInfo[size];
        }
    };
}
