/*
 * LinearLayout that shows a voice message as a play icon with a duration label. It widens its
 * container in proportion to the clip length and plays the clip through the shared AudioPlayer
 * instance while animating the icon. play registers a listener: on prepared it starts the
 * animation, on completion it stops it, and on error it shows the message. stopPlay stops the
 * animation and releases the player. Animation and text changes are posted to the view's queue so
 * they run on the UI thread.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.media.AudioPlayer;
import com.zalbera.devlibrary.util.SysUtil;

public class VoicePlayView extends LinearLayout {
    private AnimationDrawable drawable;
    private ImageView icon;
    private TextView duration;
    private FrameLayout container;
    /**
     * The number of seconds that maps to the full view width in fixViewWidthWithDuration.
     */
    private int maxVoiceDuration = 60;
    private Handler uiHandler;

    public VoicePlayView(Context context) {
        super(context);
        init();
    }

    public VoicePlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's XML layout params are dropped. It is given
        // full-width, 40 dp-high params before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_audio_play, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(getContext(), 40)));
        addView(view);
        container = view.findViewById(R.id.container);
        icon = view.findViewById(R.id.play_icon);
        duration = view.findViewById(R.id.play_duration);
        icon.setImageResource(R.drawable.voice_from_icon_white);
        // The cast requires voice_from_icon_white to be an AnimationDrawable, which stays still
        // until startAnim.
        drawable = (AnimationDrawable) icon.getDrawable();
        if (drawable.isRunning()) {
            drawable.stop();
        }
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void startAnim() {
        post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
    }

    private void stopAnim() {
        post(new Runnable() {
            @Override
            public void run() {
                drawable.stop();
                // Setting the resource again shows the first frame. The field is then re-read so
                // later start and stop calls act on the drawable now shown.
                icon.setImageResource(R.drawable.voice_from_icon_white);
                drawable = (AnimationDrawable) icon.getDrawable();
            }
        });
    }

    public void setDuration(int duration) {
        // The label is the seconds followed by two backtick characters.
        this.duration.setText(duration + "``");
        fixViewWidthWithDuration(duration);
    }

    private void fixViewWidthWithDuration(int duration) {
        // Zero or negative durations become 10 seconds, and values above 60 are capped at 60.
        if (duration <= 0)
            duration = 10;
        if (duration > maxVoiceDuration)
            duration = maxVoiceDuration;
        // The width is proportional to the view's current width: 30 seconds in a 600 px view gives
        // 300 px. getWidth is 0 before layout, so an early call gets the 100 dp minimum.
        int width = duration * getWidth() / maxVoiceDuration;
        if (width < SysUtil.dip2px(100))
            width = SysUtil.dip2px(100);
        // LayoutParams here is LinearLayout.LayoutParams, so the container's parent in the
        // inflated layout must supply that type, or the cast throws.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.width = width;
        container.setLayoutParams(params);
    }

    public void play(String file) {
        // The data source, listener and play call all go to the one shared AudioPlayer instance,
        // in that order.
        AudioPlayer.getInstance().setDataSource(getContext(), Uri.parse(file));
        AudioPlayer.getInstance().setOnAudioPlayListener(new AudioPlayer.OnAudioPlayListener(){
            @Override
            public void onPlay(long currentPosition) {

            }

            @Override
            public void onComplete() {
                // On completion the icon goes back to its still first frame.
                stopAnim();
            }

            @Override
            public void onPrepared(long duration) {
                // The animation starts when the player reports it is prepared, not when play is
                // called.
                startAnim();
            }

            @Override
            public void onError(String msg) {
                // The error text replaces the duration label.
                showError(msg);
            }

            @Override
            public void onReset() {

            }
        });
        AudioPlayer.getInstance().play();
    }

    public boolean isPlaying() {
        // Reads the shared player's state, not any state held by this view.
        return AudioPlayer.getInstance().isPlaying();
    }

    public void stopPlay() {
        // The animation stop is posted while the release runs at once, so the icon reset lands
        // after the player is released.
        stopAnim();
        AudioPlayer.getInstance().releasePlayer();
    }

    private void showError(String content) {
        post(new Runnable() {
            @Override
            public void run() {
                duration.setText(content);
            }
        });
    }

    private void onDestory() {

    }
}
