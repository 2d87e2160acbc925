/*
 * Calls the pay namespace's bind, unbind and payment functions for one device barcode. Each public
 * method first checks that the shared session is non-empty and the static barcode is set. If
 * either check fails it prints the reason and returns false or 0 without contacting the server;
 * otherwise it sends the barcode as the first argument.
 */
package com.obbetia.webservice.pay;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class PayService extends RemoteClient {

	
	public PayService() {
		super("http://obbetia.com/pay/payservice", null);
	}

	public PayService(IAsyncCallbackListener listener) {
		super("http://obbetia.com/pay/payservice", listener);
	}

	public PayService(String EntryPoint) {
		super(EntryPoint, "http://obbetia.com/pay/payservice", false);
	}
	
	/**
	 * Static, so one setBarcode call applies to every PayService instance until it is changed.
	 */
	private static String barcode;
	
	public static void setBarcode(String barcode) {
		PayService.barcode=barcode;
	}
	
	private static void checkBarcode() throws Exception {
		if(null==RemoteClient.session || RemoteClient.session.equals(""))
		throw new Exception("###Session is Required. Use RemoteClient.setSession(session) before request. Session can be got from userservice");
		if(null==barcode)
			throw new Exception("###Barcode must be setted before request webservice.");
	}
	
	public Boolean checkBind(){
		try{checkBarcode();}catch(Exception e){System.out.println(e.getMessage());return false;}
		return callFunc("checkBind",barcode).toBoolean();
	}
	
	
	/**
	 * Sends the remote function userRegister, not bindAccount; 0 is also returned for a failed
	 * precondition.
	 */
	public int bindAccount(String phoneNumber){
		try{checkBarcode();}catch(Exception e){System.out.println(e.getMessage());return 0;}
		return callFunc("userRegister",barcode,phoneNumber).toInt();
	}
	
	public Boolean unbindAccount(){
		try{checkBarcode();}catch(Exception e){System.out.println(e.getMessage());return false;}
		return callFunc("unbindAccount",barcode).toBoolean();
	}
	
	public int pay(String customerNumber,String mobileNumber,String requestId,float amount,String productName,String productDesc){
		try{checkBarcode();}catch(Exception e){System.out.println(e.getMessage());return 0;}
		return callFunc("pay",barcode,customerNumber,mobileNumber,requestId,amount,productName,productDesc).toInt();
	}
	
	/**
	 * setBarcode runs before checkBind, which would otherwise print the barcode error and return
	 * false without a request.
	 */
	public static void main(String[] args){
		User u0 = new User();
		System.out.println(u0.login("demo_user", "demo_password"));
		PayService payer = new PayService(EntryPoint.getEntryPoint("203.0.113.10"));
		setBarcode("42E800A-S000059-Z120321-00000");
		System.out.println("checkBind Result: "+payer.checkBind());
	}

}
