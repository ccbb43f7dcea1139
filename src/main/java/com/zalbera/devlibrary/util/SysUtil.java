/*
 * Converts between screen units using the display metrics of the context held by LibContext, and
 * opens the dialer for a number.
 */
package com.zalbera.devlibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalbera.devlibrary.LibContext;

public class SysUtil {

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        final float scale = LibContext.getInstance().getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dip(float pxValue) {
        final float scale = LibContext.getInstance().getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转px
     */

    public static int sp2px(float spValue) {
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        final float scale = LibContext.getInstance().getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 拨打电话
     */
    public static void contact(Context ctx, String phoneNum) {
        // ACTION_DIAL only fills the number into the dialer; when startActivity throws, a short
        // toast is shown instead.
        try {
            Uri uri = Uri.parse("tel:" + phoneNum);
            Intent dial = new Intent(Intent.ACTION_DIAL, uri);
            ctx.startActivity(dial);
        } catch (Exception e) {
            Toast.makeText(ctx, "没有找到电话应用", Toast.LENGTH_SHORT).show();
        }
    }


}
