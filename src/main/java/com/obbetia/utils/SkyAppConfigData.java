/*
 * Plain bean. getName and setName read and write the packageName field, so the bean property name
 * differs from the field name.
 */
package com.obbetia.utils;

/** One entry of app_config.xml: a package and its value. */
public class SkyAppConfigData {
	public String packageName;
	public String value;

	public String getName() {
		return packageName;
	}

	public void setName(String name) {
		packageName = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
