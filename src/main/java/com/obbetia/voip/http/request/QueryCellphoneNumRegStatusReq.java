/*
 * Asks a fixed server address whether a list of phone numbers is registered, in one POST.
 * getRequestJsonBody copies the numbers into a JSON array under Phone. It nests that array in an
 * object under Phones and puts the array length beside it as TotalCount.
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
 * 查询手机号注册状态
 */
public class QueryCellphoneNumRegStatusReq implements Request {
	private HttpCallBack		callback;
	private ReqType				reqType	= ReqType.REQ_QUERY_CELLPHONE_REG_STATUS;

	private List<String> CellphoneNumbers;
	private String              reqUrl = "http://api.videochat.example:6592/opensips/index.php/home/SkyChat/QueryPhoneReg";
	public QueryCellphoneNumRegStatusReq(List<String> cellPhoneNumbers, HttpCallBack callback) {
		this.callback = callback;
		this.CellphoneNumbers   = cellPhoneNumbers;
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
		final String JSON_KEY_PHONE = "Phone";
		final String JSON_KEY_TOTAL_COUNT = "TotalCount";
		final String JSON_KEY_PHONES = "Phones";
		String jsonStringResult = null;
		try {
			//准备Phone的json数组
			JSONArray jsonArrayAccount = new JSONArray();
			// The stored list is the caller's own reference and is read only when the body is
			// built, so later changes to it show up in the body. A null list throws
			// NullPointerException here, which the JSONException catch does not handle.
			for (String account : CellphoneNumbers) {
				jsonArrayAccount.put(account);
			}

			//准备PhoneJson
			JSONObject jsonObjectAccount = new JSONObject();
			jsonObjectAccount.put(JSON_KEY_PHONE, jsonArrayAccount);

			//准备最终的Json
			JSONObject jsonObject = new JSONObject();
			// For numbers p and q, the body holds TotalCount 2 and Phones with Phone [p, q]. An
			// empty list gives TotalCount 0 and an empty array.
			jsonObject.put(JSON_KEY_TOTAL_COUNT, jsonArrayAccount.length());
			jsonObject.put(JSON_KEY_PHONES, jsonObjectAccount);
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
