/*
 * Pairs info-flow options with a page id; both are final and set only by the constructor.
 */
package com.elderex.superb.booster.flow;

import atlas.moses.core.InfoFlowOptions;

/**
 * The page an info flow belongs to.
 */
public class PageSource {
    public final InfoFlowOptions options;
    public final int pageId;

    public PageSource(InfoFlowOptions options, int pageId) {
        this.options = options;
        this.pageId = pageId;
    }
}
