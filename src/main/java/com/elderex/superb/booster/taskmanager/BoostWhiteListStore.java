/*
 * Reads and writes whitelist rows through the content resolver at OptimizerProvider.contentUri,
 * keyed by package name. getWhiteList returns every package in the table, whatever its list type.
 * addPackage updates a row's type or inserts a new row, and removePackage deletes every row for a
 * package. getPackageGroups wraps the full list under a single key.
 */
package com.elderex.superb.booster.taskmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The boost whitelist: packages the booster must not stop. Rows live in OptimizerProvider's
 * "bwlist" table, so every screen and the task manager see the same list.
 */
public class BoostWhiteListStore {
    /** List type of the packages that the user chose to keep. */
    public static final int TYPE_USER = 103;

    /** Never null. */
    public static List<String> getWhiteList(Context context) {
        List<String> packages = new ArrayList<>();
        // There is no selection, so rows of every type come back, not only TYPE_USER.
        Cursor cursor = context.getContentResolver().query(OptimizerProvider.contentUri,
                new String[] {OptimizerDbHelper.COLUMN_PACKAGE}, null, null, null);
        // A null cursor gives an empty list instead of an error.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    packages.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return packages;
    }

    public static void addPackage(Context context, String packageName) {
        addPackage(context, packageName, TYPE_USER);
    }

    public static void addPackage(Context context, String packageName, int type) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(OptimizerDbHelper.COLUMN_TYPE, type);
        // Tries the update first and inserts only when no row matched. Adding a package that is
        // already there keeps one row and changes its type; for example, a row with type 0 added
        // again with 103 becomes 103.
        if (resolver.update(OptimizerProvider.contentUri, values, OptimizerDbHelper.COLUMN_PACKAGE + "=?",
                new String[] {packageName}) == 0) {
            values.put(OptimizerDbHelper.COLUMN_PACKAGE, packageName);
            resolver.insert(OptimizerProvider.contentUri, values);
        }
    }

    public static void removePackage(Context context, String packageName) {
        // Deletes every row for the package, whatever its type.
        context.getContentResolver().delete(OptimizerProvider.contentUri,
                OptimizerDbHelper.COLUMN_PACKAGE + "=?", new String[] {packageName});
    }

    /** Whitelisted packages by group name; "group" holds the user's list. Never null. */
    public static Map<String, Object> getPackageGroups(Context context) {
        Map<String, Object> groups = new HashMap<>();
        // The list stored under "group" includes packages of every type, not only the user's.
        groups.put("group", getWhiteList(context));
        return groups;
    }
}
