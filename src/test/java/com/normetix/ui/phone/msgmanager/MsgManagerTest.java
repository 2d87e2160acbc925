/*
 * Runs SipService under Robolectric against a local Backend holding accounts 1001 and 1002. It
 * registers 1001 over a faked Wi-Fi connection and loads its XCAP documents. A PeerPhone for 1002
 * then subscribes to 1001, so a friend request appears on SipHome's messages tab. loggedIn must
 * run before requestListed, which fills peer, home and tab, the fields that answer, friendsListed
 * and tearDown rely on. Results are checked in three places: the watch-info content row, the
 * notify states the peer received, and the XCAP documents on the backend.
 */
package com.normetix.ui.phone.msgmanager;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.service.SipService;
import com.normetix.service.receiver.XcapCallBackEnventHandler;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.contact.ContactScreensTest;
import com.obbetia.voip.ui.contact.SkyContactListFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.PeerPhone;

/** The messages tab: a friend request from the peer phone, listed and allowed. */
@RunWith(RobolectricTestRunner.class)
public class MsgManagerTest {

    private static final String PEER_URI = "sip:1002@sip.videochat.example";

    private Application context;
    private Backend backend;
    private ServiceController<SipService> controller;
    private ISipService service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Fresh databases for every test, so rows left by an earlier test cannot satisfy the
        // waits.
        Stand.freshDatabases();
        backend = new Backend();
        backend.accounts.put("1001", "pass1001");
        backend.accounts.put("1002", "pass1002");
        // The SIP port is free at start and is read back through backend.sip.getPort when the
        // profile is built.
        backend.start(Stand.freeSipPort(), 0);
    }

    @After
    public void tearDown() {
        if (tab != null) {
            // The XCAP results go to a process-wide handler; the tab leaves it as when hidden.
            XcapCallBackEnventHandler.getInstance().removeXcapEnvent(tab);
        }
        // Still null when a test failed before loggedIn created the service.
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Polls for up to 8000 ms. Each round idles the main looper so that posted callbacks run,
     * checks the condition, then sleeps 20 ms. A condition that turns true after about 100 ms
     * therefore returns within roughly six rounds; on timeout the test fails naming what was
     * awaited.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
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

    /** On Wi-Fi, account 1001 registered, as after login, with its XCAP documents loaded. */
    private void loggedIn() throws Exception {
        // A connected, available Wi-Fi network with subtype 0, installed below as the active
        // network the service sees.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        SipProfile p = new SipProfile();
        p.wizard = "INNERSERVER_CN";
        p.display_name = "1001";
        p.acc_id = "<sip:1001@sip.videochat.example>";
        p.reg_uri = "sip:sip.videochat.example:" + backend.sip.getPort();
        p.proxies = new String[] { p.reg_uri };
        p.realm = "*";
        p.username = "1001";
        p.data = "pass1001";
        p.scheme = SipProfile.CRED_SCHEME_DIGEST;
        p.datatype = SipProfile.CRED_DATA_PLAIN_PASSWD;
        p.reg_timeout = 300;
        // The profile is saved through the content provider like any other account; the row id,
        // its URI's last path segment, is what availability is polled on.
        Uri row = context.getContentResolver().insert(SipProfile.ACCOUNT_URI, p.getDbContentValues());
        final long id = Long.parseLong(row.getLastPathSegment());
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, "1001", "sip.videochat.example");
        // Only create is called. The binder returned by onBind is registered with the shadow
        // application, so the UI's later bindService calls for this intent reach this same
        // service.
        controller = Robolectric.buildService(SipService.class).create();
        Intent bind = new Intent("com.normetix.service.SipService").setPackage(context.getPackageName());
        android.os.IBinder binder = controller.get().onBind(bind);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, SipService.class), binder);
        service = ISipService.Stub.asInterface(binder);
        // Registration counts as done once the account's display reports it available for calls.
        await("registration", new Callable<Boolean>() {
            public Boolean call() {
                return AccountListUtils.getAccountDisplay(context, id).availableForCalls;
            }
        });
        service.unPrepare();
        // Points the service's XCAP client at the backend's root with 1001's credentials.
        service.xcapPrepare(backend.xcapRoot(), "1001", "pass1001", 5000);
        // The family group appearing in the contact database shows that the XCAP documents were
        // read.
        await("groups", new Callable<Boolean>() {
            public Boolean call() {
                return ContactDbAdapter.getInstance(context).queryGroupByName("family") != null;
            }
        });
    }

    /**
     * Returns one column of the watch-info row for PEER_URI, or null while there is no row. The
     * cursor is closed in finally, even when getColumnIndexOrThrow throws for an unknown column.
     */
    private String watchinfo(String column) {
        Cursor c = context.getContentResolver().query(Manager.WATCHINFO_URI, null, "requestUri=?",
                new String[] { PEER_URI }, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    private PeerPhone peer;
    private SipHome home;
    private MsgManagerFragment tab;

    /** The peer phone asks 1001 to be friends; the messages tab lists the request. */
    private ListView requestListed() throws Exception {
        peer = backend.startPeer("1002", 1000);
        // The peer must be registered (last REGISTER answered 200) before its subscription can
        // reach 1001.
        await("peer registration", new Callable<Boolean>() {
            public Boolean call() {
                return peer.getLastRegisterCode() == 200;
            }
        });
        // This subscription is what creates the pending request row awaited next.
        peer.subscribe("1001");
        await("request row", new Callable<Boolean>() {
            public Boolean call() {
                return watchinfo("status") != null;
            }
        });
        home = Robolectric.buildActivity(SipHome.class).setup().get();
        home.findViewById(R.id.sip_home_tab_messages).performClick();
        // The tab is found by the tag the pager adapter gives each page fragment, made from the
        // pager's id and the tab's position.
        tab = (MsgManagerFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":" + SipHome.TAB_MESSAGES);
        final ListView list = tab.getListView();
        await("listed request", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one child: the single request from 1002.
                return list.getChildCount() == 1;
            }
        });
        return list;
    }

    /** The contacts tab's friends come to be those named. */
    private void friendsListed(final String names) throws Exception {
        // The friends list is compared by its rows' toString form, for example "[Bob, 1001]",
        // until it matches.
        SkyContactListFragment contacts = ContactScreensTest.contactsTab(home);
        contacts.getView().findViewById(R.id.tab_kuku).performClick();
        final ListView list = contacts.getListView();
        await("friends " + names, new Callable<Boolean>() {
            public Boolean call() {
                return ContactScreensTest.rows(list).toString().equals(names);
            }
        });
    }

    /** Taps the request and picks an entry of the menu that opens. */
    private void answer(ListView list, int menuItem) {
        // The item click opens the row's menu. The chosen entry is then handed to the fragment
        // directly through onContextItemSelected, using a RoboMenuItem with that id.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        tab.onContextItemSelected(new RoboMenuItem(menuItem));
    }

    @Test
    public void friendRequestIsListedAndAllowedAsAContact() throws Exception {
        loggedIn();
        ListView list = requestListed();
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.msg_name);
        TextView status = (TextView) list.getChildAt(0).findViewById(R.id.msg_status);
        assertEquals("1002", name.getText().toString());
        assertEquals(context.getString(R.string.req_pending), status.getText().toString());

        // Tapping the row opens its menu; "Allow" asks for the friend's name and group.
        answer(list, MsgManagerFragment.REQUEST_ALLOW_MENU);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1002", ((EditText) dialog.findViewById(R.id.add_contact_uri)).getText().toString());
        ((EditText) dialog.findViewById(R.id.add_contact_name)).setText("Bob");
        Spinner group = (Spinner) dialog.findViewById(R.id.choose_group);
        // The group at position 1 is chosen; the resource-lists check below expects the contact to
        // land in the family list.
        assertEquals("家人", group.getItemAtPosition(1));
        group.setSelection(1);
        // Idles so the spinner's selection is delivered before the positive button reads it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await("friend added", new Callable<Boolean>() {
            public Boolean call() {
                Contact c = ContactDbAdapter.getInstance(context).queryContactByUri(PEER_URI);
                // Both conditions must hold: the contact row exists locally and the peer has been
                // notified active.
                return c != null && peer.getNotifiedStates().contains("active");
            }
        });
        assertEquals(context.getString(R.string.allow), watchinfo("read_extra"));
        // The peer's first notification was pending, so its state went from pending to active.
        assertEquals("pending", peer.getNotifiedStates().get(0));
        String lists = backend.xcap.document("1001", "resource-lists");
        // (?s) lets . cross the XML's line breaks; the entry must follow the family list's opening
        // tag and be followed by the name Bob.
        assertTrue(lists, lists.matches("(?s).*<list name=\"family\">.*<entry uri=\"" + PEER_URI + "\">.*Bob.*"));
        friendsListed("[Bob, 1001]"); // once, without the grant list's entry beside him
    }

    /** Without a network no answer goes out; on Wi-Fi a rejected peer ends up blacklisted. */
    @Test
    public void requestIsNotAnsweredOfflineAndARejectedPeerIsBlacklisted() throws Exception {
        loggedIn();
        ListView list = requestListed();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection; the Wi-Fi info is kept so
        // it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        answer(list, MsgManagerFragment.REQUEST_REJECT_MENU);
        assertEquals(context.getString(R.string.connection_not_valid), ShadowToast.getTextOfLatestToast());
        // Answering offline leaves the request unanswered, so read_extra stays empty.
        assertEquals(null, watchinfo("read_extra"));

        shadowOf(cm).setActiveNetworkInfo(wifi);
        answer(list, MsgManagerFragment.REQUEST_REJECT_MENU);
        await("blacklisted", new Callable<Boolean>() {
            public Boolean call() {
                Contact c = ContactDbAdapter.getInstance(context).queryContactByUri(PEER_URI);
                // The rejection is complete once the peer has been notified terminated and the
                // local contact sits in the oma_blockedcontacts group.
                return peer.getNotifiedStates().contains("terminated")
                        && c != null && "oma_blockedcontacts".equals(c.getGroup());
            }
        });
        // The blacklist entry is also checked on the XCAP server, not only locally.
        assertTrue(backend.xcap.blacklisted("1001", PEER_URI));
        assertEquals(context.getString(R.string.reject), watchinfo("read_extra"));
        assertEquals(context.getString(R.string.add_black_toast_success), ShadowToast.getTextOfLatestToast());
        friendsListed("[1001]"); // not the block list's entry
    }
}
