/*
 * Shows a dialog of share targets for a message, subject and optional URI taken from the launching
 * intent. ShareUtils.queryShareApps supplies the target apps, which fill a grid with one extra
 * trailing cell that opens QRCodeActivity. With fewer than two targets the grid is skipped and
 * ShareUtils.shareDirectly is called instead. If the target list is null, the dialog just closes.
 * onItemClick and getView both read targetCount, which is set once in onCreate, and both treat
 * position targetCount - 1 as the QR cell.
 */
package com.elderex.superb.booster.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.superb.booster.R;

import java.util.List;

public class SnsShareDialogActivity extends Activity implements AdapterView.OnItemClickListener {
    private Context appContext;
    private LayoutInflater inflater;
    private GridView gridView;
    private ShareTargetAdapter adapter;
    private List<ResolveInfo> shareTargets;
    /**
     * Number of grid cells, set to the app count plus one for the trailing QR cell.
     */
    private int targetCount;

    private String shareSubject;
    private String shareMessage;
    private Uri shareUri;
    private boolean isWallpaper;
    private String dialogTitle;
    private String dialogSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_share_dialog_activity);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        shareMessage = intent.getStringExtra("extra_sns_message");
        shareSubject = intent.getStringExtra("extra_sns_subject");
        String uri = intent.getStringExtra("extra_uri");
        // Defaults to false when the extra is absent; it is passed on to
        // ShareUtils.queryShareApps.
        isWallpaper = intent.getBooleanExtra("extra_share_wallpaper", false);
        dialogTitle = intent.getStringExtra("extra_title");
        dialogSummary = intent.getStringExtra("extra_summary");

        // When the extra is missing or empty, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(dialogTitle)) {
            ((TextView) findViewById(R.id.dialog_title)).setText(dialogTitle);
        }

        if (!TextUtils.isEmpty(dialogSummary)) {
            ((TextView) findViewById(R.id.dialog_message)).setText(dialogSummary);
        }

        // Without the extra, shareUri stays null, and that null is handed on to ShareUtils
        // unchanged.
        if (uri != null) {
            shareUri = Uri.parse(uri);
        }

        appContext = getApplicationContext();
        inflater = LayoutInflater.from(appContext);
        gridView = (GridView) findViewById(R.id.gridView);

        shareTargets = ShareUtils.queryShareApps(appContext, isWallpaper);
        if (shareTargets == null) {
            finish();
        } else if (shareTargets.size() < 2) {
            //Only 1 or 0 share target is found. Share without the dialog.
            finish();
            // finish only marks the activity to close, so the direct share still runs after it.
            // For example, with one resolved app nothing is shown and the share goes straight out.
            ShareUtils.shareDirectly(appContext, shareMessage, shareSubject, shareUri);
        } else {
            // With 3 apps, targetCount is 4: positions 0 to 2 are apps and position 3 is the QR
            // cell.
            targetCount = shareTargets.size() + 1;
            adapter = new ShareTargetAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            //Setup close btn click
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // shareTargets is null only when onCreate has already chosen to finish.
        if (shareTargets != null) {
            // The QR cell has no matching entry in shareTargets, so it must be caught before the
            // list lookup below.
            if (position == targetCount - 1) {
                //Last item opens the QR code page
                startActivity(new Intent(this, QRCodeActivity.class));
                finish();
            } else {
                // A failed lookup or share is swallowed, so the dialog still closes below.
                try {
                    String packageName = shareTargets.get(position).activityInfo.packageName;
                    ShareUtils.shareTo(appContext, packageName, shareMessage, shareSubject, shareUri);
                } catch (Exception e) {
                }
            }
            // Every tap closes the dialog, whether or not the share succeeded.
            finish();
        }
    }

    private final class ShareTargetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return targetCount;
        }

        @Override
        public Object getItem(int position) {
            // The QR cell has no ResolveInfo, so it returns null, as it also does when no targets
            // exist.
            return shareTargets == null || position == targetCount - 1 ? null : shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each cell view is inflated once and keeps its icon and label in a ViewHolder tag, so
            // recycled views skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.sns_share_dialog_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.label = (TextView) convertView.findViewById(R.id.app_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The trailing cell gets the "more" icon and label. Every other cell loads its icon
            // and label from its resolved app.
            if (position == targetCount - 1) {
                holder.icon.setImageResource(R.drawable.qrcode_placeholder);
                holder.icon.setBackgroundResource(R.drawable.sns_share_more_bg);
                holder.label.setText(R.string.sns_share_more);
            } else {
                ResolveInfo info = shareTargets.get(position);
                holder.icon.setImageDrawable(info.loadIcon(appContext.getPackageManager()));
                // A recycled view may still carry the "more" background from the trailing cell, so
                // app cells clear it explicitly.
                holder.icon.setBackgroundResource(0);
                holder.label.setText(info.loadLabel(appContext.getPackageManager()));
            }
            return convertView;
        }
    }

    /**
     * Holds the two child views of one grid cell, cached as that cell's tag.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
