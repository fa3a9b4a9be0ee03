/*
 * Generic list adapter: each row view comes from ViewHolder, which inflates layoutId once per
 * recycled view, and subclasses fill it in convert with the item at that position.
 */
package com.solvilio.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Takes the given list as the adapter's data (callers often hand over a new list) and redraws.
     */
    public void NotifyDataChanged(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be a recycled row, so convert must set every field it uses, or values
        // from another item stay visible.
        ViewHolder vh = ViewHolder.get(context, convertView, parent, layoutId);
        convert(vh, getItem(position), position);
        return vh.getConvertView();
    }

    public abstract void convert(ViewHolder vh, T item, int position);
}
