/*
 * Converts names to pinyin keys through pinyin4j, using one shared instance made lazily by the
 * synchronized getInstance. The output format is fixed once in the constructor and reused for
 * every character.
 */
package com.obbetia.voip.ui.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a name into pinyin for sorting and filtering: each Chinese character becomes its
 * (first) reading in lower case without tone, e.g. "张三" gives "zhangsan"; other characters are
 * kept as they are. An empty or missing name gives "#", so the result is never empty.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 吕 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		// Whitespace-only names count as empty; other names lose leading and trailing spaces
		// before conversion.
		if (chs == null || chs.trim().length() == 0) {
			return "#";
		}
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.trim().toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, which falls through
				// to keeping the character itself.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
			// Characters with several readings take only the first, and Latin letters keep their
			// case because they never pass through the lower-case format, so "Tom" stays "Tom".
			buffer.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
