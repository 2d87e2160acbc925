/*
 * Loads desktop apps for a user and platform from the remote DestopApp client and hands them to a
 * desktop visualizer. init creates the client, registers this controller as its async listener and
 * asks for the app count; replies arrive in onCallbackMainThread, chosen by function name. A
 * positive count fetches page 0, sized to the smaller of the count and pageSize, so setPageSize
 * must be called before init. Folder listings follow the same count-then-page path once
 * setFolderId sets an id other than -1.
 */
package com.obbetia.mobileui.destop;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.ValueUIData;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.destop.DestopApp;

public class DesktopController extends Controller{
	public interface IDesktopVisualizer extends IVisualizer{
		public void onCountBack(int count);
		public void onContentGeted(ListUIData<ItemDestopUIData>apps);
		public void onAppInserted();
		public void onAppDeleted();
		public void onFolderAppCountBack(int count);
		public void onFolderAppGeted(ListUIData<ItemDestopUIData>contents);
	}
	private int u_id=0;
	private String platform="";
	private DestopApp desktop = null;
	private ListUIData<ItemDestopUIData> appList = null;
	private int pageSize = 0;
	private boolean isFirstTime =true;
	/**
	 * -1 means no folder is chosen; both folder requests are skipped until setFolderId sets
	 * another id.
	 */
	private int folder_id = -1;
	public DesktopController(IVisualizer v,int u_id,String platform){
		super(v);
		this.u_id=u_id;
		this.platform=platform;
	}
	private IDesktopVisualizer getVisulalizer(){
		return visualizer==null?null:(IDesktopVisualizer)visualizer;
	}
	public void setPageSize(int page_size){
		this.pageSize = page_size;
	}
	@Override
	public void init() {
		this.desktop = new DestopApp();
		desktop.setAsyncCallbackListener(this);
		desktop.get_destop_app_line_number_2(u_id, platform);
	}
	/**
	 * Requires init to have run, since the client is created there.
	 */
	public void getContentOfPage(int page_size,int page_index){
		desktop.get_destop_app_2(u_id, platform, page_size, page_index);
	}
	public void insertApp(int ap_id,int pageIndex){
		
	}
	public void deleteApp(int ap_id,int pageIndex){
		
	}
	public void setFolderId(int folder_id){
		this.folder_id = folder_id;
	}
	public void getFolderAppCount(){
		if(desktop!=null&&this.folder_id!=-1){
			desktop.get_destop_folder_app_line_number_2(u_id, this.folder_id, platform);
		}
	}
	public void getFolderApp(int page_size,int page_index){
		if(desktop!=null&&this.folder_id!=-1){
			desktop.get_destop_folder_app_2(u_id, this.folder_id, platform, page_size, page_index);
		}
	}
	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		String funcName = result.funcName;
		
		if (funcName.equals("get_destop_app_line_number_2")) {
			ValueUIData v = new ValueUIData(result.value.toInt());
			getVisulalizer().onCountBack(v.toInt());
			if(v.toInt()>0){
				// Example: a count of 7 with pageSize 10 fetches 7 items; a count of 25 fetches
				// 10.
				if(v.toInt()<this.pageSize){
					getContentOfPage(v.toInt(),0);
				}else{
					getContentOfPage(this.pageSize, 0);
				}
					
			}
		}
		if(funcName.equals("get_destop_app_2")){
			this.appList = new ListUIData<ItemDestopUIData>(ItemDestopUIData.EmtpyItemToClone).importDataFrom(result);
			// Only the first desktop page goes to onInited; later pages go to onContentGeted.
			if(isFirstTime){
				getVisulalizer().onInited(this.appList);
				isFirstTime = false;
			}else{
				getVisulalizer().onContentGeted(appList);
			}
		}
		
		if(funcName.equals("get_destop_folder_app_line_number_2")){
			ValueUIData v = new ValueUIData(result.value.toInt());
			getVisulalizer().onFolderAppCountBack(v.toInt());
			if(v.toInt()>0){
				if(v.toInt()<this.pageSize){
					getFolderApp(v.toInt(),0);
				}else{
					getFolderApp(this.pageSize, 0);
				}
					
			}
		}
		
		if(funcName.equals("get_destop_folder_app_2")){
			// Folder pages replace the same appList field that desktop pages use.
			this.appList = new ListUIData<ItemDestopUIData>(ItemDestopUIData.EmtpyItemToClone).importDataFrom(result);
			getVisulalizer().onFolderAppGeted(appList);
		}
	}

	@Override
	public void uninit() {
		
	}

}
