/*
 * Requests delivery news for the user id fixed at construction and marks news as read, all through
 * one SnsUser created on first use and bound to this controller. Only get_delivery_news results
 * are handled. An error code above zero is printed, otherwise the result is converted to a
 * DataTable, kept in dataTable and handed to the visualizer.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.sns.SnsUser;

public class DeliveryController extends Controller {
	private SnsUser snsuser = null;
	private DataTable dataTable = null;
	private int u_id;
	
	public DeliveryController(IDeliveryControllerVisualizer visualizer, int u_id) {
		super(visualizer);
		this.u_id = u_id;
	}
	
	private IDeliveryControllerVisualizer getVisualizer() {
		return (visualizer == null) ? null : ((IDeliveryControllerVisualizer)visualizer);
	}

	@Override
	public void init() {
		
	}
	
	/**
	 * dn_type is chosen by the caller and passed through unchanged with the stored user id.
	 */
	public void getDeliveryNews(String dn_type){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.get_delivery_news(u_id, dn_type);
	}
	
	public void setDeliveryReaded(int dn_id){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.set_delivery_news_readed(dn_id);
	}
	
	/**
	 * The u_id parameter shadows the field, so this marks news read for whichever user id the
	 * caller passes, not necessarily the stored one.
	 */
	public void set_alldelivery_readed(int u_id){
		if(snsuser == null){
			snsuser = new SnsUser(this);
		}
		snsuser.set_all_delivery_news_readed(u_id);
	}

	@Override
	public void uninit() {
		
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		if(result.funcName.equals("get_delivery_news")){
			// Error codes of zero or below count as success and fall through to the DataTable
			// conversion.
			if(result.getErrorCode() > 0){
				System.out.println("DeliveryController get_delivery_news result.getErrorMessage() is "+result.getErrorMessage());
			}else{
				dataTable = result.value.toDataTable();
				getVisualizer().onGetDeliveryNews(dataTable);
			}
		}
	}
	
	public interface IDeliveryControllerVisualizer extends IVisualizer
	{
		void onGetDeliveryNews(DataTable deliveryNews);
	}
}
