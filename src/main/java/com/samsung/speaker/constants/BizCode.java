/*
 * Holds the integer message codes used when exchanging data with the speaker, grouped by feature:
 * connection, Bluetooth SPP binding, sending data, system, sound and illumination settings, AUX,
 * USB playback and browsing, remote control, power and source switching. The codes are plain hex
 * int constants with no behaviour. The USB_STATUS_* group reuses small values that other groups
 * also use, so a code only has meaning together with the message field it was read from.
 */
package com.samsung.speaker.constants;

public class BizCode {
    // 连接请求
    public static final int CONNECT_REQ = 0x01;
    public static final int CONNECT_INFO = 0x02;
    public static final int CONNECT_LINK_COMPLETE= 0x04;
    public static final int GROUP_STATUS_NOTIFY = 0x06;

    // SPP 蓝牙监听发过来的消息
    public static final int SPP_BINDED = 0x07D1;
    public static final int SPP_BINDING = 0x07D2;
    public static final int SPP_UNBIND = 0x07D3;

    // data发送到扬声器
    public static final int SEND_DATA_TO_SPEAKER = 0x03E9;

    // System Setting
    public static final int SYSTEM_SETTING_NOTIFY = 0x51;
    public static final int SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE = 0x53;
    public static final int SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES = 0x54;
    public static final int SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_REQ = 0x55;

    // Sound Setting
    public static final int SOUND_SETTING_WRITE = 0x40;
    public static final int SOUND_SETTING_NOTIFY = 0x41;

    // AUX
    public static final int AUX_STATE_NOTIFY = 0x33;

    // Illumination
    public static final int ILLUMINATION_SETTING = 0x60;

    // USB
    public static final int USB_STATUS_PLAY = 0x00;
    /**
     * USB_STATUS_FAST_FORWARD equals CONNECT_REQ (both 0x01), so one switch over both groups would
     * not compile because of duplicate case labels.
     */
    public static final int USB_STATUS_FAST_FORWARD = 0x01;
    public static final int USB_STATUS_FAST_REWIND = 0x02;
    public static final int USB_STATUS_READ = 0x03;
    public static final int USB_STATUS_PAUSE = 0x04;
    public static final int USB_STATUS_STOP = 0x05;
    public static final int USB_STATUS_NO_USB = 0x06;
    public static final int USB_STATUS_NO_FILE = 0x07;
    public static final int USB_STATUS_NOT_SUPPORT = 0x08;
    public static final int USB_STATUS_FILE_ERROR = 0x09;

    /**
     * The USB message codes are not declared in numeric order; 0x26 for browse status comes last.
     */
    public static final int USB_STATUS_NOTIFY = 0x20;
    public static final int USB_BROWSE_COUNT_REQ_REPLY = 0x28;
    public static final int USB_PLAYING_INFO = 0x22;
    public static final int USB_PLAYTIME = 0x23;
    public static final int USB_BROWSE_LISTING = 0x29;
    public static final int USB_BROWSE_LISTING_REQ = 0x2A;
    public static final int USB_BROWSE_1st_FILE_INDEX_REQ_REPLY = 0x2C;
    public static final int USB_REPEAT_MODE_NOTIFY = 0x2E;
    public static final int USB_BROWSE_STATUS = 0x26;

    // REMOTE_CONTROL
    public static final int REMOTE_CONTROL = 0x70;

    // DEVICE_ON_OFF
    public static final int DEVICE_ON_OFF = 0x81;

    // SOURCE_SWITCH
    public static final int SOURCE_SWITCH = 0x30;
    public static final int SOURCE_SWITCH_NOTIFY = 0x31;

}
