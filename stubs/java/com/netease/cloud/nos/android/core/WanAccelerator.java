/*
 * Stand-in for the NetEase NOS upload SDK's WanAccelerator (NOS is not served by any registry),
 * written from this project's callers. Instead of NetEase's servers it sends the file to the
 * app's own backend, the one HttpConfig.BASE_URL names, in a single request:
 *
 *   POST <BASE_URL>/nos/<bucket>/<object>
 *   x-nos-token: <upload token>
 *   Content-Type: <content type of the WanNOSObject, or application/octet-stream>
 *   Content-Length: <file size>
 *   body: the file's bytes as they are (no multipart)
 *
 * where <bucket> and <object> are URL-encoded path segments (a space as %20). Any 2xx answer is
 * a success, anything else a failure; either way the answer's body is handed on as
 * CallRet.getResponse(). When no answer comes (connection error), the failure has HTTP code -1
 * and the error text as CallRet.getCallbackRetMsg().
 * The upload runs on a thread of its own. The Callback hears, on the main thread, onProcess as
 * the bytes go out (with the file parameter as its context), then onSuccess or onFailure.
 * onCanceled and onUploadContextCreate are never called: there is no cancel and no resumable
 * context.
 */
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.zalbera.baby.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WanAccelerator {

    private static final int CHUNK = 32 * 1024;
    private static final int TIMEOUT_MS = 30 * 1000;

    private WanAccelerator() {
    }

    /**
     * Starts the upload and returns at once; the outcome goes to callback.
     *
     * @param fileParam     handed back in every CallRet and as the onProcess context
     * @param uploadContext handed back in every CallRet
     * @throws InvalidParameterException when the file is not a readable file, the object lacks
     *                                   a bucket, name or token, callback is null or no server
     *                                   address is set
     */
    public static void putFileByHttp(Context context, final File file, final String fileParam,
                                     final String uploadContext, WanNOSObject obj,
                                     final Callback callback) throws InvalidParameterException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new InvalidParameterException("file is not a readable file: " + file);
        }
        if (obj == null || isEmpty(obj.getNosBucketName()) || isEmpty(obj.getNosObjectName())
                || isEmpty(obj.getUploadToken())) {
            throw new InvalidParameterException("bucket, object name and upload token are required");
        }
        if (callback == null) {
            throw new InvalidParameterException("callback is null");
        }
        String base = HttpConfig.BASE_URL;
        if (isEmpty(base)) {
            throw new InvalidParameterException("no server address (HttpConfig.BASE_URL)");
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        final String url = base + "/nos/" + encode(obj.getNosBucketName()) + "/"
                + encode(obj.getNosObjectName());
        final String token = obj.getUploadToken();
        final String contentType = isEmpty(obj.getContentType())
                ? "application/octet-stream" : obj.getContentType();
        final Handler main = new Handler(Looper.getMainLooper());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                CallRet ret;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("x-nos-token", token);
                        conn.setRequestProperty("Content-Type", contentType);
                        final long total = file.length();
                        conn.setFixedLengthStreamingMode(total);
                        try (InputStream in = new FileInputStream(file);
                             OutputStream out = conn.getOutputStream()) {
                            byte[] buf = new byte[CHUNK];
                            long sent = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                sent += n;
                                final long current = sent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProcess(fileParam, current, total);
                                    }
                                });
                            }
                        }
                        int code = conn.getResponseCode();
                        ok = code >= 200 && code < 300;
                        String body = readBody(ok ? conn.getInputStream() : conn.getErrorStream());
                        ret = new CallRet(fileParam, uploadContext, code, body, "");
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    ok = false;
                    ret = new CallRet(fileParam, uploadContext, -1, "", e.toString());
                }
                final CallRet result = ret;
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }, "nos-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream body = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = body.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
