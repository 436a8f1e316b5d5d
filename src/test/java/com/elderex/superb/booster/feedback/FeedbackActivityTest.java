/*
 * Drives the feedback screen end to end under Robolectric against a loopback push server whose
 * address setUp stores under the "feedback.host" key. Each test opens the activity, types into its
 * fields and clicks, then checks toasts, view state, the "feedbackinfo" preferences and what the
 * loopback handler received. Sending and pulling finish off the main thread, so waitFor polls a
 * condition while draining the main looper until the posted callbacks have landed. Preferences
 * persist across open() calls within one test, which is how drafts and the feedback id carry from
 * one screen instance to the next.
 */
package com.elderex.superb.booster.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.turbo.global.utils.ServerConfig;

import loopback.LoopbackServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same preferences file the screen writes drafts, fb_id and fb_history into; tests
        // seed and read it directly.
        prefs = app.getSharedPreferences("feedbackinfo", 0);
        // Every test starts pointed at the loopback server; the failure test overrides this with
        // an address where the push cannot succeed.
        ServerConfig.setHost(app, "feedback.host", LoopbackServer.start());
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds in all, idling the main looper
     * after each sleep so results posted back from a worker thread get delivered; the final assert
     * fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private FeedbackActivity open() {
        // setup() runs create, start and resume, so by the time this returns the screen has
        // restored drafts and started loading its history.
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static String text(FeedbackActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the content field and taps send, returning the same activity so the call can be
     * chained onto open().
     */
    private static FeedbackActivity send(FeedbackActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.fb_content)).setText(content);
        activity.findViewById(R.id.fb_send).performClick();
        return activity;
    }

    @Test
    public void emptyContentShowsTheHintAndSendsNothing() {
        // An empty message is rejected before any network work: the hint toast shows, the loading
        // view stays hidden and send stays enabled.
        FeedbackActivity activity = send(open(), "");
        assertEquals(app.getString(R.string.fb_content_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertTrue(activity.findViewById(R.id.fb_send).isEnabled());
    }

    @Test
    public void sendPushesClearsTheDraftsAndFinishes() throws Exception {
        // A stale draft is seeded so the test can see that a successful send overwrites it with an
        // empty string rather than removing the key.
        prefs.edit().putString("fb_draft_content", "old draft").commit();
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(R.id.fb_email)).setText("me@example.com");
        send(activity, "The boost button does nothing");
        // The screen finishes itself once the push succeeds, so isFinishing serves as the
        // completion signal.
        waitFor(activity::isFinishing);

        assertEquals(app.getString(R.string.fb_send_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("fb_draft_content", null));
        // The id the server assigned is stored under fb_id and is used to look up what the
        // loopback handler recorded for that feedback thread.
        int id = prefs.getInt("fb_id", 0);
        assertEquals("[The boost button does nothing]", loopback.FeedbackPushHandler.messages(id).toString());
    }

    @Test
    public void failedSendShowsTheErrorAndEnablesTheButton() throws Exception {
        // Points the screen at port 1 on the local host so the push fails instead of reaching the
        // loopback server.
        ServerConfig.setHost(app, "feedback.host", "127.0.0.1:1");
        FeedbackActivity activity = send(open(), "Hello");
        // Send is disabled while the push is in flight, and its re-enabling is the signal that the
        // failure has been handled.
        assertFalse(activity.findViewById(R.id.fb_send).isEnabled());
        waitFor(() -> activity.findViewById(R.id.fb_send).isEnabled());

        assertEquals(app.getString(R.string.fb_send_err), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openingShowsTheHistoryWithThePulledReplies() throws Exception {
        // A first send creates the feedback thread and its id, so the next opening has something
        // to pull replies for.
        FeedbackActivity first = send(open(), "Too slow");
        waitFor(first::isFinishing);

        FeedbackActivity activity = open();
        ListAdapter list = ((android.widget.ListView) activity.findViewById(R.id.fb_list)).getAdapter();
        // The history list fills asynchronously: one row for the sent message and one for the
        // reply the loopback server returns, which quotes the message text.
        waitFor(() -> list.getCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_list).getVisibility());
        View user = list.getView(0, null, null);
        View reply = list.getView(1, null, null);
        assertEquals("Too slow", ((TextView) user.findViewById(R.id.fb_msg_item)).getText().toString());
        assertTrue(((TextView) reply.findViewById(R.id.fb_msg_item)).getText().toString().contains("Too slow"));
        // View tags carry the row type: 0 for the user's own message, 1 for a reply.
        assertEquals(0, user.getTag());
        assertEquals(1, reply.getTag());
        // The merged history is also persisted as a JSON array holding both entries.
        assertEquals(2, new JSONArray(prefs.getString("fb_history", "")).length());
    }

    @Test
    public void draftsAreKeptAndTheContactSectionToggles() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.fb_email)).setText("a@example.com");
        ((EditText) activity.findViewById(R.id.fb_other_contact)).setText("555 0100");
        ((EditText) activity.findViewById(R.id.fb_content)).setText("Draft text");
        // Pausing is what saves the drafts; the wait covers a save that lands after pause returns.
        controller.pause();
        waitFor(() -> "Draft text".equals(prefs.getString("fb_draft_content", null)));

        FeedbackActivity again = open();
        // Gives the second screen time to apply the drafts it restores through the main looper
        // before the fields are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("a@example.com", text(again, R.id.fb_email));
        assertEquals("555 0100", text(again, R.id.fb_other_contact));
        assertEquals("Draft text", text(again, R.id.fb_content));

        TextView title = (TextView) again.findViewById(R.id.fb_contact_title);
        title.performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.fb_contact_group).getVisibility());
        // Index 2 of getCompoundDrawables is the right-hand drawable; its arrow points up while
        // the contact group is open and down once it is closed again.
        assertEquals(R.drawable.arrow_up, shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId());
        title.performClick();
        assertEquals(View.GONE, again.findViewById(R.id.fb_contact_group).getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId());

        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theAccountEmailFillsInOnlyWithoutAnEmailDraft() {
        // A device account supplies the email when no email draft exists.
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.example"));
        FeedbackActivity activity = open();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("owner@example.com", text(activity, R.id.fb_email));

        // Once an email draft is stored, a new screen shows the draft instead of the account
        // email.
        prefs.edit().putString("fb_draft_email", "draft@example.com").commit();
        activity = open();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("draft@example.com", text(activity, R.id.fb_email));
    }
}
