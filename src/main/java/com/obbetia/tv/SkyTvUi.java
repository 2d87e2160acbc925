/*
 * Process-wide registry that links TV logic to UI callbacks. It holds at most one implementation
 * for each of six UI interfaces: utility dialogs, common search events, analog channel info,
 * digital channel and list views, player progress, and order lists. UI code registers
 * implementations through the setters. TV code fetches them through the getters on the shared
 * instance and calls them. A getter for an unset slot logs an error and returns null. Callers must
 * therefore either set the slot first or null-check the result.
 */
package com.obbetia.tv;

import android.util.Log;

import com.obbetia.defines.SkyUIViewServiceCmdDefs;
import com.obbetia.tv.SkyTvObject.Category;
import com.obbetia.tv.SkyTvObject.Channel;
import com.obbetia.tv.SkyTvObject.OrderItem;
import com.obbetia.tv.SkyTvObject.Programme;

import java.util.List;

public class SkyTvUi {
	private static final String TAG = "SkyTvUi";
	/**
	 * Created on the first getInstance() call and reused after that. The private constructor
	 * leaves getInstance() as the only way to obtain an instance.
	 */
	private static SkyTvUi instance = null;

	public static SkyTvUi getInstance() {

		if (instance == null) {
			instance = new SkyTvUi();
		}

		return instance;
	}

	/**
	 * UI集合
	 */
	private SkyTvUi() {
	}

	/**
	 * Generic prompts and overlays that do not depend on a source type. Its message box reports
	 * the chosen button through IMessageBox.
	 */
	public interface ISkyTvUtilUi {
		/**
		 * Passed to messageBox and called back with the index of the button that was clicked.
		 */
		public interface IMessageBox {
			public void onButtonClick(int buttonIndex);
		}

		/**
		 * 消息窗口类
		 * 
		 * @param title
		 *            标题内容
		 * @param items
		 *            选择项目的内容
		 * @param Listener
		 *            回调方法
		 */
		public void messageBox(String title, String items[], IMessageBox Listener);

		/**
		 * 显示转圈
		 * 
		 * @param strE
		 * @param strFcs
		 */
		public abstract void showLoadingRing(String strE, String strFcs);

		/**
		 * 隐藏转圈
		 */
		public abstract void hideLoadingRing();

		/**
		 * 输入数字
		 * 
		 * @param num
		 */
		public abstract void number(int num);

		/**
		 * 显示中间信息框
		 * 
		 * @param visable
		 * @param Info
		 */
		public abstract void showCenterInfo(boolean visable, String Info);

		/**
		 * 隐藏信息框
		 */
		public abstract void clearCenterInfo();

		/**
		 * 用于抄台等Toast
		 */
		public abstract void popupView(String msg);

	}

	/**
	 * UI事件：通用
	 */
	public interface ISkyTvCommonUi {

		/**
		 * 信号状态
		 * @param bIsTvSignal
		 */
		public abstract void onTvSignal(boolean bIsTvSignal);

		/**
		 * 开始搜台
		 */
		public abstract void onSearchStart();

		/**
		 * 搜台中
		 * 
		 * @param source
		 *            节目源
		 * @param typeId
		 *            搜台模式
		 * @param freqMHz
		 *            频率（兆赫）
		 * @param progress
		 *            进步条，0-100
		 * @param Channels
		 *            搜到频道数目
		 */
		public abstract void onSearchInfo(String source, String typeId, String freqMHz, int progress, String Channels);

		/**
		 * 搜台结束
		 */
		public abstract void onSearchStop();
	};

	/**
	 * UI事件：模拟源
	 */
	public interface ISkyTvATVUi {

		/**
		 * 模拟源频道信息
		 * 
		 * @info chNum 0-99
		 */
		public abstract void onChannelInfo(String chName, String chNum, String freqMHz);

	};

	/**
	 * UI事件：数字源
	 */
	public interface ISkyTvDTVUi {

		/**
		 * 电视频道信息
		 * 
		 * @info channel频道信息
		 *       list节目列表现在和将来节目预约（如该频道有预约，则默认预约高亮显示）
		 */
		public abstract void onChannelInfo(Channel channel, List<Programme> list);

		/**
		 * 更新频道列表
		 * 
		 * @param list
		 */
		public abstract void updateChannelList(List<Channel> list);

		/**
		 * 显示频道切换转盘
		 * 
		 * @param list
		 * @param source
		 */
		public abstract void showNumberSwitchRing(List<String> list, SkyUIViewServiceCmdDefs.UIViewCmdEnum source);

