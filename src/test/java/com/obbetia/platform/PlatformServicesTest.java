/*
 * Runs the framework's web-service clients against a local Stand backend and checks their answers
 * and refusals, one feature area per test. Every test gets a new Stand in setUp, points the shared
 * entry point at tvos.example with direct server access and an empty session, and stops the Stand
 * in tearDown. Asynchronous clients report through dynamic proxies built by recorder; these put
 * each callback in a queue that next reads with a 15-second limit. The served map counts requests
 * per URL, so tests can check how often the server lookup ran.
 */
package com.obbetia.platform;

import static org.junit.Assert.*;

import backend.UpdateServer;

import com.normetix.Stand;
import com.obbetia.api.ResultList;
import com.obbetia.api.adver.Ad;
import com.obbetia.api.bi.BehaviorCollect;
import com.obbetia.api.collect.ActionCollect;
import com.obbetia.api.lifestyle.ConvenienceInfo;
import com.obbetia.api.lifestyle.ConvenienceWS;
import com.obbetia.api.member.Attention;
import com.obbetia.api.member.AttentionObject;
import com.obbetia.api.resource.EPGWS;
import com.obbetia.api.resource.EpgProgram;
import com.obbetia.api.resource.Media;
import com.obbetia.api.resource.PathObject;
import com.obbetia.api.resource.Resource;
import com.obbetia.api.resource.ResourcePath;
import com.obbetia.api.search.Search;
import com.obbetia.api.store.ShoppingQuery;
import com.obbetia.api.upgrade.Upgrade;
import com.obbetia.api.weather.Weather;
import com.obbetia.app.SkyAppStore;
import com.obbetia.app.SkyNetAppInfo;
import com.obbetia.infocollect.InfoCollectImpl;
import com.obbetia.mobileui.ListUIData;
import com.obbetia.mobileui.service.TVMedia;
import com.obbetia.mobileui.sns.DeliveryController;
import com.obbetia.mobileui.sns.ItemSNSUIData;
import com.obbetia.mobileui.sns.KaraokeController;
import com.obbetia.mobileui.voicecontrol.VoiceController;
import com.obbetia.net.SkyNetApi;
import com.obbetia.search.MatchItems;
import com.obbetia.search.SearchEngineOct;
import com.obbetia.search.SearchEngineTvos;
import com.obbetia.search.SearchListenerOct;
import com.obbetia.search.SearchListenerTvos;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.ServerDate;
import com.obbetia.webservice.Settings;
import com.obbetia.webservice.SoapTestServer;
import com.obbetia.webservice.User;
import com.obbetia.webservice.ad.AD;
import com.obbetia.webservice.media.TvMediaFac;
import com.obbetia.webservice.pay.PayService;
import com.obbetia.webservice.sns.SnsUser;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The framework's web services through their own entry classes against the
 * backend stand-in's platform services (stubs/server/platform holds the data set); each test ends
 * with a refusal or an empty result its client checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {
	/**
	 * A new instance is built for each test and stopped in tearDown.
	 */
	private Stand stand;
	/**
	 * Request counts keyed by URL; two tests expect the get_server lookup URL to have been hit
	 * exactly once.
	 */
	private Map<String, Integer> served;

	/** A listener of the interface that queues each callback as {method name, arguments...}. */
	@SuppressWarnings("unchecked")
	private static <T> T recorder(Class<T> type, BlockingQueue<Object[]> calls) {
		// Every proxied method returns null, so only listener methods with a void or object return
		// type can be recorded; a primitive return would make the proxy call throw.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			// Slot 0 holds the method name and the arguments follow; for example
			// onMixSearchContentReFresh(4) becomes {"onMixSearchContentReFresh", 4}, and a call
			// with no arguments (a is null) gives a one-element array.
			Object[] c = new Object[a == null ? 1 : a.length + 1];
			c[0] = m.getName();
			if (a != null) {
				System.arraycopy(a, 0, c, 1, a.length);
			}
			calls.add(c);
			return null;
		});
	}

	private static Object[] next(BlockingQueue<Object[]> calls) throws InterruptedException {
		// Waits up to 15 seconds and fails the test instead of blocking when no callback comes;
		// callbacks are taken in order, so each next call matches one expected callback.
		Object[] c = calls.poll(15, TimeUnit.SECONDS);
		assertNotNull("a callback", c);
		return c;
	}

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
		served = stand.backend.soap.platform.served;
		// These settings are static and shared by every client, so each test restores them: the
		// tvos.example entry point, direct server access, and an empty session so that no earlier
		// login carries over.
		EntryPoint.CURRENT_SERVICE_EP = EntryPoint.getEntryPoint("tvos.example");
		Settings.SERVER_DIRECT = true;
		RemoteClient.setSession("");
	}

	@After
	public void tearDown() {
		stand.stop();
		// Clears the static session that a test's login set, so the next test starts logged out.
		RemoteClient.setSession("");
	}

	@Test
	public void loginSessionTravelsAfterOneLookup() {
		User u = new User();
		// A successful login returns a 36-character session string, and the client also stores it
		// as the current session.
		String s = u.login("ann", "ann-secret");
		assertEquals(36, s.length());
		assertEquals(s, RemoteClient.getSession());
		assertEquals("Annie", u.get_default_user().getStringData(0, "u_nickname")); // the user of the header's session
		// The login and the default-user query together caused one server lookup, so the address
		// that was found is reused.
		assertEquals(1, (int) served.get("http://obbetia.com/server_cloud/get_server"));
		assertEquals("", u.login("ann", "wrong")); // refused: the session stays
		assertEquals(s, RemoteClient.getSession());
		// Logging out the session answers 1, and after that the default-user query returns no
		// rows.
		assertEquals(1, u.logout(s));
		assertEquals(0, u.get_default_user().getRowCount());
	}

	@Test
	public void appStoreListsFindsAndDetailsApps() {
		SkyAppStore store = SkyAppStore.getStore(null, null);
		assertEquals("[Games, Tools, Media]", store.getCategories().toString());
		assertEquals(2, store.getAppByCategoryResultLineNumber("Games"));
		assertEquals("Snake", store.getAppByCategory("1", 1, 1).get(0).appName);
		// The upper-case query still finds the chess app.
		SkyNetAppInfo chess = store.searchApp("CHESS").get(0);
		assertEquals("http://tvos.example/appstore/com.example.chess-12.apk", chess.downloadUrl);
		assertEquals(1, store.getAppDetailByAppId(chess.appid).operateMode);
		// An installed version code of 11 is below the catalogue's 12, so the newer info comes
		// back; at 12 the next call gives null.
		assertEquals(12, store.checkAppNeedUpdate("com.example.chess", 11).versionCode);
		assertNull(store.checkAppNeedUpdate("com.example.chess", 12)); // up to date
		assertNull(store.getAppInfo("com.example.none"));
	}

	@Test
	public void cloudSearchMatchesTheCatalogue() throws Exception {
		BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		SearchEngineTvos engine = SearchEngineTvos.getEngine();
		engine.setListener(recorder(SearchListenerTvos.class, got));
		// A mix search reports three callbacks in order: the category result, a refresh with the
		// count 4, then the matched items.
		engine.searchContentMix("star", 0, 10, "");
		assertEquals("onMixSearchCategoryFinished", next(got)[0]);
		assertArrayEquals(new Object[] { "onMixSearchContentReFresh", 4 }, next(got));
		MatchItems items = (MatchItems) next(got)[1]; // two films and a song: the client drops the news item
		assertEquals("Star Voyage, Falling Star, Star Song", items.get(0).title + ", " + items.get(1).title + ", " + items.get(2).title);
		assertEquals("star", new Search().getHotWords(2, 1).get(0).key);
		// An empty keyword gives a single ResultEmpty callback.
		engine.searchContentMix("", 0, 10, "");
		assertEquals("ResultEmpty", next(got)[0]);
		SearchEngineOct oct = SearchEngineOct.getEngine(); // on ep.skysrt.com
		oct.setListener(recorder(SearchListenerOct.class, got));
		// The expected result is two items, the second with a match rate of one third, which
		// prints as the float 0.33333334.
		oct.continueSearch("STAR", 2);
		items = (MatchItems) next(got)[1];
		assertEquals("2 Falling Star 0.33333334", items.size() + " " + items.get(1).title + " " + items.get(1).matchRate);
	}

	@Test
	public void catalogueWalksCategoriesToItemsAndADaysProgrammes() throws Exception {
		// Walks the resource tree downward: the first root node, then its first child, then the
		// items listed under that child.
		ResourcePath<Media> path = new ResourcePath<Media>(Media.class);
		PathObject video = path.listObjects(1, 10, "").get(0);
		assertEquals("Video", video.Name);
		PathObject films = path.listObjects(video, 1, 10, "").get(0);
		assertEquals("Films", films.Name);
		List<PathObject> inFilms = path.listObjects(films, 1, 10, "");
		assertEquals("Star Voyage", inFilms.get(0).Name);
		assertEquals(1, inFilms.get(0).SetType);
		// The array returned by getVipUrl is checked at index 3.
		assertEquals("1080", new Resource<Media>(Media.class).getVipUrl(inFilms.get(0).ID)[3]);
		// The programme query is a JSON string holding a channel id and a begin date; two
		// programmes come back for it.
		ResultList<EpgProgram> day = new Resource<EpgProgram>(EpgProgram.class)
				.ListSources("{\"ch_id\":\"c1\",\"begintime\":\"2014-06-01\"}", 1, 20);
		assertEquals(2, day.total);
		assertEquals("Cooking Today", day.result.get(1).pg_name);
		// endDate is an int in year-month-day digit form.
		assertEquals(20140602, new EPGWS().getFile("0").endDate);
		assertNull(new Resource<Media>(Media.class).ShowSource("m9")); // an unknown id
	}

	@Test
	public void snsDeliversCommentsAndAttentionsAsPosted() throws Exception {
		BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		// The receivers are a comma-separated id string; only 502 exists, so the delivered count
		// below is 1.
		new KaraokeController(recorder(KaraokeController.IKaraokeVisualizer.class, got), 501, 1)
				.deliver("502,999", "Listen", "song", "http://media.example/s1.mp3", 0, "2014-12-31", 1);
		assertArrayEquals(new Object[] { "onDelivered", 1 }, next(got)); // 999 is no user
		// User 502 then reads the song news, and the sender's nickname is joined to each row.
		new DeliveryController(recorder(DeliveryController.IDeliveryControllerVisualizer.class, got), 502).getDeliveryNews("song");
		DataTable news = (DataTable) next(got)[1];
		assertEquals("Listen", news.getStringData(0, "dn_content"));
		assertEquals("Annie", news.getStringData(0, "delivery_u_nickname"));
		// User 503 received nothing: the callback still arrives, but with an empty table.
		new DeliveryController(recorder(DeliveryController.IDeliveryControllerVisualizer.class, got), 503).getDeliveryNews("");
		assertEquals(0, ((DataTable) next(got)[1]).getRowCount());

		SnsUser sns = new SnsUser();
		// add_comment gives a positive value for a known user and 0 for the unknown id 999.
		assertTrue(sns.add_comment(502, 7, "Nice song") > 0);
		assertEquals(0, sns.add_comment(999, 7, "Who?"));
		assertEquals("Bobby: Nice song", sns.get_comment(7, 10, 0).getStringData(0, "u_nickname") + ": "
				+ sns.get_comment(7, 10, 0).getStringData(0, "cm_content"));
		Attention att = new Attention();
		// An attention that user 503 adds on resource 11 is listed back with the user's nickname
		// and the given title.
		att.addAttention(503, 11, Attention.ResType.movie, "Films", "new films", "");
		AttentionObject a = att.getAttentionList(503, "movie", 10, 0).result.get(0);
		assertEquals("Kitty Films", a.u_nickname + " " + a.att_title);
	}

	/** A family's members are users of the platform: Karaoke lists them and delivers news to one. */
	@Test
	public void karaokeDeliversAndAddsNewsToAFamilyMember() throws Exception {
		// The family is created on the backend directly and the member through the client; both
		// ids are then used by the controller and the delivery.
		int fid = stand.backend.soap.addFamily("00:11:22:33:44:88", "home", "");
		int kid = new Family(EntryPoint.CURRENT_SERVICE_EP).add_member(fid, "kid", "");
		BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		KaraokeController karaoke = new KaraokeController(recorder(KaraokeController.IKaraokeVisualizer.class, got), 501, fid);
		// getMember lists the family's own user, named home, before the added kid.
		karaoke.getMember();
		ListUIData<ItemSNSUIData> members = (ListUIData<ItemSNSUIData>) next(got)[1];
		assertEquals("home kid", members.getItem(0).u_name + " " + members.getItem(1).u_name);
		// Delivering to the new member's id works because family members are platform users, which
		// that member's delivery news then confirms.
		karaoke.deliverAndAddNews(String.valueOf(kid), "Sing along", "song", "http://media.example/s2.mp3", 0, 0, 1);
		assertArrayEquals(new Object[] { "onDeliverAndAddNews", 1 }, next(got));
		new DeliveryController(recorder(DeliveryController.IDeliveryControllerVisualizer.class, got), kid).getDeliveryNews("song");
		DataTable news = (DataTable) next(got)[1];
		assertEquals("Annie: Sing along", news.getStringData(0, "delivery_u_nickname") + ": " + news.getStringData(0, "dn_content"));
	}

	@Test
	@Config(instrumentedPackages = "com.obbetia.infocollect") // a sandbox of its own: InfoCollectImpl loads here, not in InfoCollectImplTest's
	public void collectedEventsAreUploadedAndKept() throws Exception {
		// Loading InfoCollectImpl replaces the default uncaught-exception handler, so the previous
		// handler is saved and put back to keep the change out of other tests.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		InfoCollectImpl ic = InfoCollectImpl.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(previous); // loading it installs its crash handler
		List<com.alibaba.fastjson.JSONObject> kept = stand.backend.soap.platform.collect.events;
		ic.setUid(502);
		// The first register and onEvent store the event locally; only the second register uploads
		// it, so the test waits for the backend's list instead of checking it at once.
		ic.register(RuntimeEnvironment.getApplication());
		ic.onEvent(RuntimeEnvironment.getApplication(), "play");
		ic.register(RuntimeEnvironment.getApplication()); // uploads what is stored
		Stand.await("the upload", () -> !kept.isEmpty());
		// The last kept event is the one checked, because earlier uploads may already be in the
		// list.
		assertEquals("play", kept.get(kept.size() - 1).getString("action"));
		assertEquals(502, (int) kept.get(kept.size() - 1).getInteger("u_id"));
		assertTrue(new ActionCollect().addActionCollect("player", "opened"));
		assertFalse(new BehaviorCollect(true).actionReport(new java.util.ArrayList<>())); // nothing to keep
	}

	@Test
	public void smallServicesAnswerFromTheData() throws Exception {
		// The server date must be within five seconds of the local clock.
		assertTrue(Math.abs(new ServerDate().get_date().getTime() - System.currentTimeMillis()) < 5000);
		assertEquals("SUNNY", new Weather().GetWeather("Shenzhen").days.get(0).WEnum.name());
		assertNull(new Weather().GetWeather("Atlantis"));
		// A second SOAP server answers GetWeather with an empty string, and the client turns that
		// into null.
		SoapTestServer local = new SoapTestServer().answer("GetWeather", c -> SoapTestServer.str(""));
		try {
			assertNull(new Weather(null, local.ep()).GetWeather("Shenzhen"));
			assertEquals("the client asks the entry point it is given", "GetWeather(Shenzhen)", local.calls.get(local.calls.size() - 1).toString());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			local.stop();
		}
		assertEquals("Shenzhen", SkyNetApi.getNetProviderInfo().city); // the data's row for 127.0.0.1
		// Publishes version 9.9 with version code 99: a query from 98 lists it, and a query from
		// 99 gets an empty list.
		stand.backend.updates.publish(UpdateServer.APP, "9.9", 99, "VoIP", "voip-9.9.apk", "fixes", new byte[16]);
		assertEquals("9.9 4ae71336e44bf9bf79d2752e234818a5", new Upgrade().GetUpgradeList("VoIP", "98").get(0).version + " "
				+ new Upgrade().GetUpgradeList("VoIP", "98").get(0).md5);
		assertTrue(new Upgrade().GetUpgradeList("VoIP", "99").isEmpty());
		assertEquals(2, new Ad().getAds("boot").size());
		assertEquals("Music week", new AD().get_boot_ad("New films").getStringData(0, "name")); // the next running ad
		ShoppingQuery shop = new ShoppingQuery();
		assertEquals("Tea Set", shop.getCommodityList(new int[] { 3 }, 10, 0).get(0).name);
		assertEquals("Football", shop.searchCommodity("ball", null, 10, 0).get(0).name);
	}

	@Test
	public void sessionServicesServeTheLoggedInUser() throws Exception {
		// The barcode is static and is set before the service is built.
		PayService.setBarcode("B-1");
		PayService pay = new PayService();
		assertFalse(pay.checkBind()); // no session
		new User().login("bob", "bob-secret");
		// After the login, binding answers 1 and checkBind then sees the binding.
		assertEquals(1, pay.bindAccount("13800000000"));
		assertTrue(pay.checkBind());
		assertEquals(1, pay.pay("c1", "13800000000", "r-1", 9.5f, "Tea Set", ""));
		assertEquals(0, pay.pay("c1", "13800000000", "r-1", 9.5f, "Tea Set", "")); // the same request again
		ConvenienceWS life = new ConvenienceWS();
		assertEquals(1, life.queryInfo("WaterFee", null, null, 0).size());
		// ConvenienceInfo is built as an anonymous subclass; the new row is listed second, after
		// the existing WaterFee row.
		assertTrue(life.insertInfo(new ConvenienceInfo(null, null, "WaterFee", "20140710", "Water July", "10.20", false) {}) > 0);
		assertEquals("Water July", life.queryInfo("WaterFee", null, null, 0).get(1).title);
	}

	@Test
	public void tvMediaReadsBackTheSubmittedChannels() {
		TVMedia media = TvMediaFac.getInstance();
		assertEquals(1, media.submit_tv_channels(7, "c2,c9")); // c9 is no channel
		assertEquals("Sport Two", media.ListChannels("7", 0, 10).getStringData(0, "ch_name"));
		assertEquals(2, media.ListSourcesCount("7", "2014-06-01", null) + media.ListSourcesByChannelCount("c1", "2014-06-02", ""));
		assertEquals("Football", media.ListSources("7", "2014-06-01", "2014-06-01", 0, 10).getStringData(0, "pg_name"));
		// Id 8 submitted no channels, so its count is 0.
		assertEquals(0, media.ListChannelsCount("8"));
	}

	@Test
	public void voiceTextGivesItsCommand() throws Exception {
		BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		VoiceController voice = new VoiceController(recorder(VoiceController.IVoiceVisualizer.class, got));
		voice.init();
		// The extra space and the capitals still give the weather app's open command.
		voice.getVoiceReturn("Open  the Weather");
		assertArrayEquals(new Object[] { "onGetVoiceReturn", "open com.example.weather" }, next(got));
		voice.getVoiceReturn("sing a song");
		assertArrayEquals(new Object[] { "onGetVoiceReturn", "" }, next(got)); // no result
		assertEquals(1, (int) served.get("http://obbetia.com/server_cloud/get_server")); // service.example named itself
	}
}
