package com.valtaza.ads.ship;

/**
 * Ad provider for the ship library's battery (charging) ads. It holds nothing.
 */
public class BatteryAdProvider {
}
