/*
 * Binds a phone account to a TV account scanned from a code, then maintains and reports that
 * binding. Public entry points post Messages to a private worker HandlerThread, where MyHandler
 * runs the blocking HTTP calls to the bind server and the MQTT publishes to the TV's topic. Each
 * bind or unbind runs in two steps: an HTTP request, then, on a success code, a second worker
 * message that publishes to the TV. Results go back through mHandler as what-codes that show
 * toasts, add a contact or fire the release callback. Both handlers share one code space, and the
 * synchronized methods all lock this instance.
 */
package com.obbetia.voip.mqtt.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.json.JSONArray;
import org.json.JSONObject;

public class SkyMqttPublish {
	private final static String TAG = "SkyMqttPublish";
	private Context mContext;
	private int mScreenWidth;
	/**
	 * Chained so every what-code is distinct: ACTION_BASE is 1, BIND_TV_ACTION is 2 and so on up
	 * to TOAST_ACTION at 18. Worker and result messages share this space, so a new code must be
	 * chained after the last one to stay unique.
	 */
	private final static int ACTION_BASE = 1;
	private final static int BIND_TV_ACTION = ACTION_BASE + 1;
	private final static int BIND_TV_FAIL = BIND_TV_ACTION + 1;
	private final static int PUBLISH_BIND_TV = BIND_TV_FAIL + 1;
	private final static int PUBLISH_BIND_SUCCESS = PUBLISH_BIND_TV + 1;
	private final static int PUBLISH_BIND_FAIL = PUBLISH_BIND_SUCCESS + 1;
	private final static int UNBIND_TV_ACTION = PUBLISH_BIND_FAIL + 1;
	private final static int UNBIND_TV_FAIL = UNBIND_TV_ACTION + 1;
	private final static int PUBLISH_UNBIND_TV = UNBIND_TV_FAIL + 1;
	private final static int PUBLISH_UNBIND_SUCCESS = PUBLISH_UNBIND_TV + 1;
	private final static int PUBLISH_UNBIND_FAIL = PUBLISH_UNBIND_SUCCESS + 1;
	private final static int PUBLISH_HEADIMG_ACTION = PUBLISH_UNBIND_FAIL + 1;
	private final static int PUBLISH_HEADIMG_SUCCESS = PUBLISH_HEADIMG_ACTION + 1;
	private final static int PUBLISH_HEADIMG_FAIL = PUBLISH_HEADIMG_SUCCESS + 1;
	private final static int DOWNLOAD_BIND_INFO_ACTION = PUBLISH_HEADIMG_FAIL + 1;
	private final static int DOWNLOAD_BIND_INFO_SUCCESS = DOWNLOAD_BIND_INFO_ACTION + 1;
	private final static int DOWNLOAD_BIND_INFO_FAIL = DOWNLOAD_BIND_INFO_SUCCESS + 1;
	private final static int TOAST_ACTION = DOWNLOAD_BIND_INFO_FAIL + 1;
	/**
	 * Started in the constructor and stopped only by release(); its Looper drives myThreadHandler.
	 */
	private HandlerThread mThread;
	/**
	 * Receives every network request, so HTTP and MQTT work runs one message at a time off the
	 * creating thread.
	 */
	private MyHandler myThreadHandler;
	/**
	 * Server status codes that bindPhone and unBindPhone turn into toast text when a code is not
	 * the success path.
	 */
	private static final Map<String, String> statusComments = new HashMap<String, String>() {
		{
			put("2011", "绑定成功");
			put("2012", "已绑定，无需重复绑定");
			put("2021", "解绑成功");
			put("2022", "未绑定，无法解绑");
			put("5001", "服务器内部错误");
		}
	};
	/**
	 * Implemented by callers that must tear down their MQTT use once an unbind has been published.
	 */
	public interface MqttReleaseCallBack{
		public void onMqttDestroy();
	}
	/**
	 * Null until setMqttReleaseCallBack is called; PUBLISH_UNBIND_SUCCESS checks for null before
	 * calling it.
	 */
	private MqttReleaseCallBack mMqttRelease;
	/**
	 * Starts the worker thread at once, so every instance owns a live thread until release() quits
	 * its Looper.
	 */
	public SkyMqttPublish(Context context, int width) {
		mContext = context;
		mScreenWidth = width;
		mThread = new HandlerThread("mmThread");
		mThread.start();
		myThreadHandler = new MyHandler(mThread.getLooper());
	}
	
