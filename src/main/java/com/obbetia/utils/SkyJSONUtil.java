/*
 * Turns objects into JSON text and back through fastjson, reached through one shared instance,
 * with a single-object and a list form for parsing.
 */
package com.obbetia.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * The one JSON codec of the framework, over fastjson.
 */
public class SkyJSONUtil {
	/**
	 * Created when the class loads. The methods keep no state of their own, because each one hands
	 * its work to fastjson's static JSON methods.
	 */
	private static SkyJSONUtil instance = new SkyJSONUtil();

	public static SkyJSONUtil getInstance() {
		return instance;
	}

	public String compile(Object obj) {
		return JSON.toJSONString(obj);
	}

	public <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public <T> T parseObject(String json, TypeReference<T> type) {
		return JSON.parseObject(json, type);
	}

	public <T> List<T> parseArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
