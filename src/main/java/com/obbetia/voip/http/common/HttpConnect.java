/*
 * Runs one HTTP or HTTPS exchange described by a RequestMsg on whichever thread calls run(), then
 * reports through the request's HttpCallBack. The constructor prepares a ResponseMsg for the
 * request type. run() opens the connection, writes a POST body if there is one, reads the whole
 * reply and passes the parsed Response to onComplete, or calls onError on any IOException.
 */
package com.obbetia.voip.http.common;

import com.normetix.utils.Log;
import com.obbetia.voip.http.response.ResponseMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpConnect implements Runnable {
	private static final String TAG = HttpConnect.class.getSimpleName();
	/**
	 * Captured once when the class loads, so every HTTPS connection uses the verifier that was the
	 * default at that moment.
	 */
	private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	private RequestMsg requestObj = null;
	private ResponseMsg mResponse = null;
	private HttpCallBack callback;
	/**
	 * A null reqMsg leaves mResponse null, and run() then returns without any callback.
	 */
	public HttpConnect(RequestMsg reqMsg)
	{
		this.requestObj = reqMsg;
		if(null != requestObj){
			mResponse = new ResponseMsg(requestObj.getReqType());
		}
	}
	
	@Override
	public void run() {
		if(null == requestObj || null == requestObj.getReqUrl()) return;
		
		Log.d("facetalk_login_HttpConnect", "run request url = "+requestObj.getReqUrl());
		callback = requestObj.getHandler();
		String reqUrl = requestObj.getReqUrl();
		String reqBody = requestObj.getReqJsonBody();
		String httpReqestType = requestObj.getHttpReqType().toString();
		HttpURLConnection con;
		PrintWriter out = null;
		BufferedReader in = null;
		StringBuilder result = new StringBuilder();

		try {
			URL url = new URL(reqUrl);
		if(url.getProtocol().toLowerCase().equals("https")){
			HttpsURLConnection https = (HttpsURLConnection)  url.openConnection();
			https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
			con = https;
		}else{
			con = (HttpURLConnection) url.openConnection();
		}
			
		con.setRequestMethod(httpReqestType);
		con.setRequestProperty("Accept-Charset", "UTF-8");
		// Only a POST with a non-null body writes output; other methods send no body even when one
		// is set.
		if ("POST".equals(httpReqestType) && requestObj.getReqJsonBody()!=null) {
			con.setDoOutput(true);
			RequestMsg.ReqType reqType = requestObj.getReqType();
					// These request types send JSON with 5000 ms connect and read timeouts; every
					// other POST is sent form-encoded with the connection's default timeouts.
					if(reqType.equals(RequestMsg.ReqType.REQ_NJ_REGISTER) 
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_UPDATEUSERINFO)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_KID_MAKE_FRIEND)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_KID_FAMILY)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_UPDATETOYINFO)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_VERIFY_MODIFY)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_TOYMANAGER_EXIST)
					|| reqType.equals(RequestMsg.ReqType.REQ_NJ_UPLOAD_VOICE)
					|| reqType.equals(RequestMsg.ReqType.REQ_QUERY_ACC_ONLINE_STATUS)
					|| reqType.equals(RequestMsg.ReqType.REQ_QUERY_CELLPHONE_REG_STATUS)
					|| reqType.equals(RequestMsg.ReqType.REQ_GET_SIP_ACC_AND_PSW)){
					 con.setRequestProperty("Content-Type",
							"application/json");
					con.setConnectTimeout(5000);
					con.setReadTimeout(5000);	
				}else{
					con.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");	
				}
				out = new PrintWriter(con.getOutputStream());
				out.write(reqBody);
				out.flush();
		}
		int status = con.getResponseCode();
		Log.d("facetalk_login_HttpConnect", "run response code = "+status+con.getResponseMessage());
		InputStream inputStream;
		// Codes of 400 and above read the error stream and swap in a REQ_ERROR ResponseMsg, so the
		// body is parsed as an error reply.
		if (status >= 400) {
			inputStream = con.getErrorStream();
			mResponse = new ResponseMsg(RequestMsg.ReqType.REQ_ERROR);
		}else{
			inputStream = con.getInputStream();
		}
		// getErrorStream can return null when no body came back; throwing sends that case to
		// onError.
		if (inputStream == null) throw new IOException("empty response body, status " + status);
		in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		String line;
		// readLine drops line breaks and they are not re-added, so a two-line body becomes one
		// joined string.
		while ((line = in.readLine()) != null) {
			result.append(line);
		}
		
		if(null != mResponse){
			Response resp = mResponse.parseJsonDataResp(result.toString());
			if(callback!=null) callback.onComplete(resp);
		}
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("facetalk_login_HttpConnect", "run IOException "+e.toString());
			// Every IOException, including a missing error body, reaches the caller as onError
			// with the original RequestMsg.
			if(callback!=null) callback.onError(requestObj);
		} finally {
			// Close failures are swallowed so cleanup never throws out of run().
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
