/*
 * Holds one app's package name and its checked state in a whitelist.
 */
package com.elderex.superb.booster.whitelist;

/**
 * One app in a whitelist screen, and whether it is ticked.
 */
public class WhiteListItem {
    public String packageName;
    public boolean checked;
}
