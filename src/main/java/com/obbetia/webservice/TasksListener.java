/*
 * Sample async listener that prints each call's result; the worker-thread callback adds a prefix,
 * and the main-thread callback prints the bare value.
 */
package com.obbetia.webservice;

public class TasksListener implements RemoteClient.IAsyncCallbackListener
{

	@Override
	public void onCallbackInThread(RemoteClient.CallResult callRes)
	{
		System.out.println("The async result is " + callRes.value.toString());
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult callRes)
	{
		System.out.println(callRes.value.toString());
	}

}
