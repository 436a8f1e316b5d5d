/*
 * Checks that the whitelist store writes through the optimizer content provider: adding a package
 * twice leaves one row for it, the group map lists packages in the order they were added, and
 * removing one leaves the rest.
 */
package com.elderex.superb.booster.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostWhiteListStoreTest {
    @Test
    public void keepsOneProviderRowPerPackage() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(BoostWhiteListStore.getWhiteList(app).isEmpty());
        BoostWhiteListStore.addPackage(app, "com.example.a");
        BoostWhiteListStore.addPackage(app, "com.example.a");
        BoostWhiteListStore.addPackage(app, "com.example.b");
        // Queries the provider directly on the pkg column to count the rows for the package that
        // was added twice.
        try (Cursor rows = app.getContentResolver().query(OptimizerProvider.contentUri, null,
                "pkg=?", new String[] {"com.example.a"}, null)) {
            assertEquals(1, rows.getCount());
        }
        // All packages land under the "group" key of the group map, in insertion order.
        assertEquals(List.of("com.example.a", "com.example.b"), BoostWhiteListStore.getPackageGroups(app).get("group"));

        BoostWhiteListStore.removePackage(app, "com.example.a");
        assertEquals(List.of("com.example.b"), BoostWhiteListStore.getWhiteList(app));
    }
}
