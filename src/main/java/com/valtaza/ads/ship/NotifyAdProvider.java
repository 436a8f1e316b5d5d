package com.valtaza.ads.ship;

/**
 * Ad provider for the ship library's notification ads. It holds nothing.
 */
public class NotifyAdProvider {
}
