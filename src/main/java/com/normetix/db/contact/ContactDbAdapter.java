/*
 * Wraps the platform ContentResolver to read and write five tables of one content provider,
 * addressed by the URIs in ContactURIField: contacts, groups, a black list, strangers stored per
 * owning account, and watcher info. Writes build a ContentValues map and select rows with a
 * "column =? " clause and bound arguments. Reads run a query, map rows with parseContactModel or
 * parseGroupModel (or read one string column), and close the cursor through ContactDatabaseHelper
 * before returning. Callers share one instance from getInstance. The methods ending in WithCursor,
 * and queryContactsByUri, hand back an open cursor that the caller must close.
 */
package com.normetix.db.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.db.base.DbAdapterUtil;

import java.util.ArrayList;

public class ContactDbAdapter {
	
	/**
	 * Created lazily by getInstance and never reset, so the first Context passed in decides which
	 * ContentResolver every later caller uses.
	 */
	private static ContactDbAdapter sInstance;
	
	private ContentResolver mContentResolver;
	
	/**
	 * Only the resolver is taken from the context; the context itself is not kept.
	 */
	protected ContactDbAdapter( Context context ) {
		mContentResolver = context.getContentResolver();

	}
	
	/**
	 * Class-level synchronization gives two threads that call at once the same instance; any
	 * context passed after the first call is ignored.
	 */
	public static synchronized ContactDbAdapter getInstance( Context context ) {
		if( sInstance == null ) {
			sInstance = new ContactDbAdapter( context );
		}
		return sInstance;
	}
	
	
	/**
	 * Looks the group up by name first. A new name is inserted and the URI from the provider's
	 * insert is returned. An existing name only has its display name rewritten, the update count
	 * is dropped, and the method returns OBBETIA_GROUP_URI itself rather than a row URI.
	 */
	public Uri insertOrUpdateGroup(Group group) {
		Uri u = ContactURIField.OBBETIA_GROUP_URI;
		Group g = queryGroupByName(group.getName());
		if(g == null){
			u = insertGroup( group );
		}else{
			updateGroup(group);
		}
		return u;
	}
	
	/**
	 * Stores name and display name; the result is whatever the provider's insert returns, which
	 * may be null.
	 */
	public Uri insertGroup( Group group ) {
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		ContentValues v = new ContentValues();
		v.put("groupName", group.getName());
		v.put("groupDisplayname", group.getDisplayName());
		Uri id = mContentResolver.insert(uri, v);
		return id;
	}
	
	/**
	 * If several groups share the name only the first row is mapped; null when none match or the
	 * query gives no cursor.
	 */
	public synchronized Group queryGroupByName(String name) {
		Group group = null;
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		Cursor c = mContentResolver.query(uri, null, "groupName =? ", 
				new String[] { name }, null);
		if(c != null && c.moveToFirst()) {
			group = parseGroupModel( c );
		}
		ContactDatabaseHelper.closeCursor(c);
		return group;
	}

	/**
	 * The name is the key and is never changed here; only the display name is rewritten, and the
	 * result is the provider's row count, 0 when no group has that name.
	 */
	public int updateGroup(Group group) {
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		ContentValues v = new ContentValues();
		v.put("groupDisplayname", group.getDisplayName());
		int update = mContentResolver.update(uri, v, "groupName =? ", 
				new String[] { group.getName() });
		return update;
	}
	
	public int deleteGroupByName(String groupName) {
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		int delete = mContentResolver.delete(uri, "groupName =? ", 
				new String[] { groupName });
		return  delete;
	}
	
	/**
	 * Keyed by contact URI. The update path writes only display name and pinyin, so group, status,
	 * device and resolution of an existing contact keep their stored values, and the table URI is
	 * returned instead of a row URI.
	 */
	public Uri insertOrUpdateContact(Contact contact) {
		Uri u = ContactURIField.OBBETIA_CONTACT_URI;
		Contact c = queryContactByUri(contact.getUri());
		if(c == null){
			u = insertContact( contact );
		}else{
			updateContact(contact);
		}
		return u;
	}
	
