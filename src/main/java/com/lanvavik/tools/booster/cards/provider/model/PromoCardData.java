package com.lanvavik.tools.booster.cards.provider.model;

/**
 * The charging-locker promo card.
 */
public class PromoCardData extends CardData {
}
