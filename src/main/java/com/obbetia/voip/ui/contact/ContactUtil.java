/*
 * Reads every device contact in localized display-name order and returns them as CommonContact
 * objects. For each contact that reports phone numbers, a second query on the phone table fills
 * its number list. Only the display name and numbers are set, so the ids and letter fields keep
 * their constructor defaults. Both cursors are closed before returning.
 */
package com.obbetia.voip.ui.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {

	private static final String TAG = "ContactUtil";

	private Context mContext;

	public ContactUtil(Context context) {
		mContext = context;
	}

	public List<CommonContact> queryAllContacts() {
		List<CommonContact> listUser = new ArrayList<CommonContact>();

        ContentResolver resolver = mContext.getContentResolver();  
  
        // The localized collation sorts names by the device locale, so the returned list is
        // already in display order.
        Cursor cur = resolver.query(Contacts.CONTENT_URI, null, null, null, Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if(cur.moveToFirst()){
        	int idColumn = cur.getColumnIndex(Contacts._ID);  
        	int displayNameColumn = cur.getColumnIndex(Contacts.DISPLAY_NAME);  
  
            do{
            	CommonContact contact = new CommonContact();
                int contactId = cur.getInt(idColumn);  
                String disPlayName = cur.getString(displayNameColumn);
                
                contact.setDisplayName(disPlayName);
                
                // HAS_PHONE_NUMBER is read as an int, and only a positive value triggers the
                // per-contact phone query.
                int phoneCount = cur.getInt(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                if(phoneCount > 0) {
                	// The selection is built by concatenating the numeric contact id into the SQL
                	// text.
                	Cursor phones = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
                	if(phones.moveToFirst()) {
                		// collect every number of this contact
                		List<CellPhoneNumber> cellPhoneNumbers = new ArrayList<CellPhoneNumber>();
                		do {
                			CellPhoneNumber phoneNum = new CellPhoneNumber();
                			
                			phones.getInt(phones.getColumnIndex(Phone._ID));
                			
                			String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                			int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
                			mContext.getString(Phone.getTypeLabelResource(phoneType));
                			// Only space characters are removed, for example "138 0000 1111"
                			// becomes "13800001111"; dashes and other separators stay.
                			phoneNum.setNumber(phoneNumber.replace(" ", ""));
                			phoneNum.setType(phoneType);
                			cellPhoneNumbers.add(phoneNum);
                			// The same list is set on every pass, so the last call leaves the
                			// contact holding all collected numbers.
                			contact.setNumbers(cellPhoneNumbers);
                			
                		} while(phones.moveToNext());
                	}
                	phones.close();
                	
                }
                
				// Contacts without numbers are still added and keep the empty list from the
				// constructor.
				listUser.add(contact);
            
            } while(cur.moveToNext());
        }
        cur.close();
  
        return listUser;
	}

	public void addContact() {

	}

	public void updateContact() {

	}

	public void delContact() {

	}
}
