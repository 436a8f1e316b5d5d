/*
 * Builds and runs the charging lock screen: a card list, a date and weather header, an overflow
 * menu, an optional shortcut panel, a shimmer unlock hint and first-run guides. Cards arrive
 * through addCard and updateCard from three sources: seeding in onActivityCreated, messages
 * handled in onDispatchEventBus, and upward drags on the list that pull in an ad card. They leave
 * through swipe dismissal in onDismissed or the release loop in onDestroyView. onCreateView must
 * run before onActivityCreated, because updateCard does nothing while cardAdapter is null. The
 * adapter is attached to the list only after the list's first measured layout, and onDestroyView
 * nulls both list and adapter, after which card updates and bus events are ignored.
 */
package com.taldario.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.battery.ads.AdsEligibility;
import com.taldario.battery.ads.AdsTracker;
import com.taldario.battery.cards.CardDescriptor;
import com.taldario.battery.cards.CardProvider;
import com.taldario.battery.cards.CardTypeRegistry;
import com.taldario.battery.model.AdChargeCard;
import com.taldario.battery.model.ChargeCard;
import com.taldario.battery.model.ChargeCardItem;
import com.taldario.battery.model.ChargeState;
import com.taldario.battery.model.PlaceholderCard;
import com.taldario.battery.openapi.OpenApiConfig;
import com.taldario.battery.view.ChargeSettingsDialog;
import com.taldario.battery.view.GuideHelper;
import com.taldario.battery.view.GuideView;
import com.taldario.battery.view.InterceptRelativeLayout;
import com.taldario.battery.view.NativeAdClicker;
import com.taldario.battery.view.SwipeBackLayout;
import com.taldario.battery.widget.DateAndWeatherView;
import com.taldario.common.view.EnhancedRecyclerView;
import com.taldario.common.view.SwipeDismissTouchListener;
import com.taldario.core.prefs.BatteryPrefs;
import com.taldario.core.prefs.FlagPrefs;
import com.taldario.core.prefs.PrefsUtils;
import com.taldario.core.stats.StatsReporter;
import com.taldario.fw.event.EventMessage;
import com.taldario.fw.utils.DimensionUtils;
import com.taldario.fw.utils.DrawableUtils;
import com.taldario.locker.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdType;

/**
 * Fragment that owns the charging lock screen; it handles clicks on its own buttons and gives
 * LockerActivity a back-key hook that can consume the key.
 */
