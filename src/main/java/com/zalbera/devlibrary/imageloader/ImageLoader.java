/*
 * Singleton front for Glide 3 image loading into ImageViews. loadImageView shows the default image
 * set at start-up while loading and when a load fails; the other loads take their own placeholder
 * and error images. Loads for an activity that is already destroyed are skipped, because Glide
 * refuses them.
 */
package com.zalbera.devlibrary.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {
    /**
     * Drawable shown by loadImageView while loading and on failure; 0 shows nothing.
     */
    private int defaultImageId;

    private ImageLoader() {
    }

    private static final class Holder {
        private static final ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return Holder.instance;
    }

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /**
     * No fade-in, so circular image views draw the result correctly.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        int def = getInstance().defaultImageId;
        Glide.with(context).load(url).placeholder(def).error(def).dontAnimate().into(imageView);
    }

    /**
     * Loads an animated GIF; listener hears when it is ready or has failed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadImageViewGif2(Context context, String url, ImageView imageView, int placeholderId,
                                  int errorId, RequestListener listener) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholderId).error(errorId).listener(listener).into(imageView);
    }

    public void loadImageViewLoding(Context context, String url, ImageView imageView, int placeholderId,
                                    int errorId) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId).into(imageView);
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
