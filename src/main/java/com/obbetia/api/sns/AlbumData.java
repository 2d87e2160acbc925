/*
 * Holds one album record that PhotoAlbum converts from its list replies.
 */
package com.obbetia.api.sns;

public class AlbumData {
	public String id;

	public String name;
	
	public String note;
	
	public String createdDate;
	
	public int photoCount;
	
	public String owner;
	
	public String coverUrl;
}
