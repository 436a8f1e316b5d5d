package com.lanvavik.tools.booster.cards.provider.model;

/**
 * One tip shown as a list item.
 */
public class TipItem extends CardData {
}
