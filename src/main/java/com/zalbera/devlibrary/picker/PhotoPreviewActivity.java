/*
 * Full-screen viewer for a list of photos, local paths or web addresses, paged by swiping and
 * opened at a given index. A "2/5" counter shows the place; a tap on a photo closes the viewer.
 * It only shows the photos and returns nothing.
 */
package com.zalbera.devlibrary.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {

    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<String> photos;
    private TextView counter;

    public static void start(Context context, ArrayList<String> photos, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView further down, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing or empty list closes the viewer before any view is built. This keeps the clamp
        // below from getting a bound of -1 and keeps showCounter from running.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested index into the list's range. With 5 photos, 9 gives min(4, 9) = 4
        // and -3 gives max(0, -3) = 0.
        int position = Math.max(0, Math.min(photos.size() - 1, getIntent().getIntExtra(EXTRA_POSITION, 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        // Keeps the counter in step with each page the user swipes to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        counterParams.topMargin = margin;
        root.addView(counter, counterParams);
        setContentView(root);

        // The false jumps to the page without a scroll animation. When the index is 0 the current
        // item does not change, so onPageSelected does not fire; the explicit showCounter call
        // below sets the text in every case.
        pager.setCurrentItem(position, false);
        showCounter(position);
    }

    /**
     * Converts the zero-based page index to the one-based count shown, so index 0 of 3 photos
     * reads "1/3".
     */
    private void showCounter(int position) {
        counter.setText((position + 1) + "/" + photos.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem hands back the ImageView itself as the page key, so a plain identity
            // comparison matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView with no reuse. destroyItem is the only place that
            // releases it.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide takes both a web address and a local path as a string.
            Glide.with(PhotoPreviewActivity.this).load(photos.get(position)).fitCenter().into(image);
            // The returned view is the key that the pager later passes to isViewFromObject and
            // destroyItem.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the view cancels its pending Glide load first, so a load that finishes late
            // does not land in an ImageView already taken off the pager.
            Glide.clear((View) object);
            container.removeView((View) object);
        }
    }
}
