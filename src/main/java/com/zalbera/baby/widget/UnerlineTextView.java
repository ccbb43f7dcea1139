package com.zalbera.baby.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UnerlineTextView extends AppCompatTextView {
    public UnerlineTextView(Context context) {
        super(context);
        init(context);
    }

    public UnerlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx){
        // Underline is added to the existing paint flags. Any flags set before this line, such as
        // anti-aliasing, are kept.
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public UnerlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
