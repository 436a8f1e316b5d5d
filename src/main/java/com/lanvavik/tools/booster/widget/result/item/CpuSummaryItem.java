/*
 * Plain data for the summary card: its text, a height in pixels applied only when positive, and a
 * 0..1 bar value.
 */
package com.lanvavik.tools.booster.widget.result.item;

/**
 * The top card of the result list: the CPU temperature text, as tall as the header it replaces,
 * with a bar that fills (progress 0 to 1) once the page has come in.
 */
public class CpuSummaryItem extends ResultItem {
    public String summary;
    public int height;
    public float progress;
}
