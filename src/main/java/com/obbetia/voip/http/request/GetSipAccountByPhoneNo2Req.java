/*
 * Requests the SIP account for a phone number by POSTing a JSON body to a fixed address. Instead
 * of the password itself, getRequestJsonBody joins the phone number, domain and password as
 * phone:domain:psw. It hashes that string with getMD5Str and sends the result as coco_ha1, beside
 * the phone number and the user agent. The hash is worked out again from the stored fields each
 * time the body is asked for.
 */
package com.obbetia.voip.http.request;

import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg.HttpReqType;
import com.obbetia.voip.http.common.RequestMsg.ReqType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号获取SIP账号请求
 */
public class GetSipAccountByPhoneNo2Req implements Request {
	private HttpCallBack		callback;
	private ReqType				reqType	= ReqType.REQ_GET_SIP_ACC_AND_PSW;

	private String 				phoneNum;
	private String				userAgent;
	private String 				domain;
	private String 				psw;
	private String              reqUrl = "http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/getSipAccountByPhoneNo2";
	public GetSipAccountByPhoneNo2Req(String phoneNum,String domain,String psw, String userAgent,HttpCallBack callback) {
		this.callback = callback;
		this.phoneNum = phoneNum;
		this.domain   = domain;
		this.psw      = psw;
		this.userAgent= userAgent;
	}
@Override
	public ReqType getRequestType() {
		return reqType;
	}

   @Override
	public HttpReqType getHttpRequestType() {
		return HttpReqType.POST;
	}
   @Override
	public String getRequestReqUrl() {
	   return reqUrl;
	}
   @Override
	public String getRequestJsonBody() {
		String coco_ha1 = null;

		final String JSON_KEY_PHONE_NUMBER = "phone_number";
		final String JSON_KEY_USER_AGENT   = "user_agent";
		final String JSON_KEY_COCO_HA1     = "coco_ha1";

		String jsonStringResult = null;
		try {
			// concat throws NullPointerException on a null argument, and only JSONException is
			// caught below, so phoneNum, domain and psw must all be non-null.
			String temp = phoneNum.concat(":").concat(domain).concat(":").concat(psw);
			coco_ha1 = getMD5Str(temp);
		    JSONObject jsonObject  = new JSONObject();
		    jsonObject.put(JSON_KEY_USER_AGENT, userAgent);
		    jsonObject.put(JSON_KEY_PHONE_NUMBER, phoneNum);
		    jsonObject.put(JSON_KEY_COCO_HA1, coco_ha1);
		    // If a put fails, the JSONException is printed and the body returned is null.
		    jsonStringResult = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStringResult;
	}
@Override
	public HttpCallBack getCallbackHandler() {
	  return this.callback;
	}
	// 16-character upper-case MD5 (middle part of the 32-character hex digest)
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An MD5 digest is always 16 bytes, so the loop below builds 32 hex characters.
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// toHexString drops leading zeros, so a byte such as 0x0A gives a, and it is padded to
			// 0a to keep two characters per byte.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i])
				);
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		// Characters 8 to 23 of the hex string come from digest bytes 4 to 11.
		return md5StrBuff.substring(8,24).toString().toUpperCase();
	}
}
