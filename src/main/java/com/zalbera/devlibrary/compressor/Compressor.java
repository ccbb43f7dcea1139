/*
 * Shrinks a photo before upload: the image is decoded at most 1280 px on its longer side, turned
 * upright from its EXIF orientation and written as a JPEG at quality 80 into the app's cache
 * folder (or beside the source when no context is set). The source is left untouched. When the
 * file cannot be decoded or written, the source itself is returned, so callers can always upload
 * the result. Blocking file work: call it off the main thread.
 */
package com.zalbera.devlibrary.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.zalbera.devlibrary.LibContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Compressor {

    private static final String TAG = "Compressor";

    private static final int MAX_SIDE = 1280;

    private static final int QUALITY = 80;

    private Compressor() {
    }

    public static File compress(File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.w(TAG, "not an image, left as is: " + source);
            return source;
        }
        // Power-of-two sampling gets close cheaply; the exact scale is done after decoding.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }

        Matrix matrix = new Matrix();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            matrix.postScale(scale, scale);
        }
        int degrees = readRotation(source);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File target = new File(outputDir(source), "compress_" + System.nanoTime() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return target;
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + target + " failed", e);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        target.delete();
        return source;
    }

    private static File outputDir(File source) {
        Context ctx = LibContext.getInstance().getContext();
        if (ctx != null) {
            File dir = new File(ctx.getCacheDir(), "compressed");
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
        }
        return source.getAbsoluteFile().getParentFile();
    }

    private static int readRotation(File source) {
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
