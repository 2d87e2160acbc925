/*
 * Its test method prints a fixed identifying line to standard output.
 */
package com.obbetia.net.setting;

public class SkySdkClass
{
	public void test()
	{
		System.out.println("I am SkySdkClass");
	}
}
