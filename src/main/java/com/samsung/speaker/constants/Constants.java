/*
 * Keeps process-wide shared state: the currently connected device, the Bluetooth UUIDs, the music
 * command codes and the current playback and speaker values. Every non-final field is a mutable
 * static, so any class that writes one changes what every other reader sees.
 */
package com.samsung.speaker.constants;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.bean.MediaBean;

public class Constants {
    // 设备客户端连接时候对应的设备
    public static BaseDevice CURRENT_DEVICE = null;
    // 蓝牙协议
    public static final String BLE_SERVICE_UUID = "0000FFA0-0000-1000-8000-00805F9B34FB";
    /**
     * The service, write and notify UUIDs share the Bluetooth base UUID suffix and differ only in
     * their 16-bit part: FFA0, FFA1 and FFA2.
     */
    public static final String BLE_WRITE_UUID = "0000FFA1-0000-1000-8000-00805F9B34FB";
    public static final String BLE_NOTIFY_UUID = "0000FFA2-0000-1000-8000-00805F9B34FB";
    // spp
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    // 音乐的状态
    public static final int MUSIC_PLAY = 0;
    /**
     * The MUSIC_* codes run consecutively from 0 to 20 with no gaps.
     */
    public static final int MUSIC_STOP = 1;
    public static final int MUSIC_PRE = 2;
    public static final int MUSIC_NEXT = 3;
    public static final int MUSIC_SET_MODEL = 4;
    public static final int MUSIC_SET_PATH = 5;
    public static final int MUSIC_STATUS_UPDATE = 6;
    public static final int MUSIC_MODEL_CHANGE = 7;
    public static final int MUSIC_PROGRESS = 8;
    public static final int MUSIC_SET_INDEX = 9;
    public static final int MUSIC_USB_READ = 10;
    public static final int MUSIC_NO_USB = 11;
    public static final int MUSIC_USB_NO_FILE = 12;
    public static final int MUSIC_USB_NOT_SUPPORT = 13;
    public static final int MUSIC_USB_STOP = 14;
    public static final int MUSIC_OPEN_APP = 15;
    public static final int MUSIC_UPDATE_STATUS = 16;
    public static final int MUSIC_DESTORY = 17;
    public static final int MUSIC_CLOSE_NOTIFY = 18;
    public static final int MUSIC_USB_FILE_ERROR = 19;
    public static final int MUSIC_HAS_DELETE = 20;
    public static MediaBean currentMedia = null;
    public static String usbSongName = "";
    public static String usbSongSinger = "";
    public static int music_duration = 0;
    public static int music_progress = 0;
    /**
     * SOURCE_ID, PROTOCOL_VERSION, SOUND_MODE and auxState have no initializer, so they hold 0 or
     * null until something assigns them.
     */
    public static byte SOURCE_ID;
    public static String PROTOCOL_VERSION;
    public static int SOUND_MODE;
    public static int auxState;
    public static boolean isPlaying = false;
    public static int usbSongIndex = 0;
}
