/*
 * Lists audio sources held as SourceBean entries, with one source_item row per entry showing only
 * its name. The constructor's list is read on every call rather than copied. getView recycles rows
 * by keeping a ViewHolder in each row's tag.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.SourceBean;

import java.util.List;

public class SourceListAdapter extends BaseAdapter {
    Context context;
    List<SourceBean> list;
    LayoutInflater inflater;

    public SourceListAdapter(Context context, List<SourceBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SourceBean getItem(int position) {
        // Returns the whole SourceBean, so a click handler can read its sourceId as well as the
        // name shown.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no value from the bean is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.source_item, parent, false);
            holder = new ViewHolder();
            holder.source_item_name = (TextView) convertView.findViewById(R.id.source_item_name);
            // Tagging the holder means later calls for a recycled row only rebind the text.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.source_item_name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView source_item_name;
    }

}
