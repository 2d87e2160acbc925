/*
 * Turns the JSON reply to a registration into a CoocaRegisterInfo holding four string fields,
 * which getRegisterInfoInfo returns once parseJsonResp has run.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.bean.CoocaRegisterInfo;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CoocaRegisterResp implements Response
{
    private static final String TAG = "RegisterResp";

    public ReqType reqType;
    private CoocaRegisterInfo registerInfoInfo;
    
    public CoocaRegisterResp(ReqType reqType)
    {
        this.reqType = reqType;
    }
    
    public CoocaRegisterInfo getRegisterInfoInfo()
    {
        return registerInfoInfo;
    }

    @Override
    public ReqType getReqType()
    {
        return reqType;
    }
    
    @Override
    public void parseJsonResp(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // Built only after the body parses, so a non-JSON body leaves the getter returning
            // null.
            registerInfoInfo = new CoocaRegisterInfo();
            // Fields are filled in this order and the first missing key throws, so earlier fields
            // keep their values and later ones stay unset; expires_in is kept as a string.
            registerInfoInfo.access_token = jsonObject.getString("access_token");
            registerInfoInfo.session_id = jsonObject.getString("session_id");
            registerInfoInfo.expires_in = jsonObject.getString("expires_in");
            registerInfoInfo.refresh_token = jsonObject.getString("refresh_token");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
