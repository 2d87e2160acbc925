package com.obbetia.voip.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.Screens;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab and the screens that add and change a SIP contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
	private Application app;
	private String domain;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
		Screens.registeredAccount("1001"); // the active account opens its contact table
		domain = app.getString(R.string.sip_server_address);
	}

	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((CommonContact) list.getAdapter().getItem(i)).getDisplayName());
		}
		return names;
	}

	@Test
	public void contactListFiltersByNameAndPinyin() throws Exception {
		ContactDbAdapter db = ContactDbAdapter.getInstance(app);
		db.insertContact(new Contact("sip:3001@" + domain, "张三"));
		db.insertContact(new Contact("sip:3002@" + domain, "李四"));
		db.insertContact(new Contact("sip:3003@" + domain, "Alice"));
		new PreferencesWrapper(app).putShowCoocaaContactsOnlyFlag(true); // the app's own contacts

		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		home.findViewById(R.id.sip_home_tab_contacts).performClick();
		View tab = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":1").getView();
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end);
		assertEquals(3, list.getAdapter().getCount());

		EditText filter = (EditText) tab.findViewById(R.id.filter_edit);
		filter.setText("zhang");
		assertEquals(List.of("张三"), shown(list));
		filter.setText("LS");
		assertEquals(List.of("李四"), shown(list));
		filter.setText("Al");
		assertEquals(List.of("Alice"), shown(list));
		filter.setText("");
		assertEquals(3, shown(list).size());
	}

	@Test
	public void addSipContactWritesTheContactAndRefusesItTwice() {
		AddSipContact add = Robolectric.buildActivity(AddSipContact.class).setup().get();
		((EditText) add.findViewById(R.id.nickname)).setText("Bob");
		((EditText) add.findViewById(R.id.account)).setText("3005");
		add.findViewById(R.id.add).performClick();
		assertTrue(add.isFinishing());
		Contact saved = ContactDbAdapter.getInstance(app).queryContactByUri("sip:3005@" + domain);
		assertNotNull(saved);
		assertEquals("Bob", saved.getDisplayName());

		AddSipContact again = Robolectric.buildActivity(AddSipContact.class).setup().get();
		((EditText) again.findViewById(R.id.nickname)).setText("Bobby");
		((EditText) again.findViewById(R.id.account)).setText("3005");
		again.findViewById(R.id.add).performClick();
		assertFalse(again.isFinishing());
		assertEquals(app.getString(R.string.is_friend_toast_info), ShadowToast.getTextOfLatestToast());
	}

	private int insert(String account, String name) {
		return (int) ContentUris.parseId(
				ContactDbAdapter.getInstance(app).insertContact(new Contact("sip:" + account + "@" + domain, name)));
	}

	@Test
	public void editSipContactChangesNameAndAccount() {
		int id = insert("3007", "Carol");
		Intent edit = new Intent(app, EditSipContact.class).putExtra("contactId", id);
		EditSipContact screen = Robolectric.buildActivity(EditSipContact.class, edit).setup().get();
		EditText name = (EditText) screen.findViewById(R.id.nickname);
		EditText account = (EditText) screen.findViewById(R.id.account);
		assertEquals("Carol", name.getText().toString());
		assertEquals("3007", account.getText().toString());

		name.setText("Caroline");
		account.setText("3008");
		screen.findViewById(R.id.edit).performClick();
		assertTrue(screen.isFinishing());
		Contact changed = ContactDbAdapter.getInstance(app).queryContactById(id);
		assertEquals("Caroline", changed.getDisplayName());
		assertEquals("sip:3008@" + domain, changed.getUri());
	}

	@Test
	public void detailContactDeletesTheContact() {
		int id = insert("3009", "Dave");
		CommonContact dave = new CommonContact();
		dave.setSipContact(true);
		dave.setContactId(id);
		dave.setDisplayName("Dave");
		CellPhoneNumber uri = new CellPhoneNumber();
		uri.setNumber("sip:3009@" + domain);
		dave.getNumbers().add(uri);

		Intent open = new Intent(app, DetailContact.class).putExtra("contact", dave);
		DetailContact detail = Robolectric.buildActivity(DetailContact.class, open).setup().get();
		detail.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.delbtn).performClick();
		assertTrue(detail.isFinishing());
		assertNull(ContactDbAdapter.getInstance(app).queryContactByUri("sip:3009@" + domain));
	}
}
