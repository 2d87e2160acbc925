/*
 * Tracks asynchronous web-service calls per thread and runs them by reflection. addAsyncCall files
 * each call under its thread's id, and invoke, run on that thread, fetches the record, resolves
 * the class and method by name and argument types, caches both, and calls the method on the given
 * instance. onCallback passes the result and listener to the delegate, which must be set first,
 * then clears the record's thread, as cancelAsynCall also does.
 */
package com.obbetia.webservice.base.async;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class AsyncCallManager {
	private HashMap<String, Class> services = new HashMap<String, Class>();
	private HashMap<String, Method> methods = new HashMap<String, Method>();
	private HashMap<String, AsyncCallInfo> callInfos = new HashMap<String, AsyncCallInfo>();
	
	private IAsyncCallbackHandler delegate;
	private static AsyncCallManager instance = null;
	
	public void setDelegate(IAsyncCallbackHandler delegate) {
		this.delegate = delegate;
	}
	
	public static AsyncCallManager getGlobalInstance() {
		if (instance == null) {
			instance = new AsyncCallManager();
		}
		return instance;
	}
	
	/**
	 * private constructor, use getGlobalInstance()
	 */
	private AsyncCallManager() {
	}
	
	Object invoke(final String servicePath, final Object wsInstance) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		AsyncCallInfo info = this.getCurrentCallInfo();
		
		Class wsClass = this.services.get(servicePath);
		if (wsClass == null) {
			wsClass = Class.forName(servicePath);
			synchronized(this.services) {
				this.services.put(servicePath, wsClass);
			}
		}
		
		String methodPath = servicePath + "/" + info.methodName;
		Method method = methods.get(methodPath);
		if (method == null) {
			// Only Integer and Boolean are mapped back to primitives, so a Long argument matches a
			// Long parameter, not long; a null argument throws on getClass.
			int paramLen = info.params.length;
			Class[] cs = new Class[paramLen];
			for(int i=0;i<paramLen;i++){
				//由于java将基本类型作装箱处理，在使用getMethod方法时需要还原为基本类型
				cs[i]= getRealParamType(info.params[i].getClass());
			}
			method = wsClass.getMethod(info.methodName, cs);
		}
		
		Object result = null;
		if (method != null) {
			synchronized(methods) {
				methods.put(methodPath, method);
			}
			
			// Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
			result = method.invoke(wsInstance, info.params);
		}
		
		return result;
	}
	
	/*
	 * 还原java基本类型
	 */
	private Class getRealParamType(Class type){
		if(type.equals(Integer.class)){
			type=int.class;
		}else if(type.equals(Boolean.class)){
			type=boolean.class;
		}
		
		return type;
	}
	
	void addAsyncCall(final AsyncCallInfo call) {
		call.thread.getId();
		AsyncCallInfo callInfo;
		synchronized(this.callInfos) {
			// Keyed by the thread id as a string, so a second call on the same thread replaces the
			// first, and the replaced record's thread is then cleared.
			callInfo = this.callInfos.put(String.valueOf(call.thread.getId()), call);
		}
		if (callInfo != null && callInfo.thread != null) {
			callInfo.thread = null;
		}
	}
	
	int cancelAsynCall(long callId) {
		int result = 0;
		AsyncCallInfo callInfo = this.getCallInfo(String.valueOf(callId));
		if (callInfo != null) {
			callInfo.thread = null;
			result = 1;
		}
		
		return result;
	}
	
	private AsyncCallInfo getCallInfo(String callId) {
		synchronized(this.callInfos) {
			AsyncCallInfo info = this.callInfos.get(callId);
			return info;
		}
	}
	
	AsyncCallInfo getCurrentCallInfo() {
		return this.getCallInfo(String.valueOf(Thread.currentThread().getId()));
	}
	
	void onCallback(final Object data) throws Exception {
		// The thread id is narrowed to int to fit the handler's callId parameter.
		int callId = (int)Thread.currentThread().getId();
		AsyncCallInfo info = this.getCurrentCallInfo();
		if (info != null) {
			delegate.onCallbackLock(info.listener, callId, data);
			info.thread = null;
		}
	}
	
	/**
	 * Record for one call; a null thread marks it cancelled or finished, but nothing here removes
	 * the record from the map.
	 */
	class AsyncCallInfo {
		AsyncCallbackListener listener;
		Thread thread;
		String methodName = "";
		Object[] params = null;
		
		public AsyncCallInfo(AsyncCallbackListener listener, Thread thread, String methodName, Object[] params) {
			this.listener = listener;
			this.thread = thread;
			this.methodName = methodName;
			this.params = params;
		}
	}
}
