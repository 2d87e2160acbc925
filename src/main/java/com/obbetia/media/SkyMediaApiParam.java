/*
 * Holds the parameters of a media request: the path to operate on, the app to start with its
 * intent action, flag and extras, the caller, a playlist with start position, and an optional
 * action. Each setter assigns one or two fields directly, and nothing is validated.
 */
package com.obbetia.media;

import com.obbetia.api.ClientAction;
import com.obbetia.utils.SkyJSONUtil;

import java.util.Map;

public class SkyMediaApiParam {
	public SkyMediaOperatePathDefs.SkyMediaOperatePathEnum operatePath;

	public String pkgName; // 若是第三方应用，启动其的包名
	public String clsName; // 若是第三方应用， 启动其的类名

	public String intentAction; // 启动应用的action
	public int intentFlag = 0; // 启动应用的flag， 不设置默认为0

	public Map<String, String> intentExtra; // 启动应用携带的参数 

	public String callerPkgName; // 调用者的包名
	public boolean keepLauncher = false; // 是否保存当前Launch, 不杀死当前launch

	public SkyMediaItem[] playlist; // 播放列表
	public int playat = 0; // 起始播放位置，默认为0

	public String skyActionType; // 待执行动作的类型。可空。
	public String skyActionTarget; // 待执行动作的宿主类的名字。精确到类名。可空。
	public String skyActionParam; // 待执行动作的参数。可空。
	
	public boolean isAlreadyStartedByCaller = false; // 当前客户端是否已经被调用者打开
	

	public void setStartAppPackageName(String packagename, String classname) {
		pkgName = packagename;
		clsName = classname;
	}

	public void setStartAppActionName(String intentaction) {
		intentAction = intentaction;
	}
	
	/**
	 * Parses the JSON text into a ClientAction and copies its type, target and params only when a
	 * target is present. On a parse failure or a missing target, the three fields keep their
	 * earlier values.
	 */
	public void setSkyAction(String skyaction){
		try {
			ClientAction ca = SkyJSONUtil.getInstance().parseObject(skyaction, ClientAction.class);
			if (ca != null && ca.actionTarget != null) {
				skyActionTarget = ca.actionTarget;
				skyActionType = ca.actionType;
				skyActionParam = ca.actionParams;
			}
		} catch (Exception e) {

		}
	}

	public void setStartAppExtra(Map<String, String> intentExtra, int intentflag) {
		this.intentExtra = intentExtra;
		this.intentFlag = intentflag;
	}

	public void setStartAppCaller(String callerpkgName, boolean keepCallerFlag) {
		this.callerPkgName = callerpkgName;
		this.keepLauncher = keepCallerFlag;
	}

	/**
	 * The array is stored by reference, so later changes by the caller show here; playat is not
	 * checked against its length.
	 */
	public void setPlayList(SkyMediaItem[] playlist, int playat) {
		this.playlist = playlist;
		this.playat = playat;
	}

	public void setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum operatePath) {
		this.operatePath = operatePath;
	}
	
	public void setAlreadyStartedByCaller(){
		this.isAlreadyStartedByCaller = true;
	}

}
