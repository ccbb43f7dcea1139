/*
 * Picture of an image message in the live room. The bitmap is cut to the shape of a mask drawable
 * (the chat bubble), so the picture takes the bubble's outline. loadAsPath decodes a cached file,
 * sampled down to about the displayed size; loadAsResource shows a drawable resource the same way,
 * as a fallback.
 */
package com.zalbera.baby.widget.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class MsgThumbImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    private Bitmap bitmap;
    private Drawable mask;

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the image file at path inside the mask. width and height are the picture's size as
     * sent; they only choose the sampling, the view keeps its own size. A file that cannot be
     * decoded leaves the view empty.
     */
    public void loadAsPath(String path, int width, int height, int maskId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(width, height);
        show(BitmapFactory.decodeFile(path, options), maskId);
    }

    public void loadAsResource(int resId, int maskId) {
        show(BitmapFactory.decodeResource(getResources(), resId), maskId);
    }

    private void show(Bitmap bitmap, int maskId) {
        this.bitmap = bitmap;
        this.mask = ContextCompat.getDrawable(getContext(), maskId);
        invalidate();
    }

    /**
     * The largest power of two that still keeps the picture at least as big as the view, e.g. a
     * 1600x1200 picture in a 300 px wide view is read at 1/4.
     */
    private int sampleSize(int width, int height) {
        int viewWidth = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
        int viewHeight = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getHeight();
        int sample = 1;
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= viewWidth && height / (sample * 2) >= viewHeight) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || mask == null) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The mask is drawn first in its own layer; SRC_IN then keeps the picture only where the
        // mask is opaque.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);
        paint.setXfermode(srcIn);
        centerCrop(bitmap.getWidth(), bitmap.getHeight(), w, h);
        canvas.drawBitmap(bitmap, src, dst, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    /**
     * Picks the middle part of the picture with the view's aspect ratio, so it fills the view
     * without being stretched.
     */
    private void centerCrop(int bw, int bh, int w, int h) {
        dst.set(0, 0, w, h);
        if ((long) bw * h > (long) bh * w) {
            int cropWidth = (int) ((long) bh * w / h);
            int left = (bw - cropWidth) / 2;
            src.set(left, 0, left + cropWidth, bh);
        } else {
            int cropHeight = (int) ((long) bw * h / w);
            int top = (bh - cropHeight) / 2;
            src.set(0, top, bw, top + cropHeight);
        }
    }
}
