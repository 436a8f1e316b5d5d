/*
 * A ListView adapter over a copy of the given WhiteListItem list. For each row it looks up the
 * item's package in the PackageManager to get the label and icon, and sets the check box from
 * item.checked. Because the list is copied, adding or removing items in the caller's list does not
 * reach the adapter, but changes to the items themselves do.
 */
package com.elderex.superb.booster.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.superb.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows whitelist items as rows of app icon, app label and a check mark.
 */
public class WhiteListAdapter extends BaseAdapter {
    /** The adapter's own list; it holds the same item objects as the screen's list. */
    public final List<WhiteListItem> items;
    private final Context context;

    public WhiteListAdapter(Context context, List<WhiteListItem> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WhiteListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null convertView is inflated; a reused row is filled in again below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.whitelist_item, parent, false);
        }
        WhiteListItem item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        TextView label = (TextView) view.findViewById(R.id.item_label);
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup runs on every bind; flag 0 asks for no extra data.
            ApplicationInfo info = pm.getApplicationInfo(item.packageName, 0);
            label.setText(info.loadLabel(pm));
            icon.setImageDrawable(info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed shows its raw name and the icon_nosource drawable.
            label.setText(item.packageName);
            icon.setImageResource(R.drawable.icon_nosource);
        }
        ((CheckBox) view.findViewById(R.id.item_check)).setChecked(item.checked);
        return view;
    }
}
