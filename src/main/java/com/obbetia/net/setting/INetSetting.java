/*
 * An interface with no members in the network-settings package.
 */
package com.obbetia.net.setting;

public interface INetSetting
{	
}
