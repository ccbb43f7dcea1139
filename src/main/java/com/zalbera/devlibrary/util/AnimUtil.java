/*
 * Ready-made view animations.
 */
package com.zalbera.devlibrary.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtil {

    /**
     * Endless clockwise spin about the view's centre, one turn per second, for loading icons.
     */
    public static Animation getLoadingAnimation() {
        RotateAnimation anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        return anim;
    }
}
