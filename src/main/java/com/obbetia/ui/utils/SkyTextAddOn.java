/*
 * Chooses the add-on XML for a language and looks the title id up through the shared string
 * reader, reloading it when the language changes.
 */
package com.obbetia.ui.utils;

public class SkyTextAddOn {
	public static String getTextAddOnBytitleId(TextAddOnLanguage language, String titleId) {
		// Falls back to the Chinese file for any unmatched case; a null language throws in the
		// switch.
		String path = "/skydir/res/lang/addon/chinese.xml";
		switch (language) {
		case CHINESE:
			path = "/skydir/res/lang/addon/chinese.xml";
			break;
		case ENGLISH:
			path = "/skydir/res/lang/addon/english.xml";
			break;
		default:
			break;
		}
		return SkyStringValueReader.getSkyStringValueReader(path).getStringValue(titleId);
	}
	
	public enum TextAddOnLanguage {
		CHINESE, ENGLISH
	}
}
