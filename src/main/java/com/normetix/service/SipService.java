/*
 * Keeps one jain-sip stack, created for the first account, and a map of Account objects that
 * mirrors the active rows of the accounts table. Account loading, calls, presence and watcher
 * answers run as jobs on the single mWorker thread, while stack callbacks arrive on the stack's
 * own threads. Every sent transaction carries a Tx owner (Account, Call or Watcher) as its
 * application data; that owner routes the responses and gives the digest helper its credentials.
 * Registration results go to accounts_status rows and start refresh timers and XCAP, each finished
 * call becomes one call-log row, and presence subscriptions in both directions become watchinfo
 * rows.
 */
package com.normetix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.api.SipUri;
import com.normetix.db.calllog.CallLogDatabaseHelper.CallLogColumns;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.SkyAudioActivity;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.xcap.Xcap;

import gov.nist.javax.sip.SipStackExt;
import gov.nist.javax.sip.clientauthutils.AccountManager;
import gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import gov.nist.javax.sip.clientauthutils.UserCredentials;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.header.SIPETagHeader;
import javax.sip.header.SubscriptionStateHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

/**
 * The SIP service every screen binds by action com.normetix.service.SipService. It registers each
 * active account of DBProvider with its registrar (digest authentication) and keeps the
 * accounts_status rows, places calls and writes their call-log rows, publishes the user's presence,
 * subscribes to contacts' presence, turns watchers' subscriptions into watchinfo rows that
 * acc_set_notify answers, and drives XcapManager for the contact lists. SIP goes through the
 * jain-sip stack; the media device (audio levels, TV speech) is a plain stand-in (see the binder).
 */
public class SipService extends Service {

	private static final String TAG = "SipService";

	/**
	 * ACCOUNT_CHANGED carries the account id as a long "id" extra; the other two actions take no
	 * extras.
	 */
	public static final String ACTION_ACCOUNT_CHANGED = "com.normetix.service.ACCOUNT_CHANGED";
	public static final String ACTION_OUTGOING_UNREGISTER = "com.normetix.service.ACTION_OUTGOING_UNREGISTER";
	public static final String ACTION_SIP_REQUEST_RESTART = "com.normetix.service.ACTION_SIP_REQUEST_RESTART";

	/** Status of a watcher's request in the watchinfo table. */
	public static final String WATCHER_PENDING = "PJWATCHER_INFO_PENDING";
	public static final String WATCHER_AGREE = "Agree";
	public static final String WATCHER_REJECT = "Reject";
	public static final String WATCHER_IGNORE = "Ignore";

	/** android.provider.CallLog.Calls types. */
	private static final int CALL_INCOMING = 1;
	private static final int CALL_OUTGOING = 2;
	private static final int CALL_MISSED = 3;

	/**
	 * Counts the stacks made in this process so each gets a distinct STACK_NAME, including the new
	 * stack built after a restart.
	 */
	private static final AtomicInteger STACKS = new AtomicInteger();

	private XcapManager mXcapManager;
	/**
	 * This single thread runs the posted jobs one at a time, so account loading, calls and
	 * presence changes never overlap each other.
	 */
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	/**
	 * A daemon timer whose tasks only post registration refreshes onto mWorker; onDestroy cancels
	 * it.
	 */
	private final Timer mTimer = new Timer("sip-refresh", true);

	/**
	 * These are null until ensureStack runs and again after stopStack. makeCall and removeAccount
	 * check for a null mProvider before sending.
	 */
	private SipStack mStack;
	private SipProvider mProvider;
	private AddressFactory mAddressFactory;
	private HeaderFactory mHeaderFactory;
	private MessageFactory mMessageFactory;
	private AuthenticationHelper mAuthHelper;
	/**
	 * The local IP and UDP port of the listening point, used in Via, Contact and the SDP offer.
	 */
	private String mLocalHost;
	private int mLocalPort;

	/**
	 * Keyed by accounts table id. When the entry for an id is no longer the same object, callbacks
	 * still in flight know that account was removed or replaced.
	 */
	private final Map<Long, Account> mAccounts = new ConcurrentHashMap<Long, Account>();
	/**
	 * Hands out sequential pjsua ids, which are never reused within one service instance. They are
	 * written to the status row, and setNotify looks accounts up by them.
	 */
	private final AtomicInteger mNextPjsuaId = new AtomicInteger();
	/**
	 * Calls in progress, keyed by Call-ID, so an incoming BYE can find its call.
	 */
	private final Map<String, Call> mCalls = new ConcurrentHashMap<String, Call>();
	/**
	 * Holds both kinds of subscription. "buddy:" plus Call-ID keys the user's own SUBSCRIBEs,
	 * which the NOTIFY's Call-ID finds again; "watcher:" plus From URI keys others subscribing to
	 * the user.
	 */
	private final Map<String, Watcher> mWatchers = new ConcurrentHashMap<String, Watcher>();
	/**
	 * From URIs allowed through acc_set_notify. They are compared as whole strings with later
	 * SUBSCRIBE From URIs, and access is guarded by locking the list.
	 */
	private final List<String> mAllowedWatchers = new ArrayList<String>();
	/**
	 * A non-zero value makes the next outgoing call receive-only; makeCall resets it to 0 after
	 * that one use.
	 */
	private int mSurveillanceMode;
	/**
	 * Holds an ordinal of SipManager.PresenceStatus, which pidf reads to choose open or closed.
	 */
	private int mPresenceStatus = SipManager.PresenceStatus.ONLINE.ordinal();
	private String mPresenceText = "";
	/** Contacts sent to XCAP by addContact, written to the contact provider once the PUT succeeds. */
	private final List<Contact> mPendingContacts = new ArrayList<Contact>();

	/** What a SIP transaction belongs to: each carries its account (for the credentials). */
	private abstract static class Tx {
		/**
		 * Set for every owner. The credential lookup in ensureStack reads it from whichever
		 * transaction is challenged.
		 */
		Account acc;
	}

	private static class Account extends Tx {
		SipProfile profile;
		int pjsuaId;
		String user;
		String domain;
		String password;
		SipURI registrar;
		SipURI route;
		/**
		 * Kept for the account's whole life, so the first REGISTER and every refresh share one
		 * Call-ID while cseq rises by one each time.
		 */
		CallIdHeader regCallId;
		long cseq = 1;
		/**
		 * Stays 100 until the first final reply. It is then Response.OK while registered, another
		 * code after a failure, and -1 after the reply to an unregister.
		 */
		int statusCode = 100;
		String statusText = "";
		/**
		 * In seconds: reg_timeout or 900 at first, then whatever the registrar grants.
		 */
		int expires;
		/**
		 * Set before sending the expires-0 REGISTER, so its reply is not taken as a new
		 * registration.
		 */
		boolean unregistering;
		TimerTask refresh;
		/**
		 * The ETag of the last accepted PUBLISH, sent back as SIP-If-Match on the next one.
		 */
		String publishEtag;
		/**
		 * Makes startXcap run at most once per Account object.
		 */
		boolean xcapStarted;

		/**
		 * Pointing acc at itself lets a REGISTER's owner be handled like any other Tx.
		 */
		Account() {
			acc = this;
		}
	}

	private static class Call extends Tx {
		String remote;
		long date;
		/**
		 * Stays 0 until the first 2xx; the logged duration counts from this time.
		 */
		long connectedAt;
		/**
		 * Every call starts as outgoing; incomingCall changes the type to missed.
		 */
		int type = CALL_OUTGOING;
		int statusCode;
		String statusText = "";
		Dialog dialog;
		/**
		 * Guards endCall, so a call that ends by BYE, timeout and hang-up at once is still logged
		 * only once.
		 */
		boolean ended;
	}

