package com.valtaza.ads.lock;

/**
 * Host class the app lock is given for its ads. The ad networks are stand-ins, so it holds nothing.
 */
public class LockAdHelper {
}