public class ChargingFragment extends Fragment
        implements View.OnClickListener, LockerActivity.BackKeyListener {

    private ShortcutLayout shortcutLayout;
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so code reached after teardown
     * must check it.
     */
    EnhancedRecyclerView cardListView;
    /**
     * Built once, on the list's first global layout, from the measured width and a capped height,
     * then handed to the adapter.
     */
    CardSizeSpec cardSizeSpec;
    /**
     * Created in onCreateView and set to null in onDestroyView; updateCard and onDispatchEventBus
     * return early while it is null.
     */
    ChargingCardAdapter cardAdapter;
    AnimatorSet animatorSet;
    /**
     * Shared by the swipe callback, which reads its isDragging flag to block swipes while the list
     * scrolls.
     */
    SwipeTouchListener swipeTouchListener;
    GuideHelper settingGuide;
    ShimmerTextView unlockShimmerView;
    private Shimmer shimmer;
    /**
     * 5dp converted to pixels in onActivityCreated; an upward drag must be longer than this before
     * it counts.
     */
    private int touchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by dispatchTouchListener; MOVE and UP
     * measure their deltas from them.
     */
    private float downRawY;
    private float downRawX;
    /**
     * Wall-clock time of onStart; onStop subtracts it to report how many seconds the screen was
     * visible.
     */
    private long startTime;
    private DateAndWeatherView dateWeatherView;
    private View cameraView = null;
    private View shortcutButton;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Read from the intent with 2 as the default; the value 1 triggers the charging-entry call and
     * also makes event 3000018 cards be ignored.
     */
    private int entryFrom;
    /**
     * Created by showGuide and reversed when the guide ends or event 3000034 removes it;
     * onDestroyView cancels both.
     */
    private ObjectAnimator dateAlphaAnimator;
    private ObjectAnimator listAlphaAnimator;
    private InterceptRelativeLayout contentLayout;
    private ChargeState chargeState;
    /**
     * The pending setting-guide task; kept so a later onResume or onDestroyView can remove it from
     * handler before it runs.
     */
    private Runnable guideRunnable;
    /**
     * True only when the first-show preference was still unset; it also stops event 3000024 from
     * starting the swipe guide.
     */
    private boolean firstShowLocker;

    /**
     * Read only in onCreateView to choose the shimmer view's initial visibility.
     */
    boolean shimmerVisible;
    View menuButton;
    private View overflowMenu;
    /**
     * Created on first use and reused, so repeated menu taps never stack dialogs.
     */
    private ChargeSettingsDialog settingsDialog;
    /**
     * Bound to the activity's main looper in onActivityCreated; used only to delay the setting
     * guide.
     */
    private Handler handler;

    private View rootView;

    /**
     * Handles taps on the overflow menu items. Each tap first toggles the menu, which hides it
     * because it is visible when an item can be tapped.
     */
    private View.OnClickListener overflowMenuClickListener = new View.OnClickListener() {

        // The feedback item only logs a stat, and only when a callback is registered; the settings
        // item opens the shared dialog when the activity is still alive.
        @Override
        public final void onClick(View v) {
            toggleOverflowMenu();
            switch (v.getId()) {
                case R.id.menu_feedback:
                    if (OpenApiConfig.getCallback() != null) {
                        StatsReporter.logEvent(getContext().getApplicationContext(), 2312);
                    }
                    break;
                case R.id.charge_screen_lock_overflow_on:
                    FragmentActivity fragmentActivity = getActivity();
                    if (null != fragmentActivity && !fragmentActivity.isFinishing()) {
                        if (null == settingsDialog) {
                            settingsDialog = new ChargeSettingsDialog(fragmentActivity);
                            settingsDialog.setCanceledOnTouchOutside(false);
                        }
                        Dialog dialog = settingsDialog;
                        if (dialog != null) {
                            // Any throwable from reading the context or showing the dialog is
                            // caught and dropped, so a failed show leaves only the stat call after
                            // it.
                            try {
                                Context context = dialog.getContext();
                                // The dialog is shown only when its context is not a finishing
                                // activity and it is not already on screen.
                                if ((!(context instanceof Activity) || !((Activity) context).isFinishing())
                                        && !dialog.isShowing()) {
                                    dialog.show();
                                }
                            } catch (Throwable e) {
                            }
                        }
                        StatsReporter.logEvent(2284);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * guidePending records that event 3000024 asked for the swipe guide; hasResumed lets onResume
     * show it on the first resume only. Example: event before first resume → pending true, the
     * first onResume shows it; event after resume → shown at once.
     */
    private boolean guidePending = false;
    private boolean hasResumed = false;

    /**
     * Sees every touch on the list before the list handles it; it only watches gestures and never
     * consumes them.
     */
    private final EnhancedRecyclerView.OnDispatchTouchEventListener dispatchTouchListener =
            new EnhancedRecyclerView.OnDispatchTouchEventListener() {
        // An upward, mostly vertical drag longer than touchSlop may add one ad card; the matching
        // ACTION_UP only logs a stat.
        @Override
        public final void onDispatchTouchEvent(MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawY = motionEvent.getRawY();
                    downRawX = motionEvent.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveDeltaY = motionEvent.getRawY() - downRawY;
                    float moveDeltaX = motionEvent.getRawX() - downRawX;
                    // Example at touchSlop 10px: down at y=800 and a move to y=780 with x changed
                    // by 3 gives dy=-20, which is negative, larger than |3| and larger than 10, so
                    // it qualifies. This runs on every qualifying MOVE event, not once per
                    // gesture, so the count limit and a null from getAdCard are what stop repeats.
                    if (moveDeltaY < 0.0f && Math.abs(moveDeltaY) > Math.abs(moveDeltaX)
                            && Math.abs(moveDeltaY) > touchSlop) {
                        //上滑时尝试插入广告卡片
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing() && cardAdapter != null) {
                            ChargingCardAdapter adapter = cardAdapter;
                            // When fixed cards are present, two items are not counted. Example: 3
                            // items → 3-2=1 > 0, so there are cards; 2 items → none, and no ad is
                            // pulled.
                            boolean hasCards = BatteryStatus.getInstance(adapter.context).hasFixedCards
                                    ? adapter.getItemCount() - 2 > 0
                                    : adapter.getItemCount() > 0;
                            if (hasCards) {
                                boolean belowLimit = false;
                                if (cardAdapter != null) {
                                    int adCardCount = cardAdapter.adCardCount;
                                    BatteryStatus.getInstance(getActivity().getApplicationContext());
                                    // The ad is added only while the adapter's ad count is below
                                    // the configured maximum.
                                    if (adCardCount < BatteryStatus.getMaxAdCardCount(getActivity())) {
                                        belowLimit = true;
                                    }
                                }
                                if (belowLimit) {
                                    BatteryStatus.getInstance(activity);
                                    if (BatteryStatus.isAdShowAllowed(activity)) {
                                        AdChargeCard adChargeCard = BatteryManager
                                                .getInstance(activity.getApplicationContext()).getAdCard();
                                        if (null != adChargeCard) {
                                            // Passing true appends the ad at the end of the list
                                            // instead of the top, and the show is recorded only
                                            // when an ad was actually returned.
                                            updateCard(adChargeCard, true);
                                            recordAdsShown();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upDeltaY = motionEvent.getRawY() - downRawY;
                    float upDeltaX = motionEvent.getRawX() - downRawX;
                    // Uses the same upward-drag test as ACTION_MOVE, but only for logging.
                    if (upDeltaY < 0.0f && Math.abs(upDeltaY) > Math.abs(upDeltaX) && Math.abs(upDeltaY) > touchSlop) {
                        StatsReporter.logEvent(getActivity().getApplicationContext(), 2226);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks the locker as showing, reads the entry source and seeds the card list in order:
     * placeholder, registry cards, then the first-show card. It then publishes the charging flag
     * and charge state on the manager's event bus.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BatteryManager manager = BatteryManager.getInstance(getActivity());
        manager.setLockerShowing(true);
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            //进入来源
            entryFrom = intent.getIntExtra("entry_from", 2);
            if (1 == entryFrom) {
                manager.onChargingEntry();
            }
        }
        this.handler = new Handler(getActivity().getMainLooper());
        // The placeholder goes in before any other card, so every later updateCard call sees a
        // list with at least one entry.
        addCard(new PlaceholderCard());
        loadCards();
        this.chargeState = manager.lockerState.chargeState;
        Context context = getContext();
        // Read with default true and written false at once, so later creations read false and
        // never add the first-show card again.
        this.firstShowLocker = PrefsUtils.getBoolean(context, "key_first_show_locker", true);
        if (this.firstShowLocker) {
            PrefsUtils.setBoolean(context, "key_first_show_locker", false);
            OpenApiConfig openApiConfig = OpenApiConfig.instance;
            if (openApiConfig != null && openApiConfig.firstShowCardEnabled) {
                addCard(manager.lockerState.firstShowCard);
            }
        }

        this.touchSlop = DimensionUtils.dpToPx(getActivity(), 5.0F);

        // Posts event 3000025 with true while charging and false otherwise, then posts 3000026
        // carrying the charge state object.
        if (chargeState.isCharging()) {
            BatteryManager.getInstance(getActivity()).eventBus.post(new EventMessage(3000025, true));
        } else {
            BatteryManager.getInstance(getActivity()).eventBus.post(new EventMessage(3000025, false));
        }

        BatteryManager.getInstance(getContext()).eventBus.post(new EventMessage(3000026, chargeState));
    }

    /**
     * Walks the registry in SparseArray order, which is ascending key order. Each type with a
     * descriptor from CardProvider becomes a ChargeCardItem that copies the descriptor's swipe
     * flags; types without a descriptor are skipped.
     */
    private void loadCards() {
        SparseArray<Class> cardTypes = CardTypeRegistry.getInstance().cardTypes;
        for (int index = 0; index < cardTypes.size(); ++index) {
            int cardType = cardTypes.keyAt(index);
            CardDescriptor cardDescriptor = CardProvider.getInstance(getContext()).getDescriptor(cardType);
            if (cardDescriptor != null) {
                ChargeCardItem cardItem = new ChargeCardItem(cardTypes.get(cardType), cardType);
                cardItem.swipeable = cardDescriptor.swipeable;
                cardItem.swipeClick = cardDescriptor.swipeClick;
                cardItem.descriptor = cardDescriptor;
                addCard(cardItem);
            }
        }
    }

    /**
     * Inflates the layout and wires the menu, camera, shortcut, header, card list, shimmer and the
     * two touch listeners. The adapter is created here but attached later, once the list has been
     * measured.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        StatsReporter.logEvent(inflater.getContext(), 2206);

        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.sl_charging_activity, null, false);

        swipeBackLayout = (SwipeBackLayout) rootView.findViewById(R.id.swipeBackLayout);
        contentLayout = (InterceptRelativeLayout) rootView.findViewById(R.id.fl_content);

        menuButton = rootView.findViewById(R.id.charge_screen_lock_menu);
        boolean menuEnabled;
        // The menu button is shown and clickable only when an OpenApiConfig callback is
        // registered; otherwise it is GONE.
        if (OpenApiConfig.getCallback() != null) {
            menuEnabled = true;
        } else {
            menuEnabled = false;
        }

        if (menuEnabled) {
            menuButton.setOnClickListener(this);
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }

        cameraView = rootView.findViewById(R.id.camera);
        // The stub is inflated only when shortcuts are enabled; otherwise shortcutLayout and
        // shortcutButton stay null, and onClick, onBackKey, onResume and onPause all check for
        // that.
        if (OpenApiConfig.instance != null && OpenApiConfig.instance.shortcutEnabled) {
            shortcutLayout = (ShortcutLayout) ((ViewStub) rootView.findViewById(R.id.shortcut_layout_stub))
                    .inflate();
            shortcutButton = rootView.findViewById(R.id.shortcut);

            shortcutButton.setVisibility(View.VISIBLE);
            shortcutButton.setOnClickListener(this);
        }
        swipeBackLayout.setTargetView(cameraView);
        cameraView.setOnClickListener(this);

        dateWeatherView = (DateAndWeatherView) rootView.findViewById(R.id.date_weather_content);
        dateWeatherView.setVisionMode(DateAndWeatherView.MODE_LIGHT_TEXT);

        cardListView = (EnhancedRecyclerView) rootView.findViewById(R.id.rv_card_list);
        cardAdapter = new ChargingCardAdapter(getActivity());
        cardListView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Items stack from the bottom of the list, and updateCard scrolls to position 0 after each
        // change.
        linearLayoutManager.setStackFromEnd(true);
        cardListView.setLayoutManager(linearLayoutManager);
        cardListView.setHasFixedSize(true);

        cardListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once the list has been laid out, then unregisters itself. The card height is
            // the smaller of the minimum-height dimension and the measured list height. Example: a
            // 300px dimension in a 250px list gives 250. Until setAdapter runs here,
            // getSwipeDirections returns NONE, because the list has no adapter yet.
            @Override
            public final void onGlobalLayout() {
                if (getActivity() != null && cardListView != null && !getActivity().isFinishing()) {
                    cardListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int maxHeight = cardListView.getMeasuredHeight();
                    cardSizeSpec = new CardSizeSpec(cardListView.getContext(), cardListView.getMeasuredWidth(),
                            Math.min(getResources().getDimensionPixelOffset(R.dimen.battery_card_height_min), maxHeight));
                    cardAdapter.cardSizeSpec = cardSizeSpec;
                    cardListView.setAdapter(cardAdapter);
                }
            }
        });

        unlockShimmerView = (ShimmerTextView) rootView.findViewById(R.id.unlock_shimmer_layout);
        unlockShimmerView.setVisibility(shimmerVisible ? View.VISIBLE : View.INVISIBLE);
        unlockShimmerView.setOnClickListener(this);

        // Each shimmer pass lasts 2 seconds with a repeat count of 2; onResume starts it and
        // onPause cancels it.
        this.shimmer = new Shimmer();
        shimmer.setDuration(2000L);
        shimmer.setRepeatCount(2);
        swipeTouchListener = new SwipeTouchListener(cardListView, new SwipeDismissTouchListener.Callback() {
            // Returns NONE for positions outside the adapter, before the adapter is attached, for
            // view types 5, 10, 11 and -1, for custom types 10000 and above whose card is not
            // swipeable, and while the list is being dragged. Example: position 3 of type 10000
            // with swipeable true and no drag → BOTH.
            @Override
            public final int getSwipeDirections(int position) {
                if (position >= 0 && null != cardListView && null != cardListView.getAdapter()
                        && cardListView.getAdapter() == cardAdapter && null != cardAdapter
                        && position < cardAdapter.getItemCount()) {
                    if (cardAdapter.getItemViewType(position) == 5 || cardAdapter.getItemViewType(position) == 10
                            || cardAdapter.getItemViewType(position) == 11 || cardAdapter.getItemViewType(position) == -1
                            || (cardAdapter.getItemViewType(position) >= 10000 && !cardAdapter.getCard(position).swipeable)
                            || swipeTouchListener.isDragging) {
                        return SwipeDismissTouchListener.Direction.NONE;
                    }
                    return SwipeDismissTouchListener.Direction.BOTH;
                }
                return SwipeDismissTouchListener.Direction.NONE;
            }

            // For each dismissed item, first acts on the card according to its view type and swipe
            // direction, then removes it from the adapter and posts 3000030 on the default
            // EventBus. Positions outside the list are skipped. If the activity or context is
            // gone, the method returns and the remaining items are not processed.
            @Override
            public final void onDismissed(List<SwipeDismissTouchListener.DismissedItem> items) {
                if (null == cardAdapter) {
                    return;
                }
                for (SwipeDismissTouchListener.DismissedItem swipedItem : items) {
                    if (swipedItem.position >= cardAdapter.getItemCount() || swipedItem.position < 0) {
                        continue;
                    }
                    if (null != getActivity() && getContext() != null && null != swipedItem) {
                        if (null != cardAdapter && cardAdapter.getItemViewType(swipedItem.position) == 1) {
                            // Only a swipe to the right on an ad card can act on the ad. The
                            // other direction only logs a stat.
                            if (SwipeDismissTouchListener.Direction.RIGHT == swipedItem.direction) {
                                ChargeCard chargeCard = cardAdapter.getCard(swipedItem.position);
                                NativeAdType adType = NativeAdType.UNKNOWN;

                                NativeAd nativeAd = null;
                                if (chargeCard instanceof AdChargeCard) {
                                    nativeAd = ((AdChargeCard) chargeCard).nativeAd;
                                    if (null != nativeAd) {
                                        adType = nativeAd.getAdType();
                                    }
                                }

                                // An ad acts only when its type is known and swipe actions are
                                // enabled for that type. Direct-open clicks the ad through
                                // NativeAdClicker and finishes the activity.
                                if (adType != null && adType != NativeAdType.UNKNOWN
                                        && AdsEligibility.isSwipeActionEnabled(getContext(), adType)) {
                                    if (AdsEligibility.isDirectOpenEnabled(getContext(), adType)) {
                                        try {
                                            Activity activity = getActivity();
                                            if (activity != null && !activity.isFinishing()) {
                                                new NativeAdClicker(activity.getApplicationContext(), nativeAd).click();
                                                activity.finish();
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // Without direct-open, a click is simulated on the
                                        // descendant carrying that tag, or on the whole card view
                                        // when none is found.
                                        View view = swipedItem.view;
                                        StatsReporter.logEvent(getActivity(), 2213);
                                        View clickTarget = view.findViewWithTag("0987654321");
                                        if (clickTarget == null) {
                                            clickTarget = view;
                                        }
                                        clickTarget.callOnClick();
                                    }
                                }
                            } else {
                                StatsReporter.logEvent(getActivity(), 2214);
                            }
                        } else {

                            if (null != cardAdapter && cardAdapter.getItemViewType(swipedItem.position) == 7) {
                                if (SwipeDismissTouchListener.Direction.RIGHT == swipedItem.direction) {
                                    StatsReporter.logEvent(getContext(), 2283);
                                } else {
                                    StatsReporter.logEvent(getContext(), 2283);
                                }
                            } else if (cardAdapter.getCard(swipedItem.position).swipeClick) {
                                if (SwipeDismissTouchListener.Direction.RIGHT == swipedItem.direction
                                        && null != swipedItem.view) {
                                    swipedItem.view.performClick();
                                }
                            }
                        }
                        // Removal runs after the action for every type. releaseCard is called
                        // before the adapter is told, then onCardsChanged lets the adapter react
                        // to the new list.
                        if (null != cardAdapter) {
                            ChargingCardAdapter chargingCardAdapter = cardAdapter;
                            int position = swipedItem.position;
                            if (chargingCardAdapter.cards != null && position < chargingCardAdapter.cards.size()
                                    && position >= 0) {
                                ChargeCard chargeCard = chargingCardAdapter.cards.remove(position);
                                chargingCardAdapter.releaseCard(chargeCard);
                                chargingCardAdapter.notifyItemRemoved(position);
                                chargingCardAdapter.onCardsChanged();
                            }
                            EventBus.getDefault().post(new EventMessage(3000030));
                        }
                    } else {
                        return;
                    }
                }
            }
        });
        cardListView.setOnTouchListener(swipeTouchListener);
        cardListView.addOnItemTouchListener(swipeTouchListener);
        cardListView.setOnDispatchTouchEvent(dispatchTouchListener);
        return rootView;
    }

    /**
     * Dims the header and list to half opacity over 1.2 seconds and lays a GuideView over the
     * content, 60dp below the top. The guide starts 500ms later, and when it reports its animation
     * end, both animators reverse back to full opacity. It returns early if onCreateView has not
     * set the views.
     */
    private void showGuide() {
        if (dateWeatherView == null || cardListView == null) {
            return;
        }

        dateAlphaAnimator = ObjectAnimator.ofFloat(dateWeatherView, View.ALPHA, 1f, 0.5f);
        listAlphaAnimator = ObjectAnimator.ofFloat(cardListView, View.ALPHA, 1f, 0.5f);
        dateAlphaAnimator.setDuration(1200L);
        listAlphaAnimator.setDuration(1200L);
        dateAlphaAnimator.start();
        listAlphaAnimator.start();

        GuideView guideView = new GuideView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DimensionUtils.dpToPx(getContext(), 60.0F);
        guideView.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(guideView, layoutParams);
        AnimatorListenerAdapter restoreAlpha = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                dateAlphaAnimator.reverse();
                listAlphaAnimator.reverse();
            }
        };
        guideView.postDelayed(() -> guideView.start(restoreAlpha), 500L);
        StatsReporter.logEvent(getContext(), 2279);
    }

    /**
     * Every click is first forwarded to LockerActivity, then handled by id. The shimmer and camera
     * taps nudge the screen 50dp sideways or upward as a hint, the menu toggles, and the shortcut
     * opens its panel.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof LockerActivity) {
                ((LockerActivity) activity).onFragmentOnClick(view);
            }
        }
        if (id == R.id.unlock_shimmer_layout) {
            slideView(View.TRANSLATION_X, DimensionUtils.dpToPx(getContext(), 50.0F));
        } else if (id == R.id.charge_screen_lock_menu) {
            toggleOverflowMenu();
            StatsReporter.logEvent(view.getContext().getApplicationContext(), 2215);
        } else if (id == R.id.camera) {
            slideView(View.TRANSLATION_Y, -DimensionUtils.dpToPx(getContext(), 50.0F));
            StatsReporter.logEvent(getContext(), 2282);
        } else if (id == R.id.shortcut) {
            if (this.shortcutLayout == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (!(activity instanceof LockerActivity)) {
                return;
            }
            LockerActivity lockerActivity = (LockerActivity) activity;
            // The panel's background is copied from the activity background only while it has
            // none. A null backgroundView sets null, so the copy is tried again on the next open.
            if (shortcutLayout.getBackground() == null) {
                Drawable drawable;
                if (lockerActivity.backgroundView == null) {
                    drawable = null;
                } else {
                    drawable = DrawableUtils.copy(lockerActivity.backgroundView.getBackground());
                }
                shortcutLayout.setBackgroundDrawable(drawable);
            }
            StatsReporter.logEvent(getContext(), 2212);
            this.shortcutLayout.show();
        }
    }

    @Override
    public final boolean onBackKey(int keyCode) {
        // Returning true consumes the back key only while the shortcut panel is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.shortcutLayout != null && this.shortcutLayout.getVisibility() == View.VISIBLE) {
                shortcutLayout.hide();
                return true;
            }
        }
        return false;
    }

    /**
     * The first call builds the menu and adds it to the content layout, where it is visible by
     * default; later calls only flip it between VISIBLE and GONE. Its top margin equals the menu
     * button's height, so it sits just under the button, 8dp from the right edge.
     */
    private void toggleOverflowMenu() {
        if (overflowMenu == null) {
            LinearLayout menuLayout = (LinearLayout) View
                    .inflate(getActivity(), R.layout.sl_charge_overflow_menu, null);
            TextView feedbackView = (TextView) menuLayout.findViewById(R.id.menu_feedback);
            // The feedback item is wired only when feedback is enabled; the settings item is
            // always wired.
            if (OpenApiConfig.instance != null && OpenApiConfig.instance.feedbackEnabled) {
                feedbackView.setOnClickListener(overflowMenuClickListener);
                feedbackView.setVisibility(View.VISIBLE);
            } else {
                feedbackView.setVisibility(View.GONE);
            }

            menuLayout.findViewById(R.id.charge_screen_lock_overflow_on).setOnClickListener(overflowMenuClickListener);
            overflowMenu = menuLayout;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = menuButton.getHeight();
            layoutParams.rightMargin = DimensionUtils.dpToPx(getActivity(), 8.0f);
            contentLayout.addView(overflowMenu, layoutParams);

            // 菜单区域的触摸不被父布局拦截
            InterceptRelativeLayout layout = contentLayout;
            View menu = overflowMenu;
            if (menu != null) {
                // The exclusion list is created on first use, and the menu is added to it only
                // once.
                if (layout.interceptViews == null) {
                    layout.interceptViews = new ArrayList<>();
                }
                if (!layout.interceptViews.contains(menu)) {
                    layout.interceptViews.add(menu);
                }
            }
        } else {

            if (overflowMenu.getVisibility() == View.VISIBLE) {
                overflowMenu.setVisibility(View.GONE);
            } else {
                overflowMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 滑动查看
     */
    private void slideView(final Property<View, Float> property, final int offset) {
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(swipeBackLayout, property, 0f, offset);
        slideAnimator.setDuration(200);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                ObjectAnimator backAnimator = ObjectAnimator.ofFloat(swipeBackLayout, property, offset, 0f);
                backAnimator.setDuration(600);
                backAnimator.setInterpolator(new BounceInterpolator());
                backAnimator.start();
            }
        });
        slideAnimator.start();
    }

    /**
     * Starts the session tracker and stamps startTime for the visible-duration stat reported in
     * onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        {
            Context applicationContext = getActivity().getApplicationContext();
            BatteryManager.getInstance(applicationContext).sessionTracker.onStart();
            startTime = System.currentTimeMillis();
        }

    }

    /**
     * Restarts the shimmer, resets the shortcut panel, shows a pending swipe guide on the first
     * resume, may schedule the setting guide, and refreshes the weather.
     */
    @Override
    public void onResume() {
        super.onResume();

        StatsReporter.logEvent(getActivity().getApplicationContext(), 2207);
        if (shimmer != null && !shimmer.isAnimating()) {
            shimmer.start(unlockShimmerView);
        }
        if (shortcutLayout != null) {
            shortcutLayout.reset();
        }
        if (guidePending && !hasResumed) {
            showGuide();
        }
        hasResumed = true;
        // The setting guide is considered only when none is attached. Once the display count
        // reaches 3 it is disabled for good. Otherwise any earlier task is removed and a new one
        // is posted 2 seconds later.
        if (null == settingGuide || null == settingGuide.getParent()) {
            final Activity activity = getActivity();
            if (null != activity && !activity.isFinishing()) {
                BatteryStatus.getInstance(activity);
                if (BatteryStatus.shouldShowSettingGuide(activity)) {
                    int guideDisplayCount = BatteryStatus.getGuideDisplayCount(activity);
                    if (guideDisplayCount >= 3) {
                        BatteryStatus.disableSettingGuide(activity);
                    } else {
                        if (null != guideRunnable && null != handler) {
                            handler.removeCallbacks(guideRunnable);
                            this.guideRunnable = null;
                        }
                        this.guideRunnable = new Runnable() {
                            // Replaces any visible guide with a new one anchored below menuButton
                            // in the window's decor view, and only when the activity is still
                            // alive. Any exception is dropped, so a failed show leaves
                            // settingGuide null.
                            @Override
                            public final void run() {
                                try {
                                    if (null != settingGuide) {
                                        settingGuide.dismiss();
                                        settingGuide = null;
                                    }

                                    Activity currentActivity = getActivity();
                                    if (null != currentActivity && !currentActivity.isFinishing()) {
                                        GuideHelper.Config config = new GuideHelper.Config();
                                        config.textRes = R.string.quick_charge_battery_guide_setting;
                                        config.placement = GuideHelper.PLACEMENT_BOTTOM;
                                        Window window = currentActivity.getWindow();
                                        if (null != window && null != window.getDecorView()) {
                                            settingGuide = GuideHelper.show(menuButton,
                                                    (FrameLayout) window.getDecorView(), config);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        };

                        if (null != handler) {
                            handler.postDelayed(guideRunnable, 2000);
                            // The count is raised when the task is posted, not when it runs.
                            // Example: count 2 → posted and stored as 3, and the next resume sees
                            // 3 and disables the guide.
                            BatteryPrefs.putInt("ch_batt", activity, "battery_locker_guide_setting_display_count",
                                    BatteryStatus.getGuideDisplayCount(activity) + 1);
                        }

                    }
                }
            }
        }

        final Activity currentActivity = getActivity();
        if (null != currentActivity && !currentActivity.isFinishing()) {
            BatteryStatus.getInstance(currentActivity);
            // Each resume while ads are not allowed raises the persisted hide count by one.
            if (!BatteryStatus.isAdShowAllowed(currentActivity)) {
                BatteryPrefs.putInt("ch_batt", currentActivity, "sp_key_battery_locker_hide_ad_count",
                        BatteryStatus.getHideAdCount(currentActivity) + 1);
            }
        }
        DateAndWeatherView dateAndWeatherView = this.dateWeatherView;
        // The weather is refreshed only when the view has a helper; event 3000022 calls refresh
        // without that check.
        if (dateAndWeatherView.weatherHelper != null) {
            dateAndWeatherView.weatherHelper.refresh();
        }

    }

    /**
     * Cancels a running shimmer so onResume can start it again, and hides an open shortcut panel.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        }

        if (this.shortcutLayout != null && this.shortcutLayout.getVisibility() == View.VISIBLE) {
            hideShortcutLayout();
        }
    }

    /**
     * Sets GONE directly instead of calling the panel's hide method.
     */
    private void hideShortcutLayout() {
        shortcutLayout.setVisibility(View.GONE);
    }

    @Keep
    public void onDispatchEventBus(EventMessage eventMessage) {
        if (eventMessage == null || cardAdapter == null) {
            return;
        }

        switch (eventMessage.what) {
            case 3000001:
                if (cardListView != null) {
                    BatteryManager.getInstance(getActivity()).eventBus.post(new EventMessage(3000025, true));
                }
                break;
            case 3000002:
                BatteryManager.getInstance(getActivity()).eventBus.post(new EventMessage(3000025, false));
                break;
            case 3000008:
                addCard((AdChargeCard) eventMessage.obj);
                recordAdsShown();
                break;
            case 3000024:
                // The swipe guide is requested once per install flag, never on the very first
                // locker show, and only while the view and activity exist. The flag is cleared
                // only after the guide was requested.
                if (FlagPrefs.getBoolean(getContext(), "sp_key_first_show_w_f", true) && !firstShowLocker) {
                    if (null != getView() && null != getActivity() && !getActivity().isFinishing()) {
                        this.guidePending = true;
                        if (hasResumed) {
                            showGuide();
                        }
                        FlagPrefs.setBoolean(getContext(), "sp_key_first_show_w_f", false);
                    }
                }
                break;
            case 3000018:
                //处理新卡片
                if (1 != entryFrom) {
                    addCard((ChargeCard) eventMessage.obj);
                }
                break;
            case 3000022:
                dateWeatherView.weatherHelper.refresh();
                break;
            case 3000034:

                // The guide is removed only when it is the last child and visible, and the dimmed
                // views are faded back only if showGuide created their animators.
                View lastChild = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
                if (lastChild instanceof GuideView) {
                    if (lastChild.getVisibility() == View.VISIBLE) {
                        contentLayout.removeView(lastChild);
                        if (dateAlphaAnimator != null && listAlphaAnimator != null) {
                            dateAlphaAnimator.reverse();
                            listAlphaAnimator.reverse();
                        }
                    }
                }

                break;
            default:
                break;
        }

    }


    /**
     * Raises the persisted show count, stores the current time as the last show, and notifies
     * AdsTracker. It needs an attached activity, since it reads the application context through
     * getActivity.
     */
    private void recordAdsShown() {
        final Context applicationContext = getActivity().getApplicationContext();
        BatteryPrefs.putInt("ch_batt", applicationContext, "sp_key_battery_locker_ads_show_count",
                BatteryPrefs.getInt("ch_batt", applicationContext, "sp_key_battery_locker_ads_show_count") + 1);
        BatteryPrefs.putLong("ch_batt", applicationContext, "sp_key_battery_locker_ads_previous_time",
                System.currentTimeMillis());
        AdsTracker.onAdShown(applicationContext);
    }

    /**
     * Stops the session tracker and logs visible time in whole seconds, using integer division.
     * Example: 61500ms → 61. Both stats are skipped when the elapsed time is zero or negative.
     */
    @Override
    public void onStop() {
        super.onStop();

        {
            final Context applicationContext = getActivity().getApplicationContext();
            BatteryManager.getInstance(applicationContext).sessionTracker.onStop(false);
            long visibleMillis = System.currentTimeMillis() - startTime;
            if (visibleMillis > 0) {
                StatsReporter.logEvent(applicationContext, 2221, (int) (visibleMillis / 1000));
                StatsReporter.logEvent(applicationContext, 2224);
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Clears the showing flag, cancels the guide animators and drops their listeners, and detaches
     * the adapter and clears its view pool. It then releases every card from last to first, drops
     * the adapter and removes any pending setting-guide task.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        BatteryManager.getInstance(getActivity()).setLockerShowing(false);
        if (dateAlphaAnimator != null) {
            dateAlphaAnimator.cancel();
            dateAlphaAnimator.removeAllListeners();
        }
        if (listAlphaAnimator != null) {
            listAlphaAnimator.cancel();
            listAlphaAnimator.removeAllListeners();
        }
        if (cardListView != null) {
            cardListView.setAdapter(null);
            RecyclerView.RecycledViewPool recycledViewPool = cardListView.getRecycledViewPool();
            if (recycledViewPool != null) {
                recycledViewPool.clear();
            }
            cardListView = null;
        }
        if (null != cardAdapter) {
            ChargingCardAdapter chargingCardAdapter = cardAdapter;
            if (chargingCardAdapter.cards != null) {
                for (int index = chargingCardAdapter.cards.size() - 1; index >= 0; index--) {
                    chargingCardAdapter.releaseCard(chargingCardAdapter.cards.get(index));
                }
            }
            cardAdapter = null;
        }
        if (null != handler) {
            if (null != guideRunnable) {
                handler.removeCallbacks(guideRunnable);
                this.guideRunnable = null;
            }
        }
    }

    /**
     * Null cards are ignored; others go to updateCard in top-insert mode, so ad cards replace an
     * ad already at the top.
     */
    private void addCard(ChargeCard chargeCard) {
        if (chargeCard != null) {
            updateCard(chargeCard, false);
        }
    }

    /**
     * Routes a card by type. Types 0, 6, 9, 10 and 11 replace the first card of the same type in
     * place. Type 1 ads are counted and trimmed against the maximum. Everything else, and any card
     * not yet handled, is inserted. LockerActivity hears about each card first, even one later
     * dropped.
     */
    private void updateCard(ChargeCard chargeCard, boolean appendToEnd) {
        boolean handled;
        if (cardAdapter != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && (activity instanceof LockerActivity)) {
                ((LockerActivity) activity).onCardAdded(chargeCard);
            }
            ChargingCardAdapter chargingCardAdapter = cardAdapter;
            replace:
            switch (chargeCard.getType()) {
                case 0:
                case 6:
                case 9:
                case 10:
                case 11:
                    // 同类型卡片已存在时直接替换
                    for (int index = 0; index < chargingCardAdapter.cards.size(); index++) {
                        ChargeCard existingCard = chargingCardAdapter.cards.get(index);
                        if (chargeCard.getType() == existingCard.getType()) {
                            chargingCardAdapter.cards.set(index, chargeCard);
                            chargingCardAdapter.notifyItemChanged(index);
                            handled = true;
                            break replace;
                        }
                    }
                    handled = false;
                    break;
                case 1: {
                    int removeIndex = -1;
                    // The count starts at 1 for the incoming ad and rises for each existing ad.
                    // removeIndex ends as the first ad after position 0, or -1 when there is none.
                    // Example: [ad, X, ad] gives count 3 and removeIndex 2.
                    chargingCardAdapter.adCardCount = 1;
                    for (int index = 0; index < chargingCardAdapter.cards.size(); index++) {
                        ChargeCard existingCard = chargingCardAdapter.cards.get(index);
                        if (chargeCard.getType() == existingCard.getType()) {
                            if (-1 == removeIndex) {
                                removeIndex = index == 0 ? -1 : index;
                            }
                            ++chargingCardAdapter.adCardCount;
                        }
                    }

                    // When the ad is not appended, an ad already at the top is dropped so the new
                    // one takes its place. This reads cards.get(0), so the list must not be empty
                    // here. The placeholder card added first keeps it filled. The dropped ad no
                    // longer counts, and the ad picked for removal moves up one place.
                    if (!appendToEnd && chargeCard.getType() == chargingCardAdapter.cards.get(0).getType()) {
                        ChargeCard firstCard = chargingCardAdapter.cards.remove(0);
                        chargingCardAdapter.releaseCard(firstCard);
                        chargingCardAdapter.notifyDataSetChanged();
                        --chargingCardAdapter.adCardCount;
                        if (removeIndex > 0) {
                            --removeIndex;
                        }
                    }
                    int adCardCount = chargingCardAdapter.adCardCount;
                    BatteryStatus.getInstance(chargingCardAdapter.context);
                    // Example with maximum 2, append mode and [X, adA, adB]: count 3 is over the
                    // limit, so adA at index 1 is released and the new ad goes at the end → [X,
                    // adB, new]. With no removable ad, handled is set and the new ad is dropped.
                    if (adCardCount > BatteryStatus.getMaxAdCardCount(chargingCardAdapter.context)) {
                        if (-1 == removeIndex) {
                            handled = true;
                            break;
                        }
                        ChargeCard oldCard = chargingCardAdapter.cards.remove(removeIndex);
                        chargingCardAdapter.releaseCard(oldCard);
                        chargingCardAdapter.notifyDataSetChanged();
                    }
                    handled = false;
                    break;
                }
                default:
                    handled = false;
                    break;
            }
            // Type 5 cards and cards already placed by replacement skip insertion. Pending adapter
            // callbacks tied to types 0 and 6 are cleared first.
            if (!(handled || chargeCard.getType() == 5)) {
                switch (chargeCard.getType()) {
                    case 0:
                        chargingCardAdapter.handler.removeCallbacksAndMessages(chargingCardAdapter.typeZeroToken);
                        break;
                    case 5:
                        chargingCardAdapter.handler.removeCallbacksAndMessages(chargingCardAdapter.typeFiveToken);
                        break;
                    case 6:
                        chargingCardAdapter.handler.removeCallbacksAndMessages(chargingCardAdapter.typeSixToken);
                        break;
                    default:
                        break;
                }
                int size = chargingCardAdapter.cards.size();
                Iterator<ChargeCard> it = chargingCardAdapter.cards.iterator();
                boolean hasTypeZero = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getType() == 0) {
                        hasTypeZero = true;
                        break;
                    }
                }
                // Non-ad cards go to position 2 when a type 0 card exists and the list has at
                // least two entries, otherwise to 0. Ads go to 0, or to the end in append mode.
                // Example: [placeholder, type0] plus a type 3 card → inserted at 2.
                int defaultPosition = (!hasTypeZero || size < 2) ? 0 : 2;
                int insertPosition = chargeCard.getType() == 1 ? appendToEnd ? size : 0 : defaultPosition;
                chargingCardAdapter.cards.add(insertPosition, chargeCard);
                chargingCardAdapter.notifyItemInserted(insertPosition);
                chargingCardAdapter.onCardsChanged();
            }
            // Scrolls to the first position after every call that reaches here, including when the
            // ad was dropped.
            cardListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Tracks whether a scroll is in progress while a finger is down, so the swipe callback can
     * refuse swipes mid-scroll. It also turns a short tap on the list into the sideways nudge.
     * onCreateView installs it as both the view touch listener and the item touch listener.
     */
    final class SwipeTouchListener extends SwipeDismissTouchListener implements View.OnTouchListener {
        /**
         * Stores each scroll state. A scroll that starts while touchActive is true marks the
         * gesture as dragging until the finger lifts.
         */
        private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                if (newState != RecyclerView.SCROLL_STATE_IDLE && touchActive) {
                    isDragging = true;
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        };
        public boolean isDragging;
        public int scrollState;
        private boolean touchActive;
        private float downX;
        private float downY;

        /**
         * The scroll listener is added to the fragment's cardListView field, which is the list
         * onCreateView passes in as recyclerView.
         */
        public SwipeTouchListener(RecyclerView recyclerView, SwipeDismissTouchListener.Callback callback) {
            super(recyclerView, callback);
            cardListView.addOnScrollListener(scrollListener);
        }

        /**
         * Always returns false, so the list and the swipe logic still receive every event.
         * ACTION_DOWN falls through into ACTION_MOVE, so touchActive is set from the first event.
         */
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                case MotionEvent.ACTION_MOVE:
                    touchActive = true;
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE && !isDragging) {
                        this.isDragging = true;
                        break;
                    }
                    break;
                // Up and cancel end the gesture and clear the drag flag. A release within 3dp of
                // the down point on both axes counts as a tap. Example: 3dp at density 2 is 6px;
                // moving 4px in x and 2px in y is a tap and nudges the screen.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchActive = false;
                    isDragging = false;
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();
                    int tapSlop = DimensionUtils.dpToPx(ChargingFragment.this.getContext(), 3.0f);
                    if (Math.abs(upX - this.downX) < tapSlop && Math.abs(upY - this.downY) < tapSlop) {
                        slideView(View.TRANSLATION_X,
                                DimensionUtils.dpToPx(ChargingFragment.this.getContext(), 50.0f));
                        break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

}
