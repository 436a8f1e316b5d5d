package com.lanvavik.tools.booster.cards.provider.model;

/**
 * The freed-RAM card at the top of the result screen.
 */
public class ResultCardData extends CardData {
}
