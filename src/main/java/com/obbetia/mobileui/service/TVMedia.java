/*
 * Wraps a remote TV media web service as typed Java methods. Each method passes a remote operation
 * name and its arguments to RemoteClient.callFunc and converts the reply with toInt or
 * toDataTable, so the string must match the remote operation exactly. The no-argument constructor
 * fixes the service endpoint with no callback listener. The other two pass either a custom
 * endpoint and listener, or a configuration file, method and RPC flag, straight to RemoteClient.
 */
package com.obbetia.mobileui.service;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class TVMedia extends RemoteClient{
	@Override
	public String toString() {	
		// Returns a fixed name whose casing differs from the class name.
		return "TvMedia";
	}

	protected static void register(){
		
	}
	//Constructors----------------------------------------------------------------------------------------------
	public TVMedia()
	{
		// The null listener means no async callback is registered through this constructor.
		super("http://vendor.example/media/tvmedia",null);
	}
	
	public TVMedia(String getWsdl_url, IAsyncCallbackListener asyncCallbackListener){
		super(getWsdl_url,asyncCallbackListener);
	}
	public TVMedia(String conf_file, String method, boolean rpc_style)
	{
		super(conf_file,method,rpc_style);
	}
	//功能接口部分--------------------------------------------------------------------------------------------------------------------------
	public int  submit_tv_channels(int  f_id,String  channels_array_id)
	{
		return callFunc("submit_tv_channels",f_id,channels_array_id).toInt();	
	}

	/**
	 * Calls the same remote operation as the two-argument form, with s_type sent as a third
	 * argument.
	 */
	public int  submit_tv_channels(int  f_id, String  channels_array_id, int  s_type)
	{
		return callFunc("submit_tv_channels",f_id,channels_array_id,s_type).toInt();	
	}
	
	public int  send_download_sms_to(String  to_phone_num)
	{
		return callFunc("send_download_sms_to",to_phone_num).toInt();	
	}
	
	public DataTable GetDetail(String p_sourceid)
	{
		return callFunc("GetDetail",p_sourceid).toDataTable();	
	}
	
	public DataTable GetRecommends(int p_type)
	{
		return callFunc("GetRecommends",p_type).toDataTable();	
	}
	
	public DataTable GetRelateds(String p_sourceid)
	{
		return callFunc("GetRelateds",p_sourceid).toDataTable();	
	}
	public DataTable GetCategory(String p_categoryid,String p_showtime,String p_endtime)
	{
		return callFunc("GetCategory",p_categoryid,p_showtime, p_endtime).toDataTable();	
	}
	public DataTable GetChannel_Categorys(String p_categoryid)
	{
		return callFunc("GetChannel_Categorys",p_categoryid).toDataTable();	
	}
	public DataTable GetChannel(String p_channelname)
	{
		return callFunc("GetChannel",p_channelname).toDataTable();	
	}
	/**
	 * Paged counterpart of ListSourcesCount, which takes the same three filters without the page
	 * arguments.
	 */
	public DataTable ListSources(String p_categoryid,String p_showtime,String p_endtime, int p_page,int p_pagesize)
	{
		return callFunc("ListSources",p_categoryid,p_showtime,p_endtime, p_page,p_pagesize).toDataTable();	
	}
	
	public int ListSourcesCount(String p_categoryid,String p_showtime,String p_endtime)
	{
		return callFunc("ListSourcesCount",p_categoryid,p_showtime,p_endtime).toInt();	
	}
	/**
	 * Same paging shape as ListSources, filtered by channel instead of category.
	 */
	public DataTable ListSourcesByChannel(String p_channelid,String p_showtime,String p_endtime, int p_page,int p_pagesize)
	{
		return callFunc("ListSourcesByChannel",p_channelid,p_showtime,p_endtime, p_page,p_pagesize).toDataTable();	
	}
	public int ListSourcesByChannelCount(String p_channelid,String p_showtime,String p_endtime )
	{
		return callFunc("ListSourcesByChannelCount",p_channelid,p_showtime,p_endtime).toInt();	
	}
	/**
	 * ListChannelsCount gives the total for the same category, which can size these pages.
	 */
	public DataTable ListChannels(String p_categoryid, int p_page,int p_pagesize)
	{
		return callFunc("ListChannels",p_categoryid, p_page,p_pagesize).toDataTable();	
	}
	public int ListChannelsCount(String p_categoryid)
	{
		return callFunc("ListChannelsCount",p_categoryid).toInt();	
	}
	public DataTable GetSatisfaction(String p_channelid)
	{
		return callFunc("GetSatisfaction",p_channelid).toDataTable();	
	}
	/**
	 * The operation string is sent exactly as spelled here.
	 */
	public int WatchNumer(String p_channelid)
	{
		return callFunc("WatchNumer",p_channelid).toInt();	
	}
}
