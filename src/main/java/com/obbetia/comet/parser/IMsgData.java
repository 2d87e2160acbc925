/*
 * Base class for parsed push payloads. It holds the type and id that MsgParser stamps on each
 * payload, and a static user id set by ConnectClient.connect. setReaded sends the user id, type
 * and id to a lazily created shared PushApi.
 */
package com.obbetia.comet.parser;

import com.obbetia.api.push.PushApi;

import java.lang.reflect.Field;

public class IMsgData {
	public String type;
	public String id;
	
	private static int userId;
	private static PushApi pushApi;
	
	public static void setUser(int userId)
	{
		IMsgData.userId = userId;
	}
	
	private static PushApi mPushApi()
	{
		if(IMsgData.pushApi == null)
			IMsgData.pushApi = new PushApi();
		return IMsgData.pushApi;
	}
	
	public Boolean setReaded()
	{
		return mPushApi().setReaded(userId, this.id, this.type);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// getDeclaredFields covers only the runtime subclass, so the inherited type and id never
		// appear.
		for (Field field : getClass().getDeclaredFields()) {
			try {
				sb.append(field.getName()).append('=').append(field.get(this)).append(';');
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return "";
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return "";
			}
		}
		
		return sb.toString();
	}

}
