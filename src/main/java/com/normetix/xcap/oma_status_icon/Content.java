/*
 * Maps a content element in the OMA pres-content namespace to three optional strings: mime-type,
 * encoding and data. With strict=false, unknown child elements are skipped when reading.
 */
package com.normetix.xcap.oma_status_icon;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
@Namespace(reference = "urn:oma:xml:prs:pres-content")
public class Content {
	@Element(name = "mime-type",required=false)
	private String mimeType;
	
	@Element(name = "encoding",required=false)
	private String encoding;
	
	/**
	 * Data stays a plain string; nothing here decodes it by the encoding field.
	 */
	@Element(name = "data",required=false)
	private String data;

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
