/*
 * Robolectric tests of ContactDbAdapter that change the active account in PreferencesWrapper
 * between inserts and queries. They show that a lookup follows whichever account is active when
 * the query runs, and that queryAllGroupsContainContact builds its groups only from contacts that
 * have a group.
 */
package com.normetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.utils.PreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contact store: each account sees its own contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDbTest {

	private Application app;
	private ContactDbAdapter db;

	/** Account 5001 is active, with no contacts. */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = ContactDbAdapter.getInstance(app);
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, "5001", "voice.example");
		// The adapter outlives a single test, so contacts left by an earlier test are deleted
		// first.
		db.deleteAllContact();
	}

	@Test
	public void contactsAreKeptPerAccount() {
		db.insertContact(new Contact("sip:5002@voice.example", "Eve"));
		// Switching to another account before the query is what makes the lookup return null, and
		// switching back finds the same row again.
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, "5003", "voice.example");
		assertNull(db.queryContactByUri("sip:5002@voice.example"));
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, "5001", "voice.example");
		assertEquals("Eve", db.queryContactByUri("sip:5002@voice.example").getDisplayName());
	}

	/** The group listing that XCAP's start reads leaves a contact without a group out of every group. */
	@Test
	public void groupListingLeavesOutAContactWithoutAGroup() {
		// Groups are cleared here because setUp clears only contacts.
		db.deleteAllGroup();
		db.insertOrUpdateGroup(new Group("buddies", "Friends"));
		db.insertContact(new Contact("sip:5002@voice.example", "Eve"));
		Contact bob = new Contact("sip:5004@voice.example", "Bob");
		bob.setGroup("buddies");
		db.insertContact(bob);
		// Expected result: one group, buddies, holding only the grouped contact, while the contact
		// with no group appears in no group.
		ArrayList<Group> groups = db.queryAllGroupsContainContact();
		assertEquals(1, groups.size());
		assertEquals(1, groups.get(0).getContacts().size());
		assertEquals("Bob", groups.get(0).getContacts().get(0).getDisplayName());
	}
}
