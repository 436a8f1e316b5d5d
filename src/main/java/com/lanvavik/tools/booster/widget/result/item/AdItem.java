/*
 * Carries the native ad that the result list binds into a tip-style card.
 */
package com.lanvavik.tools.booster.widget.result.item;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * A card that shows one native ad.
 */
public class AdItem extends ResultItem {
    public NativeAd ad;
}
