/* Stand-in for the consent library's exposed-data lookup: returns the record for a category and feature. */
package com.fantasy.manager.utils;

import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;

public final class ExposedDataHelper {
    public static ExposedDataWrapper getExposedData(Context context, String category, String feature) {
        return new ExposedDataWrapper(category, feature);
    }
}
