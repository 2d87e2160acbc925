/*
 * Declares the one no-argument method that ThreadPool wraps in a Runnable.
 */
package com.obbetia.webservice.threading;

/**
 * A unit of work run by a ThreadPool worker.
 */
public interface ITask
{
	public void execute();
}
