/*
 * Turns a registration reply body into a RegisterInfo with an access token, session id, expiry and
 * refresh token, which getRegisterInfoInfo returns once parseJsonResp has run.
 */
package com.normetix.http.response;

import com.normetix.http.bean.RegisterInfo;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResp implements Response {
    public RequestMsg.ReqType reqType;

    private RegisterInfo registerInfoInfo;

    private static final String TAG = "RegisterResp";

    public RegisterResp(RequestMsg.ReqType type) {
        this.reqType = type;
    }

    public RegisterInfo getRegisterInfoInfo() {
        return this.registerInfoInfo;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return this.reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        // the body carries the tokens, so it is not logged
        LogTrace.d(TAG, "parseJsonResp", "jsonBodyResp received");
        try {
            JSONObject obj = new JSONObject(jsonBodyResp);
            // The RegisterInfo is created before any key is read, so a missing key leaves it
            // partly filled. If expires_in is absent, access_token and session_id are set while
            // expires_in and refresh_token stay at their defaults. Only a body that is not a JSON
            // object leaves the field as it was.
            registerInfoInfo= new RegisterInfo();
            registerInfoInfo.access_token=obj.getString("access_token");
            registerInfoInfo.session_id = obj.getString("session_id");
            registerInfoInfo.expires_in = obj.getString("expires_in");
            registerInfoInfo.refresh_token = obj.getString("refresh_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
