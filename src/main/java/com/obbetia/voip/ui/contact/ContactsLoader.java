/*
 * Loads the device's phone contacts together with the app's SIP contacts into one list of
 * CommonContact, as a support-library AsyncTaskLoader. loadInBackground records every raw
 * contact's version and lists the current contact ids. It then queries the SIP table without the
 * grant and block groups and hands a MergeCursor of phone rows followed by SIP rows to
 * parseContactsFromCursor. That method rebuilds everything on a first load. Once a previous result
 * and both version maps exist, it diffs the maps and patches the previous list instead.
 * sortContacts then fills sort letters before a pinyin sort, and the lifecycle overrides cache the
 * delivered list and reload when an observed URI changes.
 */
package com.obbetia.voip.ui.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.normetix.db.contact.ContactURIField;
import com.normetix.xcap.Xcap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Lists are built on the loader's worker thread; currentResult is written by deliverResult and
 * read by the next background load as the base for the incremental path, while the three version
 * maps persist between loads and are touched only by loadInBackground and parseContactsFromCursor.
 */
public class ContactsLoader extends AsyncTaskLoader<List<CommonContact>> {

	private static final String TAG = "ContactsLoader";
	/**
	 * When true, each lifecycle override and sortContacts writes a debug line under TAG.
	 */
	private static final boolean DEBUG = true;
	private Context mContext = null;

