/*
 * Turns a login reply body into a LoginInfo holding the access token, session id and expiry.
 * getLoginInfo returns it after parseJsonResp has run, and setInfo lets other code replace it.
 */
package com.normetix.http.response;

import com.normetix.http.bean.LoginInfo;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResp implements Response {
    public RequestMsg.ReqType reqType;
    public LoginInfo info;

    private static final String TAG = "LoginResp";

    public LoginResp(RequestMsg.ReqType type){
        this.reqType=type;
    }

    public LoginInfo getLoginInfo(){
        return info;
    }

    public void setInfo(LoginInfo info){
        this.info=info;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return this.reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        // the body and the token are secrets, so neither is logged
        LogTrace.d(TAG, "parseJsonResp", "jsonBodyResp received");
        try {
            JSONObject obj = new JSONObject(jsonBodyResp);
            // All three keys are read before the LoginInfo is made. A body missing any of them
            // throws before info is assigned, so getLoginInfo keeps returning null, or the earlier
            // value if setInfo was called.
            String tokne=obj.getString("access_token");
            String session_id=obj.getString("session_id");
            String expires_in=obj.getString("expires_in");
            LogTrace.d(TAG, "parseJsonResp", "access_token received");

            info=new LoginInfo();
            info.setAccess_token(tokne);
            info.setExpires_in(expires_in);
            info.setSession_id(session_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
