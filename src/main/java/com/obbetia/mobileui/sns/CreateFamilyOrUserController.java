/*
 * Sends family-creation, member-creation and default-user requests through Family and User service
 * objects that are created on first use and bound to this controller. Each public method returns
 * nothing. Its outcome is handled later in onCallbackMainThread, which matches result.funcName and
 * calls the matching ICreateFamilyVisualizer method.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class CreateFamilyOrUserController extends Controller {
	private Family f = null;
	private User u= null;

	public CreateFamilyOrUserController(IVisualizer visualizer) {
		super(visualizer);
	}
	
	/**
	 * Casts the visualizer given to the constructor, so that object must implement
	 * ICreateFamilyVisualizer or the cast throws ClassCastException.
	 */
	private ICreateFamilyVisualizer getVisualizer() {
		return (visualizer == null) ? null : ((ICreateFamilyVisualizer)visualizer);
	}

	public void createFamily(String mac, String f_name, String f_icon){
		if (f == null) {
			f = new Family(this);
		}
		f.add_family(mac, f_name, f_icon);
	}
	
	/**
	 * Reuses the Family object rather than User, because adding a member goes through
	 * Family.add_member with the target family id.
	 */
	public void createUser(int family_id, String u_name, String u_icon){
		if (f == null) {
			f = new Family(this);
		}
		f.add_member(family_id, u_name, u_icon);
	}
	
	public void getDefaultUser(){
		if(u == null){
			u = new User(this);
		}
		u.get_default_user();
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void uninit() {
		
	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		String funcName = result.funcName;
		if(funcName.equals("get_default_user")){
			// Passes the shared empty ItemSNSUIData template to ListUIData as its item prototype,
			// then fills the list from the result.
			getVisualizer().onGetDefaultUserInfo(new ListUIData<ItemSNSUIData>(ItemSNSUIData.EmtpyItemToClone).importDataFrom(result));
		}
		if(funcName.equals("add_family")){
			// The new family's result value is read as an int and wrapped in ValueUIData for the
			// visualizer.
			getVisualizer().onFamilyCreated(new ValueUIData(result.value.toInt()));
		}
		if(funcName.equals("add_member")){
			getVisualizer().onUserCreated(new ValueUIData(result.value.toInt()));
		}
	}
	
	public interface ICreateFamilyVisualizer extends IVisualizer
	{
		void onGetDefaultUserInfo(ListUIData<ItemSNSUIData> defaultUserInfo);
		void onFamilyCreated(ValueUIData result);
		void onUserCreated(ValueUIData result);
	}

}
