/*
 * Carries the request type of a password-change reply together with an isRight flag, which callers
 * read from the object that ResponseMsg builds.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

public class PwdModifyResp implements Response
{
    private static final String TAG = PwdModifyResp.class.getSimpleName();

    public ReqType reqType;
    private boolean isRight;

    public PwdModifyResp(ReqType reqType)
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
    }
}
