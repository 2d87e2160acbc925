/*
 * Holds media search criteria (media type, sort order, keyword and format list) and converts them
 * to and from a fastjson JSON string.
 */
package com.obbetia.filebrowser.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

public class MediaFilter {
	public static enum MediaType{
		MUSIC, MOVIE, IMAGE, ALL, WALLPAPER_PIC
	};
	
	public static enum SORT{
    	DEFAULT, DESC, ASC
    };
    
    public MediaType type = MediaType.ALL;
    public SORT sort = SORT.DEFAULT;
    public String keyWord = ""; //进行搜索的关键字
    public String format = ""; //用来描述过滤铺种，多个之间采用英文逗号分隔
    
    public MediaFilter() {}
    
    public MediaFilter(String data) {
    	// Parses into a temporary instance and copies its four fields, because a constructor
    	// cannot replace this.
    	MediaFilter filter =  JSON.parseObject(data,new TypeReference<MediaFilter>() {});
    	this.type = filter.type;
    	this.sort = filter.sort;
    	this.keyWord = filter.keyWord;
    	this.format = filter.format;
    }
    
    @Override
    public String toString() {
    	JSONObject t_json = new JSONObject();
    	// Uses the same four key names that the parsing constructor reads back.
    	t_json.put("type", this.type);
    	t_json.put("sort", this.sort);
   	 	t_json.put("keyWord", this.keyWord);
   	 	t_json.put("format", this.format);
   	 	
   	 	return t_json.toJSONString();
    }
}
