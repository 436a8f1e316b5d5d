/*
 * Tests the feedback manager's request bodies and response handling without a network, by calling
 * its listener and timeout classes directly and recording every callback as a string in reports. A
 * send is recorded as "sent <success>" and a loaded history as "<hasNewMsg>:" followed by "
 * type=text" per message, so a whole callback can be compared in one assert, for example "true:
 * 0=Q 1=A1 1=A2".
 */
package com.elderex.superb.booster.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {
    private final List<String> reports = new ArrayList<>();
    private FeedbackManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("feedbackinfo", 0);
        manager = new FeedbackManager(app, new FeedbackManager.FeedbackCallback() {
            @Override
            public void onSendFinished(boolean success) {
                reports.add("sent " + success);
            }

            @Override
            public void onHistoryLoaded(boolean hasNewMsg, List<FeedbackManager.FeedbackMessage> list) {
                StringBuilder rows = new StringBuilder(hasNewMsg + ":");
                for (FeedbackManager.FeedbackMessage message : list) {
                    rows.append(' ').append(message.type).append('=').append(message.text);
                }
                reports.add(rows.toString());
            }
        });
    }

    @Test
    public void bodiesCarryTheFieldsAndTheFeedbackId() throws Exception {
        // With no fb_id stored there is nothing to pull, so the pull body is null, while the push
        // body still goes out with feedback_id 0.
        assertNull(manager.buildPullBody());
        JSONObject push = new JSONObject(manager.buildPushBody("me@example.com", "555", "Hi"));
        assertEquals("me@example.com", push.getString("email"));
        assertEquals("555", push.getString("contact_way"));
        assertEquals("Hi", push.getString("content"));
        assertEquals(0, push.getInt("feedback_id"));

        // After an id is stored, both bodies carry it.
        prefs.edit().putInt("fb_id", 7).commit();
        assertEquals(7, new JSONObject(manager.buildPushBody("", "", "Again")).getInt("feedback_id"));
        assertEquals(7, new JSONObject(manager.buildPullBody()).getInt("feedback_id"));
    }

    @Test
    public void repliesMergeOnceAfterTheHistory() throws Exception {
        // Seeds the in-memory history with a question and a reply already tagged "7-0", so the
        // first reply in the response is a duplicate.
        manager.historyCache = "[{\"type\":0,\"text\":\"Q\"},{\"type\":1,\"text\":\"A1\",\"id\":\"7-0\"}]";
        JSONArray replies = new JSONArray("[{\"id\":\"7-0\",\"content\":\"A1\"},{\"id\":\"7-1\",\"content\":\"A2\"}]");
        // Only 7-1 is new on the first response, so hasNewMsg is true and A2 is appended once; the
        // identical second response adds nothing and reports false with the same three messages.
        new FeedbackManager.PullListener(manager).onResponse(new JSONObject().put("replies", replies));
        new FeedbackManager.PullListener(manager).onResponse(new JSONObject().put("replies", replies));

        assertEquals("true: 0=Q 1=A1 1=A2", reports.get(0));
        assertEquals("false: 0=Q 1=A1 1=A2", reports.get(1));
        // Three stored entries confirm the duplicate reply was not saved twice.
        assertEquals(3, new JSONArray(prefs.getString("fb_history", "")).length());
    }

    @Test
    public void aTimedOutPushReportsOnceAndIgnoresTheLateAnswer() throws Exception {
        // Builds a push body first so the manager has a pending message; isSending is then set by
        // hand as if the request were in flight.
        manager.buildPushBody("", "", "Late");
        manager.isSending = true;
        // The timeout fires before any answer and reports failure; the late success is then
        // dropped, so no second report, no stored fb_id and no history entry appear.
        new FeedbackManager.PushTimeoutTask(manager).run();
        new FeedbackManager.PushListener(manager).onResponse(new JSONObject("{\"status\":\"ok\",\"feedback_id\":3}"));

        assertEquals("[sent false]", reports.toString());
        assertEquals(0, prefs.getInt("fb_id", 0));
        assertTrue(prefs.getString("fb_history", "").isEmpty());
    }
}
