/*
 * Extracts the SIP username and password from the JSON reply to a lookup by phone number, exposing
 * them through getSipAcc and getSipPsw.
 */
package com.obbetia.voip.http.response;

import com.normetix.utils.Log;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机号获取sip帐号和密码
 *
 */
public class GetSipAccountByPhoneNo2Resp implements Response
{
    public ReqType reqType;
    private String sipAcc;
    private String sipPsw;
    
    public GetSipAccountByPhoneNo2Resp(ReqType reqType)
    {
        this.reqType = reqType;
    }
    
    public String getSipAcc()
    {
        return sipAcc;
    }
    
    public String getSipPsw()
    {
        return sipPsw;
    }

    @Override
    public ReqType getReqType()
    {
        return reqType;
    }
    
    @Override
    public void parseJsonResp(String jsonBodyResp)
    {
        // The body holds the SIP password, so it is not logged
        Log.d("login-tag", "GetSipAccountByPhoneNo2Resp parseJsonResp");
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(jsonBodyResp);
            // The value is not kept; the call only requires Code to be present and readable as an
            // int, since otherwise it throws and both credentials stay null.
            jsonObject.getInt("Code");
            JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
            // Both come from the nested Data object; if username is present but password is not,
            // sipAcc is set and sipPsw stays null.
            sipAcc = jsonObjectData.getString("username");
            sipPsw = jsonObjectData.getString("password");
        }
        catch (JSONException e)
        {
            Log.e("login-tag", "parseJsonResp JSONException " + e.toString());
            e.printStackTrace();
        }
    }
    
    
}
