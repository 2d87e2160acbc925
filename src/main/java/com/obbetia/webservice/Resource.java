/*
 * Client for the resource web service namespace, plus local helpers that read values from a URL
 * query string. The remote methods forward to callFunc and convert the result, while
 * extract_url_info and get_url_file_name work on the URL alone and make no call.
 */
package com.obbetia.webservice;

import com.obbetia.webservice.base.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Resource extends RemoteClient{

	public Resource() {
		super("http://obbetia.com/resource", null);
	}

	public Resource(IAsyncCallbackListener asynCbListener) {
		super("http://obbetia.com/resource", asynCbListener);
	}
	
	public Resource(String _entryPoint) {
		super(_entryPoint, "http://obbetia.com/resource", false);
	} 

	public DataTable get_resource(int rs_id) {
		return callFunc("get_resource", rs_id).toDataTable();
	}

	/**
	 * 
	 * @param rs_origin 原始图片
	 * @param rs_large 大图标
	 * @param rs_middle 中图标
	 * @param rs_small 小图标
	 * @return rs_id
	 *  -1 原始图片是空
	 *  -2 其他参数出错
	 *  新数据库地址
	 */
	public String add_resource(String rs_origin,String rs_large,String rs_middle,String rs_small) {
		return callFunc("add_resource", rs_origin,rs_large,rs_middle,rs_small).toString();
	}	
	
	/**
	 * 获取资源服务器的地址和端口
	 * @param nw_res 新数据库中资源源数据
	 * @return 服务器地址
	 */
	public String get_resource_url(String nw_res) {
		return callFunc("get_resource_url", nw_res).toString();
	}
	
	/**
	 * 提取URL中特定key的信息，注意key是大小写敏感的
	 * @param url
	 * @param key
	 * @param containStr 以空格分隔、URL必须全部包含的字符串
	 * @return key的值，没有时为空字符串
	 */
	public String extract_url_info(String url,String key, String containStr)
	{
		// Every space-separated token must appear somewhere in the URL, or the result is empty;
		// e.g. containStr "srt com" rejects a URL without "com".
		String[] umms = containStr.split(" ");
		for(String s:umms)
		{
			if(!url.contains(s))
			{
				return "";
			}
		}
		// Only the text after the last '?' is scanned; with no '?', lastIndexOf gives -1 and the
		// whole URL is used.
		String dts = url.substring(url.lastIndexOf("?")+1);
		String[] info = dts.split("&");
		for(String s:info)
		{
			// The match includes "=", so key "id" does not match "idx=5"; the first matching pair
			// wins and is URL-decoded as UTF-8.
			if(s.startsWith(key+"="))
			{
				try {
					return URLDecoder.decode(s.substring(key.length()+1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public String get_url_file_name(String url)
	{
		// The fName value is looked up only in URLs containing "srt", and a found value is then
		// decoded from Base64.
		String v = extract_url_info(url,"fName", "srt");
		if (v!="")
			v = Base64.decodeStr(v);
		return v;
	}
	
	public static void main(String[] args) {
		Resource rs = new Resource();
		
		String info = Base64.encodeUrl("aa\u554a\u6709");
		String url = "srt.com?id=1&size=M&fName="+info;
		System.out.println(rs.extract_url_info(url, "fName", "srt com"));
		System.out.println(rs.get_url_file_name(url));
	}
	
}
