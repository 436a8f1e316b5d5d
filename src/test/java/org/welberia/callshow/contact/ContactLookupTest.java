package org.welberia.callshow.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welberia.callshow.model.ContactInfo;
import org.welberia.callshow.prefs.CallShowPrefs;

@RunWith(RobolectricTestRunner.class)
public class ContactLookupTest {

    /** Stands in for Android's contacts provider: phones, contacts and photo data rows. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * In-memory database opened in onCreate; the outer test reaches this private field
         * directly to close it in tearDown.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names follow the contacts provider's phone rows: data1 is the number as
            // shown, data4 its normalized form, and photo_id points at a row of the data table,
            // whose data15 holds the photo bytes.
            db.execSQL("CREATE TABLE phones (display_name TEXT, data1 TEXT, data4 TEXT, contact_id TEXT, photo_id INTEGER)");
            db.execSQL("CREATE TABLE contacts (_id TEXT, photo_id TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER, data15 BLOB)");
            db.execSQL("INSERT INTO phones VALUES ('Alice', '+86 138-0013-8000', '+8613800138000', '1', 7)");
            // Carol's and Bob's numbers share the last eight digits 65521234 and differ only in
            // area code, 021 against 010; Carol's row comes first, so a match on trailing digits
            // alone could return her.
            db.execSQL("INSERT INTO phones VALUES ('Carol', '(021) 6552-1234', '+862165521234', '3', 0)");
            db.execSQL("INSERT INTO phones VALUES ('Bob', '(010) 6552-1234', '+861065521234', '2', 0)");
            // Contact 2 has no photo_id, which the photo test expects to give null; contact 1
            // points at data row 7, whose bytes are 1, 2, 3.
            db.execSQL("INSERT INTO contacts VALUES ('1', '7'), ('2', NULL)");
            db.execSQL("INSERT INTO data VALUES (7, x'010203')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            // Queries are routed by path alone, and any other path gets a null cursor; projection,
            // selection and sort go to SQLite unchanged, so a column the lookup asks for that is
            // not in these tables makes the query throw.
            String table = "/data/phones".equals(path) ? "phones"
                    : "/contacts".equals(path) ? "contacts" : "/data".equals(path) ? "data" : null;
            return table == null ? null : db.query(table, projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private ContactsProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CallShowPrefs.instance = null;
        // setupContentProvider creates the provider, runs onCreate and registers it for
        // com.android.contacts, the authority of Android's contacts provider, so the lookup's
        // resolver queries land here.
        provider = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        provider.db.close();
    }

    @Test
    public void findsContactsByExactNumberAndBySuffix() {
        ContactInfo exact = ContactLookup.findContactByNumber("+86 138 0013 8000", app);
        assertEquals("Alice", exact.name);
        assertEquals("1", exact.contactId);
        // The +86 country prefix and the separators are gone from the returned number.
        assertEquals("13800138000", exact.number);

        ContactInfo suffix = ContactLookup.findContactByNumber("010-6552-1234", app);
        // Carol's number ends the same way, but only Bob's is the number asked for.
        assertEquals("Bob", suffix.name);
        // A domestic number keeps its leading area-code zero.
        assertEquals("01065521234", suffix.number);

        assertNull(ContactLookup.findContactByNumber("13900000000", app));
        // A null number gives null rather than an exception.
        assertNull(ContactLookup.findContactByNumber(null, app));
    }

    @Test
    public void loadsThePhotoOnlyWhereOneIsSet() {
        assertArrayEquals(new byte[] {1, 2, 3}, ContactLookup.loadContactPhoto("1", app));
        assertNull(ContactLookup.loadContactPhoto("2", app));
    }

    @Test
    public void normalizeStripsSeparatorsAndCountryPrefixes() {
        assertEquals("13800138000", PhoneNumberFormatter.normalize("+86 138-0013-8000"));
        assertEquals("13800138000", PhoneNumberFormatter.normalize("0086 13800138000"));
        assertEquals("13800138000", PhoneNumberFormatter.normalize("8613800138000"));
        assertEquals("01065521234", PhoneNumberFormatter.normalize("010-6552 1234"));
        assertEquals("01065521234", PhoneNumberFormatter.normalize("01065521234"));
    }
}
