/*
 * Resolves a phone number to a contact's id and name from the contacts provider, and loads a
 * contact's photo bytes by id. Outside control mode, lookup needs MD_48 consent under FM_265;
 * without it an empty ContactInfo comes back, which differs from the null returned on no match or
 * error. A normalized number that starts with 0 and is 11 or 12 characters long is matched by
 * suffix with LIKE and then confirmed row by row. Any other number is matched exactly against
 * several prefixed variants.
 */
package org.welberia.callshow.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fantasy.manager.ConsentChecker;

import org.welberia.callshow.model.ContactInfo;
import org.welberia.callshow.prefs.CallShowPrefs;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 查询联系人信息
 */
public final class ContactLookup {

    public static ContactInfo findContactByNumber(String number, Context context) {
        boolean controlEnabled = CallShowPrefs.getInstance(context).isControlEnabled();
        // Consent here checks only MD_48, whereas CallShowManager passes the full privacy feature
        // list.
        if (!controlEnabled) {
            ArrayList<String> features = new ArrayList<>();
            features.add("MD_48");
            boolean granted = ConsentChecker.isGranted(context, "FM_265", features);
            if (!granted) {
                return new ContactInfo();
            }
        }

        String normalizeNumber = null, lastNumberTwo = null, phone = null, name = null, contactId = null;
        Cursor cursor = null;
        // A null number skips the query and falls through to return null.
        if (number != null) {
            try {
                normalizeNumber = PhoneNumberFormatter.normalize(number);
                ContentResolver contentResolver = context.getContentResolver();
                
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID};

                //+86, 00, 0086, 空格 都需要处理
                if (normalizeNumber.startsWith("0") && (normalizeNumber.length() == 11 || normalizeNumber.length() == 12)) {
                    // Drops the first four characters and matches the rest as a suffix; e.g.
                    // 01012345678 gives %2345678, so stored numbers with other prefixes still
                    // match.
                    lastNumberTwo = normalizeNumber.subSequence(4, normalizeNumber.length()).toString();
                    // Parentheses, spaces and dashes are stripped from the stored number before
                    // the LIKE, and the pattern is passed as a bound argument.
                    String selection = "LTRIM(RTRIM(REPLACE(REPLACE(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ')', ''), '(', ''), ' ', ''), '-', ''))) LIKE ?";
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{"%" + lastNumberTwo}, null);
                    // A null cursor from the provider yields null, the same as no match.
                    if (cursor == null) {
                        return null;
                    }

                    while (cursor.moveToNext()) {
                        number = PhoneNumberFormatter.normalize(cursor.getString(1));
                        StringBuilder sb = new StringBuilder(number);
                        String reverse = sb.reverse().toString();
                        // The suffix query can match unrelated numbers, so each row is confirmed:
                        // its normalized number, or that number reversed, must occur inside the
                        // normalized incoming number; the first confirmed row wins.
                        if (normalizeNumber.contains(number) || normalizeNumber.contains(reverse)) {
                            name = cursor.getString(0);
                            contactId = cursor.getString(2);
                            // A photo id above zero opens and decodes the contact photo, but the
                            // returned ContactInfo carries no image; callers get photo bytes
                            // through loadContactPhoto.
                            if (cursor.getLong(3) > 0L) {
                                Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                                InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, person);
                                BitmapFactory.decodeStream(photoDataStream);
                                if (photoDataStream != null) {
                                    photoDataStream.close();
                                }
                            }
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.contactId = contactId;
                            contactInfo.name = name;
                            // The number stored in the result is the normalized incoming one, not
                            // the contact's stored form.
                            contactInfo.number = normalizeNumber;
                            return contactInfo;
                        }
                    }
                } else {
                    // Builds the exact-match candidates; e.g. 13800000000 is also tried as
                    // +8613800000000, 08613800000000 and 008613800000000.
                    number = "+86" + normalizeNumber;
                    lastNumberTwo = "086" + normalizeNumber;
                    phone = "0086" + normalizeNumber;
                    String selection;
                    // Only spaces and dashes are stripped in this branch before comparing with
                    // each of the four bound candidates.
                    selection = "LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', ''), '-', ''))) = ?";
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{normalizeNumber, number, lastNumberTwo, phone}, null);

                    if (cursor == null) {
                        return null;
                    }

                    while (cursor.moveToNext()) {
                        cursor.getString(1);
                        number = PhoneNumberFormatter.normalize(normalizeNumber);
                        StringBuilder sb = new StringBuilder(number);
                        String reverse = sb.reverse().toString();
                        if (normalizeNumber.equals(number) || normalizeNumber.equals(reverse)) {
                            name = cursor.getString(0);
                            contactId = cursor.getString(2);
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.contactId = contactId;
                            contactInfo.name = name;
                            contactInfo.number = normalizeNumber;
                            return contactInfo;
                        }
                    }
                }
            } catch (Exception e) {
                // Any provider or parsing failure gives null; the finally block closes the cursor
                // on every path, including the early returns above.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Runs two queries: the contact row supplies PHOTO_ID, then the data row with that id supplies
     * the photo blob. Returns null when the contact is missing, has no photo id, has no blob, or a
     * query throws.
     */
    public static byte[] loadContactPhoto(String contactId, Context context) {
        Cursor cursor = null, photoCursor = null;
        byte[] blob = null, result = null;
        try {
            String idSelection = ContactsContract.Contacts._ID + " = ?";
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, idSelection, new String[]{contactId}, null);
            String photoId = null;
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
            }
            if (photoId == null) {
                return null;
            }
            String photoSelection = ContactsContract.Data._ID + " = " + photoId;
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO};
            photoCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, photoSelection, null, null);
            if (photoCursor != null && photoCursor.getCount() > 0 && photoCursor.moveToFirst()) {
                blob = photoCursor.getBlob(0);
            }
            if (blob != null) {
                result = blob;
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Both cursors are closed here, which also covers the early return when no photo id is
            // found.
            if (cursor != null) {
                cursor.close();
            }
            if (photoCursor != null) {
                photoCursor.close();
            }
        }
    }
}
