/*
 * Tests SipHome's contacts tab and the AddSipContact, EditSipContact and DetailContact screens
 * against a fresh app contact database, set up in setUp with an active account. sip inserts app
 * friends directly through ContactDbAdapter, while FakeContactsProvider supplies the phone book.
 * contactsTab waits for SipHome to finish loading contacts before opening the tab, and rows reads
 * the names the list currently shows; both are public and static for reuse elsewhere. Clicks,
 * filter text and activity setup post their work to the main looper, so every step is followed by
 * idling it.
 */
package com.obbetia.voip.ui.contact;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.SipHome;
import com.normetix.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import addressbook.FakeContactsProvider;
import com.obbetia.voip.start.AppStart;

/** The contacts tab of SipHome, and the add, edit and detail screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private Context context;
    /**
     * The adapter over the app's own friend and blacklist tables.
     */
    private ContactDbAdapter app;
    private String domain;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Stand.freshDatabases();
        // The active account is set before the adapter is fetched; the same call in
        // ContactsLoaderTest is what opens the app's contact table.
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, "80010000", "sip.vendor.example");
        app = ContactDbAdapter.getInstance(context);
        // Every friend URI is built as sip:account@domain, so lookups in the asserts must use this
        // same value.
        domain = context.getString(R.string.sip_server_address);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sip(String name, String account) {
        Contact c = new Contact();
        c.setUri("sip:" + account + "@" + domain);
        c.setDisplayName(name);
        // Empty pinyin makes a plain friend; ContactsLoaderTest shows that a pinyin of 1 marks a
        // TV-bound one.
        c.setPinYin("");
        app.insertContact(c);
    }

    /** SipHome's contacts tab, its contacts loaded. */
    public static SkyContactListFragment contactsTab(SipHome home) throws Exception {
        // Polls for up to eight seconds, idling the looper every 20 ms, until SipHome reports its
        // contacts loaded. On timeout it carries on, and the later assertions fail instead.
        long end = System.currentTimeMillis() + 8000;
        while (!home.getLoadContactsStatus() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        home.findViewById(R.id.sip_home_tab_contacts).performClick();
        idle();
        return (SkyContactListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":" + SipHome.TAB_CONTACTS);
    }

    /** The names the list shows, row by row. */
    public static List<String> rows(ListView list) {
        idle();
        List<String> names = new ArrayList<String>();
        // Only child views that are laid out are read, so the result is what the screen shows, not
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.displayname)).getText().toString());
        return names;
    }

    /**
     * setup runs create, start and resume; the looper is then drained so posted work has finished
     * before the caller looks.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The app's friends merged with the phone book's people registered to the app, the phone book or not. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactsTabMergesTheFriendsWithTheAddressBookAndListsThemWithoutOne() throws Exception {
        // At first only an app friend exists and no contacts provider is registered.
        sip("王五", "80030003");
        SkyContactListFragment f = contactsTab(Robolectric.buildActivity(SipHome.class).setup().get());
        f.getView().findViewById(R.id.tab_kuku).performClick();
        assertEquals("[王五]", rows(f.getListView()).toString()); // no phone book to read

        // load fills the phone book from a stub file. A new SipHome is built so that contacts load
        // again with the provider present.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts").load("stubs/host/contacts.txt");
        SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
        f = contactsTab(home);
        f.getView().findViewById(R.id.tab_kuku).performClick();
        // The phone book adds 张三 after 王五, in pinyin order, W before Z.
        assertEquals("[王五, 张三]", rows(f.getListView()).toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the page has slid in
        AppStart.screenshot(home.getWindow().getDecorView(), "test-SipHome-contacts-tab");
    }

    @Test
    public void contactListFiltersByNameAndPinyinAndItsRowOpensTheDetailThatDeletes() throws Exception {
        FakeContactsProvider phone = Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // The third argument matches the version ContactsLoaderTest bumps when a contact changes.
        // im links a number to an app account, so 张三 and 李四 count as registered to the app and 张伟
        // does not.
        phone.add(1, "张三", 1, "13800000001");
        phone.im(1, "13800000001", "80010001");
        phone.add(2, "张伟", 1, "13800000002");
        phone.add(3, "李四", 1, "13900000003");
        phone.im(3, "13900000003", "80010003");
        sip("王五", "80030003");

        final SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
        SkyContactListFragment f = contactsTab(home);
        ListView list = f.getListView();
        EditText filter = (EditText) f.getView().findViewById(R.id.filter_edit);

        // "All" (the default) lists the phone book; the app's own friends are under the other tab.
        assertEquals("[李四, 张三, 张伟]", rows(list).toString());
        // 张 matches by character, zw the initials of 张伟, and lis the full pinyin of 李四.
        filter.setText("张");
        assertEquals("[张三, 张伟]", rows(list).toString());
        filter.setText("zw"); // initials
        assertEquals("[张伟]", rows(list).toString());
        filter.setText("lis"); // full pinyin
        assertEquals("[李四]", rows(list).toString());
        // zz matches no one, so the list is empty and the no-friends title becomes visible.
        filter.setText("zz");
        assertTrue(rows(list).isEmpty());
        assertTrue(f.getView().findViewById(R.id.title_layout_no_friends).isShown());

        // The app tab: friends and phone contacts registered to the app, filtered the same way.
        f.getView().findViewById(R.id.tab_kuku).performClick();
        // The filter box is shared by both tabs, so it is cleared before the app tab's rows are
        // read.
        filter.setText("");
        assertEquals("[李四, 王五, 张三]", rows(list).toString());
        // The hint counts the rows in the app tab, three here.
        assertEquals("3位联系人", filter.getHint().toString());
        // Each section's first row carries its letter; touching "Z" on the letter bar goes to 张三.
        assertEquals("L", ((TextView) list.getChildAt(0).findViewById(R.id.catalog)).getText().toString());
        assertEquals("Z", ((TextView) list.getChildAt(2).findViewById(R.id.catalog)).getText().toString());
        SideBar bar = (SideBar) f.getView().findViewById(R.id.sidrbar);
        // If the bar splits its height evenly among the entries of SideBar.b, then 25.5 / b.length
        // of the height is the middle of the slot at index 25. The next asserts expect that slot
        // to be Z.
        float z = (25.5f / SideBar.b.length) * bar.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 10 is enough for the bar to pick a letter and show it in the
        // dialog view.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, z, 0));
        assertEquals("Z", ((TextView) f.getView().findViewById(R.id.dialog)).getText().toString());
        // Z's section starts at row 2, after 李四 at 0 and 王五 at 1.
        assertEquals(2, ((android.widget.SectionIndexer) list.getAdapter()).getPositionForSection('Z'));
        filter.setText("w");
        assertEquals("[王五]", rows(list).toString());

        // Position 0 is the only row left after the w filter, 王五.
        list.performItemClick(list, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailContact.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries a CommonContact parcel whose contact id is the app database
        // row id.
        int id = ((CommonContact) detail.getParcelableExtra("contact")).getContactId();
        assertEquals("王五", app.queryContactById(id).getDisplayName());

        DetailContact screen = open(DetailContact.class, detail);
        screen.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete dialog's confirm button carries the delbtn id; only after it is clicked is
        // the row gone and the screen finishing.
        confirm.findViewById(R.id.delbtn).performClick();
        idle();
        assertNull(app.queryContactById(id));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addSipContactWritesTheFriendAndEditSipContactChangesIt() {
        // The account extra prefills the account field.
        Activity add = open(AddSipContact.class, new Intent(context, AddSipContact.class).putExtra("account", "1003"));
        assertEquals("1003", ((EditText) add.findViewById(R.id.account)).getText().toString());
        // The spaces around the name are expected to be trimmed before saving.
        type(add, R.id.nickname, " Carol ");
        add.findViewById(R.id.add).performClick();
        Contact carol = app.queryContactByUri("sip:1003@" + domain);
        assertEquals("Carol", carol.getDisplayName());
        assertTrue(add.isFinishing());

        // contactId selects the row to edit, and isTVbind false leaves the account field editable.
        Activity edit = open(EditSipContact.class, new Intent(context, EditSipContact.class)
                .putExtra("contactId", carol.get_id()).putExtra("isTVbind", false));
        assertEquals("Carol", ((EditText) edit.findViewById(R.id.nickname)).getText().toString());
        assertEquals("1003", ((EditText) edit.findViewById(R.id.account)).getText().toString());
        type(edit, R.id.nickname, "Caroline");
        // Changing the account rewrites the URI of the same row rather than adding one, so the old
        // URI no longer resolves.
        type(edit, R.id.account, "1004");
        edit.findViewById(R.id.edit).performClick();
        Contact changed = app.queryContactById(carol.get_id());
        assertEquals("Caroline", changed.getDisplayName());
        assertEquals("sip:1004@" + domain, changed.getUri());
        assertNull(app.queryContactByUri("sip:1003@" + domain));
        assertTrue(edit.isFinishing());
    }

    /** What the add and edit screens refuse: each refusal says why and saves nothing. */
    @Test
    public void addAndEditRefuseEmptyBlacklistedTakenAccountsAndNames() {
        sip("Alice", "1001");
        sip("Bob", "1002");
        app.insertBlack("sip:1009@" + domain);
        // Each row holds a nickname, an account and the expected toast. The cases are an empty
        // name, a blank account, a blacklisted account, an existing friend's account and an
        // existing friend's name.
        String[][] refused = {
                { "", "1003", context.getString(R.string.add_friend_toast_info) },
                { "Carol", " ", "请输入账号" },
                { "Carol", "1009", context.getString(R.string.is_black_toast_info) },
                { "Carol", "1001", context.getString(R.string.is_friend_toast_info) },
                { "Alice", "1003", "“Alice”" + context.getString(R.string.edit_friend_name) } };
        for (String[] r : refused) {
            Activity add = open(AddSipContact.class, new Intent(context, AddSipContact.class));
            type(add, R.id.nickname, r[0]);
            type(add, R.id.account, r[1]);
            add.findViewById(R.id.add).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            // A refused add must leave the screen open.
            assertFalse(add.isFinishing());
        }
        // 1003 appears in both the empty-name and the taken-name rows, so this proves neither of
        // them saved it.
        assertNull(app.queryContactByUri("sip:1003@" + domain));

        // Bob bound to a TV keeps his account; his name can't take Alice's, nor his account hers.
        int bob = app.queryContactByUri("sip:1002@" + domain).get_id();
        Activity tv = open(EditSipContact.class, new Intent(context, EditSipContact.class)
                .putExtra("contactId", bob).putExtra("isTVbind", true));
        // With isTVbind true the account field is disabled, so only the name can clash here.
        assertFalse(tv.findViewById(R.id.account).isEnabled());
        type(tv, R.id.nickname, "Alice");
        tv.findViewById(R.id.edit).performClick();
        assertEquals("“Alice”" + context.getString(R.string.edit_friend_name), ShadowToast.getTextOfLatestToast());
        // Opened without isTVbind, this screen lets the account be changed.
        Activity edit = open(EditSipContact.class, new Intent(context, EditSipContact.class).putExtra("contactId", bob));
        type(edit, R.id.account, "1001");
        edit.findViewById(R.id.edit).performClick();
        // The refused edit leaves the screen open, so the same fields are retyped below and saved
        // again.
        assertEquals(context.getString(R.string.is_friend_toast_info), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.nickname, "Bobby"); // a new name for the same account is no conflict
        type(edit, R.id.account, "1002");
        edit.findViewById(R.id.edit).performClick();
        assertEquals("Bobby", app.queryContactById(bob).getDisplayName());
        assertEquals("sip:1002@" + domain, app.queryContactById(bob).getUri());
        // The TV screen's refused edit left it open; only the successful edit finishes its screen.
        assertFalse(tv.isFinishing());
        assertTrue(edit.isFinishing());
    }
}
