/*
 * Shared MediaPlayer for voice clips, one clip at a time. setDataSource chooses the clip (and ends
 * any clip still playing), play prepares it in the background and starts it, and the listener
 * hears onPrepared with the duration, onPlay with the position about every half second,
 * onComplete at the end, onError on failure and onReset when a clip is stopped early. All
 * callbacks come on the main thread. The player counts as playing from play until the clip ends,
 * fails or is released, including while it is still preparing.
 */
package com.zalbera.devlibrary.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "AudioPlayer";

    private static final long PROGRESS_INTERVAL_MS = 500;

    private MediaPlayer player;

    private Context context;

    private Uri uri;

    private OnAudioPlayListener listener;

    private boolean playing = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onPlay(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private AudioPlayer() {
    }

    private static final class Holder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Chooses the clip for the next play; a clip still playing is stopped first.
     */
    public void setDataSource(Context context, Uri uri) {
        releasePlayer();
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the clip chosen by setDataSource and starts it once prepared.
     */
    public void play() {
        releasePlayer();
        if (uri == null) {
            notifyError("没有可播放的音频");
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(context, uri);
            playing = true;
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + uri + " failed", e);
            playing = false;
            freePlayer();
            notifyError("播放失败");
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops and frees the player. A listener whose clip was still playing hears onReset.
     */
    public void releasePlayer() {
        boolean wasPlaying = playing;
        playing = false;
        freePlayer();
        if (wasPlaying && listener != null) {
            listener.onReset();
        }
    }

    /**
     * Frees the player and forgets the listener, for a screen that is going away.
     */
    public void onDestory() {
        playing = false;
        freePlayer();
        listener = null;
        context = null;
        uri = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        mp.start();
        if (listener != null) {
            listener.onPrepared(mp.getDuration());
        }
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        playing = false;
        freePlayer();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer error what=" + what + " extra=" + extra);
        if (mp == player) {
            playing = false;
            freePlayer();
            notifyError("播放失败");
        }
        // Handled here, so no completion callback follows.
        return true;
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    private void freePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface OnAudioPlayListener {
        /**
         * @param currentPosition playback position in milliseconds
         */
        void onPlay(long currentPosition);

        void onComplete();

        /**
         * @param duration clip length in milliseconds
         */
        void onPrepared(long duration);

        void onError(String msg);

        void onReset();
    }
}
