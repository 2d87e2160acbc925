/*
 * Parses a user information reply body into a UserInfo holding only the mobile number, which
 * getInfo exposes and setInfo can replace.
 */
package com.normetix.http.response;

import com.normetix.http.bean.UserInfo;
import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResp implements Response {
    public RequestMsg.ReqType reqType;
    public UserInfo info;

    private static final String TAG = "UserInfoResp";

    public UserInfoResp(RequestMsg.ReqType reqType){
        this.reqType=reqType;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return this.reqType;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp", "jsonBodyResp = " + jsonBodyResp);
        try {
            JSONObject obj = new JSONObject(jsonBodyResp);
            // The mobile key is read before the UserInfo is made. A body without it throws and
            // leaves info as it was, so getInfo returns null unless setInfo ran first.
            String mobile=obj.getString("mobile");
            info=new UserInfo();
            info.setMobile(mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