	/** A presence subscription: one the user made (a buddy) or one a watcher made to the user. */
	private static class Watcher extends Tx {
		String uri;
		Dialog dialog;
		ServerTransaction pending;
		/**
		 * The last subscription state seen or sent. buddyAnswered compares against it and publish
		 * checks it.
		 */
		String state;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mXcapManager = new XcapManager(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ACCOUNT_CHANGED);
		filter.addAction(ACTION_OUTGOING_UNREGISTER);
		filter.addAction(ACTION_SIP_REQUEST_RESTART);
		filter.addAction(Xcap.XCAP_RECEIVER_ACTION);
		// Android 13 (API 33) requires receivers registered at runtime to state whether they are
		// exported. This one is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
		// Loading queries providers and opens sockets, so it runs on the worker rather than the
		// main thread.
		mWorker.execute(new Runnable() {
			public void run() {
				loadAccounts(SipProfile.INVALID_ID);
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service it recreates it, and onCreate then reloads the accounts.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		// Cancelling the timer first stops refresh tasks from posting to the worker after
		// shutdown, where the executor would reject them.
		mTimer.cancel();
		// The teardown is queued behind any pending jobs. shutdown still lets queued tasks, this
		// one included, finish but takes no new ones.
		mWorker.execute(new Runnable() {
			public void run() {
				for (Call c : mCalls.values()) {
					hangUp(c);
				}
				// Iterates over a copy because removeAccount removes entries from mAccounts as it
				// goes.
				for (Account a : new ArrayList<Account>(mAccounts.values())) {
					removeAccount(a);
				}
				stopStack();
			}
		});
		mWorker.shutdown();
		super.onDestroy();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (ACTION_ACCOUNT_CHANGED.equals(action)) {
				// A missing extra gives INVALID_ID, which reloads every account.
				final long id = intent.getLongExtra("id", SipProfile.INVALID_ID);
				mWorker.execute(new Runnable() {
					public void run() {
						loadAccounts(id);
					}
				});
			} else if (ACTION_OUTGOING_UNREGISTER.equals(action)) {
				mWorker.execute(new Runnable() {
					public void run() {
						for (Account a : new ArrayList<Account>(mAccounts.values())) {
							removeAccount(a);
						}
					}
				});
				// stopSelf is called at once. The queued unregisters still run, because onDestroy
				// queues its own teardown behind them.
				stopSelf();
			} else if (ACTION_SIP_REQUEST_RESTART.equals(action)) {
				// Restart drops every registration and the stack. loadAccounts then builds a new
				// stack, under a new name, for the first active account.
				mWorker.execute(new Runnable() {
					public void run() {
						for (Account a : new ArrayList<Account>(mAccounts.values())) {
							removeAccount(a);
						}
						stopStack();
						loadAccounts(SipProfile.INVALID_ID);
					}
				});
			} else if (Xcap.XCAP_RECEIVER_ACTION.equals(action)) {
				onXcapResult(intent);
			}
		}
	};

	// ---------------------------------------------------------------- accounts and registration

	/**
	 * Brings the stack in line with the accounts table: the account with this id (all accounts
	 * for INVALID_ID) is registered when active and unregistered when inactive or gone.
	 */
	private void loadAccounts(long onlyId) {
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(SipProfile.ACCOUNT_URI, null, null, null, null);
		List<SipProfile> profiles = new ArrayList<SipProfile>();
		if (c != null) {
			try {
				while (c.moveToNext()) {
					profiles.add(new SipProfile(c));
				}
			} finally {
				c.close();
			}
		}
		// Every id in the table goes into seen, including those skipped by onlyId, so the final
		// loop drops only accounts whose row is gone.
		List<Long> seen = new ArrayList<Long>();
		for (SipProfile p : profiles) {
			seen.add(p.id);
			if (onlyId != SipProfile.INVALID_ID && p.id != onlyId) {
				continue;
			}
			// An existing account is always torn down and built again, so any change to its row
			// (password, registrar, active flag) takes effect.
			Account old = mAccounts.get(p.id);
			if (old != null) {
				removeAccount(old);
			}
			if (p.active) {
				addAccount(p);
			}
		}
		for (Account a : new ArrayList<Account>(mAccounts.values())) {
			if (!seen.contains(a.profile.id)) {
				removeAccount(a);
			}
		}
	}

	private void addAccount(SipProfile p) {
		Account a = new Account();
		a.profile = p;
		// The pjsua id is taken before anything can fail, so even a failed account's status row
		// has one.
		a.pjsuaId = mNextPjsuaId.getAndIncrement();
		a.user = p.username;
		a.password = p.data;
		// A reg_timeout of 0 or less falls back to 900 seconds.
		a.expires = p.reg_timeout > 0 ? p.reg_timeout : 900;
		// The account is put into the map before ensureStack, so localAddress, which walks
		// mAccounts, can choose the interface that faces this account's registrar.
		mAccounts.put(p.id, a);
		try {
			ensureStack();
			// acc_id is parsed as an address. Its user part fills in a missing username, and its
			// host becomes the digest domain.
			SipURI aor = (SipURI) mAddressFactory.createAddress(p.acc_id.trim()).getURI();
			if (TextUtils.isEmpty(a.user)) {
				a.user = aor.getUser();
			}
			a.domain = aor.getHost();
			a.registrar = (SipURI) mAddressFactory.createURI(p.reg_uri);
			// Requests other than REGISTER are loose-routed (lr) via the first non-empty proxy, or
			// via the registrar when no proxy is set.
			String proxy = p.proxies != null && p.proxies.length > 0 && !TextUtils.isEmpty(p.proxies[0])
					? p.proxies[0] : p.reg_uri;
			a.route = (SipURI) mAddressFactory.createURI(proxy);
			a.route.setLrParam();
			a.regCallId = mProvider.getNewCallId();
			// The row is written before the REGISTER, so the account shows as in progress (code
			// 100) until the reply arrives.
			writeStatus(a);
			sendRegister(a, a.expires);
		} catch (Exception e) {
			Log.e(TAG, "Account " + p.id + " can't be added", e);
			// On failure the account stays in mAccounts with status 503. String.valueOf turns a
			// null exception message into the text "null".
			a.statusCode = Response.SERVICE_UNAVAILABLE;
			a.statusText = String.valueOf(e.getMessage());
			writeStatus(a);
		}
	}

	/** Unregisters the account (when registered) and drops its status row. */
	private void removeAccount(Account a) {
		// The account is removed first, so a REGISTER reply or refresh still in flight sees it is
		// gone and does not register it again.
		mAccounts.remove(a.profile.id);
		if (a.refresh != null) {
			a.refresh.cancel();
		}
		// Only a registered account is unregistered here. One still in progress is unregistered by
		// onRegisterResponse when its 2xx arrives.
		if (a.statusCode == Response.OK && mProvider != null) {
			try {
				a.unregistering = true;
				sendRegister(a, 0);
			} catch (Exception e) {
				Log.w(TAG, "Unregister failed", e);
			}
		}
		getContentResolver().delete(
				ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, a.profile.id), null, null);
	}

