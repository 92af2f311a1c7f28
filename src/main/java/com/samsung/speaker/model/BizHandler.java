/*
 * Turns Bluetooth library callbacks into EventBus events so the rest of the app can react without
 * holding listener references. Received bytes go through onRead, which splits a buffer holding
 * several frames into single frames, takes each frame's payload and hands it to postDataEvent.
 * postDataEvent switches on the payload's first byte, parses the rest with the matching
 * CommandUtil method and posts a SpeakerEvent. Writes, notifications, connection changes,
 * discovery, SPP pairing, adapter state and A2DP state are each posted as their own event type
 * with no parsing. The class keeps no state between calls except the shared
 * Constants.CURRENT_DEVICE, which only close reads.
 */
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
import com.samsung.speaker.constants.BizCode;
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

/**
 * One instance is registered as the listener for all six callback types, so every library callback
 * arrives here and leaves as an EventBus post.
 */
public class BizHandler implements OnDeviceDiscoverListener, OnConnectListener, OnDataAvailableListener,
        OnSPPPairListener, OnBluetoothStatusListener, OnA2DPListener {
    private static String TAG = "BizHandler";


    /**
     * Buffers shorter than 7 bytes are only logged and dropped, because bytes 3 to 5 must exist
     * before the header can be read.
     */
    @Override
    public void onRead(String address, boolean isBLE, byte[] dt) {
        LogUtil.i("接收数据：" + Arrays.toString(CommandUtil.printHexStr(dt)));
        if (dt.length < 7) {
            LogUtil.i("接收数据长度小于7，不做处理");
            return;
        }
        // dt[3] is a signed byte, so any value from 0x80 to 0xFF arrives as a negative int, and
        // postDatanNumberEvent then turns it into 1.
        postDatanNumberEvent(address, isBLE, dt[3]);
        // 7 header bytes plus the payload length stored in bytes 4-5
        int point = 7 + CommandUtil.byteToInt(dt[4], dt[5]);
        // A buffer longer than point holds more than one frame; an equal or shorter one is treated
        // as a single frame.
        if (dt.length > point) {
            postDataEvent(address, isBLE, CommandUtil.getPayloadData(dt));
            // Each pass cuts off the frame that ends at point, posts the payload of what is left,
            // then reads the next frame's length. For example, with a 20-byte buffer whose first
            // length field is 3, point is 10. The 10-byte rest is posted; if its length field is
            // also 3, point stays 10, dt becomes that rest, and the next check (10 <= 10) ends the
            // loop.
            while (true) {
                if (dt.length <= point) {
                    break;
                }
                byte[] rest;
                try {
                    rest = new byte[dt.length - point];
                    System.arraycopy(dt, point, rest, 0, dt.length - point);
                    postDataEvent(address, isBLE, CommandUtil.getPayloadData(rest));
                    // The rest has already been posted at this point; this check only stops the
                    // loop from reading header bytes 4 and 5 that do not exist.
                    if (rest.length < 7) {
                        LogUtil.i("dt长度小于7，不做处理");
                        break;
                    }
                    point = 7 + CommandUtil.byteToInt(rest[4], rest[5]);
                    dt = rest;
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
        byte[] payload = CommandUtil.getPayloadData(dt);

        // Only the payload's first and third bytes are read here; when the first is 0x2D, the
        // third is posted as the repeat mode right after the WriteDataEvent.
        if (payload[0] == 0x2D) {
            //循环模式
            EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_REPEAT_MODE_NOTIFY, isBLE, payload[2]));
        }
    }

    @Override
    public void onNotify(String address, boolean isBLE, byte[] dt) {
        EventBus.getDefault().post(new NotifyDataEvent(address, dt));
    }

    @Override
    public void onConnect(String address, boolean isBLE, boolean connected) {
        if (connected) {
            LogUtil.i("连接成功");

        } else {
            LogUtil.i("连接失败/断开连接");
        }
        // The event is posted for both success and failure, and the connected flag tells them
        // apart.
        EventBus.getDefault().post(new ConnectEvevt(address, isBLE, connected));
    }

    @Override
    public void discoverDevice(BaseDevice baseDevice) {
        // The BaseDevice itself is the event, so subscribers must take BaseDevice as their
        // parameter type.
        EventBus.getDefault().post(baseDevice);
    }

    @Override
    public void stopDiscover() {
        EventBus.getDefault().post(new StopDiscoverEvent());
    }

    /**
     * A null payload is ignored. A code that matches no case is dropped without a post or a log
     * entry.
     */
    public void postDataEvent(String address, boolean isBLE, byte[] dt) {
        if(dt==null){
            return;
        }
        switch (CommandUtil.byteToInt(dt[0])) {
            case BizCode.CONNECT_INFO:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.CONNECT_INFO, isBLE, CommandUtil.parse_CONNECT_INFO(dt)));
                break;
            case BizCode.DEVICE_ON_OFF:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.DEVICE_ON_OFF, isBLE, CommandUtil.parse_DEVICE_STATUS(dt)));
                break;
            case BizCode.GROUP_STATUS_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.GROUP_STATUS_NOTIFY, isBLE, CommandUtil.parse_GROUP_STATUS_NOTIFY(dt)));
                break;
            case BizCode.SYSTEM_SETTING_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.SYSTEM_SETTING_NOTIFY, isBLE, CommandUtil.parse_SYSTEM_SETTING(dt)));
                break;
            case BizCode.SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES, isBLE, CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(dt)));
                break;
            case BizCode.SOUND_SETTING_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.SOUND_SETTING_NOTIFY, isBLE, CommandUtil.parse_SOUND_SETTING(dt)));
                break;
            case BizCode.REMOTE_CONTROL:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.REMOTE_CONTROL, isBLE, CommandUtil.parse_REMOTE_CONTROL(dt)));
                break;
            case BizCode.AUX_STATE_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.AUX_STATE_NOTIFY, isBLE, CommandUtil.parse_AUX_STATE_NOTIFY(dt)));
                break;
            case BizCode.USB_STATUS_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_STATUS_NOTIFY, isBLE, CommandUtil.parse_USB_STATUS_NOTIFY(dt)));
                break;
            case BizCode.USB_PLAYING_INFO:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_PLAYING_INFO, isBLE, CommandUtil.parse_USB_PLAYING_INFO(dt)));
                break;
            case BizCode.USB_PLAYTIME:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_PLAYTIME, isBLE, CommandUtil.parse_USB_PLAYTIME(dt)));
                break;
            case BizCode.USB_REPEAT_MODE_NOTIFY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_REPEAT_MODE_NOTIFY, isBLE, CommandUtil.parse_USB_REPEAT_MODE_SETTING(dt)));
                break;
            case BizCode.USB_BROWSE_COUNT_REQ_REPLY://Usb目录文件总数回复
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_BROWSE_COUNT_REQ_REPLY, isBLE, CommandUtil.parse_USB_BROWSE_COUNT_REQ_REPLY(dt)));
                break;
            case BizCode.USB_BROWSE_LISTING_REQ:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_BROWSE_LISTING_REQ, isBLE, CommandUtil.parse_USB_BROWSE_LISTING_REQ(dt)));
                break;
            case BizCode.USB_BROWSE_1st_FILE_INDEX_REQ_REPLY:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_BROWSE_1st_FILE_INDEX_REQ_REPLY, isBLE, CommandUtil.parse_USB_BROWSE_1st_FILE_INDEX_REQ_REPLY(dt)));
                break;
            case BizCode.USB_BROWSE_STATUS:
                EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.USB_BROWSE_STATUS, isBLE, CommandUtil.parse_USB_BROWSE_STATUS(dt)));
                break;
            // For this case the event carries the raw byte dt[1] with no parser. A payload of one
            // byte posts nothing.
            case BizCode.SOURCE_SWITCH_NOTIFY:
                if (dt.length >= 2)
                    EventBus.getDefault().post(new SpeakerEvent<>(address, BizCode.SOURCE_SWITCH_NOTIFY, isBLE, dt[1]));
                break;
        }
    }

    public void postDatanNumberEvent(String address, boolean isBLE, int number) {
        // Only negative values are changed; zero and positive counts pass through as they are.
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
        EventBus.getDefault().post(new PairEvent(BizCode.SPP_BINDING, address));
    }

    @Override
    public void onBinded(String address) {
        EventBus.getDefault().post(new PairEvent(BizCode.SPP_BINDED, address));
    }

    @Override
    public void onUnBind(String address) {
        EventBus.getDefault().post(new PairEvent(BizCode.SPP_UNBIND, address));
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
        // A ConnectEvevt with connected false is posted for the current device before STATE_CLOSE,
        // so subscribers see the device drop when the adapter turns off. It is flagged as not BLE
        // whatever the real link was.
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
        // This log uses its own tag and adds the time of connection; the class's TAG field is not
        // used.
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
