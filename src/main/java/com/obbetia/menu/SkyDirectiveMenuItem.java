package com.obbetia.menu;

public class SkyDirectiveMenuItem extends SkyMenuItem {
	
	/**
	 * 指令串
	 */
	private String strDirective;
	/**
	 * 参数
	 */
	private String strParams;


	/**
	 * 构造函数
	 * 
	 * @param mId
	 *            菜单项id，应保证唯一
	 * @param mText
	 *            显示在菜单项上的文本
	 * @param mIcon
	 *            菜单项图标路径
	 * @param mIconSelected
	 *            菜单项选择时图标路径
	 * @param mDirective
	 *            指令串
	 * @param mParams
	 *            参数
	 */
	public SkyDirectiveMenuItem(String mId, String mText, String mIcon, String mIconSelected, String mDirective,
			String mParams) {
		// The type is fixed to DIRECTIVE, and SkyMenuGenerator casts to this class on that type.
		super(mId, mText, mIcon, mIconSelected, SkyMenuItemType.SKY_MENUITEM_DIRECTIVE, false);
		this.strDirective = mDirective;
		// When the item is loaded from XML without a "params" attribute, the loader passes ""
		// here, so null only comes from direct construction.
		this.strParams = mParams;
	}

	/**
	 * 获得指令串，可能为null
	 * 
	 * @return 指令串
	 */
	public String getDirective() {
		return strDirective;
	}

	/**
	 * 获得参数串，可能为null
	 * 
	 * @return 参数串
	 */
	public String getParams() {
		return strParams;
	}

	@Override
	public String toString() {
		return null;
	}

}
