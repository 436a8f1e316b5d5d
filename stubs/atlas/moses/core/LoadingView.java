/* Stand-in for the info-flow SDK: the flow's loading indicator. */
package atlas.moses.core;

import android.view.View;

public class LoadingView {
    private final View view;

    LoadingView(View view) {
        this.view = view;
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