		/**
		 * 显示频道列表
		 * 
		 * @param list
		 * @param channelId
		 *            channelId为当前频道在list中的索引，若失败则为-1
		 */
		public abstract void showChannelList(List<Channel> list, int channelId);

		/**
		 * 隐藏频道列表
		 */
		public abstract void hideChannelList();

		/**
		 * 显示节目列表数据区域
		 * 
		 * @param info
		 *            频道信息
		 */
		public abstract void showChannelDataList(Channel info);

		/**
		 * 隐藏预告节目列表
		 */
		public abstract void stopShowChannelDataList();

		/**
		 * 显示节目预告单个节目详情
		 */

		public abstract void showCategoryDataList(List<Programme> mp);

		/**
		 * 显示分类/分组列表
		 * 
		 * @param list
		 * @param cindex
		 */
		public abstract void showCategoryList(List<Category> list, int cindex);


		/**
		 * 显示地区/卫视/卫视下的频道列表
		 * 
		 * @param list
		 */
		public abstract void showRelationList(List<Category> list, int index, boolean bRoot);

	};

	/**
	 * UI事件：播放器
	 */
	public interface ISkyTvPlayerUi {

		/**
		 * 显示播放进度提示条
		 */
		public abstract void onProgressBarShow(String channelName, String startTime, String endTime, int startTimeLength, int endTimeLength);

		/**
		 * Same time fields as onProgressBarShow but without the channel name, so it refreshes a
		 * bar that is already shown.
		 */
		public abstract void onProgressChanged(String sTime, String eTime, int startTimeLength, int endTimeLength);

		/**
		 * 隐藏播放进度提示条
		 */
		public abstract void onProgressBarHide();
		
		/**
		 * 显示加载圈
		 */
		public abstract void showLoadingRing();
		
		/**
		 * 隐藏加载圈
		 */
		public abstract void hideLoadingRing();
		
		/**
		 * 显示PlayList回看界面
		 * 
		 * @param list,
		 *            current
		 */
		public abstract void onShowPlayList(List<Programme> list, Programme current);


	}



	/**
	 * UI事件：预约列表/定时器
	 */
	public interface ISkyTvOrderListUi {

		/**
		 * 显示预约列表（用户说明其正在播放该节目，故不支持预约）
		 */
		public abstract void onShowOrderlist(List<OrderItem> list);

		/**
		 * 隐藏预约列表
		 */
		public abstract void hideOrderList();

	}

	/**
	 * Each setter overwrites the previous implementation. Passing null clears the slot, and the
	 * matching getter then logs again.
	 */
	private ISkyTvCommonUi commonUi = null;
	public void setCommonUi(ISkyTvCommonUi ui) {
		commonUi = ui;
	}
	private ISkyTvATVUi atvUi = null;
	public void setATVUi(ISkyTvATVUi ui) {
		atvUi = ui;
	}
	private ISkyTvDTVUi dtvUi = null;
	public void setDTVUi(ISkyTvDTVUi ui) {
		dtvUi = ui;
	}
	private ISkyTvPlayerUi playerUi = null;
	public void setPlayerUi(ISkyTvPlayerUi ui) {
		playerUi = ui;
	}
	private ISkyTvUtilUi utilUi = null;
	public void setUtilUi(ISkyTvUtilUi ui) {
		utilUi = ui;
	}
	private ISkyTvOrderListUi orderlistUi = null;
	public void setOrderListUi(ISkyTvOrderListUi ui) {
		orderlistUi = ui;
	}

	/**
	 * Each getter only logs when its slot is unset and still returns null. Nothing stops a caller
	 * that calls straight through the result from hitting a NullPointerException.
	 */
	public ISkyTvCommonUi getCommonUi() {
		if (commonUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvCommonUi??");
		}
		return commonUi;
	}
	public ISkyTvATVUi getATVUi() {
		if (atvUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvATVUi??");
		}
		return atvUi;
	}
	public ISkyTvDTVUi getDTVUi() {
		if (dtvUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvDTVUi??");
		}
		return dtvUi;
	}
	public ISkyTvPlayerUi getPlayerUi() {
		if (playerUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvPlayerUi??");
		}
		return playerUi;
	}
	public ISkyTvUtilUi getUtilUi() {
		if (utilUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvUtilUi??");
		}
		return utilUi;
	}
	public ISkyTvOrderListUi getOrderListUi() {
		if (orderlistUi == null) {
			Log.e(TAG, "Do you forget to set a ISkyTvOrderListUi??");
		}
		return orderlistUi;
	}
}