	/**
	 * Keeps the context for content queries and sets up the pinyin helpers used by sortContacts
	 * and the final sort; the version maps start empty, so the first load takes the full path.
	 */
	public ContactsLoader(Context context) {
		super(context);
		mContext = context;
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override
	public List<CommonContact> loadInBackground() {
		Log.e("sunhong","loadInBackground begin---------------------------");
		List<CommonContact> listUser = new ArrayList<CommonContact>();
		// 手机联系人
		ContentResolver resolver = mContext.getContentResolver();

		// Refilled from scratch each load, so it only describes raw contact rows present now,
		// including rows still flagged deleted.
		resultVersion.clear();
		// VERSION and DELETED drive the diff in parseContactsFromCursor and ACCOUNT_TYPE feeds its
		// account check; the name and account-name columns are only logged.
		String[] contactVersionProjection = new String[] { ContactsContract.RawContacts._ID,
				ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION, ContactsContract.RawContacts.DELETED,
				ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME };
		
		long time = System.currentTimeMillis();
		// No selection is given, so rows flagged DELETED can come back too; the diff needs them to
		// tell a deletion from an edit.
		Cursor contactVersionCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, contactVersionProjection, null, null, null);
		if (contactVersionCursor != null && contactVersionCursor.getCount() > 0) {
			int idColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts._ID);
			int contactIdColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
			int versionColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.VERSION);
			int deletedColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.DELETED);
			int displayNameColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
			int accTypeColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
			int accNameColumn = contactVersionCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME);
			
			if (contactVersionCursor.moveToFirst()) {
				do {
					int rawContactId = contactVersionCursor.getInt(idColumn);
					int contactId = contactVersionCursor.getInt(contactIdColumn);
					int version = contactVersionCursor.getInt(versionColumn);
					int deleted = contactVersionCursor.getInt(deletedColumn);
					String displayName = contactVersionCursor.getString(displayNameColumn);
					String accountType = contactVersionCursor.getString(accTypeColumn);
					String accountName = contactVersionCursor.getString(accNameColumn);
					ContactVersion contactVersion = new ContactVersion();
					contactVersion.setRawContactId(rawContactId);
					contactVersion.setContactId(contactId);
					contactVersion.setVersion(version);
					contactVersion.setDeletedStatus(deleted);
					contactVersion.setDisplayName(displayName);
					contactVersion.setAccountName(accountName);
					contactVersion.setAccountType(accountType);
					// Keyed by contact id, not raw contact id: a contact made of several raw
					// contacts keeps only the row read last, e.g. raw rows 12 (version 3) and 15
					// (version 1) of contact 7 leave whichever came later, and no sort order is
					// given.
					resultVersion.put(String.valueOf(contactId), contactVersion);
				} while (contactVersionCursor.moveToNext());
			}
		}
		// Only the map built from this cursor is used afterwards, so it is closed here.
		if (contactVersionCursor != null) {
			contactVersionCursor.close();
		}
		Log.e("sunhong"," ------------------- time = " + (System.currentTimeMillis() - time));
		
		Cursor phoneContactCursor = null;
		Cursor sipContactCursor = null;
		
		Cursor[] allContactCursor = new Cursor[2];
		
		// All columns are fetched because the full path reads _ID, DISPLAY_NAME,
		// NAME_RAW_CONTACT_ID and has_phone_number from these rows through the merged cursor.
		phoneContactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, // 联系人对应的主URI
				null, // projection
				null, // selection
				null,// selectionArgs
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC"); // sortOrder

		// Lists exactly the contact ids the Contacts table shows now; each maps to the
		// resultVersion entry of the same id, or to null when no raw contact row carried that id.
		currentResultVersion.clear();	
		// This walk leaves the cursor at its end, but it is still used below inside the
		// MergeCursor, which repositions it when parseContactsFromCursor moves to the first row.
		if (phoneContactCursor != null && phoneContactCursor.getCount() > 0) {
			if (phoneContactCursor.moveToFirst()) {
				do {
					int contactId = phoneContactCursor.getInt(phoneContactCursor.getColumnIndex(ContactsContract.Contacts._ID));
					currentResultVersion.put(String.valueOf(contactId), resultVersion.get(String.valueOf(contactId)));
				}while (phoneContactCursor.moveToNext());
			}
		}
		
		// The three dumps below only log the maps and change no state.
		Log.e("sunhong","------------------------resultVersion print begin------------------------");
		Iterator<Entry<String, ContactVersion>> alltiter = resultVersion.entrySet().iterator();
		while (alltiter.hasNext()) {
			Entry<String, ContactVersion> entry = alltiter.next();
			String key = entry.getKey();
			ContactVersion value = entry.getValue();
			Log.e("sunhong","all id = " + value.getContactId() + "; raw_id = " + value.getRawContactId() + "; version = " + value.getVersion() + "; name = " + value.getDisplayName() + "; AccType = " + value.getAccountType() + "; AccName = " + value.getAccountName());
		} 
		Log.e("sunhong","------------------------resultVersion print end------------------------");
		
		Log.e("sunhong","------------------------currentResultVersion print begin------------------------");
		Iterator<Entry<String, ContactVersion>> currentiter = currentResultVersion.entrySet().iterator();
		while (currentiter.hasNext()) {
			Entry<String, ContactVersion> entry = currentiter.next();
			String key = entry.getKey();
			ContactVersion value = entry.getValue();
			Log.e("sunhong","current id = " + value.getContactId() + "; raw_id = " + value.getRawContactId() + "; version = " + value.getVersion() + "; name = " + value.getDisplayName() + "; AccType = " + value.getAccountType() + "; AccName = " + value.getAccountName());
		} 
		Log.e("sunhong","------------------------currentResultVersion print end------------------------");
		
		Log.e("sunhong","------------------------lastResultVersion print begin------------------------");
		Iterator<Entry<String, ContactVersion>> lastiter = lastResultVersion.entrySet().iterator();
		while (lastiter.hasNext()) {
			Entry<String, ContactVersion> entry = lastiter.next();
			String key = entry.getKey();
			ContactVersion value = entry.getValue();
			Log.e("sunhong","last id = " + value.getContactId() + "; raw_id = " + value.getRawContactId() + "; version = " + value.getVersion() + "; name = " + value.getDisplayName() + "; AccType = " + value.getAccountType() + "; AccName = " + value.getAccountName());
		} 
		Log.e("sunhong","------------------------lastResultVersion print end------------------------");
		
		// The grant and block lists' entries stored beside the friends are no contacts of the tab.
		sipContactCursor = resolver.query(ContactURIField.OBBETIA_CONTACT_URI, null, "ifnull(contactGroup,'') NOT IN (?,?)",
				new String[] { Xcap.DEFAULT_GROUP_WHITE_LIST_NAME, Xcap.DEFAULT_GROUP_BLACK_LIST_NAME }, null);
		Log.e("sunhong","phoneContactCursor count = " + (phoneContactCursor == null?0:phoneContactCursor.getCount()));
		Log.e("sunhong","sipContactCursor count = " + (sipContactCursor == null?0:sipContactCursor.getCount()));
		// Phone rows come first and SIP rows second; parseContactsFromCursor tells them apart per
		// row by whether the current part has a contactUri column.
		allContactCursor[0] = phoneContactCursor;
		allContactCursor[1] = sipContactCursor;

		// Registered on both URIs on every load and removed only by onReleaseResources; a change
		// on either makes the ForceLoadContentObserver report changed content, which reloads if
		// started or leaves a flag for onStartLoading.
		getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, loaderObserver);
		getContext().getContentResolver().registerContentObserver(ContactURIField.OBBETIA_CONTACT_URI, true, loaderObserver);

		List<CommonContact> contacts = null;
		// The array always has two slots, so this branch always runs.
		if (allContactCursor.length>0){
			MergeCursor mg = new MergeCursor(allContactCursor);
			mg.registerContentObserver(loaderObserver);
					
			// Parsing has to finish before the two source cursors are closed, since the merge
			// reads through them.
			contacts = parseContactsFromCursor(mg);
			if(phoneContactCursor != null){
				phoneContactCursor.close();
			}
			if(sipContactCursor != null){
				sipContactCursor.close();
			}
			// Null means the merge had no rows; the lastResultVersion snapshot below is then not
			// taken.
			if (contacts == null) {
				return null;
			}
			// sortContacts only fills the sort fields; the order itself comes from the comparator
			// applied next.
			contacts = sortContacts(contacts);
			Collections.sort(contacts, pinyinComparator);
			
			//save current result to last result
			lastResultVersion.clear();
			// The snapshot copies references, but the next load clears resultVersion and fills it
			// with new ContactVersion objects, so the saved versions stay as read now.
			Iterator<Entry<String, ContactVersion>> iter = currentResultVersion.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, ContactVersion> entry = iter.next();
				String key = entry.getKey();
				ContactVersion value = entry.getValue();
				lastResultVersion.put(key, value);
			}
		}
		Log.e("sunhong","loadInBackground end---------------------------");
		return contacts;
	}

	/**
	 * Changes each contact in place and returns the same list. A name with pinyin "zhangsan" gets
	 * sort letter "Z" and all-letters "ZHANGSAN"; pinyin starting with "3" gets "#" and keeps its
	 * pinyin unchanged; a TV-bound contact then has its sort letter replaced by its own section.
	 */
	private List<CommonContact> sortContacts(List<CommonContact> data) { 
		if (DEBUG) {
			Log.d(TAG, "sortContacts");
		}
		List<CommonContact> mSortList = data;
		for (int i = 0; i < data.size(); i++) {
			CommonContact sortModel = mSortList.get(i);
			String pinyin = characterParser.getSelling(sortModel.getDisplayName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
				sortModel.setAllLetters(pinyin.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
				sortModel.setAllLetters(pinyin);
			}
			// Initials for the filter box, e.g. "张三" gives "ZS" (read by SkyContactListFragment.filterData).
			StringBuilder initials = new StringBuilder();
			// String.valueOf turns a null name into the text "null", so such a name is scanned as
			// four characters rather than failing here.
			for (char ch : String.valueOf(sortModel.getDisplayName()).toCharArray()) {
				initials.append(characterParser.getSelling(String.valueOf(ch)).charAt(0));
			}
			sortModel.setAllLettersWithFirstLetter(initials.toString().toUpperCase());
			// A TV-bound SIP contact (pinyin column "1") goes into the "绑定TV号" section.
			if (sortModel.isTVbind()) {
				sortModel.setSortLetters("绑定TV号");
			}
		}
		return mSortList;
	}

	/**
	 * Returns null for a null or empty cursor. The incremental path runs only when a previous
	 * result exists and both the last and current version maps are non-empty; otherwise every row
	 * is built anew. SIP rows are rebuilt from the cursor on each call, phone rows only in the
	 * full path or when the diff marks them.
	 */
	private List<CommonContact> parseContactsFromCursor(Cursor c) {
		long time = System.currentTimeMillis();
		if (c == null || c.getCount() <= 0) {
			return null;
		}
		Log.e("sunhong","parseContactsFromCursor begin total count = " + c.getCount());
		List<CommonContact> listUser = new ArrayList<CommonContact>();
		// 手机联系人
		ContentResolver resolver = mContext.getContentResolver();
		// Shared by each per-contact phone query below; each query's cursor is closed before the
		// next one replaces it.
		Cursor phones = null;
		String Selection = null;
		String[] SelectionArgs = null;
		//如果currentResult不为空，且两个版本缓存有数据，就是通过versionContactId比较
		if(currentResult != null && lastResultVersion.size() > 0 && currentResultVersion.size() > 0){
			Log.e("sunhong","parseContactsFromCursor currentResult size = " + currentResult.size());
			List<Integer> deleted = new ArrayList<Integer>();
			List<Integer> newAdded = new ArrayList<Integer>();
			List<Integer> modified = new ArrayList<Integer>();
			// Starts from the previously delivered list. Phone entries not listed as added,
			// deleted or modified are reused unchanged.
			// SIP entries are rebuilt from the cursor below; leaving them out here keeps their ids
			// (app table ids) from matching the phone contact ids diffed next.
			for(CommonContact contact : currentResult){
				if(!contact.isSipContact()){
					listUser.add(contact);
				}
			}
			
			// Worked case: last holds 5 and 7, this load has 7 at version 4 (was 3, not deleted)
			// and no raw row for 5, current holds 7 and 9; then 7 goes to modified, 5 to deleted
			// and, in the next loop, 9 to newAdded.
			Iterator<Entry<String, ContactVersion>> lastiter = lastResultVersion.entrySet().iterator();
			while (lastiter.hasNext()) {
				Entry<String, ContactVersion> entry = lastiter.next();
				String key = entry.getKey();
				ContactVersion value = entry.getValue();
				
				if(resultVersion.containsKey(key)){//1. 如果新结果和上一次结果都有contactid，如果新版本号大则modified（被删除的放到deleted中）,否则未删除且账号类型为com.tencent.mm.account的放到modified，其余不处理
					ContactVersion newValue = resultVersion.get(key);
					if(newValue.getVersion() > value.getVersion()){
						if(newValue.getDeletedStatus() == 0){//被修改了
							modified.add(value.getContactId());
						}else{//被删除了
							deleted.add(value.getContactId());
						}
					}else{
						// Because of this branch, non-deleted contacts of that one account type
						// are rebuilt on every reload even when their version did not rise.
						if((newValue.getDeletedStatus() == 0)
								&& "com.tencent.mm.account".equals(newValue.getAccountType())){
							modified.add(value.getContactId());
						}
					}
				}else{//2. 上次结果有，此次结果没有，说明被删除了
					deleted.add(value.getContactId());
				}
			}
			
			Iterator<Entry<String, ContactVersion>> currentiter = currentResultVersion.entrySet().iterator();
			while (currentiter.hasNext()) {//3. 本次结果有，而上次结果没有，说明是新增了
				Entry<String, ContactVersion> entry = currentiter.next();
				String key = entry.getKey();
				ContactVersion value = entry.getValue();
				if(!lastResultVersion.containsKey(key)){
					newAdded.add(value.getContactId());
				}
			} 
			
			// With no phone changes the reused phone entries stand unchanged and only the SIP part
			// below is redone.
			int changedPhoneContactsCount = newAdded.size() + deleted.size() + modified.size();
			if(changedPhoneContactsCount > 0){//在currentResult基础上进行改动
				// Each new id is looked up again by _ID; the contact is appended even when the
				// lookup finds no row, and then carries only the first-loaded flag.
				for(int contactId : newAdded){
					Log.e("sunhong","newAdded");
					CommonContact contact = new CommonContact();
					String phoneContactSelection = ContactsContract.Contacts._ID + "=?";
					String[] phoneContactSelectionArgs = new String[] { String.valueOf(contactId) };
					Cursor phoneContactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, // 联系人对应的主URI
							null, phoneContactSelection, phoneContactSelectionArgs, null);
					if (phoneContactCursor != null && phoneContactCursor.getCount() > 0) {
						if (phoneContactCursor.moveToFirst()) {
							int idColumn = phoneContactCursor.getColumnIndex(ContactsContract.Contacts._ID);
							int displayNameColumn = phoneContactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
							int rawContactIdColumn = phoneContactCursor
									.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);

							int temp_rawContactId = phoneContactCursor.getInt(rawContactIdColumn);
							int temp_contactId = phoneContactCursor.getInt(idColumn);
							String temp_disPlayName = phoneContactCursor.getString(displayNameColumn);
							contact.setRawContactId(temp_rawContactId);
							contact.setContactId(temp_contactId);
							contact.setDisplayName(temp_disPlayName);

							int temp_phoneCount = phoneContactCursor.getInt(phoneContactCursor.getColumnIndex("has_phone_number"));
							contact.setPhoneCount(temp_phoneCount);
							// Unlike the full path, numbers here are loaded for every contact with
							// a phone, whether or not it has a registration IM row;
							// markRegisteredNumbers then flags the matching ones.
							if (temp_phoneCount > 0) {
								Selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?";
								SelectionArgs = new String[] { String.valueOf(temp_rawContactId) };
								phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, Selection, SelectionArgs, null);
								List<CellPhoneNumber> cellPhoneNumbers = new ArrayList<CellPhoneNumber>();
								if (phones != null && phones.getCount() > 0) {
									if (phones.moveToFirst()) {
										do {
											CellPhoneNumber phoneNum = new CellPhoneNumber();
											String phoneNumber = phones.getString(phones
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
											int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

											// Spaces go first, then a leading "+86", then a
											// leading "86", then dashes, so "+86 138-0000-0000"
											// becomes "13800000000"; both prefix checks run in
											// turn, so "+8686123" ends as "123".
											phoneNumber = phoneNumber.replace(" ", "");// 把空格替换掉
											if (phoneNumber.startsWith("+86")) {
												phoneNumber = phoneNumber.substring(3);
											} // 判断是+86后把+86替换掉
											if (phoneNumber.startsWith("86")) {
												phoneNumber = phoneNumber.substring(2);
											} // 判断是86后把86替换掉
											if (phoneNumber.contains("-")) {
												phoneNumber = phoneNumber.replace("-", "");
											}

											phoneNum.setNumber(phoneNumber);
											phoneNum.setType(phoneType);
											cellPhoneNumbers.add(phoneNum);
										} while (phones.moveToNext());
									}
								}
								phones.close();
								// Must come after normalization, since registration is matched by
								// exact string equality against the IM row's data3.
								markRegisteredNumbers(resolver, temp_rawContactId, cellPhoneNumbers);
								contact.setNumbers(cellPhoneNumbers);
							}
						}
					}
					contact.setFirstLoadedFlag(true);
					listUser.add(contact);
				}
				
				// Removes only the first entry with that contact id; an id not in the list is
				// ignored.
				for(int contactId : deleted){
					Log.e("sunhong","deleted");
					int index = -1;
					for(int i = 0; i < listUser.size(); i++){
						if(listUser.get(i).getContactId() == contactId){
							index = i;
							break;
						}
					}
					if(index != -1){
						listUser.remove(index);
					}
				}
				
				// A modified contact is replaced: its old entry is removed and a freshly queried
				// one appended at the end; the final pinyin sort restores the order.
				for(int contactId : modified){
					Log.e("sunhong","modified");
					int index = -1;
					for(int i = 0; i < listUser.size(); i++){
						if(listUser.get(i).getContactId() == contactId){
							index = i;
							break;
						}
					}
					if(index != -1){
						listUser.remove(index);
					}
					CommonContact contact = new CommonContact();
					String phoneContactSelection = ContactsContract.Contacts._ID + "=?";
					String[] phoneContactSelectionArgs = new String[] { String.valueOf(contactId) };
					Cursor phoneContactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, // 联系人对应的主URI
							null, phoneContactSelection, phoneContactSelectionArgs, null);
					if (phoneContactCursor != null && phoneContactCursor.getCount() > 0) {
						if (phoneContactCursor.moveToFirst()) {
							int idColumn = phoneContactCursor.getColumnIndex(ContactsContract.Contacts._ID);
							int displayNameColumn = phoneContactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
							int rawContactIdColumn = phoneContactCursor
									.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);

							int temp_rawContactId = phoneContactCursor.getInt(rawContactIdColumn);
							int temp_contactId = phoneContactCursor.getInt(idColumn);
							String temp_disPlayName = phoneContactCursor.getString(displayNameColumn);
							contact.setRawContactId(temp_rawContactId);
							contact.setContactId(temp_contactId);
							contact.setDisplayName(temp_disPlayName);

							int temp_phoneCount = phoneContactCursor.getInt(phoneContactCursor.getColumnIndex("has_phone_number"));
							contact.setPhoneCount(temp_phoneCount);
							if (temp_phoneCount > 0) {
								Selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?";
								SelectionArgs = new String[] { String.valueOf(temp_rawContactId) };
								phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, Selection, SelectionArgs, null);
								List<CellPhoneNumber> cellPhoneNumbers = new ArrayList<CellPhoneNumber>();
								if (phones != null && phones.getCount() > 0) {
									if (phones.moveToFirst()) {
										do {
											CellPhoneNumber phoneNum = new CellPhoneNumber();
											String phoneNumber = phones.getString(phones
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
											int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

											phoneNumber = phoneNumber.replace(" ", "");// 把空格替换掉
											if (phoneNumber.startsWith("+86")) {
												phoneNumber = phoneNumber.substring(3);
											} // 判断是+86后把+86替换掉
											if (phoneNumber.startsWith("86")) {
												phoneNumber = phoneNumber.substring(2);
											} // 判断是86后把86替换掉
											if (phoneNumber.contains("-")) {
												phoneNumber = phoneNumber.replace("-", "");
											}

											phoneNum.setNumber(phoneNumber);
											phoneNum.setType(phoneType);
											cellPhoneNumbers.add(phoneNum);
										} while (phones.moveToNext());
									}
								}
								phones.close();
								markRegisteredNumbers(resolver, temp_rawContactId, cellPhoneNumbers);
								contact.setNumbers(cellPhoneNumbers);
							}
						}
					}
					contact.setFirstLoadedFlag(true);
					listUser.add(contact);
				}
			}
			
			
			Log.e("sunhong","sip contact change");
			//先更新手机通讯录，再更新sip通讯录
			List<CommonContact> tempListUser = new ArrayList<CommonContact>();
			for(CommonContact contact : listUser){
				if(!contact.isSipContact()){
					tempListUser.add(contact);
				}
			}
			listUser.clear();
			listUser = tempListUser;
			// Only rows whose current part has a contactUri column are taken here, which are the
			// SIP rows; phone rows were handled by the diff.
			if (c.moveToFirst()) {
				do {
					CommonContact contact = new CommonContact();
					List<CellPhoneNumber> sipNumbers = new ArrayList<CellPhoneNumber>();
					int index = c.getColumnIndex("contactUri");
					if (index >= 0) {
						contact.setSipContact(true);
						// The SIP contact id is the app table's _ID, separate from phone contact
						// ids, and contactPinyin equal to "1" marks a TV-bound contact.
						contact.setContactId(c.getInt(c.getColumnIndex("_ID")));
						contact.setTVbind("1".equals(c.getString(c.getColumnIndex("contactPinyin"))));
						contact.setDisplayName(c.getString(c.getColumnIndex("contactDisplayname")));
						CellPhoneNumber sipContact = new CellPhoneNumber();
						// The SIP URI becomes the contact's only number, with no type or
						// registration flag set.
						sipContact.setNumber(c.getString(c.getColumnIndex("contactUri")));
						sipNumbers.add(sipContact);
						contact.setNumbers(sipNumbers);
						listUser.add(contact);
					}
				} while (c.moveToNext());
			}
			
			// When the merged row count and the list size differ, phone entries are dropped if their
			// contact id has no raw contact row this load or that row is marked deleted.
			if(c.getCount() != listUser.size()){
				Log.e("sunhong","c.getCount() != listUser.size()");
				// For example, 8 phone rows and 2 SIP rows give a count of 10; if the list holds
				// 11, phone entries whose id is missing from resultVersion or flagged deleted are
				// removed. When the counts match, nothing is pruned.
				List<Integer> abnormalIndex = new ArrayList<Integer>();
				//找出listUser中不在resultVersion的
				for(int i = 0;i < listUser.size();i++){
					
					ContactVersion value = resultVersion.get(String.valueOf(listUser.get(i).getContactId()));
					if(!listUser.get(i).isSipContact() && (value == null || value.getDeletedStatus() != 0)){
						abnormalIndex.add(i);
					}
				}
				
				// 从后往前删除，避免下标偏移
				for(int i = abnormalIndex.size() - 1; i >= 0; i--){
					listUser.remove((int) abnormalIndex.get(i));
				}
			}
			
			
			Log.e("sunhong","listUser count = " + listUser.size());
		}else{//一次性加载所有联系人
			// Maps raw contact id, as text, to a map from IM data3 to data1; for the same raw
			// contact and data3, a later row overwrites an earlier one.
			HashMap<String,HashMap<String,String>> registeIMMap = new HashMap<String,HashMap<String,String>>();
			// Raw contact ids with at least one matching IM row, with repeats; only these contacts
			// get phone numbers loaded below.
			List<Integer> registeIMList = new ArrayList<Integer>();
			// Matches IM data rows of the custom protocol with one fixed custom-protocol label;
			// data3 is read as the phone number and data1 as the account.
			String ImSelection = "mimetype=?" + " and " + "data5=?" + " and " + "data6=?";
			String [] ImSelectionArgs = new String[]{"vnd.android.cursor.item/im",String.valueOf(android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),"coocaa"};
			Cursor IMs = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ImSelection, ImSelectionArgs, null);
			if(IMs != null && IMs.getCount() > 0){
				if(IMs.moveToFirst()){
					do{
						int rawContactId = IMs.getInt(IMs.getColumnIndex("raw_contact_id"));
						String phoneNum = IMs.getString(IMs.getColumnIndex("data3"));
						String CoocaaAcc = IMs.getString(IMs.getColumnIndex("data1"));
						registeIMList.add(rawContactId);
						if(registeIMMap.containsKey(String.valueOf(rawContactId))){
							HashMap<String,String> phoneNumAndIM = registeIMMap.get(String.valueOf(rawContactId));
							phoneNumAndIM.put(phoneNum, CoocaaAcc);
						}else{
							HashMap<String,String> phoneNumAndIM = new HashMap<String,String>();
							phoneNumAndIM.put(phoneNum, CoocaaAcc);
							registeIMMap.put(String.valueOf(rawContactId), phoneNumAndIM);
						}
					}while(IMs.moveToNext());
					IMs.close();
				}
				
			}
			// Each merged row is either a SIP row, recognized by a contactUri column in its part,
			// or a phone row read with the Contacts column names.
			if (c.moveToFirst()) {
				do {
					CommonContact contact = new CommonContact();
					List<CellPhoneNumber> sipNumbers = new ArrayList<CellPhoneNumber>();
					int index = c.getColumnIndex("contactUri");
					if (index >= 0) {
						contact.setSipContact(true);
						contact.setContactId(c.getInt(c.getColumnIndex("_ID")));
						contact.setTVbind("1".equals(c.getString(c.getColumnIndex("contactPinyin"))));
						contact.setDisplayName(c.getString(c.getColumnIndex("contactDisplayname")));
						CellPhoneNumber sipContact = new CellPhoneNumber();
						sipContact.setNumber(c.getString(c.getColumnIndex("contactUri")));
						sipNumbers.add(sipContact);
						contact.setNumbers(sipNumbers);
						listUser.add(contact);
					} else {
						int idColumn = c.getColumnIndex(ContactsContract.Contacts._ID);
						int displayNameColumn = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						int rawContactIdColumn = c.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID);

						int rawContactId = c.getInt(rawContactIdColumn);
						int contactId = c.getInt(idColumn);
						contact.setRawContactId(rawContactId);
						contact.setContactId(contactId);
						String disPlayName = c.getString(displayNameColumn);
						contact.setDisplayName(disPlayName);
						
						int phoneCount = c.getInt(c.getColumnIndex("has_phone_number"));
						contact.setPhoneCount(phoneCount);
						// Contacts without a registration IM row keep their numbers unset and
						// record only the phone count; contains scans the whole list, so this
						// check is linear per contact.
						if (registeIMList.contains(rawContactId) && phoneCount > 0) {
							Selection = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?";
							SelectionArgs = new String[] { String.valueOf(rawContactId) };
							phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, Selection, SelectionArgs, null);
							List<CellPhoneNumber> cellPhoneNumbers = new ArrayList<CellPhoneNumber>();
							if (phones != null && phones.getCount() > 0) {
								if (phones.moveToFirst()) {
									do {
										CellPhoneNumber phoneNum = new CellPhoneNumber();
										String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
										int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

										phoneNumber = phoneNumber.replace(" ", "");// 把空格替换掉
										if (phoneNumber.startsWith("+86")) {
											phoneNumber = phoneNumber.substring(3);
										} // 判断是+86后把+86替换掉
										if (phoneNumber.startsWith("86")) {
											phoneNumber = phoneNumber.substring(2);
										} // 判断是86后把86替换掉
										if (phoneNumber.contains("-")) {
											phoneNumber = phoneNumber.replace("-", "");
										}

										phoneNum.setNumber(phoneNumber);
										phoneNum.setType(phoneType);
										cellPhoneNumbers.add(phoneNum);
									} while (phones.moveToNext());
								}
							}
							phones.close();
							
							// The map lookup cannot return null here, since every id in
							// registeIMList was also put into registeIMMap; each number is
							// compared against every data3 key of that raw contact.
							for(CellPhoneNumber number : cellPhoneNumbers){
								Iterator<Entry<String, String>> iter = registeIMMap.get(String.valueOf(rawContactId)).entrySet().iterator();
								while (iter.hasNext()) {
									Entry<String, String> entry = iter.next();
									String key = entry.getKey();
									if(number.getNumber().equals(key)){
										number.setReg2SipStatus(true);
										number.setSipAcc(entry.getValue());
									}
								} 
							}
							contact.setNumbers(cellPhoneNumbers);
						}
						listUser.add(contact);
					}
				} while (c.moveToNext());
			}
			Log.e("sunhong","parseContactsFromCursor time = " + (System.currentTimeMillis() - time));
		}
		return listUser;

	}

	/**
	 * Marks the numbers of one raw contact that have its IM row as registered, with the IM account
	 * as their SIP account, as the full load does, so a contact rebuilt on a reload keeps them.
	 */
	private void markRegisteredNumbers(ContentResolver resolver, int rawContactId, List<CellPhoneNumber> numbers) {
		String ImSelection = "mimetype=? and data5=? and data6=? and raw_contact_id=?";
		String [] ImSelectionArgs = new String[]{"vnd.android.cursor.item/im",String.valueOf(android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),"coocaa",String.valueOf(rawContactId)};
		Cursor IMs = resolver.query(ContactsContract.Data.CONTENT_URI, null, ImSelection, ImSelectionArgs, null);
		// A null cursor leaves every number unmarked.
		if(IMs == null){
			return;
		}
		// Each IM row is checked against every number; if two rows share a data3, the row read
		// later sets the SIP account.
		while(IMs.moveToNext()){
			for(CellPhoneNumber number : numbers){
				if(number.getNumber().equals(IMs.getString(IMs.getColumnIndex("data3")))){
					number.setReg2SipStatus(true);
					number.setSipAcc(IMs.getString(IMs.getColumnIndex("data1")));
				}
			}
		}
		IMs.close();
	}

	/**
	 * One observer serves every registration, so a single unregister in onReleaseResources
	 * detaches it from both URIs.
	 */
	private ContentObserver loaderObserver = new Loader.ForceLoadContentObserver();

	/**
	 * Save the result and delivery to UI.
	 */
	@Override
	public void deliverResult(List<CommonContact> data) {
		if (DEBUG) {
			Log.d(TAG, "deliverResult");
		}
		if (isReset()) {
			// An async query came in while the loader is reset. We don't need the
			// result.
			if (currentResult != null) {
				// Releasing empties the old list in place and unregisters the observer; a list
				// built by loadInBackground is a separate object, so the new data is not emptied.
				onReleaseResources(currentResult);
			}
		}
		currentResult = data;

		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	/**
	 * Called when the cache is no longer being use.
	 */
	@Override
	protected void onReset() {
		if (DEBUG) {
			Log.d(TAG, "onReset");
		}
		super.onReset();
		onStopLoading();
		if (currentResult != null) {
			onReleaseResources(currentResult);
			currentResult = null;
		}
	}

	/**
	 * Deliver the cached result, or force a load if there is none or the content changed.
	 */
	@Override
	protected void onStartLoading() {
		if (DEBUG) {
			Log.d(TAG, "onStartLoading");
		}
		// takeContentChanged also clears the changed flag, so a change reported while stopped
		// causes a single reload here.
		if (currentResult != null && !takeContentChanged()) {
			deliverResult(currentResult);
		} else {
			forceLoad();
		}
	}

	/**
	 * Stops the loader.
	 */
	@Override
	protected void onStopLoading() {
		if (DEBUG) {
			Log.d(TAG, "onStopLoading");
		}
		// Cancellation is only requested; a load already running still finishes and its list then
		// goes to onCanceled instead of deliverResult.
		cancelLoad();
	}

	/**
	 * This will be called when onCancelled was called to release the resources.
	 */
	@Override
	public void onCanceled(List<CommonContact> data) {
		if (DEBUG) {
			Log.d(TAG, "onCanceled");
		}
		super.onCanceled(data);
		onReleaseResources(data);
	}

	/**
	 * onReset(), onCanceled() and deliverResult() call this to clear the last
	 * result and stop observing content changes.
	 */
	protected void onReleaseResources(List<CommonContact> c) {
		if (DEBUG) {
			Log.d(TAG, "onReleaseResources");
		}

		if(c!=null){
			c.clear();
		}

		getContext().getContentResolver().unregisterContentObserver(loaderObserver);
	}

	/**
	 * Last list given to deliverResult; when non-null it enables the incremental path, which
	 * reuses its phone entries as the same objects.
	 */
	private List<CommonContact> currentResult;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * All raw contacts of the current load, keyed by contact id as text.
	 */
	private HashMap<String,ContactVersion> resultVersion = new HashMap<String,ContactVersion>();
	/**
	 * Snapshot of currentResultVersion from the last load that produced a list; the diff compares
	 * against it.
	 */
	private HashMap<String,ContactVersion> lastResultVersion = new HashMap<String,ContactVersion>();
	/**
	 * Contact ids in the Contacts table this load, each mapped to its resultVersion entry or to
	 * null.
	 */
	private HashMap<String,ContactVersion> currentResultVersion = new HashMap<String,ContactVersion>();

}