	private void writeStatus(Account a) {
		ContentValues cv = new ContentValues();
		cv.put(SipProfileState.ACCOUNT_ID, a.profile.id);
		cv.put(SipProfileState.PJSUA_ID, a.pjsuaId);
		cv.put(SipProfileState.WIZARD, a.profile.wizard);
		cv.put(SipProfileState.ACTIVE, 1);
		cv.put(SipProfileState.STATUS_CODE, a.statusCode);
		cv.put(SipProfileState.STATUS_TEXT, a.statusText);
		// ADDED_STATUS is 0 once the registrar URI has parsed and -1 when addAccount failed before
		// that point.
		cv.put(SipProfileState.ADDED_STATUS, a.registrar != null ? 0 : -1);
		// EXPIRES holds the granted time only while registered, and 0 otherwise.
		cv.put(SipProfileState.EXPIRES, a.statusCode == Response.OK ? a.expires : 0);
		cv.put(SipProfileState.DISPLAY_NAME, a.profile.display_name);
		cv.put(SipProfileState.REG_URI, a.profile.reg_uri);
		ContentResolver cr = getContentResolver();
		Uri row = ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, a.profile.id);
		// Tries an update first and inserts only if no row exists, which keeps one status row per
		// account id.
		if (cr.update(row, cv, null, null) <= 0) {
			cr.insert(SipProfile.ACCOUNT_STATUS_URI, cv);
		}
	}

	private void sendRegister(Account a, int expires) throws Exception {
		// The Request-URI is the registrar's host and port with no user part; for example,
		// sip:1002@reg:5070 gives sip:reg:5070.
		SipURI ruri = mAddressFactory.createSipURI(null, a.registrar.getHost());
		if (a.registrar.getPort() > 0) {
			ruri.setPort(a.registrar.getPort());
		}
		// To and From are both the account's own address. cseq is used and then incremented, so
		// the first REGISTER and its refreshes go out as 1, 2, 3 on the same Call-ID.
		Request r = newRequest(a, Request.REGISTER, ruri, ownAddress(a), a.regCallId, a.cseq++);
		// An expires value of 0 asks the registrar to drop the binding.
		r.addHeader(mHeaderFactory.createExpiresHeader(expires));
		send(r, a);
	}

	private void onRegisterResponse(Account a, Response r) {
		// The reply to an unregister only sets -1. Nothing is written, because removeAccount has
		// already deleted the status row.
		if (a.unregistering) {
			a.statusCode = -1;
			return;
		}
		a.statusCode = r.getStatusCode();
		a.statusText = r.getReasonPhrase();
		// Any 2xx counts as registered and is stored as 200. The granted time comes from the
		// Contact's expires first and then from the Expires header; if neither is positive, it
		// stays unchanged.
		if (a.statusCode / 100 == 2) {
			a.statusCode = Response.OK;
			ContactHeader ch = (ContactHeader) r.getHeader(ContactHeader.NAME);
			ExpiresHeader eh = r.getExpires();
			if (ch != null && ch.getExpires() > 0) {
				a.expires = ch.getExpires();
			} else if (eh != null && eh.getExpires() > 0) {
				a.expires = eh.getExpires();
			}
		}
		if (mAccounts.get(a.profile.id) != a) {
			// Removed while its registration was under way: the binding is taken back.
			if (a.statusCode == Response.OK && mProvider != null) {
				a.unregistering = true;
				try {
					sendRegister(a, 0);
				} catch (Exception e) {
					Log.w(TAG, "Unregister failed", e);
				}
			}
			return;
		}
		// Every successful REGISTER, refreshes included, schedules the next refresh.
		if (a.statusCode == Response.OK) {
			scheduleRefresh(a);
		}
		// XCAP starts on the first success only. If it fails, that is logged and does not affect
		// the registration.
		if (a.statusCode == Response.OK && !a.xcapStarted) {
			a.xcapStarted = true;
			try {
				startXcap(a);
			} catch (RuntimeException e) {
				Log.e(TAG, "XCAP not started", e);
			}
		}
		// Failures and timeouts (the 408 built by processTimeout) are written to the status row
		// too, but no refresh is scheduled for them.
		writeStatus(a);
	}

	private void scheduleRefresh(final Account a) {
		// The previous task is cancelled, so each account has at most one pending refresh.
		if (a.refresh != null) {
			a.refresh.cancel();
		}
		a.refresh = new TimerTask() {
			@Override
			public void run() {
				mWorker.execute(new Runnable() {
					public void run() {
						try {
							// Skips accounts that were removed or replaced after the task was
							// scheduled.
							if (mAccounts.get(a.profile.id) == a) {
								sendRegister(a, a.expires);
							}
						} catch (Exception e) {
							Log.w(TAG, "Refresh failed", e);
						}
					}
				});
			}
		};
		// The refresh fires 30 seconds before expiry, but never before half the time has passed.
		// For 900 s: max(870, 450) = 870 s. For 40 s: max(10, 20) = 20 s.
		mTimer.schedule(a.refresh, Math.max(a.expires - 30, a.expires / 2) * 1000L);
	}

	/**
	 * Prepares XCAP for a newly registered account (root from xcap_server_address, http or https
	 * as the use_https preference says) and loads its contact lists once.
	 */
	private void startXcap(Account a) {
		boolean https = new PreferencesProviderWrapper(this).getPreferenceBooleanValue("use_https");
		String root = (https ? "https" : "http") + "://" + getString(R.string.xcap_server_address) + "/xcap-root";
		// Any earlier preparation, for another account or an earlier registration, is undone
		// before preparing for this user.
		if (mXcapManager.isPrepare()) {
			mXcapManager.unPrepare();
		}
		// 10000 is the timeout value passed through to XcapManager.prepare.
		xcapPrepare(root, a.user, a.password, 10000);
	}

	private boolean xcapPrepare(String root, String user, String pwd, int timeout) {
		// Document capabilities are fetched only after a successful prepare. The binder's
		// xcapPrepare uses this same path.
		boolean ok = mXcapManager.prepare(root, user, pwd, timeout);
		if (ok) {
			mXcapManager.downloadDocumentXcapCaps();
		}
		return ok;
	}

	private void onXcapResult(Intent intent) {
		int type = intent.getIntExtra(Xcap.XcapState.XCAP_EXTRA_REQ_TYPE, -1);
		int code = intent.getIntExtra(Xcap.XcapState.XCAP_EXTRA_RES_CODE, -1);
		// The lists came down (or a 304 said they are unchanged), or the default ones went up.
		if ((type == Xcap.XcapState.XCAP_STATE_GET_RESOURCE_LISTS && (Xcap.isSuccess(code) || code == 304))
				|| (type == Xcap.XcapState.XCAP_STATE_CREATE_RESOURCE_LISTS && Xcap.isSuccess(code))) {
			// The flag is stored per user, in a preferences file named after the package and the
			// first account's user. With no account, nothing is stored.
			String user = activeUser();
			if (user != null) {
				getSharedPreferences(getPackageName() + "_preferences_" + user, MODE_PRIVATE).edit()
						.putBoolean("has_already_get_contacts_from_xcap_service", true).commit();
			}
		} else if (type == Xcap.XcapState.XCAP_STATE_ADD_CONTACT) {
			final Contact added;
			// Each result is paired with the oldest pending contact, which is taken off whether
			// the PUT succeeded or not. This keeps the queue in step with the addContact calls.
			synchronized (mPendingContacts) {
				added = mPendingContacts.isEmpty() ? null : mPendingContacts.remove(0);
			}
			if (added != null && Xcap.isSuccess(code)) {
				// The contact write is sent to the worker, off the receiver's thread.
				mWorker.execute(new Runnable() {
					public void run() {
						ContactDbAdapter.getInstance(SipService.this).insertOrUpdateContact(added);
					}
				});
			}
		}
	}

	private String activeUser() {
		// Returns the user of whichever account the map yields first, or null when there are no
		// accounts.
		for (Account a : mAccounts.values()) {
			return a.user;
		}
		return null;
	}

	// ---------------------------------------------------------------- the stack

