/*
 * Adapts a list of order detail entries to rows inflated from a layout resource, filling the name
 * and value text views for each position.
 */
package com.eltevio.dgc.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevio.dgc.entity.api.PointsPayApi;

import selnotia.movieshequ.R;

import java.util.List;

/**
 * 订单明细：每行一个名称和它的值。
 */
public class PointsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PointsPayApi.Detail> list;

    public PointsListAdapter(Context context, List<PointsPayApi.Detail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and asks for no items.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without attaching it; recycled rows skip inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_points_item, parent, false);
        }
        PointsPayApi.Detail detail = list.get(position);
        ((TextView) convertView.findViewById(R.id.points_item_name)).setText(detail.getName());
        ((TextView) convertView.findViewById(R.id.points_item_value)).setText(detail.getValue());
        return convertView;
    }
}
