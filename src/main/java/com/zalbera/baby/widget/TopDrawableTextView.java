/*
 * TextView that, during construction, sizes its top compound drawable to a square from index 0 of
 * the CustomView styleable, or 16 dp when there are no attributes.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalbera.baby.R;

public class TopDrawableTextView extends TextView {
    private static final int DEFAULT_SIZE = 16;
    float size;

    public TopDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TopDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopDrawableTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context ctx, AttributeSet set){
        if(set != null){
            TypedArray array = ctx.obtainStyledAttributes(set, R.styleable.CustomView);
            // The 16 dp fallback is also used when attributes exist but do not set index 0.
            size = array.getDimension(0, dip2px(ctx, DEFAULT_SIZE));
            // The TypedArray must not be read after it is recycled.
            array.recycle();
        }else{
            size = dip2px(ctx, DEFAULT_SIZE);
        }
        // Index 1 is the top drawable. When none is set, the resize is skipped.
        Drawable drawable = getCompoundDrawables()[1];
        if(drawable != null){
            drawable.setBounds(0, 0, (int)size, (int)size);
            // The left, right and bottom slots are set to null, which removes any drawables there.
            setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 16 dp at density 3.0 is 48.5, which gives
     * 48.
     */
    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
