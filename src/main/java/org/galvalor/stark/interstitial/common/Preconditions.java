/*
 * Null checks that throw NullPointerException with a formatted message and return true otherwise.
 */
package org.galvalor.stark.interstitial.common;

import java.util.IllegalFormatException;

public final class Preconditions {

    public static void checkNotNull(Object reference, String errorMessage) {
        // Passes "" as the only format argument; a template without format specifiers ignores it.
        checkNotNull(reference, errorMessage, "");
    }

    public static boolean checkNotNull(Object reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference != null) {
            return true;
        } else {
            String message = format(errorMessageTemplate, errorMessageArgs);
            throw new NullPointerException(message);
        }
    }

    private static String format(String errorMessageTemplate, Object... errorMessageArgs) {
        // String.valueOf turns a null template into "null". If the arguments do not fit, the raw
        // template is used: checkNotNull(null, "id %d", "x") throws with the message "id %d".
        String template = String.valueOf(errorMessageTemplate);
        try {
            return String.format(template, errorMessageArgs);
        } catch (IllegalFormatException ex) {
            return template;
        }
    }
}
