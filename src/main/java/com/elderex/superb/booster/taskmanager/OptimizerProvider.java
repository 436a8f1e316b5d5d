/*
 * Exposes the "bwlist" table of OptimizerDbHelper's database as a ContentProvider under the
 * authority com.elderex.superb.taskmanager. The UriMatcher is consulted only by getType. query,
 * insert, update and delete pass their selection straight to the table and ignore the URI, so an
 * id at the end of a URI does not narrow which rows they touch. dbHelper is created in onCreate,
 * which Android calls before any other provider method.
 */
package com.elderex.superb.booster.taskmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class OptimizerProvider extends ContentProvider {
    public static final Uri contentUri = Uri
            .parse("content://com.elderex.superb.taskmanager/optimizer");
    /**
     * Code 0 matches the whole collection and code 1 matches "optimizer/" followed by a numeric
     * id.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.elderex.superb.taskmanager", "optimizer", 0);
        uriMatcher.addURI("com.elderex.superb.taskmanager", "optimizer/#", 1);
    }
    /**
     * Stays null until onCreate runs, and each database method below dereferences it.
     */
    private SQLiteOpenHelper dbHelper = null;


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return this.dbHelper.getWritableDatabase().delete("bwlist", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (OptimizerProvider.uriMatcher.match(uri)) {
        case 0:
            result = "vnd.android.cursor.dir/vnd.opti";
            break;
        case 1:
            result = "vnd.android.cursor.item/vnd.opti";
            break;
        }
        // For a URI that matches neither pattern, the result stays null.
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = this.dbHelper.getWritableDatabase().insert("bwlist", null, values);


        if (id > 0) {
            return ContentUris.withAppendedId(OptimizerProvider.contentUri, id);
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new OptimizerDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No grouping or having clause is applied; only the caller's projection, selection and
        // sort order shape the result.
        return dbHelper.getReadableDatabase().query("bwlist", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return this.dbHelper.getWritableDatabase().update("bwlist", values, selection, selectionArgs);
    }
}
