package com.lanvavik.tools.booster.cards.provider.model;

/**
 * The emergency (operator) ad card, shown instead of the regular ad card.
 */
public class EmergencyAdData extends AdCardData {
}
