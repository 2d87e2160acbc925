/*
 * Reads a parameter value from the query part of a URL string given at construction.
 */
package com.obbetia.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class SkyUrl {
	private String _url;
	public SkyUrl(String pUrl) {
		_url=pUrl;

	}
	/**
	 * For the query "width=67%&height=30%", Query("width") returns "67%". It returns "" when the
	 * matched pair has no value and null when there is no query or no match.
	 */
	public String Query(String pKey) throws MalformedURLException{
		String value=null;
		URL uri=new URL(_url);
		String query=uri.getQuery();
		if(query!=null){
			String[] s = query.split("&");
			for(String k:s){
				// A pair matches when it contains the key anywhere, not only as its name, and the
				// first such pair wins.
				if(k.indexOf(pKey)>=0){
					String[] v= k.split("=");
				    if(v!=null&&v.length>1&&!v[1].isEmpty())
				    	value=v[1].trim();
				    else
				    	value= "";				    
				    break;
				}
			}
		}
		return value;
	}
	/**
	 * The sample URL has no query, so this prints null.
	 */
	public static void main(String[] args) throws MalformedURLException{
		String url ="http://203.0.113.12/portal/sample/";
		SkyUrl skyurl =  new SkyUrl(url);
		System.out.println(skyurl.Query("width"));
	
	}
}
