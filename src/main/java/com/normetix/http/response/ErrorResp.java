/*
 * Parses an error reply body into a numeric code and a message, kept together with the request
 * type the object was built for.
 */
package com.normetix.http.response;

import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResp implements Response {
    public RequestMsg.ReqType reqType;
    public int errorCode;//错误码（根据错误码判断发生了什么问题）
    public String errorDescription;//错误码信息描述(返回给用户的错误信息)

    private static final String TAG = "ErrorResp";

    public ErrorResp(RequestMsg.ReqType type) {
        this.reqType = type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp", "jsonBodyResp = " + jsonBodyResp);
        try {
            // On a JSONException the fields keep what they already had. For a body with code 404
            // but no msg, errorCode becomes 404 and errorDescription stays null, and a body that
            // does not parse at all leaves 0 and null.
            JSONObject obj = new JSONObject(jsonBodyResp);
            errorCode = obj.getInt("code");
            errorDescription = obj.getString("msg");
            LogTrace.d(TAG, "parseJsonResp", "errorDescription = " + errorDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
