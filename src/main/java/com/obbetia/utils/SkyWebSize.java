/*
 * Parses width and height parameters from a URL query into integers, tagging them as pixels or
 * percentages by the width's suffix.
 */
package com.obbetia.utils;

import java.net.MalformedURLException;

public class SkyWebSize  {

	private int width = 0;
	private int height = 0;
	public static enum SIZE_TYPE{ PIXELS,
	 PERCENTAGE};
	 
	/**
	 * Stays PIXELS unless parse sees a "%" width.
	 */
	public SIZE_TYPE type=SIZE_TYPE.PIXELS;
	public SkyWebSize(){

	}
	
	// url:http://203.0.113.137/website/notice/vip.html?width=67%&height=30%
	//url:http://203.0.113.137/website/notice/vip.html?width=26px&height=15px
	public boolean parse(String url) throws MalformedURLException{
		
		String wnum=null,hnum=null;

		// With "?width=26px&height=15px", wstr is "26px" and hstr "15px"; two characters are
		// stripped from each, giving width 26, height 15 and type PIXELS.
		SkyUrl skyurl=new SkyUrl(url);
		String wstr=skyurl.Query("width");
		String hstr=skyurl.Query("height");
		if(wstr!=null){
			if(wstr.endsWith("%")){
				wnum=wstr.substring(0, wstr.length()-1);
				// The height is stripped by the width's unit length, so both are taken to share
				// one unit.
				if(hstr!=null)
				hnum=hstr.substring(0, hstr.length()-1);
				type=SIZE_TYPE.PERCENTAGE;
				System.out.println("wnum = "+wnum+" hnum="+hnum);
			}else if(wstr.endsWith("px")){
				wnum=wstr.substring(0, wstr.length()-2);
				if(hstr!=null)
				hnum=hstr.substring(0, hstr.length()-2);
				type=SIZE_TYPE.PIXELS;
			}
			// A width with neither suffix leaves wnum null, so width, height and type keep their
			// earlier values.
			if(wnum!=null)
			width=Integer.valueOf(wnum);
			// Integer.valueOf throws NumberFormatException for non-numeric text, for example "67
			// %" leaving "67 ".
			if(hnum!=null)
			height=Integer.valueOf(hnum);
		}else
			return true;//may be {NULL}		
			
		
		// Every path that does not throw returns true, including a URL with no width.
		return true;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	
	public static void main(String[] args) throws MalformedURLException{
		String url ="http://203.0.113.137/website/notice/vip.html?width=26px&height=15px";
		SkyWebSize skyurl =  new SkyWebSize();
		skyurl.parse(url);
	
	}
}
