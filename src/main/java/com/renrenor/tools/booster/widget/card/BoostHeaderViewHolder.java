/*
 * Drives the boost home header. bind wires the RAM, disk, rocket and antivirus click targets from
 * a BoostHeaderModel, fills the used/total texts, and sets the two ring gauges' sweep angles from
 * the used share. The first bind of a model also plays a rocket rise and a count-up animation. As
 * the count animator's update listener, the holder recomputes the percentage labels from RAM and
 * disk figures copied into its fields at that moment. A separate handler can loop a pulse
 * animation on the flashing bubble, and stopPulse cancels it when the model requests.
 */
package com.renrenor.tools.booster.widget.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.format.SizeFormatter;
import com.renrenor.global.utils.PrefsUtils;
import com.renrenor.launcher.stats.LauncherStats;
import com.renrenor.tools.booster.AppConfig;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.anim.util.AnimationHelper;
import com.renrenor.tools.booster.feature.FeatureChecker;
import com.renrenor.tools.booster.ui.cpustom.DiskMeasureView;
import com.renrenor.tools.booster.widget.WidgetUtils;
import com.renrenor.tools.booster.widget.card.model.BoostHeaderModel;
import com.renrenor.tools.booster.widget.card.model.CardModel;

import java.util.Locale;

public final class BoostHeaderViewHolder extends BaseViewHolder implements ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener,
        CardBinder {
    private Context context = null;
    private View ramLayout = null;
    private View diskLayout = null;
    View boostRocket = null;
    private View flashingBubble = null;
    private View birdTextParent = null;
    private View memoryBoost = null;
    private View junkFiles = null;
    private View antiVirusEntry = null;
    private View rainbowView = null;
    private View antiVirusTipIcon = null;
    private TextView ramOccupyPortion = null;
    private TextView diskOccupyPortion = null;
    private TextView ramInfo = null;
    private TextView diskInfo = null;
    private DiskMeasureView ramDiskView;
    private DiskMeasureView diskDiskView;
    private ImageView homeBubble;
    /**
     * These are copies of the model's figures, taken when the count animation starts.
     * onAnimationUpdate reads these fields rather than the model, so later binds do not change a
     * running count.
     */
    private long ramUsed = 0;
    private long ramTotal = 0;
    private long diskUsed = 0;
    private long diskTotal = 0;
    View boostCloud;
    View boostRocketParent;
    boolean rocketFlying;

    public BoostHeaderViewHolder(Context context, View view) {
        super(view);
        this.context = context;

        ramLayout = view.findViewById(R.id.ram_layout);
        diskLayout = view.findViewById(R.id.disk_layout);
        boostRocket = view.findViewById(R.id.boost_rocket);
        boostCloud = view.findViewById(R.id.boost_cloud);
        boostRocketParent = view.findViewById(R.id.boost_rocket_parent);
        memoryBoost = view.findViewById(R.id.memory_boost);
        junkFiles = view.findViewById(R.id.junk_files);
        antiVirusEntry = view.findViewById(R.id.anti_virus_home_entry);
        antiVirusTipIcon = view.findViewById(R.id.boost_home_header_antivirus_tip_icon);
        ramOccupyPortion = (TextView) view.findViewById(R.id.ram_occupy_portion);
        diskOccupyPortion = (TextView) view.findViewById(R.id.disk_occupy_portion);
        ramInfo = (TextView) view.findViewById(R.id.ram_info);
        diskInfo = (TextView) view.findViewById(R.id.disk_info);

        rainbowView = view.findViewById(R.id.home_rainbow);
        // The rainbow is only ever hidden here and is never shown again by this holder, so the
        // flag is read once per holder.
        if (!AppConfig.rainbowEnabled) {
            rainbowView.setVisibility(View.GONE);
        }
        birdTextParent = view.findViewById(R.id.boost_home_header_bird_text_parent);
        homeBubble = (ImageView) view.findViewById(R.id.home_header_bubble);
        flashingBubble = view.findViewById(R.id.home_header_flashing_bubble);
        if(homeBubble != null) homeBubble.setOnClickListener(this);
        ramDiskView = (DiskMeasureView) view.findViewById(R.id.ram_disk);
        ramDiskView.setSweepGradientColor(new int[]{
                Color.parseColor("#fff1a8"),
                Color.parseColor("#ffc411"),
                Color.parseColor("#ffc411"),
                Color.parseColor("#fff1a8")});

        diskDiskView = (DiskMeasureView) view.findViewById(R.id.disk_disk);
        diskDiskView.setSweepGradientColor(new int[]{
                Color.parseColor("#BFF2FB"),
                Color.parseColor("#339bfe"),
                Color.parseColor("#339bfe"),
                Color.parseColor("#BFF2FB")});
    }

    private ValueAnimator countAnimator;

    @Override
    public void bind(CardModel cardModel) {
        final BoostHeaderModel model = (BoostHeaderModel) cardModel;
        // These layouts go through WidgetUtils.resetView before new listeners are attached.
        // boostRocketParent is reset again when the rise animation ends.
        WidgetUtils.resetView(ramLayout);
        WidgetUtils.resetView(diskLayout);
        ramLayout.setOnClickListener(model.memoryClickListener);

        WidgetUtils.resetView(boostRocketParent);
        // A new rocket listener is created on each bind and captures this model. A tap therefore
        // calls the boostCallback of the model bound last, and does nothing when that callback is
        // null.
        final View.OnClickListener rocketClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.boostCallback != null) {
                    model.boostCallback.onAction();
                }
            }
        };

        diskLayout.setOnClickListener(model.diskClickListener);
        boostRocketParent.setOnClickListener(rocketClickListener);
        // The memory and junk shortcut buttons reuse the RAM and disk layouts' listeners, so both
        // targets in each pair act the same.
        memoryBoost.setOnClickListener(model.memoryClickListener);
        junkFiles.setOnClickListener(model.diskClickListener);
        antiVirusEntry.setOnClickListener(model.antiVirusClickListener);

        boostRocket.setVisibility(View.VISIBLE);

        // The stop request is a one-shot flag. It is cleared on the model here, so the pulse is
        // cancelled once rather than on every rebind.
        if (model.stopPulseRequested) {
            model.stopPulseRequested = false;
            stopPulse();
        }

        // This block runs once per model because animated is set at its end. Rebinding the same
        // model skips both the rise and the count-up, and the percentage labels keep the values
        // the count left them at.
        if (!model.animated) {
            // The cloud is hidden until the rocket has risen, then fades in over 500 ms in the end
            // callback.
            ViewCompat.setAlpha(boostCloud, 0);
            ObjectAnimator rocketRise = ObjectAnimator.ofFloat(boostRocketParent, "translationY", 1000, 0).setDuration(500);
            rocketRise.setInterpolator(new AccelerateDecelerateInterpolator());
            rocketRise.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rocketFlying = false;
                    WidgetUtils.resetView(boostRocketParent);
                    AnimationHelper.startRocketIdle(boostRocket);
                    ObjectAnimator.ofFloat(boostCloud, "alpha", 0, 1).setDuration(500).start();
                }
            });
            rocketRise.start();

            ramUsed = model.ramUsed;
            ramTotal = model.ramTotal;
            diskUsed = model.diskUsed;
            diskTotal = model.diskTotal;
            // The animator counts from 0 to 100 over 800 ms. Each step is treated as a percentage
            // of the copied used values.
            countAnimator = ValueAnimator.ofInt(0, 100).setDuration(800);
            countAnimator.addUpdateListener(this);
            countAnimator.start();
            model.animated = true;
        }

        ramInfo.setText(formatStorageInfo(context, model.ramUsed, model.ramTotal));
        diskInfo.setText(formatStorageInfo(context, model.diskUsed, model.diskTotal));

        // The antivirus tip and entry are only touched when FeatureChecker reports availability;
        // otherwise they keep their layout visibility.
        if(context != null && FeatureChecker.isAvailable(context)) {
            // The pref defaults to 0, so on every bind the tip is shown and 10622 is reported
            // until the pref holds a positive value.
            boolean tipForAntiVirus = PrefsUtils.getInt(context, "key_show_tip_for_antivirus", 0) <= 0;
            if(tipForAntiVirus && antiVirusTipIcon!= null) {
                LauncherStats.report(context, 10622, 1);
                antiVirusTipIcon.setVisibility(View.VISIBLE);
            } else {
                antiVirusTipIcon.setVisibility(View.GONE);
            }

            if(antiVirusEntry != null) {
                // The entry's stats code is reported on each bind, so repeated binds are counted
                // repeatedly.
                LauncherStats.report(context, 10623, 1);
                antiVirusEntry.setVisibility(View.VISIBLE);
            } else {
                antiVirusEntry.setVisibility(View.GONE);
            }
        }

        if (diskDiskView != null) {
            // The ring angle is the used share of 360 degrees, truncated to an int. For example,
            // 32 GB used of 64 GB gives 180.
            int angle = (int) (model.diskUsed / (float) model.diskTotal * 360);
            diskDiskView.setSweepAngle(angle);
        }
        if (ramDiskView != null) {
            int angle = (int) (model.ramUsed / (float) model.ramTotal * 360);
            ramDiskView.setSweepAngle(angle);
        }
    }


    // Pulses the flashing bubble and schedules the next pulse two seconds later.
    private Handler pulseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing any queued 100 messages first keeps a single pulse chain even if the
            // message was posted more than once.
            if (msg.what == 100) {
                removeMessages(100);

                if (flashingBubble != null) {
                    flashingBubble.setVisibility(View.VISIBLE);

                    // Any running pulse is cancelled before restarting, so the bubble's scale
                    // starts again from 0.
                    stopPulse();
                    AnimatorSet grow = new AnimatorSet();
                    grow.playTogether(ObjectAnimator.ofFloat(flashingBubble, View.SCALE_X, 0f, 1.1f),
                            ObjectAnimator.ofFloat(flashingBubble, View.SCALE_Y, 0f, 1.1f));
                    grow.setDuration(600);
                    grow.setInterpolator(accelerateInterpolator);

                    AnimatorSet shrink = new AnimatorSet();
                    shrink.playTogether(ObjectAnimator.ofFloat(flashingBubble, View.SCALE_X, 1.1f, 0),
                            ObjectAnimator.ofFloat(flashingBubble, View.SCALE_Y, 1.1f, 0));

                    shrink.setDuration(800);
                    shrink.setInterpolator(decelerateInterpolator);

                    // No-op translation that acts as a pause between growing and shrinking.
                    ObjectAnimator reset = ObjectAnimator.ofFloat(flashingBubble, View.TRANSLATION_X, 0f, 0);

                    reset.setDuration(200);
                    // The sequence of grow (600 ms), pause (200 ms) and shrink (800 ms) is
                    // assembled only on the first message. This gives a 1600 ms pulse that ends
                    // before the next message 2000 ms later.
                    if (pulseAnimator == null) {
                        pulseAnimator = new AnimatorSet();
                        pulseAnimator.playSequentially(grow, reset, shrink);
                    }
                    pulseAnimator.start();
                }

                // The message reposts itself, so once the first message 100 arrives the pulse
                // repeats every 2000 ms. stopPulse cancels only the running animation, not the
                // queued message.
                sendEmptyMessageDelayed(100, 2000);
            }
        }
    };

    private AnimatorSet pulseAnimator;

    private void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    private final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, with ramUsed 3,000,000,000 and ramTotal 4,000,000,000 bytes, step 50 gives
        // curRam 1,500,000,000 and a label of 37. Step 100 ends on 75.
        int currentAmount = (Integer) animation.getAnimatedValue();
        long curRam = ramUsed * currentAmount / 100;
        long curDisk = diskUsed * currentAmount / 100;
        int ramPercent = percent(curRam, ramTotal);
        int diskPercent = percent(curDisk, diskTotal);
        ramOccupyPortion.setText(String.valueOf(ramPercent));
        diskOccupyPortion.setText(String.valueOf(diskPercent));
    }

    /**
     * The resource string is formatted with Locale.US and receives the formatted used size first,
     * then the total.
     */
    private static String formatStorageInfo(Context context, long used, long total) {
        String usedFormat = SizeFormatter.formatSize(used);
        String totalFormat = SizeFormatter.formatSize(total);
        String format = context.getResources().getString(R.string.common_storage_info);
        return String.format(Locale.US, format, usedFormat, totalFormat);
    }

    private static int percent(long used, long total) {
        // Zero or negative inputs give 0, which also keeps a total of 0 from being used as a
        // divisor. Otherwise the result is truncated, so 1 of 3 gives 33.
        if (used <= 0 || total <= 0) {
            return 0;
        }
        return (int) (used * 100 / total);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public interface ActionCallback {
        void onAction();
    }

}
