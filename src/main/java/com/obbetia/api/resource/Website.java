/*
 * Website entity whose static GetTypeID, "0010", Resource reads by reflection.
 */
package com.obbetia.api.resource;

public class Website
{
  public String id;
  public String name;
  public String logo;
  public String url;

  public static String GetTypeID()
  {
    return "0010";
  }
}
