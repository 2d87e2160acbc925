package com.obbetia.webservice;

import java.util.Date;

public class Statistics extends RemoteClient
{
	public static final String active_user = "active_user";
	public static final String new_family_follow = "new_family_follow";
	public static final String new_news = "new_news";
	

	public Statistics()
	{
		super("http://obbetia.com/statistics", null);
	}

	public Statistics(IAsyncCallbackListener asynCbListener)
	{
		super("http://obbetia.com/statistics", asynCbListener);
	}

	/**
	 * 统计一段时间内的数据 参数：
	 * 
	 * @param begin_time
	 *            开始时间
	 * @param end_time
	 *            结束时间
	 * @param divisional_number
	 *            分段数
	 * @param count_name
	 *            记录的名字 eg:new_news, new_family_follow
	 */
	public DataTable period_statistics(String begin_time, String end_time, int divisional_number, String count_name)
	{
		return callFunc("period_statistics", begin_time, end_time, divisional_number, count_name).toDataTable();
	}

	/**
	 * 最近一段时期的统计
	 *
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @param count_name
	 *            记录的名字 eg:active_user, new_family_follow, new_news
	 * @return total_num: 总计
	 */
	public int last_statistics(int hour, int minute, String count_name)
	{
		return callFunc("last_statistics", hour, minute, count_name).toInt();
	}

	/**
	 * 记录数据的统计
	 *
	 * 
	 * @return the-day-of-the-event,count_name,total_number 某日触发的事件，如
	 *         新闻发布, 家人关注等， 触发数量
	 */
	public DataTable total_statistics()
	{
		return callFunc("total_statistics").toDataTable();
	}

	/**
	 * 服务器响应时间（秒），失败时返回88888
	 */
	public float respond_time()
	{
		Date dt_begin = new Date();
		// Only a server value of 1 counts as success. The elapsed time covers the whole round
		// trip, e.g. 1500 ms gives 1.5. In asynchronous mode NULL.toInt() is 0, so the result is
		// always 88888.
		if (callFunc("respond_time").toInt() == 1)
		{
			return (float)(new Date().getTime() - dt_begin.getTime()) / 1000;
		}else
		{
			return 88888;
		}
	}
	public static void main(String[] args){
		// Login stores the returned session statically, which also applies to st.
		User u = new User();
		Statistics st = new Statistics();
		String s = u.login("USERNAME", "PASSWORD");
		System.out.println(s);
	}
}
