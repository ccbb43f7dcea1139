/*
 * CheckBox that sets its left compound drawable to a square during construction. The side comes
 * from index 0 of the CustomView styleable, or is 16 dp when there are no attributes.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zalbera.baby.R;

public class LeftCheckBox extends CheckBox {
    private static final int DEFAULT_SIZE = 16;
    float size;

    public LeftCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LeftCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeftCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context ctx, AttributeSet set){
        if(set != null){
            TypedArray array = ctx.obtainStyledAttributes(set, R.styleable.CustomView);
            // Reads index 0 of CustomView. Here the fallback is 16 dp, the same as
            // used when there are no attributes.
            size = array.getDimension(0, dip2px(ctx, DEFAULT_SIZE));
            // The TypedArray is recycled after one read and must not be used after this point.
            array.recycle();
        }else{
            size = dip2px(ctx, DEFAULT_SIZE);
        }
        // Index 0 of getCompoundDrawables is the left drawable. When none is set, the view is left
        // as inflated.
        Drawable drawable = getCompoundDrawables()[0];
        if(drawable != null){
            drawable.setBounds(0, 0, (int)size, (int)size);
            // Passing null for the other slots clears any top, right or bottom drawable.
            setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 16 dp at density 1.5 is 24.5,
     * which gives 24.
     */
    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
