/*
 * Carries product data returned by the store service. Image URLs are packed into one string,
 * joined by "||", and split back into an array when read.
 */
package com.obbetia.api.store;

/**
 * 商品信息，是getCommodityList，getCommodityDetail的返回对象
 * id:商品id
 * imgUrl:图片url地址，该url地址返回一个图片文件
 * 在getCommodityList中，该对象只返回imgUrl的第一张图
 * 在getCommodityDetail中，该对象返回该商品所有图的url地址列表，通过getImgUrl()得到列表
 * currentPrice：当前使用价格
 * originalPrice：折扣前的原价
 * score：评分，均分（User产生的总分/总评价人数）。若无人评价时，为0
 * sellCount：销售量
 */
public class Commodity {
	public int id;
	public String name;  //商品名称
	/**
	 * Starts empty so that the first addImgUrl stores its URL bare instead of prefixing a
	 * separator.
	 */
	private String imgUrl=""; //||分隔商品图
	public String currentPrice;
	public String originalPrice;
	public String description;  //商品描述
	public float score;
	public int sellCount;
	public String cgid; //商品种类id ,'1.2.3'
	
	public String[] getImgUrl(){
		// The regex escapes each pipe; with no images added, split on "" yields one empty entry,
		// not an empty array.
		return imgUrl.split("\\|\\|");
	}
	public void addImgUrl(String url){
		// Example: adding "a.jpg" then "b.jpg" gives "a.jpg||b.jpg".
		if(imgUrl.equals(""))
			imgUrl=url;
		else
			imgUrl+="||"+url;
	}
}
