package com.lanvavik.tools.booster.menu;

/**
 * Hears which entry of the settings menu was tapped.
 */
public interface SettingsMenuListener {
    /**
     * action: 0 check for update, 1 feedback, 2 about, 3 share, 4 rate, 5 team page, 6 privacy
     * policy.
     */
    void onMenuItemClick(int action);
}
