/*
 * A TipItem with one extra flag that the result list reads when it decides whether the button
 * shows.
 */
package com.lanvavik.tools.booster.widget.result.item;

/**
 * The card that offers the charging locker. Its button shows while showButton is true.
 */
public class ChargingItem extends TipItem {
    public boolean showButton = true;
}
