package com.valtaza.ads.ship;

/**
 * The ad provider the Application hands to call show. It supplies no ads.
 */
public class CallShowAdProvider {
}
