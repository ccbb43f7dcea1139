/*
 * Helper for photos taken by the app: galleryAddPic asks the media scanner to index a new image
 * file so it shows in the gallery and in PhotoPickerActivity.
 */
package com.zalbera.devlibrary.picker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

public class ImageCaptureManager {

    private final Context context;

    public ImageCaptureManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Does nothing for an empty path. The scan runs in the background.
     */
    public void galleryAddPic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
