/*
 * Lazily loads and caches, in static fields, the calendar's icon bitmaps, background drawables and
 * text colours, so that day decorators can share one instance of each. Every getter reads
 * resources through the application context from InitManager on its first call and returns the
 * stored value after that. The icon getters cast the loaded drawable to BitmapDrawable, which
 * throws if the resource is not a plain bitmap. They then scale the bitmap to a 10dp by 10dp
 * square with ImageUtil.resizeImage. The cache has no reset method, so values loaded once stay
 * until the process ends.
 */
package com.zalbera.baby.mvp.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.util.ImageUtil;
import com.zalbera.devlibrary.util.SysUtil;

public class CalendarCache {

    /**
     * Marks the ovulation day; CalendarDisplayActivity.displayPailuanDate is its only user here.
     */
    private static Bitmap pailuanBitmap;

    /**
     * -1 means not loaded yet, so a resource colour whose int value is -1 (opaque white) would be
     * read again on every call.
     */
    private static int yuejingColor = -1;
    private static int yiyunColor = -1;

    /**
     * One shared instance is returned to every caller, so a state change made through one user
     * affects all of them.
     */
    private static Drawable yiyunDrawable;

    private static Drawable yuejingDrawable;

    public static Bitmap getPailuanBitmap() {
        if (null == pailuanBitmap) {
            // The drawable is loaded at full size before scaling; pailuanBitmap keeps only the
            // 10dp result.
            Drawable drawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.test_calendar_drawable);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            pailuanBitmap = ImageUtil
                    .resizeImage(b, SysUtil.dip2px(10), SysUtil.dip2px(10));

        }
        return pailuanBitmap;
    }

    private static Bitmap hasRecordBitmap;

    public static Bitmap getHasRecordBitmap() {
        if (null == hasRecordBitmap) {
            Drawable drawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.icon_calendar_has_record);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            hasRecordBitmap = ImageUtil.resizeImage(b, SysUtil.dip2px(10), SysUtil.dip2px(10));
        }
        return hasRecordBitmap;
    }

    private static Bitmap menseStartBitmap;

    public static Bitmap getMenseStartBitmap() {
        if (null == menseStartBitmap) {
            Drawable drawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.icon_calendar_mense_start);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            menseStartBitmap = ImageUtil.resizeImage(b, SysUtil.dip2px(10), SysUtil.dip2px(10));
        }
        return menseStartBitmap;
    }

    private static Bitmap menseEndBitmap;

    public static Bitmap getMenseEndBitmap() {
        if (null == menseEndBitmap) {
            Drawable drawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.icon_calendar_mense_end);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            menseEndBitmap = ImageUtil.resizeImage(b, SysUtil.dip2px(10), SysUtil.dip2px(10));

        }
        return menseEndBitmap;
    }

    public static Drawable getYiyunDrawable() {
        if (null == yiyunDrawable) {
            yiyunDrawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.selector_calendar_pregnant_period);
        }
        return yiyunDrawable;
    }

    public static Drawable getYuejingDrawable() {
        if (null == yuejingDrawable) {
            yuejingDrawable = InitManager.getInstance().getCtx().getResources().getDrawable(R.drawable.selector_calendar_yuejing_period);

        }
        return yuejingDrawable;
    }

    public static int getYuejingColor() {
        // The -1 check stands in for the null checks that the object fields use.
        if (yuejingColor == -1) {
            yuejingColor = InitManager.getInstance().getCtx().getResources().getColor(R.color.colorPrimaryDark);
        }
        return yuejingColor;
    }

    public static int getYiyunColor() {
        if (yiyunColor == -1) {
            yiyunColor = InitManager.getInstance().getCtx().getResources().getColor(R.color.ask_type_qita_text);
        }
        return yiyunColor;
    }
}
