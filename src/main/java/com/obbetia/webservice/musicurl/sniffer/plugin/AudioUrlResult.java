/*
 * Holds up to four audio URLs, one per format, each null until set, and picks the one to play or
 * reports the extension of a URL.
 */
package com.obbetia.webservice.musicurl.sniffer.plugin;

public class AudioUrlResult {
	private String accUrl = null;
	private String mp3Url = null;
	private String wnaUrl = null;
	private String otherUrl = null;

	public String getAccFormatUrl() {
		return accUrl;
	}

	public String getMp3FormatUrl() {
		return mp3Url;
	}

	public String getWnaFormatUrl() {
		return wnaUrl;
	}

	public String getOhterFormatUrl() {
		return otherUrl;
	}

	public String getOtherUrlFormatPostfix() {
		return checkUrlFormatPostfix(otherUrl);
	}

	public String getUrlFormatPostfix(String url) {
		return checkUrlFormatPostfix(url);
	}

	public void setAccFormatUrl(String url) {
		this.accUrl = url;
	}

	public void setMp3FormatUrl(String url) {
		this.mp3Url = url;
	}

	public void setWnaFormatUrl(String url) {
		this.wnaUrl = url;
	}

	public void setOtherFormatUrl(String url) {
		this.otherUrl = url;
	}

	/**
	 * Priority is acc, then wna, then mp3, then other; null only when all four are unset.
	 */
	public String getAudioPlayUlr() {
		if (null != accUrl) {
			return accUrl;
		} else if (null != wnaUrl) {
			return wnaUrl;
		} else if (null != mp3Url) {
			return mp3Url;
		} else if (null != otherUrl) {
			return otherUrl;
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();

		if (null != accUrl) {
			sBuffer.append("accUrl: ").append(accUrl).append("\n");
		}
		if (null != wnaUrl) {
			sBuffer.append("wnaUrl: ").append(wnaUrl).append("\n");
		}
		if (null != mp3Url) {
			sBuffer.append("mp3Url: ").append(mp3Url).append("\n");
		}
		if (null != otherUrl) {
			sBuffer.append("otherUrl: ").append(otherUrl).append("\n");
		}

		// With no URL set the buffer stays empty, so the fixed message is returned instead.
		return (null != sBuffer && !sBuffer.toString().isEmpty()) ? sBuffer
			.toString() : "Not Url in AudioUrlResult";
	}

	private String checkUrlFormatPostfix(String url) {
		if (null != url) {
			int pos = url.lastIndexOf(".");
			if (pos > 0) {
				return url.substring(pos);
			}
		}
		return null;
	}

}
