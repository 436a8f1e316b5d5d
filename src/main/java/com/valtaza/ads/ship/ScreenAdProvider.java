package com.valtaza.ads.ship;

/**
 * Ad provider for the ship library's screen on/off ads. It holds nothing.
 */
public class ScreenAdProvider {
}
