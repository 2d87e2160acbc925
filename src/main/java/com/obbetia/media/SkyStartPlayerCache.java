/*
 * Keeps one object per player type in a map, reached through a shared instance that is created on
 * first use. put replaces any earlier value for that type, get returns null for a type never put,
 * and directly constructed instances hold separate maps.
 */
package com.obbetia.media;

import java.util.HashMap;

public class SkyStartPlayerCache {
	public enum PLAYER_TYPE {
		VIDEO, MUSIC, RADIO, PICTURE, APP,NEWS, WEBSITE, ACTION,
	}

	private HashMap<SkyStartPlayerCache.PLAYER_TYPE, Object> cache;
	private static SkyStartPlayerCache instance = null;

	public static SkyStartPlayerCache getInstance() {
		if (instance == null) {
			instance = new SkyStartPlayerCache();
		}
		return instance;
	}

	public SkyStartPlayerCache() {
		cache = new HashMap<PLAYER_TYPE, Object>();
	}

	public void put(PLAYER_TYPE type, Object data) {

		if (cache.containsKey(type)) {
			cache.remove(type);
		}
		cache.put(type, data);
	}

	public Object get(PLAYER_TYPE type) {
		return cache.get(type);
	}
}
