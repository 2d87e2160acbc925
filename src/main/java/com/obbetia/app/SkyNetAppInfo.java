/*
 * Extends SkyAppInfo with store listing fields and converts it to and from the cloud server's
 * key/value text. deserialize reads named server keys through SkyDataDecomposer into fields.
 * serialize writes the same keys plus a task_type marker through SkyDataComposer. The URL fields
 * pass through decodeUrl on the way in and encodeUrl on the way out.
 */
package com.obbetia.app;

import com.obbetia.utils.Base64;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class SkyNetAppInfo extends SkyAppInfo {

	public String downloadUrl = "";
	public String description = "";
	public String note = "";
	public String size = "";
	public String createDate = "";
	public String screenShotsUrl = "";
	public String iconUrl = "";
	public String score = "";
	public String downloadedTimes = "";
	public String updateInfo = "";
	/**
	 * Overwritten by deserialize with the server's language value.
	 */
	public String language = "中文";
	public int operateMode = 0;
	
	/**
	 * Stays -1 until deserialize reads ap_id.
	 */
	public int appid = -1;
	
	/**
	 * 功能：将云服务器返回的字符串反序列化成 SkyNetAppInfo 对象
	 * @param data
	 */
	public void deserialize( String data ){
		SkyDataDecomposer deposer = new SkyDataDecomposer( data );
		this.appName = deposer.getStringValue( "ap_name" );
		this.pname = deposer.getStringValue( "ap_package" );
		this.description = deposer.getStringValue( "ap_introduction" );
		this.iconUrl = decodeUrl( deposer.getStringValue( "ap_icon" ) );
		this.screenShotsUrl = decodeUrl( deposer.getStringValue( "vs_cover" ) );
		this.versionCode = deposer.getIntValue( "vs_code" );
		// controller_type is optional; when it is absent, operateMode keeps its current value,
		// which is 0 for a fresh object.
		if( deposer.hasValue( "controller_type" ) ){
			this.operateMode = deposer.getIntValue( "controller_type" );
		}
		this.createDate = deposer.getStringValue( "vs_created_date" );
		this.versionName = deposer.getStringValue( "vs_name" );
		this.downloadUrl = decodeUrl( deposer.getStringValue( "vs_res" ) );
		this.size = deposer.getStringValue( "vs_filesize" );
		this.minSdkVersion = deposer.getIntValue( "vs_minsdkversion" );
		this.note = deposer.getStringValue( "vs_note" );
		this.appid = deposer.getIntValue("ap_id");
		this.score = deposer.getStringValue("ap_score");
		this.downloadedTimes = deposer.getStringValue("ap_download_times");
		this.language = deposer.getStringValue("language");
	}
	
	/**
	 * 功能：将 SkyNetAppInfo 对象序列化成字符串以便提交到云服务器
	 * @return 序列化后的字符串
	 */
	public String serialize(){
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue( "task_type" , "SKYWORTHAPP" );
		composer.addValue( "ap_name", this.appName );
		composer.addValue( "ap_package", this.pname );
		composer.addValue( "ap_introduction", this.description );
		composer.addValue( "ap_icon", encodeUrl( this.iconUrl ) );
		composer.addValue( "vs_cover", encodeUrl( this.screenShotsUrl ) );
		composer.addValue( "vs_code", this.versionCode );
		composer.addValue( "vs_created_date", this.createDate );
		composer.addValue( "vs_name", this.versionName );
		composer.addValue( "vs_res", encodeUrl( this.downloadUrl ) );
		composer.addValue( "vs_filesize", this.size );
		composer.addValue( "vs_minsdkversion", this.minSdkVersion );
		composer.addValue( "vs_note", this.note );
		composer.addValue( "controller_type" , this.operateMode );
		composer.addValue("ap_id",this.appid);
		composer.addValue("ap_score",this.score);
		composer.addValue("ap_download_times",this.downloadedTimes);
		composer.addValue("language",this.language);
		return composer.toString();
	}
	
	public String encodeUrl( String url ){
		if( url.startsWith( "http:" ) )
			return Base64.encodeToString( url.getBytes() );
		else 
			return url;
	}
	
	public String decodeUrl( String base64 ){
		try {
			if( base64.indexOf( ':' ) >= 0 )
				return base64;
			byte[] strbytes = Base64.decode(base64);
			return new String(strbytes);
		} catch (Exception e) {
			return "";
		}
	}
	
}
