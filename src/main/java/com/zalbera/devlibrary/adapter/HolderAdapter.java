/*
 * List adapter that applies the view-holder pattern on top of AbsAdapter. A new row view gets a
 * holder built once and stored as its tag, and a recycled row reuses that tag. Subclasses only
 * inflate the row, build the holder and bind the data.
 */
package com.zalbera.devlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HolderAdapter<T,H> extends AbsAdapter<T>{

    public HolderAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T itemData=listData.get(position);
        H holder;
        if(convertView==null){
            convertView=buildConvertView(layoutInflater, itemData, position);
            holder=buildHolder(convertView, itemData, position);
            convertView.setTag(holder);
        }else{
            // Assumes every recycled view came from buildConvertView here, with an H as its tag;
            // any other tag fails the cast.
            holder=(H) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so bindViewDatas must set every field or old
        // values from a previous row will show.
        bindViewDatas(holder, itemData, position);
        return convertView;
    }


    public abstract View buildConvertView(LayoutInflater layoutInflater,T itemData,int position);


    public abstract H buildHolder(View convertView,T itemData,int position);


    public abstract void bindViewDatas(H holder,T itemData,int position);

}
