/*
 * A class with no fields or methods.
 */
package com.obbetia.net.setting;

public class ISkyEthernetDevInfo {
}
