/*
 * Runs a card screen, opened with an "extra_from" value, that either cleans memory or cools the
 * CPU, then shows a result and an ad. onCreate uses the cool-down views and animation when
 * "extra_from" is 3 and the clean animation for any other value. When boosting is allowed, a
 * process scan runs at the same time, hands its list to ProcessCleanTask on a thread pool and
 * stores the scanned memory in freedBytes. When the animation ends, onCleanEnd or onCoolDownEnd
 * calls showResult, which fills the result view that onCreate inflated. The ad is bound at once
 * from the loader's cache, or later through AdLoadListener or TimeoutListener, and the screen
 * finishes whenever it is paused.
 */
package com.valtaza.ads.notifyclean;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.launcher.clean.CleanIconAnimationLayout;
import com.lanvavik.launcher.clean.CleanIconToast;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.util.UiUtils;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.text.NumberFormat;
import java.util.List;
import java.util.Random;

import org.galvalor.ship.R;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;

public class NotifyCleanCardActivity extends ProcessBaseActivity implements CleanIconAnimationLayout.Callback, CleanIconToast.Callback, CoolDownView.Callback {

    /**
     * Formats freed memory for the result title with at most two fraction digits; showResult copes
     * with it being null.
     */
    private static NumberFormat numberFormat = null;
    private TextView titleView;
    private TextView summaryView;
    private TextView resultSummary;
    private TextView resultTitle;
    private com.cpu.temperature.core.CpuTemperatureManager tempManager;
    /**
     * CPU temperature when cool-down starts; showResult measures the drop against it and
     * substitutes it for readings that are unreadable or higher.
     */
    private float initialTemp;
    /**
     * Value of the "extra_from" intent extra, default 1; only 3 selects the cool-down path.
     */
    private int fromSource;
    /**
     * Ensures showResult fills the result text at most once per activity.
     */
    private boolean resultShown;
    /**
     * adCardView, closeView and nativeAd are package-private because AdLoadListener reads and
     * writes them directly.
     */
    FrameLayout adCardView;
    View closeView;
    StarkNativeAd nativeAd;
    private AdViewHolder adHolder;
    private ViewStub cleanResultStub;
    private ViewStub coolDownResultStub;
    private ViewStub cleanStub;
    private ViewStub coolDownStub;
    private ImageView bannerImage;
    private Button installButton;
    private ImageView iconImage;
    private MediaView mediaView;

    public NotifyCleanCardActivity() {
        try {
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
        } catch (Exception ignored) {
        }
    }

    private int processCount = 0;
    private Rect sourceBounds = new Rect();
    private CleanIconAnimationLayout cleanLayout = null;

    /**
     * Set in onCreate; when true the window gets a translucent status bar and navigation bar.
     */
    boolean isKitKatOrLater = false;
    private ImageView closeButton;

    private com.turbo.global.utils.CleanHelper cleanHelper = null;
    /**
     * Memory figure from the scan, passed to showResult as freedMemory; it stays 0 when no scan
     * runs.
     */
    private long freedBytes = 0;

    /**
     * ProcessCleanTask adds to this from a pool thread and resets it to 0 when the cleaner is
     * enabled.
     */
    long pendingFreedMemory = 0;

    /**
     * True from onCreate until an end callback; while it is true, a finished scan sets skipClean,
     * and a scan with nothing to clean zeroes freedBytes.
     */
    private boolean cooling = false;
    private boolean skipClean = false;
    /**
     * Result type for showResult; onCreate sets it to 1, the only type showResult handles.
     */
    private int cleanState = -1;
    com.apus.process.killer.ProcessKiller processKiller = null;
    Context appContext = null;

    private ViewGroup windmillContainer = null;

    private ViewGroup resultContainer = null;

    private Rect iconBounds = new Rect();

    private View statusView = null;

