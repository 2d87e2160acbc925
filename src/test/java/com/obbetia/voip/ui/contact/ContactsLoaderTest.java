/*
 * Checks how ContactsLoader merges phone contacts from a content provider registered under the
 * contacts authority with the app's SIP contacts in ContactDbAdapter. Each test adds phone rows
 * and SIP rows, loads, and compares sort letters and names. The expected order puts the TV-bound
 * SIP contact first, then letters A to Z by pinyin or first letter, then # for names that start
 * with a digit. The reload tests call deliverResult first so that the loader holds a previous
 * list, then change phone rows and load again on the same loader.
 */
package com.obbetia.voip.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import addressbook.FakeContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsLoaderTest {

    private Context context;
    private FakeContactsProvider phone;
    private ContactDbAdapter app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fresh fake provider for each test, which each test fills with phone rows.
        phone = Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, "80010000", "sip.vendor.example"); // opens the app's contact table
        app = ContactDbAdapter.getInstance(context);
    }

    /**
     * Adds a SIP contact to the app table with a sip URI on the account's domain; the tests pass
     * "1" as pinyin for the contact that must list as TV-bound.
     */
    private void sip(String name, String account, String pinyin) {
        Contact c = new Contact();
        c.setUri("sip:" + account + "@sip.vendor.example");
        c.setDisplayName(name);
        c.setPinYin(pinyin);
        app.insertContact(c);
    }

    /**
     * Turns each contact into sortLetters:displayName so that a whole ordering compares as one
     * string.
     */
    private static List<String> names(List<CommonContact> list) {
        List<String> names = new ArrayList<String>();
        for (CommonContact c : list)
            names.add(c.getSortLetters() + ":" + c.getDisplayName());
        return names;
    }

    /**
     * Fails with the missing name instead of returning null.
     */
    private static CommonContact named(List<CommonContact> list, String name) {
        for (CommonContact c : list)
            if (name.equals(c.getDisplayName()))
                return c;
        throw new AssertionError(name);
    }

    @Test
    public void mergesPhoneAndSipContactsInPinyinOrderWithTvBoundFirst() {
        // The number is stored with a +86 prefix and dashes, yet the loader reports it as
        // 13800000001; the im row links that number to SIP account 80010001.
        phone.add(1, "张三", 1, "+86 138-0000-0001");
        phone.im(1, "13800000001", "80010001");
        phone.add(2, "Alice", 1);
        phone.add(3, "李四", 1, "13900000002");
        phone.add(4, "8号", 1);
        sip("王五", "80030003", "");
        sip("客厅电视", "90000001", "1");

        List<CommonContact> list = new ContactsLoader(context).loadInBackground();

        // A Chinese name sorts under its pinyin initial, a Latin name under its first letter, and
        // a leading digit under #.
        assertEquals("[绑定TV号:客厅电视, A:Alice, L:李四, W:王五, Z:张三, #:8号]", names(list).toString());
        CellPhoneNumber zhang = named(list, "张三").getNumbers().get(0);
        assertEquals("13800000001", zhang.getNumber());
        assertTrue(zhang.hasReg2Sip());
        assertEquals("80010001", zhang.getSipAcc());
        // getAllLettersWithFirstLetter gives the initials of each syllable, ZS here.
        assertEquals("ZS", named(list, "张三").getAllLettersWithFirstLetter());
        assertTrue(named(list, "李四").getNumbers().isEmpty()); // numbers only for app-registered contacts
        CommonContact tv = named(list, "客厅电视"), wang = named(list, "王五");
        assertTrue(tv.isSipContact() && tv.isTVbind());
        assertFalse(wang.isTVbind());
        assertEquals("sip:80030003@sip.vendor.example", app.queryContactById(wang.getContactId()).getUri());
        assertEquals("sip:90000001@sip.vendor.example", app.queryContactById(tv.getContactId()).getUri());
    }

    @Test
    public void reloadRebuildsOnlyChangedPhoneContactsAndKeepsSipOnes() {
        phone.add(1, "张三", 1, "13800000001");
        phone.add(2, "Alice", 1);
        phone.add(3, "李四", 1);
        sip("王五", "80030003", ""); // app ids 1 and 2, the same numbers as phone contacts
        sip("客厅电视", "90000001", "1");
        ContactsLoader loader = new ContactsLoader(context);
        loader.deliverResult(loader.loadInBackground());

        // Contact 2 is deleted, contact 1 gets a new name with version 2, and contact 5 is new;
        // contact 3 is left unchanged.
        phone.delete(2, 2);
        phone.add(1, "赵六", 2, "13800000001");
        phone.im(1, "13800000001", "80010001");
        phone.add(5, "Bob", 1, "13900000005");
        phone.im(5, "13900000005", "80050005");
        // The second load runs on the loader that still holds the first result.
        List<CommonContact> list = loader.loadInBackground();

        assertEquals("[绑定TV号:客厅电视, B:Bob, L:李四, W:王五, Z:赵六]", names(list).toString());
        CellPhoneNumber edited = named(list, "赵六").getNumbers().get(0), added = named(list, "Bob").getNumbers().get(0);
        assertEquals("13800000001", edited.getNumber());
        // Both the edited and the added number are linked to SIP accounts through their im rows.
        assertTrue(edited.hasReg2Sip() && added.hasReg2Sip());
        assertEquals("80010001", edited.getSipAcc());
        assertEquals("80050005", added.getSipAcc());
    }

    /** A phone contact goes without a version bump, so the counts differ: SIP friends stay. */
    @Test
    public void reloadWithUnevenCountsKeepsSipContacts() {
        phone.add(10, "张三", 1, "13800000001");
        phone.add(11, "Alice", 1);
        sip("王五", "80030003", "");
        ContactsLoader loader = new ContactsLoader(context);
        loader.deliverResult(loader.loadInBackground());

        // Contact 11 is deleted with version 1, the same as when it was added; the SIP contact
        // must still appear in the next load.
        phone.delete(11, 1);
        assertEquals("[W:王五, Z:张三]", names(loader.loadInBackground()).toString());
    }
}
