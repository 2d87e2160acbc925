/*
 * Thin client of the emotion service. The listener is handed to RemoteClient, and get_all_emotion
 * calls the remote function of the same name without arguments and returns its rows.
 */
package com.obbetia.webservice;

/**
 * Client of the emotion (mood icon) service; rows carry em_id, em_name and em_res.
 * The service's namespace is not named anywhere in the code; "http://obbetia.com/sns/emotion" is
 * this build's choice (the server stand-in answers under it).
 */
public class Emotion extends RemoteClient
{
	public static final String NAMESPACE = "http://obbetia.com/sns/emotion";

	public Emotion(IAsyncCallbackListener listener)
	{
		super(NAMESPACE, listener);
	}

	public DataTable get_all_emotion()
	{
		return callFunc("get_all_emotion").toDataTable();
	}
}
