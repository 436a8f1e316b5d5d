/*
 * Decides on each start whether to fetch splash data from the server or reuse the stored copy,
 * then pre-loads the images it links to. onStartCommand compares the time since the last
 * successful fetch with an interval in minutes taken from ConfigProvider. A fetch runs through
 * RequestTask with SplashResponseParser, and a usable result is written to a private file, with
 * its size and fetch time stored in SplashPrefs. Both the fetched bytes and the stored copy end in
 * processData, which parses them into a SplashRoot, orders the links and hands them to Glide with
 * a saver chosen by network type.
 */
package org.galvalor.splash.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.fantasy.core.CoreState;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.request.RequestCallback;
import org.request.RequestResult;
import org.request.RequestTask;
import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.config.ConfigProvider;
import org.galvalor.splash.sdk.image.ImageSaver;
import org.galvalor.splash.sdk.image.ImageTarget;
import org.galvalor.splash.sdk.model.LinkEntry;
import org.galvalor.splash.sdk.model.SplashRoot;
import org.galvalor.splash.sdk.report.SplashReporter;
import org.galvalor.splash.sdk.request.SplashRequest;
import org.galvalor.splash.sdk.request.SplashResponseParser;
import org.galvalor.splash.sdk.storage.SplashDataReader;
import org.galvalor.splash.sdk.storage.SplashPrefs;

/**
 * Service for saving splashWindow data for later play
 * If network is available, pre-load the images of the data
 */

public class SplashLoadDataService extends Service {
    /**
     * Set only in onCreate when CoreState.getState is nonzero. onStartCommand checks it first, so
     * no request or file read runs after stopSelf.
     */
    private boolean stopped;
    /**
     * Application context taken in onCreate and shared with the request callback and processData.
     * It stays null when the service stopped itself, and the stopped checks keep it from being
     * read then.
     */
    Context context;

    public SplashLoadDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        if (stopped)
            return null;

