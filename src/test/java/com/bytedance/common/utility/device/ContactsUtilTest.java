package com.bytedance.common.utility.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.TelephonyManager;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ContactsUtilTest {
    /** The contacts provider: a contacts table and a data table, the phones being the data rows of their kind. */
    public static class ContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database, new for each provider instance, so no rows carry over between
            // tests.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id TEXT, lookup TEXT, display_name TEXT)");
            // The data columns are untyped so that one table holds every kind; the CommonDataKinds
            // constants used below resolve to these dataN names.
            db.execSQL("CREATE TABLE data (contact_id TEXT, lookup TEXT, mimetype TEXT, data1, data3, data4, data5, data6, data7, data8, data9, data10)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI with more than one path segment, such as the phones URI under data, is served
            // from its first segment with the selection forced to phone rows, whatever the caller
            // asked.
            if (uri.getPathSegments().size() > 1) {
                selection = "mimetype = ?";
                args = new String[]{CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
            }
            // The sort order is ignored, so rows come back in insertion order; any sorting in the
            // results is ContactsUtil's own.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getPathSegments().get(0), null, values);
            return uri;
        }

        /**
         * Only query and insert are used here; the other operations do nothing.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Adds a contact and one data row of the given kind, linked by contact id and by the lookup
     * key "key" + id.
     */
    private static void add(ContentResolver resolver, String id, String name, String mimetype, String data1) {
        ContentValues contact = new ContentValues();
        contact.put("_id", id);
        contact.put("lookup", "key" + id);
        contact.put("display_name", name);
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues data = new ContentValues();
        data.put("contact_id", id);
        data.put("lookup", "key" + id);
        data.put("mimetype", mimetype);
        data.put("data1", data1);
        resolver.insert(ContactsContract.Data.CONTENT_URI, data);
    }

    @Test
    public void loadsContactsAndTheirJson() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        String phone = CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        add(resolver, "1", "Bob", phone, "+86 138-0000-0001");
        add(resolver, "2", "Alice", phone, "139 0000 0002");
        add(resolver, "3", "Carol", phone, "010-12345678");
        // The IM and postal rows carry only Alice's lookup key and no contact_id, yet they show up
        // in her details below.
        ContentValues im = new ContentValues();
        im.put("lookup", "key2");
        im.put("mimetype", CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        im.put("data1", "10001");
        // The QQ protocol is expected back as the service name "QQ".
        im.put("data5", CommonDataKinds.Im.PROTOCOL_QQ);
        resolver.insert(ContactsContract.Data.CONTENT_URI, im);
        ContentValues postal = new ContentValues();
        postal.put("lookup", "key2");
        postal.put("mimetype", CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        String[][] columns = {{CommonDataKinds.StructuredPostal.LABEL, "Home"}, {CommonDataKinds.StructuredPostal.STREET, "1 Main St"},
                {CommonDataKinds.StructuredPostal.NEIGHBORHOOD, "Old Town"}, {CommonDataKinds.StructuredPostal.CITY, "Springfield"},
                {CommonDataKinds.StructuredPostal.REGION, "IL"}, {CommonDataKinds.StructuredPostal.POSTCODE, "62701"},
                {CommonDataKinds.StructuredPostal.COUNTRY, "US"}};
        for (String[] column : columns) {
            postal.put(column[0], column[1]);
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, postal);

        // Only numbers matching this pattern count as mobiles, rewritten to group 2. Spaces,
        // dashes and the +86 prefix are gone before matching: "+86 138-0000-0001" becomes
        // 13800000001. Carol's landline matches nothing, so she is left out.
        List<Pair<Pattern, String>> mobile = Collections.singletonList(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
        List<ContactsUtil.ContactInfo> infos = ContactsUtil.loadContacts(context, mobile);
        assertEquals(2, infos.size());
        // Alice was added after Bob but comes first, so the results are sorted by name.
        ContactsUtil.ContactInfo alice = infos.get(0);
        assertEquals("Alice", alice.name);
        assertEquals("[13900000002]", alice.mobiles.toString());
        assertEquals("[13800000001]", infos.get(1).mobiles.toString());
        assertEquals("{\"mobiles\":[\"13900000002\"]}", alice.toMobilesJson().toString());
        assertEquals("{\"contact_name\":\"Alice\",\"contact_id\":\"2\",\"contact_number\":[\"13900000002\"]}", alice.toContactJson().toString());
        // A contact with no mobiles gives null, not an empty list.
        assertNull(new ContactsUtil.ContactInfo("4", "Dan").toMobilesJson());

        // The limit keeps the first two contacts read, Bob and Alice, sorted by name.
        List<Contact> details = ContactsUtil.loadContactDetails(context, 2);
        assertEquals(2, details.size());
        Contact first = details.get(0);
        assertEquals("Alice", first.name);
        // Unlike loadContacts, the details keep the number exactly as stored.
        assertEquals("[139 0000 0002]", first.mobiles.toString());
        assertEquals("QQ", first.socialProfiles.get(0).service);
        assertEquals("10001", first.socialProfiles.get(0).account);
        Contact.Address address = first.addresses.get(0);
        assertEquals(Arrays.asList("1 Main St", "Springfield", "IL", "62701", "US", "Old Town"), Arrays.asList(address.street,
                address.city, address.region, address.postcode, address.country, address.neighborhood));
        assertEquals("Bob", details.get(1).name);

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+86 138-0000-0001");
        // The bare form drops the +86 prefix and separators, and the formatted form puts +86 back.
        // A number that is not a mobile formats to an empty string.
        assertEquals("13800000001", ContactsUtil.getPhoneNumber(telephony));
        assertEquals("+8613800000001", ContactsUtil.getFormattedPhoneNumber(telephony));
        shadowOf(telephony).setLine1Number("010-12345678");
        assertEquals("", ContactsUtil.getFormattedPhoneNumber(telephony));
    }
}
