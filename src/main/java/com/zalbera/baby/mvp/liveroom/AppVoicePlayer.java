/*
 * Plays voice clips, either one URL or a list of URLs, always from a local cached copy. Each URL
 * is mapped to a file in the voice directory. A missing file is downloaded on a background thread,
 * and the result is posted to a main-looper handler, which then starts playback. A MediaPlayer is
 * created per play, prepared asynchronously and started once prepared. Its completion callback
 * either moves to the next URL in the list or releases the player and reports the end. play and
 * playList must release the previous player before setting the new url, because releasePlayer
 * clears url and the cached path.
 */
package com.zalbera.baby.mvp.liveroom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.devlibrary.util.FileUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppVoicePlayer {

    /**
     * Lazily created shared instance; onDestory sets it back to null, so the next getInstance
     * builds a fresh player with default state.
     */
    private static AppVoicePlayer instance = null;
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    /**
     * Selects the output route in playVoice: speakerphone with the ring stream when true, earpiece
     * with the voice-call stream when false.
     */
    private boolean isSpeakerOpened = true;
    private View container;
    private boolean isSelfViewPort;
    private ImageView icon;
    private AnimationDrawable iconDrawable;
    private String url;
    private OnAppVoicePlayListener listener;
    /**
     * Set by play() and playList(), so the next play or playList can tell the previous listener
     * it was interrupted.
     */
    private OnAppVoicePlayListener lastListener;
    /**
     * Memoized path from getLocalFilePath; releasePlayer resets it to an empty string so the next
     * url computes its own path.
     */
    private String localCacheFile;

    private static final int MSG_CACHE_READY = 1;
    private static final int MSG_CACHE_EXCEPTION = -1;

    private final static String TAG = RoomLectureFragment.class.getSimpleName();
    /**
     * Playlist and index of the clip now playing; currPlay < list.size() means the list has not
     * finished.
     */
    private List<String> list = new ArrayList<>();
    private int currPlay = 0;

    public static AppVoicePlayer getInstance() {

        if (instance == null) {
            instance = new AppVoicePlayer();
        }
        return instance;
    }

    public AppVoicePlayer() {

    }


    /**
     * Bound to the main looper so the download thread's result, and the doPlay and listener calls
     * it triggers, run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != mediaPlayer) {
                return;
            }
            switch (msg.what) {
                case MSG_CACHE_EXCEPTION:
                    Log.d(TAG, "msg cache exception");
                    if (listener != null) {
                        listener.onException("下载音频文件失败");
                    }
                    break;
                case MSG_CACHE_READY:
                    Log.d(TAG, "msg cache success");
                    doPlay();
                    break;
            }
        }
    };

    public interface OnAppVoicePlayListener {

        void onPlayStarted();

        void onPlayFinished();

        void onException(String error);

        void onInterrupt();
    }

    /**
     * nList must be non-empty, since get(0) is read unguarded. If the previous list is unfinished
     * (e.g. 3 entries, currPlay 1, and 1 < 3), its listener gets onInterrupt before the new list
     * starts.
     */
    public void playList(List<String> nList, OnAppVoicePlayListener nListener) {

        if (this.list != null && currPlay < this.list.size() && lastListener != null) {
            lastListener.onInterrupt();
        }

        Log.d(TAG, "playList");
        // Release must come before assigning url, because releasePlayer blanks url and
        // localCacheFile in its finally block.
        releasePlayer();
        this.list = nList;
        currPlay = 0;
        url = nList.get(0);
        listener = nListener;
        lastListener = nListener;

        playVoice();
    }


    public void play(String nUrl, boolean nIsSelfViewPort, View container, OnAppVoicePlayListener nListener) {

        Log.d(TAG, "play");
        if (this.list != null && currPlay < this.list.size() && lastListener != null) {
            lastListener.onInterrupt();
        }
        releasePlayer();
        this.list = Collections.singletonList(nUrl);
        currPlay = 0;
        this.url = nUrl;
        isSelfViewPort = nIsSelfViewPort;
        this.container = container;
        listener = nListener;
        lastListener = nListener;

        // Views are set up before playVoice so iconDrawable exists by the time onPrepared starts
        // the animation.
        initViews();

        playVoice();

    }

    /**
     * Creates a new MediaPlayer on every call, so callers must release the old one first; play and
     * playList both do.
     */
    public void playVoice() {

        AudioManager audioManager = (AudioManager) InitManager.getInstance().getCtx().getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        if (isSpeakerOpened) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        // A non-empty regular file at the cache path is reused; anything else triggers a download
        // before playing.
        if (getLocalCachedFile() != null) {
            Log.d(TAG, "local cache file exists, start play cache");
            doPlay();
        } else {
            Log.d(TAG, "local cache file not exists, start download");
            startDownloadFile();
        }

    }

    /**
     * FileUtil writes the file at the cache path for the current url; the handler then receives
     * MSG_CACHE_READY or MSG_CACHE_EXCEPTION.
     */
    private void startDownloadFile() {

        final String downloadUrl = url;
        final String downloadPath = getLocalFilePath();
        final MediaPlayer player = mediaPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloadSuccess = FileUtil.downloadFile(downloadPath, downloadUrl);

                handler.sendMessage(handler
                        .obtainMessage(downloadSuccess ? MSG_CACHE_READY : MSG_CACHE_EXCEPTION, player));
            }
        }).start();

    }

    /**
     * Sets the cached file as the source, registers callbacks and calls prepareAsync; playback and
     * the icon animation begin only in onPrepared.
     */
    private void doPlay() {
        try {
            // onPlayStarted fires once per list, for the first clip only; later clips and lists of
            // size 0 skip it.
            if (listener != null && list != null && list.size() > 0 && currPlay == 0) {
                listener.onPlayStarted();
            }
            mediaPlayer.setDataSource(getLocalFilePath());
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "onError " + what + " " + extra);
                    // Returning false lets MediaPlayer go on to call the completion listener, so
                    // an error advances to the next clip or finishes.
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    isPlaying = true;
                    mediaPlayer.start();
                    if (iconDrawable != null) {
                        iconDrawable.start();
                    }
                }

            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // For a list of 2: the first completion makes currPlay 1, and 1 < 2, so the
                    // second URL is downloaded; the second completion makes it 2 and ends the
                    // list.
                    currPlay++;
                    if (list != null && list.size() > 0 && currPlay < list.size()) {
                        url = list.get(currPlay);
                        localCacheFile = "";
                        // reset returns the player to the idle state, which setDataSource in the
                        // next doPlay requires.
                        mediaPlayer.reset();
                        startDownloadFile();

                    } else {
                        releasePlayer();

                        if (listener != null) {
                            listener.onPlayFinished();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while setting up (bad path, wrong player state) is logged and reported
            // through onException.
            Log.d(TAG, "play audio exception: " + e.toString());
            if (listener != null) {
                listener.onException(e.toString());
            }
        }

    }

    /**
     * A missing path, a directory or a zero-length file all count as not cached.
     */
    private File getLocalCachedFile() {

        String path = getLocalFilePath();
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0) {
            return file;
        }

        return null;
    }

    /**
     * container must hold a play_icon ImageView, and both voice_to_icon and voice_from_icon must
     * be animation drawables, or the cast fails.
     */
    private void initViews() {
        if (container == null) {
            return;
        }

        icon = (ImageView) container.findViewById(R.id.play_icon);
        if (isSelfViewPort) {
            icon.setImageResource(R.drawable.voice_to_icon);
        } else {
            icon.setImageResource(R.drawable.voice_from_icon);
        }
        iconDrawable = (AnimationDrawable) icon.getDrawable();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public String getUrl() {
        return url;
    }

    private String getLocalFilePath() {
        if (TextUtils.isEmpty(localCacheFile)) {
            // The path is the voice directory plus a name derived from url, and it is kept until
            // releasePlayer clears it.
            localCacheFile = InitManager.getInstance().getVoiceDir() + FileUtil.getNameByUrl(url);
            Log.d(TAG, "localCacheFile: " + localCacheFile);
        }
        return localCacheFile;
    }

    /**
     * 停止并释放播放器
     */
    public void releasePlayer() {

        Log.d(TAG, "releasePlayer...");

        // Stops, resets and releases the player, then puts the icon back on its static frame. An
        // IllegalStateException is swallowed. The finally block always drops the player, url and
        // cache path.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }

            // A separate catch keeps a view error from skipping the isPlaying reset.
            try {
                if (iconDrawable != null) {
                    iconDrawable.stop();
                }
                if (icon != null) {
                    if (isSelfViewPort) {
                        icon.setImageResource(R.drawable.ease_chatto_voice_playing_f3);
                    } else {
                        icon.setImageResource(R.drawable.ease_chatfrom_voice_playing_f3);
                    }
                }
            } catch (Exception e) {
            }
            isPlaying = false;
        } catch (IllegalStateException e) {
        } finally {
            mediaPlayer = null;
            url = "";
            localCacheFile = "";
        }
    }

    /**
     * Releases playback and drops the singleton; LiveRoomActivity calls this from onDestroy.
     */
    public void onDestory() {

        Log.d(TAG, "onDestory");

        releasePlayer();

        instance = null;
    }
}
