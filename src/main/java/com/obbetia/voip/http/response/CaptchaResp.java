/*
 * Holds a yes/no reply that ResponseMsg uses for several captcha and registration checks, reading
 * the raw body as a boolean.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

public class CaptchaResp implements Response
{
    private static final String TAG = "CaptchaResp";
    public ReqType reqType;
    public boolean isRight;
    
    public CaptchaResp(ReqType reqType)
    {
        this.reqType = reqType;
    }
    
    @Override
    public ReqType getReqType()
    {
        return reqType;
    }
    
    public boolean isRight()
    {
        return isRight;
    }
    
    @Override
    public void parseJsonResp(String jsonBodyResp)
    {
        // True only for the text true in any letter case; a quoted "true", null or any other text
        // gives false.
        isRight = Boolean.parseBoolean(jsonBodyResp);
    }
}