	private void ensureStack() throws Exception {
		// Built once and shared by all accounts; accounts added later reuse its address and port.
		if (mStack != null) {
			return;
		}
		Properties p = new Properties();
		// The counter gives each stack a distinct name within the process.
		p.setProperty("javax.sip.STACK_NAME", "normetix-" + STACKS.incrementAndGet());
		// The RI is made directly: SipFactory would load it through another class loader than
		// this class (as under Robolectric), and the SipStackExt cast would fail.
		mStack = new gov.nist.javax.sip.SipStackImpl(p);
		mAddressFactory = new gov.nist.javax.sip.address.AddressFactoryImpl();
		mHeaderFactory = new gov.nist.javax.sip.header.HeaderFactoryImpl();
		mMessageFactory = new gov.nist.javax.sip.message.MessageFactoryImpl();
		// localAddress needs mAddressFactory, so it has to run after the factories are made.
		mLocalHost = localAddress();
		// Binding to port 0 lets the OS pick a free UDP port. The socket is then closed and that
		// port used for the listening point.
		DatagramSocket s = new DatagramSocket(new InetSocketAddress(mLocalHost, 0));
		mLocalPort = s.getLocalPort();
		s.close();
		mProvider = mStack.createSipProvider(mStack.createListeningPoint(mLocalHost, mLocalPort, ListeningPoint.UDP));
		mProvider.addSipListener(mSipListener);
		// The digest helper asks for credentials for each challenged transaction. They come from
		// the owner's account, so every transaction sent must carry a Tx.
		mAuthHelper = ((SipStackExt) mStack).getAuthenticationHelper(new AccountManager() {
			@Override
			public UserCredentials getCredentials(ClientTransaction tx, String realm) {
				final Account a = ((Tx) tx.getApplicationData()).acc;
				return new UserCredentials() {
					public String getUserName() {
						return a.user;
					}

					public String getPassword() {
						return a.password;
					}

					public String getSipDomain() {
						return a.domain;
					}
				};
			}
		}, mHeaderFactory);
		// The stack is started only after the listener and the auth helper are in place.
		mStack.start();
	}

	/** The address this device is reached at from the registrars: the first account's route. */
	private String localAddress() throws Exception {
		for (Account a : mAccounts.values()) {
			SipURI reg = (SipURI) mAddressFactory.createURI(a.profile.reg_uri);
			DatagramSocket s = new DatagramSocket();
			try {
				// Connecting a UDP socket sends no packet. It only makes the OS pick the local
				// address that routes to the registrar, using port 5060 when the URI gives none.
				s.connect(InetAddress.getByName(reg.getHost()), reg.getPort() > 0 ? reg.getPort() : 5060);
				return s.getLocalAddress().getHostAddress();
			} finally {
				s.close();
			}
		}
		// With no accounts, the loopback address is used.
		return "127.0.0.1";
	}

	private void stopStack() {
		if (mStack != null) {
			mStack.stop();
			// With a null provider, later unregisters and calls skip sending until ensureStack
			// runs again.
			mStack = null;
			mProvider = null;
		}
	}

	private Address ownAddress(Account a) throws Exception {
		Address addr = mAddressFactory.createAddress(mAddressFactory.createSipURI(a.user, a.domain));
		return addr;
	}

	private Request newRequest(Account a, String method, SipURI ruri, Address to, CallIdHeader callId, long cseq)
			throws Exception {
		Address from = ownAddress(a);
		// The display name is added to From only when the profile has one.
		if (!TextUtils.isEmpty(a.profile.display_name)) {
			from.setDisplayName(a.profile.display_name);
		}
		List<ViaHeader> via = new ArrayList<ViaHeader>();
		via.add(mHeaderFactory.createViaHeader(mLocalHost, mLocalPort, ListeningPoint.UDP, null));
		// A null callId gets a fresh one, as for calls, PUBLISH and SUBSCRIBE. The From tag is the
		// current nanoTime in hex, and Max-Forwards is 70.
		Request r = mMessageFactory.createRequest(ruri, method, callId != null ? callId : mProvider.getNewCallId(),
				mHeaderFactory.createCSeqHeader(cseq, method),
				mHeaderFactory.createFromHeader(from, Long.toHexString(System.nanoTime())),
				mHeaderFactory.createToHeader(to, null), via, mHeaderFactory.createMaxForwardsHeader(70));
		r.addHeader(contactHeader(a));
		// REGISTER goes straight to the registrar's host. Every other request carries a Route to
		// the proxy chosen in addAccount.
		if (!method.equals(Request.REGISTER)) {
			r.addHeader(mHeaderFactory.createRouteHeader(mAddressFactory.createAddress(a.route)));
		}
		r.addHeader(mHeaderFactory.createUserAgentHeader(java.util.Collections.singletonList("normetix-phone")));
		return r;
	}

	private ContactHeader contactHeader(Account a) throws Exception {
		// The contact is user@local address:port of the listening point, where this stack receives
		// requests for the account.
		SipURI c = mAddressFactory.createSipURI(a.user, mLocalHost);
		c.setPort(mLocalPort);
		return mHeaderFactory.createContactHeader(mAddressFactory.createAddress(c));
	}

	private void send(Request r, Tx owner) throws Exception {
		ClientTransaction ct = mProvider.getNewClientTransaction(r);
		// The owner is set before sending, so even a quick reply or challenge finds it.
		ct.setApplicationData(owner);
		ct.sendRequest();
	}

	/** "1002", "1002@host" or "sip:1002@host" as a SIP URI in the account's domain. */
	private SipURI targetUri(String to, Account a) throws Exception {
		String t = to.trim();
		int lt = t.indexOf('<');
		if (lt >= 0) {
			// A name-addr such as "Bob <sip:1002@host>" is cut down to the text between the angle
			// brackets.
			t = t.substring(lt + 1, t.indexOf('>', lt));
		}
		if (!t.startsWith("sip:") && !t.startsWith("sips:")) {
			// "1002" becomes sip:1002@ plus the account's domain, and "1002@host" becomes
			// sip:1002@host. A URI that already has a sip: or sips: scheme is left as it is.
			t = "sip:" + (t.contains("@") ? t : t + "@" + a.domain);
		}
		return (SipURI) mAddressFactory.createURI(t);
	}

	private Account accountFor(long dbId) {
		// Returns the exact account if it is loaded, whether registered or not. Otherwise it
		// returns the first registered account, or null if none is registered, so INVALID_ID means
		// "any registered account".
		Account a = mAccounts.get(dbId);
		if (a == null) {
			for (Account any : mAccounts.values()) {
				if (any.statusCode == Response.OK) {
					return any;
				}
			}
		}
		return a;
	}

	private Account accountByPjsuaId(int pjsuaId) {
		for (Account a : mAccounts.values()) {
			if (a.pjsuaId == pjsuaId) {
				return a;
			}
		}
		// An unknown pjsua id falls back to any registered account.
		return accountFor(SipProfile.INVALID_ID);
	}

