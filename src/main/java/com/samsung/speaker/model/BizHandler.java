package com.samsung.speaker.model;

import com.king.bluetooth.OnA2DPListener;
import com.king.bluetooth.OnBluetoothStatusListener;
import com.king.bluetooth.OnConnectListener;
import com.king.bluetooth.OnDeviceDiscoverListener;
import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.listener.OnSPPPairListener;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.bean.BluetoothStatusEvent;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.A2DPEvent;
import com.samsung.speaker.event.CloseDialogEvent;
import com.samsung.speaker.event.ConnectEvevt;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.NotifyDataEvent;
import com.samsung.speaker.event.PairEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.event.StopDiscoverEvent;
import com.samsung.speaker.event.WriteDataEvent;
import com.samsung.speaker.utils.CommandUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class BizHandler implements OnDeviceDiscoverListener, OnConnectListener, OnDataAvailableListener,
        OnSPPPairListener, OnBluetoothStatusListener, OnA2DPListener {
    private static String TAG = "BizHandler";


    @Override
    public void onRead(String address, boolean isBLE, byte[] dt) {
        LogUtil.i("接收数据：" + Arrays.toString(CommandUtil.printHexStr(dt)));
        if (dt.length < 7) {
            LogUtil.i("接收数据长度小于7，不做处理");
            return;
        }
        postDatanNumberEvent(address, isBLE, dt[3]);
        // 7 header bytes plus the payload length stored in bytes 4-5
        int point = 7 + CommandUtil.byteToInt(dt[4], dt[5]);
        if (dt.length > point) {
            postDataEvent(address, isBLE, CommandUtil.getPayloadData(dt));
            while (true) {
                if (dt.length <= point) {
                    break;
                }
                byte[] a;
                try {
                    a = new byte[dt.length - point];
                    System.arraycopy(dt, point, a, 0, dt.length - point);
                    postDataEvent(address, isBLE, CommandUtil.getPayloadData(a));
                    if (a.length < 7) {
                        LogUtil.i("dt长度小于7，不做处理");
                        break;
                    }
                    point = 7 + CommandUtil.byteToInt(a[4], a[5]);
                    dt = a;
                } catch (Exception e) {
                    LogUtil.i("数据错误");
                    break;
                }
            }
        } else {
            postDataEvent(address, isBLE, CommandUtil.getPayloadData(dt));
        }
    }

    @Override
    public void onWrite(String address, boolean isBLE, byte[] dt) {
        LogUtil.i("发送数据：" + Arrays.toString(CommandUtil.printHexStr(dt)));

        EventBus.getDefault().post(new WriteDataEvent(address, isBLE, dt));
        byte[] dt1 = CommandUtil.getPayloadData(dt);

        if (dt1[0] == 0x2D) {
            //循环模式
            EventBus.getDefault().post(new SpeakerEvent<>(address, 0x2E, isBLE, dt1[2]));
        }
    }

    @Override
    public void onNotify(String address, boolean isBLE, byte[] dt) {
        EventBus.getDefault().post(new NotifyDataEvent(address, dt));
    }

    @Override
    public void onConnect(String address, boolean isBLE, boolean flg) {
        if (flg) {
            LogUtil.i("连接成功");

        } else {
            LogUtil.i("连接失败/断开连接");
        }
        EventBus.getDefault().post(new ConnectEvevt(address, isBLE, flg));
    }

    @Override
    public void discoverDevice(BaseDevice baseDevice) {
        EventBus.getDefault().post(baseDevice);
    }

    @Override
    public void stopDiscover() {
        EventBus.getDefault().post(new StopDiscoverEvent());
    }

    public void postDataEvent(String address, boolean isBLE, byte[] dt) {
        if(dt==null){
            return;
        }
        switch (CommandUtil.byteToInt(dt[0])) {
            case 0x02:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x02, isBLE, CommandUtil.parse_CONNECT_INFO(dt)));
                break;
            case 0x81:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x81, isBLE, CommandUtil.parse_DEVICE_STATUS(dt)));
                break;
            case 0x06:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x06, isBLE, CommandUtil.parse_GROUP_STATUS_NOTIFY(dt)));
                break;
            case 0x51:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x51, isBLE, CommandUtil.parse_SYSTEM_SETTING(dt)));
                break;
            case 0x54:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x54, isBLE, CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(dt)));
                break;
            case 0x41:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x41, isBLE, CommandUtil.parse_SOUND_SETTING(dt)));
                break;
            case 0x70:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x70, isBLE, CommandUtil.parse_REMOTE_CONTROL(dt)));
                break;
            case 0x33:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x33, isBLE, CommandUtil.parse_AUX_STATE_NOTIFY(dt)));
                break;
            case 0x20:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x20, isBLE, CommandUtil.parse_USB_STATUS_NOTIFY(dt)));
                break;
            case 0x22:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x22, isBLE, CommandUtil.parse_USB_PLAYING_INFO(dt)));
                break;
            case 0x23:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x23, isBLE, CommandUtil.parse_USB_PLAYTIME(dt)));
                break;
            case 0x2E:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x2E, isBLE, CommandUtil.parse_USB_REPEAT_MODE_SETTING(dt)));
                break;
            case 0x28://Usb目录文件总数回复
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x28, isBLE, CommandUtil.parse_USB_BROWSE_COUNT_REQ_REPLY(dt)));
                break;
            case 0x2A:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x2A, isBLE, CommandUtil.parse_USB_BROWSE_LISTING_REQ(dt)));
                break;
            case 0x2C:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x2C, isBLE, CommandUtil.parse_USB_BROWSE_1st_FILE_INDEX_REQ_REPLY(dt)));
                break;
            case 0x26:
                EventBus.getDefault().post(new SpeakerEvent<>(address, 0x26, isBLE, CommandUtil.parse_USB_BROWSE_STATUS(dt)));
                break;
            case 0x31:
                if (dt.length >= 2)
                    EventBus.getDefault().post(new SpeakerEvent<>(address, 0x31, isBLE, dt[1]));
                break;
        }
    }

    public void postDatanNumberEvent(String address, boolean isBLE, int number) {
        if (number < 0) {
            number = 1;
        }
        EventBus.getDefault().post(new DataNumberEvent(address, isBLE, number));
    }


    public void postCloseDialog() {
        EventBus.getDefault().post(new CloseDialogEvent());
    }

    @Override
    public void onBinding(String address) {
        EventBus.getDefault().post(new PairEvent(2002, address));
    }

    @Override
    public void onBinded(String address) {
        EventBus.getDefault().post(new PairEvent(2001, address));
    }

    @Override
    public void onUnBind(String address) {
        EventBus.getDefault().post(new PairEvent(2003, address));
    }

    @Override
    public void opening() {
        EventBus.getDefault().post(new BluetoothStatusEvent(BluetoothStatusEvent.BluetoothStatus.STATE_OPENING));
    }

    @Override
    public void open() {
        EventBus.getDefault().post(new BluetoothStatusEvent(BluetoothStatusEvent.BluetoothStatus.STATE_OPEN));
    }

    @Override
    public void closing() {
        EventBus.getDefault().post(new BluetoothStatusEvent(BluetoothStatusEvent.BluetoothStatus.STATE_CLOSEING));
    }

    @Override
    public void close() {
        if (Constants.CURRENT_DEVICE != null) {
            EventBus.getDefault().post(new ConnectEvevt(Constants.CURRENT_DEVICE.getDevice().getAddress(), false, false));
        }
        EventBus.getDefault().post(new BluetoothStatusEvent(BluetoothStatusEvent.BluetoothStatus.STATE_CLOSE));
    }

    @Override
    public void onA2DPConnecting() {
        EventBus.getDefault().post(new A2DPEvent(A2DPEvent.A2DPState.CONNECTING));
    }

    @Override
    public void onA2DPConnected() {
        LogUtil.i("TAG55", "A2DP连接成功 时间 = " + System.currentTimeMillis());
        EventBus.getDefault().post(new A2DPEvent(A2DPEvent.A2DPState.CONNECTED));
    }

    @Override
    public void onA2DPDisconnecting() {
        EventBus.getDefault().post(new A2DPEvent(A2DPEvent.A2DPState.DISCONNECTING));

    }

    @Override
    public void onA2DPDisconnected() {
        EventBus.getDefault().post(new A2DPEvent(A2DPEvent.A2DPState.DISCONNECTED));

    }
}
