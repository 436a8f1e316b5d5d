package com.lanvavik.tools.booster.cards.provider.model;

/**
 * A tip card (root or accessibility).
 */
public class TipCardData extends CardData {
}
