/*
 * Exercises the framework's static facades for TV, media, file browsing, system, network, user and
 * UI against the Tv modules hosted in the test application. Before each test a Tv is hosted and a
 * test module joins the bus as the device-extension service. Facade calls then travel as commands
 * to the Tv modules, and the tests read back those modules' recorded commands and state. Acks for
 * commands sent from the test module come back to its onResult.
 */
package com.obbetia.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.deservice.util.DEServiceCmdSend;
import com.obbetia.deservice.util.InfoProcessorUtil;
import com.obbetia.filebrowser.api.FileBrowserExternalApi;
import com.obbetia.filebrowser.api.FileBrowserExternalApi.LoadType;
import com.obbetia.filebrowser.base.MediaFilter;
import com.obbetia.filebrowser.base.MediaServiceNode;
import com.obbetia.filebrowser.base.MediaServiceNode.SkyMediaItemType;
import com.obbetia.media.SkyMediaApi;
import com.obbetia.media.SkyMediaApi.LauncherType;
import com.obbetia.media.SkyMediaApiParam;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaList;
import com.obbetia.media.SkyMediaType;
import com.obbetia.media.SkyStartPlayerCache;
import com.obbetia.net.SkyNetApi;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.system.SkySystemApi;
import com.obbetia.tv.SkyTvApi;
import com.obbetia.tv.SkyTvListDef.SkyTvPlayerSourceSwitch;
import com.obbetia.tv.SkyTvObject.Channel;
import com.obbetia.tv.SkyTvStateListenerManager;
import com.obbetia.tv.SkyTvStateListenerManager.SKY_TV_STATE_CHANGED_BROADCAST;
import com.obbetia.tv.SkyTvStateListenerManager.SkyTvStateListener;
import com.obbetia.ui.skydata.MenuDialogData;
import com.obbetia.ui.skydata.RingBaseData;
import com.obbetia.ui.skydata.ToastData;
import com.obbetia.ui.skydata.UIDataTypeDef;
import com.obbetia.user.SkyUserServiceAPI;
import com.obbetia.user.resource.SkyResourceApi;
import com.obbetia.user.resource.SkyResourceApiParam;
import com.obbetia.utils.SkyLang;

import com.alibaba.fastjson.JSON;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import tvos.Tv;