	/**
	 * Dispatches by the method in the reply's CSeq and by the owner's type. A challenged request
	 * is retried with the same owner before anything else.
	 */
	private final SipListener mSipListener = new SipListener() {

		@Override
		public void processResponse(ResponseEvent e) {
			ClientTransaction ct = e.getClientTransaction();
			Response r = e.getResponse();
			// Replies to transactions without an owner, such as the BYE sent by hangUp, are
			// dropped.
			if (ct == null || !(ct.getApplicationData() instanceof Tx)) {
				return;
			}
			Tx owner = (Tx) ct.getApplicationData();
			int code = r.getStatusCode();
			String method = ((CSeqHeader) r.getHeader(CSeqHeader.NAME)).getMethod();
			Request sent = ct.getRequest();
			// A 401 or 407 is answered only when the sent request had no credentials, so a second
			// challenge to an answered request is handled as a failure.
			if ((code == Response.UNAUTHORIZED || code == Response.PROXY_AUTHENTICATION_REQUIRED)
					&& sent.getHeader(AuthorizationHeader.NAME) == null
					&& sent.getHeader(ProxyAuthorizationHeader.NAME) == null) {
				try {
					// The new transaction gets the same owner, so its reply is dispatched the same
					// way.
					ClientTransaction retry = mAuthHelper.handleChallenge(r, ct, mProvider, 5);
					retry.setApplicationData(owner);
					// The retried REGISTER used a higher CSeq, so the counter moves one past it;
					// otherwise the next refresh could reuse that number.
					if (owner instanceof Account && method.equals(Request.REGISTER)) {
						((Account) owner).cseq = ((CSeqHeader) retry.getRequest().getHeader(CSeqHeader.NAME))
								.getSeqNumber() + 1;
					}
					retry.sendRequest();
					return;
				} catch (Exception ex) {
					// If the challenge cannot be answered, the 401 or 407 falls through and is
					// handled below as a final reply.
					Log.w(TAG, "Challenge not answered", ex);
				}
			}
			// Provisional replies to REGISTER are ignored.
			if (method.equals(Request.REGISTER) && code >= 200) {
				onRegisterResponse((Account) owner, r);
			} else if (method.equals(Request.INVITE)) {
				onInviteResponse((Call) owner, e);
			} else if (method.equals(Request.PUBLISH) && code / 100 == 2) {
				SIPETagHeader etag = (SIPETagHeader) r.getHeader(SIPETagHeader.NAME);
				owner.acc.publishEtag = etag != null ? etag.getETag() : null;
			} else if (method.equals(Request.PUBLISH) && code == Response.CONDITIONAL_REQUEST_FAILED) {
				// A 412 means the ETag is no longer known, so it is cleared and a fresh PUBLISH
				// without If-Match is sent.
				owner.acc.publishEtag = null;
				try {
					publish(owner.acc);
				} catch (Exception ex) {
					Log.w(TAG, "Publish failed", ex);
				}
			} else if (method.equals(Request.SUBSCRIBE) && code >= 300 && owner instanceof Watcher) {
				// A failed buddy SUBSCRIBE ends as terminated. A 403 is read as a refusal; any
				// other error leaves no watchinfo row.
				buddyAnswered((Watcher) owner, "terminated", code == Response.FORBIDDEN ? "rejected" : null);
			}
		}

		@Override
		public void processRequest(RequestEvent e) {
			Request req = e.getRequest();
			String m = req.getMethod();
			try {
				// ACK gets no response and no server transaction.
				if (m.equals(Request.ACK)) {
					return;
				}
				ServerTransaction st = e.getServerTransaction();
				// The stack leaves st null for a request outside a known transaction, so one is
				// created to send the response.
				if (st == null) {
					st = mProvider.getNewServerTransaction(req);
				}
				if (m.equals(Request.BYE)) {
					// BYE is always answered 200 first; a Call-ID with no call in progress only
					// gets that 200.
					st.sendResponse(mMessageFactory.createResponse(Response.OK, req));
					Call c = mCalls.get(((CallIdHeader) req.getHeader(CallIdHeader.NAME)).getCallId());
					if (c != null) {
						endCall(c);
					}
				} else if (m.equals(Request.INVITE)) {
					incomingCall(req, st);
				} else if (m.equals(Request.SUBSCRIBE)) {
					incomingSubscribe(req, st);
				} else if (m.equals(Request.NOTIFY)) {
					// NOTIFY is answered before its body is read, so a parse failure does not
					// leave the notifier without a reply.
					st.sendResponse(mMessageFactory.createResponse(Response.OK, req));
					onNotify(req);
				} else {
					// Any other method gets a plain 200.
					st.sendResponse(mMessageFactory.createResponse(Response.OK, req));
				}
			} catch (Exception ex) {
				Log.w(TAG, "Request " + m + " not handled", ex);
			}
		}

		@Override
		public void processTimeout(TimeoutEvent e) {
			// Timeouts of server transactions are ignored.
			if (e.isServerTransaction()) {
				return;
			}
			Object owner = e.getClientTransaction().getApplicationData();
			String method = e.getClientTransaction().getRequest().getMethod();
			if (owner instanceof Account && method.equals(Request.REGISTER)) {
				Response r;
				try {
					// A REGISTER timeout becomes a locally built 408, so onRegisterResponse
					// records it like any other failure.
					r = mMessageFactory.createResponse(Response.REQUEST_TIMEOUT, e.getClientTransaction().getRequest());
				} catch (Exception ex) {
					return;
				}
				onRegisterResponse((Account) owner, r);
			} else if (owner instanceof Call && method.equals(Request.INVITE)) {
				// An unanswered INVITE is logged with status 408.
				Call c = (Call) owner;
				c.statusCode = Response.REQUEST_TIMEOUT;
				c.statusText = "Request Timeout";
				endCall(c);
			}
		}

		@Override
		public void processIOException(IOExceptionEvent e) {
		}

		@Override
		public void processTransactionTerminated(TransactionTerminatedEvent e) {
		}

		@Override
		public void processDialogTerminated(DialogTerminatedEvent e) {
		}
	};

	// ---------------------------------------------------------------- calls

	private void makeCall(String callee, int accountId, Bundle options) {
		// accountId is an accounts table id, with a fallback to any registered account.
		Account a = accountFor(accountId);
		// With no account or no stack, nothing is sent and the caller gets no error.
		if (a == null || mProvider == null) {
			Log.w(TAG, "No registered account to call " + callee);
			return;
		}
		boolean video = options != null && options.getBoolean("opt_call_video", false);
		try {
			SipURI target = targetUri(callee, a);
			Call c = new Call();
			c.acc = a;
			// The number is logged in angle brackets, the same form incomingCall uses.
			c.remote = "<" + target.toString() + ">";
			c.date = System.currentTimeMillis();
			// Each call gets a fresh Call-ID and CSeq 1, and To is the target itself.
			Request r = newRequest(a, Request.INVITE, target, mAddressFactory.createAddress(target), null, 1);
			r.setContent(sdpOffer(video, mSurveillanceMode != 0),
					mHeaderFactory.createContentTypeHeader("application", "sdp"));
			// The surveillance flag applies to this one call only.
			mSurveillanceMode = 0;
			// The call is stored by Call-ID before sending, so the first reply can find it.
			mCalls.put(((CallIdHeader) r.getHeader(CallIdHeader.NAME)).getCallId(), c);
			send(r, c);
		} catch (Exception e) {
			Log.e(TAG, "Call to " + callee + " failed", e);
		}
	}

	/** Audio (and video) offer; a surveillance call only receives. */
	private String sdpOffer(boolean video, boolean receiveOnly) {
		// For local port 5062: 4000 + 62 × 4 = 4248. Ports stay between 4000 and 7996 and step by
		// 4, so audio and video pairs do not overlap.
		int port = 4000 + (mLocalPort % 1000) * 4;
		StringBuilder b = new StringBuilder();
		b.append("v=0\r\no=- ").append(System.currentTimeMillis()).append(" 1 IN IP4 ").append(mLocalHost)
				.append("\r\ns=normetix\r\nc=IN IP4 ").append(mLocalHost).append("\r\nt=0 0\r\n");
		// Offers PCMU (0), PCMA (8) and telephone-event (101) for DTMF.
		b.append("m=audio ").append(port).append(" RTP/AVP 0 8 101\r\na=rtpmap:101 telephone-event/8000\r\n");
		if (receiveOnly) {
			b.append("a=recvonly\r\n");
		}
		if (video) {
			// Video sits two ports above audio, leaving the odd port in between for RTCP.
			b.append("m=video ").append(port + 2).append(" RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n");
			if (receiveOnly) {
				b.append("a=recvonly\r\n");
			}
		}
		return b.toString();
	}

