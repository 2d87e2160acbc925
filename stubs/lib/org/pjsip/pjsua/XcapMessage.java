/*
 * Stand-in for pjsip's XCAP client (native, through SWIG in org.pjsip.pjsua), which can't be had
 * here. Replaces org.pjsip.pjsua.XcapMessage: one HTTP response of the XCAP server (status code,
 * reason phrase, headers, body as received). A request that got no response has code 0, no
 * headers and no body.
 */
package org.pjsip.pjsua;

import java.util.List;
import java.util.Map;

public class XcapMessage {
	private final short code;
	private final String phrase;
	private final Map<String, List<String>> headers;
	private final byte[] content;

	XcapMessage(int code, String phrase, Map<String, List<String>> headers, byte[] content) {
		this.code = (short) code;
		this.phrase = phrase;
		this.headers = headers;
		this.content = content;
	}

	public short getCode() {
		return code;
	}

	public String getPhrase() {
		return phrase;
	}

	/** The first value of the header, the name matched without case; null when absent. */
	public String getXcapHeaderValue(String name) {
		if (headers == null || name == null) {
			return null;
		}
		for (Map.Entry<String, List<String>> h : headers.entrySet()) {
			if (name.equalsIgnoreCase(h.getKey()) && h.getValue() != null && !h.getValue().isEmpty()) {
				return h.getValue().get(0);
			}
		}
		return null;
	}

	/** The body as received (still gzipped when the server sent it so); null when empty. */
	public byte[] getXcapContent() {
		return content;
	}
}
