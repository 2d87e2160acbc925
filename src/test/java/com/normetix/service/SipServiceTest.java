/*
 * Runs the SIP service under Robolectric against a loopback backend that holds a SIP registrar, an
 * XCAP server and a scripted peer phone, then checks what the service leaves behind: account
 * status labels, call-log rows, watcher rows and XCAP documents. Each test inserts accounts
 * through the content provider, starts and binds the service, and then acts through the
 * ISipService binder or through broadcasts. Results arrive asynchronously, so every check goes
 * through await, which keeps running the main looper until a condition holds. The backend is
 * rebuilt with accounts 1001 and 1002 before each test and is stopped after it.
 */
package com.normetix.service;

import com.normetix.Stand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;

import org.robolectric.RuntimeEnvironment;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.models.CallerInfo;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.FileUtil;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.xcap.Xcap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;
import backend.PeerPhone;

/**
 * SipService against the backend stand-in (SIP server, XCAP server, peer phone) on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {

	/**
	 * Address of the peer's account 1002. The call log stores it wrapped in angle brackets, while
	 * presence rules and watcher rows use it bare.
	 */
	private static final String PEER_URI = "sip:1002@sip.videochat.example";

	private Context context;
	private Backend backend;
	private ServiceController<SipService> controller;
	private ISipService service;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Databases are reset first so that call-log, watcher and contact rows from an earlier
		// test cannot satisfy this test's waits.
		Stand.freshDatabases();
		backend = new Backend();
		// The registrar knows only these two users and passwords, so 1009 in the error test is
		// unknown and any other password for 1001 is refused.
		backend.accounts.put("1001", "pass1001");
		backend.accounts.put("1002", "pass1002");
		backend.start(Stand.freeSipPort(), 0);
	}

	@After
	public void tearDown() {
		// controller is null when a test never started the service, so only a started service is
		// destroyed, and this happens before the backend stops.
		if (controller != null) {
			controller.destroy();
		}
		backend.stop();
	}

	/** An account as the login screens write it, with the stand-in's registrar port. */
	private long addAccount(String user, String password) {
		// Uses plaintext digest credentials. It points both the registrar URI and the single proxy
		// at the backend's SIP port on the account's domain, with a registration timeout of 300.
		SipProfile p = new SipProfile();
		p.wizard = "INNERSERVER_CN";
		p.display_name = user;
		p.acc_id = "<sip:" + user + "@sip.videochat.example>";
		p.reg_uri = "sip:sip.videochat.example:" + backend.sip.getPort();
		p.proxies = new String[] { p.reg_uri };
		p.realm = "*";
		p.username = user;
		p.data = password;
		p.scheme = SipProfile.CRED_SCHEME_DIGEST;
		p.datatype = SipProfile.CRED_DATA_PLAIN_PASSWD;
		p.reg_timeout = 300;
		// Each call also rewrites the active-account preference, so when a test adds two accounts
		// the one added last is active; in the restart test that is 1001.
		Uri row = context.getContentResolver().insert(SipProfile.ACCOUNT_URI, p.getDbContentValues());
		// The login screens name the active account, whose contact database XCAP fills.
		PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, user, "sip.videochat.example");
		return ContentUris.parseId(row);
	}

	private void startService() {
		// create() runs only onCreate. The service is bound by calling onBind directly, and
		// asInterface on this in-process binder lets calls reach the service object without IPC.
		controller = Robolectric.buildService(SipService.class).create();
		service = ISipService.Stub.asInterface(controller.get().onBind(new Intent(context, SipService.class)));
	}

	private String label(long id) {
		return AccountListUtils.getAccountDisplay(context, id).statusLabel;
	}

	/**
	 * Polls for up to 8 seconds. Each round first runs everything queued on the main looper, then
	 * checks the condition and sleeps 20 ms, so there are about 400 rounds at most. An exception
	 * thrown by the condition ends the wait at once and fails the test; a timeout fails with the
	 * name of what was awaited.
	 */
	private void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	private long registered(String user, String password) throws Exception {
		// The account row exists before the service starts, and the wait ends only once its label
		// equals the registered text.
		final long id = addAccount(user, password);
		startService();
		await("registration", new Callable<Boolean>() {
			public Boolean call() {
				return context.getString(R.string.acct_registered).equals(label(id));
			}
		});
		return id;
	}

	private PeerPhone peer(long holdMillis) throws Exception {
		// The peer registers as 1002 and, when called, hangs up holdMillis after answering.
		// Waiting for its 200 to REGISTER makes sure the registrar has a binding for 1002 before a
		// test dials it or subscribes from it.
		final PeerPhone peer = backend.startPeer("1002", holdMillis);
		await("peer registration", new Callable<Boolean>() {
			public Boolean call() {
				return peer.getLastRegisterCode() == 200;
			}
		});
		return peer;
	}

	private String watchinfo(String column, String where, String... args) {
		// Returns the named column of the first row that matches the selection, or null when no
		// row matches. The cursor is closed even when getColumnIndexOrThrow throws.
		Cursor c = context.getContentResolver().query(Manager.WATCHINFO_URI, null, where, args, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
		} finally {
			c.close();
		}
	}

	private CallerInfo lastCall() {
		List<CallerInfo> calls = CallLogDbAdapter.getInstance(context).queryAllCallLog();
		return calls.isEmpty() ? null : calls.get(0);
	}

	@Test
	public void accountRegistersAndItsStatusRowSaysRegistered() throws Exception {
		long id = registered("1001", "pass1001");
		// Both the registrar and the service's profile state must report success, and the display
		// must mark the account as usable for calls.
		assertTrue(backend.sip.isRegistered("1001"));
		assertEquals(200, service.getSipProfileState((int) id).getStatusCode());
		assertTrue(AccountListUtils.getAccountDisplay(context, id).availableForCalls);
	}

	@Test
	public void registrationErrorsGiveTheErrorLabel() throws Exception {
		// Both accounts start with one service. The wrong password must end in 403 and the unknown
		// user in 404, each label being the error text, a space and the code.
		final long wrong = addAccount("1001", "not-the-password");
		final long unknown = addAccount("1009", "whatever");
		startService();
		final String error = context.getString(R.string.acct_regerror);
		await("error labels", new Callable<Boolean>() {
			public Boolean call() {
				return label(wrong).startsWith(error + " 403") && label(unknown).startsWith(error + " 404");
			}
		});
		// The only 1001 account here has the wrong password, so the registrar must hold no binding
		// for 1001.
		assertFalse(backend.sip.isRegistered("1001"));
	}

	@Test
	public void callReachesThePeerPhoneAndLeavesACallLogRowWithItsDuration() throws Exception {
		PeerPhone peer = peer(1100);
		long id = registered("1001", "pass1001");
		Bundle video = new Bundle();
		video.putBoolean("opt_call_video", true);
		// A bare number is dialled, yet the log row must hold the full peer URI in brackets, so
		// the number is completed with the account's domain.
		service.makeCallWithOptions("1002", (int) id, video);
		await("call-log row", new Callable<Boolean>() {
			public Boolean call() {
				return lastCall() != null;
			}
		});
		CallerInfo call = lastCall();
		assertEquals(1, peer.getAnswered());
		assertEquals(1, peer.getHungUp());
		assertEquals("<" + PEER_URI + ">", call.phoneNumber);
		assertEquals(CallLog.Calls.OUTGOING_TYPE, call.type);
		// The peer hangs up 1.1 s after the ACK.
		assertTrue("duration " + call.duration, call.duration >= 1 && call.duration <= 3);
	}

	@Test
	public void callsThatFailAreLoggedWithTheirStatusAndNoDuration() throws Exception {
		// No peer is started, so 1002 has no registration. The row for the failed call must carry
		// 480 in status_code and a duration of zero.
		long id = registered("1001", "pass1001");
		service.makeCallWithOptions("sip:1002@sip.videochat.example", (int) id, null);
		await("unavailable", new Callable<Boolean>() {
			public Boolean call() {
				return lastCall() != null;
			}
		});
		assertEquals(0, lastCall().duration);
		Cursor c = CallLogDbAdapter.getInstance(context).queryLogByUri("<" + PEER_URI + ">");
		assertTrue(c.moveToFirst());
		assertEquals(480, c.getInt(c.getColumnIndexOrThrow("status_code")));
		c.close();
	}

	@Test
	public void rejectedAndIgnoredRequestsKeepTheirAnswer() throws Exception {
		final PeerPhone peer = peer(1000);
		final long id = registered("1001", "pass1001");
		peer.subscribe("1001");
		await("request row", new Callable<Boolean>() {
			public Boolean call() {
				return watchinfo("status", "type=0") != null;
			}
		});
		// acc_set_notify takes the stack's account id rather than the database id, so that id is
		// read from the profile state.
		int pjsuaId = service.getSipProfileState((int) id).getPjsuaId();
		// Answer 1 to the first request: the peer must see its subscription terminated, and the
		// row must keep the reject status.
		service.acc_set_notify(pjsuaId, 1, PEER_URI);
		await("terminated subscription", new Callable<Boolean>() {
			public Boolean call() {
				return peer.getNotifiedStates().contains("terminated");
			}
		});
		// A second subscription gives a pending row, which answer 2 turns into an ignored one
		// while the first row stays rejected.
		peer.subscribe("1001");
		await("second request", new Callable<Boolean>() {
			public Boolean call() {
				return watchinfo("status", "status=?", SipService.WATCHER_PENDING) != null;
			}
		});
		service.acc_set_notify(pjsuaId, 2, PEER_URI);
		await("ignored row", new Callable<Boolean>() {
			public Boolean call() {
				return watchinfo("status", "status=?", SipService.WATCHER_IGNORE) != null;
			}
		});
		assertEquals(SipService.WATCHER_REJECT, watchinfo("status", "status=?", SipService.WATCHER_REJECT));
		// The first notified state is skipped; none of the states sent after it may be active.
		assertFalse(peer.getNotifiedStates().subList(1, peer.getNotifiedStates().size()).contains("active"));
	}

	/**
	 * First XCAP load against an empty server: the default documents are made one after the
	 * other, and the load ends with the user's own icon.
	 */
	private void xcapLoaded() throws Exception {
		// Collects the request type of each XCAP broadcast. The receiver stays registered, so each
		// later call adds one more.
		final List<Integer> results = new ArrayList<Integer>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				results.add(intent.getIntExtra(Xcap.XcapState.XCAP_EXTRA_REQ_TYPE, -1));
			}
		}, new IntentFilter(Xcap.XCAP_RECEIVER_ACTION), Context.RECEIVER_NOT_EXPORTED);
		service.unPrepare();
		assertTrue(service.xcapPrepare(backend.xcapRoot(), "1001", "pass1001", 5000));
		await("first load", new Callable<Boolean>() {
			public Boolean call() {
				// The load counts as finished once the icon step has been broadcast and the server
				// holds the presence-rules document.
				return results.contains(Xcap.XcapState.XCAP_STATE_DOWNLOAD_ICON)
						&& backend.xcap.document("1001", "org.openmobilealliance.pres-rules") != null;
			}
		});
	}

	@Test
	public void firstXcapLoadCreatesEveryDefaultDocumentInTurn() throws Exception {
		registered("1001", "pass1001");
		xcapLoaded();
		// After a load against an empty server, resource-lists must name all five default lists
		// and pres-rules must hold the default blacklist rule.
		String lists = backend.xcap.document("1001", "resource-lists");
		for (String name : new String[] { "buddies", "family", "class", "oma_grantedcontacts", "oma_blockedcontacts" }) {
			assertTrue(name, lists.contains("name=\"" + name + "\""));
		}
		assertNotNull(backend.xcap.document("1001", "rls-services"));
		assertTrue(backend.xcap.document("1001", "org.openmobilealliance.pres-rules").contains("id=\"" + Xcap.DEFAULT_BLACK + "\""));
		// The flag is stored asynchronously in a preferences file named after the package and the
		// user, hence the wait. After it, the blocked-contacts group must exist locally.
		await("contacts flag", new Callable<Boolean>() {
			public Boolean call() {
				return context.getSharedPreferences(context.getPackageName() + "_preferences_1001", Context.MODE_PRIVATE)
						.getBoolean("has_already_get_contacts_from_xcap_service", false);
			}
		});
		assertNotNull(ContactDbAdapter.getInstance(context).queryGroupByName("oma_blockedcontacts"));
	}

	@Test
	public void laterLoadsSendTheStoredEtagsAndGet304() throws Exception {
		registered("1001", "pass1001");
		xcapLoaded();
		final List<Integer> listCodes = new ArrayList<Integer>();
		final int[] icons = new int[1];
		final List<Integer> groupCounts = new ArrayList<Integer>();
		// Records only what this load reports: status codes of resource-lists fetches, the group
		// count each one carried, and icon steps.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				int type = intent.getIntExtra(Xcap.XcapState.XCAP_EXTRA_REQ_TYPE, -1);
				if (type == Xcap.XcapState.XCAP_STATE_GET_RESOURCE_LISTS) {
					listCodes.add(intent.getIntExtra(Xcap.XcapState.XCAP_EXTRA_RES_CODE, -1));
					if (intent.hasExtra(Xcap.XcapState.XCAP_EXTRA_GROUPS))
						groupCounts.add(intent.getParcelableArrayListExtra(Xcap.XcapState.XCAP_EXTRA_GROUPS).size());
				} else if (type == Xcap.XcapState.XCAP_STATE_DOWNLOAD_ICON) {
					icons[0]++;
				}
			}
		}, new IntentFilter(Xcap.XCAP_RECEIVER_ACTION), Context.RECEIVER_NOT_EXPORTED);
		// The lists made by the first load come down once (their ETag is kept; that load ends with
		// the icon), then come back unchanged.
		service.unPrepare();
		service.xcapPrepare(backend.xcapRoot(), "1001", "pass1001", 5000);
		await("second load", new Callable<Boolean>() {
			public Boolean call() {
				return listCodes.contains(200) && icons[0] == 1;
			}
		});
		assertTrue("the downloaded lists are broadcast as groups", groupCounts.get(0) > 0);
		service.unPrepare();
		// The third load sends the ETag kept from the second and gets 304. Exactly two list codes
		// in total show that each load fetched the lists once.
		service.xcapPrepare(backend.xcapRoot(), "1001", "pass1001", 5000);
		await("third load", new Callable<Boolean>() {
			public Boolean call() {
				return listCodes.contains(304);
			}
		});
		assertEquals(2, listCodes.size());
	}

	@Test
	public void whiteListElementAndIconReachTheirDocuments() throws Exception {
		registered("1001", "pass1001");
		xcapLoaded();
		// The entry must sit inside the whitelist rule; (?s) lets the dots match across line
		// breaks in the document.
		service.addToWhiteList(PEER_URI);
		await("white list element", new Callable<Boolean>() {
			public Boolean call() {
				String rules = backend.xcap.document("1001", "org.openmobilealliance.pres-rules");
				return rules.matches("(?s).*<rule id=\"whitelist\">.*<one id=\"" + PEER_URI + "\"/>.*</rule>.*");
			}
		});
		// A Base64 PNG; the pres-content document must hold it verbatim together with its
		// image/png type.
		final String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
		service.uploadIcon(png);
		await("icon", new Callable<Boolean>() {
			public Boolean call() {
				String icon = backend.xcap.document("1001", "org.openmobilealliance.pres-content");
				return icon != null && icon.contains(png) && icon.contains("image/png");
			}
		});
		// loaded again (as at the next login), the avatar the screens show holds the image
		xcapLoaded();
		assertArrayEquals(java.util.Base64.getDecoder().decode(png),
				FileUtil.fileToByte(FileUtil.getSmallAvatarPath(context) + "1001.jpg"));
	}

	@Test
	public void blackListedWatcherIsRefusedWithoutARequestRow() throws Exception {
		final PeerPhone peer = peer(1000);
		registered("1001", "pass1001");
		xcapLoaded();
		service.addToBlackList(PEER_URI);
		await("blacklist", new Callable<Boolean>() {
			public Boolean call() {
				return backend.xcap.blacklisted("1001", PEER_URI);
			}
		});
		peer.subscribe("1001");
		await("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return peer.getSubscribeCode() == 403;
			}
		});
		// A blacklisted watcher is refused with 403 and leaves no pending-request row.
		assertEquals(null, watchinfo("status", "type=0"));
	}

	@Test
	public void ownPresenceIsPublishedAndABuddysAnswerIsNotified() throws Exception {
		final PeerPhone peer = peer(1000);
		final long id = registered("1001", "pass1001");
		// BUSY still publishes basic open and carries the note in the PIDF body. The id passed
		// here is the database account id.
		service.setExtendPresence(SipManager.PresenceStatus.BUSY.ordinal(), "in a meeting", id);
		await("published presence", new Callable<Boolean>() {
			public Boolean call() {
				String pidf = backend.sip.publishedPresence("1001");
				return pidf != null && pidf.contains("<basic>open</basic>") && pidf.contains("in a meeting");
			}
		});
		// Adding the buddy subscribes to the peer. The answer must appear as a type 1 row for the
		// peer's URI with status WATCHER_AGREE.
		service.addBuddy(PEER_URI);
		await("notify row", new Callable<Boolean>() {
			public Boolean call() {
				return SipService.WATCHER_AGREE.equals(watchinfo("status", "type=? and requestUri=?", "1", PEER_URI));
			}
		});
		service.setExtendPresence(SipManager.PresenceStatus.OFFLINE.ordinal(), "", id);
		await("closed presence", new Callable<Boolean>() {
			public Boolean call() {
				return backend.sip.publishedPresence("1001").contains("<basic>closed</basic>");
			}
		});
	}

	@Test
	public void accountChangesAndLogoutUnregister() throws Exception {
		final long other = addAccount("1002", "pass1002");
		final long id = registered("1001", "pass1001");
		await("second account", new Callable<Boolean>() {
			public Boolean call() {
				return backend.sip.isRegistered("1002");
			}
		});
		ContentValues v = new ContentValues();
		// Deactivation is written to the account row and then announced with
		// ACTION_ACCOUNT_CHANGED carrying the id. Afterwards 1001 must be unregistered and
		// labelled failed, while 1002 stays registered.
		v.put(SipProfile.FIELD_ACTIVE, 0);
		context.getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, id), v, null, null);
		Intent changed = new Intent(SipService.ACTION_ACCOUNT_CHANGED);
		changed.putExtra("id", id);
		context.sendBroadcast(changed);
		await("unregistered", new Callable<Boolean>() {
			public Boolean call() {
				return !backend.sip.isRegistered("1001");
			}
		});
		assertEquals(context.getString(R.string.acct_regfailed), label(id));
		assertTrue(backend.sip.isRegistered("1002"));
		// A restart takes the accounts off the stack and adds them again.
		final int before = service.getSipProfileState((int) other).getPjsuaId();
		context.sendBroadcast(new Intent(SipService.ACTION_SIP_REQUEST_RESTART));
		await("restart", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The label alone could already read registered before the restart, so the stack
				// id is also compared with the value read before it.
				return service.getSipProfileState((int) other).getPjsuaId() != before
						&& context.getString(R.string.acct_registered).equals(label(other));
			}
		});
		// Logout (settings): every account is unregistered and the service stops.
		context.sendBroadcast(new Intent(SipService.ACTION_OUTGOING_UNREGISTER));
		await("logout", new Callable<Boolean>() {
			public Boolean call() {
				return !backend.sip.isRegistered("1002");
			}
		});
		assertEquals(context.getString(R.string.acct_regfailed), label(other));
		// After logout the service must have stopped itself.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}
}
