/*
 * Stand-in for Android's address book (the system Contacts provider, authority com.android.contacts),
 * which Robolectric, the host here, lacks. Host-side, not app code: the start registers it filled
 * from stubs/host/contacts.txt, the tests fill it themselves.
 */
package addressbook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * raw_contacts, contacts, data and data/phones over an in-memory SQLite database with the columns
 * ContactsLoader reads. Rows are put in through add/im/delete or load.
 */
public class FakeContactsProvider extends ContentProvider {

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, version INTEGER,"
                + " deleted INTEGER, display_name TEXT, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " name_raw_contact_id INTEGER, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data5 TEXT, data6 TEXT)");
        return true;
    }

    /** One person a line, "name;number[;the SIP account the number is registered with]"; # comments. */
    public FakeContactsProvider load(String file) throws IOException {
        int id = 0;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.split(";");
            if (line.startsWith("#") || f.length < 2)
                continue;
            add(++id, f[0], 1, f[1]);
            if (f.length > 2)
                im(id, f[1], f[2]);
        }
        return this;
    }

    public void add(int id, String name, int version, String... numbers) {
        db.execSQL("INSERT OR REPLACE INTO raw_contacts VALUES (?,?,?,0,?,'local','phone')",
                new Object[] { id, id, version, name });
        db.execSQL("INSERT OR REPLACE INTO contacts VALUES (?,?,?,?)",
                new Object[] { id, name, id, numbers.length > 0 ? 1 : 0 });
        db.execSQL("DELETE FROM data WHERE raw_contact_id=? AND mimetype='vnd.android.cursor.item/phone_v2'",
                new Object[] { id });
        for (String n : numbers)
            db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1, data2) VALUES (?,"
                    + "'vnd.android.cursor.item/phone_v2',?,'2')", new Object[] { id, n });
    }

    /** The IM row that marks a number as registered to the app: data3 number, data1 account. */
    public void im(int rawId, String number, String account) {
        db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1, data3, data5, data6) VALUES (?,"
                + "'vnd.android.cursor.item/im',?,?,'-1','coocaa')", new Object[] { rawId, account, number });
    }

    public void delete(int id, int version) {
        db.execSQL("DELETE FROM contacts WHERE _id=?", new Object[] { id });
        db.execSQL("UPDATE raw_contacts SET deleted=1, version=? WHERE _id=?", new Object[] { version, id });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String table = uri.getPathSegments().get(0);
        if (uri.getPath().startsWith("/data/phones")) {
            selection = "mimetype='vnd.android.cursor.item/phone_v2'" + (selection == null ? "" : " AND (" + selection + ")");
        }
        // The sort's COLLATE LOCALIZED is removed before querying, so rows come back in plain
        // SQLite order, unlike the system provider, which sorts them by the device locale.
        return db.query(table, projection, selection, args, null, null,
                sort == null ? null : sort.replace("COLLATE LOCALIZED", ""));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the system Contacts provider, which returns the MIME
        // type of the contact, raw contact or data item.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing can be written through the resolver in this stub, unlike the system provider;
        // rows come only from add, im, delete and load.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
