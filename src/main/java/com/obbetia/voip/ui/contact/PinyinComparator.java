/*
 * Orders contacts for the list by group. Entries whose sort letter is "绑定TV号" come first, entries
 * under "#" come last, and everything else falls between. Within a group, and between different
 * ordinary letters, getAllLetters decides the order.
 */
package com.obbetia.voip.ui.contact;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CommonContact>{

	@Override
	public int compare(CommonContact o1, CommonContact o2) {

		if (o1.getSortLetters().equals("绑定TV号") && o2.getSortLetters().equals("绑定TV号")) {
			return o1.getAllLetters().compareTo(o2.getAllLetters());
		}
		else if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return o1.getAllLetters().compareTo(o2.getAllLetters());
		}
		else if (o2.getSortLetters().equals("绑定TV号")) {
			return 1;
		}else if (o1.getSortLetters().equals("绑定TV号")) {
			return -1;
		}else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		else if (o1.getSortLetters().equals("#")) {
			return 1;
		}
		else {
			return o1.getAllLetters().compareTo(o2.getAllLetters());
		}
	}

}
