/*
 * Manages a user's orders and news posts for a UI. Each request method creates an SnsUser bound to
 * this controller if there is none, then issues a remote call for u_id. onCallbackMainThread
 * routes each result to the visualizer by its function name. Count calls chain into fetches: a
 * get_user_order_line_number count becomes the row count of one get_user_order call at index 0. A
 * get_all_user_order_line_number count is reported through onCountBack and then drives a
 * first-page get_all_user_order request, capped at pageSize. publishNews and _publishNews use
 * snsuser without creating it, so init or another request method must run first.
 */
package com.obbetia.mobileui.sns;

import android.util.Log;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.sns.SnsUser;

public class SpaceOrderController extends Controller{
	public static interface IOrderControllerVisualizer extends IVisualizer{
		void OnGetUserOrder(DataTable dt);
		void OnGetAllUserOrder(ListUIData<ItemSNSUIData> orders);
		void onUserOrderDeleted(ValueUIData ret);
		void onUserOrderUpdated(ValueUIData ret);
		void onCountBack(int OrderCount);
		void onGetOrderRestTime(int Time);
		void onPublished(int ret);
	}
	
	/**
	 * Narrows the base-class visualizer to this controller's callback interface, and returns null
	 * when no visualizer is set.
	 */
	private IOrderControllerVisualizer getVisualizer(){
		return visualizer == null ? null : (IOrderControllerVisualizer)visualizer;
	}
	
	/**
	 * Caps the first page fetched after an all-orders count. It stays 0 until setPageSize is
	 * called.
	 */
	private int pageSize;
	private SnsUser snsuser = null;
	private int newsIndex = 0;
	/**
	 * Last table delivered by get_user_order, kept after it is passed to the visualizer.
	 */
	private DataTable dataTable = null;
	private ListUIData<ItemSNSUIData> dataList = null;
	private int u_id;
	
	public SpaceOrderController(IOrderControllerVisualizer visualizer,int u_id) {
		super(visualizer);
		this.u_id = u_id;
	}

	/**
	 * Starts the all-orders count, whose callback reports the total and then loads the first page.
	 */
	@Override
	public void init() {
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_all_user_order_line_number(u_id);
	}
	
	public void setPageSize(int ps){
		this.pageSize = ps;
	}
	
	public void getOrderNews(){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		// The callback turns this count into a single get_user_order request for that many rows,
		// so all of the user's orders come back in one page.
		snsuser.get_user_order_line_number(u_id);
	}
	
	public void getAllOrderNews(){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_all_user_order_line_number(u_id);
	}
	
	public void getContentOfPage(int page_size,int page_index){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_all_user_order(u_id, page_size, page_index);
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
	
	public void deleteUserOrder(int od_id){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.delete_user_order(od_id);
	}
	
	public void updateUserOrder(int od_id, String command, String url, String info,String time){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.update_user_order(od_id, command, url, info, time);
	}
	
	public void getUserOderRestTime(){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_user_order_rest_time(u_id);
	}
	
	@Override
	public void uninit() {		
	}
	
	public void publishNews(String insertvalue){
		// Posts text news with fixed type "txt", an empty third argument and 0. snsuser must
		// already exist.
		snsuser.add_news(u_id , insertvalue,"txt","",0);
	}
	
	public void _publishNews(String insertvalue,int privacy){
		snsuser.add_news_2(u_id , insertvalue,"txt","",0,privacy);
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		// The branches are separate ifs keyed on the remote function name. A result whose name
		// matches none of them is ignored.
		String func = result.funcName;
		if(func.equals("get_user_order_line_number")){
			// A positive error code is only printed, so the visualizer gets no callback for a
			// failed count.
			if(result.getErrorCode() > 0){
				System.out.println("DeliveryController get_user_order_line_number result.getErrorMessage() is " + result.getErrorMessage());
			}else{
				ValueUIData v = new ValueUIData(result.value.toInt());
				snsuser.get_user_order(u_id, v.toInt(), 0);
			}
		}
		if(func.equals("get_user_order")){
			// The fetch branches test the error code on result.value, while the count and update
			// branches test it on result itself.
			if(result.value.getErrorCode() > 0){
				System.out.println("OrderController get_user_order result.value.getErrorMessage is " + result.value.getErrorMessage());
			}else{
				dataTable = result.value.toDataTable();
				this.getVisualizer().OnGetUserOrder(dataTable);
			}
		}
		if(func.equals("get_all_user_order_line_number")){
			if(result.getErrorCode() > 0){
				System.out.println("DeliveryController get_all_user_order_line_number result.getErrorMessage() is " + result.getErrorMessage());
			}else{
				ValueUIData v = new ValueUIData(result.value.toInt());
				getVisualizer().onCountBack(v.toInt());
				// A count of 0 requests nothing. For example, with pageSize 20 a count of 7 asks
				// for (7, 0) and a count of 50 asks for (20, 0).
				if(v.toInt() != 0){
					if(v.toInt() < pageSize){
						getContentOfPage(v.toInt(), 0);
					}else{
						getContentOfPage(pageSize, 0);
					}
				}
			}
		}
		if(func.equals("get_all_user_order")){
			if(result.value.getErrorCode() > 0){
				System.out.println("OrderController get_user_order result.value.getErrorMessage is " + result.value.getErrorMessage());
			}else{
				// Builds the list from the raw result, using ItemSNSUIData.EmtpyItemToClone as the
				// item template.
				dataList = new ListUIData<ItemSNSUIData>(ItemSNSUIData.EmtpyItemToClone).importDataFrom(result);
				this.getVisualizer().OnGetAllUserOrder(dataList);
			}
		}
		if(func.equals("delete_user_order")){
			if(result.getErrorCode() > 0){
				Log.v("abcd","OrderController delete_user_order result.value.getErrorMessage is " + result.value.getErrorMessage());
			}else{
				this.getVisualizer().onUserOrderDeleted(new ValueUIData(result.value.toInt()));
			}
		}
		if(func.equals("update_user_order")){
			if(result.getErrorCode() > 0){
				Log.v("abcd","OrderController update_user_order result.value.getErrorMessage is " + result.value.getErrorMessage());
			}else{
				this.getVisualizer().onUserOrderUpdated(new ValueUIData(result.value.toInt()));
			}
		}
		if(func.equals("get_user_order_rest_time")){
			if(result.getErrorCode() > 0){
				Log.v("abcd","OrderController get_user_order_rest_time result.value.getErrorMessage is " + result.value.getErrorMessage());
			}else{
				this.getVisualizer().onGetOrderRestTime(result.value.toInt());
			}
		}
		// Both publish variants pass the returned integer straight to onPublished, with no
		// error-code check.
		if(func.equals("add_news") || func.equals("add_news_2")){
			ValueUIData v = new ValueUIData(result.value.toInt());
			getVisualizer().onPublished(v.toInt());
		}
	}

}
