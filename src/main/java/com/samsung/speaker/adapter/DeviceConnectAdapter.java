/*
 * Shows devices in a list, with each row's name and one of three connection labels taken from the
 * device's ConnectStatus. When the list is marked as paired, each row also has a "more" button
 * that opens a popup with connect or disconnect and unpair. A tap in the popup closes it and posts
 * a ToConnect event on EventBus, so the screen holding the Bluetooth logic acts on it and this
 * adapter never calls Bluetooth itself. Only one popup is open at a time.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备列表：名称、连接状态；已配对列表每行有菜单（连接/断开、解除配对）
 */
public class DeviceConnectAdapter extends BaseAdapter {
    Context context;
    List<BaseDevice> list;
    LayoutInflater inflater;
    /**
     * Decides whether rows show the "more" button. setPaired does not call notifyDataSetChanged,
     * so visible rows change only on the next redraw.
     */
    boolean isPaired;
    /**
     * The popup currently shown, or null. It is kept so the next menu or dismissPopupMenu can
     * close it.
     */
    PopupWindow popupWindow;

    public DeviceConnectAdapter(Context context, List<BaseDevice> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPaired(boolean paired) {
        this.isPaired = paired;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BaseDevice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_item, parent, false);
            // 列表高度按 屏幕高度/10 * 条数 计算
            convertView.getLayoutParams().height = MyApp.height / 10;
            holder = new ViewHolder();
            holder.device_item_name = (TextView) convertView.findViewById(R.id.device_item_name);
            holder.device_item_connected = (TextView) convertView.findViewById(R.id.device_item_connected);
            holder.device_item_connecting = (TextView) convertView.findViewById(R.id.device_item_connecting);
            holder.device_item_not_connected = (TextView) convertView.findViewById(R.id.device_item_not_connected);
            holder.device_item_more = (ImageView) convertView.findViewById(R.id.device_item_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BaseDevice device = list.get(position);
        BaseDevice.ConnectStatus status = device.getStatus();

        holder.device_item_name.setText(device.getName());
        // Exactly one of the three labels is visible for any status, since each is shown only for
        // its own value.
        holder.device_item_connected.setVisibility(status == BaseDevice.ConnectStatus.CONNECTED ? View.VISIBLE : View.GONE);
        holder.device_item_connecting.setVisibility(status == BaseDevice.ConnectStatus.CONNECTING ? View.VISIBLE : View.GONE);
        holder.device_item_not_connected.setVisibility(status == BaseDevice.ConnectStatus.NOT_CONNECTED ? View.VISIBLE : View.GONE);
        if (isPaired) {
            holder.device_item_more.setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so a recycled row opens the menu for its
            // current device, not the one it showed before.
            holder.device_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v, device);
                }
            });
        } else {
            holder.device_item_more.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void showPopupMenu(View anchor, final BaseDevice device) {
        // Closing any open popup first means at most one menu is on screen.
        dismissPopupMenu();
        View view = inflater.inflate(R.layout.device_popup, null, false);
        TextView connect = (TextView) view.findViewById(R.id.device_popup_connect);
        TextView disconnect = (TextView) view.findViewById(R.id.device_popup_disconnect);
        TextView unpair = (TextView) view.findViewById(R.id.device_popup_unpair);
        boolean connected = device.getStatus() == BaseDevice.ConnectStatus.CONNECTED;
        // Connect and disconnect are never shown together: a CONNECTED device gets disconnect, and
        // CONNECTING or NOT_CONNECTED gets connect.
        connect.setVisibility(connected ? View.GONE : View.VISIBLE);
        disconnect.setVisibility(connected ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupMenu();
                // The flags come from the view tapped. Connect gives connect=true and
                // unpair=false, disconnect gives false and false, and unpair gives false and true.
                // The receiver must check isUnpair before treating connect=false as a disconnect.
                EventBus.getDefault().post(new ToConnect(device,
                        v.getId() == R.id.device_popup_connect, v.getId() == R.id.device_popup_unpair));
            }
        };
        connect.setOnClickListener(listener);
        disconnect.setOnClickListener(listener);
        unpair.setOnClickListener(listener);

        // A focusable popup with a background and outside touch enabled closes when the user taps
        // outside it or presses back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Also public so the screen can close the menu, for example when it goes away. Calling it with
     * no popup open does nothing.
     */
    public void dismissPopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    class ViewHolder {
        TextView device_item_name;
        TextView device_item_connected;
        TextView device_item_connecting;
        TextView device_item_not_connected;
        ImageView device_item_more;
    }

    /**
     * 列表菜单的操作：连接、断开或解除配对
     */
    public static class ToConnect {
        private BaseDevice device;
        private boolean connect;
        private boolean unpair;

        public ToConnect(BaseDevice device, boolean connect, boolean unpair) {
            this.device = device;
            this.connect = connect;
            this.unpair = unpair;
        }

        public BaseDevice getDevice() {
            return device;
        }

        public boolean isConnect() {
            return connect;
        }

        public boolean isUnpair() {
            return unpair;
        }
    }
}
