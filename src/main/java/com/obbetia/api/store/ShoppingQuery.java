/*
 * Exposes the store's remote functions as typed Java calls on top of RemoteClient. Each method
 * passes a remote function name and its arguments to callFunc, then reads the reply as a
 * DataTable, a typed list or an int. Lists of category ids are flattened to a comma-separated
 * string, and an empty string selects every category. Category rows are linked into a tree by
 * findParent, and order rows sharing an order id are merged into one Order. Any exception is
 * printed and turned into null for queries or 0 for actions. main runs each call once against the
 * live service after a login.
 */
package com.obbetia.api.store;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

import java.util.LinkedList;
import java.util.List;

public class ShoppingQuery extends RemoteClient {

	/**
	 * Namespace handed to the RemoteClient constructor; every callFunc in this class goes to this
	 * service.
	 */
	private static final String namespace = "http://obbetia.com/tvshopping/tvshoppingquery";

	public ShoppingQuery() {
		super(namespace, null);
	}

	/** 分页获取商品列表
	 * @param cgid 商品种类id，可多个
	 * @param pageSize 每页显示商品个数
	 * @param pageIndex 页码，0开始
	 * @return 商品列表,出错时为null
	 */
	public List<Commodity> getCommodityList(int[] cgid,int pageSize, int pageIndex){
		// Example: {1,2,3} builds "1,2,3," and the substring drops the trailing comma to give
		// "1,2,3"; null or an empty array sends "".
		String cgids=""; //id1,id2,id3..
		if(cgid!=null && cgid.length>0){  //null时，选择所有种类
			for(int i:cgid)
				cgids+=i+",";
			cgids=cgids.substring(0, cgids.length()-1);
		}
		try {
			List<Commodity> list=new LinkedList<Commodity>();
			// Each row becomes one Commodity filled field by field; the list view carries a single
			// image URL per product.
			DataTable dt = callFunc("getCommodityList",cgids, pageSize, pageIndex).toDataTable();
			for (int i = 0; i < dt.getRowCount(); i++) {
				Commodity com = new Commodity();
				com.id=dt.getIntData(i, "id");
				com.name=dt.getStringData(i, "name");
				com.addImgUrl(dt.getStringData(i, "imgUrl"));
				com.currentPrice = dt.getStringData(i, "currentPrice");
				com.originalPrice=dt.getStringData(i, "originalPrice");
				// A null or non-numeric score makes parseFloat throw, so the catch returns null
				// for the whole page instead of skipping that row.
				com.score=Float.parseFloat(dt.getStringData(i, "score"));
				com.sellCount=dt.getIntData(i, "sellCount");
				list.add(com);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception in the try block.
		return null;
	}
	
	/** 通过商品id，得到该商品的详细信息
	 * @param comid 商品id
	 * @return Commodity，出错时返回null
	 */
	public Commodity getCommodityDetail(int comid){
		try {
			// An empty reply makes get(0) throw, which the catch turns into a null result.
			return callFunc("getCommodityDetail",comid).toList(Commodity.class).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 商品种类，树形图。
	 * @param cgid  商品种类id，可多个
	 * @return 商品种类
	 */
	public List<Category> getCategory(int[] cgid){
		// Same comma join as getCommodityList; an empty string asks for all categories.
		String cgids=""; 
		if(cgid!=null && cgid.length>0){  //null时，选择所有种类
			for(int i:cgid)
				cgids+=i+",";
			cgids=cgids.substring(0, cgids.length()-1);
		}
		// Holds only root nodes; deeper nodes are reached through childCategory.
		List<Category> catelist=new LinkedList<Category>();
		try {
			DataTable dt=callFunc("getCategory",cgids).toDataTable();
			for(int i=0;i< dt.getRowCount();i++){
				Category cate=new Category();
				cate.id=dt.getStringData(i, "id");
				cate.name=dt.getStringData(i, "name");
				cate.parent=dt.getStringData(i, "parent");
				cate.commodity_count=dt.getIntData(i, "commodity_count");
				// The child list must exist before the node is linked, so that later rows can
				// attach beneath it.
				cate.childCategory= new LinkedList<Category>();
				// Rows are linked in arrival order, so a row whose parent has not yet arrived
				// becomes a root. Example: "1" with no matching parent becomes a root, then "1.2"
				// with parent "1" is attached under it.
				if(findParent(catelist,cate)){
					catelist.add(cate);
				}
			}
			return catelist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**在树中查找child的父节点，找到则把child加入其子节点
	 * @param list
	 * @param child
	 * @return 未找到父节点时为true
	 */
	private boolean findParent(List<Category> list, Category child) {
		boolean flag=true;
		// Scans each level from the last sibling to the first, so recently added branches are
		// checked first.
		for(int j = list.size()-1; j >=0; j--) {
			Category ca = list.get(j);
			if (ca.id.equals(child.parent)) {  //找到parent
				ca.childCategory.add(child);
				flag=false;
				break;
			}
			// Descends into this node's subtree; flag is overwritten on each sibling, so it stays
			// true only if every subtree missed.
			flag=findParent(ca.childCategory,child);
			if(!flag)
				break;
		}
		return flag;
	}

	/** 分页获取搜索的商品列表
	 * @param cgid 商品种类id，可多个
	 * @param pageSize 每页显示商品个数
	 * @param pageIndex 页码，0开始
	 * @return 商品列表,出错时为null
	 */
	public List<Commodity> searchCommodity(String key,int[] cgid,int pageSize, int pageIndex){
		// Same id join as getCommodityList; key is sent unchanged as the search text.
		String cgids=""; //id1,id2,id3..
		if(cgid!=null && cgid.length>0){  //null时，选择所有种类
			for(int i:cgid)
				cgids+=i+",";
			cgids=cgids.substring(0, cgids.length()-1);
		}
		try {
			// The reply is mapped by toList instead of being copied field by field.
			return callFunc("searchCommodity",key,cgids, pageSize, pageIndex).toList(Commodity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 分页获取相关推荐列表
	 * @param cgid 商品种类id
	 * @param comid 商品id
	 * @param pageSize 每页显示商品个数
	 * @param pageIndex 页码，0开始
	 * @return 商品列表
	 */
	public List<Commodity> getRelatedCommodity(int cgid,int comid,int pageSize,int pageIndex){
		try {
			List<Commodity> list=new LinkedList<Commodity>();
			// Rows are mapped exactly as in getCommodityList, including its score parsing.
			DataTable dt = callFunc("getRelatedCommodity",cgid,comid,pageSize,pageIndex).toDataTable();
			for (int i = 0; i < dt.getRowCount(); i++) {
				Commodity com = new Commodity();
				com.id=dt.getIntData(i, "id");
				com.name=dt.getStringData(i, "name");
				com.addImgUrl(dt.getStringData(i, "imgUrl"));
				com.currentPrice = dt.getStringData(i, "currentPrice");
				com.originalPrice=dt.getStringData(i, "originalPrice");
				com.score=Float.parseFloat(dt.getStringData(i, "score"));
				com.sellCount=dt.getIntData(i, "sellCount");
				list.add(com);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 增加商品到购物车，包括color,size
	 * @param commodityID 商品ID
	 * @param count 购买商品数量
	 * @param color 商品颜色 ,null为无
	 * @param size 商品大小 ,null为无
	 * @return -3 该用户不存在；-2 超出最大库存（购物车中已有同商品颜色大小的数量和添加的数量>最大库存）；-1 商品数量为0；0 失败; 1 成功
	 */
	public int addToShopCart(int commodityID,int count,String color,String size){
		try {
			// Returns the server's code unchanged; an exception also yields 0, so a call failure
			// looks the same as a refused add.
			return callFunc("addToShopCart", commodityID,count,color,size).toInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/** 从购物车中删除一种商品
	 * @param purchaseComid getShopCart所在循环中得到的购物车中商品id
	 */
	public int deleteFromShopCart(int purchaseComid){
		try {
			// purchaseComid is PurchaseCommodity.id from getShopCart, which holds the cart id, not
			// the product id.
			return callFunc("deleteFromShopCart",purchaseComid).toInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/** 得到购物车中的用户全部商品
	 * @return PurchaseCommodity
	 */
	public List<PurchaseCommodity> getShopCart(){	
		try {
			// Each row mixes product columns with cart columns, so it is split into a Commodity
			// and its wrapping PurchaseCommodity.
			DataTable dt=callFunc("getShopCart").toDataTable();
			List<PurchaseCommodity> list=new LinkedList<PurchaseCommodity>();
			for(int i=0;i<dt.getRowCount();i++){
				Commodity c=new Commodity();
				c.id=dt.getIntData(i, "id");
				c.name=dt.getStringData(i, "name");
				c.addImgUrl(dt.getStringData(i, "imgUrl"));
				c.originalPrice=dt.getStringData(i, "originalPrice");
				c.currentPrice=dt.getStringData(i, "currentPrice");
				c.description=dt.getStringData(i, "description");
				c.score=Float.parseFloat(dt.getStringData(i, "score"));
				c.sellCount=dt.getIntData(i, "sellCount");
				
				PurchaseCommodity com=new PurchaseCommodity();
				com.commodity=c;
				// "cartId" goes into the wrapper's id while "id" above is the product id;
				// deleteFromShopCart needs the cart id.
				com.id=dt.getIntData(i, "cartId");
				com.color=dt.getStringData(i, "color");
				com.size=dt.getStringData(i, "size");
				com.count=dt.getIntData(i, "count");
				list.add(com);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 得到该用户的地址集合
	 * @return UserDelivery
	 */
	public List<UserDeliveryInfo> getUserDeliveryInfo(){
		try {
			return callFunc("getUserDeliveryInfo").toList(UserDeliveryInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 将一个或多个商品提交到订单
	 * @param order 订单，包含商品列表和递送信息
	 * @return -2 库存不足；-1 商品数量为0；0 失败; 1 成功
	 */
	public int commitOrder(Order order){
		//////发送格式为 "comid=..||count=..||color=..||size=..&&comid=..."////////
		String delinfo="name="+order.delivery.name+"||tel="+order.delivery.tel+"||address="+order.delivery.address;
		// Example: items (1,3,blue,L) and (2,1,bluebe,XL) build
		// "&&comid=1||count=3||color=blue||size=L&&comid=2||count=1||color=bluebe||size=XL".
		String info="";
		for(PurchaseCommodity com:order.comlist){
			// Null color or size is concatenated as the text "null".
			info+="&&comid="+com.commodity.id+"||count="+com.count+"||color="+com.color+"||size="+com.size;
		}
		// Drops the leading "&&". With an empty comlist, info is "" and substring throws here,
		// outside the try, so the exception reaches the caller.
		info=info.substring(2,info.length());
		try {
			// Sends the item string first and the delivery string second; the returned code
			// follows the table in the javadoc, and 0 also covers an exception.
			return callFunc("commitOrder", info,delinfo).toInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 得到所有订单
	 */
	public List<Order> getOrders(){
		// Each reply row is one purchased item; items sharing an order id are merged into one
		// Order here.
		List<Order> orders=new LinkedList<Order>();
		try {
			DataTable dt=callFunc("getOrders").toDataTable();
			for(int i=0;i<dt.getRowCount();i++){
				Order order=new Order();
				List<PurchaseCommodity> comlist=new LinkedList<PurchaseCommodity>();
				order.comlist=comlist;
				
				PurchaseCommodity pCom=new PurchaseCommodity();
				Commodity com=new Commodity();
				pCom.commodity=com;
				// "pcomid" is the item's id within the order, while "id" below is the product id.
				pCom.id=dt.getIntData(i, "pcomid");
				pCom.commodity.id=dt.getIntData(i, "id");
				pCom.commodity.name=dt.getStringData(i, "name");
				pCom.commodity.addImgUrl(dt.getStringData(i, "imgUrl"));
				pCom.commodity.originalPrice=dt.getStringData(i, "originalPrice");
				pCom.commodity.currentPrice=dt.getStringData(i, "currentPrice");
				pCom.commodity.description=dt.getStringData(i, "description");
				pCom.commodity.score=Float.parseFloat(dt.getStringData(i, "score"));
				pCom.commodity.sellCount=dt.getIntData(i, "sellCount");
				pCom.count=dt.getIntData(i, "count");
				pCom.color=dt.getStringData(i, "color");
				pCom.size=dt.getStringData(i, "size");
				
				// Set before the search so the row can be matched against orders already
				// collected.
				order.id=dt.getIntData(i, "oid");
				///找到相同订单加入集合中
				int oindex=-1;
				// Linear search over the collected orders, so the total work grows with rows times
				// orders.
				for(int j=0;j<orders.size();j++){
					Order o=orders.get(j);
					if(o.id==order.id){
						oindex=j;
						break;
					}
				}
				// Example: rows with oid 7, 7 and 9 give two orders, the first holding two items.
				// The order time is read only from the first row of each order.
				if(oindex==-1){
					order.ordertime=dt.getStringData(i, "ordertime");
					order.comlist.add(pCom);
					orders.add(order);
				}else
					orders.get(oindex).comlist.add(pCom);
			}
			return orders;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 得到某商品评价列表
	 * @param comid 商品id
	 */
	public List<Evaluation> getEvaluation(int comid){
		try {
			// Rows map straight to Evaluation through toList.
			return callFunc("getEvaluation", comid).toList(Evaluation.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 增加用户评价
	 * @param commodityID 商品id
	 * @param evaluation 评价内容
	 * @param score 评价分数
	 * @return 0 不成功；1 成功
	 */
	public int addEvaluation(int commodityID,String evaluation,int score){
		try {
			// Returns 1 on success; 0 covers both a refused review and an exception.
			return callFunc("addEvaluation",commodityID,evaluation,score).toInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	
	
	/**
	 * Runs every remote call once against the live service and prints the results; each call
	 * depends on data already on the server.
	 */
	public static void main(String[] args)
	{
		System.out.println("Begin Test");
		
		// login
		User u=new User();
		// Logs in through User before any store call; the returned id is only printed.
		String uid=u.login("demo_user", "PASSWORD");
		System.out.println(uid);
		
		ShoppingQuery shop=new ShoppingQuery();
		
		System.out.println("getCommodityList:");
		// Asks for category 11, five products per page, first page.
		List<Commodity> goodss=shop.getCommodityList(new int[]{11}, 5, 0);
		if(goodss!=null){
			for(Commodity goods:goodss){
				System.out.println(goods.id+"|"+goods.name+"|"+goods.currentPrice+"|");
				
				for(String ue:goods.getImgUrl())
					System.out.println("img:::"+ue);
			}
		}
		
		System.out.println("getCommodityDetail:");
		Commodity goodas=shop.getCommodityDetail(1);
		// The detail result is used without a null check, so a failed call ends the run here.
		System.out.println(goodas.id+"|"+goodas.name+"|"+goodas.currentPrice+"|"+goodas.score+"|cgid="+goodas.cgid);
		for(String ue:goodas.getImgUrl())
			System.out.println("img:::"+ue);
		
		System.out.println("getCategory:");
		// null selects every category; only the first three tree levels are printed below.
		List<Category> cgList=shop.getCategory(null);
		if(cgList!=null){
			for(Category cg:cgList){
				System.out.println("num1::::"+cg.id+"|"+cg.name+"|"+cg.parent+"|"+cg.commodity_count);
				for(Category c:cg.childCategory){
					System.out.println("num2::::"+c.id+"|"+c.name+"|"+c.parent+"|"+c.commodity_count);
					for(Category s:c.childCategory){
						System.out.println("num3::::"+s.id+"|"+s.name+"|"+s.parent+"|"+s.commodity_count);					}
				}
			}
		}
		
		System.out.println("searchCommodity:");
		List<Commodity> goodssa=shop.searchCommodity("mk",new int[]{1,2}, 3, 0);
		if(goodssa!=null){
			for(Commodity goods:goodssa){
				System.out.println(goods.id+"|"+goods.name+"|"+goods.currentPrice);
			}
		}
		
		System.out.println("getRelatedCommodity:");
		// pageIndex 1 requests the second page, since paging starts at 0.
		List<Commodity> goodsss=shop.getRelatedCommodity(1,1, 5, 1);
		if(goodsss!=null){
			for(Commodity goods:goodsss){
				System.out.println(goods.id+"|"+goods.name+"|"+goods.currentPrice+"|");
			}
		}
		
		System.out.println("addToShopCart:");
		// Prints the add result code, from -3 to 1 as listed on addToShopCart.
		int d=shop.addToShopCart(2, 2, "粉色", "M");
		System.out.println(d);
		
		System.out.println("deleteFromShopCart:");
		// 6 is a cart id, as returned in PurchaseCommodity.id by getShopCart.
		int s=shop.deleteFromShopCart(6);
		System.out.println(s);
		
		System.out.println("getShopCart():");
		List<PurchaseCommodity> a=shop.getShopCart();
		if(a!=null){
			for(PurchaseCommodity goods:a)
				System.out.println(goods.id+"|"+goods.commodity.id+"|count="+goods.count+"|"+goods.color+"|"+goods.size);
		}
				
		System.out.println("getUserDeliveryInfo():");
		List<UserDeliveryInfo> ss1=shop.getUserDeliveryInfo();
		if(ss1!=null){
			for(UserDeliveryInfo goods:ss1){
				System.out.println(goods.name+"|"+goods.tel+"|"+goods.address);
			}
		}
		
		System.out.println("commitOrders():");
		// Builds a two-item order by hand; only product id, count, color and size are read by
		// commitOrder.
		List<PurchaseCommodity> comlist=new LinkedList<PurchaseCommodity>();
		PurchaseCommodity com=new PurchaseCommodity();
		Commodity c=new Commodity();
		com.commodity=c;
		com.commodity.id=1;
		com.color="blue";
		com.size="L";
		com.count=3;
		comlist.add(com);
		PurchaseCommodity com1=new PurchaseCommodity();
		Commodity c1=new Commodity();
		com1.commodity=c1;
		com1.commodity.id=2;
		com1.color="bluebe";
		com1.size="XL";
		com1.count=1;
		comlist.add(com1);
		Order order=new Order();
		order.comlist=comlist;
		order.delivery=new UserDeliveryInfo();
		order.delivery.name="test_recipient";
		order.delivery.tel="0000000000";
		order.delivery.address="测试地址";
		int sss=shop.commitOrder(order);
		System.out.println(sss);
		
		System.out.println("getOrders():");
		List<Order> aaa=shop.getOrders();
		if(aaa!=null){
			for(Order goods:aaa)
				System.out.println(goods.ordertime+"|"+goods.comlist.get(0).commodity.id+"|"+goods.comlist.get(0).color);
		}
		
		System.out.println("getEvaluation():");
		List<Evaluation> qq=shop.getEvaluation(1);
		if(qq!=null){
			for(Evaluation goods:qq)
				System.out.println(goods.comid+"|"+goods.committime+"|"+goods.content+"|"+goods.score);
		}
		
		System.out.println("addEvaluation():");
		// Submits a score of 3 for product 1 and prints 1 or 0.
		int ww=shop.addEvaluation(1, "okokokok", 3);
		System.out.println(ww);
		
		System.out.println("End Test");
	}
	
}