	private void onInviteResponse(Call c, ResponseEvent e) {
		Response r = e.getResponse();
		int code = r.getStatusCode();
		// 1xx replies change nothing.
		if (code < 200) {
			return;
		}
		c.statusCode = code;
		c.statusText = r.getReasonPhrase();
		if (code / 100 == 2) {
			try {
				Dialog d = e.getDialog();
				long seq = ((CSeqHeader) r.getHeader(CSeqHeader.NAME)).getSeqNumber();
				// The caller must ACK a 2xx to INVITE; the ACK reuses the reply's CSeq number.
				d.sendAck(d.createAck(seq));
				c.dialog = d;
				// A retransmitted 2xx does not reset the start time.
				if (c.connectedAt == 0) {
					c.connectedAt = System.currentTimeMillis();
				}
			} catch (Exception ex) {
				Log.w(TAG, "ACK failed", ex);
			}
		} else {
			// Any 3xx to 6xx reply ends and logs the call with that code.
			endCall(c);
		}
	}

	private void incomingCall(Request req, ServerTransaction st) throws Exception {
		// There is no in-call screen to ring: the caller hears busy and the call is logged as missed.
		st.sendResponse(mMessageFactory.createResponse(Response.BUSY_HERE, req));
		Call c = new Call();
		// This may be null when no account is registered; endCall then logs INVALID_ID as the
		// profile.
		c.acc = accountFor(SipProfile.INVALID_ID);
		c.type = CALL_MISSED;
		c.remote = "<" + ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI() + ">";
		c.date = System.currentTimeMillis();
		c.statusCode = Response.BUSY_HERE;
		c.statusText = "Busy Here";
		endCall(c);
	}

	private void hangUp(Call c) {
		try {
			// Only a connected call has a dialog to send BYE on; an unanswered one is just logged.
			if (c.dialog != null) {
				Request bye = c.dialog.createRequest(Request.BYE);
				c.dialog.sendRequest(mProvider.getNewClientTransaction(bye));
			}
		} catch (Exception e) {
			Log.w(TAG, "BYE failed", e);
		}
		// The call is logged even when the BYE fails.
		endCall(c);
	}

	/** Writes the call-log row once: number, date, duration (s), type and status. */
	private void endCall(Call c) {
		// The lock is per Call, so only racing ends of the same call wait for each other.
		synchronized (c) {
			if (c.ended) {
				return;
			}
			c.ended = true;
		}
		// The Call does not keep its key, so it is found by value. ConcurrentHashMap allows
		// removal while iterating.
		for (Map.Entry<String, Call> en : mCalls.entrySet()) {
			if (en.getValue() == c) {
				mCalls.remove(en.getKey());
			}
		}
		ContentValues v = new ContentValues();
		v.put(CallLogColumns.NUMBER, c.remote);
		v.put(CallLogColumns.DATE, c.date);
		// Seconds are rounded from connectedAt: 1499 ms gives 1 and 1500 ms gives 2. Calls that
		// never connected get 0.
		v.put(CallLogColumns.DURATION,
				c.connectedAt > 0 ? (int) Math.round((System.currentTimeMillis() - c.connectedAt) / 1000.0) : 0);
		v.put(CallLogColumns.TYPE, c.type);
		// Only missed calls are flagged as new.
		v.put(CallLogColumns.NEW, c.type == CALL_MISSED ? 1 : 0);
		v.put(CallLogColumns.CALLLOG_PROFILE_ID_FIELD, c.acc != null ? c.acc.profile.id : SipProfile.INVALID_ID);
		v.put(CallLogColumns.CALLLOG_STATUS_CODE_FIELD, c.statusCode);
		v.put(CallLogColumns.CALLLOG_STATUS_TEXT_FIELD, c.statusText);
		CallLogDbAdapter.getInstance(this).insertCallLog(v);
	}

	// ---------------------------------------------------------------- presence

	private String pidf(Account a) {
		// Every status except OFFLINE and UNKNOWN is published as open. The text is HTML-escaped
		// before it goes into the note element, and the tuple id is the pjsua id.
		boolean open = mPresenceStatus != SipManager.PresenceStatus.OFFLINE.ordinal()
				&& mPresenceStatus != SipManager.PresenceStatus.UNKNOWN.ordinal();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\"sip:" + a.user + "@" + a.domain + "\">"
				+ "<tuple id=\"" + a.pjsuaId + "\"><status><basic>" + (open ? "open" : "closed") + "</basic></status>"
				+ "<note>" + TextUtils.htmlEncode(mPresenceText == null ? "" : mPresenceText) + "</note></tuple></presence>";
	}

	private void publish(Account a) throws Exception {
		SipURI me = mAddressFactory.createSipURI(a.user, a.domain);
		// The request URI and To are the user's own address, with a fresh Call-ID and CSeq 1 each
		// time.
		Request r = newRequest(a, Request.PUBLISH, me, ownAddress(a), null, 1);
		r.addHeader(mHeaderFactory.createEventHeader("presence"));
		r.addHeader(mHeaderFactory.createExpiresHeader(3600));
		// With an ETag this refreshes or changes the earlier publication; without one it creates a
		// new one.
		if (a.publishEtag != null) {
			r.addHeader(mHeaderFactory.createSIPIfMatchHeader(a.publishEtag));
		}
		r.setContent(pidf(a), mHeaderFactory.createContentTypeHeader("application", "pidf+xml"));
		send(r, a);
		// Watchers already allowed get the new document by NOTIFY straight away.
		for (Watcher w : mWatchers.values()) {
			if (w.acc == a && SubscriptionStateHeader.ACTIVE.equals(w.state)) {
				notifyWatcher(w, SubscriptionStateHeader.ACTIVE, null);
			}
		}
	}

	/** Subscribes to a contact's presence; the NOTIFYs keep its contactStatus. */
	private void subscribe(String uri) throws Exception {
		// Uses any registered account, and returns quietly when there is none.
		Account a = accountFor(SipProfile.INVALID_ID);
		if (a == null) {
			return;
		}
		SipURI target = targetUri(uri, a);
		Watcher b = new Watcher();
		b.acc = a;
		b.uri = target.toString();
		Request r = newRequest(a, Request.SUBSCRIBE, target, mAddressFactory.createAddress(target), null, 1);
		r.addHeader(mHeaderFactory.createEventHeader("presence"));
		r.addHeader(mHeaderFactory.createExpiresHeader(3600));
		r.addHeader(mHeaderFactory.createAcceptHeader("application", "pidf+xml"));
		// The Call-ID key lets onNotify match NOTIFYs for this subscription.
		mWatchers.put("buddy:" + ((CallIdHeader) r.getHeader(CallIdHeader.NAME)).getCallId(), b);
		send(r, b);
	}

