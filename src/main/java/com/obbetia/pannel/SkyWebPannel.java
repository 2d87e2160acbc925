/*
 * A panel fixed to the web type, whose items each hold one web URL string.
 */
package com.obbetia.pannel;

public class SkyWebPannel extends SkyPannel {

	public SkyWebPannel(String pannelTitle) {
		super(SkyPannelType.SKY_WEB_PANNEL, pannelTitle);
	}
	
	/**
	 * Items are inner instances, so they need an enclosing panel but are not added to it
	 * automatically.
	 */
	public class SkyWebItem extends SkyPannelItem {
		private String itemWebURL;

		public SkyWebItem(String itemWebURL) {
			this.setItemWebURL(itemWebURL);
		}
		
		public String getItemWebURL() {
			return itemWebURL;
		}

		public void setItemWebURL(String itemWebURL) {
			this.itemWebURL = itemWebURL;
		}
	}
}
