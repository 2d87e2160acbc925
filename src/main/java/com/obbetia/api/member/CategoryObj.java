/*
 * One circle category from getCircleCategory: its ID, name and logo.
 */
package com.obbetia.api.member;

public class CategoryObj {
    public int cc_id;
    public String cc_name;
    public String logo;
}
