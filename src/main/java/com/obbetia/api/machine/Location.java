/*
 * Location fields filled from the data object of the IP service reply.
 */
package com.obbetia.api.machine;

public class Location {
    public String country;
    public String area;
    public String region;
    public String city;
    public String isp;
}
