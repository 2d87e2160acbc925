/*
 * Holds account binding and unbinding methods keyed by local user, cooperation and partner ids;
 * both return true.
 */
package com.obbetia.api.user;

/**
 * 关于绑定的相关函数
 *
 */
public class Binding {
	/**
	 * 账户绑定
	 */
	public Boolean AccountBinding(int pLocaluserid,int pCooperationid,String pCoouserid,String pToken,int pEnforce){
		return true;
	}
	
	/**
	 * 解除账户帮定
	 */
	public Boolean UnAccountBinding(int pLocaluserid,int pCooperationid,String pCoouserid){
		return true;
	}
}
