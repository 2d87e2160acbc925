/*
 * Asks a fixed server address for the online status of a list of SIP accounts in one POST.
 * getRequestJsonBody copies the list into a JSON array under Account. It nests that array in an
 * object under Accounts and puts the array length beside it as TotalCount.
 */
package com.obbetia.voip.http.request;

import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg.HttpReqType;
import com.obbetia.voip.http.common.RequestMsg.ReqType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询SIP账号在线状态
 */
public class QueryAccOnlineStatusReq implements Request {
	private HttpCallBack		callback;
	private ReqType				reqType	= ReqType.REQ_QUERY_ACC_ONLINE_STATUS;

	private List<String> sipContacts;
	private String              reqUrl = "http://api.videochat.example:6592/opensips/index.php/home/SkyChat/QueryAccStat";
	public QueryAccOnlineStatusReq(List<String> account, HttpCallBack callback) {
		this.callback = callback;
		this.sipContacts   = account;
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
		final String JSON_KEY_ACCOUNT = "Account";
		final String JSON_KEY_TOTAL_COUNT = "TotalCount";
		final String JSON_KEY_ACCOUNTS = "Accounts";
		String jsonStringResult = null;
		try {
			//准备Account的json数组
			JSONArray jsonArrayAccount = new JSONArray();
			// The stored list is the caller's own reference and is read only when the body is
			// built, so later changes to it show up in the body. A null list throws
			// NullPointerException here, which the JSONException catch does not handle.
			for (String account : sipContacts) {
				jsonArrayAccount.put(account);
			}

			//准备AccountJson
			JSONObject jsonObjectAccount = new JSONObject();
			jsonObjectAccount.put(JSON_KEY_ACCOUNT, jsonArrayAccount);

			//准备最终的Json
			JSONObject jsonObject = new JSONObject();
			// For accounts a and b, the body holds TotalCount 2 and Accounts with Account [a, b].
			// An empty list gives TotalCount 0 and an empty array.
			jsonObject.put(JSON_KEY_TOTAL_COUNT, jsonArrayAccount.length());
			jsonObject.put(JSON_KEY_ACCOUNTS, jsonObjectAccount);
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
}
