/*
 * ListView adapter that shows the title of each QA as one row of the layout_item_searchpage_hot
 * layout. A null list counts as empty. Rows are recycled through convertView, with a ViewHolder
 * tag caching the TextView so findViewById runs only when a row is first inflated.
 */
package com.zalbera.baby.mvp.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.QA;

import java.util.List;

public class HotListAdapter2 extends BaseAdapter {

	private Context ctx;

	private LayoutInflater inflater;

	private List<QA> qas;

	public HotListAdapter2(Context ctx, List<QA> qas) {
		this.ctx = ctx;
		this.qas = qas;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return qas == null ? 0 : qas.size();
	}

	@Override
	public Object getItem(int position) {
		return qas == null ? null : qas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the row's root layout parameters are not taken
			// from the list.
			convertView = inflater.inflate(R.layout.layout_item_searchpage_hot, null);
			viewHolder = new ViewHolder();
			viewHolder.label = convertView.findViewById(R.id.comment_nick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads qas directly. This relies on getCount having returned more than 0, which happens
		// only when qas is non-null.
		viewHolder.label.setText(qas.get(position).title);
		return convertView;
	}

	class ViewHolder {
		TextView label;
	}
}
