package com.normetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.utils.PreferencesWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contact store: each account sees its own contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDbTest {

	@Test
	public void contactsAreKeptPerAccount() {
		Application app = RuntimeEnvironment.getApplication();
		ContactDbAdapter db = ContactDbAdapter.getInstance(app);
		PreferencesWrapper.putActiveAccount(app, 4, "5001", "voice.example");
		db.deleteAllContact();
		db.insertContact(new Contact("sip:5002@voice.example", "Eve"));
		PreferencesWrapper.putActiveAccount(app, 4, "5003", "voice.example");
		assertNull(db.queryContactByUri("sip:5002@voice.example"));
		PreferencesWrapper.putActiveAccount(app, 4, "5001", "voice.example");
		assertEquals("Eve", db.queryContactByUri("sip:5002@voice.example").getDisplayName());
	}
}
