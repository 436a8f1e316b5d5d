/*
 * Each call builds a new empty ArrayList, and the raw Card element type leaves card data types
 * unchecked.
 */
package com.elderex.superb.booster.flow;

import com.taldario.common.card.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the data source of an info flow: a fresh card list of its own.
 */
public class DataSourceFactory {
    public static List<Card> create() {
        return new ArrayList<>();
    }
}
