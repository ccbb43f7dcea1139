/*
 * Grid adapter for picking photos to attach, built on HolderAdapter's three steps: inflate a cell,
 * build a holder and size it once, then bind a Photo to it on every display. Cell and image sizes
 * are computed once in the constructor from the screen width, so five square cells fit across a
 * row. A Photo whose url is "add" is drawn as the add button. Any other photo shows a delete icon,
 * and a tap on it reports the cell's position to the registered OnPhotoDeleteListener.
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

import com.bumptech.glide.Glide;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.Photo;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.SysUtil;

import java.util.List;

public class AddPhotoGridAdapter extends HolderAdapter<Photo, AddPhotoGridAdapter.PhotoHolder> {

    private static final String TAG = "AddPhotoGridAdapter";
    private int mCellSize;
    private int mImageSize;
    private StateListDrawable mDrawable;
    private OnPhotoDeleteListener mRemoveListener;

    public AddPhotoGridAdapter(Context context, List<Photo> datas) {
        super(context, datas);
        int mScreenWidth = InitManager.getInstance().getScreenWidth();
        // Five cells share the screen width left after dip2px(55) is taken off. For example, if
        // dip2px(55) returns 165 and dip2px(8) returns 24, a 1080-pixel screen gives cells of
        // (1080-165)/5 = 183 and images of 183-24 = 159.
        mCellSize = (mScreenWidth - SysUtil.dip2px(55)) / 5;
        mImageSize = mCellSize - SysUtil.dip2px(8);

        // The cast needs the selector_btn_add_photo resource to be a state-list drawable; any
        // other drawable type throws ClassCastException here.
        mDrawable = (StateListDrawable) context.getResources().getDrawable(R.drawable.selector_btn_add_photo);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
    }

    /**
     * Pass null to stop delete taps from being reported; the click handler checks for it.
     */
    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener) {
        this.mRemoveListener = listener;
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
        // Sizing is done once, when the holder is built, because a recycled cell keeps its layout
        // params.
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
    public void bindViewDatas(PhotoHolder holder, final Photo photo, final int position) {

        // The url takes priority over the local path. The literal url "add" marks the add-button
        // cell, which has no delete icon.
        if (!TextUtils.isEmpty(photo.url)) { // remote photos
            if (photo.url.equals("add")) {
                Glide.with(context).load(R.drawable.selector_btn_add_photo).error(R.drawable.selector_btn_add_photo).into(holder.mImage);
                holder.mDelete.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadImageView(context, photo.url, holder.mImage);
                holder.mDelete.setVisibility(View.VISIBLE);
            }
        } else { // local photos
            // With an empty or null url, the local file path is loaded instead.
            ImageLoader.getInstance().loadImageView(context, photo.path, holder.mImage);
            holder.mDelete.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled cell reports the position it holds
        // now, not the one it was first built for.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRemoveListener != null) {
                    mRemoveListener.onPhotoDelete(position);
                }
            }
        });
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
     * The casts require the frame's parent to be a LinearLayout and the image's parent to be a
     * FrameLayout, as in grid_item_add_photo. The image is pinned to the bottom, leaving the spare
     * mImageSize-to-mCellSize margin above it.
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
