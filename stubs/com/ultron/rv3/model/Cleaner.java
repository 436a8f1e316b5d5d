/* Stand-in for the maker's accessibility cleaner library: the cleaner service of an app. */
package com.ultron.rv3.model;

public class Cleaner {
    public final String packageName;

    public Cleaner(String packageName) {
        this.packageName = packageName;
    }
}
