/*
 * Maps the xcap-caps XML document through Simple XML annotations, with the namespace on the root.
 * strict=false lets unknown elements pass. Both getters create an empty holder on first use, so
 * callers never see null and can add to the returned list directly.
 */
package com.normetix.xcap;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The server's xcap-caps document: the application usages (auids) it supports.
 */
@Root(name = "xcap-caps", strict = false)
@Namespace(reference = "urn:ietf:params:xml:ns:xcap-caps")
public class XcapCaps {

	@Element(name = "auids", required = false)
	protected Auids auids;

	public Auids getAuids() {
		if (auids == null) {
			auids = new Auids();
		}
		return auids;
	}

	@Root(name = "auids", strict = false)
	public static class Auids {
		@ElementList(entry = "auid", inline = true, required = false)
		protected List<String> auid;

		public List<String> getAuid() {
			if (auid == null) {
				auid = new ArrayList<String>();
			}
			return auid;
		}
	}
}
