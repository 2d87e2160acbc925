package com.obbetia.api.store;

/**
 * 购买后的商品，一个对象是一种商品
 * id:在购买中对应的id号；
 * commodity:商品
 * color:商品颜色    ||分隔-null为无显示
 * size:商品大小    ||分隔-null为无显示
 */
public class PurchaseCommodity {
	public int id;    //在购物车中为cartID，在订单中为订单中商品的id
	public Commodity commodity;
	public String color;
	public String size;
	/**
	 * Quantity that commitOrder sends as count for each entry.
	 */
	public int count;
}
