/*
 * Holds up to three video stream URLs, at LD, SD and HD quality, plus a video id. Setting a URL
 * also derives its container format from the URL text, and a later setFormat call can override
 * that format. The has methods, isEmpty, equals and toString all depend on whether each URL is
 * null.
 */
package com.obbetia.webservice.sniffer.plugin;

public class VideoURLResult {
	private String videoURLLD = null;
	private String videoFormatLD = null;
	private String videoURLSD = null;
	private String videoFormatSD = null;
	private String videoURLHD = null;
	private String videoFormatHD = null;
	private String videoId = null;
	
	public VideoURLResult() {
		
	}
	
	/**
	 * The format is recomputed on every URL set, so call setFormatLD after setURLLD, or the
	 * override is lost; the SD and HD setters behave the same way.
	 */
	public void setURLLD(String urlLD) {
		this.videoURLLD = urlLD;
		this.videoFormatLD = checkFormat(urlLD);
	}
	
	public String getVideoURLLD() {
		return this.videoURLLD;
	}
	
	public void setFormatLD(String format) {
		this.videoFormatLD = format;
	}
	
	public String getFormatLD() {
		return this.videoFormatLD;
	}
	
	public boolean hasURLLD() {
		return this.videoURLLD != null;
	}
	
	public void setURLSD(String urlSD) {
		this.videoURLSD = urlSD;
		this.videoFormatSD = checkFormat(urlSD);
	}
	
	public String getVideoURLSD() {
		return this.videoURLSD;
	}
	
	public void setFormatSD(String format) {
		this.videoFormatSD = format;
	}
	
	public String getFormatSD() {
		return this.videoFormatSD;
	}
	
	public boolean hasURLSD() {
		return this.videoURLSD != null;
	}
	
	public void setURLHD(String urlHD) {
		this.videoURLHD = urlHD;
		this.videoFormatHD = checkFormat(urlHD);
	}
	
	public String getVideoURLHD() {
		return this.videoURLHD;
	}
	
	public void setFormatHD(String format) {
		this.videoFormatHD = format;
	}
	
	public String getFormatHD() {
		return this.videoFormatHD;
	}
	
	public boolean hasURLHD() {
		return this.videoURLHD != null;
	}
	
	public void setVideoId(String Id) {
		this.videoId = Id;
	}
	
	public String getVideoId() {
		return this.videoId;
	}
	
	public boolean isEmpty() {
		// Returns true only when all three URLs are null; the formats and the id are not
		// considered.
		return !(hasURLHD() || hasURLSD() || hasURLLD());
	}
	
	/**
	 * The substring tests run in order, so a URL containing both ".m3u8" and ".mp4" counts as
	 * m3u8. For example, "a.mp4?x" gives "mp4", and a URL with neither gives null.
	 */
	private String checkFormat(String url) {
		if (url.contains(".m3u8") == true) {
			return "m3u8";
		} else if (url.contains(".mp4") == true) {
			return "mp4";
		} else{
			return null;
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		VideoURLResult result = new VideoURLResult();
		result.videoURLLD = this.videoURLLD;
		result.videoFormatLD = this.videoFormatLD;
		result.videoURLSD = this.videoURLSD;
		result.videoFormatSD = this.videoFormatSD;
		result.videoURLHD = this.videoURLHD;
		result.videoFormatHD = this.videoFormatHD;
		result.videoId = this.videoId;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VideoURLResult)) {
			return false;
		}
		VideoURLResult tVideoURLResult = (VideoURLResult)obj;
		return sameURL(this.videoURLLD, tVideoURLResult.videoURLLD) &&
				sameURL(this.videoURLSD, tVideoURLResult.videoURLSD) &&
				sameURL(this.videoURLHD, tVideoURLResult.videoURLHD);
	}
	
	/**
	 * Null-aware equality: two nulls match, while one null and one string do not.
	 */
	private static boolean sameURL(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	
	public String toString() {
		// Each quality that is present adds one line. For example, with only SD set to "x.mp4" the
		// result is "SD(mp4): x.mp4". The trim drops the last newline, and when nothing is set a
		// fixed message replaces the empty text.
		String tVideoURL = "";
		
		if (hasURLLD() == true) {
			tVideoURL += "LD(" + this.videoFormatLD + "): " + this.videoURLLD + "\n";
		}
		
		if (hasURLSD() == true) {
			tVideoURL += "SD(" + this.videoFormatSD + "): " + this.videoURLSD + "\n";
		}
		
		if (hasURLHD() == true) {
			tVideoURL += "HD(" + this.videoFormatHD + "): " + this.videoURLHD + "\n";
		}
		tVideoURL = tVideoURL.trim();
		
		if (tVideoURL.isEmpty() == true) {
			tVideoURL = "No URL is existed!";
		}
		
		return tVideoURL;
	}
}
