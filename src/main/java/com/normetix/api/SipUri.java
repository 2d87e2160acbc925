/*
 * Splits a SIP contact string into display name, user name, domain and scheme using plain index
 * searches, with no validation. Parts it cannot find keep the defaults of ParsedSipContactInfos.
 */
package com.normetix.api;

/**
 * Parsing of SIP contact strings such as {@code "Name" <sip:user@domain>},
 * {@code Name <sip:user@domain>}, {@code sip:user@domain} or a bare user name.
 */
public final class SipUri {

	public static class ParsedSipContactInfos {
		public String displayName = "";
		public String userName = "";
		public String domain = "";
		public String scheme = "sip";
	}

	private SipUri() {
	}

	public static ParsedSipContactInfos parseSipContact(String sipUri) {
		ParsedSipContactInfos infos = new ParsedSipContactInfos();
		if (sipUri == null) {
			return infos;
		}
		String uri = sipUri.trim();
		int lt = uri.indexOf('<');
		if (lt >= 0) {
			String name = uri.substring(0, lt).trim();
			// Quotes are stripped only when both ends carry one, so "\"Bob\"" gives Bob.
			if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
				name = name.substring(1, name.length() - 1);
			}
			infos.displayName = name;
			int gt = uri.indexOf('>', lt);
			uri = uri.substring(lt + 1, gt > lt ? gt : uri.length()).trim();
		}
		int colon = uri.indexOf(':');
		// Only sip and sips are taken as schemes. "tel:123" keeps scheme sip and gets the user
		// name "tel:123".
		if (uri.startsWith("sip:") || uri.startsWith("sips:")) {
			infos.scheme = uri.substring(0, colon);
			uri = uri.substring(colon + 1);
		}
		// Parameters after ';' are dropped, so "sip:b@x;transport=tcp" gives user b and domain x.
		int semi = uri.indexOf(';');
		if (semi >= 0) {
			uri = uri.substring(0, semi);
		}
		int at = uri.indexOf('@');
		if (at >= 0) {
			infos.userName = uri.substring(0, at);
			infos.domain = uri.substring(at + 1);
		} else {
			infos.userName = uri;
		}
		return infos;
	}
}
