/* Stand-in for the info-flow SDK: the options of one flow and its attach step. */
package atlas.moses.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import atlas.moses.view.AtlasInfoFlow;

import com.taldario.fw.callback.ResultCallback;

public class InfoFlowOptions {
    public final Context context;
    public final String name;
    public int layoutId;
    public Object dataSource;
    public Object adSource;
    public Object pageSource;
    public LoadingView loadingView;

    public InfoFlowOptions(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Inflates layoutId into the flow (a RecyclerView tagged "atlas_list" and a view tagged
     * "atlas_loading") and calls back with these options once the flow is ready, on the main looper.
     */
    public InfoFlowController attach(final AtlasInfoFlow flow, final ResultCallback callback) {
        LayoutInflater.from(context).inflate(layoutId, flow, true);
        loadingView = new LoadingView(flow.findViewWithTag("atlas_loading"));
        final InfoFlowController controller = new InfoFlowController(flow.bind());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!controller.destroyed && callback != null) {
                    callback.onResult(InfoFlowOptions.this);
                }
            }
        });
        return controller;
    }
}
