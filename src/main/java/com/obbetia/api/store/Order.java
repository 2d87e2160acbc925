/*
 * Groups the purchased items of one order with its delivery details and time.
 */
package com.obbetia.api.store;

import java.util.List;

/**
 * getOrders()的返回对象
 * 订单对象，用来提交订单
 * delivery:订单递送信息，userdeliveryinfo中的一个对象
 */
public class Order {
	public int  id;
	public List<PurchaseCommodity> comlist;
	public UserDeliveryInfo delivery;
	public String ordertime;
}
