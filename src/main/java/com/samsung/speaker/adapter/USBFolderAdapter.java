/*
 * Shows USB folders as usb_folder_item rows, each with the folder name and its file count. Rows
 * are recycled through a ViewHolder kept in the view tag. The list given to the constructor is
 * read on every call rather than copied.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.FolderBean;

import java.util.List;

public class USBFolderAdapter extends BaseAdapter {
    Context context;
    List<FolderBean> list;
    LayoutInflater inflater;

    public USBFolderAdapter(Context context, List<FolderBean> list) {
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
    public FolderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if folders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.usb_folder_item, parent, false);
            holder = new ViewHolder();
            holder.usb_folder_item_name = (TextView) convertView.findViewById(R.id.usb_folder_item_name);
            holder.usb_folder_item_number = (TextView) convertView.findViewById(R.id.usb_folder_item_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FolderBean folder = list.get(position);
        holder.usb_folder_item_name.setText(folder.getFolderName());
        // The count is an int, so it goes through String.valueOf; passing the int straight to
        // setText would treat it as a string resource id, which would not resolve.
        holder.usb_folder_item_number.setText(String.valueOf(folder.getFileNumber()));
        return convertView;
    }

    class ViewHolder {
        TextView usb_folder_item_name;
        TextView usb_folder_item_number;
    }

}
