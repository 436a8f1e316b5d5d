/*
 * Shows a battery line in a card-styled text view and keeps its charging wording current while
 * attached. On attach it registers with BatteryManager's event bus and draws from the stored
 * charge state; bus messages with what 3000025 redraw it with their Boolean charging flag. Each
 * redraw reads the level from the last sticky battery broadcast, and detaching unregisters from
 * the bus.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.taldario.fw.event.EventMessage;
import com.taldario.fw.utils.DimensionUtils;
import com.taldario.locker.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The locker's own charging card: the battery level and whether the phone is charging. While it is
 * attached it follows the charging state (3000025) on BatteryManager's bus.
 */
public class BatteryCardView extends TextView {
    /** The card type that BatteryManager registers for this view. */
    static final int TYPE = 10000;

    public BatteryCardView(Context context) {
        super(context);
        // 16 dp of padding on every side, converted to pixels for the screen density.
        int padding = DimensionUtils.dpToPx(context, 16.0f);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.sl_card_bg);
        setTextColor(0xFF212121);
        // A plain number here is taken in scaled pixels, so the text follows the user's font size
        // setting.
        setTextSize(16);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryManager manager = BatteryManager.getInstance(getContext());
        // Paired with unregister on detach, so a removed card receives no more events.
        manager.eventBus.register(this);
        // Drawn at once so the card is right before any event arrives.
        show(manager.lockerState.chargeState.isCharging());
    }

    @Override
    protected void onDetachedFromWindow() {
        BatteryManager.getInstance(getContext()).eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * MAIN delivers on the UI thread, which setText needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.what == 3000025) {
            // obj is cast to Boolean, so a message of this kind must carry one; a null would throw
            // when unboxed.
            show((Boolean) message.obj);
        }
    }

    /** Shows the level of the last battery broadcast with the given charging state. */
    private void show(boolean charging) {
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // or null when there is none.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A scale of 0 stands for no broadcast or no value; the text is then the charging state
        // alone.
        int scale = battery == null ? 0 : battery.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, 0);
        String state = getContext().getString(charging ? R.string.sl_card_charging : R.string.sl_card_not_charging);
        // The level as a percentage of scale with integer division: level 3 of scale 4 gives 75.
        // battery is non-null here because scale is above 0.
        setText(scale > 0 ? getContext().getString(R.string.sl_card_battery,
                battery.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0) * 100 / scale, state) : state);
    }
}
