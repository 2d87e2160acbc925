/*
 * Reads a server error reply, taking the numeric code and the msg text from a JSON body for
 * getErrorCode and getErrorDescription.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResp implements Response
{
    private static final String TAG = "ErrorResp";

    public ReqType reqType;
    public int errorCode;
    public String errorDescription;
    
    public ErrorResp(ReqType reqType)
    {
        this.reqType = reqType;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
    
    public String getErrorDescription()
    {
        return errorDescription;
    }

    @Override
    public ReqType getReqType()
    {
        return reqType;
    }
    
    @Override
    public void parseJsonResp(String jsonBodyResp)
    {
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(jsonBodyResp);
            // code is read first, so a non-JSON body or a missing code leaves errorCode 0 and
            // errorDescription null, while a missing msg still keeps the code.
            errorCode = jsonObject.getInt("code");
            errorDescription = jsonObject.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
