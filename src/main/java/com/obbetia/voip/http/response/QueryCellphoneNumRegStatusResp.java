/*
 * Builds a map from phone number to account id out of the JSON reply to a registration-status
 * query. getCellphoneNumRegStatusMap returns the field itself, so edits made by a caller show up
 * in this object.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCellphoneNumRegStatusResp implements Response
{

	public ReqType reqType;

	private Map<String, Integer> cellphoneRegStatus = new HashMap<String, Integer>();
	
	public QueryCellphoneNumRegStatusResp(ReqType reqType)
	{
		this.reqType = reqType;
	}
	
	public Map<String, Integer> getCellphoneNumRegStatusMap()
	{
		return cellphoneRegStatus;
	}

	@Override
	public ReqType getReqType()
	{
		return reqType;
	}

	@Override
	public void parseJsonResp(String jsonBodyResp)
	{
		// Maps each Data.Phones.Phone[i].PhoneNo to its AccountId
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
	    	// Without a parsed object there is nothing to read, so the map stays empty.
	    	return;
	    }
	    
	    try
        {
	    	JSONObject data = jsonObject.getJSONObject("Data");;
			jsonObject.getInt("Code");
			totalcount = data.getInt("TotalCount");
			JSONObject phones = data.getJSONObject("Phones");
			accounts = phones.getJSONArray("Phone");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	    
	    // TotalCount, not the array's length, sets how many entries are read; for TotalCount 2
	    // with Phone [{PhoneNo:"100",AccountId:7},{PhoneNo:"101",AccountId:9}] the map becomes 100
	    // to 7 and 101 to 9.
	    for (int i = 0; i < totalcount; i++)
        {
	    	try
	    	{
	    		String phoneNo = accounts.getJSONObject(i).getString("PhoneNo");
	    		int AccountId = accounts.getJSONObject(i).getInt("AccountId");
	    		
	    		// A repeated PhoneNo keeps the later AccountId, and the break stops at the first
	    		// malformed or missing entry, keeping the entries mapped before it.
	    		cellphoneRegStatus.put(phoneNo, AccountId);
	    	}
	    	catch (JSONException e)
	        {
	            e.printStackTrace();
	            break;
	        }
        }
	}

}
