package com.valtaza.ads.ship;

/**
 * Ad provider for the ship library's screen on/off ads. The ad networks are stand-ins, so it holds nothing.
 */
public class ScreenAdProvider {
}
