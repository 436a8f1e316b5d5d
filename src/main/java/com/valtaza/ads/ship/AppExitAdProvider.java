package com.valtaza.ads.ship;

/**
 * Ad provider for the ship library's app-exit ads. It holds nothing.
 */
public class AppExitAdProvider {
}
