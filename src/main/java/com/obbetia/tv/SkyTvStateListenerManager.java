/*
 * Receives TV state broadcasts and turns each one into a typed listener callback. The names of the
 * enum constants are used as the broadcast action strings. The constructor first fills an
 * action-to-handler map and then registers one receiver whose filter holds every constant. On each
 * broadcast, onReceive looks up the handler for the action. The handler reads the string extras,
 * converts source names with SkyTvPlayerSourceSwitch.valueOf and calls the listener. All field
 * initializers, including the five handler objects, run before the constructor body, so
 * initActionHandler never sees a null handler.
 */
package com.obbetia.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.obbetia.framework.SkyData;
import com.obbetia.tv.SkyTvListDef.SkyTvPlayerSourceSwitch;
import com.obbetia.tv.SkyTvObject.Channel;

import java.util.HashMap;

/**
 * Turns the TV state broadcasts into calls on the single SkyTvStateListener given at construction.
 * The receiver is registered on the passed context from the constructor until release().
 */
public class SkyTvStateListenerManager {

	/**
	 * The toString() of each constant (its name) is both the action added to the IntentFilter and
	 * the map key of its handler. Renaming a constant therefore changes the action string that a
	 * broadcast must carry to reach this receiver.
	 */
	public static enum SKY_TV_STATE_CHANGED_BROADCAST {
		ON_CHANNELLIST_UPDATE, ON_CHANNEL_SWITCH_DONE, ON_SOURCE_SWITCH_DONE, ON_TV_RESTART_DONE, ON_TV_RELEASE_DONE
	};

	/**
	 * Keyed by action string. It is filled once in the constructor and only read afterwards, on
	 * each received broadcast.
	 */
	private HashMap<String, ActionHandler> map = new HashMap<String, ActionHandler>();
	private Context mContext = null;
	private SkyTvStateListener listener = null;

	public SkyTvStateListenerManager(Context ctx, SkyTvStateListener l) {
		mContext = ctx;
		listener = l;
		initActionHandler();
		// Registration is the last step, so the map is already complete when the receiver is
		// registered.
		createBrodcastReveiver();
	}

	/**
	 * Unregisters the receiver; the owner calls it when it is destroyed, and no callback follows.
	 */
	public void release() {
		// Unregisters the same receiver instance that the constructor registered.
		mContext.unregisterReceiver(reveiver);
	}

	/**
	 * The parameters are enum values parsed from the broadcast's string extras. A callback runs
	 * only when every extra it needs is present, non-empty and names a constant.
	 */
	public interface SkyTvStateListener {
		void onSkyTvChannelListUpdate(SkyTvPlayerSourceSwitch curSource);
		void onSkyTvSourceSwitchDone(SkyTvPlayerSourceSwitch from, SkyTvPlayerSourceSwitch to);
		void onSkyTvChannelSwitchDone(SkyTvPlayerSourceSwitch curSource, Channel myChannel);
		void onSkyTvReleased(SkyTvPlayerSourceSwitch curSource);
		void onSkyTvRestart(SkyTvPlayerSourceSwitch curSource);
	};

	private void initActionHandler() {
		// Each key equals the action string given to that handler's ActionHandler constructor, so
		// it matches the filter entries built from the same enum.
		map.put(channellistUpdateHandler.name, channellistUpdateHandler);
		map.put(channelSwitchHandler.name, channelSwitchHandler);
		map.put(sourceSwitchHandler.name, sourceSwitchHandler);
		map.put(restartHandler.name, restartHandler);
		map.put(releaseHandler.name, releaseHandler);
	}

	private void createBrodcastReveiver() {
		IntentFilter filter = new IntentFilter();
		// values() returns all five constants, so every action that has a handler is also in the
		// filter.
		SKY_TV_STATE_CHANGED_BROADCAST data[] = SKY_TV_STATE_CHANGED_BROADCAST.values();
		for (int index = 0; index < data.length; index++) {
			filter.addAction(data[index].toString());
		}
		// The TV service is another app, so the receiver is exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			mContext.registerReceiver(reveiver, filter, Context.RECEIVER_EXPORTED);
		else
			mContext.registerReceiver(reveiver, filter);
	}

