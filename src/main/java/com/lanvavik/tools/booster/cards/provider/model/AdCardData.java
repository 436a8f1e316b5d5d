/*
 * An ad card: the native ad to render, and its type number as set by the builder.
 */
package com.lanvavik.tools.booster.cards.provider.model;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * A card that shows a native ad. type 1 is a late ad on top of the flow, 2 an ad in its place.
 */
public class AdCardData extends CardData {
    public NativeAd nativeAd;
    public int type;
}
