/*
 * Loads and updates one member's profile through a User service object created on first call and
 * bound to this controller. get_user_info results arrive as a list of ItemSNSUIData and
 * update_user results as a ValueUIData, each passed to the matching MemberInfoEditVisualizer
 * method.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class MemberInfoEditController extends Controller {
	private User u = null;

	public MemberInfoEditController(IVisualizer visualizer) {
		super(visualizer);
	}

	private MemberInfoEditVisualizer getVisualizer() {
		return (visualizer == null) ? null
				: ((MemberInfoEditVisualizer) visualizer);
	}

	public void init() {

	}

	public void getMemberInfo(int u_id) {
		if (u == null) {
			u = new User(this);
		}
		// The member's data comes back later through the get_user_info branch of
		// onCallbackMainThread, not from this call.
		u.get_user_info(u_id);
	}

	public void updateMemberInfo(int u_id, String u_name, String u_nickname,
			String u_password, String u_icon, String u_birthday, int u_sex,
			String u_realname, int u_auto_login) {
		if (u == null) {
			u = new User(this);
		}
		// Forwards all nine fields unchanged, unlike FamilyInfoEditController, which fills
		// password, birthday, sex, realname and auto-login with fixed values.
		u.update_user(u_id, u_name, u_nickname, u_password, u_icon, u_birthday,
				u_sex, u_realname, u_auto_login);
	}

	public void uninit() {

	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		String funcName = result.funcName;
		if (funcName.equals("get_user_info")) {
			// Uses the shared empty ItemSNSUIData template as the item prototype, so the
			// visualizer receives a list even when the result describes a single user.
			getVisualizer().onGetMemberInfo(
					new ListUIData<ItemSNSUIData>(ItemSNSUIData.EmtpyItemToClone)
							.importDataFrom(result));
		}
		if (funcName.equals("update_user")) {
			getVisualizer().onMemberUpdated(
					new ValueUIData(result.value.toInt()));
		}
	}

	public interface MemberInfoEditVisualizer extends IVisualizer {
		void onGetMemberInfo(ListUIData<ItemSNSUIData> member);

		void onMemberUpdated(ValueUIData result);
	}

}
