/*
 * Turns a SkyData message into the matching UIData object, using the string stored under the
 * "type" key to choose which class to build. getUIData reads that key, compares it in turn against
 * the constants in UIDataTypeDef, builds the first class whose constant matches, calls deSerialize
 * on it and returns it. A null input, a missing type and an unknown type all give null. The class
 * holds no state, so calls do not depend on one another or on their order.
 */
package com.obbetia.ui.skydata;

import android.util.Log;

import com.obbetia.framework.SkyData;

/**
 * A factory for creating UIData objects.
 */
public class UIDataFactory{
	
	/**
	 * Gets the UI data.
	 *
	 * @param data the data
	 * @return the UI data
	 */
	public static UIData getUIData(SkyData data) {
		// Stays null unless a branch below matches, so any type string not listed in the chain
		// falls through to the final return and the caller gets null.
		UIData result = null;
		// A null SkyData is rejected before any getString call, because every later step calls a
		// method on data and would throw a NullPointerException.
		if(data == null){
			return null;
		}
		
		// A missing type is logged and rejected here. Without this check the chain would still end
		// with null, because each test calls equals on a constant and passes it null, which gives
		// false. The only thing this check adds is the log line below.
		if(data.getString("type") == null) {
			// Logged at info level under the "test_data" tag, the same tag as the log of a type
			// that is present, so both cases can be filtered together.
			Log.i("test_data", "factory receive data, type = null !!!!!!!!!!");
			return null;
		}
		// The received type is logged before matching, so an unknown type still shows up in the
		// log even though the method then returns null without saying so.
		Log.i("test_data", "factory receive data, type = " + data.getString("type"));
		// Each test calls equals on the constant rather than on the type string, so a null string
		// could not throw here. The type is read again with getString in every test, so a string
		// that matches near the end of the chain costs one lookup per earlier test. Tests run top
		// to bottom and the first match wins. If two constants held the same string, only the
		// earlier branch would ever run.
		if (UIDataTypeDef.TYPE_MENU_COMPOSITE.equals(data.getString("type"))) {
			// Every branch follows the same three steps: build the object with the raw SkyData,
			// call deSerialize, then store it in result. The assignment compiles only because each
			// of these classes can be assigned to UIData.
			CompositeMenuData commenudata = new CompositeMenuData(data);
			// deSerialize runs before the object is handed back, so callers always get the object
			// after this call and never need to call it themselves.
			commenudata.deSerialize();
			result = commenudata;
		} else if (UIDataTypeDef.TYPE_MENU_SWITCH.equals(data.getString("type"))) {
			SwitchMenuData switchdata = new SwitchMenuData(data);
			switchdata.deSerialize();
			result = switchdata;
		} else if (UIDataTypeDef.TYPE_MENU_RANGE.equals(data.getString("type"))) {
			RangeMenuData rangedata = new RangeMenuData(data);
			rangedata.deSerialize();
			result = rangedata;
		} else if (UIDataTypeDef.TYPE_MENU_PICKER.equals(data.getString("type"))) {
			PickerMenuData pickmenudata = new PickerMenuData(data);
			pickmenudata.deSerialize();
			result = pickmenudata;
		}  else if (UIDataTypeDef.TYPE_MENU_DIALOG.equals(data.getString("type"))) {
			// The dialog type is mapped to RingBaseData rather than to a class of its own.
			// Changing the class here changes what every caller receives for that type.
			RingBaseData basedata = new RingBaseData(data);
			basedata.deSerialize();
			result = basedata;
		} else if (UIDataTypeDef.TYPE_MENU_CHANNALRANGE.equals(data.getString("type"))){
			// The type constant and the class keep their own spellings, ChannalRange and
			// ChannalRangeData. Any new code must use the same spellings to match.
			ChannalRangeData changerangedata = new ChannalRangeData(data);
			changerangedata.deSerialize();
			result = changerangedata;
		} else if (UIDataTypeDef.TYPE_INFOBAR_COMPOSITE.equals(data.getString("type"))){
			// The infobar composite type is kept apart from the menu composite type at the top of
			// the chain. They build different classes, CompositeInfoData and CompositeMenuData.
			CompositeInfoData infodata = new CompositeInfoData(data);
			infodata.deSerialize();
			result = infodata;
		}else if (UIDataTypeDef.TYPE_STATUS.equals(data.getString("type"))){
			// The status type builds StatusbarData. It is a different constant from
			// TYPE_LAUNCHER_STATUS_DATA further down, which builds StatusLauncherData.
			StatusbarData statusdata = new StatusbarData(data);
			statusdata.deSerialize();
			result = statusdata;
		} else if (UIDataTypeDef.TYPE_COUNTDOWN.equals(data.getString("type"))) {
			CountDownData countDownData = new CountDownData(data);
			countDownData.deSerialize();
			result = countDownData;
		} else if(UIDataTypeDef.TYPE_TOASTFOCUS.equals(data.getString("type"))) {
			// The toast-focus type builds ToastFocusData, even though the local variable is named
			// floatDialogData. The variable name has no effect on the result.
			ToastFocusData floatDialogData = new ToastFocusData(data);
			floatDialogData.deSerialize();
			result = floatDialogData;
		} else if(UIDataTypeDef.TYPE_LOADINGDIALOG.equals(data.getString("type"))) {
			LoadingViewData loadingViewData = new LoadingViewData(data);
			loadingViewData.deSerialize();
			result = loadingViewData;
		} else if(UIDataTypeDef.TYPE_TOAST.equals(data.getString("type"))) {
			ToastData toastData = new ToastData(data);
			toastData.deSerialize();
			result = toastData;
		} else if(UIDataTypeDef.TYPE_IPSETTING.equals(data.getString("type"))) {
			IPSettingData ipSettingData = new IPSettingData(data);
			ipSettingData.deSerialize();
			result = ipSettingData;
		} else if(UIDataTypeDef.TYPE_SHOW_NET_INFO.equals(data.getString("type"))) {
			ShowNetInfoData showNetInfoData = new ShowNetInfoData(data);
			showNetInfoData.deSerialize();
			result = showNetInfoData;
		} else if(UIDataTypeDef.TYPE_WIFISELECT.equals(data.getString("type"))) {
			WifiSelectData wifiData = new WifiSelectData(data);
			wifiData.deSerialize();
			result = wifiData;
		} else if(UIDataTypeDef.TYPE_WIFI_PWD.equals(data.getString("type"))) {
			WifiPwdData wifiPwdData = new WifiPwdData(data);
			wifiPwdData.deSerialize();
			result = wifiPwdData;
		} else if (UIDataTypeDef.TYPE_COMMON_PWD_DATA.equals(data.getString("type"))) {
		    CommonPwdData commonPwdData = new CommonPwdData(data);
		    commonPwdData.deSerialize();
		    result = commonPwdData;
		} else if (UIDataTypeDef.TYPE_BANNER.equals(data.getString("type"))) {
			// The banner branch keeps the same build, deSerialize and assign order as the others.
			// Only the local variable name differs.
			BannerData bennerdata = new BannerData(data);
			bennerdata.deSerialize();
			result = bennerdata;
		} else if(UIDataTypeDef.TYPE_PREVIEWBAR.equals(data.getString("type"))) {
			PreViewData previewData = new PreViewData(data);
			previewData.deSerialize();
			result = previewData;
		} else if (UIDataTypeDef.TYPE_WEBVIEW.equals(data.getString("type"))) {
			WebViewData webviewData = new WebViewData(data);
			webviewData.deSerialize();
			result = webviewData;
		} else if (UIDataTypeDef.TYPE_ROUNDPROGRESS.equals(data.getString("type"))) {
			RoundProgressData roundProgressData = new RoundProgressData(data);
			roundProgressData.deSerialize();
			result = roundProgressData;
		} else if (UIDataTypeDef.TYPE_NOSIGNAL.equals(data.getString("type"))) {
			NosignalData noSignalData = new NosignalData(data);
			noSignalData.deSerialize();
			result = noSignalData;
		} else if (UIDataTypeDef.TYPE_CHANNEL_INFO.equals(data.getString("type"))) {
			// The channel info and DTV channel info types are checked one after the other. Each
			// builds its own class, ChannelInfoData and DTVChannelInfoData.
			ChannelInfoData channelInfoData = new ChannelInfoData(data);
			channelInfoData.deSerialize();
			result = channelInfoData;
		} else if (UIDataTypeDef.TYPE_DTV_CHANNEL_INFO.equals(data.getString("type"))) {
			DTVChannelInfoData dtvChannelInfoData = new DTVChannelInfoData(data);
			dtvChannelInfoData.deSerialize();
			result = dtvChannelInfoData;
		} else if (UIDataTypeDef.TYPE_INFO_PUSH_DATA.equals(data.getString("type"))) {
			PushInfoData pushInfoData = new PushInfoData(data);
			pushInfoData.deSerialize();
			result = pushInfoData;
		} else if (UIDataTypeDef.TYPE_MINILOADING.equals(data.getString("type"))) {
			MiniLoadingData miniLoadingData = new MiniLoadingData(data);
			miniLoadingData.deSerialize();
			result = miniLoadingData;
		} else if (UIDataTypeDef.TYPE_FILE_LIST.equals(data.getString("type"))) {
			FileListData fileListData = new FileListData(data);
			fileListData.deSerialize();
			result = fileListData;
		} else if (UIDataTypeDef.TYPE_FILE_LIST_DETAIL.equals(data.getString("type"))){
			FileListDetailData fileListDetailData = new FileListDetailData(data);
			fileListDetailData.deSerialize();
			result = fileListDetailData;
		} else if (UIDataTypeDef.TYPE_SYSTEM_INFO.equals(data.getString("type"))){
			SystemInfoData systemInfoData = new SystemInfoData(data);
			systemInfoData.deSerialize();
			result = systemInfoData;
		} else if (UIDataTypeDef.TYPE_LOGIN_DATA.equals(data.getString("type"))){
			LoginData logindata = new LoginData(data);
			logindata.deSerialize();
			result = logindata;
		} else if (UIDataTypeDef.TYPE_PLAYSTATUS_DATA.equals(data.getString("type"))){
			PlayStatusData playstatusdata = new PlayStatusData(data);
			playstatusdata.deSerialize();
			result = playstatusdata;
		} else if (UIDataTypeDef.TYPE_SEARCHVIEW.equals(data.getString("type"))){
			SearchViewData searchdata = new SearchViewData(data);
			searchdata.deSerialize();
			result = searchdata;
		} else if(UIDataTypeDef.TYPE_INFOGROUP_VIEW.equals(data.getString("type"))){
			InfoGroupData infoGroupData = new InfoGroupData(data);
			infoGroupData.deSerialize();
			result = infoGroupData;
		} else if(UIDataTypeDef.TYPE_PREVIEW_INDEX.equals(data.getString("type"))){
			PreViewIndexData preindexdata = new PreViewIndexData(data);
			preindexdata.deSerialize();
			result = preindexdata;
		} else if(UIDataTypeDef.TYPE_MINI_TOAST.equals(data.getString("type"))){
			MiniToastData minitoastdata = new MiniToastData(data);
			minitoastdata.deSerialize();
			result = minitoastdata;
		} else if(UIDataTypeDef.TYPE_SHORTCUT_VOICE.equals(data.getString("type"))){
			ShortCutVoiceData shortcatvoicedata = new ShortCutVoiceData(data);
			shortcatvoicedata.deSerialize();
			result = shortcatvoicedata;
		} else if(UIDataTypeDef.TYPE_FILELIST_FILTER.equals(data.getString("type"))){
			FileListFilterData filefilterdata = new FileListFilterData(data);
			filefilterdata.deSerialize();
			result = filefilterdata;
		} else if(UIDataTypeDef.TYPE_WIFI_NAME_PWD.equals(data.getString("type"))){
			WifiNamePwdData wifiNamePwdData = new WifiNamePwdData(data);
			wifiNamePwdData.deSerialize();
			result = wifiNamePwdData;
		} else if (UIDataTypeDef.TYPE_LOCALNAME_DATA.equals(data.getString("type"))){
			LocalNameData localnameData = new LocalNameData(data);
			localnameData.deSerialize();
			result = localnameData;
		} else if (UIDataTypeDef.TYPE_RING_RIGHTVIEW.equals(data.getString("type"))){
			// The ring right-view type builds SkyRingRightData. It is one of several Sky-prefixed
			// classes that are built in this chain the same way as the rest.
			SkyRingRightData ringRightData = new SkyRingRightData(data);
			ringRightData.deSerialize();
			result = ringRightData;
		} else if (UIDataTypeDef.TYPE_MUTEBAR_VIEW.equals(data.getString("type"))){
			MuteBarData mutebarData = new MuteBarData(data);
			mutebarData.deSerialize();
			result = mutebarData;
		} else if (UIDataTypeDef.TYPE_TWO_DIMENTION_VIEW.equals(data.getString("type"))){
			TwoDimData twodimData = new TwoDimData(data);
			twodimData.deSerialize();
			result = twodimData;
		} else if (UIDataTypeDef.TYPE_SHARE_WEBVIEW.equals(data.getString("type"))){
			SkyShareWebData shareweb = new SkyShareWebData(data);
			shareweb.deSerialize();
			result = shareweb;
		} else if(UIDataTypeDef.TYPE_TVDLANPUSH_VIEW.equals(data.getString("type"))){
			DlanPushData dlanpushData = new DlanPushData(data);
			dlanpushData.deSerialize();
			result = dlanpushData;
		} else if(UIDataTypeDef.TYPE_TVPROGRAMORDER_DATA.equals(data.getString("type"))){
			TVProgramOrderData orderData = new TVProgramOrderData(data);
			orderData.deSerialize();
			result = orderData;
		} else if(UIDataTypeDef.TYPE_COMMON_WEBVIEW.equals(data.getString("type"))){
			SkyCommonWebData webData = new SkyCommonWebData(data);
			webData.deSerialize();
			result = webData;
		} else if(UIDataTypeDef.TYPE_FILELIST_EXCONTENTDATA.equals(data.getString("type"))){
			FileListExContentData excontentdata = new FileListExContentData(data);
			excontentdata.deSerialize();
			result = excontentdata;
		} else if(UIDataTypeDef.TYPE_USERSET_DATA.equals(data.getString("type"))){
			UserSetData userdata = new UserSetData(data);
			userdata.deSerialize();
			result = userdata;
		} else if(UIDataTypeDef.TYPE_USERBIND_DATA.equals(data.getString("type"))){
			UserBindData userbinddata = new UserBindData(data);
			userbinddata.deSerialize();
			result = userbinddata;
		} else if(UIDataTypeDef.TYPE_USERINFO_DATA.equals(data.getString("type"))){
			UserInfoData userinfodata = new UserInfoData(data);
			userinfodata.deSerialize();
			result = userinfodata;
		} else if(UIDataTypeDef.TYPE_USEREDIT_DATA.equals(data.getString("type"))){
			UserEditData usereditdata = new UserEditData(data);
			usereditdata.deSerialize();
			result = usereditdata;
		} else if(UIDataTypeDef.TYPE_USERSHARE_DATA.equals(data.getString("type"))){
			UserShareData usershare = new UserShareData(data);
			usershare.deSerialize();
			result =usershare;
		} else if(UIDataTypeDef.TYPE_BOTTOM_INFO_DATA.equals(data.getString("type"))){
			BottomInfoBarData bottominfodata = new BottomInfoBarData(data);
			bottominfodata.deSerialize();
			result = bottominfodata;
		} else if(UIDataTypeDef.TYPE_LAUNCHER_DATA.equals(data.getString("type"))){
			LauncherData launcherdata = new LauncherData(data);
			launcherdata.deSerialize();
			result = launcherdata;
		} else if(UIDataTypeDef.TYPE_LAUNCHER_COLLECTION.equals(data.getString("type"))||
				UIDataTypeDef.TYPE_LAUNCHER_ENTERTAINMENT.equals(data.getString("type"))||
				UIDataTypeDef.TYPE_LAUNCHER_HISTORY.equals(data.getString("type"))||
				UIDataTypeDef.TYPE_LAUNCHER_MESSAGE.equals(data.getString("type"))){
			// This is the only branch that accepts more than one type. The collection,
			// entertainment, history and message launcher types all build a LauncherGridData. The
			// object gets the same SkyData, so it can still read the exact type if it needs to
			// tell them apart.
			LauncherGridData launchergriddata = new LauncherGridData(data);
			launchergriddata.deSerialize();
			result = launchergriddata;
		} else if(UIDataTypeDef.TYPE_LAUNCHER_STATUS_DATA.equals(data.getString("type"))){
			// The launcher status type is tested after the grid branch. Since the first match
			// wins, it is only reached when none of the four grid constants matched the string.
			StatusLauncherData launcherstatusdata = new StatusLauncherData(data);
			launcherstatusdata.deSerialize();
			result = launcherstatusdata;
		} else if(UIDataTypeDef.TYPE_VOICE_VIEW_DATA.equals(data.getString("type"))){
			VoiceViewData voiceViewData = new VoiceViewData(data);
			voiceViewData.deSerialize();
			result = voiceViewData;
		} else if(UIDataTypeDef.TYPE_SIDE_KEY_TIP.equals(data.getString("type"))){
			SideKeyTipData sidekeytipdata = new SideKeyTipData(data);
			sidekeytipdata.deSerialize();
			result = sidekeytipdata;
		} else if(UIDataTypeDef.TYPE_UPGRADE_DIALOG_DATA.equals(data.getString("type"))){
			UpgradeData upgradedata = new UpgradeData(data);
			upgradedata.deSerialize();
			result = upgradedata;
		} else if(UIDataTypeDef.TYPE_WIFISETTING_DATA.equals(data.getString("type"))){
			WifiSettingData wifisettingdata = new WifiSettingData(data);
			wifisettingdata.deSerialize();
			result = wifisettingdata;
		} else if(UIDataTypeDef.TYPE_WIFISHOW_NET_INFO.equals(data.getString("type"))) {
			WifiShowNetInfoData wifiNetInfodata = new WifiShowNetInfoData(data);
			wifiNetInfodata.deSerialize();
			result = wifiNetInfodata;
		} else if(UIDataTypeDef.TYPE_CHILDREN_LOCK.equals(data.getString("type"))) {
			ChildrenLockData childrenlockdata = new ChildrenLockData(data);
			childrenlockdata.deSerialize();
			result = childrenlockdata;
		} else if(UIDataTypeDef.TYPE_SKY_BOTTOM_TIPS.equals(data.getString("type"))) {
			BottomTipsData bottomtips = new BottomTipsData(data);
			bottomtips.deSerialize();
			result = bottomtips;
		} else if(UIDataTypeDef.TYPE_DTV_CHANNEL_MANUAL_SEARCH.equals(data.getString("type"))) {
			DtvChannelManualSearchData channelmanualsearchdata = new DtvChannelManualSearchData(data);
			channelmanualsearchdata.deSerialize();
			result = channelmanualsearchdata;
		} else if(UIDataTypeDef.TYPE_CLOUDSHARE.equals(data.getString("type"))) {
			CloudShareData sharedata = new CloudShareData(data);
			sharedata.deSerialize();
			result = sharedata;
		} else if(UIDataTypeDef.TYPE_CLOUDREGIST.equals(data.getString("type"))) {
			CloudLoginData registdata = new CloudLoginData(data);
			registdata.deSerialize();
			result = registdata;
		} else if(UIDataTypeDef.TYPE_FILE_LIST_CONTENT_DETAIL.equals(data.getString("type"))) {
			FileListContentDetailData detaildata = new FileListContentDetailData(data);
			detaildata.deSerialize();
			result = detaildata;
		} else if(UIDataTypeDef.TYPE_ONLINE_CATEGORY.equals(data.getString("type"))) {
			OnlineCategoryData onlinecategorydata = new OnlineCategoryData(data);
			onlinecategorydata.deSerialize();
			result = onlinecategorydata;
		} else if(UIDataTypeDef.TYPE_ONLINE_MEDIA_ITEM.equals(data.getString("type"))) {
				// This branch is indented one level deeper than the others, but that has no
				// effect. It follows the same build, deSerialize and assign steps as the rest.
				OnlineMediaItemData onlinemediaitemdata = new OnlineMediaItemData(data);
				onlinemediaitemdata.deSerialize();
				result = onlinemediaitemdata;
		} else if(UIDataTypeDef.TYPE_ONLINE_HOT_MEDIA.equals(data.getString("type"))) {
			OnlineHotMediaData onlinehotmediadata = new OnlineHotMediaData(data);
			onlinehotmediadata.deSerialize();
			result = onlinehotmediadata;
		} else if(UIDataTypeDef.TYPE_FILE_LIST_ITEM_ORDER.equals(data.getString("type"))) {
			FileListOrderData listorderdata = new FileListOrderData(data);
			listorderdata.deSerialize();
			result = listorderdata;
		} else if(UIDataTypeDef.TYPE_LINE_FOR4K.equals(data.getString("type"))){
		    // The 4K line type builds DrawLineData. It is one of the last cases tested, so its
		    // type string is compared against every earlier constant first.
		    DrawLineData linedata = new DrawLineData(data);
		    linedata.deSerialize();
		    result = linedata;
		} else if(UIDataTypeDef.TYPE_HINTINFO_DATE.equals(data.getString("type"))) {
			HintInfoData hintInfoData = new HintInfoData(data);
			hintInfoData.deSerialize();
			result = hintInfoData;
		}
		
		// Result is either the single object built by the first matching branch or null. Callers
		// must check for null, because an unknown type is not reported in any other way.
		return result;
	}
	
}
