package com.lanvavik.tools.booster.cards.provider.model;

/**
 * The smart-lock card.
 */
public class SmartLockCardData extends CardData {
}
