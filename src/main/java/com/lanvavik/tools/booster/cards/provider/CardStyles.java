/*
 * Style numbers stored in CardData.style; 0 is also the field's default.
 */
package com.lanvavik.tools.booster.cards.provider;

/**
 * The looks a card can take.
 */
public class CardStyles {
    public static final int normal = 0;
    /** The large result header. */
    public static final int boostResult = 1;
}
