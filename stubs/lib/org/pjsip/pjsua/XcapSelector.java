/*
 * Stand-in for pjsip's XCAP client (native, through SWIG in org.pjsip.pjsua), which can't be had
 * here. Replaces org.pjsip.pjsua.XcapSelector: builds XCAP URIs (RFC 4825) under the stack's root
 * for its user:
 *   <root>/<auid>/users/<user>/index[/~~/<document root element>/<step>...]
 * (xcap-caps: <root>/xcap-caps/global/index). Steps are element names (setName) or
 * element[@attr="value"] (setAttribute); "[", "]" and '"' are percent-encoded.
 */
package org.pjsip.pjsua;

import java.util.ArrayList;
import java.util.List;

public class XcapSelector {
	private final XcapStack stack;
	private String auid;
	private final List<String> steps = new ArrayList<String>();

	public XcapSelector(XcapStack stack) {
		this.stack = stack;
	}

	public void reset() {
		auid = null;
		steps.clear();
	}

	public void setAUID(String auid) {
		this.auid = auid;
	}

	public void setName(String element) {
		steps.add(element);
	}

	public void setAttribute(String element, String attribute, String value) {
		steps.add(element + "%5B@" + attribute + "=%22" + value + "%22%5D");
	}

	/** Root element of the document of an application usage. */
	private static String rootElement(String auid) {
		if (auid.endsWith("pres-rules")) {
			return "ruleset";
		}
		if (auid.endsWith("pres-content")) {
			return "content";
		}
		return auid;
	}

	public String getString() {
		StringBuilder sb = new StringBuilder(stack.getXcapRoot()).append('/').append(auid);
		if ("xcap-caps".equals(auid)) {
			sb.append("/global/index");
		} else {
			sb.append("/users/").append(stack.getUser()).append("/index");
		}
		if (!steps.isEmpty()) {
			sb.append("/~~/").append(rootElement(auid));
			for (String s : steps) {
				sb.append('/').append(s);
			}
		}
		return sb.toString();
	}
}
