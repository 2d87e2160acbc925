/*
 * Chooses the Response class for a reply from the request type given at construction, then has
 * that object parse the body and returns it. Each listed case builds a new object and calls its
 * parseJsonResp once. Callers therefore get a filled object, or null for a type that is not
 * listed. Both captcha types share CaptchaResp, which reads the body as a true or false flag.
 */
package com.normetix.http.response;

import android.util.Log;

import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

public class ResponseMsg {
    private RequestMsg.ReqType reqType;
    private static final String TAG = "ResponseResult";

    public ResponseMsg(RequestMsg.ReqType reqType) {
        this.reqType = reqType;
    }

    public Response parseJsonDataResp(String JsonBodyResp) {
        Response resp = null;
        // the body may carry tokens, so only the type is logged
        LogTrace.d(TAG, "parseJsonDataResp", "Type = " + reqType);
        // A null reqType makes this switch throw a NullPointerException rather than fall through
        // to the default branch.
        switch (reqType) {
            case REQ_ERROR:
                resp = new ErrorResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            case REQ_LOGIN:
                resp = new LoginResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            case REQ_REGISTER:
                resp = new RegisterResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            case REQ_CAPTCH_HAVESENDED:
                resp = new CaptchaResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            case REQ_CAPTCH_ISRIGHT:
                resp = new CaptchaResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            case REQ_USER_INFO:
                Log.e("sample-account","------");
                resp = new UserInfoResp(reqType);
                resp.parseJsonResp(JsonBodyResp);
                break;
            // Any other enum value leaves resp null, so callers must handle a null Response.
            default:
                break;
        }
        return resp;
    }
}
