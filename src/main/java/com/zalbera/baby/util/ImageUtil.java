/*
 * Bitmap scaling and the display size of image thumbnails in chat bubbles.
 */
package com.zalbera.baby.util;

import android.graphics.Bitmap;

public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A new bitmap of exactly width x height pixels, filtered; the source is left as it is.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Keeps the aspect ratio while the longer edge is brought into [minEdge, maxEdge]; the shorter
     * edge is then raised to minEdge if it falls below, so very long images are cropped by the
     * view rather than drawn as a sliver. An unknown size (0 or less) gives a minEdge square.
     */
    public static ImageSize getThumbnailDisplaySize(int srcWidth, int srcHeight, int maxEdge, int minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize(minEdge, minEdge);
        }
        int longEdge = Math.max(srcWidth, srcHeight);
        float scale = 1f;
        if (longEdge > maxEdge) {
            scale = (float) maxEdge / longEdge;
        } else if (longEdge < minEdge) {
            scale = (float) minEdge / longEdge;
        }
        int width = Math.min(maxEdge, Math.max(minEdge, Math.round(srcWidth * scale)));
        int height = Math.min(maxEdge, Math.max(minEdge, Math.round(srcHeight * scale)));
        return new ImageSize(width, height);
    }
}
