/*
 * Runs the framework's example calls once SkyActivity reports the TV's services connected. Each
 * answer goes both to an on-screen TextView and to the public lines list that the host reads
 * afterwards. initUI calls in a fixed order: channels, config, user, net, a toast command, then
 * the menu file. Answers arriving later through listeners or onResult are recorded the same way.
 */
package com.obbetia.example;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.defines.SkyUIViewServiceCmdDefs.UIViewCmdEnum;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyActivity;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler.SkyCmdResListener;
import com.obbetia.framework.SkyData;
import com.obbetia.menu.SkyMenuItem;
import com.obbetia.menu.SkyMenuLoader;
import com.obbetia.menu.SkyParentMenuItem;
import com.obbetia.net.SkyNetApi;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.system.SkySystemApi;
import com.obbetia.tv.SkyTvApi;
import com.obbetia.tv.SkyTvObject.Channel;
import com.obbetia.ui.skydata.ToastData;
import com.obbetia.user.SkyUserServiceAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's example: one TV app screen. SkyActivity binds the TV's system service; once it
 * has connected (initUI) the screen switches channels, reads the channel list, sets and reads a
 * system config, the user's session and the net state, puts up a toast through the UI view
 * service and loads its menu file, and shows what came back.
 */
public class ChannelScreen extends SkyActivity {
	/**
	 * Kept apart from the view so the host can read every line after the run, including those
	 * added once the view is gone.
	 */
	public final List<String> lines = new ArrayList<String>();
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Channels");
		text = new TextView(this);
		text.setTextSize(18);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.rgb(16, 32, 64));
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}

	private void show(String line) {
		lines.add(line);
		// text is null after cleanupUI, so a late answer is recorded but not drawn.
		if (text != null)
			text.append(line + "\n");
	}

	@Override
	protected void initUI() {
		SkyTvApi.switchChannel(2);
		show("channel number 2: " + SkyTvApi.getCurrentChannel().name);
		boolean found = SkyTvApi.switchChannel("Weather");
		show("channel \"Weather\": " + found + ", now on " + SkyTvApi.getCurrentChannel().name);
		List<String> names = new ArrayList<String>();
		for (Channel c : SkyTvApi.getChannelList())
			names.add(c.index + " " + c.name);
		show("channels of " + SkyTvApi.getCurrentSource() + ": " + names);

		// The status from setConfig is shown beside the value read back, so a refused set and one
		// that did not stick look different.
		int set = SkySystemApi.setConfig("SKY_CFG_TV_BRIGHTNESS", "70");
		show("brightness set (" + set + "), read back: " + SkySystemApi.getConfig("SKY_CFG_TV_BRIGHTNESS"));
		show("user " + SkyUserServiceAPI.getUid() + ", session " + SkyUserServiceAPI.getSession());
		show("net connected: " + SkyNetApi.isNetworkConnected());

		// This command has its own listener, so its answer reaches the listener below rather than
		// onResult.
		sendCommand(SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, new SkyCmd(SkyCmd.Priority.HIGH,
				UIViewCmdEnum.SHOW.toString(), new ToastData("Now on " + SkyTvApi.getCurrentChannel().name, 3).toSkyData(), true),
				new SkyCmdResListener() {
					public void onResult(SkyAck ack) {
						show("toast shown: " + CommonSkyData.booleanFromData(ack.getResult()));
					}
				});

		// A failing menu load becomes one shown line instead of an exception out of initUI.
		try {
			List<String> menu = new ArrayList<String>();
			for (SkyMenuItem item : SkyMenuLoader.loadMenuFromFile(SkyGeneralConfig.getConfig("MENU_DIR") + "/channel_screen.xml")) {
				String entry = item.getText();
				if (item instanceof SkyParentMenuItem) {
					List<String> subs = new ArrayList<String>();
					for (SkyMenuItem sub : ((SkyParentMenuItem) item).getSubMenuList())
						subs.add(sub.getText());
					// A parent item is shown as its text followed by the list of its submenu
					// texts.
					entry += " " + subs;
				}
				menu.add(entry);
			}
			show("menu: " + menu);
		} catch (Exception e) {
			show("menu not loaded: " + e);
		}
	}

	/** The answers to commands sent without a listener of their own (the switch by number). */
	@Override
	public void onResult(SkyAck ack) {
		show("the TV service answered: " + CommonSkyData.booleanFromData(ack.getResult()));
	}

	@Override
	public SkyData onHandler(SkyCmd cmd) {
		show("command from the TV: " + cmd.getCmd());
		return null;
	}

	@Override
	protected void prepareFailed(String errMsg) {
		show("not connected: " + errMsg);
	}

	@Override
	protected void cleanupUI() {
		text = null;
	}
}