    /**
     * Fills the result title and summary once and makes the matching result view visible; any type
     * other than 1 does nothing. The cool-down path reports the temperature drop, and the other
     * path reports freed memory or a nothing-to-clean message.
     */
    private void showResult(int type, long freedMemory) {
        // Skips UI work when the activity is already closing, e.g. after onPause has called
        // finish.
        if (isFinishing()) {
            return;
        }
        switch (type) {
            case 1:
                if (!isFinishing() && !resultShown) {
                    resultShown = true;
                    if (fromSource == 3) {
                        float dropTemp = 0;
                        // An exception before dropTemp is computed leaves it at 0, which selects
                        // the "temperature is dropping" title below.
                        try {
                            tempManager.readTemperature();
                            float currentTemp;
                            try {
                                currentTemp = tempManager.readTemperature();
                            } catch (Exception e) {
                                currentTemp = initialTemp;
                            }
                            // A zero or negative reading counts as unreadable and falls back to
                            // initialTemp.
                            if (currentTemp <= 0) {
                                currentTemp = initialTemp;
                            }
                            // Clamping keeps the drop non-negative: with initialTemp 45.0 and a
                            // reading of 47.0, the drop is 0.
                            if (currentTemp > initialTemp) {
                                currentTemp = initialTemp;
                            }
                            dropTemp = initialTemp - currentTemp;
                            // With no measurable drop, a random 1.0 to 1.9 is shown: nextInt(10)
                            // returns 0 to 9, so a 7 gives 1f + 0.7f = 1.7.
                            if (dropTemp <= 0) {
                                dropTemp = 1f + new Random().nextInt(10) / 10f;
                            }
                            // Stores the lowered figure back in the manager, e.g. 45.0 - 1.7 =
                            // 43.3.
                            tempManager.setTemperature(initialTemp - dropTemp);
                        } catch (Exception ignored) {
                        }
                        resultTitle.setText(dropTemp <= 0f ? getString(com.elderex.superb.booster.R.string.cpu_temperature_is_dropping) : UiUtils.formatString(this, com.elderex.superb.booster.R.string.cpu_temperature_dropped_title, 1, com.lanvavik.temperature.format.TemperatureFormatter.format(getApplicationContext(), dropTemp)));
                        resultSummary.setText(getString(com.elderex.superb.booster.R.string.cpu_temperature_dropped_summary));
                        coolDownResultStub.setVisibility(View.VISIBLE);
                    } else {
                        if (freedMemory > 0) {
                            // Divides by 1000, so a freedMemory of 123456 becomes 123.456, and
                            // formatting makes it 123.46.
                            float freedMb = (float) freedMemory / 1000f;
                            float roundedMb = 0;
                            if (numberFormat != null) {
                                try {
                                    // Parsing the locale-formatted text throws when it uses a
                                    // comma decimal separator or grouping, e.g. "1,234.57";
                                    // roundedMb then stays 0.
                                    roundedMb = Float.parseFloat(numberFormat.format(freedMb));
                                } catch (Exception ignored) {
                                }
                            }
                            // If formatting was unavailable or parsing failed, the unrounded value
                            // is used.
                            if (!(roundedMb > 0)) {
                                roundedMb = freedMb;
                            }
                            // The title shows the number with an "MB" suffix, colored green.
                            resultTitle.setText(com.lanvavik.launcher.text.ColoredTextUtils.colorize(appContext, Color.GREEN, roundedMb + "MB"));
                            resultSummary.setText(R.string.clean_icon_toast_layout_clean_finish_summary);
                        } else {
                            resultTitle.setText(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
                            resultSummary.setText(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
                        }
                        cleanResultStub.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Distance in pixels (296 dp) the ad card slides down from when an ad arrives after onCreate.
     */
    float cardOffsetY = 0;

    /**
     * Builds the card, starts the scan, picks the clean or cool-down animation and shows or
     * requests the ad. The scan callback reads fromSource and tempManager, which are assigned
     * further down in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_clean_view);
        closeButton = (ImageView) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        mediaView = (MediaView) findViewById(com.elderex.superb.booster.R.id.fb_mediaView);
        mediaView.setVisibility(View.GONE);
        mediaView.setAutoplay(true);
        appContext = getApplicationContext();
        com.lanvavik.launcher.stats.StatsLogger.log(appContext, 10028, 1);
        com.lanvavik.launcher.stats.StatsLogger.log(appContext, 10049, 1);
        Intent intent = getIntent();
        // Copies the launching intent's source bounds into sourceBounds, or an empty rect when
        // there are none.
        Rect bound = intent == null ? null : intent.getSourceBounds();
        if (bound == null) {
            bound = new Rect();
        }
        sourceBounds.set(bound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isKitKatOrLater = true;
        } else {
            isKitKatOrLater = false;
        }
        if (isKitKatOrLater) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        cleanHelper = new com.turbo.global.utils.CleanHelper(getApplicationContext());
        // Without boost permission no scan runs and skipClean becomes true, so on the clean path
        // the result shows the nothing-to-clean message.
        final boolean boostAllowed = com.turbo.global.utils.BoostTimeUtils.isBoostAllowed(getApplicationContext());
        if (boostAllowed) {
            new com.apus.taskmanager.processclear.ProcessScanner(this, new com.apus.taskmanager.processclear.ProcessScanner.Callback() {
                @Override
                public void onScanCompleted(long memory, List<ProcessRunningInfo> processes) {
                    freedBytes = memory;
                    if (!isFinishing()) {
                        boolean needsCooling = false;
                        // On the cool-down path initialTemp is read again here, overwriting the
                        // onCreate value, and the manager reports whether cooling is needed.
                        if (fromSource == 3) {
                            try {
                                initialTemp = tempManager.getTemperature();
                                needsCooling = tempManager.needsCooling();
                            } catch (Exception ignored) {
                            }
                        }
                        if (cooling) {
                            skipClean = true;
                        }
                        // Cleaning needs a non-empty list and positive memory, and on the
                        // cool-down path also the manager's need to cool. The kill then runs on
                        // the shared thread pool rather than the UI thread.
                        if (((fromSource != 3 || needsCooling) && !processes.isEmpty()) && memory > 0) {
                            processCount = processes.size();
                            org.interlaken.common.thread.ThreadPool.getInstance().execute(new ProcessCleanTask(NotifyCleanCardActivity.this, processes));
                        } else {
                            // When the scan finds nothing to clean while the animation runs,
                            // freedBytes is zeroed, so the result reports no RAM cleaned.
                            if (cooling) {
                                freedBytes = 0;
                            }
                        }
                    }
                }

                @Override
                public void onScanFailed(String reason) {

                }
            }).startScan();
        }
        // skipClean starts from the boost check; the scan callback may later set it to true.
        if (boostAllowed) {
            skipClean = false;
        } else {
            skipClean = true;
        }
        windmillContainer = (ViewGroup) findViewById(R.id.clean_view_windmill_container);
        resultContainer = (ViewGroup) findViewById(R.id.clean_view_result);

        bannerImage = (ImageView) findViewById(R.id.imageView_banner);
        installButton = (Button) findViewById(R.id.button_install);
        iconImage = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textview_title);
        summaryView = (TextView) findViewById(R.id.textview_summary);

        cleanResultStub = (ViewStub) findViewById(R.id.viewstub_clean_result);
        coolDownResultStub = (ViewStub) findViewById(com.elderex.superb.booster.R.id.viewstub_cool_down_result);
        cleanStub = (ViewStub) findViewById(R.id.viewstub_clean);
        coolDownStub = (ViewStub) findViewById(com.elderex.superb.booster.R.id.viewstub_cool_down);

        // cooling stays true until onCleanEnd or onCoolDownEnd resets it.
        cooling = true;
        cleanState = 1;
        fromSource = getIntent().getIntExtra("extra_from", 1);
        tempManager = com.cpu.temperature.core.CpuTemperatureProvider.getManager(getApplicationContext());
        // Starts cooling, inflates the result and animation views, hides the result and starts the
        // 3000 ms progress and color animators after 300 ms. Any exception here skips the rest of
        // this setup.
        if (fromSource == 3) {
            try {
                tempManager.startCooling();
                View coolDownResult = coolDownResultStub.inflate();
                resultTitle = (TextView) coolDownResult.findViewById(R.id.title);
                resultSummary = (TextView) coolDownResult.findViewById(R.id.summary);
                View coolDown = coolDownStub.inflate();
                final CoolDownView coolDownView = (CoolDownView) coolDown.findViewById(com.elderex.superb.booster.R.id.notification_cool_down);
                statusView = coolDown.findViewById(com.elderex.superb.booster.R.id.notification_cool_down_tv);
                coolDownResultStub.setVisibility(View.GONE);
                windmillContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoolDownView view = coolDownView;
                        view.callback = NotifyCleanCardActivity.this;
                        // progress runs alongside a color fade through the view's three colors
                        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f);
                        progressAnimator.setDuration(3000);
                        progressAnimator.addUpdateListener(view.progressListener);
                        progressAnimator.addListener(view.coolDownListener);
                        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), view.colors[0], view.colors[1], view.colors[2]);
                        colorAnimator.setDuration(3000);
                        colorAnimator.addUpdateListener(view.colorListener);
                        view.postInvalidate();
                        progressAnimator.start();
                        colorAnimator.start();
                    }
                }, 300);
                // The drop is measured from here, also when no scan runs or it ends late.
                initialTemp = tempManager.getTemperature();
            } catch (Exception ignored) {
            }
        } else {
            // Clean path: inflates the result and animation views, registers this activity as
            // callback and starts the clean animation after 300 ms.
            View cleanResult = cleanResultStub.inflate();
            resultTitle = (TextView) cleanResult.findViewById(R.id.clean_icon_toast_top_title);
            resultSummary = (TextView) cleanResult.findViewById(R.id.clean_icon_toast_top_summary);
            View clean = cleanStub.inflate();
            cleanLayout = (CleanIconAnimationLayout) clean.findViewById(R.id.clean_view);
            statusView = clean.findViewById(R.id.boosting_count);
            cleanLayout.setCallBack(this);
            windmillContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cleanLayout.startClean();
                }
            }, 300);
            // The result stays hidden until showResult makes it visible.
            cleanResultStub.setVisibility(View.GONE);
        }
        processKiller = new com.apus.process.killer.ProcessKiller(getApplicationContext());

        adCardView = (FrameLayout) findViewById(com.elderex.superb.booster.R.id.ad_card_view);
        // The card stays invisible until bindAd fills it.
        adCardView.setVisibility(View.INVISIBLE);

        FrameLayout root = (FrameLayout) findViewById(com.elderex.superb.booster.R.id.notify_scene_clean_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Root width is the screen width minus the pixel value of 50 dp.
        params.width = getResources().getDisplayMetrics().widthPixels - UiUtils.dipToPx(getApplicationContext(), 50f);
        root.setLayoutParams(params);
        cardOffsetY = UiUtils.dipToPx(getApplicationContext(), 296f);
        closeView = findViewById(com.elderex.superb.booster.R.id.temp_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Makes TimeoutListener the loader's timeoutListener; given an ad, it binds it and slides
        // the card in as AdLoadListener does.
        NotifyCleanAdLoader.getInstance(getApplicationContext()).timeoutListener = new TimeoutListener(this);
        // A cached ad is bound at once without the slide animation. Otherwise the close view stays
        // visible as a way out and a new load is requested.
        nativeAd = NotifyCleanAdLoader.getInstance(getApplicationContext()).cachedAd;
        if (nativeAd != null) {
            bindAd();
        } else {
            closeView.setVisibility(View.VISIBLE);
            com.lanvavik.launcher.stats.StatsLogger.log(appContext, 50055, 1);
            NotifyCleanAdLoader.getInstance(getApplicationContext()).loadAd(new AdLoadListener(this));
        }
    }

    /**
     * Fills the card from nativeAd, which must be non-null, and registers its views with the ad
     * through prepare. It uses the media view when "media.enable" is 1 (default 1) and the ad is a
     * com.facebook.ads NativeAd, otherwise the main image. A missing icon hides the icon view, and
     * an empty call to action becomes a download label.
     */
    final void bindAd() {
        closeView.setVisibility(View.GONE);
        StaticNativeAd nativeContainer = nativeAd.getStaticNativeAd();
        boolean mediaEnabled = NotifyCleanConfig.getInstance(appContext).getInt("media.enable", 1) == 1;
        if (mediaEnabled && nativeAd.getAdType() == NativeAdType.FACEBOOK_NATIVE && nativeContainer.networkAd != null && nativeContainer.networkAd instanceof NativeAd) {
            final NativeAd facebookAd = (NativeAd) nativeContainer.networkAd;
            bannerImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setNativeAd(facebookAd);
            // Logs one of two stats events, depending on whether the media view's first
            // FrameLayout child is visible; later children are not checked.
            int count = mediaView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mediaView.getChildAt(i);
                if (child != null && child instanceof FrameLayout) {
                    if (child.getVisibility() == View.VISIBLE) {
                        com.lanvavik.launcher.stats.StatsLogger.log(appContext, 50056, 1);
                    } else {
                        com.lanvavik.launcher.stats.StatsLogger.log(appContext, 50057, 1);
                    }
                    break;
                }
            }
        } else if (nativeContainer.mainImage != null) {
            bannerImage.setImageDrawable(nativeContainer.mainImage.drawable);
        }
        if (nativeContainer.iconImage != null && nativeContainer.iconImage.drawable != null) {
            iconImage.setImageDrawable(nativeContainer.iconImage.drawable);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        installButton.setText(nativeContainer.callToAction);
        if (TextUtils.isEmpty(nativeContainer.callToAction)) {
            installButton.setText(getResources().getString(R.string.app_plus__download));
        }
        titleView.setText(nativeContainer.title);
        summaryView.setText(nativeContainer.text);

        // Maps the card's view ids inside resultContainer so prepare can attach the ad to those
        // views.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(resultContainer);
        builder.mainImageId = R.id.imageView_banner; // 大图片容器
        builder.iconImageId = R.id.imageView_icon; // 小图标id
        builder.titleId = R.id.textview_title; // 标题id
        builder.textId = R.id.textview_summary; // 摘要id
        builder.adChoiceId = R.id.adchoice;
        builder.callToActionId = R.id.button_install; // 操作按钮id
        nativeAd.prepare(builder.build());
        // Kept so onDestroy can clear the prepared view.
        adHolder = new AdViewHolder(resultContainer);
        adCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Inner listener that binds a late ad and slides the card in like AdLoadListener, using the
     * enclosing activity's fields directly.
     */
    class TimeoutListener implements NotifyCleanAdLoader.AdListener {
        final NotifyCleanCardActivity activity;

        TimeoutListener(NotifyCleanCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(StarkNativeAd ad) {
            activity.nativeAd = ad;
            if (activity.nativeAd != null) {
                closeView.setVisibility(View.GONE);
                bindAd();
                AnimatorSet slideIn = new AnimatorSet();
                slideIn.playTogether(ObjectAnimator.ofFloat(adCardView, View.TRANSLATION_Y, -cardOffsetY, 0).setDuration(600));
                slideIn.start();
            }
        }
    }

    @Override
    public void onToastHidden() {
    }

    @Override
    public void onCleanStart() {
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the clean view's on-screen bounds in iconBounds, clears cooling, hides the status
     * view and shows the result for cleanState.
     */
    @Override
    public void onCleanEnd() {
        int x = 0;
        int y = 0;
        int[] location = new int[2];
        // location receives x then y; adding the width and height gives the right and bottom
        // edges.
        cleanLayout.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        int right = x + cleanLayout.getWidth();
        int bottom = y + cleanLayout.getHeight();
        iconBounds.set(x, y, right, bottom);
        cooling = false;
        statusView.setVisibility(View.GONE);
        showResult(cleanState, freedBytes);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finishes on every pause, so leaving the card ends it and onDestroy releases the ad.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null && adHolder != null) {
            nativeAd.clear(adHolder.getView());
            nativeAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCoolDownStart() {
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Cool-down counterpart of onCleanEnd: clears cooling, hides the status text and shows the
     * result.
     */
    @Override
    public void onCoolDownEnd() {
        cooling = false;
        statusView.setVisibility(View.GONE);
        showResult(cleanState, freedBytes);
    }
}
