/*
 * Handles family delivery news and the user's orders for the user id fixed at construction,
 * sending every request through one SnsUser created on first use and bound to this controller.
 * Order lists are fetched in two steps. A line-number call returns a count, and the callback then
 * issues get_user_order or get_all_user_order with that count and offset 0. The second result is
 * then passed to the visualizer. onCallbackMainThread dispatches on funcName: results with an
 * error code above zero are only logged, while successful ones reach the matching
 * IDeliveryOrderControllerVisualizer method.
 */
package com.obbetia.mobileui.sns;

import android.util.Log;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.sns.SnsUser;

public class DeliveryOrderController extends Controller {
	private SnsUser snsuser = null;
	private DataTable dataTable = null;
	/**
	 * User id used by every request here except setDeliveryReaded, setOrderReaded, deleteUserOrder
	 * and updateUserOrder, which take a record id instead.
	 */
	private int u_id;
	
	public DeliveryOrderController(IDeliveryOrderControllerVisualizer visualizer, int u_id) {
		super(visualizer);
		this.u_id = u_id;
	}
	
	private IDeliveryOrderControllerVisualizer getVisualizer() {
		return (visualizer == null) ? null : ((IDeliveryOrderControllerVisualizer)visualizer);
	}

	@Override
	public void init() {
		
	}
	
	/**
	 * Passes the fixed string "family" as dn_type, whereas DeliveryController lets its caller
	 * choose the type.
	 */
	public void getDeliveryNews(){//get family delivery
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_delivery_news(u_id, "family");
	}
	
	public void setDeliveryReaded(int dn_id){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.set_delivery_news_readed(dn_id);
	}
	
	/**
	 * Starts the two-step fetch: the get_user_order_line_number branch below turns the returned
	 * count into a get_user_order request.
	 */
	public void getOrderNews(){//获取点播订单数目，需要网络获取
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_user_order_line_number(u_id);
	}
	
	/**
	 * Same two-step pattern as getOrderNews, but continues through the
	 * get_all_user_order_line_number and get_all_user_order branches.
	 */
	public void getAllOrderNews(){//获取所有点播订单数目，需要网络获取
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_all_user_order_line_number(u_id);
	}
	
	public void setOrdersExpired(){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.set_expired_user_order_readed(u_id);
	}
	
	public void setOrderReaded(int od_id){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.set_user_order_readed(od_id);
	}
	
	public void deleteUserOrder(int od_id){//删除用户点播订单
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.delete_user_order(od_id);
	}
	
	public void updateUserOrder(int od_id, String od_command, String od_url, String od_info, String od_time){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.update_user_order(od_id, od_command, od_url, od_info, od_time);
		
	}
	
	public void getUserOderRestTime(){//获取点播订单剩余时间
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_user_order_rest_time(u_id);
	}
	
	@Override
	public void uninit() {
		
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		String func = result.funcName;
		if(func.equals("get_delivery_news")){
			if(result.getErrorCode() > 0){
				System.out.println("DeliveryController get_delivery_news result.getErrorMessage() is "+result.getErrorMessage());
			}else{
				dataTable = result.value.toDataTable();
				getVisualizer().onGetDeliveryNews(dataTable);
			}
		}
		if(func.equals("get_user_order_line_number")){
			if(result.getErrorCode() >0){
				System.out.println("DeliveryController get_user_order_line_number result.getErrorMessage() is "+result.getErrorMessage());
				
			}else {
				// The count is wrapped and read back as an int, then sent with offset 0, so a
				// returned count of 5 becomes get_user_order(u_id, 5, 0). snsuser is non-null here
				// because getOrderNews created it before sending the request.
				ValueUIData v = new ValueUIData(result.value.toInt());
				snsuser.get_user_order(u_id, v.toInt(), 0);
			}
		}
		if(func.equals("get_user_order")){
			// This branch reads the error code from result.value, while the line-number branches
			// read it from result itself.
			if(result.value.getErrorCode() > 0){
				System.out.println("OrderController get_user_order result.value.getErrorMessage is "
									+ result.value.getErrorMessage());
			}else{
				dataTable = result.value.toDataTable();
				getVisualizer().OnGetUserOrder(dataTable);
			}
		}
		
		if(func.equals("get_all_user_order_line_number")){
			if(result.getErrorCode() >0){
				System.out.println("DeliveryController get_all_user_order_line_number result.getErrorMessage() is "+result.getErrorMessage());
				
			}else {
				ValueUIData v = new ValueUIData(result.value.toInt());
				// Like the get_user_order step above: a count of 3 becomes
				// get_all_user_order(u_id, 3, 0).
				snsuser.get_all_user_order(u_id, v.toInt(), 0);
			}
		}
		if(func.equals("get_all_user_order")){
			if(result.value.getErrorCode() > 0){
				System.out.println("OrderController get_user_order result.value.getErrorMessage is "
									+ result.value.getErrorMessage());
			}else{
				dataTable = result.value.toDataTable();
				getVisualizer().OnGetAllUserOrder(dataTable);
			}
		}
		// Failures in this and the next two branches go to Android's verbose log under the tag
		// "abcd" instead of standard output.
		if(func.equals("delete_user_order")){
			if(result.getErrorCode() > 0){
				Log.v("abcd", "OrderController delete_user_order result.value.getErrorMessage is "
									+ result.value.getErrorMessage());
			}else {
				getVisualizer().onUserOrderDeleted(new ValueUIData(result.value.toInt()));
			}
			
		}
		if(func.equals("update_user_order")){
			if (result.getErrorCode() > 0) {
				Log.v("abcd", "OrderController update_user_order result.value.getErrorMessage is "
									+ result.value.getErrorMessage());
			}else{
				getVisualizer().onUserOrderUpdated(new ValueUIData(result.value.toInt()));
			}
		}
		if(func.equals("get_user_order_rest_time")){
			if (result.getErrorCode() > 0) {
				Log.v("abcd", "OrderController get_user_order_rest_time result.value.getErrorMessage is "
									+ result.value.getErrorMessage());
			}else{
				// The remaining time reaches the visualizer as a plain int, not wrapped in
				// ValueUIData.
				getVisualizer().onGetOrderRestTime(result.value.toInt());
			}
		}
	}
	
	/**
	 * The constructor takes this type, so the cast in getVisualizer always matches for instances
	 * built through it.
	 */
	public interface IDeliveryOrderControllerVisualizer extends IVisualizer
	{
		void onGetDeliveryNews(DataTable deliveryNews);
		void OnGetUserOrder(DataTable orders);
		void OnGetAllUserOrder(DataTable orders);
		void onUserOrderDeleted(ValueUIData result);
		void onUserOrderUpdated(ValueUIData result);
		void onGetOrderRestTime(int time);
	}
}
