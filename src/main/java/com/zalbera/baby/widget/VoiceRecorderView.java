/*
 * Press-to-speak recorder shown over a screen while a voice message is being recorded. The screen
 * hands every touch on its "hold to talk" button to onPressToSpeakBtnTouch: pressing starts an AMR
 * recording with MediaRecorder into the folder given to setVoicePath, sliding above the button
 * arms cancelling, and releasing either drops the file or reports it with its length in seconds
 * through VoiceRecorderCallback. Recordings shorter than one second are dropped with a hint.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalbera.baby.R;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class VoiceRecorderView extends FrameLayout {
    private static final String TAG = "VoiceRecorderView";

    public interface VoiceRecorderCallback {
        /**
         * @param voiceTimeLength the length in whole seconds, at least 1
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hint;
    private String voiceDir;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public VoiceRecorderView(Context context) {
        super(context);
        init();
    }

    public VoiceRecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceRecorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_layout_voice_recorder, this);
        hint = findViewById(R.id.voice_recorder_hint);
        // Shown only while recording.
        setVisibility(GONE);
    }

    /**
     * The folder the recordings are written to; it is created when the first recording starts.
     */
    public void setVoicePath(String voiceDir) {
        this.voiceDir = voiceDir;
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, VoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger above the button's top edge means "release to cancel".
                if (event.getY() < 0) {
                    hint.setText("松开手指，取消发送");
                    hint.setSelected(true);
                } else {
                    hint.setText("手指上滑，取消发送");
                    hint.setSelected(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    finishRecording(callback);
                }
                return true;
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // A press while a recording is still open (a missed ACTION_UP) starts over.
        discardRecording();
        if (voiceDir == null) {
            Log.e(TAG, "startRecording: no voice path set");
            return;
        }
        File dir = new File(voiceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Usually the microphone permission is missing or the microphone is busy.
            Log.e(TAG, "startRecording: " + e);
            releaseRecorder();
            deleteVoiceFile();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        hint.setText("手指上滑，取消发送");
        hint.setSelected(false);
        setVisibility(VISIBLE);
    }

    private void finishRecording(VoiceRecorderCallback callback) {
        setVisibility(GONE);
        if (recorder == null) {
            return;
        }
        boolean stopped = stopRecorder();
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (!stopped || seconds < 1) {
            // stop() fails when almost nothing was recorded, which is the same too-short case.
            deleteVoiceFile();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = voiceFile.getAbsolutePath();
        voiceFile = null;
        if (callback != null) {
            callback.onVoiceRecordComplete(path, seconds);
        }
    }

    private void discardRecording() {
        setVisibility(GONE);
        if (recorder != null) {
            stopRecorder();
            deleteVoiceFile();
        }
    }

    /**
     * Stops and releases the recorder; false when stop() failed.
     */
    private boolean stopRecorder() {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteVoiceFile() {
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen mid-recording drops the recording and frees the microphone.
        discardRecording();
        super.onDetachedFromWindow();
    }
}
