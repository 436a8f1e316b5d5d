/*
 * Three public string fields with no logic of their own.
 */
package org.welberia.callshow.model;

/**
 * A contact found for a phone number. All fields stay null when the lookup is not allowed.
 */
public class ContactInfo {
    public String contactId;
    public String name;
    public String number;
}