	// Runs the network work on the background thread
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The SkyMqttPubInfo travels in the Bundle under "info". Every action case reads it
			// here, so a sender must put it there.
			SkyMqttPubInfo info = msg.getData().getParcelable("info");
			switch (msg.what) {
			case BIND_TV_ACTION:
				bindPhone(info);
				break;
			case PUBLISH_BIND_TV:
				publishBind(info);
				break;
			case UNBIND_TV_ACTION:
				unBindPhone(info);
				break;
			case PUBLISH_UNBIND_TV:
				publishUnBind(info);
				break;
			case PUBLISH_HEADIMG_ACTION:
				publishImgHead(info);
				break;
			case DOWNLOAD_BIND_INFO_ACTION:
				// Holds contactsLock for the whole download, so only one reconciliation of bound
				// contacts runs at a time.
				contactsLock.lock();
				downloadBindInfo(info);
				contactsLock.unlock();
				break;
			}
		}
	}

	/**
	 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * builds this object. That thread must have a Looper, because Toasts and the dialog's
	 * follow-up run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached only after both the HTTP bind and the MQTT publish succeed, so the contact
			// is stored only for a completed bind.
			case PUBLISH_BIND_SUCCESS:
				SkyMqttPubInfo info = msg.getData().getParcelable("info");
				addContact(info);
				Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				break;
			case BIND_TV_FAIL:
			case PUBLISH_BIND_FAIL:
				Toast.makeText(mContext, "绑定失败", Toast.LENGTH_SHORT).show();
				break;
			case PUBLISH_UNBIND_FAIL:
			case UNBIND_TV_FAIL:
				Toast.makeText(mContext, "解绑失败", Toast.LENGTH_SHORT).show();
				break;
			case PUBLISH_HEADIMG_SUCCESS:
				Toast.makeText(mContext, "更新头像成功", Toast.LENGTH_SHORT).show();
				break;
			case PUBLISH_HEADIMG_FAIL:
				Toast.makeText(mContext, "更新头像失败", Toast.LENGTH_SHORT).show();
				break;
			case PUBLISH_UNBIND_SUCCESS:
				// Runs the callback before the toast. An unbind that fails on either step never
				// reaches it.
				if(mMqttRelease != null){
					mMqttRelease.onMqttDestroy();
				}
				Toast.makeText(mContext, "解绑成功", Toast.LENGTH_SHORT).show();
				break;
			case TOAST_ACTION:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Does nothing when the scan text has too few fields; otherwise the user must confirm in the
	 * dialog before any network call.
	 */
	public void publishConfirm(String scanResult) {
		SkyMqttPubInfo info = getSkyMqttPubInfo(scanResult);
		if (info == null) {
			return;
		}
		showBindTvConfirmDialog(info);
	}
	/**
	 * Starts the unbind chain on the worker: unBindPhone first, then publishUnBind only on code
	 * 2021.
	 */
	public void publishUnbind(SkyMqttPubInfo info){
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putParcelable("info", info);
		msg.setData(b);
		msg.what = UNBIND_TV_ACTION;
		myThreadHandler.sendMessage(msg);
	}
	/**
	 * Goes straight to the MQTT publish with no HTTP step; the result comes back as
	 * PUBLISH_HEADIMG_SUCCESS or PUBLISH_HEADIMG_FAIL.
	 */
	public void publishUpdateHeadImg(SkyMqttPubInfo info){
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putParcelable("info", info);
		msg.setData(b);
		msg.what = PUBLISH_HEADIMG_ACTION;
		myThreadHandler.sendMessage(msg);
	}
	/**
	 * Only the phone account is filled in, since downloadBindInfo sends only that field to the
	 * query endpoint.
	 */
	public void updateBindInfo(){
		// Yields an empty string when the account was never saved; the request is still sent with
		// it.
		String coocaaAcc = mContext.getSharedPreferences("first_login", mContext.MODE_MULTI_PROCESS).getString("sp_coocaa_account", "");
		SkyMqttPubInfo info = new SkyMqttPubInfo();
		info.setScidPhone(coocaaAcc);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putParcelable("info", info);
		msg.setData(b);
		msg.what = DOWNLOAD_BIND_INFO_ACTION;
		myThreadHandler.sendMessage(msg);
	}
	/**
	 * Replaces any earlier callback; passing null turns the unbind notice off.
	 */
	public void setMqttReleaseCallBack(MqttReleaseCallBack callback){
		mMqttRelease = callback;
	}
	/**
	 * Builds the full bind record from the scan text plus local device data. Field 0 of the scan
	 * is ignored.
	 */
	private synchronized SkyMqttPubInfo getSkyMqttPubInfo(String scanResult) {
		SkyMqttPubInfo info = new SkyMqttPubInfo();
		// ';'-separated scan result: [1] TV scid, [2] TV UA, [3] TV MAC
		String[] strs = scanResult.split(";");
		// split drops trailing empty fields, so "a;b;c;" gives three parts and returns null, while
		// "a;b;c;d" gives four and is accepted.
		if (strs.length < 4) {
			return null;
		}
		info.setScidTv(strs[1]);
		info.setTvUA(strs[2]);
		info.setTvMac(strs[3]);
		String coocaaAcc = mContext.getSharedPreferences("first_login", mContext.MODE_MULTI_PROCESS).getString("sp_coocaa_account", "");
		info.setScidPhone(coocaaAcc);
        WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo wifinfo = wifi.getConnectionInfo();
		// The phone MAC is sent without colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; an
		// empty string is used when none is available.
		if(wifinfo !=null && wifinfo.getMacAddress() != null && !TextUtils.isEmpty(wifinfo.getMacAddress())){
			info.setPhoneMac(wifinfo.getMacAddress().replace(":", ""));
		}else{
			info.setPhoneMac("");
		}
		info.setPhoneUA(Build.MODEL);
		// The bind time is the current epoch in milliseconds as text, which timestampValue later
		// turns into a JSON number.
		info.setBindTime(String.valueOf(System.currentTimeMillis()));
		Log.d(TAG, info.toString());
		return info;
	}

	private synchronized void publishImgHead(SkyMqttPubInfo info) {
		// The TV id becomes one level of the MQTT topic, so an id holding '/', '+' or '#' fails
		// here before any connection is made.
		if (info == null || !isTopicLevel(info.getScidTv())) {
			mHandler.sendEmptyMessage(PUBLISH_HEADIMG_FAIL);
			return;
		}

		// The message goes to the TV's own topic, keyed by its id, e.g. id 123 gives
		// "cocotalk/uid/123".
		String topic = "cocotalk/uid/" + info.getScidTv();
		try {
			JSONObject json = new JSONObject();
			json.put("category", "buddy");
			json.put("action", "avatarchange");
			json.put("to", String.valueOf(info.getScidTv()));
			json.put("from", String.valueOf(info.getScidPhone()));
			// Sends the bind time as a JSON number when it parses as a long, so the receiver gets
			// the same type as on the bind path.
			json.put("timestamp", timestampValue(info.getBindTime()));
			json.put("coco_ha1", "COCO_HA1_PLACEHOLDER");
			String msg = json.toString();
			MQTT mqtt = new MQTT();
			mqtt.setHost(SkyMqttPubInfo.HOST);
			mqtt.setClientId("coco_" + info.scidPhone);
			// This publish allows three connect attempts, while bind and unbind allow one;
			// reconnects back off by a factor of 2 from 10 up to 30000.
			mqtt.setConnectAttemptsMax(3);
			mqtt.setReconnectAttemptsMax(3);
			mqtt.setReconnectDelay(10);
			mqtt.setReconnectDelayMax(30000);
			mqtt.setReconnectBackOffMultiplier(2);
			// A new connection is made, used and closed for each publish, so no MQTT session
			// outlives this call.
			BlockingConnection connection = mqtt.blockingConnection();
			if (connection == null) {
				mHandler.sendEmptyMessage(PUBLISH_HEADIMG_FAIL);
				return;
			}
			// Every call here blocks the worker thread. Any exception reports failure, so a
			// timeout or broker refusal ends as PUBLISH_HEADIMG_FAIL.
			connection.connect();
			connection.publish(topic, msg.getBytes(), QoS.AT_LEAST_ONCE, false);
			connection.disconnect();
			Log.d(TAG, "publish success");
			mHandler.sendEmptyMessage(PUBLISH_HEADIMG_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(PUBLISH_HEADIMG_FAIL);
		}
	}

	private synchronized void publishUnBind(SkyMqttPubInfo info) {
		if (info == null || !isTopicLevel(info.getScidTv())) {
			mHandler.sendEmptyMessage(PUBLISH_UNBIND_FAIL);
			return;
		}

		String topic = "cocotalk/uid/" + info.getScidTv();
		try {
			JSONObject json = new JSONObject();
			json.put("category", "tvbuddy");
			json.put("action", "unbindphone");
			json.put("to", String.valueOf(info.getScidTv()));
			json.put("from", String.valueOf(info.getScidPhone()));
			json.put("timestamp", timestampValue(info.getBindTime()));
			json.put("coco_ha1", "COCO_HA1_PLACEHOLDER");
			String msg = json.toString();
			MQTT mqtt = new MQTT();
			mqtt.setHost(SkyMqttPubInfo.HOST);
			mqtt.setClientId("coco_" + info.scidPhone);
			// With only one connect attempt, a broker that cannot be reached fails the unbind at
			// once and no release callback fires.
			mqtt.setConnectAttemptsMax(1);
			mqtt.setReconnectAttemptsMax(3);
			mqtt.setReconnectDelay(10);
			mqtt.setReconnectDelayMax(30000);
			mqtt.setReconnectBackOffMultiplier(2);
			BlockingConnection connection = mqtt.blockingConnection();
			if (connection == null) {
				mHandler.sendEmptyMessage(PUBLISH_UNBIND_FAIL);
				return;
			}
			connection.connect();
			connection.publish(topic, msg.getBytes(), QoS.AT_LEAST_ONCE, false);
			connection.disconnect();
			Log.d(TAG, "publishunbind success");
			mHandler.sendEmptyMessage(PUBLISH_UNBIND_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(PUBLISH_UNBIND_FAIL);
		}
	}

	/**
	 * Second step of binding, reached only from bindPhone on code 2011 or 2012; it tells the TV
	 * which phone bound it and under what name.
	 */
	private synchronized void publishBind(SkyMqttPubInfo info) {
		if (info == null || !isTopicLevel(info.getScidTv())) {
			mHandler.sendEmptyMessage(PUBLISH_BIND_FAIL);
			return;
		}

		String topic = "cocotalk/uid/" + info.getScidTv();
		try {
			JSONObject json = new JSONObject();
			json.put("category", "tvbuddy");
			json.put("action", "bindphone");
			json.put("to", String.valueOf(info.getScidTv()));
			json.put("from", String.valueOf(info.getScidPhone()));
			// The name comes from the confirm dialog and has already been stripped down to
			// letters, digits, CJK ideographs and underscores.
			json.put("displayname", String.valueOf(info.getLocalName()));
			json.put("timestamp", timestampValue(info.getBindTime()));
			json.put("coco_ha1", "COCO_HA1_PLACEHOLDER");
			String msg = json.toString();
			MQTT mqtt = new MQTT();
			mqtt.setHost(SkyMqttPubInfo.HOST);
			mqtt.setClientId("coco_" + info.scidPhone);
			mqtt.setConnectAttemptsMax(1);
			mqtt.setReconnectAttemptsMax(3);
			mqtt.setReconnectDelay(10);
			mqtt.setReconnectDelayMax(30000);
			mqtt.setReconnectBackOffMultiplier(2);
			BlockingConnection connection = mqtt.blockingConnection();
			if (connection == null) {
				mHandler.sendEmptyMessage(PUBLISH_BIND_FAIL);
				return;
			}
			connection.connect();
			connection.publish(topic, msg.getBytes(), QoS.AT_LEAST_ONCE, false);
			connection.disconnect();
			Log.d(TAG, "publish success");
			// The info goes back in the message so the main thread can build the contact from the
			// TV id.
			Message m = new Message();
			Bundle b = new Bundle();
			b.putParcelable("info", info);
			m.setData(b);
			m.what = PUBLISH_BIND_SUCCESS;
			mHandler.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(PUBLISH_BIND_FAIL);
		}
	}

	/**
	 * MQTT uses '/' to split topic levels and '+' and '#' as wildcards, so "12/34" or "12#"
	 * returns false.
	 */
	private static boolean isTopicLevel(String level) {
		return level == null || (level.indexOf('/') < 0 && level.indexOf('+') < 0 && level.indexOf('#') < 0);
	}

	/**
	 * Given "1700000000000" it returns a Long, given "abc" it returns the text unchanged, and
	 * given null it returns JSONObject.NULL so the key is still written.
	 */
	private static Object timestampValue(String time) {
		if (time == null) {
			return JSONObject.NULL;
		}
		try {
			return Long.valueOf(time);
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * First step of binding: it registers the pair with the server, and only codes 2011 (bound)
	 * and 2012 (already bound) go on to the MQTT publish.
	 */
	private synchronized void bindPhone(SkyMqttPubInfo info) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://voip-server.example:8080/skyvoip/tv/bindphone");
			httppost.addHeader("Content-Type", "application/json");
			JSONObject obj = new JSONObject();
			obj.put("scid_phone", info.getScidPhone());
			obj.put("scid_tv", info.getScidTv());
			obj.put("phone_ua", info.getPhoneUA());
			obj.put("phone_mac", info.getPhoneMac());
			obj.put("phone_no", info.getPhoneNum());
			obj.put("tv_ua", info.getTvUA());
			obj.put("tv_mac", info.getTvMac());
			obj.put("bind_time", info.getBindTime());
			httppost.setEntity(new StringEntity(obj.toString()));
			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			Log.d(TAG, "response code: " + code);
			// A non-200 status reports BIND_TV_FAIL. A missing "code" field throws JSONException,
			// which the catch also reports as failure.
			if (code == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(rev);
				String res = object.getString("code");
				Log.d(TAG, "code: " + res);
				if(res.equals("2011") || res.equals("2012")){
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putParcelable("info", info);
					msg.setData(b);
					msg.what = PUBLISH_BIND_TV;
					myThreadHandler.sendMessage(msg);
				}else if (statusComments.containsKey(res)) {
					Message msg = new Message();
					msg.what = TOAST_ACTION;
					msg.obj = statusComments.get(res);
					mHandler.sendMessage(msg);
				}
			} else
				mHandler.sendEmptyMessage(BIND_TV_FAIL);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(BIND_TV_FAIL);
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the two account ids are sent, and the publish step runs only on code 2021.
	 */
	private synchronized void unBindPhone(SkyMqttPubInfo info) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://voip-server.example:8080/skyvoip/tv/unbindphone");
			httppost.addHeader("Content-Type", "application/json");
			JSONObject obj = new JSONObject();
			obj.put("scid_phone", info.getScidPhone());
			obj.put("scid_tv", info.getScidTv());
			httppost.setEntity(new StringEntity(obj.toString()));
			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			Log.d(TAG, "response code: " + code);
			if (code == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(rev);
				String res = object.getString("code");
				Log.d(TAG, "code: " + res);
				if(res.equals("2021")){
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putParcelable("info", info);
					msg.setData(b);
					msg.what = PUBLISH_UNBIND_TV;
					myThreadHandler.sendMessage(msg);
				}else if (statusComments.containsKey(res)) {
					Message msg = new Message();
					msg.what = TOAST_ACTION;
					msg.obj = statusComments.get(res);
					mHandler.sendMessage(msg);
				}
			} else
				mHandler.sendEmptyMessage(UNBIND_TV_FAIL);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(UNBIND_TV_FAIL);
			e.printStackTrace();
		}
	}

	/**
	 * Syncs local bound contacts with the server list: it adds every TV the server lists and
	 * deletes local bound contacts the server no longer lists.
	 */
	private synchronized void downloadBindInfo(SkyMqttPubInfo info){
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://voip-server.example:8080/skyvoip/query/bind");
			httppost.addHeader("Content-Type", "application/json");
			JSONObject obj = new JSONObject();
			obj.put("scid", info.getScidPhone());
			httppost.setEntity(new StringEntity(obj.toString()));
			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			Log.d(TAG, "response code: " + code);
			if (code == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(rev);
				String res = object.getString("code");
				// Any code other than "0" ends the call without sending a result message.
				if(res.equals("0")){
					JSONObject data = object.getJSONObject("data");
					JSONArray array = data.getJSONArray("binds");
					// The list is rebuilt on every call, so the later deletions compare only
					// against this response.
					if(mServerBindNums != null && mServerBindNums.size() > 0){
						mServerBindNums.clear();
						mServerBindNums = null;
					}
					mServerBindNums = new ArrayList<String>();
					for(int i = 0; i < array.length(); i++){
						String num = array.getString(i);
						SkyMqttPubInfo tv_info = new SkyMqttPubInfo();
						tv_info.setScidTv(num);
						// URIs are built the same way as in addContact, so the contains check
						// below can match stored contacts exactly.
						String sipUri = "sip:" + num + "@" + mContext.getString(R.string.sip_server_address);
						mServerBindNums.add(sipUri);
						addContact(tv_info);
					}
					// drop local bound contacts the server no longer lists
					getContactSrc();
					// Example: the server lists 100 and 200 while the local table holds 100 and
					// 300, so only the contact for 300 is deleted.
					for(Contact contact : mLocalBindNums){
						String uri = contact.getUri();
						if(!mServerBindNums.contains(uri)){
							ContactDbAdapter.getInstance(mContext).deleteContactByUri(uri);
						}
					}
					mHandler.sendEmptyMessage(DOWNLOAD_BIND_INFO_SUCCESS);
				}
			} else{
				mHandler.sendEmptyMessage(DOWNLOAD_BIND_INFO_FAIL);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(DOWNLOAD_BIND_INFO_FAIL);
			e.printStackTrace();
		}
	}
	/**
	 * Must run on a thread that can show a Dialog. Cancel only dismisses; confirm checks the name,
	 * then starts bindPhone on the worker.
	 */
	private void showBindTvConfirmDialog(SkyMqttPubInfo info) {

		final Dialog contactDlg = new Dialog(mContext,
				R.style.contact_custom_dialog);

		View v = LayoutInflater.from(mContext)
				.inflate(R.layout.bind_tv_layout, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		final EditText input = (EditText) v.findViewById(R.id.input_name);
		title.setText("绑定确认");
		msg.setText("绑定视频聊天账号：" + info.getScidTv() + " ?");
		Button cancel = (Button) v.findViewById(R.id.cancelbtn);
		cancel.setText("取消");
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactDlg.dismiss();
			}
		});
		Button confirm = (Button) v.findViewById(R.id.delbtn);
		confirm.setText("确定");
		confirm.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myThreadHandler != null) {
					// Spaces are removed first, then disallowed characters are stripped. A length
					// change means the input held a disallowed character: "Tom TV" passes as
					// "TomTV", while "Tom-TV" is refused.
					String inputStr = input.getText().toString().replace(" ", ""); 
					String rep = "[^a-zA-Z0-9\u4E00-\u9FA5_]";
					String displayname = inputStr.replaceAll(rep, "");
					// Empty input passes this check with length 0 and binds with an empty name;
					// the dialog closes whether or not the bind is started.
					if (inputStr.length() == displayname.length()) {
						if (displayname != null) {
							info.setLocalName(displayname);
						}
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putParcelable("info", info);
						msg.setData(b);
						msg.what = BIND_TV_ACTION;
						myThreadHandler.sendMessage(msg);
					} else {
						Toast.makeText(mContext, "请输入字母、数字或汉字~",
								Toast.LENGTH_LONG).show();
					}
				}
				contactDlg.dismiss();
			}
		});

		contactDlg.setContentView(v);
		Window dialogWindow = contactDlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 80% of the width given to the constructor, e.g. 1080 gives 864.
		lp.width = (int) (mScreenWidth * 0.8);
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);
		contactDlg.show();
	}
	
	/**
	 * Quits the worker Looper, after which any message posted to myThreadHandler is not delivered.
	 */
	public void release(){
		if(mThread != null){
			if(mThread.getLooper() != null){
				mThread.getLooper().quit();
			}else{
				mThread = null;
			}
		}
	}
	/**
	 * Called from the main thread after a bind and from the worker during a download, so it locks
	 * this instance. An existing contact is updated and a new one is inserted, both with the
	 * pinyin field set to "1".
	 */
	private synchronized void addContact(SkyMqttPubInfo info){
		String sipUri = "sip:" + info.getScidTv() + "@" + mContext.getString(R.string.sip_server_address);
		Log.e(TAG, "sipNum: " + sipUri);
		// Looks the contact up by its SIP URI first, so repeat binds or downloads update that
		// contact instead of adding another.
		Contact contact = ContactDbAdapter.getInstance(mContext).queryContactByUri(sipUri);
		if(contact != null){
			contact.setPinYin("1");
			ContactDbAdapter.getInstance(mContext).updateContact(contact);
		}else{
			Contact mContact = new Contact();
			mContact.setUri(sipUri);
			mContact.setDisplayName(info.getScidTv());
			mContact.setPinYin("1");
			ContactDbAdapter.getInstance(mContext).insertContact(mContact);
		}
	}
	/**
	 * SIP URIs from the latest successful download; null until one arrives.
	 */
	private List<String> mServerBindNums;
	/**
	 * Filled by getContactSrc just before the reconciliation loop that reads it.
	 */
	private List<Contact> mLocalBindNums;
	/**
	 * Replaces the list with a fresh query, so the loop sees the table as it is after the new
	 * contacts were added.
	 */
	private synchronized void getContactSrc(){
		if(mLocalBindNums != null && mLocalBindNums.size() > 0){
			mLocalBindNums.clear();
			mLocalBindNums = null;
		}
		mLocalBindNums = ContactDbAdapter.getInstance(mContext).queryAllBindContact();
	}
	/**
	 * Guards only the download action; other work is kept in order by the single worker thread and
	 * the synchronized methods.
	 */
	private Lock contactsLock = new ReentrantLock();
}
