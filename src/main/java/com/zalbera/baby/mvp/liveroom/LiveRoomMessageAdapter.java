/*
 * Renders live-room chat messages in a RecyclerView, choosing one of seven row layouts from the
 * message type and whether the current user created the message. getItemViewType picks the type,
 * getLayoutId maps it to a layout, and convert fills the row: avatar, nickname and a timestamp
 * shared with the previous row, then text, a cached image thumbnail or a voice bubble. Voice
 * playback goes through the shared AppVoicePlayer singleton, whose current URL decides which
 * bubble animates and whether a tap stops or starts playback. A finished playback is reported to
 * the optional OnAudioPlayFinishedListener with the row position.
 */
package com.zalbera.baby.mvp.liveroom;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.util.ImageUtil;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.baby.widget.im.MsgThumbImageView;
import com.zalbera.devlibrary.adapter.AppRecycleViewHolder;
import com.zalbera.devlibrary.adapter.AppRecyclerAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.picker.PhotoPreviewActivity;
import com.zalbera.devlibrary.util.FileUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomMessageAdapter extends AppRecyclerAdapter<LiveMsg> {
    private final static String TAG = LiveRoomMessageAdapter.class.getSimpleName();

    /**
     * Row kinds: values 1 to 3 are messages from others and 4 to 6 messages from the current user,
     * each in text, image, voice order; 0 covers any other messageType.
     */
    private static final int VIEW_TYPE_TEXT_RECEIVE = 1;
    private static final int VIEW_TYPE_IMAGE_RECEIVE = 2;
    private static final int VIEW_TYPE_VOICE_RECEIVE = 3;
    private static final int VIEW_TYPE_TEXT_SEND = 4;
    private static final int VIEW_TYPE_IMAGE_SEND = 5;
    private static final int VIEW_TYPE_VOICE_SEND = 6;
    private static final int VIEW_TYPE_UNSUPPORTED = 0;

    /**
     * Durations above this many seconds get the widest voice bubble; it is also the upper end of
     * the curved range in calculateBubbleWidth.
     */
    private static final int MAX_AUDIO_TIME_SECOND = 60;
    /**
     * Receives the position of a voice row whose playback finished; may stay null.
     */
    private OnAudioPlayFinishedListener listener;

    public void setOnAudioPlayFinishedListener(OnAudioPlayFinishedListener listener){
        this.listener = listener;
    }


    public LiveRoomMessageAdapter(List<LiveMsg> dataList) {
        super(dataList);
    }

    @Override
    public void convert(AppRecycleViewHolder holder, LiveMsg item, int position) {
        bindViewAndSpiltDiff(holder, item, position);
    }

    /**
     * Unknown view types, including VIEW_TYPE_UNSUPPORTED, fall back to the unsupported-message
     * row, so every returned type has a layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_TEXT_RECEIVE:
                layoutId = R.layout.ease_row_received_message;
                break;
            case VIEW_TYPE_IMAGE_RECEIVE:
                layoutId = R.layout.ease_row_received_picture;

                break;
            case VIEW_TYPE_VOICE_RECEIVE:
                layoutId = R.layout.ease_row_received_voice;
                break;
            case VIEW_TYPE_TEXT_SEND:
                layoutId = R.layout.ease_row_sent_message;

                break;
            case VIEW_TYPE_IMAGE_SEND:
                layoutId = R.layout.ease_row_sent_picture;

                break;
            case VIEW_TYPE_VOICE_SEND:
                layoutId = R.layout.ease_row_sent_voice;

                break;
            default:
                layoutId = R.layout.ease_row_received_unsupported;
        }

        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        LiveMsg message = getItem(position);
        // Ownership is decided by comparing the logged-in user's id with creatorId turned into a
        // string; for example creatorId 42 matches userId "42".
        boolean isSentByMe = InitManager.getInstance().getUser().userId.equals(message.creatorId + "") ? true : false;

        if (isSentByMe) {
            if (message.messageType == 1) {
                return VIEW_TYPE_TEXT_SEND;
            } else if (message.messageType == 2) {
                return VIEW_TYPE_IMAGE_SEND;
            } else if (message.messageType == 3) {
                return VIEW_TYPE_VOICE_SEND;
            }
        } else {
            if (message.messageType == 1) {
                return VIEW_TYPE_TEXT_RECEIVE;
            } else if (message.messageType == 2) {
                return VIEW_TYPE_IMAGE_RECEIVE;
            } else if (message.messageType == 3) {
                return VIEW_TYPE_VOICE_RECEIVE;
            }
        }
        // Reached for messageType values other than 1, 2 and 3 on either side.
        return VIEW_TYPE_UNSUPPORTED;
    }

    private void bindViewAndSpiltDiff(AppRecycleViewHolder holder, final LiveMsg message, final int position) {
        // The avatar and timestamp views are used without a null check, while the nickname view
        // may be absent from a layout.
        ImageView userHead = (ImageView) holder.getView(R.id.iv_userhead);
        TextView timeStamp = (TextView) holder.getView(R.id.timestamp);
        TextView userIdTextView = (TextView) holder.getView(R.id.tv_userid);

        // A fixed nickname switches the avatar to the launcher icon instead of loading
        // message.avatar.
        if(message.nickname.equals("客服")) {
            userHead.setImageResource(R.mipmap.ic_launcher);
        }else{
            ImageLoader.getInstance().loadImageView(userHead.getContext(), message.avatar, userHead);
        }
        if (userIdTextView != null) {
            userIdTextView.setText(message.nickname);
        }

        // The first row always shows its time; a later row hides it when TimeUtil considers it
        // close enough to the previous message's time, so a run of messages shares one stamp. Both
        // branches set visibility explicitly because recycled rows keep their old state.
        if (position == 0) {
            timeStamp.setText(TimeUtil.getDisplayTimeMillis(message.createTime));
            timeStamp.setVisibility(View.VISIBLE);
        } else {
            LiveMsg preMessage = getItem(position - 1);
            if (preMessage != null && TimeUtil.isCloseEnough(message.createTime, preMessage.createTime)) {
                timeStamp.setVisibility(View.GONE);
            } else {
                timeStamp.setText(TimeUtil.getDisplayTimeMillis(message.createTime));
                timeStamp.setVisibility(View.VISIBLE);
            }
        }
        // Dispatches on the same messageType values as getItemViewType, so the content views
        // looked up match the inflated layout.
        if (message.messageType == 1) {
            convertTextLayout(holder, message, position);
        } else if (message.messageType == 2) {
            convertImageLayout(holder, message, position);
        } else if (message.messageType == 3) {
            convertVoiceLaypout(holder, message, position);
        } else {
            convertUnSupportedLaypout(holder, message, position);
        }
    }

    private void convertTextLayout(AppRecycleViewHolder holder, final LiveMsg message, final int position) {
        TextView content = (TextView) holder.getView(R.id.tv_chatcontent);
        content.setText(message.getMessageContent().text);

        View sendBubbleView = holder.getView(R.id.bubble);

        // Clears the bubble's click handler so taps on a text row do nothing, whatever listener
        // the reused view held.
        sendBubbleView.setOnClickListener(null);
    }


    private void convertImageLayout(AppRecycleViewHolder holder, final LiveMsg message, final int pos) {
        MsgThumbImageView imageView = (MsgThumbImageView) holder.getView(R.id.image);
        // Sizes the view from the width and height carried in the message before the bitmap
        // arrives, so the row keeps its size while loading.
        setImageSize(message.getMessageContent().width, message.getMessageContent().height, imageView);
        // The message tag lets the async callbacks below detect that this view has since been
        // rebound to another message and drop their stale result.
        imageView.setTag(R.id.image, message);
        // Glide fetches the URL as bytes for a 250 by 250 target; the bytes are written to the
        // cache and then shown from that file.
        Glide.with(imageView.getContext()).load(message.getMessageContent().url).asBitmap().toBytes().into(new SimpleTarget<byte[]>(250, 250) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (imageView.getTag(R.id.image) != message) {
                    return;
                }
                imageView.loadAsResource(R.drawable.icon_default_logo, R.drawable.ease_chat_mask_bg);
            }

            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation glideAnimation) {
                if (imageView.getTag(R.id.image) != message) {
                    return;
                }
                // The cache file name is the last path segment of the URL, so two URLs ending in
                // the same name share one cache file.
                String cachedImagePath = InitManager.getInstance().getCacheImagePath(getFileNameFromUrl(message.getMessageContent().url));
                try {
                    FileUtil.savaFileToSD(cachedImagePath, bytes);
                    imageView.loadAsPath(cachedImagePath, message.getMessageContent().width, message.getMessageContent().height, R.drawable.ease_chat_mask_bg);
                } catch (Exception e) {
                    // A failed write or display shows the default logo, the same as a failed
                    // download.
                    imageView.loadAsResource(R.drawable.icon_default_logo, R.drawable.ease_chat_mask_bg);
                }
            }
        });


        View sendBubbleView = holder.getView(R.id.bubble);
        // Tapping opens the photo preview with just this image's URL at index 0.
        sendBubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add(message.getMessageContent().url);
                PhotoPreviewActivity.start(imageView.getContext(), list, 0);
            }
        });
    }

    private void convertVoiceLaypout(AppRecycleViewHolder holder, final LiveMsg message, final int pos) {
        final ImageView voiceIconView = (ImageView) holder.getView(R.id.play_icon);
        TextView voiceLengthView = (TextView) holder.getView(R.id.tv_length);
        RelativeLayout bubbleLayout = (RelativeLayout) holder.getView(R.id.bubble);

        int length = message.getMessageContent().duration;
        // Bubble width grows with duration; see calculateBubbleWidth.
        setAudioBubbleWidth(bubbleLayout, length);
        // The label reads like 12" for twelve seconds and is made invisible, keeping its space,
        // when duration is zero or negative.
        if (length > 0) {
            voiceLengthView.setText(length + "\"");
            voiceLengthView.setVisibility(View.VISIBLE);
        } else {
            voiceLengthView.setVisibility(View.INVISIBLE);
        }

        //设置动画效果
        if (AppVoicePlayer.getInstance().isPlaying() && AppVoicePlayer.getInstance().getUrl().equals(message.getMessageContent().url)) {
            // The from or to drawable is chosen by whether the current user created the message;
            // the cast below requires both resources to be AnimationDrawables.
            if (!InitManager.getInstance().getUserId().equals(message.creatorId + "")) {
                voiceIconView.setImageResource(R.drawable.voice_from_icon);
            } else {
                voiceIconView.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        } else {
            //接收的消息
            if (!InitManager.getInstance().getUserId().equals(message.creatorId + "")) {
                voiceIconView.setImageResource(R.drawable.ease_chatfrom_voice_playing_f3);
            } else {
                //发送的消息
                voiceIconView.setImageResource(R.drawable.ease_chatto_voice_playing_f3);
            }
        }

        View bubbleView = holder.getView(R.id.bubble);
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String currentPlayUrl = AppVoicePlayer.getInstance().getUrl();

                Log.d(RoomLectureFragment.class.getSimpleName(), "isPlaying3? " + AppVoicePlayer.getInstance().isPlaying()
                        + "\n\t currentPlayUrl: " + currentPlayUrl
                        + "\n\t msgUrl " + message.getMessageContent().url);

                // A tap on the bubble whose URL is playing stops playback by releasing the player;
                // any other tap starts this URL, passing AppVoicePlayer whether the message is the
                // user's own and the tapped view.
                if (AppVoicePlayer.getInstance().isPlaying() && currentPlayUrl.equals(message.getMessageContent().url)) {
                    //same child click
                    Log.d(RoomLectureFragment.class.getSimpleName(), "same child click");
                    AppVoicePlayer.getInstance().releasePlayer();
                } else {
                    //new click
                    AppVoicePlayer.getInstance().play(message.getMessageContent().url, InitManager.getInstance().getUserId().equals(message.creatorId + ""), v, new AppVoicePlayer.OnAppVoicePlayListener() {
                        @Override
                        public void onInterrupt() {
                        }

                        @Override
                        public void onPlayStarted() {

                        }

                        // Reports pos as captured when this row was bound.
                        @Override
                        public void onPlayFinished() {
                            if (listener != null){
                                listener.onAudioPlayFinished(pos);
                            }
                        }

                        @Override
                        public void onException(String object) {
                            // Playback errors only show a short toast.
                            Toast.makeText(v.getContext(), "音频播放出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a hint for message types this version cannot display.
     */
    private void convertUnSupportedLaypout(AppRecycleViewHolder holder, final LiveMsg item, final int position) {
        TextView content = (TextView) holder.getView(R.id.tv_chatcontent);
        content.setText("当前版本不支持此消息类型，请升级新版后查看");

        View sendBubbleView = holder.getView(R.id.bubble);

        sendBubbleView.setOnClickListener(null);

    }


    /**
     * Voice bubble width bounds are 60% and 18.75% of screen width; on a 1080-pixel screen that is
     * 648 and 202 pixels.
     */
    public static int getAudioMaxEdge() {
        int screenWidth = InitManager.getInstance().getScreenWidth();
        return (int) (0.6 * screenWidth);
    }

    public static int getAudioMinEdge() {
        int screenWidth = InitManager.getInstance().getScreenWidth();
        return (int) (0.1875 * screenWidth);
    }

    /**
     * Only the width is changed; the bubble's height comes from its layout.
     */
    public static void setAudioBubbleWidth(View viewContent, int duration) {
        int currentBubbleWidth = calculateBubbleWidth(duration, MAX_AUDIO_TIME_SECOND);
        Log.d(TAG, "currentBubbleWidth: " + currentBubbleWidth);

        ViewGroup.LayoutParams layoutParams = viewContent.getLayoutParams();
        layoutParams.width = currentBubbleWidth;
        viewContent.setLayoutParams(layoutParams);
    }

    /**
     * 根据音频时间计算出气泡长度
     *
     * @param duration 音频时间，单位为秒
     * @return
     */
    public static int calculateBubbleWidth(long duration, int maxSecond) {
        int maxEdge = getAudioMaxEdge();
        int minEdge = getAudioMinEdge();

        int currentBubbleWidth;
        if (duration <= 0) {
            currentBubbleWidth = minEdge;
        } else if (0 < duration && duration <= maxSecond) {
            // Width follows an arctangent curve: min plus (max minus min) times
            // 2/π·atan(duration/10). With edges 648 and 202, 10 seconds gives 202 + 446 × 0.5 =
            // 425 and 60 seconds about 601; past 60 seconds the else branch jumps to the full 648.
            currentBubbleWidth = (int) (((double) (maxEdge - minEdge)) * (1.0 * 2.0 / Math.PI) * Math.atan(((double) duration) / 10.0D) + (double) minEdge);
        } else {
            currentBubbleWidth = maxEdge;
        }

        // Guards against rounding so the result stays within the two edges.
        if (currentBubbleWidth < minEdge) {
            currentBubbleWidth = minEdge;
        } else if (currentBubbleWidth > maxEdge) {
            currentBubbleWidth = maxEdge;
        }
        return currentBubbleWidth;
    }


    /**
     * ImageUtil derives the display size from the source dimensions and the image edge bounds
     * below; the result sets both width and height of the view.
     */
    private void setImageSize(int srcWidth, int srcHeight, ImageView contentView) {
        ImageUtil.ImageSize thumbnailDisplaySize = ImageUtil.getThumbnailDisplaySize(srcWidth, srcHeight, getImageMaxEdge(),
                getImageMinEdge());
        setLayoutParams(thumbnailDisplaySize.width, thumbnailDisplaySize.height, contentView);
    }

    private void setImageSize(String path) {

    }

    /**
     * Image thumbnail bounds are 51.5625% and 23.75% of screen width, for example 556 and 256
     * pixels on a 1080-pixel screen.
     */
    public static int getImageMaxEdge() {
        int screenWidth = InitManager.getInstance().getScreenWidth();
        return (int) (0.515625 * screenWidth);
    }

    public static int getImageMinEdge() {
        int screenWidth = InitManager.getInstance().getScreenWidth();
        return (int) (0.2375 * screenWidth);
    }

    /**
     * Applies the same width and height to every view given.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Takes the text after the last slash, so a/b/c.jpg gives c.jpg; a URL with no slash is
     * returned whole.
     */
    private String getFileNameFromUrl(String url) {
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }


    /**
     * Set through setOnAudioPlayFinishedListener; pos is the adapter position of the finished
     * voice row.
     */
    public interface OnAudioPlayFinishedListener{
        public void onAudioPlayFinished(int pos);
    }
}
