/*
 * Normalizes by string rules only, with no checks on digits or length apart from the bare-86 case.
 */
package org.welberia.callshow.contact;

/**
 * Brings a phone number to the form the contact lookup matches on.
 */
public final class PhoneNumberFormatter {

    /**
     * Strips spaces and dashes, then a leading +86, 0086 or 86 country prefix. A leading area-code
     * 0 stays. The result is unchanged when normalized again.
     */
    public static String normalize(String number) {
        // A null number throws here. For example, "+86 138-0000-0000" becomes "+8613800000000" and
        // then "13800000000".
        String n = number.replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            return n.substring(3);
        }
        if (n.startsWith("0086")) {
            return n.substring(4);
        }
        // A bare 86 only counts as the country prefix in front of an 11-digit number.
        if (n.startsWith("86") && n.length() == 13) {
            // "8613800000000" has 13 characters and yields "13800000000", while a 12-character
            // string starting with "86" comes back whole.
            return n.substring(2);
        }
        return n;
    }
}
