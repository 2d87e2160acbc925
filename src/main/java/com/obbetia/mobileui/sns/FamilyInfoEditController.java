/*
 * Edits family information by updating a user record through a User object created on first call
 * and bound to this controller. The update_user result is then passed to the
 * FamilyInfoEditVisualizer as a ValueUIData.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class FamilyInfoEditController extends Controller {
	private Family f = null;
	private User u = null;

	public FamilyInfoEditController(IVisualizer visualizer) {
		super(visualizer);
	}

	private FamilyInfoEditVisualizer getVisualizer() {
		return (visualizer == null) ? null
				: ((FamilyInfoEditVisualizer) visualizer);
	}


	@Override
	public void init() {

	}

	public void updateFamilyInfo(int u_id, String u_name, String u_nickname,
			String u_icon) {
		// 修改家庭信息实际上就是修改author的信息
		if (f == null) {
			f = new Family(this);
		}
		if (u == null) {
			u = new User(this);
		}
		// Only id, name, nickname and icon come from the caller. Password, birthday and realname
		// are sent as empty strings, sex as -1 and auto-login as 1.
		u.update_user(u_id, u_name, u_nickname, "", u_icon, "", -1, "", 1);
	}

	@Override
	public void uninit() {

	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		// Any update_user result, including one carrying an error code, is passed on as an int
		// value.
		if (result.funcName.equals("update_user")) {
			getVisualizer().onFamilyUpdated(
					new ValueUIData(result.value.toInt()));
		}
	}

	public interface FamilyInfoEditVisualizer extends IVisualizer {
		void onFamilyUpdated(ValueUIData result);
	}

}
