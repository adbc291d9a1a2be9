/*
 * Adapts a list of menu entries to rows built in code, each a padded TextView with the entry's
 * drawable to the left of its name.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevio.dgc.entity.ItemEntity;

import java.util.List;

/**
 * 菜单项：图标和名字。
 */
public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<ItemEntity> items;

    public ItemAdapter(Context context, List<ItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to TextView, so every row here must be one; each attribute is
        // set on every call so a recycled row shows no stale entry.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(30, 24, 30, 24);
        view.setCompoundDrawablePadding(20);
        view.setText(items.get(position).getItemName());
        view.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getDrawableId(), 0, 0, 0);
        return view;
    }
}
