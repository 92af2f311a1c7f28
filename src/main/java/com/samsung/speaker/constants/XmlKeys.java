package com.samsung.speaker.constants;

/**
 * 保存到xml文件Key
 */
public class XmlKeys {
    // 本地音乐的播放方式
    public static final String MUSIC_PLAY_MODEL = "music_play_model";
    // USB播放模式
    public static final String USB_PLAY_MODEL = "usb_play_model";
}