	private void onNotify(Request req) throws Exception {
		String callId = ((CallIdHeader) req.getHeader(CallIdHeader.NAME)).getCallId();
		Watcher b = mWatchers.get("buddy:" + callId);
		// A NOTIFY with an unknown Call-ID has already been answered and changes nothing.
		if (b == null) {
			return;
		}
		SubscriptionStateHeader s = (SubscriptionStateHeader) req.getHeader(SubscriptionStateHeader.NAME);
		String body = req.getRawContent() == null ? "" : new String(req.getRawContent(), "UTF-8");
		// Only a body with a basic element changes the contact: "open" gives online, and any other
		// value gives offline.
		if (body.contains("<basic>")) {
			ContactDbAdapter.getInstance(this).updateContactStatus(b.uri,
					body.contains("<basic>open</basic>") ? "online" : "offline");
		}
		// A NOTIFY without Subscription-State is taken as active.
		buddyAnswered(b, s == null ? "active" : s.getState(), s == null ? null : s.getReasonCode());
	}

	/** A contact's answer to the user's subscription becomes a notify row (type 1) once. */
	private void buddyAnswered(Watcher b, String state, String reason) {
		// The same state again (compared ignoring case) does nothing, so refresh NOTIFYs add no
		// rows.
		if (state.equalsIgnoreCase(b.state)) {
			return;
		}
		b.state = state;
		String status = null;
		if (state.equalsIgnoreCase(SubscriptionStateHeader.ACTIVE)) {
			status = WATCHER_AGREE;
		} else if (state.equalsIgnoreCase(SubscriptionStateHeader.TERMINATED) && "rejected".equalsIgnoreCase(reason)) {
			status = WATCHER_REJECT;
		}
		// Pending, or terminated for a reason other than rejected, only updates the stored state.
		if (status != null) {
			insertWatchinfo(b.acc, 1, b.uri, status);
		}
	}

	/**
	 * A watcher asks for the user's presence: one the user allowed gets it at once, any other is
	 * held pending (202 and a pending NOTIFY) as a request row (type 0) for acc_set_notify.
	 */
	private void incomingSubscribe(Request req, ServerTransaction st) throws Exception {
		Account a = accountFor(SipProfile.INVALID_ID);
		String uri = ((FromHeader) req.getHeader(FromHeader.NAME)).getAddress().getURI().toString();
		// With no registered account, the watcher gets 480.
		if (a == null) {
			st.sendResponse(mMessageFactory.createResponse(Response.TEMPORARILY_UNAVAILABLE, req));
			return;
		}
		ExpiresHeader exp = req.getExpires();
		boolean allowed;
		synchronized (mAllowedWatchers) {
			allowed = mAllowedWatchers.contains(uri);
		}
		// A watcher already allowed gets 200; any other gets 202 while the user decides.
		Response r = mMessageFactory.createResponse(allowed ? Response.OK : Response.ACCEPTED, req);
		javax.sip.header.ToHeader to = (javax.sip.header.ToHeader) r.getHeader(javax.sip.header.ToHeader.NAME);
		// Adds a To tag when the request had none, since the new subscription dialog needs one.
		if (to.getTag() == null) {
			to.setTag(Long.toHexString(System.nanoTime()));
		}
		r.addHeader(contactHeader(a));
		// Grants the requested expiry, or 3600 seconds when none was asked for.
		r.addHeader(mHeaderFactory.createExpiresHeader(exp != null ? exp.getExpires() : 3600));
		st.sendResponse(r);
		Watcher w = mWatchers.get("watcher:" + uri);
		// A watcher already in the map is reused, so a refresh keeps its entry.
		boolean known = w != null;
		if (w == null) {
			w = new Watcher();
			w.acc = a;
			w.uri = uri;
			mWatchers.put("watcher:" + uri, w);
		}
		w.dialog = st.getDialog();
		// Expires 0 is an unsubscribe: a final terminated NOTIFY is sent, the entry is dropped and
		// no row is written.
		if (exp != null && exp.getExpires() == 0) {
			notifyWatcher(w, SubscriptionStateHeader.TERMINATED, "timeout");
			mWatchers.remove("watcher:" + uri);
			return;
		}
		notifyWatcher(w, allowed ? SubscriptionStateHeader.ACTIVE : SubscriptionStateHeader.PENDING, null);
		// Only the first SUBSCRIBE from a watcher not yet allowed creates a pending row; its
		// refreshes add none.
		if (!allowed && !known) {
			insertWatchinfo(a, 0, uri, WATCHER_PENDING);
		}
	}

	private void notifyWatcher(Watcher w, String state, String reason) throws Exception {
		// The state is stored even without a dialog, so publish and later checks still see it.
		w.state = state;
		if (w.dialog == null) {
			return;
		}
		Request n = w.dialog.createRequest(Request.NOTIFY);
		n.addHeader(mHeaderFactory.createEventHeader("presence"));
		SubscriptionStateHeader s = mHeaderFactory.createSubscriptionStateHeader(state);
		// A reason such as rejected or timeout goes with terminated. States other than terminated
		// that have no reason get expires=3600.
		if (reason != null) {
			s.setReasonCode(reason);
		} else if (!state.equals(SubscriptionStateHeader.TERMINATED)) {
			s.setExpires(3600);
		}
		n.addHeader(s);
		// Only an active NOTIFY carries the presence document; pending and terminated ones have no
		// body.
		if (state.equals(SubscriptionStateHeader.ACTIVE)) {
			n.setContent(pidf(w.acc), mHeaderFactory.createContentTypeHeader("application", "pidf+xml"));
		}
		ClientTransaction ct = mProvider.getNewClientTransaction(n);
		// The watcher is the owner, so a challenge on this NOTIFY uses its account's credentials.
		ct.setApplicationData(w);
		w.dialog.sendRequest(ct);
	}

	/**
	 * Answers a watcher: 0 allows (NOTIFY active, and later subscriptions pass), 1 rejects
	 * (NOTIFY terminated;reason=rejected), 2 ignores (the request stays pending). The request row
	 * takes the answer as its status.
	 */
	private void setNotify(int pjsuaId, int reason, String uri) throws Exception {
		// Uses the pjsua id from the status row, falling back to any registered account.
		Account a = accountByPjsuaId(pjsuaId);
		String key = null;
		// Matches on the user part only, so sip:1002@a and <sip:1002@b> count as the same watcher.
		// If several match, the last one iterated is used.
		for (Map.Entry<String, Watcher> en : mWatchers.entrySet()) {
			if (en.getKey().startsWith("watcher:") && sameUser(en.getValue().uri, uri)) {
				key = en.getKey();
			}
		}
		Watcher w = key == null ? null : mWatchers.get(key);
		String status;
		if (reason == 0) {
			status = WATCHER_AGREE;
			synchronized (mAllowedWatchers) {
				// Stores the watcher's exact From URI when it is known, because incomingSubscribe
				// compares whole strings.
				mAllowedWatchers.add(w != null ? w.uri : uri);
			}
			if (w != null) {
				notifyWatcher(w, SubscriptionStateHeader.ACTIVE, null);
			}
		} else if (reason == 1) {
			status = WATCHER_REJECT;
			if (w != null) {
				notifyWatcher(w, SubscriptionStateHeader.TERMINATED, "rejected");
				mWatchers.remove(key);
			}
		} else {
			// Any other reason leaves the subscription pending and only marks the row Ignore.
			status = WATCHER_IGNORE;
		}
		// Only a still-pending request row (type 0) for this account's user and this URI is
		// updated. With no account, nothing is written.
		if (a != null) {
			ContentValues v = new ContentValues();
			v.put(Manager.FIELD_STATUS, status);
			getContentResolver().update(Manager.WATCHINFO_URI, v,
					Manager.FIELD_TYPE + "=? and " + Manager.FIELD_ACC + "=? and " + Manager.FIELD_URI + "=? and "
							+ Manager.FIELD_STATUS + "=?",
					new String[] { "0", a.user, w != null ? w.uri : uri, WATCHER_PENDING });
		}
	}

