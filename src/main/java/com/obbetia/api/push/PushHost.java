/*
 * Holds the connect address, port and signature returned by getPushHost.
 */
package com.obbetia.api.push;

public class PushHost {
    public String connect_ip;
    public int connect_port;
    public String signature = "";
}
