/*
 * A static slot that CallShowUiManager.disable reads in order to unregister the listener.
 */
package org.welberia.callshow.gdpr;

/**
 * The one call-state listener of the process, so that it can be unregistered later.
 */
public final class CallStateListenerHolder {
    public static CallStateListener listener;
}
