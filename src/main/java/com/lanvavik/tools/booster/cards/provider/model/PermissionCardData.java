package com.lanvavik.tools.booster.cards.provider.model;

/**
 * The card that asks for usage access.
 */
public class PermissionCardData extends CardData {
}
