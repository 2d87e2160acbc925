/*
 * Lists family members and sends delivery news, optionally also publishing it as news, for the
 * user and family ids fixed at construction. The SnsUser, User and Family service objects are all
 * created in the constructor and bound to this controller. This lets the request methods call them
 * without null checks. Results are routed by funcName to IKaraokeVisualizer, with the delivery
 * results read as ints.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;
import com.obbetia.webservice.sns.SnsUser;

public class KaraokeController extends Controller {
	private SnsUser snsUser = null;
	private User user = null;
	private Family family = null;
	private int f_id;
	private int u_id;

	public KaraokeController(IVisualizer visualizer, int u_id, int f_id) {
		super(visualizer);
		this.f_id = f_id;
		this.u_id = u_id;
		// The field initializers have just set these to null, so all three objects are always
		// created here.
		if (snsUser == null) {
			snsUser = new SnsUser(this);
		}
		if (user == null) {
			user = new User(this);
		}
		if (family == null) {
			family = new Family(this);
		}
	}

	private IKaraokeVisualizer getVisulalizer() {
		return (visualizer == null) ? null : ((IKaraokeVisualizer) visualizer);
	}

	public void init() {

	}

	public void getMember() {
		// Uses the family id fixed at construction, not one passed by the caller.
		family.get_members(f_id);
	}

	public void deliver(String u_ids, String dn_content, String dn_res_type,
			String dn_res, int dn_exist_thumbnail, String dn_expired_date,
			int direct_play) {
		// The sender is the stored u_id, and u_ids and the remaining arguments are passed through
		// unchanged.
		snsUser.add_delivery_news(u_id, u_ids, dn_content, dn_res_type, dn_res,
				dn_exist_thumbnail, dn_expired_date, direct_play);
	}

	public void deliverAndAddNews(String u_ids, String dn_content, String dn_res_type,
			String dn_res, int dn_exist_thumbnail, int dn_hide, int direct_play) {
		// Same sender as deliver, but takes dn_hide in place of an expiry date and goes through
		// add_news_and_deliver.
		snsUser.add_news_and_deliver(u_id, u_ids, dn_content, dn_res_type, dn_res,
				dn_exist_thumbnail, dn_hide, direct_play);
	}

	public void uninit() {

	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		String func = result.funcName;
		if (func.equals("get_members")) {
			ListUIData<ItemSNSUIData> dataList = new ListUIData<ItemSNSUIData>(
					ItemSNSUIData.EmtpyItemToClone).importDataFrom(result);
			getVisulalizer().onMemberGeted(dataList);
		}
		if (func.equals("add_delivery_news")) {
			ValueUIData v = new ValueUIData(result.value.toInt());
			// The int is wrapped in ValueUIData and read straight back, so the visualizer receives
			// the raw result value.
			getVisulalizer().onDelivered(v.toInt());
		}
		if (func.equals("add_news_and_deliver")) {
			ValueUIData v = new ValueUIData(result.value.toInt());
			getVisulalizer().onDeliverAndAddNews(v.toInt());
		}
	}

	public interface IKaraokeVisualizer extends IVisualizer {
		void onMemberGeted(ListUIData<ItemSNSUIData> member);

		void onDelivered(int number);
		void onDeliverAndAddNews(int result);
	}

}
