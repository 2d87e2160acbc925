/*
 * Kinds of config item; SkyConfigService.getConfigType returns this type.
 */
package com.obbetia.config;

public enum SkyConfigType {
	SKY_CONFIG_NONE,
	SKY_CONFIG_SINGLE,
	SKY_CONFIG_RANGE,
	SKY_CONFIG_ENUM,
	SKY_CONFIG_INPUT_VALUE,
	SKY_CONFIG_INFO,
	SKY_CONFIG_SWITCH
}
