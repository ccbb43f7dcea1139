/*
 * Takes one photo with the device's camera app and returns its file path. The photo goes into the
 * shared Pictures folder through MediaStore, so the camera app can write it without a file
 * provider. startForResult uses request code 1 and returns the path in the "result" extra with
 * RESULT_OK; a cancelled capture removes the empty entry and returns RESULT_CANCELED. The caller
 * must hold the camera permission, which the app declares.
 */
package com.zalbera.devlibrary.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";

    public static final int REQUEST_CODE = 1;

    public static final String EXTRA_RESULT = "result";

    private static final int REQUEST_CAPTURE = 1;

    private static final String STATE_OUTPUT = "output";

    /**
     * The MediaStore entry the camera app writes to; kept across a restart of this activity.
     */
    private Uri output;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            output = savedInstanceState.getParcelable(STATE_OUTPUT);
            if (output != null) {
                return;
            }
        }
        try {
            output = createOutput();
        } catch (Exception e) {
            Log.e(TAG, "cannot create a photo entry", e);
        }
        if (output == null) {
            failAndFinish("无法创建照片文件");
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            discardOutput();
            failAndFinish("没有可用的相机");
        } catch (SecurityException e) {
            // Thrown while the app declares the camera permission but the user has not granted it.
            discardOutput();
            failAndFinish("请先在设置中打开相机权限");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = resultCode == RESULT_OK ? queryPath(output) : null;
        if (path != null && new File(path).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, path));
        } else {
            discardOutput();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri createOutput() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            // Before Android 10 the entry needs a file path of its own.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            values.put(MediaStore.Images.Media.DATA, new File(dir, name + ".jpg").getAbsolutePath());
        }
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @SuppressWarnings("deprecation")
    private String queryPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the photo path", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void discardOutput() {
        if (output != null) {
            try {
                getContentResolver().delete(output, null, null);
            } catch (Exception e) {
                Log.w(TAG, "cannot remove " + output, e);
            }
            output = null;
        }
    }

    private void failAndFinish(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
