/*
 * A panel fixed to the info type, whose items each carry an icon, a text and a link as plain
 * strings.
 */
package com.obbetia.pannel;

public class SkyInfoPannel extends SkyPannel {

	public SkyInfoPannel(String pannelTitle) {
		super(SkyPannelType.SKY_INFO_PANNEL, pannelTitle);
	}
	
	/**
	 * As a non-static inner class, each item needs an enclosing SkyInfoPannel to be created, but
	 * creating it does not add it to that panel.
	 */
	public class SkyInfoItem extends SkyPannelItem {
		private String itemIcon;
		private String itemText;
		private String itemLink;
		
		public SkyInfoItem(String itemIcon, String itemText, String itemLink) {
			this.setItemIcon(itemIcon);
			this.setItemText(itemText);
			this.setItemLink(itemLink);
		}

		public String getItemIcon() {
			return itemIcon;
		}

		public void setItemIcon(String itemIcon) {
			this.itemIcon = itemIcon;
		}

		public String getItemText() {
			return itemText;
		}

		public void setItemText(String itemText) {
			this.itemText = itemText;
		}

		public String getItemLink() {
			return itemLink;
		}

		public void setItemLink(String itemLink) {
			this.itemLink = itemLink;
		}
	}
}
