/*
 * Holds the reply to a captcha request as a single flag, set by parseJsonResp from the raw body.
 */
package com.normetix.http.response;

import com.normetix.http.common.RequestMsg;
import com.normetix.http.common.Response;
import com.normetix.register.util.LogTrace;

public class CaptchaResp implements Response {
    public RequestMsg.ReqType reqType;
    public boolean isRight;
    private static final String TAG = "CaptchaResp";

    public CaptchaResp(RequestMsg.ReqType type) {
        this.reqType = type;
    }

    @Override
    public RequestMsg.ReqType getReqType() {
        return this.reqType;
    }

    public boolean isRight() {
        return this.isRight;
    }

    @Override
    public void parseJsonResp(String jsonBodyResp) {
        LogTrace.d(TAG, "parseJsonResp", "jsonBodyResp = " + jsonBodyResp);
        // Boolean.parseBoolean gives true only for the text true in any letter case: a body of
        // TRUE yields true, while 1, a JSON object or null all yield false.
        isRight = Boolean.parseBoolean(jsonBodyResp);
    }
}
