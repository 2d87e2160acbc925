/*
 * Client for a remote push service; each method sends a named remote call with its arguments and
 * converts the reply. Delivery, scheduled and read-mark calls reduce the reply to a boolean.
 * getPushHost and getUserMessage parse the JSON text through SkyJSONUtil into a PushHost or a
 * paged ResultList of PushMessage. The constructors choose the default service address, a custom
 * entry point or an async listener, and main sends one sample delivery.
 */
package com.obbetia.api.push;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.ResultList;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

public class PushApi extends RemoteClient {
	final static String version = "1.0";

	public PushApi() {
		super("http://obbetia.com/push/push",null);
	}
	public PushApi(String entryPoint) {
		super(entryPoint,"http://obbetia.com/push/push",false);
	}
	public PushApi(IAsyncCallbackListener listener) {
		super("http://obbetia.com/push/push",listener);
	}

	/**
	 * 推送新的视频，返回是否成功（非广播）
	 * 
	 * @param u_id
	 *            设备对应的用户u_id，若用户邮箱已经绑定该设备，则s_id = 1
	 * @param recive_ids
	 *            设备ID，可以为空(如果Content为\"\");设备ID以逗号分隔，如s_id=1, recive_ids="DeviceID1,DeviceID2";
	 *            表示发送给指定的两个设备
	 * @param res_title
	 *            推送视频的标题
	 * @param res_content
	 *            推送视频的介绍
	 * @param res_type
	 *            推送的类型，如vid,文字指定为：article
	 * @param res_url
	 *            推送视频的播放地址
	 * @param exist_thumbnail
	 *            是否存在缩略图(是-1,否-0)
	 * @param expired_date
	 *            播放时间截至十，如果为空怎使用默认的
	 * @param direct_play
	 *            是否直接播放(是-1,否-0)
	 * @return 返回是否成功
	 */
	public boolean pushDeliveryNews(int u_id, String recive_ids,
			String res_title, String res_content, String res_type,
			String res_url, String exist_thumbnail, String expired_date,
			String direct_play) {
		// Flags such as exist_thumbnail and direct_play travel as strings like "1" and "0". An
		// empty expired_date is forwarded unchanged.
		Boolean rBack = this.callFunc("pushDeliveryNews", u_id, recive_ids,
				res_title, res_content, res_type, res_url, exist_thumbnail,
				expired_date, direct_play).toBoolean();
		return rBack;
	}

	public boolean pushOrderNews(final int u_id, String res_type,
			final String res_url, String title, final String content,
			final String time) {
		Boolean obj = this.callFunc("pushOrderNews", u_id, res_type, res_url,
				title, content, time).toBoolean();
		return obj;
	}

	public boolean setReaded(final int u_id, final String msgId,
			final String msgType) {
		Boolean obj = this.callFunc("setReaded", u_id, msgId, msgType)
				.toBoolean();
		return obj;
	}

	public PushHost getPushHost(final int u_id) {
		// The literal "1.0" is sent alongside the user id. Fields absent from the reply keep their
		// defaults after parsing, so signature stays "" rather than null.
		String jsonStr = this.callFunc("getPushHost", u_id, "1.0").toString();
		PushHost object = SkyJSONUtil.getInstance().parseObject(jsonStr,
				new TypeReference<PushHost>() {
				});
		return object;
	}

	/**
	 * 获取用户的消息列表
	 * @param u_id
	 * @param sTypes<br>
	 *            返回消息的类型,微信:vweixin,备忘录:omemo,记事本:onote,手机:File:sftp
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public ResultList<PushMessage> getUserMessage(final int u_id,
			final List<String> sTypes, final int pagesize, final int pageindex) {
		ResultList<PushMessage> object = new ResultList<PushMessage>();
		// The type list becomes a single argument through SkyJSONUtil.compile. Paging is left to
		// pagesize and pageindex on the remote side.
		String jsonStr = this.callFunc("getUserMessage", u_id,
				SkyJSONUtil.getInstance().compile(sTypes), pagesize, pageindex)
				.toString();
		// The anonymous TypeReference keeps the generic type ResultList<PushMessage>, so the
		// parser builds PushMessage elements rather than plain maps.
		object = SkyJSONUtil.getInstance().parseObject(jsonStr,
				new TypeReference<ResultList<PushMessage>>() {
				});
		return object;
	}

	public static void main(String[] args) {
		PushApi api = new PushApi();
		//测试Delivery
		long title = System.currentTimeMillis();
		boolean rBack = api.pushDeliveryNews(12, "12", "非常24小时-"+title, "该剧讲述的是城市24小时中的危机故事", 
				"vid", "http://meta.video.qiyi.com/251/206917fdeaeb39004d4303785afc7735.m3u8", 
				"1", "", "0");
		if(rBack){
			System.out.println("pushDeliveryNews() succeed...");
		}else{
			System.out.println("pushDeliveryNews() failed...");
		}
	}
}