/**
 * The framework's facades through the TV's bus: a module of the tests' own joins the stand-in
 * system service as every TV module does (SkyService.initSkyService binds it), and each facade's
 * commands reach the module stand-ins of stubs/tv.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyModulesTest {
	/** The device-extension module, the one the facades' service-only paths run in. */
	public static class DeModule extends SkyService {
		/**
		 * Acks in the order they arrive; tests read the first one to see a facade command's
		 * result.
		 */
		final List<SkyAck> acks = new ArrayList<SkyAck>();

		@Override
		public void onCreate() {
			// super.onCreate runs before initSkyService, which joins this service to the bus as
			// the device-extension module.
			super.onCreate();
			initSkyService(SKY_SERVICE.SKY_MODULE_DE_SERVICE);
		}

		public IBinder onBind(Intent intent) {
			return null;
		}

		public SkyData onHandler(SkyCmd cmd) {
			return null;
		}

		public void onResult(SkyAck ack) {
			acks.add(ack);
		}
	}

	/** A TV screen of the framework's own kind, which binds the system service when created. */
	public static class TvScreen extends SkyActivity {
		/**
		 * Every hook is empty; the screen is used only for the service binding its base class
		 * makes.
		 */
		public SkyData onHandler(SkyCmd cmd) {
			return null;
		}

		public void onResult(SkyAck ack) {
		}

		protected void prepareFailed(String errMsg) {
		}

		protected void cleanupUI() {
		}

		protected void initUI() {
		}
	}

	private Tv tv;
	private DeModule de;

	@Before
	public void join() throws Exception {
		// Hosts the Tv modules in the test application; tests read their received commands and
		// their state through this object.
		tv = new Tv(Tv.DATA).hostIn(RuntimeEnvironment.getApplication());
		de = Robolectric.buildService(DeModule.class).create().get();
		// Runs the work queued by the module's start before any facade call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(List<Channel> channels) {
		List<String> names = new ArrayList<String>();
		for (Channel c : channels)
			names.add(c.name);
		return names;
	}

	@Test
	public void tvChannelsSourcesAndRelease() {
		SkyTvApi.switchChannel(5);
		// The TV module got the switch as its first command, with the channel number as id.
		assertEquals(5, tv.tv.received.get(0).getParams().getInt("id"));
		assertTrue("the TV's ack came back to the sender", CommonSkyData.booleanFromData(de.acks.get(0).getResult()));
		assertEquals("Movie Five", SkyTvApi.getCurrentChannel().name);

		// Switching by name succeeds only for a name in the current channel list.
		assertTrue(SkyTvApi.switchChannel("Weather"));
		assertFalse(SkyTvApi.switchChannel("No Such Channel"));
		assertEquals(SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV, SkyTvApi.getCurrentSource());
		assertEquals(Arrays.asList("City Local", "Weather"), names(SkyTvApi.getChannelList()));
		assertEquals(4, SkyTvApi.getCurrentChannel().index);
		assertEquals(3, SkyTvApi.getSourceList().length);

		final List<SkyAck> released = new ArrayList<SkyAck>();
		SkyTvApi.release(new SkyCmdHandler.SkyCmdResListener() {
			public void onResult(SkyAck ack) {
				released.add(ack);
			}
		});
		assertTrue(CommonSkyData.booleanFromData(released.get(0).getResult()));
		assertTrue(SkyTvApi.isTvReleased());

		final List<SkyTvPlayerSourceSwitch> told = new ArrayList<SkyTvPlayerSourceSwitch>();
		Context app = RuntimeEnvironment.getApplication();
		SkyTvStateListenerManager states = new SkyTvStateListenerManager(app, new SkyTvStateListener() {
			public void onSkyTvChannelListUpdate(SkyTvPlayerSourceSwitch curSource) {}
			public void onSkyTvSourceSwitchDone(SkyTvPlayerSourceSwitch from, SkyTvPlayerSourceSwitch to) {}
			public void onSkyTvChannelSwitchDone(SkyTvPlayerSourceSwitch curSource, Channel myChannel) {}
			public void onSkyTvReleased(SkyTvPlayerSourceSwitch curSource) {
				told.add(curSource);
			}
			public void onSkyTvRestart(SkyTvPlayerSourceSwitch curSource) {}
		});
		// The source travels as the enum constant's name. After states.release() the same
		// broadcast must reach no listener, so exactly one ATV entry is recorded.
		Intent done = new Intent(SKY_TV_STATE_CHANGED_BROADCAST.ON_TV_RELEASE_DONE.toString()).putExtra("source", "SKY_TV_SOURCE_ATV");
		app.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		states.release();
		app.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV), told);
	}

	@Test
	public void mediaPlaylistAndPlayer() {
		SkyMediaItem a = new SkyMediaItem(), b = new SkyMediaItem();
		a.name = "Clip A";
		b.name = "Clip B";
		SkyMediaApiParam param = new SkyMediaApiParam();
		// Two items starting at index 0; the media module must receive a player-open command
		// carrying size 2.
		param.setPlayList(new SkyMediaItem[] { a, b }, 0);
		SkyMediaApi.startApp(param);
		assertEquals("MEDIASERVICE_CMD_PLAYER_OPEN", tv.media.received.get(0).getCmd());
		assertEquals(2, tv.media.received.get(0).getParams().getInt("size"));

		assertEquals(LauncherType.VIDEO_LAUNCHER, SkyMediaApi.getCurrentPlayer());
		SkyMediaApi.playNext();
		assertEquals("Clip B", SkyMediaApi.getCurrentPlayerMediaItem(LauncherType.VIDEO_LAUNCHER).name);
		SkyMediaApi.stopPlayer();
		assertNull("nothing playing", SkyMediaApi.getCurrentPlayer());

		// For the sequence list a, b: after adding, getNext gives b, so the position starts at the
		// first item. A further getNext returns null and leaves no current item, and getPrev from
		// there gives the last item.
		SkyMediaList sequence = new SkyMediaList(SkyMediaList.SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE, SkyMediaType.MEDIA_VIDEO);
		sequence.addItem(a);
		sequence.addItem(b);
		assertSame(b, sequence.getNext());
		assertNull("past the end", sequence.getNext());
		assertNull(sequence.getCurrent());
		assertSame(b, sequence.getPrev());

		final List<SkyStartPlayerCache.PLAYER_TYPE> exits = new ArrayList<SkyStartPlayerCache.PLAYER_TYPE>();
		Context app = RuntimeEnvironment.getApplication();
		BroadcastReceiver exitReceiver = SkyMediaApi.setPlayerExitListener(app, new SkyMediaApi.ISkyMediaPlayerExitListener() {
			public void onPlayerExit(SkyStartPlayerCache.PLAYER_TYPE type) {
				exits.add(type);
			}
		});
		// The exit broadcast's action is the package name, and its player extra videoplayer maps
		// to PLAYER_TYPE.VIDEO.
		Intent exit = new Intent(app.getPackageName()).putExtra("player", "videoplayer");
		app.sendBroadcast(exit);
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistering the receiver that setPlayerExitListener returned stops delivery, so the
		// second broadcast adds nothing.
		app.unregisterReceiver(exitReceiver);
		app.sendBroadcast(exit);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(SkyStartPlayerCache.PLAYER_TYPE.VIDEO), exits);
	}

	private static MediaServiceNode node(SkyAck ack, int i) {
		// Each node sits in the ack's result as a JSON string under item0, item1 and so on.
		return JSON.parseObject(ack.getResult().getString("item" + i), MediaServiceNode.class);
	}

	/** The media service's local file browser over a folder of this machine, two levels deep, in pages of two. */
	@Test
	public void fileBrowserPagesThroughLocalFolders() throws Exception {
		// Films holds the empty Extras folder, b.mp4 of 7 bytes, a.mkv of 3 bytes and a text file;
		// Music is empty; cover.jpg sits at the top.
		Path root = Files.createTempDirectory("media");
		Files.createDirectories(root.resolve("Films/Extras"));
		Files.createDirectories(root.resolve("Music"));
		Files.write(root.resolve("Films/b.mp4"), new byte[7]);
		Files.write(root.resolve("Films/a.mkv"), new byte[3]);
		Files.write(root.resolve("Films/notes.txt"), new byte[1]);
		Files.write(root.resolve("cover.jpg"), new byte[1]);
		// The file browser reads the folder named by this property; the finally block clears it
		// for other tests.
		System.setProperty("tvos.media.dir", root.toString());
		try {
			// Pages hold two entries: the top level has three, Films and Music fill the first
			// page, and cover.jpg, a picture, opens the next.
			SkyAck top = FileBrowserExternalApi.getRootLevel(LoadType.LOCAL, "filebrowser.local", 2);
			assertEquals("3 Films Music", top.getResult().getInt("total") + " " + node(top, 0).name + " " + node(top, 1).name);
			assertEquals(SkyMediaType.MEDIA_PICTURE, node(FileBrowserExternalApi.nextPage(), 0).type);

			MediaFilter movies = new MediaFilter();
			movies.type = MediaFilter.MediaType.MOVIE;
			// With the movie filter, Films lists Extras, a.mkv and b.mp4 in that order, as the
			// node checks show, and the text file is dropped. Node ids are paths relative to the
			// root.
			SkyAck films = FileBrowserExternalApi.enter("Films", "filebrowser.local", movies);
			assertEquals("the text file is no film", 3, films.getResult().getInt("total"));
			MediaServiceNode a = node(films, 1);
			assertEquals("Films/a.mkv MEDIA_VIDEO 3", a.id + " " + a.type + " " + a.size);
			assertEquals(SkyMediaItemType.DIR, node(films, 0).itemtype);
			assertEquals(0, FileBrowserExternalApi.enter("Films/Extras", "filebrowser.local", null).getResult().getInt("total"));
			// In pages of two, Films splits into Extras, a.mkv and then b.mp4. So this first back,
			// out of Extras, shows Films' second page, and back(0) shows the root's first page,
			// starting with Films.
			assertEquals("b.mp4", node(FileBrowserExternalApi.back(1), 0).name);
			assertEquals("Films", node(FileBrowserExternalApi.back(0), 0).name);
			assertEquals(0, FileBrowserExternalApi.enter("Nothing", "filebrowser.local", null).getResult().getInt("size"));
			FileBrowserExternalApi.cancel();
			assertEquals(0, FileBrowserExternalApi.back(0).getResult().getInt("total"));
		} finally {
			System.clearProperty("tvos.media.dir");
		}
	}

	@Test
	public void systemConfigAndMute() {
		// setConfig returns 0 here, the system module keeps the value as text and getConfig reads
		// it back; an unset key reads as null.
		assertEquals(0, SkySystemApi.setConfig("SKY_CFG_TV_BRIGHTNESS", "70"));
		assertEquals("70", tv.system.configs.get("SKY_CFG_TV_BRIGHTNESS"));
		assertEquals("70", SkySystemApi.getConfig("SKY_CFG_TV_BRIGHTNESS"));
		assertNull(SkySystemApi.getConfig("SKY_CFG_NOT_SET"));
		SkySystemApi.setMuteState(true);
		assertTrue(SkySystemApi.getMuteState());
		// SkyLang maps a config name and a value index to the label text for that value.
		assertEquals("the label of a config value", "冷色", SkyLang.getString("SKY_CFG_TV_COLOR_TEMPERATURE", 2));
	}

	/** The net facade asks only while Android lists the net service's process as running. */
	@Test
	public void netStateGuardedByTheRunningProcess() {
		assertTrue(SkyNetApi.isNetworkConnected());
		tv.net.connected = false;
		assertFalse(SkyNetApi.isNetworkConnected());
		// Certification is asked on behalf of the media module, whose name arrives as the
		// whocomecerti parameter of the net module's third command.
		assertFalse(SkyNetApi.isNetworkCertificatied(SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE));
		assertEquals("SKY_MODULE_MEDIA_SERVICE", tv.net.received.get(2).getParams().getString("whocomecerti"));
		assertFalse("the media facade asks the same service", SkyMediaApi.isNetConnected());

		Application app = RuntimeEnvironment.getApplication();
		// With no running processes listed, the facade answers connected and sends the net module
		// no command.
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		int asked = tv.net.received.size();
		assertTrue("no net service: taken as connected", SkyNetApi.isNetworkConnected());
		assertEquals(asked, tv.net.received.size());
	}

	@Test
	public void userSessionFamilyAndFavourites() {
		// Session, uid and family id must match the user module's data.
		assertEquals(tv.user.user.sessionID, SkyUserServiceAPI.getSession());
		assertEquals(1001, SkyUserServiceAPI.getUid());
		assertEquals("2001", InfoProcessorUtil.getInstance().getFamilyId());

		SkyResourceApiParam show = new SkyResourceApiParam();
		show.cooperationId = SkyResourceApiParam.COOPERATION_VOOLE;
		show.resourceId = "42";
		show.resourseName = "Evening Show";
		assertFalse(SkyResourceApi.getCollectStatus(show));
		// Collecting the show flips its collect status from false to true.
		SkyResourceApi.collectResource(show);
		assertTrue(SkyResourceApi.getCollectStatus(show));

		assertTrue(SkyUserServiceAPI.logout());
		assertNull(SkyUserServiceAPI.getSession());
	}

	@Test
	public void aScreenLetsTheServiceGoWhenDestroyed() {
		ActivityController<TvScreen> screen = Robolectric.buildActivity(TvScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// While the screen lives, no service connection has been unbound; destroying it must
		// unbind exactly one.
		assertTrue(app.getUnboundServiceConnections().isEmpty());
		screen.pause().stop().destroy();
		assertEquals(1, app.getUnboundServiceConnections().size());
	}

	@Test
	public void uiPayloadRebuiltByTheViewService() {
		// The toast is sent as SkyData, and the view module rebuilds the typed object, keyed by UI
		// type. The module's ack must report success.
		DEServiceCmdSend.showView(new ToastData("Channel saved", 3).toSkyData());
		ToastData shown = (ToastData) tv.uiview.shown.get(UIDataTypeDef.TYPE_TOAST);
		assertEquals("Channel saved", shown.getContent());
		assertTrue(CommonSkyData.booleanFromData(de.acks.get(0).getResult()));

		// Hiding with an empty toast of the same type removes the shown one.
		DEServiceCmdSend.hideView(new ToastData("").toSkyData());
		assertTrue(tv.uiview.shown.isEmpty());

		MenuDialogData dialog = new MenuDialogData(), sub = new MenuDialogData();
		// A sub-entry carrying a TV command is nested in the menu dialog, and the rebuilt dialog
		// must serialise to the same text as the one sent.
		sub.setCmd("TVSERVICE_CMD_TV_BOOT", "", SKY_SERVICE.SKY_MODULE_TV_SERVICE);
		dialog.add(new RingBaseData(UIDataTypeDef.TYPE_MENU_DIALOG, sub));
		DEServiceCmdSend.showView(dialog.toSkyData());
		assertEquals(dialog.toSkyData().toString(), tv.uiview.shown.get(UIDataTypeDef.TYPE_MENU_DIALOG).toSkyData().toString());
	}
}