	private BroadcastReceiver reveiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ActionHandler handler = map.get(action);
			// An action with no handler in the map is ignored without logging.
			if (handler == null) {
				return;
			}
			try {
				handler.action(intent);
			} catch (IllegalArgumentException e) {
				Log.e("SkyTvStateListenerManager", "unknown source in " + action + ": " + e.getMessage());
			}
		}
	};

	/**
	 * Base for the five handlers. name holds the action string that is used as the handler's map
	 * key.
	 */
	private abstract class ActionHandler {
		public ActionHandler(String action) {
			name = action;
		}
		public String name = null;
		public abstract void action(Intent intent);
	};

	private ActionHandler channellistUpdateHandler = new ActionHandler(SKY_TV_STATE_CHANGED_BROADCAST.ON_CHANNELLIST_UPDATE.toString()) {
		@Override
		public void action(Intent intent) {
			String strSource = intent.getStringExtra("source");
			// A missing or empty "source" extra skips the callback without any log.
			if (strSource != null && !strSource.equals("")) {
				SkyTvPlayerSourceSwitch source = SkyTvPlayerSourceSwitch.valueOf(strSource);
				listener.onSkyTvChannelListUpdate(source);
			}
		}
	};

	private ActionHandler channelSwitchHandler = new ActionHandler(SKY_TV_STATE_CHANGED_BROADCAST.ON_CHANNEL_SWITCH_DONE.toString()) {
		@Override
		public void action(Intent intent) {
			String strChannel = intent.getStringExtra("channel");
			String strSource = intent.getStringExtra("source");
			if (strChannel != null && !strChannel.equals("") &&
					strSource != null && !strSource.equals("")) {
				// The "channel" extra is parsed into SkyData and wrapped in a Channel. This
				// happens only when both "channel" and "source" are non-empty.
				Channel channel = new Channel(new SkyData(strChannel));
				SkyTvPlayerSourceSwitch source = SkyTvPlayerSourceSwitch.valueOf(strSource);
				listener.onSkyTvChannelSwitchDone(source, channel);
			}
		}
	};

	private ActionHandler sourceSwitchHandler = new ActionHandler(SKY_TV_STATE_CHANGED_BROADCAST.ON_SOURCE_SWITCH_DONE.toString()) {
		@Override
		public void action(Intent intent) {
			String strSourceFrom = intent.getStringExtra("from");
			String strSourceTo = intent.getStringExtra("to");
			if (strSourceFrom != null && !strSourceFrom.equals("") &&
					strSourceTo != null && !strSourceTo.equals("")) {
				SkyTvPlayerSourceSwitch sourceFrom = SkyTvPlayerSourceSwitch.valueOf(strSourceFrom);
				// Both sources are parsed before the callback. A valid "from" with an invalid "to"
				// therefore produces no callback at all.
				SkyTvPlayerSourceSwitch sourceTo = SkyTvPlayerSourceSwitch.valueOf(strSourceTo);
				listener.onSkyTvSourceSwitchDone(sourceFrom, sourceTo);
			}
		}
	};

	private ActionHandler restartHandler = new ActionHandler(SKY_TV_STATE_CHANGED_BROADCAST.ON_TV_RESTART_DONE.toString()) {
		@Override
		public void action(Intent intent) {
			String strSource = intent.getStringExtra("source");
			if (strSource != null && !strSource.equals("")) {
				SkyTvPlayerSourceSwitch source = SkyTvPlayerSourceSwitch.valueOf(strSource);
				listener.onSkyTvRestart(source);
			}
		}
	};

	private ActionHandler releaseHandler = new ActionHandler(SKY_TV_STATE_CHANGED_BROADCAST.ON_TV_RELEASE_DONE.toString()) {
		@Override
		public void action(Intent intent) {
			String strSource = intent.getStringExtra("source");
			if (strSource != null && !strSource.equals("")) {
				SkyTvPlayerSourceSwitch source = SkyTvPlayerSourceSwitch.valueOf(strSource);
				listener.onSkyTvReleased(source);
			}
		}
	};
}
