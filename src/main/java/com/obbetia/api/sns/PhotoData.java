/*
 * Holds one photo record that PhotoAlbum.getPhoto converts from its reply.
 */
package com.obbetia.api.sns;

public class PhotoData {
	public String id;
	
	public String name;
	
	public String note;
	
	public String createdDate;
	
	public String url;
	
	public String thumbnail;
}
