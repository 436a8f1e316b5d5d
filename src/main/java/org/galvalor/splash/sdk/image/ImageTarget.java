/*
 * Receives the drawable Glide loaded, turns it into a Bitmap and passes it to the saver given at
 * construction.
 */
package org.galvalor.splash.sdk.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target that hands the fetched image to its saver.
 */
public final class ImageTarget extends SimpleTarget<GlideDrawable> {
    private final ImageSaver.Saver saver;

    public ImageTarget(ImageSaver.Saver saver) {
        this.saver = saver;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        Bitmap bitmap;
        if (resource instanceof GlideBitmapDrawable) {
            // A bitmap-backed drawable hands over its bitmap without redrawing.
            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
        } else {
            // Other drawables are drawn into a new ARGB bitmap. An intrinsic size of -1, meaning
            // none, becomes 1, so createBitmap always gets a valid size.
            bitmap = Bitmap.createBitmap(Math.max(1, resource.getIntrinsicWidth()),
                    Math.max(1, resource.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            resource.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            resource.draw(new Canvas(bitmap));
        }
        // The save result is not acted on here.
        saver.save(bitmap);
    }
}
