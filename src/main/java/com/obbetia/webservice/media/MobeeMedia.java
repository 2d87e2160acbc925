/*
 * Each register overload builds a MobeeMedia through the matching constructor, stores it in the
 * static value field and hands it to TvMediaFac under key "1". A later register call overwrites
 * value with a new instance.
 */
package com.obbetia.webservice.media;

import com.obbetia.mobileui.service.TVMedia;

/**
 * The Mobee TV-media source, registered with TvMediaFac under "1" (WoniuMedia is "0"). The code
 * does not name its namespace; this build uses TVMedia's own, "http://vendor.example/media/tvmedia"
 * (the server stand-in answers under it).
 */
public class MobeeMedia extends TVMedia
{
	public static final String NAMESPACE = "http://vendor.example/media/tvmedia";
	/**
	 * Holds the instance from the most recent register call, and is null until one runs.
	 */
	public static MobeeMedia value = null;

	public MobeeMedia()
	{
		super(NAMESPACE, null);
	}

	public MobeeMedia(IAsyncCallbackListener listener)
	{
		super(NAMESPACE, listener);
	}

	public MobeeMedia(String entryPoint)
	{
		super(entryPoint, NAMESPACE, false);
	}

	protected static void register()
	{
		value = new MobeeMedia();
		TvMediaFac.register("1", value);
	}

	protected static void register(IAsyncCallbackListener listener)
	{
		value = new MobeeMedia(listener);
		TvMediaFac.register("1", value);
	}

	protected static void register(String entryPoint)
	{
		value = new MobeeMedia(entryPoint);
		TvMediaFac.register("1", value);
	}

	@Override
	public String toString()
	{
		return "MobeeMedia ";
	}
}
