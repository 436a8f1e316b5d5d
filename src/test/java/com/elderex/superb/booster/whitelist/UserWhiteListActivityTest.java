/*
 * Robolectric tests for the white list screen. It lists the stored white list, removes the ticked
 * entries, and opens the add screen when more are wanted. Its result intent carries RecoverList
 * for removed packages and AddedList for packages the add screen reported, and each list is
 * present only when it applies. When a result comes back from the add screen, the screen reloads
 * from the store, so the tests change the store before they deliver that result.
 */
package com.elderex.superb.booster.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserWhiteListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTasks run on the calling thread, so each load of the store completes within setup()
        // or within the looper idle that follows a result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void removesTheTickedAppsAndReportsThem() {
        // Two stored packages give two adapter rows, and the assertions expect com.example.a at
        // position 0, because ticking that row leaves only b.
        BoostWhiteListStore.addPackage(app, "com.example.a");
        BoostWhiteListStore.addPackage(app, "com.example.b");
        UserWhiteListActivity activity = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView_white)).getAdapter().getCount());
        TextView perform = (TextView) activity.findViewById(R.id.btn_perform);
        // The perform button is disabled until an item is ticked; after one tick the summary reads
        // "1 selected".
        assertFalse(perform.isEnabled());

        ((ListView) activity.findViewById(R.id.listView_white)).performItemClick(null, 0, 0);
        assertTrue(perform.isEnabled());
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.white_list_summary)).getText().toString());
        // Advances the main looper by 400 ms before the next tap, the same gap the main screen's
        // tests need between two taps that must both register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        perform.performClick();

        // Only the unticked entry is left in the store; the removed one comes back in RecoverList,
        // and AddedList is absent.
        assertEquals(List.of("com.example.b"), BoostWhiteListStore.getWhiteList(app));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(List.of("com.example.a"), result.getStringArrayListExtra("RecoverList"));
        assertNull(result.getStringArrayListExtra("AddedList"));
    }

    @Test
    public void emptyListOpensTheAddScreenAndReportsWhatItAdded() {
        UserWhiteListActivity activity = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        TextView perform = (TextView) activity.findViewById(R.id.btn_perform);
        // With an empty list the perform button carries the add label, and clicking it starts the
        // add screen for a result instead of deleting anything.
        assertEquals(app.getString(R.string.boost_button_add), perform.getText().toString());
        perform.performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddUserWhiteListActivity.class.getName(), add.intent.getComponent().getClassName());

        // The store is updated first, as the add screen would do, so that the reload triggered by
        // the result finds the new package.
        BoostWhiteListStore.addPackage(app, "com.example.new");
        ArrayList<String> added = new ArrayList<>(List.of("com.example.new"));
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("AddedList", added));
        // Idling lets the posted reload finish; the button then switches to the delete label
        // because the list is no longer empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.boost_white_list_del), perform.getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView_white)).getAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Back also returns RESULT_OK, with the AddedList it received and no RecoverList, because
        // nothing was removed.
        activity.findViewById(R.id.back).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(added, result.getStringArrayListExtra("AddedList"));
        assertNull(result.getStringArrayListExtra("RecoverList"));
    }

    @Test
    public void reloadThatFindsNothingEmptiesTheList() {
        BoostWhiteListStore.addPackage(app, "com.example.a");
        UserWhiteListActivity activity = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_white);
        assertEquals(1, list.getAdapter().getCount());
        // right_btn is a second control that opens the add screen for a result.
        activity.findViewById(R.id.right_btn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();

        // The store is emptied before an empty result arrives, so the reload finds no packages at
        // all.
        BoostWhiteListStore.removePackage(app, "com.example.a");
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // A reload that finds nothing must clear the adapter and replace the loading view with the
        // empty view, rather than keep the old row.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }
}
