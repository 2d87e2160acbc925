/*
 * Orders CallerInfo entries newest first and collapses them by phone number, either into
 * per-number groups or into the first entry seen for each number.
 */
package com.normetix.ui.phone.call_log;

import android.annotation.SuppressLint;

import com.normetix.models.CallerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SkySortList implements Comparator {

	private SimpleDateFormat formater = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Both dates are rendered as fixed-width yyyyMMddHHmmss digits, so string order matches time
	 * order to the second. Comparing date2 to date1 reverses that order, putting newer entries
	 * first, and entries within the same second compare as equal.
	 */
	@Override
	public int compare(Object o1, Object o2) {

		CallerInfo i1 = (CallerInfo) o1;
		CallerInfo i2 = (CallerInfo) o2;

		String date1 = formater.format(i1.date);
		String date2 = formater.format(i2.date);
		int flag = date2.compareTo(date1);

		return flag;
	}

	/**
	 * 将所有的日志记录按照号码进行归类
	 * 
	 * @param loglist
	 * @return
	 */
	public Map<String, List<CallerInfo>> mergeToMap(
			List<CallerInfo> loglist) {
		Map<String, List<CallerInfo>> maps = new HashMap<String, List<CallerInfo>>();
		for (CallerInfo item : loglist) {
			if (!maps.containsKey(item.phoneNumber)) {
				maps.put(item.phoneNumber, new ArrayList<CallerInfo>());
			}
			maps.get(item.phoneNumber).add(item);
		}

		return maps;
	}
	
	/**
	 * 根据号码进行去重操作
	 * @param loglist
	 * @return
	 */
	public List<CallerInfo> mergeDeduplication(List<CallerInfo> loglist){
		// Keeps the first entry for each number in input order, so a list already sorted newest
		// first yields each number's latest call.
		List<String> tmpNum = new ArrayList<String>();
		List<CallerInfo> tmpInfos = new ArrayList<CallerInfo>();
		
		for(CallerInfo info:loglist){
			if(!tmpNum.contains(info.phoneNumber)){
				tmpInfos.add(info);
				tmpNum.add(info.phoneNumber);
			}
		}
		
		return tmpInfos;
	}
}
