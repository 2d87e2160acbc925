/*
 * Parses the JSON reply to a user-profile request into a CoocaUserInfo, copying each listed key as
 * a string through its setter. getSkyUserInfo returns the result after parseJsonResp has run.
 * setInfo lets a caller supply or replace it, and a later parse overwrites it.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.bean.CoocaUserInfo;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CoocaUserInfoObtainResp implements Response
{
	private static final String TAG = CoocaUserInfoObtainResp.class.getSimpleName();
	
	public ReqType reqType;
	public CoocaUserInfo info;
	
	public CoocaUserInfoObtainResp(ReqType reqType)
	{
		this.reqType = reqType;
	}
	
	public CoocaUserInfo getSkyUserInfo()
	{
		return info;
	}
	
	public void setInfo(CoocaUserInfo info)
	{
		this.info = info;
	}

	@Override
	public ReqType getReqType()
	{
		return reqType;
	}

	@Override
	public void parseJsonResp(String jsonBodyResp)
	{
		try
        {
		    JSONObject jsonObject = new JSONObject(jsonBodyResp);
		    // Made only after the body parses as JSON, so an unparseable body leaves info as it
		    // was, which is null unless setInfo ran first.
		    info = new CoocaUserInfo();
    		
		    // Every key is required: the first absent one throws and ends the block, so the fields
		    // before it are set and all after it stay unset. For example, a body lacking only corp
		    // yields address, avatar and birthday but nothing from corp on.
		    info.setAddress(jsonObject.getString("address"));
		    info.setAvatar(jsonObject.getString("avatar"));
		    info.setBirthday(jsonObject.getString("birthday"));
		    info.setCorp(jsonObject.getString("corp"));
		    info.setEducation_grade(jsonObject.getString("education_grade"));
		    info.setEmail(jsonObject.getString("email"));
		    info.setGender(jsonObject.getString("gender"));
		    info.setIdcard(jsonObject.getString("idcard"));
		    info.setLine(jsonObject.getString("line"));
		    info.setMobile(jsonObject.getString("mobile"));
		    info.setNick_name(jsonObject.getString("nick_name"));
		    info.setOccupation(jsonObject.getString("occupation"));
		    info.setOpen_id(jsonObject.getString("open_id"));
		    info.setPostcode(jsonObject.getString("postcode"));
		    info.setQq(jsonObject.getString("qq"));
		    info.setRegion(jsonObject.getString("region"));
		    info.setRegion_id(jsonObject.getString("region_id"));
		    info.setRevenue(jsonObject.getString("revenue"));
		    info.setScore(jsonObject.getString("score"));
		    info.setSky_id(jsonObject.getString("sky_id"));
		    info.setSkype(jsonObject.getString("skype"));
		    info.setSlogan(jsonObject.getString("slogan"));
		    info.setTel1(jsonObject.getString("tel1"));
		    info.setTel2(jsonObject.getString("tel2"));
		    info.setVisit_num(jsonObject.getString("visit_num"));
		    info.setWechat(jsonObject.getString("wechat"));
		    info.setWeibo(jsonObject.getString("weibo"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	}
}
