/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.obbetia.api;

public class Condition
{
}
