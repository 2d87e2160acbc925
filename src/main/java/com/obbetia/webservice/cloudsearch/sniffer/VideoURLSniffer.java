/*
 * Ties a page URL to the sniffer plugin control. createURLSniffer fetches the control for the
 * app-wide SkyContext.context at call time, and getVideoURL asks that control again on every call,
 * so results are never stored here.
 */
package com.obbetia.webservice.cloudsearch.sniffer;

import com.obbetia.ui.SkyContext;
import com.obbetia.webservice.sniffer.plugin.VideoURLResult;
import com.obbetia.webservice.sniffer.plugin.VideoURLSnifferPluginControl;

/**
 * Finds the real video URLs behind a page URL through the URL-sniffer plugin
 * (VideoURLSnifferPluginControl). createURLSniffer throws when the plugin is not installed.
 */
public class VideoURLSniffer
{
	private final VideoURLSnifferPluginControl control;
	private final String url;

	private VideoURLSniffer(VideoURLSnifferPluginControl control, String url)
	{
		this.control = control;
		this.url = url;
	}

	public static VideoURLSniffer createURLSniffer(String url) throws Exception
	{
		VideoURLSnifferPluginControl control = VideoURLSnifferPluginControl.getInstance(SkyContext.context);
		// A missing plugin shows up as a null control, which is turned into a checked exception so
		// no sniffer is built without one.
		if (control == null)
			throw new Exception("no video URL sniffer plugin");
		return new VideoURLSniffer(control, url);
	}

	public VideoURLResult getVideoURL()
	{
		return control.getVideoURLResult(url);
	}
}
