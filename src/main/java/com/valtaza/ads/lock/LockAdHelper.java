package com.valtaza.ads.lock;

/**
 * Host class the app lock is given for its ads. It holds nothing.
 */
public class LockAdHelper {
}
