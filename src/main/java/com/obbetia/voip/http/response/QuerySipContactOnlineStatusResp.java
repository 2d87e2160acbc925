/*
 * Builds a map from SIP account id to online status out of the JSON reply to a contact-status
 * query; getContactOnlineStatusMap returns the map that parseJsonResp fills.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySipContactOnlineStatusResp implements Response
{

	public ReqType reqType;

	private Map<String, Integer> contactStatus = new HashMap<String, Integer>();
	
	public QuerySipContactOnlineStatusResp(ReqType reqType)
	{
		this.reqType = reqType;
	}
	
	public Map<String, Integer> getContactOnlineStatusMap()
	{
		return contactStatus;
	}

	@Override
	public ReqType getReqType()
	{
		return reqType;
	}

	@Override
	public void parseJsonResp(String jsonBodyResp)
	{
		// Maps each Data.Accounts.Account[i].AccountId to its Status
	    JSONObject jsonObject = null;
	    JSONArray accounts = null;
	    int totalcount = 0;
	    
	    try
	    {
	    	jsonObject = new JSONObject(jsonBodyResp);
	    }
	    catch (JSONException e1)
	    {
	    	e1.printStackTrace();
	    	// An unparseable body returns at once, leaving the map empty.
	    	return;
	    }
	    
	    try
        {
	    	JSONObject data = jsonObject.getJSONObject("Data");;
			// Code's value is dropped; a missing Data or Code throws before totalcount is set,
			// leaving it 0 so nothing is mapped.
			jsonObject.getInt("Code");
			totalcount = data.getInt("TotalCount");
			JSONObject temp = data.getJSONObject("Accounts");
			accounts = temp.getJSONArray("Account");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	    
	    for (int i = 0; i < totalcount; i++)
        {
	    	try
	    	{
		    		// The key is the AccountId read as a string; with TotalCount 1 and Account
		    		// [{AccountId:"a1",Status:1}] the map gets a1 to 1, and a repeated id keeps
		    		// the last Status.
		    		String phoneNo = accounts.getJSONObject(i).getString("AccountId");
		    		int status = accounts.getJSONObject(i).getInt("Status");
		    		contactStatus.put(phoneNo, status);
	    	}
	    	catch (JSONException e)
	        {
	            e.printStackTrace();
	            break;
	        }
        }
	    
	}

}
