/*
 * Renders one Activity to a PNG and a text dump under Robolectric. It takes the activity from the
 * screen property or, failing that, from the package's launcher entry. It routes the feedback and
 * crash hosts to a local loopback server and drives the activity to the resumed state. It then
 * draws the window at 480 by 800 and walks the view tree for visible texts.
 */
package com.elderex.superb.booster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.turbo.global.utils.ServerConfig;

import loopback.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app in Robolectric, its host: mvn -q test -Dtest=Start [-Dscreen=activity class].
 * Writes target/screens/NAME.png and NAME.txt (the texts it shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        // With no property given, the launcher Activity declared for this package is used.
        if (screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launcher, 0);
            if (info == null) {
                throw new IllegalStateException("no launcher activity yet: give -Dscreen=<activity class>");
            }
            screen = info.activityInfo.name;
        }
        // Pointing both hosts at the loopback server keeps the app's feedback and crash requests
        // off the real network while it renders.
        String loopback = LoopbackServer.start();
        ServerConfig.setHost(RuntimeEnvironment.getApplication(), "feedback.host", loopback);
        ServerConfig.setHost(RuntimeEnvironment.getApplication(), "crash.host", loopback);
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs the work the activity posted during setup, so that the drawn screen includes it.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs and a matching layout give the tree a fixed size that fits the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // In native graphics mode the canvas renders real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = cls.getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("wrote " + new File(dir, name + ".png").getAbsolutePath());
    }

    private static void writeTexts(View view, PrintWriter out) {
        // A view that is invisible or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels are listed too. The order is depth-first
        // through the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeTexts(group.getChildAt(i), out);
            }
        }
    }
}
