/*
 * A panel fixed to the video type, whose items each hold one video URL string.
 */
package com.obbetia.pannel;

public class SkyVideoPannel extends SkyPannel {

	public SkyVideoPannel(String pannelTitle) {
		super(SkyPannelType.SKY_VIDEO_PANNEL, pannelTitle);
	}
	
	/**
	 * Items are inner instances, so they need an enclosing panel but are not added to it
	 * automatically.
	 */
	public class SkyVideoItem extends SkyPannelItem {
		private String itemVideoURL;

		public SkyVideoItem(String itemVideoURL) {
			this.setItemVideoURL(itemVideoURL);
		}
		
		public String getItemVideoURL() {
			return itemVideoURL;
		}

		public void setItemVideoURL(String itemVideoURL) {
			this.itemVideoURL = itemVideoURL;
		}
	}
}
