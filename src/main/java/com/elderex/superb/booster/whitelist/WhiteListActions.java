/*
 * Each init method receives one of the base's views to fill in, and each on method handles one of
 * its clicks.
 */
package com.elderex.superb.booster.whitelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The texts and actions that each whitelist screen gives its base.
 */
public interface WhiteListActions {
    void initTitle(TextView title);

    void initPerformButton(TextView button);

    void initEmptyView(TextView emptyView);

    void initSummary(TextView summary);

    void initRightButton(ImageView rightButton);

    void onBackClick();

    void onRightButtonClick();

    void onPerformClick();
}