	/**
	 * Writes all seven columns; unlike insertOrUpdateContact it does not first check for a row
	 * with the same contactUri.
	 */
	public Uri insertContact( Contact contact ) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		ContentValues v = new ContentValues();
		v.put("contactUri", contact.getUri());
		v.put("contactDisplayname", contact.getDisplayName());
		v.put("contactGroup", contact.getGroup());
		v.put("contactStatus", contact.getStatus());
		v.put("contactPinyin", contact.getPinYin());
		v.put("contactDevice", contact.getDevice());
		v.put("contactResolution", contact.getResolution());
		Uri id = mContentResolver.insert(uri, v);
		return id;
	}

	/**
	 * Matches on contactUri and writes only display name and pinyin; the other columns keep their
	 * stored values.
	 */
	public int updateContact(Contact contact) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		ContentValues v = new ContentValues();
		v.put("contactDisplayname", contact.getDisplayName());
		v.put("contactPinyin", contact.getPinYin());
		int update = mContentResolver.update(uri, v, "contactUri =? ", 
				new String[] { contact.getUri() });
		return update;
	}
	
	/**
	 * Selects the row by _ID, so unlike updateContact it can change the stored contactUri. The id
	 * becomes a string by concatenation, e.g. 42 becomes "42", and the update count is discarded.
	 */
	public synchronized void updateContactById(Contact contact) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		ContentValues v = new ContentValues();
		v.put("contactUri", contact.getUri());
		v.put("contactDisplayname", contact.getDisplayName());
		v.put("contactPinyin", contact.getPinYin());
		mContentResolver.update(uri, v, "_ID =? ", 
				new String[] { contact.get_id()+"" });
	}
	
	/**
	 * Changes only the group column of the rows whose contactUri matches.
	 */
	public synchronized  int updateContactGroup(Contact contact) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		ContentValues v = new ContentValues();
		v.put("contactGroup", contact.getGroup());
		int update = mContentResolver.update(uri, v, "contactUri =? ", 
				new String[] { contact.getUri() });
		return update;
	}
	
	/**
	 * Queries first so it can return -1 when no row has this URI, which callers can tell apart
	 * from a provider count of 0. The cursor is closed in both branches, and before the update, so
	 * none stays open during the write.
	 */
	public synchronized int updateContactStatus(Contact contact) {
		int update = -1;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, "contactUri =? ", 
				new String[] { contact.getUri() }, null);
		if(c != null && c.getCount() > 0){
			ContentValues v = new ContentValues();
			v.put("contactStatus", contact.getStatus());
			ContactDatabaseHelper.closeCursor(c);
			update = mContentResolver.update(uri, v, "contactUri =? ", 
					new String[] { contact.getUri() });
		}else{
			ContactDatabaseHelper.closeCursor(c);
		}
		return update;
	}
	
	/**
	 * Same existence check and -1 result as the Contact overload, for callers that hold only the
	 * URI string and the status.
	 */
	public synchronized int updateContactStatus(String uriStr, String status) {
		int update = -1;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, "contactUri =? ", 
				new String[] { uriStr }, null);
		if(c != null && c.getCount() > 0){
			ContentValues v = new ContentValues();
			v.put("contactStatus", status);
			ContactDatabaseHelper.closeCursor(c);
			update = mContentResolver.update(uri, v, "contactUri =? ", 
					new String[] { uriStr });
		}else{
			ContactDatabaseHelper.closeCursor(c);
		}		
		return update;
	}
	
	/**
	 * Maps every row into a full Contact only to keep its URI; the list is empty, not null, when
	 * the table is empty or the query gives no cursor.
	 */
	public synchronized ArrayList<String> queryAllContactUris() {
		ArrayList<String> ls = new ArrayList<String>();
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, null, null, null);
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				ls.add( parseContactModel( c ).getUri() );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/**
	 * Returns only rows whose contactPinyin column holds exactly the string "1".
	 */
	public synchronized ArrayList<Contact> queryAllBindContact() {
		ArrayList<Contact> ls = new ArrayList<Contact>();
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, "contactPinyin =? ", new String[]{"1"}, null);
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				ls.add( parseContactModel( c ) );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	public int deleteContactByUri(String contactUri) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		int delete = mContentResolver.delete(uri, "contactUri =? ", 
				new String[] { contactUri });
		return delete;
	}
	
	/**
	 * The starting -1 is always replaced by the count the provider's delete returns.
	 */
	public int deleteContactById(int id) {
		int delete = -1;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		delete = mContentResolver.delete(uri, "_ID =? ", 
				new String[] { String.valueOf( id )});
		return delete;
	}
	
	/**
	 * A null selection removes every row of the contact table; deleteAllGroup does the same for
	 * groups.
	 */
	public int deleteAllContact() {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		int delete = mContentResolver.delete(uri, null, null);
		return delete;
	}
	
	public int deleteAllGroup() {
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		int delete = mContentResolver.delete(uri, null, null);
		return delete;
	}
	
	/**
	 * Returns the first matching row or null; insertOrUpdateContact relies on that null to choose
	 * an insert.
	 */
	public synchronized Contact queryContactByUri(String contactUri) {
		Contact contact = null;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, 
				"contactUri =? ", 
				new String[] { contactUri }, null);
		if(c != null && c.moveToFirst()) {
			contact = parseContactModel( c );
		}
		ContactDatabaseHelper.closeCursor(c);
		return contact;
	}
	
	public synchronized Contact queryContactById(int id) {
		Contact contact = null;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, 
				"_ID =? ", 
				new String[] { String.valueOf( id ) }, null);
		if(c != null && c.moveToFirst()) {
			contact = parseContactModel( c );
		}
		ContactDatabaseHelper.closeCursor(c);
		return contact;
	}	
	
	/**
	 * Display names are matched exactly and need not be unique, so only the first matching row is
	 * returned.
	 */
	public synchronized Contact queryContactByName(String contactName) {
		Contact contact = null;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, 
				"contactDisplayname =? ", 
				new String[] { contactName }, null);
		if(c != null && c.moveToFirst()) {
			contact = parseContactModel( c );
		}
		ContactDatabaseHelper.closeCursor(c);
		return contact;
	}	
	
	/**
	 * Returns the cursor unread and unpositioned; it may be null, and the caller must close it.
	 */
	public Cursor queryContactsByUri(String contactUri) {
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, 
				"contactUri =? ", 
				new String[] { contactUri }, null);
		return c;
	}	
	
	/***
	 * query all groups from the content provider
	 * @return cursor over all groups, may be null
	 */
	public Cursor queryAllGroupsWithCursor() {
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		Cursor c = mContentResolver.query(uri, null, null, null, null);
		return c;
	}
	
	/***
	 * query all groups from the content provider
	 * @return all groups, empty if there are none
	 */
	public synchronized ArrayList<Group> queryAllGroups() {
		ArrayList<Group> ls = new ArrayList<Group>();
		// Reuses queryAllGroupsWithCursor but closes the cursor here, so callers only see the
		// list.
		Cursor c = queryAllGroupsWithCursor();
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				ls.add( parseGroupModel( c ) );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/**
	 * Loads all groups and all contacts in two separate queries, then compares each pair and adds
	 * a contact to a group when the contact's group equals the group's name, so the cost grows
	 * with groups times contacts. For example, groups "a" and "b" with contacts in groups "a", "a"
	 * and null give "a" two contacts and "b" none. Contacts with a null group, or a group matching
	 * no name, appear in no group. The method is not synchronized, so other writes can run between
	 * the two queries.
	 */
	public  ArrayList<Group> queryAllGroupsContainContact() {
		ArrayList<Group> groups = queryAllGroups();
		ArrayList<Contact> contacts = queryAllContact();
		if(groups != null && contacts != null) {
			for(int i=0;i<groups.size();i++) {
				Group group = groups.get(i);
				for(int j=0;j<contacts.size();j++) {
					Contact contact = contacts.get(j);
					if(contact.getGroup() != null && contact.getGroup().equals(group.getName())) {
						group.getContacts().add(contact);
					}
				}
			}
		}
		return groups;
	}
	
	public  synchronized ArrayList<Contact> queryAllContact() {
		ArrayList<Contact> ls = new ArrayList<Contact>();
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, null, null, null);
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				ls.add( parseContactModel( c ) );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/**
	 * Returns the unread cursor of contacts whose contactGroup matches; the caller closes it.
	 */
	public Cursor queryByGroupNameWithCursor(String groupName){
		Cursor cursor = null;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		cursor = mContentResolver.query(uri, null, 
				"contactGroup =? ", 
				new String[] { groupName }, null);	
		return cursor;
	}
	
	/**
	 * Despite returning a String, looks the group up by name and returns its display name, or null
	 * when no group has that name.
	 */
	public synchronized String queryGroupByGroupName(String groupName){
		Group group = null;
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		Cursor c = mContentResolver.query(uri, null, "groupName =? ", 
				new String[] { groupName }, null);
		if (c != null && c.moveToFirst()) {
			group = parseGroupModel(c);
		}
		ContactDatabaseHelper.closeCursor(c);		
		return group == null ? null : group.getDisplayName();
	}
	
	/**
	 * Display names are not the key, so when several groups share one only the first row is
	 * returned.
	 */
	public synchronized Group queryGroupByDisplayName( String displayName){
		Group group = null;
		Uri uri = ContactURIField.OBBETIA_GROUP_URI;
		Cursor c = mContentResolver.query(uri, null, "groupDisplayname =? ", 
				new String[] { displayName }, null);
		if (c != null && c.moveToFirst()) {
			group = parseGroupModel(c);
		}
		ContactDatabaseHelper.closeCursor(c);		
		return group;
	}
	
	/**
	 * Filters on the contact's group name. Returns null, not an empty list, when nothing matches.
	 */
	public synchronized ArrayList<Contact> queryByGroupName(String groupName) {
		ArrayList<Contact> ls = null;
		Cursor c = queryByGroupNameWithCursor( groupName );
		
		if(c != null && c.moveToFirst()) {
			ls = new ArrayList<Contact>();
			while(!c.isAfterLast()) {
				ls.add( parseContactModel( c ) );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/***
	 * insert contact uri into the black list
	 * @param blackUri
	 * @return uri of the new entry, or null if it was already present
	 */
	public Uri insertBlack( String blackUri ) {
		Uri uri = null;
		if(this.queryBlackByUri(blackUri) !=  null)
			return uri;
		uri = ContactURIField.OBBETIA_BLACK_URI;
		ContentValues v = new ContentValues();
		v.put("blackUri", blackUri);
		uri = mContentResolver.insert(uri, v);
		return uri;
	}
	
	/**
	 * insert stranger uri for the given account
	 * @param strangerUri
	 * @param selfAccount
	 * @return uri of the new entry, or null if it was already present
	 */
	public Uri insertStranger(String strangerUri, String selfAccount) {
		// Duplicates are judged per account: the same strangerUri can be stored once for each
		// selfAccount.
		Uri uri = null;
		if(queryStrangerByUri(strangerUri,selfAccount) !=  null)
			return uri;
		uri = ContactURIField.OBBETIA_STRANGER_URI;
		ContentValues v = new ContentValues();
		v.put("strangerUri", strangerUri);
		v.put("selfAccount", selfAccount);
		uri = mContentResolver.insert(uri, v);
		return uri;
	}
	
	/***
	 * delete entry by uri in black list
	 * @param blackUri
	 * @return number of deleted rows
	 */
	public int deleteBlackByUri( String blackUri ) {
		int result = -1;
		Uri uri = ContactURIField.OBBETIA_BLACK_URI;
		result = mContentResolver.delete(uri, "blackUri =? ",
				new String[] { blackUri });
		return result;
	}
	
	/***
	 * delete stranger entry by uri for the given account
	 * @param strangerUri
	 * @param selfAccount
	 * @return number of deleted rows
	 */
	public int deleteStrangerByUri( String strangerUri ,String selfAccount) {
		int result = -1;
		Uri uri = ContactURIField.OBBETIA_STRANGER_URI;
		// Both columns must match, so an entry stored for another account stays in place.
		result = mContentResolver.delete(uri, "strangerUri =? "
				+ "AND " + "selfAccount =? ",
				new String[] { strangerUri,selfAccount });
		return result;
	}
	
	/**
	 * Open cursor over every black list row; the caller must close it.
	 */
	public Cursor queryAllBlackWithCursor(){
		Uri uri = ContactURIField.OBBETIA_BLACK_URI;
		Cursor c = mContentResolver.query(uri,null,null, null, null);
		return c;
	}
	
	/***
	 * query all black list uris from the content provider
	 * @return all black list uris, empty if there are none
	 */
	public synchronized ArrayList<String> queryAllBlacks() {
		ArrayList<String> ls = new ArrayList<String>();
		Cursor c = queryAllBlackWithCursor();
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				// Each row contributes only its blackUri column.
				ls.add( DbAdapterUtil.getCursorStringValues(c, "blackUri") );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/**
	 * Covers only rows stored for selfAccount; the caller closes the cursor.
	 */
	public Cursor queryAllStrangerWithCursor(String selfAccount){
		Uri uri = ContactURIField.OBBETIA_STRANGER_URI;
		Cursor c = mContentResolver.query(uri,null,
				"selfAccount =? ", 
				new String[] {selfAccount}, null);
		return c;
	}
	
	/***
	 * query all stranger uris of the given account
	 * @param selfAccount
	 * @return all stranger uris, empty if there are none
	 */
	public synchronized ArrayList<String> queryAllStrangers(String selfAccount) {
		ArrayList<String> ls = new ArrayList<String>();
		Cursor c = queryAllStrangerWithCursor(selfAccount);
		if(c != null && c.moveToFirst()) {
			while(!c.isAfterLast()) {
				ls.add( DbAdapterUtil.getCursorStringValues(c, "strangerUri") );
				c.moveToNext();
			}
		}
		ContactDatabaseHelper.closeCursor(c);
		return ls;
	}
	
	/***
	 * get black list uri
	 * @param blackUri
	 * @return the stored uri, or null if not found
	 */
	public synchronized String queryBlackByUri(String blackUri) {
		// Rows are selected by equality, so a non-null result equals the argument; insertBlack
		// uses this as an existence test.
		String data = null;
		Uri uri = ContactURIField.OBBETIA_BLACK_URI;
		Cursor c = mContentResolver.query(uri, null, "blackUri =? ", 
				new String[] { blackUri }, null);
		if (c != null && c.moveToFirst()) {
			data = DbAdapterUtil.getCursorStringValues(c, "blackUri");
		}
		ContactDatabaseHelper.closeCursor(c);		
		return data;
	}
	
	/***
	 * get stranger uri for the given account
	 * @param strangerUri
	 * @param selfAccount
	 * @return the stored uri, or null if not found
	 */
	public synchronized String queryStrangerByUri(String strangerUri,String selfAccount) {
		// Matches on both URI and account; insertStranger uses a non-null result to skip
		// inserting.
		String data = null;
		Uri uri = ContactURIField.OBBETIA_STRANGER_URI;
		Cursor c = mContentResolver.query(uri, null, 
				"strangerUri =? "
				+"AND " 
				+ "selfAccount =? ", 
				new String[] { strangerUri ,selfAccount }, null);
		if (c != null && c.moveToFirst()) {
			data = DbAdapterUtil.getCursorStringValues(c, "strangerUri");
		}
		ContactDatabaseHelper.closeCursor(c);		
		return data;
	}
	
	
	
	/**
	 * No existence check here, unlike insertBlack and insertStranger, so each call asks the
	 * provider to add a row.
	 */
	public Uri insertWatcherinfo( String requestUri, String status ) {
		Uri uri = ContactURIField.OBBETIA_WATCHERINFO_URI;
		ContentValues v = new ContentValues();
		v.put("requestUri", requestUri);
		v.put("status", status);
		uri = mContentResolver.insert(uri, v);
		return uri;
	}

	
	/**
	 * Open cursor over every watcher info row; the caller must close it.
	 */
	public Cursor queryAllWatcherInfoWithCursor() {
		Uri uri = ContactURIField.OBBETIA_WATCHERINFO_URI;
		Cursor c = mContentResolver.query(uri, null, null, null, null);
		return c;
	}
	
	public int deleteAllWatcherInfo() {
		Uri uri = ContactURIField.OBBETIA_WATCHERINFO_URI;
		int delete = mContentResolver.delete(uri, null, null);
		return delete;
	}

	/**
	 * Reads the row at the cursor's current position without moving it; callers place the cursor
	 * with moveToFirst or moveToNext.
	 */
	private Group parseGroupModel( Cursor c ) {
		String name = DbAdapterUtil.getCursorStringValues(c, "groupName");
		String displayName = DbAdapterUtil.getCursorStringValues(c, "groupDisplayname");	
		return new Group(name, displayName);
	}
	
	/**
	 * Fills every field, _ID included, from the current row. DbAdapterUtil looks columns up by
	 * name, so the cursor must come from a contact-table query.
	 */
	private Contact parseContactModel(Cursor c) {
		Contact contact = new Contact();
		contact.set_id(DbAdapterUtil.getCursorIntValues(c, "_ID"));
		contact.setUri(DbAdapterUtil.getCursorStringValues(c, "contactUri"));
		contact.setDisplayName(DbAdapterUtil.getCursorStringValues(c, "contactDisplayname"));
		contact.setGroup(DbAdapterUtil.getCursorStringValues(c, "contactGroup"));
		contact.setStatus(DbAdapterUtil.getCursorStringValues(c, "contactStatus"));
		contact.setPinYin(DbAdapterUtil.getCursorStringValues(c, "contactPinyin"));	
		contact.setDevice(DbAdapterUtil.getCursorStringValues(c, "contactDevice"));
		contact.setResolution(DbAdapterUtil.getCursorStringValues(c, "contactResolution"));
		return contact;
	}
	
	/**
	 * Generic form of updateContactStatus: writes whichever single column columnskey names for the
	 * rows whose contactUri matches, and returns -1 when no row has that URI. For example, ("u1",
	 * "contactGroup", "x") sets the group of contact "u1" to "x" and returns the provider's count.
	 */
	public synchronized int updateContact(String uriStr, String columnskey, String columnskeyValue) {
		int update = -1;
		Uri uri = ContactURIField.OBBETIA_CONTACT_URI;
		Cursor c = mContentResolver.query(uri, null, "contactUri =? ", 
				new String[] { uriStr }, null);
		if(c != null && c.getCount() > 0){
			ContentValues v = new ContentValues();
			v.put(columnskey, columnskeyValue);
			ContactDatabaseHelper.closeCursor(c);
			update = mContentResolver.update(uri, v, "contactUri =? ", 
					new String[] { uriStr });
		}else{
			ContactDatabaseHelper.closeCursor(c);
		}		
		return update;
	}
}
