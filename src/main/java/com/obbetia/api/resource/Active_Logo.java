/*
 * One title and logo pair unpacked from PathObject.Activelogo.
 */
package com.obbetia.api.resource;

public class Active_Logo {
    public String title;
    public String logo;
}
