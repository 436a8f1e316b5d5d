/*
 * Acts as its own RecyclerView adapter: init attaches a vertical LinearLayoutManager and itself,
 * and setItems copies a new list and redraws all rows. Each item's class picks one of two layouts,
 * the summary layout for CpuSummaryItem and the tip layout for everything else, and
 * onBindViewHolder fills the views by class: summary text and bar, ad binding through the ad
 * object, or tip icon, texts and button. refresh redraws after items' fields were changed in
 * place.
 */
package com.lanvavik.tools.booster.widget.result;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.widget.result.item.AdItem;
import com.lanvavik.tools.booster.widget.result.item.ChargingItem;
import com.lanvavik.tools.booster.widget.result.item.CpuSummaryItem;
import com.lanvavik.tools.booster.widget.result.item.ResultItem;
import com.lanvavik.tools.booster.widget.result.item.TipItem;

import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a result list in a RecyclerView: the CPU summary card, tip cards (the charging card is
 * one) and ad cards, each wired to its item's listeners.
 */
public class ResultListController extends RecyclerView.Adapter<ResultListController.Holder> {
    private static final int TYPE_SUMMARY = 0;
    private static final int TYPE_TIP = 1;
    private static final int TYPE_AD = 2;
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * A private copy, so later changes to the caller's list do not show until setItems runs again.
     */
    private final List<ResultItem> items = new ArrayList<>();

    public ResultListController(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void init() {
        // Must run once before rows can appear; until then the recycler view has no adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);
    }

    public void setItems(List<ResultItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ResultItem item = items.get(position);
        // Any item that is neither summary nor ad, an AdWallItem for one, counts as a tip.
        return item instanceof CpuSummaryItem ? TYPE_SUMMARY : item instanceof AdItem ? TYPE_AD : TYPE_TIP;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ads and tips share the tip layout; only their binding differs.
        int layout = viewType == TYPE_SUMMARY ? R.layout.result_cpu_summary : R.layout.result_tip_item;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ResultItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof CpuSummaryItem) {
            CpuSummaryItem summary = (CpuSummaryItem) item;
            TextView text = (TextView) view.findViewById(R.id.cpu_temp_desc2);
            text.setText(summary.summary);
            text.setOnClickListener(summary.clickListener);
            ((ProgressBar) view.findViewById(R.id.result_cpu_progress)).setProgress((int) (summary.progress * 100));
            // A height of 0 or less keeps the layout's own height; a positive value in pixels
            // overrides it.
            if (summary.height > 0) {
                view.getLayoutParams().height = summary.height;
            }
            // Summary rows skip the card and button listeners set at the end.
            return;
        }
        TextView button = (TextView) view.findViewById(R.id.result_button);
        if (item instanceof AdItem) {
            // The binder points the ad's title, text, icon and call to action at the tip layout's
            // views.
            NativeViewBinder.Builder binder = new NativeViewBinder.Builder(view);
            binder.titleId = R.id.result_title;
            binder.textId = R.id.result_summary;
            binder.iconImageId = R.id.result_icon;
            binder.callToActionId = R.id.result_button;
            // Shown for ads because a tip bound earlier into this recycled view may have hidden
            // it.
            button.setVisibility(View.VISIBLE);
            // StarkNativeAd ads take the view binder; other NativeAd types are prepared on the
            // whole card view.
            if (((AdItem) item).ad instanceof StarkNativeAd) {
                ((StarkNativeAd) ((AdItem) item).ad).prepare(binder.build());
            } else {
                ((AdItem) item).ad.prepare(view);
            }
            // Ad cards leave clicks to the ad; the item's own listeners are not attached.
            return;
        }
        if (item instanceof TipItem) {
            TipItem tip = (TipItem) item;
            ((ImageView) view.findViewById(R.id.result_icon)).setImageResource(tip.iconRes);
            ((TextView) view.findViewById(R.id.result_title)).setText(tip.title);
            ((TextView) view.findViewById(R.id.result_summary)).setText(tip.summary);
            button.setText(tip.buttonText);
            // The button shows only when it has text, and for a ChargingItem only while showButton
            // is true.
            boolean showButton = tip.buttonText != null && (!(tip instanceof ChargingItem) || ((ChargingItem) tip).showButton);
            button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        }
        // Runs for tips and any other item that is neither summary nor ad; a null listener clears
        // one left from a recycled row.
        view.setOnClickListener(item.clickListener);
        button.setOnClickListener(item.buttonClickListener);
    }

    /**
     * A plain holder; views are looked up by id on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
