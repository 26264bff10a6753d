/*
 * Reads the device contacts through the contacts content provider in two shapes. loadContacts
 * builds ContactInfo entries keyed by contact id, keeping only numbers that pass caller-given
 * patterns, while loadContactDetails builds full Contact entries keyed by lookup key and then lets
 * the add helpers fill each extra field from the generic data table. Both collect into a map first
 * so rows from later queries can be joined to the entry made by the first query, then sort the
 * values into a list. matchPhoneNumber cleans and filters numbers for loadContacts and for the two
 * line-number getters.
 */
package com.bytedance.common.utility.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.PhoneNumberUtils;
import com.bytedance.common.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsUtil {
    private static final String TAG;
    /**
     * Orders ContactInfo by name with null entries placed last; compare reads name directly, so
     * each entry needs a name, which loadContacts ensures by skipping nameless rows.
     */
    private static Comparator<ContactInfo> contactComparator;
    /**
     * Matches any character other than a digit or '+', which matchPhoneNumber deletes before
     * pattern matching.
     */
    private static final Pattern nonDigitPattern;

    /**
     * Lightweight record built by loadContacts: id, display name and the numbers that passed the
     * patterns.
     */
    public static class ContactInfo {
        public String contactId;
        public List<String> mobiles = new ArrayList();
        public String name;

        public ContactInfo(String contactId, String name) {
            this.contactId = contactId;
            this.name = name;
        }

        public ContactInfo() {
        }

        /**
         * Returns null unless name, id and at least one number are present. Each number goes
         * through PhoneNumberUtils.format and numbers that format to empty are left out, so the
         * array can be empty even when mobiles is not. A JSONException is only printed and the
         * object built so far is returned.
         */
        public JSONObject toMobilesJson() {
            if (StringUtils.isEmpty(this.name) || this.mobiles.isEmpty() || this.mobiles.size() == 0 || StringUtils.isEmpty(this.contactId)) {
                return null;
            }
            JSONObject mobileJson = new JSONObject();
            try {
                JSONArray mobiles = new JSONArray();
                for (String mobile : this.mobiles) {
                    String formattedNumber = PhoneNumberUtils.format(mobile);
                    if (!StringUtils.isEmpty(formattedNumber)) {
                        mobiles.put(formattedNumber);
                    }
                }
                mobileJson.put("mobiles", mobiles);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mobileJson;
        }

        /**
         * Same null rule as toMobilesJson, but the numbers go out unformatted, together with the
         * name and id, under contact_name, contact_id and contact_number.
         */
        public JSONObject toContactJson() {
            if (StringUtils.isEmpty(this.name) || CollectionUtils.isEmpty(this.mobiles) || StringUtils.isEmpty(this.contactId)) {
                return null;
            }
            JSONObject mobileJson = new JSONObject();
            try {
                mobileJson.put("contact_name", this.name);
                mobileJson.put("contact_id", this.contactId);
                JSONArray mobiles = new JSONArray();
                for (String mobile : this.mobiles) {
                    mobiles.put(mobile);
                }
                mobileJson.put("contact_number", mobiles);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mobileJson;
        }
    }

    static {
        TAG = "ContactsUtil";
        nonDigitPattern = Pattern.compile("[^+0-9]");
        contactComparator = new Comparator<ContactInfo>() {
            @Override
            public int compare(ContactInfo lhs, ContactInfo rhs) {
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }
                return lhs.name.compareTo(rhs.name);
            }
        };
    }

    /**
     * Gives "" when the line number is empty or does not reduce to an 11-digit number starting
     * with 1, optionally prefixed by +86; otherwise it formats the original line number, not the
     * matched digits.
     */
    public static String getFormattedPhoneNumber(TelephonyManager telephonyManager) {
        String phoneNumber = telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        List<Pair<Pattern, String>> patterns = new ArrayList();
        patterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
        if (TextUtils.isEmpty(matchPhoneNumber(phoneNumber, patterns))) {
            return "";
        }
        return PhoneNumberUtils.format(phoneNumber);
    }

    /**
     * Returns "" for an empty line number, otherwise the match result: "+86 138 0000 0000" is
     * cleaned to "+8613800000000", matches, and "$2" keeps "13800000000"; a number that fits no
     * pattern gives null.
     */
    public static String getPhoneNumber(TelephonyManager telephonyManager) {
        String phoneNumber = telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        List<Pair<Pattern, String>> patterns = new ArrayList();
        patterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
        return matchPhoneNumber(phoneNumber, patterns);
    }

    /**
     * Runs two provider queries, one for contact ids with display names and one for phone rows
     * keyed by contact id. Any exception along the way gives an empty list, and whichever cursors
     * were opened are closed in finally.
     */
    public static List<ContactInfo> loadContacts(Context context, List<Pair<Pattern, String>> patterns) {
        Map<String, ContactInfo> contacts = new HashMap();
        Cursor contactCursor = null;
        Cursor phoneCursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, null, null, null);
            String contactId;
            String contactName;
            ContactInfo contact;
            while (contactCursor.moveToNext()) {
                contactId = contactCursor.getString(0);
                contactName = contactCursor.getString(1);
                // Rows lacking an id or a name never enter the map, so their phone rows are
                // ignored later.
                if (!(TextUtils.isEmpty(contactId) || TextUtils.isEmpty(contactName))) {
                    contacts.put(contactId, new ContactInfo(contactId, contactName));
                }
            }
            phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id", "data1"}, null, null, null);
            while (phoneCursor.moveToNext()) {
                contactId = phoneCursor.getString(0);
                String number = phoneCursor.getString(1);
                if (!(TextUtils.isEmpty(contactId) || TextUtils.isEmpty(number))) {
                    // Only numbers matching one of the patterns are kept, in the rewritten form
                    // the pattern's replacement produces; with null or empty patterns nothing
                    // matches and every contact is dropped below.
                    String matchedNumber = matchPhoneNumber(number, patterns);
                    if (!TextUtils.isEmpty(matchedNumber)) {
                        contact = contacts.get(contactId);
                        if (contact != null) {
                            // The same number listed twice for one contact is added twice; nothing
                            // removes duplicates.
                            contact.mobiles.add(matchedNumber);
                        }
                    }
                }
            }
            // Contacts without any matching number are dropped
            Iterator<Map.Entry<String, ContactInfo>> iterator = contacts.entrySet().iterator();
            while (iterator.hasNext()) {
                if (CollectionUtils.isEmpty(iterator.next().getValue().mobiles)) {
                    iterator.remove();
                }
            }
            List<ContactInfo> contactInfoList = new ArrayList(contacts.values());
            // contactComparator orders the survivors by name.
            Collections.sort(contactInfoList, contactComparator);
            return contactInfoList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        } finally {
            try {
                if (contactCursor != null) {
                    contactCursor.close();
                }
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys entries by lookup key rather than row id, so the helper queries can join on the same
     * column. A positive limitSize stops reading once that many contacts are stored, while zero or
     * a negative value reads all. Numbers are stored as read, with no pattern filter, and contacts
     * without numbers are kept.
     */
    public static List<Contact> loadContactDetails(Context context, int limitSize) {
        Map<String, Contact> contacts = new HashMap();
        Cursor contactCursor = null;
        Cursor phoneCursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            contactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"lookup", "display_name"}, null, null, null);
            String lookupKey;
            if (contactCursor != null) {
                String contactName;
                while (contactCursor.moveToNext()) {
                    lookupKey = contactCursor.getString(0);
                    contactName = contactCursor.getString(1);
                    if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(contactName))) {
                        contacts.put(lookupKey, new Contact(contactName));
                        // For example, limitSize 50 stops after the 50th row that has both a key
                        // and a name; skipped rows do not count toward the limit.
                        if (limitSize > 0 && contacts.size() == limitSize) {
                            break;
                        }
                    }
                }
            }
            // Phone rows of contacts cut off by the limit find no map entry and are skipped.
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"lookup", "data1"}, null, null, null);
            if (phoneCursor != null) {
                String number;
                Contact contact;
                while (phoneCursor.moveToNext()) {
                    lookupKey = phoneCursor.getString(0);
                    number = phoneCursor.getString(1);
                    if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(number))) {
                        contact = contacts.get(lookupKey);
                        if (contact != null) {
                            contact.mobiles.add(number);
                        }
                    }
                }
            }
            // Each helper runs its own query and only touches contacts already in the map; an
            // exception in any of them reaches the catch below and discards the whole result.
            addNicknames(resolver, contacts);
            addOrganizations(resolver, contacts);
            addNotes(resolver, contacts);
            addPostalAddresses(resolver, contacts);
            addWebsites(resolver, contacts);
            addImProfiles(resolver, contacts);
            addEmails(resolver, contacts);
            List<Contact> contactList = new ArrayList(contacts.values());
            // Collections.sort uses Contact.compareTo, which orders by display name.
            Collections.sort(contactList);
            return contactList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        } finally {
            try {
                if (contactCursor != null) {
                    contactCursor.close();
                }
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void addNicknames(ContentResolver resolver, Map<String, Contact> contacts) {
        // Filters the generic data table by mimetype; for this kind, data1 holds the nickname
        // text.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1"}, "mimetype = 'vnd.android.cursor.item/nickname'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String nickname = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(nickname))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        // A single-valued field, so when a contact has several nickname rows the
                        // last one read wins.
                        contact.nickname = nickname;
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addOrganizations(ContentResolver resolver, Map<String, Contact> contacts) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1"}, "mimetype = 'vnd.android.cursor.item/organization'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String organization = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(organization))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        // As with nicknames, a later organization row replaces an earlier one.
                        contact.organization = organization;
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addNotes(ContentResolver resolver, Map<String, Contact> contacts) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1"}, "mimetype = 'vnd.android.cursor.item/note'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String note = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(note))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        // As with nicknames, the last note row read wins.
                        contact.note = note;
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addPostalAddresses(ContentResolver resolver, Map<String, Contact> contacts) {
        // Columns are read by position: street from data4, city data7, region data8, postcode
        // data9, country data10 and neighborhood data6, matching indexes 2 to 7 below.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data4", "data7", "data8", "data9", "data10", "data6"}, "mimetype = 'vnd.android.cursor.item/postal-address_v2'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                // Unlike the other helpers, a row is kept even when every address field is empty,
                // and those fields may be null.
                if (!TextUtils.isEmpty(lookupKey)) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        Contact.Address address = new Contact.Address();
                        address.street = cursor.getString(2);
                        address.city = cursor.getString(3);
                        address.region = cursor.getString(4);
                        address.postcode = cursor.getString(5);
                        address.country = cursor.getString(6);
                        address.neighborhood = cursor.getString(7);
                        contact.addresses.add(address);
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addWebsites(ContentResolver resolver, Map<String, Contact> contacts) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1"}, "mimetype = 'vnd.android.cursor.item/website'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String url = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(url))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        contact.urls.add(url);
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addImProfiles(ContentResolver resolver, Map<String, Contact> contacts) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1", "data5", "data6"}, "mimetype = 'vnd.android.cursor.item/im'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String account = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(account))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        Contact.SocialProfile profile = new Contact.SocialProfile();
                        profile.account = account;
                        // data5 holds the IM protocol, data6 the custom protocol name
                        switch (cursor.getInt(3)) {
                            case -1:
                                profile.service = cursor.getString(4);
                                break;
                            case 0:
                                profile.service = "AIM";
                                break;
                            case 1:
                                profile.service = "MSN";
                                break;
                            case 2:
                                profile.service = "YAHOO";
                                break;
                            case 3:
                                profile.service = "SKYPE";
                                break;
                            case 4:
                                profile.service = "QQ";
                                break;
                            case 5:
                                profile.service = "GOOGLE_TALK";
                                break;
                            case 6:
                                profile.service = "ICQ";
                                break;
                            case 7:
                                profile.service = "JABBER";
                                break;
                            case 8:
                                profile.service = "NETMEETING";
                                break;
                            default:
                                break;
                        }
                        contact.socialProfiles.add(profile);
                    }
                }
            }
            cursor.close();
        }
    }

    private static void addEmails(ContentResolver resolver, Map<String, Contact> contacts) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup", "mimetype", "data1"}, "mimetype = 'vnd.android.cursor.item/email_v2'", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String email = cursor.getString(2);
                if (!(TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(email))) {
                    Contact contact = contacts.get(lookupKey);
                    if (contact != null) {
                        // Each email row is appended, so a contact can hold several addresses.
                        contact.emails.add(email);
                    }
                }
            }
            cursor.close();
        }
    }

    // Strips everything but digits and '+', then returns the replacement of the first matching pattern
    private static String matchPhoneNumber(String number, List<Pair<Pattern, String>> patterns) {
        // Null or empty patterns, or an empty number, give null.
        if (!(patterns == null || patterns.size() == 0)) {
            if (StringUtils.isEmpty(number)) {
                return null;
            }
            number = nonDigitPattern.matcher(number).replaceAll("");
            for (Pair<Pattern, String> pattern : patterns) {
                Matcher matcher = pattern.first.matcher(number);
                // matches() requires the whole cleaned number to fit, and the first matching
                // pattern wins, so list order matters when patterns overlap.
                if (matcher.matches()) {
                    // Since the match covers the whole string, replaceAll yields just the
                    // replacement with its group references filled in.
                    return matcher.replaceAll(pattern.second);
                }
            }
        }
        return null;
    }
}
