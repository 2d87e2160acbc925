/*
 * Kinds that UIData subclasses set in their type field.
 */
package com.obbetia.mobileui;

/**
 * 预定义的UIData类类型
 */
public enum UIDataType{
	Value,Item,List
}
