/*
 * Sends each RequestMsg on a thread from a shared cached pool. connect opens the URL with the
 * message's method, writes the body for POST and reads the whole reply as UTF-8 text, which a
 * ResponseMsg typed by the request then parses. The result, or null after an I/O error, goes to
 * the message's callback on that pool thread. sendHttpReq itself returns nothing.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.http.response.ResponseMsg;
import com.normetix.register.util.LogTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Runs passport requests on a pool thread, as com.obbetia.voip.http.common.HttpConnect does:
 * form-encoded POST bodies, a reply of 400 or more parsed as REQ_ERROR, the parsed Response
 * handed to the request's HttpCallBack; an I/O failure hands it null.
 */
public class RequestManager {
	private static final String TAG = "RequestManager";
	private static RequestManager instance;
	/**
	 * The cached pool gives each request an idle or a new thread, so requests run in parallel and
	 * can finish out of order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * The instance is created lazily on first use; synchronized so two threads cannot create two
	 * managers.
	 */
	public synchronized static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private RequestManager() {
	}

	public void sendHttpReq(final RequestMsg reqMsg) {
		// A null message or a null URL is dropped without any callback being called.
		if (reqMsg == null || reqMsg.getReqUrl() == null) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				connect(reqMsg);
			}
		});
	}

	private void connect(RequestMsg requestObj) {
		HttpCallBack callback = requestObj.getHandler();
		// This parser is typed by the request and is replaced below for error replies.
		ResponseMsg mResponse = new ResponseMsg(requestObj.getReqType());
		String httpReqestType = requestObj.getHttpReqType().toString();
		HttpURLConnection con = null;
		StringBuilder result = new StringBuilder();
		try {
			URL url = new URL(requestObj.getReqUrl());
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod(httpReqestType);
			con.setRequestProperty("Accept-Charset", "UTF-8");
			// A body is written only for POST with a non-null body, and it is sent as form-encoded
			// text.
			if ("POST".equals(httpReqestType) && requestObj.getReqJsonBody() != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(requestObj.getReqJsonBody().getBytes("UTF-8"));
				out.close();
			}
			int status = con.getResponseCode();
			LogTrace.d(TAG, "connect", "response code = " + status);
			InputStream inputStream;
			// From status 400 up, the body is read from the error stream and parsed as REQ_ERROR.
			// That stream can be null, which leaves the body empty.
			if (status >= 400) {
				inputStream = con.getErrorStream();
				mResponse = new ResponseMsg(RequestMsg.ReqType.REQ_ERROR);
			} else {
				inputStream = con.getInputStream();
			}
			if (inputStream != null) {
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String line;
				// Lines are joined without separators, so a reply spread over several lines
				// becomes one string.
				while ((line = in.readLine()) != null) {
					result.append(line);
				}
				in.close();
			}
		} catch (IOException e) {
			LogTrace.d(TAG, "connect", "IOException " + e);
			// An I/O failure reaches the callback as null and skips parsing; the finally block
			// still disconnects before the return.
			if (callback != null) callback.callback(null);
			return;
		} finally {
			if (con != null) con.disconnect();
		}
		// Parsing runs after disconnect, on the text already read into result.
		Response resp = mResponse.parseJsonDataResp(result.toString());
		if (callback != null) callback.callback(resp);
	}
}
