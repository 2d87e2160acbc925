package com.normetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.db.DBAdapter;
import com.normetix.db.DBProvider;
import com.normetix.db.calllog.CallLogDatabaseHelper.CallLogColumns;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.models.CallerInfo;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.PreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The phone's providers: accounts and their status, the SIP call log, contacts and groups. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDbTest {
	private Application app;
	private ContentResolver cr;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
	}

	/** As AutoLoginActivity.buildAccount fills it. */
	private long insertAccount(String user) {
		SipProfile p = new SipProfile();
		p.display_name = user;
		p.wizard = "INNERSERVER_CN";
		p.acc_id = "<sip:" + user + "@voice.example>";
		p.reg_uri = "sip:voice.example";
		p.proxies = new String[] { p.reg_uri };
		p.realm = "*";
		p.username = user;
		p.data = "pw";
		p.scheme = SipProfile.CRED_SCHEME_DIGEST;
		p.datatype = SipProfile.CRED_DATA_PLAIN_PASSWD;
		p.reg_timeout = 300;
		return ContentUris.parseId(cr.insert(SipProfile.ACCOUNT_URI, p.getDbContentValues()));
	}

	private void putStatus(long id, int added, int pjsuaId, int code, String text, int expires) {
		ContentValues v = new ContentValues();
		v.put(SipProfileState.ACCOUNT_ID, id);
		v.put(SipProfileState.ACTIVE, 1);
		v.put(SipProfileState.ADDED_STATUS, added);
		v.put(SipProfileState.PJSUA_ID, pjsuaId);
		v.put(SipProfileState.STATUS_CODE, code);
		v.put(SipProfileState.STATUS_TEXT, text);
		v.put(SipProfileState.EXPIRES, expires);
		v.put(SipProfileState.REG_URI, "sip:voice.example");
		cr.insert(SipProfile.ACCOUNT_STATUS_URI, v);
	}

	private String label(long id) {
		return AccountListUtils.getAccountDisplay(app, id).statusLabel;
	}

	@Test
	public void accountReadBackAsActiveProfileAndRegisteredFromStatusRow() {
		long id = insertAccount("1001");
		putStatus(id, 0, 3, 200, "OK", 300);

		Cursor c = cr.query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION,
				SipProfile.FIELD_ACTIVE + "=?", new String[] { "1" }, null);
		assertTrue(c.moveToFirst());
		SipProfile acc = new SipProfile(c);
		c.close();
		assertEquals(id, acc.id);
		assertEquals("1001", acc.username);
		assertEquals("sip:voice.example", acc.proxies[0]);
		assertEquals(300, acc.reg_timeout);
		assertEquals("1001 <sip:1001@voice.example>", acc.getUriString());

		AccountListUtils.AccountStatusDisplay d = AccountListUtils.getAccountDisplay(app, acc.id);
		assertEquals(app.getString(R.string.acct_registered), d.statusLabel);
		assertTrue(d.availableForCalls);
	}

	@Test
	public void statusLabelsForErrorFailureAndProgress() {
		long id = insertAccount("1002");
		assertEquals(app.getString(R.string.acct_regfailed), label(id)); // no status row yet
		putStatus(id, 0, 1, 100, "Trying", 0);
		assertEquals("Trying", label(id));
		putStatus(id, 0, 1, 403, "Forbidden", 0); // replaces the account's row
		assertTrue(label(id).contains(app.getString(R.string.acct_regerror)));
		assertTrue(label(id).contains("403"));
		putStatus(id, 0, 1, 200, "OK", 0); // unregistered
		assertEquals(app.getString(R.string.acct_regfailed), label(id));
		assertFalse(AccountListUtils.getAccountDisplay(app, id).availableForCalls);
		putStatus(id, -1, -1, -1, "", 0); // not added to the stack
		assertTrue(label(id).contains(app.getString(R.string.acct_regerror)));
	}

	@Test
	public void rowUrisSelectOneAccountAndNicknameFollowsUserName() {
		long a = insertAccount("2001");
		long b = insertAccount("2002");
		ContentValues off = new ContentValues();
		off.put(SipProfile.FIELD_ACTIVE, 0);
		assertEquals(1, cr.update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, a), off, null, null));
		assertFalse(SipProfile.getProfileFromDbId(app, a, DBProvider.ACCOUNT_FULL_PROJECTION).active);
		assertTrue(SipProfile.getProfileFromDbId(app, b, DBProvider.ACCOUNT_FULL_PROJECTION).active);
		// an unknown or invalid id gives an empty profile, never null
		assertEquals(SipProfile.INVALID_ID, SipProfile.getProfileFromDbId(app, SipProfile.INVALID_ID, null).id);
		assertEquals(SipProfile.INVALID_ID, SipProfile.getProfileFromDbId(app, 999, null).id);

		DBAdapter.updateUserDisplayName(app, "2002", "Bob");
		assertEquals("Bob", DBAdapter.qureyUserDisplayName(app, "2002"));
		assertEquals("2001", DBAdapter.qureyUserDisplayName(app, "2001"));
		assertNull(DBAdapter.qureyUserDisplayName(app, "9999"));
	}

	private ContentValues call(String number, long date, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLogColumns.NUMBER, number);
		v.put(CallLogColumns.DATE, date);
		v.put(CallLogColumns.TYPE, type);
		v.put(CallLogColumns.DURATION, 42);
		v.put(CallLogColumns.NEW, 1);
		v.put(CallLogColumns.CALLLOG_PROFILE_ID_FIELD, 1);
		v.put(CallLogColumns.CALLLOG_STATUS_CODE_FIELD, 200);
		v.put(CallLogColumns.CALLLOG_STATUS_TEXT_FIELD, "Normal call clearing");
		return v;
	}

	@Test
	public void callLogRowsWrittenAndReadNewestFirst() {
		CallLogDbAdapter log = CallLogDbAdapter.getInstance(app);
		log.deleteAllLog();
		log.insertCallLog(call("sip:3001@voice.example", 1000L, 1));
		log.insertCallLog(call("sip:3002@voice.example", 3000L, 2));
		// a second call with the same number replaces its row: one row a number
		log.insertCallLog(call("sip:3001@voice.example", 2000L, 3));

		ArrayList<CallerInfo> all = log.queryAllCallLog();
		assertEquals(2, all.size());
		assertEquals("sip:3002@voice.example", all.get(0).phoneNumber);
		assertEquals(2, all.get(0).type);
		assertEquals(42, all.get(0).duration);
		assertEquals(2000L, all.get(1).date);
		assertEquals("sip:3001@voice.example", all.get(1).phoneNumber);
		assertNotNull(all.get(1).getLogID());

		assertEquals(1, log.deleteCallLogByID(all.get(1).getLogID()));
		assertEquals(1, log.queryAllCallLog().size());
	}

	@Test
	public void contactsAndGroupsOfTheActiveAccount() {
		PreferencesWrapper.putActiveAccount(app, 4, "4001", "voice.example");
		ContactDbAdapter db = ContactDbAdapter.getInstance(app);
		db.deleteAllContact();
		db.deleteAllGroup();

		db.insertOrUpdateGroup(new Group("buddies", "Friends"));
		db.insertOrUpdateGroup(new Group("family", "Family"));
		db.insertOrUpdateGroup(new Group("family", "Home")); // same name: renamed, not added
		Contact c = new Contact("sip:4002@voice.example", "Ann");
		c.setGroup("buddies");
		db.insertOrUpdateContact(c);
		Contact d = new Contact("sip:4003@voice.example", "Dan");
		d.setGroup("family");
		db.insertOrUpdateContact(d);
		assertEquals(1, db.updateContactStatus("sip:4002@voice.example", "1"));
		assertEquals(-1, db.updateContactStatus("sip:4999@voice.example", "1"));

		List<Group> groups = db.queryAllGroupsContainContact();
		assertEquals(2, groups.size());
		Group family = groups.get(0).getName().equals("family") ? groups.get(0) : groups.get(1);
		assertEquals("Home", family.getDisplayName());
		assertEquals("Dan", family.getContacts().get(0).getDisplayName());
		Contact ann = db.queryContactByUri("sip:4002@voice.example");
		assertEquals("1", ann.getStatus());
		assertEquals(ann.getUri(), db.queryContactById(ann.get_id()).getUri());

		assertNotNull(db.insertBlack("sip:4004@voice.example"));
		assertNull(db.insertBlack("sip:4004@voice.example")); // already there
		assertEquals(1, db.queryAllBlacks().size());
	}

	@Test
	public void contactsAreKeptPerAccount() {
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
