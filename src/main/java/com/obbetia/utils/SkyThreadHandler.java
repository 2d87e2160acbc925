/*
 * Abstract Runnable with no members of its own, used as the work type that
 * SkyThreadPool.addHandler accepts.
 */
package com.obbetia.utils;

public abstract class SkyThreadHandler implements Runnable{

}
