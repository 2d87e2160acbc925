/*
 * Wraps the reply to an access-token request: parseJsonResp reads the JSON body's access_token
 * string into a fresh CoocaLoginInfo, which getLoginInfo then returns and setInfo can replace.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.bean.CoocaLoginInfo;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenResp implements Response
{
	private static final String TAG = AccessTokenResp.class.getSimpleName();
	
	public ReqType reqType;
	public CoocaLoginInfo info;
	
	public AccessTokenResp(ReqType reqType)
	{
		this.reqType = reqType;
	}
	
	public CoocaLoginInfo getLoginInfo()
	{
		return info;
	}
	
	public void setInfo(CoocaLoginInfo info)
    {
        this.info = info;
    }
	
	public ReqType getReqType()
	{
	    return reqType;
	}

	@Override
	public void parseJsonResp(String jsonBodyResp)
	{
	    // Created before parsing, so after any parse getLoginInfo returns an object, whose token
	    // stays unset when the body is not JSON or lacks access_token.
	    info = new CoocaLoginInfo();
	    
	    JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(jsonBodyResp);
            info.setAccess_token(jsonObject.getString("access_token"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	}
}
