package com.samsung.speaker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.MusicServerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 关机广播：断开音箱并停止播放服务
 */
public class SamsungReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
            BluetoothBiz.getInstance(context).disConnect(Constants.CURRENT_DEVICE.getDevice().getAddress());
        }
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_DESTORY));
    }
}
