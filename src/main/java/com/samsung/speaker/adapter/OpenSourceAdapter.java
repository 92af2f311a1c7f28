/*
 * Feeds a list of OpenSourceBean entries into an AdapterView, showing each entry's name, author
 * and license in an open_source_item row. getCount, getItem and getView read the list passed to
 * the constructor directly. Changes to that list show up only after the owner calls
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.OpenSourceBean;

import java.util.List;

public class OpenSourceAdapter extends BaseAdapter {
    Context context;
    List<OpenSourceBean> list;
    LayoutInflater inflater;

    public OpenSourceAdapter(Context context, List<OpenSourceBean> list) {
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
    public OpenSourceBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row its layout params
            // from the list without adding it, which the AdapterView does itself.
            convertView = inflater.inflate(R.layout.open_source_item, parent, false);
            holder = new ViewHolder();
            holder.open_source_name = (TextView) convertView.findViewById(R.id.open_source_name);
            holder.open_source_author = (TextView) convertView.findViewById(R.id.open_source_author);
            holder.open_source_license = (TextView) convertView.findViewById(R.id.open_source_license);
            // Storing the holder in the tag lets a recycled row skip the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenSourceBean bean = list.get(position);
        holder.open_source_name.setText(bean.getName());
        holder.open_source_author.setText(bean.getAuthor());
        holder.open_source_license.setText(bean.getLicense());
        return convertView;
    }

    class ViewHolder {
        TextView open_source_name;
        TextView open_source_author;
        TextView open_source_license;
    }

}
