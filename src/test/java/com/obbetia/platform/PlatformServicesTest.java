package com.obbetia.platform;

import static org.junit.Assert.*;

import com.normetix.Stand;
import com.obbetia.app.SkyAppStore;
import com.obbetia.app.SkyNetAppInfo;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.Settings;
import com.obbetia.webservice.User;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The framework's web-service jobs (F11–F19, F23) through their own entry classes against the
 * backend stand-in's platform services (stubs/server/platform holds the data set); each test ends
 * with a refusal or an empty result its client checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
	private Stand stand;
	private Map<String, Integer> served;

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
		served = stand.backend.soap.platform.served;
		EntryPoint.CURRENT_SERVICE_EP = EntryPoint.getEntryPoint("tvos.example");
		Settings.SERVER_DIRECT = true;
		RemoteClient.setSession("");
	}

	@After
	public void tearDown() {
		stand.stop();
		RemoteClient.setSession("");
	}

	@Test
	public void f11LoginSessionTravelsAfterOneLookup() {
		User u = new User();
		String s = u.login("ann", "ann-secret");
		assertEquals(36, s.length());
		assertEquals(s, RemoteClient.getSession());
		assertEquals("Annie", u.get_default_user().getStringData(0, "u_nickname")); // the user of the header's session
		assertEquals(1, (int) served.get("http://obbetia.com/server_cloud/get_server"));
		assertEquals("", u.login("ann", "wrong")); // refused: the session stays
		assertEquals(s, RemoteClient.getSession());
		assertEquals(1, u.logout(s));
		assertEquals(0, u.get_default_user().getRowCount());
	}

	@Test
	public void f12AppStoreListsFindsAndDetailsApps() {
		SkyAppStore store = SkyAppStore.getStore(null, null);
		assertEquals("[Games, Tools, Media]", store.getCategories().toString());
		assertEquals(2, store.getAppByCategoryResultLineNumber("Games"));
		assertEquals("Snake", store.getAppByCategory("1", 1, 1).get(0).appName);
		SkyNetAppInfo chess = store.searchApp("CHESS").get(0);
		assertEquals("http://tvos.example/appstore/com.example.chess-12.apk", chess.downloadUrl);
		assertEquals(1, store.getAppDetailByAppId(chess.appid).operateMode);
		assertEquals(12, store.checkAppNeedUpdate("com.example.chess", 11).versionCode);
		assertNull(store.checkAppNeedUpdate("com.example.chess", 12)); // up to date
		assertNull(store.getAppInfo("com.example.none"));
	}
}
