/*
 * Plain fields that the result list copies into the tip layout's icon, title, summary and button.
 */
package com.lanvavik.tools.booster.widget.result.item;

/**
 * A card with an icon, a title, a summary and, when buttonText is set, a button.
 */
public class TipItem extends ResultItem {
    public String title;
    public String summary;
    public int iconRes;
    public String buttonText;
}
