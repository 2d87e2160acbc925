package com.obbetia.api.store;

/**
 * 递送地址
 * uid:用户id,
 * name:递送人姓名
 * tel:递送人电话
 * address:递送地址
 */
public class UserDeliveryInfo {
	public int id;
	public int uid;
	/**
	 * commitOrder sends name, tel and address joined with ||; id and uid are not sent.
	 */
	public String name;
	public String tel;
	public String address;
}