        return null;
    }

    @Override
    public void onCreate() {
        // The superclass onCreate still runs before stopSelf, and context is left unset on this
        // path.
        if (CoreState.getState(this) != 0) {
            stopped = true;
            super.onCreate();
            super.stopSelf();
            return;
        }

        super.onCreate();

        this.context = getApplicationContext();

    }

    /**
     * Starts this service; failures are ignored.
     */
    public static void launch(Context context) {
        // Any exception from startService is swallowed, so callers get no signal that the service
        // did not run.
        try {
            Intent intent = new Intent(context, SplashLoadDataService.class);
            context.startService(intent);
        } catch (Exception e) {
            /** ignore */
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (stopped)
            return super.onStartCommand(intent, flags, startId);

        // A negative interval is clamped to 0, which makes every start fetch from the server.
        long interval = ConfigProvider.getInstance(context).getLong("sw.visit.server.interval.time.min", 0L);

        if(interval < 0){
            interval = 0;
        }

        // Example: an interval of 30 gives 30 * 60 * 1000 = 1,800,000 ms, computed in long.
        long intervalMillis = interval * 60 * 1000;

        // Time of the last successful fetch, written in onResult below. It is 0 when there has
        // never been a fetch, so the first start always goes to the server.
        long lastRequestTime = SplashPrefs.getLong("splash_window_file_name",
                context, "sp.last.visit.time", 0L);

        long now = System.currentTimeMillis();

        boolean needLoadFromServer = false;

        // The stored copy is reused only when the last fetch lies in the past and less than the
        // interval ago. Example: with 1,800,000 ms and a fetch 600,000 ms ago the stored copy is
        // kept. A last time in the future, as after the clock is set back, forces a fetch.
        if (now > lastRequestTime
                && now - lastRequestTime < intervalMillis) {
            needLoadFromServer = false;
        } else {
            needLoadFromServer = true;
        }

        //request data from server
        if (needLoadFromServer == true) {

            try {
                // Reports event 12 before the request and event 13 once a response with code 0
                // arrives.
                SplashReporter.scheduleReport(context, 12);
                SplashRequest request = new SplashRequest(context);
                request.setVersion(context.getResources().getString(R.string.app_version));
                SplashResponseParser parser = new SplashResponseParser(context);

                RequestTask<SplashRequest, SplashRoot> task = new RequestTask<SplashRequest, SplashRoot>(context, request
                        , parser);

                // The request completes asynchronously, so onStartCommand returns before onResult
                // runs. Responses with a nonzero code and onError both leave the stored data and
                // timestamps untouched.
                task.execute(new RequestCallback<SplashRoot>() {
                    @Override
                    public void onResult(RequestResult<SplashRoot> response) {
                        if (response.code == 0) {
                            SplashRoot root = response.data;
                            SplashReporter.scheduleReport(context, 13);

                            // No usable data: fall back to the stored copy
                            if (root.getVersion() != 0 || root.getItemCount() <= 0) {
                                // The fallback path does not update sp.last.visit.time, so the
                                // next start tries the server again.
                                if (SplashDataReader.readFlatData(context)
                                        != null) {
                                    processData(SplashDataReader.readFlatData
                                            (context));
                                }

                                return;
                            }

                            // Both timestamps are stored before the file is written, so a failed
                            // write still counts as a fetch and the server is skipped until the
                            // interval elapses.
                            SplashPrefs.putLong("splash_window_file_name", context,
                                    "sp.last.visit.time", System.currentTimeMillis
                                    ());
                            SplashPrefs.putLong("splash_window_file_name", context,
                                    "last.expire.time", System.currentTimeMillis());

                            try {
                                // array() yields the buffer's whole backing array and throws for a
                                // buffer without one. The surrounding catch swallows that, which
                                // skips both the file write and processData.
                                byte[] data = root.getData().array();

                                final String fileName = "sw_flat_data";
                                // MODE_PRIVATE replaces any earlier file. sw.data.size is stored
                                // before the bytes are written. The file is closed on every path.
                                try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                                    SplashPrefs.putLong("splash_window_file_name", context,
                                            "sw.data.size",
                                            data.length);
                                    out.write(data);
                                } catch (IOException e) {
                                    //ignore
                                }

                                // processData runs even when writing the file failed, so images
                                // are still pre-loaded from the fetched bytes.
                                processData(data);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // ignore
                    }
                });

            } catch (Exception e) {
                // ignore
            }
        } else {
            // Within the interval the server is not contacted, and the stored copy, if any, drives
            // the image pre-load.
            if (SplashDataReader.readFlatData(context) != null) {
                processData(SplashDataReader.readFlatData(context));

            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Parses the raw splash bytes and queues a Glide download for each link not yet marked saved
     * in SplashPrefs. On Wi-Fi it queues all of them, and on mobile it stops once
     * ImageSaver.downloaded reads true. Null or empty input returns at once, and any exception,
     * including a parse failure, is logged and dropped.
     */
    private void processData(byte[] data) {
        try {
            if (data == null || data.length <= 0) {
                return;
            }

            SplashRoot root = SplashRoot.parseRoot(ByteBuffer.wrap(data));

            final Context ctx = context.getApplicationContext();

            List<LinkEntry> interstitialLinks = new ArrayList<>();
            List<LinkEntry> splashLinks = new ArrayList<>();

            // Items of type 0 go to splashLinks and every other type to interstitialLinks.
            // Example: types [0, 2, 1] give the order item 1, item 2, item 0 after the append
            // below.
            for (int i = 0; i < root.getItemCount(); i++) {

                int type = root.getItem(i).getType();
                LinkEntry linkEntry = root.getItem(i).getLinkEntry();
                if (type == 0) {
                    splashLinks.add(linkEntry);
                } else {
                    interstitialLinks.add(linkEntry);
                }
            }

            //put type 0 links to the last position of list
            interstitialLinks.addAll(splashLinks);

            // Returns before touching ConnectivityManager when the root holds no items.
            if (interstitialLinks.size() == 0) {
                return;
            }

            NetworkInfo wifiInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            // On Wi-Fi the active network must report available and be TYPE_WIFI. Every unsaved
            // link is then queued with a WifiSaver, and the method returns so the mobile branch
            // does not run.
            if (wifiInfo != null && wifiInfo.isAvailable()
                    && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                for (int i = 0; i < interstitialLinks.size(); i++) {

                    final String link = interstitialLinks.get(i).getLink();

                    // Saved state is a boolean keyed by the link URL itself and defaults to false,
                    // so a link is fetched again until something stores true under it.
                    boolean saved = SplashPrefs.getBoolean("splash_window_file_name", ctx, link, false);

                    if (link != null && !saved) {
                        Glide.with(ctx)
                                .load(link)
                                .into(new ImageTarget(new ImageSaver.WifiSaver(ctx, link)));
                    }
                }
                return;
            }

            // Reaching here means the active network is not an available Wi-Fi network.
            NetworkInfo mobileInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            // Only the network type is checked on this path, not isAvailable.
            if (mobileInfo != null && mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The static flag is cleared before the loop so that a true value left from an
                // earlier run does not stop it at the first link. Links after the break are left
                // for a later start.
                ImageSaver.downloaded = false;
                for (int i = 0; i < interstitialLinks.size(); i++) {

                    String link = interstitialLinks.get(i).getLink();

                    boolean saved = SplashPrefs.getBoolean("splash_window_file_name", ctx, link, false);

                    if (link != null && !saved) {
                        Glide.with(ctx)
                                .load(link)
                                .into(new ImageTarget(new ImageSaver.MobileSaver(ctx, link)));
                    }

                    //stop once the download flag has been set
                    if (ImageSaver.downloaded) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
            Log.d("SplashLoadDataService", "Exception" + e);
        }
    }

    @Override
    public void onDestroy() {

        if (stopped) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
    }
}
