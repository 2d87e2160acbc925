/*
 * Plain key-value pair of two public strings, with no behaviour.
 */
package com.obbetia.api;

/**
 * key-value键值对
 */
public class KeyMap
{

	public String key;

	public String value;

}
