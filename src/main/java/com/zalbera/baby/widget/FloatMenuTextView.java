/*
 * TextView that resizes its top compound drawable to a square. The side comes from index 0 of the
 * float_menu styleable, or is 40 dp when there are no attributes. The bounds are set only during
 * construction.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalbera.baby.R;

public class FloatMenuTextView extends TextView {
    private static final int DEFAULT_SIZE = 40;
    float size;

    public FloatMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FloatMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatMenuTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context ctx, AttributeSet set){
        if(set != null){
            TypedArray array = ctx.obtainStyledAttributes(set, R.styleable.float_menu);
            // Reads index 0 of float_menu. The 40 fallback here is converted from dp, as in the
            // no-attribute branch.
            size = array.getDimension(0, dip2px(ctx, DEFAULT_SIZE));
            // The TypedArray is recycled after its single read and must not be used after this
            // point.
            array.recycle();
        }else{
            size = dip2px(ctx, DEFAULT_SIZE);
        }
        // Index 1 of getCompoundDrawables is the top drawable. When none is set, the resize is
        // skipped.
        Drawable drawable = getCompoundDrawables()[1];
        if(drawable != null){
            drawable.setBounds(0, 0, (int)size, (int)size);
            // Passing null for the other three slots clears any left, right or bottom drawable.
            setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Converts dp to px with the screen density and adds 0.5 before truncating, so positive values
     * round to nearest: 40 dp at density 2.75 is 110.5, which gives 110.
     */
    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
