/*
 * Holds the yes/no reply to a password-recovery request, reading the whole body as a boolean for
 * isRight.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

public class PwdFindResp implements Response
{
    private static final String TAG = "FindPwdResp";
    
    public ReqType reqType;
    private boolean isRight;
    
    public PwdFindResp(ReqType reqType)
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
        // Only the text true, in any letter case, sets isRight; a JSON object or a quoted string
        // gives false.
        isRight = Boolean.parseBoolean(jsonBodyResp);
    }
}
