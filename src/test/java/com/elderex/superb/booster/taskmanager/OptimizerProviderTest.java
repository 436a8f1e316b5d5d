/*
 * Drives the optimizer content provider through the app's ContentResolver, covering a full insert,
 * update, query and delete round trip on one whitelist row and the MIME types it reports for the
 * collection URI, a single-row URI and a path it does not handle.
 */
package com.elderex.superb.booster.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptimizerProviderTest {
    @Test
    public void whitelistRowsGoThroughTheResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(OptimizerDbHelper.COLUMN_PACKAGE, "com.example.keep");
        values.put(OptimizerDbHelper.COLUMN_TYPE, 103);
        // The returned URI keeps the optimizer path segment and appends the new row id, which
        // parseId reads back as a positive number.
        Uri row = resolver.insert(OptimizerProvider.contentUri, values);
        assertEquals("optimizer", row.getPathSegments().get(0));
        assertTrue(ContentUris.parseId(row) > 0);

        // Reusing the same values with only the type changed from 103 to 101 lets the update be
        // checked by reading the type column back.
        values.put(OptimizerDbHelper.COLUMN_TYPE, 101);
        assertEquals(1, resolver.update(OptimizerProvider.contentUri, values, "pkg=?",
                new String[] {"com.example.keep"}));
        try (Cursor c = resolver.query(OptimizerProvider.contentUri, new String[] {"type"},
                "pkg=?", new String[] {"com.example.keep"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(101, c.getInt(0));
        }
        // Delete reports one affected row, and an unfiltered query afterwards finds the table
        // empty.
        assertEquals(1, resolver.delete(OptimizerProvider.contentUri, "pkg=?",
                new String[] {"com.example.keep"}));
        try (Cursor c = resolver.query(OptimizerProvider.contentUri, null, null, null, null)) {
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void typeAnswersForBothUriForms() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The collection URI answers with the dir type and a URI with an appended id answers with
        // the item type.
        assertEquals("vnd.android.cursor.dir/vnd.opti", resolver.getType(OptimizerProvider.contentUri));
        assertEquals("vnd.android.cursor.item/vnd.opti",
                resolver.getType(ContentUris.withAppendedId(OptimizerProvider.contentUri, 7)));
        // A path the provider does not match yields null instead of a type.
        assertNull(resolver.getType(Uri.parse("content://com.elderex.superb.taskmanager/other")));
    }
}
