/*
 * Lets the user write and send feedback, view past feedback messages, and keep unsent drafts.
 * onCreate wires up the views, parses any cached history from prefs on a pool thread, and may
 * queue a pull request through FeedbackManager. After a 500 ms delay it restores saved drafts.
 * Sending builds a push body, queues a push request and starts a timeout timer. FeedbackManager
 * reports back through onSendFinished and onHistoryLoaded, which post to the main-thread handler
 * before touching views. onPause writes the form to prefs as a draft unless the send already
 * succeeded.
 */
package com.elderex.superb.booster.feedback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.util.FileSizeFormatter;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.feedback.FeedbackManager.FeedbackMessage;
import com.elderex.superb.booster.launcher.widget.Titlebar;
import com.elderex.superb.booster.widget.InnerScrollableListView;
import com.turbo.global.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.interlaken.common.prefs.PrefUtils;
import org.interlaken.common.thread.ThreadPool;
import org.interlaken.common.utils.SystemServiceUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackActivity extends ProcessBaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		FeedbackManager.FeedbackCallback {
	/**
	 * It also gets a click listener, so taps while it is shown don't reach the views under it.
	 */
	private View loadingView;// 发送时等待的菊花
	private EditText emailInput;
	private EditText otherContactInput;
	private EditText contentInput;
	private View emailDivider;
	private View contactDivider;
	private View contentDivider;
	private Button sendButton;

	private InnerScrollableListView historyList;
	private TextView contactTitle;
	private View contactGroup;
	private MessageAdapter messageAdapter;
	private List<FeedbackMessage> messages;
	private Context appContext;
	private FeedbackManager feedbackManager;
	private Handler handler;

	/**
	 * These fields hold the form text last read or restored; onCreate's delayed restore, onClick
	 * and onPause each overwrite them.
	 */
	private String draftEmail, draftOtherContact, draftContent;
	/**
	 * Set from onSendFinished; once true, onPause stops saving drafts, so the drafts cleared after
	 * a successful send stay empty.
	 */
	private boolean sent;

	private Titlebar titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		titlebar = (Titlebar)findViewById(R.id.titlebar);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.setTitle(getString(R.string.feedback_title));
		titlebar.findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fb_gplus).setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.fb_content);
		contentInput.setOnFocusChangeListener(this);

		emailInput = (EditText) findViewById(R.id.fb_email);
		emailInput.setOnFocusChangeListener(this);

		emailDivider = findViewById(R.id.fb_divider_email);
		contactDivider = findViewById(R.id.fb_divider_contact);
		contentDivider = findViewById(R.id.fb_divider_content);

		otherContactInput = (EditText) findViewById(R.id.fb_other_contact);
		otherContactInput.setOnFocusChangeListener(this);
		sendButton = (Button) findViewById(R.id.fb_send);
		sendButton.setOnClickListener(this);

		loadingView = findViewById(R.id.loading_view);

		historyList = (InnerScrollableListView) findViewById(R.id.fb_list);
		historyList.setParentScrollView((ScrollView) findViewById(R.id.fb_scroll));
		contactTitle = (TextView) findViewById(R.id.fb_contact_title);
		contactTitle.setOnClickListener(this);
		contactGroup = findViewById(R.id.fb_contact_group);

		// 历史反馈加载
		appContext = getApplicationContext();
		feedbackManager = new FeedbackManager(this, this);
		// Backing list for MessageAdapter; it is replaced only inside the main-thread runnable
		// posted by onHistoryLoaded.
		messages = new ArrayList<FeedbackManager.FeedbackMessage>(5);
		messageAdapter = new MessageAdapter();
		historyList.setAdapter(messageAdapter);

		handler = new Handler();

		sent = false;

		// 设置点击监听，避免点击穿透
		loadingView.setOnClickListener(this);

		// 加载反馈history缓存
		// The prefs are read only while the manager has no cache. The empty default means no
		// history, and then no parse task is started.
		if (feedbackManager.historyCache == null) {
			feedbackManager.historyCache = PrefUtils.getString("feedbackinfo",
					feedbackManager.context, "fb_history", "");
		}
		if (!TextUtils.isEmpty(feedbackManager.historyCache)) {
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// Checked again because the cache field may change between scheduling and
					// running on the pool thread; bad JSON is ignored and leaves the history
					// empty.
					if (!TextUtils.isEmpty(feedbackManager.historyCache)) {
						try {
							feedbackManager.parseHistory(new JSONArray(feedbackManager.historyCache), true);
						} catch (JSONException e) {
							// 缓存内容无效时忽略
						}
					}
				}
			});
		}

		// 检查反馈拉取
		// An empty body means no pull is sent this time.
		String pullBody = feedbackManager.buildPullBody();
		if (!TextUtils.isEmpty(pullBody)) {
			// The check time is stored before the request is queued.
			PrefUtils.putLong("feedbackinfo", feedbackManager.context,
					"fb_ck_last", System.currentTimeMillis());
			ServerConfig config = ServerConfig.getInstance(feedbackManager.context);
			// The URL is built from the configured feedback host plus the download path.
			JsonObjectRequest pullRequest = new FeedbackManager.PullRequest(
					feedbackManager,
					"https://" + config.getHost("feedback.host")
							+ config.getPath("feedback.path.dw"),
					new FeedbackManager.PullListener(feedbackManager),
					new FeedbackManager.PullErrorListener(feedbackManager),
					pullBody);
			pullRequest.setTag("pull");
			pullRequest.setRetryPolicy(feedbackManager.retryPolicy);
			// The static pulling flag is set before the request is queued.
			FeedbackManager.isPulling = true;
			feedbackManager.requestQueue.add(pullRequest);
		}

		Intent intent = getIntent();
		if (intent != null) {
			intent.getIntExtra(Intent.EXTRA_REFERRER, 0);
		}

		// 预加载内容
		handler.postDelayed(new Runnable() {
			public void run() {
				draftEmail = PrefUtils.getString("feedbackinfo",
						feedbackManager.context, "fb_draft_email", "");
				draftContent = PrefUtils.getString("feedbackinfo",
						feedbackManager.context, "fb_draft_content", "");
				draftOtherContact = PrefUtils.getString("feedbackinfo",
						feedbackManager.context, "fb_draft_ocontact", "");
				if (!TextUtils.isEmpty(draftEmail)) {
					emailInput.setText(draftEmail);
				} else {
					String email = FeedbackUtils
							.getAccountEmail(appContext);
					if (email != null) {
						emailInput.setText(email);
					}
				}
				if (!TextUtils.isEmpty(draftOtherContact)) {
					otherContactInput.setText(draftOtherContact);
				}
				if (!TextUtils.isEmpty(draftContent)) {
					contentInput.setText(draftContent);
				}

				// 清除推送通知
				NotificationManager nm = (NotificationManager) SystemServiceUtils
						.getSystemService(appContext,
								Context.NOTIFICATION_SERVICE);
				// Clears the notification posted under this id.
				nm.cancel(39204);
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drafts are written on a pool thread; nothing is saved when the manager is null or the
		// send already succeeded.
		ThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				if (feedbackManager != null && !sent) {
					draftEmail = emailInput.getText().toString();
					draftOtherContact = otherContactInput.getText().toString();
					draftContent = contentInput.getText().toString();

					PrefUtils.putString("feedbackinfo", feedbackManager.context,
							"fb_draft_email", draftEmail);
					PrefUtils.putString("feedbackinfo", feedbackManager.context,
							"fb_draft_ocontact", draftOtherContact);
					PrefUtils.putString("feedbackinfo", feedbackManager.context,
							"fb_draft_content", draftContent);
				}
			}
		});

		if (isFinishing()) {
			if (feedbackManager != null) {
				// Once the screen is finishing, the manager's reference to this activity as its
				// callback is dropped.
				feedbackManager.callback = null;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean gainFocus) {
		int color;
		if (gainFocus) {
			color = getResources().getColor(R.color.purple);
		} else {
			color = getResources().getColor(R.color.ten_percent_black);
		}
		int id = v.getId();
		if (R.id.fb_email == id) {
			emailDivider.setBackgroundColor(color);
		} else if (R.id.fb_other_contact == id) {
			contactDivider.setBackgroundColor(color);
		} else if (R.id.fb_content == id) {
			contentDivider.setBackgroundColor(color);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fb_send:
			draftEmail = emailInput.getText().toString();
			draftOtherContact = otherContactInput.getText().toString();
			draftContent = contentInput.getText().toString();

			// 发送反馈
			FeedbackUtils.hideSoftInput(appContext, contentInput.getWindowToken());
			// Empty content shows the hint toast and nothing is sent.
			if (TextUtils.isEmpty(draftContent)) {
				FileSizeFormatter.showToast(appContext,
						getString(R.string.fb_content_hint), Toast.LENGTH_SHORT);
			} else {
				// The spinner is shown and the button disabled before the body is built;
				// onSendFinished undoes both.
				loadingView.setVisibility(View.VISIBLE);
				sendButton.setEnabled(false);
				String pushBody = feedbackManager.buildPushBody(draftEmail,
						draftOtherContact, draftContent);
				if (!TextUtils.isEmpty(pushBody)) {
					feedbackManager.isSending = true;
					ServerConfig config = ServerConfig.getInstance(feedbackManager.context);
					JsonObjectRequest pushRequest = new FeedbackManager.PushRequest(
							feedbackManager,
							"https://" + config.getHost("feedback.host")
									+ config.getPath("feedback.path.up"),
							new FeedbackManager.PushListener(feedbackManager),
							new FeedbackManager.PushErrorListener(feedbackManager),
							pushBody);
					pushRequest.setTag("push");
					pushRequest.setRetryPolicy(feedbackManager.retryPolicy);
					feedbackManager.requestQueue.add(pushRequest);
					// 发送超时计时
					feedbackManager.timeoutTimer = new Timer();
					// The timeout task fires once, 10 000 ms after the push is queued.
					feedbackManager.timeoutTimer.schedule(
							new FeedbackManager.PushTimeoutTask(feedbackManager), 10000L);
				}
			}
			break;
		case R.id.fb_contact_title:
			// Clicking the contact title toggles the contact group between shown and gone.
			if (contactGroup.getVisibility() != View.VISIBLE) {
				setContactVisible(true);
			} else {
				setContactVisible(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The arrow points up while the group is expanded and down while it is collapsed.
	 */
	private void setContactVisible(boolean visible) {
		if (visible) {
			contactGroup.setVisibility(View.VISIBLE);
			contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.arrow_up, 0);
		} else {
			contactGroup.setVisibility(View.GONE);
			contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.arrow_down, 0);
		}
	}

	@Override
	public void onSendFinished(final boolean success) {
		handler.post(new Runnable() {
			public void run() {
				loadingView.setVisibility(View.GONE);
				sendButton.setEnabled(true);
				sent = success;
				if (success) {
					if (feedbackManager != null) {
						PrefUtils.putString("feedbackinfo", feedbackManager.context,
								"fb_draft_email", "");
						PrefUtils.putString("feedbackinfo", feedbackManager.context,
								"fb_draft_ocontact", "");
						PrefUtils.putString("feedbackinfo", feedbackManager.context,
								"fb_draft_content", "");
					}
					FileSizeFormatter.showToast(appContext,
							getString(R.string.fb_send_ok), Toast.LENGTH_LONG);
					finish();
				} else {
					FileSizeFormatter.showToast(appContext,
							getString(R.string.fb_send_err), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Uses one of two row layouts, chosen by message type: type 0 gets the user layout, and every
	 * other type gets the second layout.
	 */
	private final class MessageAdapter extends BaseAdapter {

		LayoutInflater inflater;

		MessageAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the list position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			FeedbackMessage msg = messages.get(position);
			// A recycled view is reused only when its tag matches this message's type. For
			// example, a row tagged 0 shown for a type-1 message makes a fresh view with the
			// second layout.
			if ((convertView == null)
					|| (((Integer) convertView.getTag()).intValue() != msg.type)) {
				if (msg.type == 0) {
					v = inflater.inflate(R.layout.feedback_msg_item_user, null);
				} else {
					v = inflater.inflate(R.layout.feedback_msg_item_apus, null);
				}
				// The type is stored as the view's tag so the next reuse check can compare it.
				v.setTag(Integer.valueOf(msg.type));
			} else {
				v = convertView;
			}
			((TextView) v.findViewById(R.id.fb_msg_item)).setText(msg.text);
			return v;
		}
	}

	@Override
	public void onHistoryLoaded(boolean hasNewMsg,
			final List<FeedbackMessage> newMsgList) {
		// Only a non-empty list flagged as new is applied; otherwise the current history stays.
		if (hasNewMsg && (newMsgList != null) && (newMsgList.size() > 0)) {
			handler.post(new Runnable() {
				public void run() {
					// Skips updating views of a screen that is already closing.
					if (isFinishing()) {
						return;
					}

					historyList.setVisibility(View.VISIBLE);
					messages.clear();
					messages.addAll(newMsgList);
					messageAdapter.notifyDataSetChanged();
					// The list scrolls to the last item; for example, 3 messages selects position
					// 2.
					historyList.setSelection(messageAdapter.getCount() - 1);
				}
			});
		}
	}
}
