package com.obbetia.api.push;

import com.obbetia.webservice.RemoteClient;

/**
 * Client for the push namespace. Both methods return the service's reply converted with toBoolean.
 */
public class Push extends RemoteClient {

	public Push() {
		super("http://obbetia.com/push/push",null);
	}
	public Push(IAsyncCallbackListener listener) {
		super("http://obbetia.com/push/push",listener);
	}

	/**
	 * @param mode
	 *            ，0：默认推送（长连接+websocket）<br>
	 *            1，短连接+websocket。
	 * @param recive_ids
	 *            ，默认是设备id, 如果mode=1,如果为空,表示通知所有设备,设备id以逗号分隔
	 * @param type
	 * @param msgId
	 *            消息id
	 * @param content
	 *            推送的消息体
	 * @param level
	 *            0：广播1778:版本升级2:普通消息 3 ：升级插件 4 ：Delivery消息(带播放url) 5 : 触发设备播放视频
	 *            6：Push消息（带消息体）
	 * @param pushTime
	 *            定时推送时间，格式：时间戳
	 */
	public boolean pushMsg(final int mode, final String recive_ids,
			final String type, final String msgId, final String content,
			final int level, final String pushTime) {
		// Arguments go to the remote pushMsg in this order; reordering them changes what the
		// server receives.
		Boolean rBack = this.callFunc("pushMsg", mode, recive_ids, type, msgId,
				content, level, pushTime).toBoolean();
		return rBack;
	}

	public boolean pushMsgAndSave(int u_id, String reciver, String type,
			String content, int level, String pushtime) {
		// pushMsgAndSave has no msgId argument, unlike pushMsg, and passes u_id first.
		Boolean rBack = this.callFunc("pushMsgAndSave", u_id, reciver, type,
				content, level, pushtime).toBoolean();
		return rBack;
	}

}
