/*
 * JSON target for the IP service reply: a numeric code plus a Location with the details.
 */
package com.obbetia.api.machine;

public class IpInfomation {
    public int code;
    public Location data;
}
