/*
 * Asks a balancer over HTTP POST which log server to use. It sends the fields from LogServerParams
 * as a UTF-8 form and returns the response body, which LogPackImpl expects as "host:port". A
 * single lazily created instance is shared.
 */
package com.obbetia.log;

import com.obbetia.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LogServer {
	
	private static LogServer instance;
	private LogServer() {}
	
	/**
	 * Creates the instance on first call without locking.
	 */
	public static LogServer getInstace() {
		if (instance == null) {
			instance = new LogServer();
		}
		return instance;
	}
	
	private static final String uri = "http://logbalancer.example:50026";
    public String getServer(LogServerParams params) {
    	String result = null;
    	HttpPost httpRequest = new HttpPost(uri);
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	// Fields are added in this order on purpose. getToken reads the static seqno before
    	// getSeqno returns and increments it, so the token and the seqno field carry the same
    	// value.
    	list.add(new BasicNameValuePair("cmd", String.valueOf(params.getCmd())));
    	list.add(new BasicNameValuePair("token", params.getToken()));
    	list.add(new BasicNameValuePair("svctype", params.getSvctype()));
    	list.add(new BasicNameValuePair("seqno", String.valueOf(params.getSeqno())));
    	list.add(new BasicNameValuePair("deviceid", params.getDeviceid()));
    	list.add(new BasicNameValuePair("ver", params.getVer()));
    	
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			// 使用DefaultHttpClient类的execute方法发送HTTP POST请求，并返回HttpResponse对象
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			// Only a 200 response yields a body. Any other status, and any exception, is logged
			// and returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			Logger.i("dbg, ClientProtocolException = " + e.getMessage());
		} catch (IOException e) {
			Logger.i("dbg, IOException = " + e.getMessage());
		} catch (Exception e) {
			Logger.i("dbg, Exception = " + e.getMessage());
		}
		Logger.i("dbg, result = " + result);
    	return result;
    }
    
    
    public static void main(String []args) {
    	LogServerParams params = new LogServerParams(LogPackImpl.SVC_TYPE, "1234567890abcdef");
    	String result = getInstace().getServer(params);
    	System.out.println(result);
    }
}
