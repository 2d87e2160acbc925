package com.obbetia.api.lifestyle;

/**
 * Holds one bill or public-info record, with public fields; the constructor stores its date
 * argument in l_date and its info argument in l_content.
 */
public class ConvenienceInfo {
	public String id;
	public String uid;
	public String type;
	public String l_date;
	public String title;
	public boolean ispayed;
	public String l_content;

	protected ConvenienceInfo(String id, String uid, String type, String date,
			String title, String info, boolean ispayed) throws Exception {
		this.id = id;
		this.uid = uid;
		this.type = type;
		this.l_date = date;
		this.title = title;
		this.ispayed = ispayed;
		this.l_content = info;
	}
}
