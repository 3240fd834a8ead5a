/*
 * Binds a list of news entries to a ListView, one row per entry showing its title. The list passed
 * in is held by reference, so later changes to it appear once the view is told to refresh.
 */
package com.tortemex.hxedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.model.HomeIndexEntity;

import java.util.List;

/**
 * 新闻列表: 每项一行, 显示标题
 */
public class AdapterXListview extends BaseAdapter {
    private final Context context;
    private final List<HomeIndexEntity.DataEntity.ListEntity> list;

    public AdapterXListview(Context context, List<HomeIndexEntity.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // A recycled row is reused as is. Only a new row inflates item_news, whose root must be a
        // TextView for the cast below to work.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getTitle());
        return convertView;
    }
}
