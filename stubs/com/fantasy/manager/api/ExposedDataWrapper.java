/* Stand-in for the consent library's exposed-data record: which data a feature of a category uses. */
package com.fantasy.manager.api;

public class ExposedDataWrapper {
    public final String category;
    public final String feature;

    public ExposedDataWrapper(String category, String feature) {
        this.category = category;
        this.feature = feature;
    }
}
