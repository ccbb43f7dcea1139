/*
 * Read-only photo grid adapter, using the same cell layout and sizing as the add-photo grid. It
 * inflates grid_item_add_photo, sizes the frame and image once per holder from the screen width,
 * and on each bind loads either the remote url or the local path. The delete icon is always
 * hidden, so cells cannot be removed. No photo is treated as an add button.
 */
package com.zalbera.baby.mvp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.Photo;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.SysUtil;

import java.util.List;

public class PhotoGridAdapter extends HolderAdapter<Photo, PhotoGridAdapter.PhotoHolder> {

    private int mCellSize;
    private int mImageSize;
    private StateListDrawable mDrawable;

    public PhotoGridAdapter(Context context, List<Photo> datas) {
        super(context, datas);
        int mScreenWidth = InitManager.getInstance().getScreenWidth();
        // Same sizing as the add-photo grid: five cells across the width left after dip2px(55).
        // For example, if dip2px(55) returns 165 and dip2px(8) returns 24, a 1080-pixel screen
        // gives 183-pixel cells and 159-pixel images.
        mCellSize = (mScreenWidth - SysUtil.dip2px(55)) / 5;
        mImageSize = mCellSize - SysUtil.dip2px(8);

        // The cast needs selector_btn_add_photo to be a state-list drawable.
        mDrawable = (StateListDrawable) context.getResources().getDrawable(R.drawable.selector_btn_add_photo);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
    }

    /**
     * 构建item的converView，
     *
     * @param inflater 用于加载item布局
     * @param photo    item数据源
     * @param position item数据所在的下标
     */
    @Override
    public View buildConvertView(LayoutInflater inflater, Photo photo, int position) {
        return inflate(R.layout.grid_item_add_photo);
    }

    /**
     * 构建item的holder，
     *
     * @param converView item的布局视图
     * @param photo      item数据源
     * @param position   item数据所在的下标
     */
    @Override
    public PhotoHolder buildHolder(View converView, Photo photo, int position) {
        PhotoHolder holder = new PhotoHolder();
        holder.mFrame = (FrameLayout) converView.findViewById(R.id.attach_grid_frame);
        holder.mImage = (ImageView) converView.findViewById(R.id.attach_grid_image);
        holder.mDelete = (ImageView) converView.findViewById(R.id.attach_grid_delete);
        // Layout params are set once per new cell and kept when the cell is recycled.
        resizeViews(holder.mFrame, holder.mImage);
        return holder;
    }

    /**
     * 数据绑定
     *
     * @param holder   与item数据对应的holder
     * @param photo    item的数据源
     * @param position item数据所在的下标
     */
    @Override
    public void bindViewDatas(PhotoHolder holder, Photo photo, int position) {
        // The icon is hidden on every bind, because the shared layout contains it.
        holder.mDelete.setVisibility(View.GONE);
        // A non-empty url is loaded first, and the local path is used only when the url is null or
        // empty. Here a url of "add" is loaded like any other url.
        if (!TextUtils.isEmpty(photo.url)) { // remote photos
            ImageLoader.getInstance().loadImageView(context, photo.url, holder.mImage);
        } else { // local photos
            ImageLoader.getInstance().loadImageView(context, photo.path, holder.mImage);
        }

    }

    class PhotoHolder {
        FrameLayout mFrame;
        ImageView mImage;
        ImageView mDelete;
    }

    public interface OnPhotoDeleteListener {
        public void onPhotoDelete(int position);
    }

    /**
     * Needs the frame inside a LinearLayout and the image inside a FrameLayout, or the casts
     * throw. The image sits at the bottom of a cell that is dip2px(8) larger.
     */
    private void resizeViews(FrameLayout frame, ImageView image) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.width = mCellSize;
        params.height = mCellSize;
        frame.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) image.getLayoutParams();
        params2.width = mImageSize;
        params2.height = mImageSize;
        params2.gravity = Gravity.BOTTOM;
        image.setLayoutParams(params2);
    }

}
