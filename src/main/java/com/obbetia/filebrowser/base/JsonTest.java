/*
 * Exercises fastjson: toString builds a JSON object by hand from the fields, and main parses a
 * hand-built JSON string into this class and prints fields.
 */
package com.obbetia.filebrowser.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonTest{
	
	 int id = 9527;
     String name = "zhouxingxing" ;
     List<String> list = new ArrayList<String>();
     Map<String,Object> map = new HashMap<String,Object>();
     String str1 = "";
     String str2 = "";
     String str3 = "";
     
     public JsonTest()
     {    	 
     }
     
     public JsonTest(String jsonStr)
     {
    	 Map<String,Object> jMap = JSON.parseObject(jsonStr, Map.class);
     }
     
     public  String ser(JsonTest json) {
    	 return JSON.toJSONString(this);
	}
     
     @Override
     public String toString() {
    	 JSONObject t_json = new JSONObject();
    	 t_json.put("id", this.id);
    	 t_json.put("name", this.name);
    	 t_json.put("list", this.list);
    	 t_json.put("map", this.map);
    	 
    	 // The three str fields are written only when non-empty, so a default instance omits them,
    	 // while id, name, list and map are always present.
    	 if(!str1.equals(""))t_json.put("str1", this.str1);
    	 if(!str2.equals(""))t_json.put("str2", this.str2);
    	 if(!str3.equals(""))t_json.put("str3", this.str3);
    	 return t_json.toJSONString();
     }
     
     
     public static void main(String[] args) {
		JSONObject object = new JSONObject();
		object.put("dd", "cccc");
		object.put("ee", 55);
		object.put("str1", true);
		System.out.println(object.toJSONString());
		
		// The anonymous TypeReference subclass carries JsonTest as the target type; the keys dd
		// and ee have no matching field in this class.
		JsonTest yy = (JsonTest)JSON.parseObject(object.toJSONString(),new TypeReference<JsonTest>() {});
		System.out.println(yy.str1);
		if(yy.str3.equals("")){
			System.out.println(yy.str3 + "\'" );
		}
		
	}
}
