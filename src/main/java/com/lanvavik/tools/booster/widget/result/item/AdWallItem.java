package com.lanvavik.tools.booster.widget.result.item;

/**
 * A card that opens the ad wall.
 */
public class AdWallItem extends ResultItem {
}