	private static boolean sameUser(String a, String b) {
		return userOf(a).equals(userOf(b));
	}

	private static String userOf(String uri) {
		// "<sip:1002@host>" gives "1002", and a bare "1002" stays "1002".
		String s = uri.replace("<", "").replace(">", "").trim();
		if (s.startsWith("sip:")) {
			s = s.substring(4);
		}
		int at = s.indexOf('@');
		return at >= 0 ? s.substring(0, at) : s;
	}

	private void insertWatchinfo(Account a, int type, String uri, String status) {
		ContentValues v = new ContentValues();
		v.put(Manager.FIELD_ACC, a.user);
		v.put(Manager.FIELD_TYPE, type);
		// Each row is new and unread. Type 0 is a watcher's request and type 1 a contact's answer.
		v.put(Manager.FIELD_DATE, System.currentTimeMillis());
		v.put(Manager.FIELD_READ, 0);
		v.put(Manager.FIELD_STATUS, status);
		v.put(Manager.FIELD_URI, uri);
		v.put(Manager.FIELD_MSG_TYPE, Manager.TYPE_MSG_CONTENT);
		getContentResolver().insert(Manager.WATCHINFO_URI, v);
	}

	// ---------------------------------------------------------------- the interface

	private abstract class Job implements Runnable {
		/**
		 * Lets binder jobs throw checked exceptions; run logs them so they do not escape into the
		 * worker.
		 */
		abstract void work() throws Exception;

		public void run() {
			try {
				work();
			} catch (Exception e) {
				Log.w(TAG, "SIP job failed", e);
			}
		}
	}

	/**
	 * Binder calls arrive on binder threads. SIP work is posted to mWorker, while XCAP, status and
	 * media calls run directly on the calling thread.
	 */
	private final ISipService.Stub mBinder = new ISipService.Stub() {

		@Override
		public void makeCallWithOptions(final String callee, final int accountId, final Bundle options)
				throws RemoteException {
			mWorker.execute(new Job() {
				void work() {
					makeCall(callee, accountId, options);
				}
			});
		}

		@Override
		public void setSurveillanceMode(int mode) throws RemoteException {
			// Written on a binder thread and read by the next makeCall on the worker.
			mSurveillanceMode = mode;
		}

		// This part (levels, TV speech, remote devices) is a plain stand-in of the media device: no
		// audio is streamed and the levels are 0. Its remote devices are the TVs the account is bound
		// to (the contact table's TV rows); speech to one opens SkyAudioActivity accepted, and
		// stopping sends the broadcast that closes it.
		@Override
		public long confGetRxTxLevel(int port) throws RemoteException {
			return 0;
		}

		@Override
		public void phoneAssistTvSpeechStart() throws RemoteException {
		}

		@Override
		public void phoneAssistTvSpeechPaush() throws RemoteException {
		}

		@Override
		public void phoneAssistTvSpeechResume() throws RemoteException {
		}

		@Override
		public void phoneAssistTvSpeechStop() throws RemoteException {
			sendBroadcast(new Intent("com.obbetia.voip.action.phone.assist.tv.speech").putExtra("status", false));
		}

		@Override
		public int phone_assistor_get_rem_dev_num() throws RemoteException {
			return ContactDbAdapter.getInstance(SipService.this).queryAllBindContact().size();
		}

		/** "name-account;" for each bound TV. */
		@Override
		public String phone_assistor_get_rem_dev_info() throws RemoteException {
			StringBuilder tvs = new StringBuilder();
			for (Contact tv : ContactDbAdapter.getInstance(SipService.this).queryAllBindContact()) {
				// A TV named Lounge with URI sip:2001@host adds "Lounge-2001;".
				tvs.append(tv.getDisplayName()).append('-').append(SipUri.parseSipContact(tv.getUri()).userName).append(';');
			}
			return tvs.toString();
		}

		@Override
		public void phone_assistor_send_p2t_speech_start(long time) throws RemoteException {
			// NEW_TASK is needed to start an activity from a service context.
			startActivity(new Intent(SipService.this, SkyAudioActivity.class).putExtra("auto_accept", true)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		@Override
		public boolean xcapPrepare(String xcapRoot, String userName, String pwd, int xcapTimeout)
				throws RemoteException {
			// Runs synchronously on the binder thread and returns whether XcapManager is prepared.
			return SipService.this.xcapPrepare(xcapRoot, userName, pwd, xcapTimeout);
		}

		@Override
		public boolean isXcapPrepare() throws RemoteException {
			return mXcapManager.isPrepare();
		}

		@Override
		public boolean unPrepare() throws RemoteException {
			return mXcapManager.unPrepare();
		}

		@Override
		public void addGroup(String groupName, String displayName) throws RemoteException {
			mXcapManager.addGroup(groupName, displayName);
		}

		@Override
		public void deleteGroup(String groupName) throws RemoteException {
			mXcapManager.deleteGroup(groupName);
		}

		@Override
		public void addContact(String uri, String displayName, String groupName) throws RemoteException {
			Contact c = new Contact(uri, displayName);
			c.setGroup(groupName);
			// The contact is queued before the XCAP request, so onXcapResult finds it even if the
			// result comes back at once.
			synchronized (mPendingContacts) {
				mPendingContacts.add(c);
			}
			mXcapManager.addContact(uri, displayName, groupName);
		}

		@Override
		public void deleteContact(String uri, String groupName) throws RemoteException {
			mXcapManager.deleteContact(uri, groupName);
		}

		@Override
		public void moveContact(String uri, String displayName, String groupNameOld, String groupNameNew)
				throws RemoteException {
			mXcapManager.moveContact(uri, displayName, groupNameOld, groupNameNew);
		}

		@Override
		public void updateContactName(String uri, String displayName, String groupName) throws RemoteException {
			mXcapManager.updateContactName(uri, displayName, groupName);
		}

		@Override
		public void addToBlackList(String uri) throws RemoteException {
			mXcapManager.addToBlackList(uri);
		}

		@Override
		public void deleteFromBlackList(String uri) throws RemoteException {
			mXcapManager.deleteFromBlackList(uri);
		}

		@Override
		public void addToWhiteList(String uri) throws RemoteException {
			mXcapManager.addToWhiteList(uri);
		}

		@Override
		public void uploadIcon(String data) throws RemoteException {
			mXcapManager.uploadIcon(data);
		}

		@Override
		public SipProfileState getSipProfileState(int accountId) throws RemoteException {
			// Reads the status row by accounts table id.
			Cursor c = getContentResolver().query(
					ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, accountId), null, null, null,
					null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						return new SipProfileState(c);
					}
				} finally {
					c.close();
				}
			}
			// When there is no row, an empty SipProfileState is returned instead of null.
			return new SipProfileState();
		}

		// accountId here is handed to setNotify, which treats it as the pjsua id.
		@Override
		public void acc_set_notify(final int accountId, final int reason, final String uri) throws RemoteException {
			mWorker.execute(new Job() {
				void work() throws Exception {
					setNotify(accountId, reason, uri);
				}
			});
		}

		@Override
		public void addBuddy(final String uri) throws RemoteException {
			mWorker.execute(new Job() {
				void work() throws Exception {
					subscribe(uri);
				}
			});
		}

		@Override
		public void setExtendPresence(final int status, final String statusText, final long accountId)
				throws RemoteException {
			mWorker.execute(new Job() {
				void work() throws Exception {
					// Status and text apply to every account and to later NOTIFYs, but only this
					// account, or any registered one, publishes now.
					mPresenceStatus = status;
					mPresenceText = statusText;
					Account a = accountFor(accountId);
					if (a != null) {
						publish(a);
					}
				}
			});
		}
	};
}
