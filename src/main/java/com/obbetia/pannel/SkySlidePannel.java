/*
 * A panel fixed to the slide type, whose items each hold one image string.
 */
package com.obbetia.pannel;

public class SkySlidePannel extends SkyPannel {

	public SkySlidePannel(String pannelTitle) {
		super(SkyPannelType.SKY_SLIDE_PANNEL, pannelTitle);
	}
	
	/**
	 * Items are inner instances, so they need an enclosing panel but are not added to it
	 * automatically.
	 */
	public class SkySlideItem extends SkyPannelItem {
		private String itemImage;
		
		public SkySlideItem(String itemImage) {
			this.setItemImage(itemImage);
		}
		
		public String getItemImage() {
			return itemImage;
		}

		public void setItemImage(String itemImage) {
			this.itemImage = itemImage;
		}
	}

}
