/*
 * Adapts a caller-owned list of running apps to ListView rows. Rows are recycled, so getView sets
 * every changing property on each call. The adapter reads the list directly, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.util.FileSizeFormatter;

import java.util.List;

/**
 * The rows of the main screen's app list: icon and label of each running app. A kept app (status
 * 103) is faded and marked "Kept". With showMemory, each row also shows the app's memory.
 */
public class ProcessListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProcessRunningInfo> processes;
    private final boolean showMemory;

    public ProcessListAdapter(Context context, List<ProcessRunningInfo> processes, boolean showMemory) {
        this.context = context;
        this.processes = processes;
        this.showMemory = showMemory;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public ProcessRunningInfo getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may still carry the icon, alpha and visibility of a different app; every
        // one of them is reset below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.boost_process_item, parent, false);
        ProcessRunningInfo info = processes.get(position);
        boolean kept = info.status == 103;
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        if (info.icon != null) {
            icon.setImageDrawable(info.icon);
        } else {
            // Apps without an icon get the platform's default app icon.
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        // Kept apps are drawn at 35% opacity, and other apps at full opacity.
        icon.setAlpha(kept ? 0.35f : 1f);
        ((TextView) row.findViewById(R.id.process_label)).setText(info.label != null ? info.label : info.packageName);
        TextView memory = (TextView) row.findViewById(R.id.process_memory);
        memory.setVisibility(showMemory ? View.VISIBLE : View.GONE);
        // The value is scaled by 1024 before formatting. The 1024L makes this long arithmetic, so
        // 2048 becomes 2,097,152 without the int overflow that would come past 2^31-1.
        memory.setText(FileSizeFormatter.format(info.memory * 1024L));
        // INVISIBLE rather than GONE keeps the marker's space, so labels line up whether or not an
        // app is kept.
        row.findViewById(R.id.process_kept).setVisibility(kept ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
