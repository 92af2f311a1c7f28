/*
 * Connects the app's event bus to a speaker's USB playback. MusicServerEvent requests from the app
 * become USB commands written over the Bluetooth link, and SpeakerEvent notifications from the
 * speaker update shared playback fields in Constants and are posted again as MusicEvent. Apart
 * from destroy and notification-close requests, both handlers act only while Constants.SOURCE_ID
 * is one of the two USB sources. The constructor registers the instance on the bus, and myDestroy
 * unregisters it. biz is set only in onStartCommand, so the command helpers need that to have run
 * first.
 */
package com.samsung.speaker.service;

import android.content.Intent;
import android.text.TextUtils;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.USBPlayTime;
import com.samsung.speaker.bean.USBPlayingInfo;
import com.samsung.speaker.bean.USBStatus;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.XmlKeys;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class USBPlayService extends BasePlayService {
    /**
     * Static flag that is true from onStartCommand until myDestroy, so other code can check
     * whether this service is active.
     */
    public static boolean isStart = false;
    BluetoothBiz biz;

    /**
     * Registering here means events reach this instance as soon as it is constructed, before
     * onStartCommand has assigned biz.
     */
    public USBPlayService() {
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStart = true;
        biz = BluetoothBiz.getInstance(USBPlayService.this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * play, pause, stop, preMusic and nextMusic differ only in the USB control event code and all
     * send through writeData. They do nothing when no current device is set.
     */
    private void play() {

        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_CONTROL_EVENT(CommandUtil.USB_EVENT_PLAY));
        }
    }
    private void pause() {

        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_CONTROL_EVENT(CommandUtil.USB_EVENT_PAUSE));
        }
    }

    private void stop() {

        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_CONTROL_EVENT(CommandUtil.USB_EVENT_STOP));
        }
    }

    /**
     * 上一首
     */
    private void preMusic() {

        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_CONTROL_EVENT(CommandUtil.USB_EVENT_PREVIOUS_TRACK));
        }
    }

    /**
     * 下一首
     */
    private void nextMusic() {

        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_CONTROL_EVENT(CommandUtil.USB_EVENT_NEXT_TRACK));
        }
    }

    /**
     * 设置播放模式
     */
    private void setModle(){
        // Reads the stored repeat mode (off when none is saved) and moves it one step along the
        // cycle OFF, SIGN, FOLDER, ALL, RANDOM, then back to OFF. For example, a stored FOLDER is
        // sent as ALL.
        int model=MyApp.sp.sp.getInt(XmlKeys.USB_PLAY_MODEL,CommandUtil.USB_REPEAT_MODE_OFF);
        // A stored value that matches no case is sent unchanged.
        switch (model){
            case CommandUtil.USB_REPEAT_MODE_OFF:
                model=CommandUtil.USB_REPEAT_MODE_SIGN;
                break;
            case CommandUtil.USB_REPEAT_MODE_SIGN:
                model=CommandUtil.USB_REPEAT_MODE_FOLDER;
                break;
            case CommandUtil.USB_REPEAT_MODE_FOLDER:
                model=CommandUtil.USB_REPEAT_MODE_ALL;
                break;
            case CommandUtil.USB_REPEAT_MODE_ALL:
                model=CommandUtil.USB_REPEAT_MODE_RANDOM;
                break;
            case CommandUtil.USB_REPEAT_MODE_RANDOM:
                model=CommandUtil.USB_REPEAT_MODE_OFF;
                break;

        }
        // The preference is not written here. It is saved only when the speaker reports its mode
        // through USB_REPEAT_MODE_NOTIFY in onDataEvent, so each press cycles from the mode the
        // speaker last confirmed.
        if (Constants.CURRENT_DEVICE != null) {
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_REPEAT_MODE_SETTING((byte) model));
        }
    }
    /**
     * 播放指定歌曲
     *
     * @param index
     */
    private void playItem(int index) {

        // The index goes straight into the PLAY_ITEM browse command without a range check.
        if (Constants.CURRENT_DEVICE != null) {
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                    CommandUtil.command_USB_BROWSE_COMMANDA(CommandUtil.PLAY_ITEM, index));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicServerEvent msg){
        // Destroy and notification-close requests are handled whatever source is active.
        if(msg.getType()==Constants.MUSIC_DESTORY) myDestroy();
        else if(msg.getType()==Constants.MUSIC_CLOSE_NOTIFY){
            setNotification(0,Constants.SOURCE_ID);
        }
        else if(Constants.SOURCE_ID==CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID==CommandUtil.SOURCE_USB2){
            switch (msg.getType()) {
                // MUSIC_STOP sends the USB pause event. The USB stop event is sent only for
                // MUSIC_USB_STOP.
                case Constants.MUSIC_STOP:
                    pause();
                    break;
                case Constants.MUSIC_USB_STOP:
                    stop();
                    break;
                case Constants.MUSIC_PRE:
                    preMusic();
                    break;
                case Constants.MUSIC_NEXT:
                    nextMusic();
                    break;
                case Constants.MUSIC_PLAY:
                    play();
                    break;
                case Constants.MUSIC_SET_INDEX:
                    playItem(msg.getIndex());
                    break;
                case Constants.MUSIC_SET_MODEL:
                    setModle();
                    break;
                case Constants.MUSIC_CLOSE_NOTIFY:
                    stopForeground(true);
                    break;

            }
            // The widget is refreshed after every request on a USB source, even a type with no
            // case above.
            sendCastToWidget();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent msg){
        // Speaker notifications change nothing unless a USB source is active.
        if(Constants.SOURCE_ID==CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID==CommandUtil.SOURCE_USB2){
            //接收USB模块的推送
            if (msg.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
                // A source switch marks playback as stopped and zeroes both progress and duration
                // before the UI is told to stop.
                Constants.isPlaying = false;

                Constants.music_duration = 0;
                Constants.music_progress = 0;

                EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));

            }
            else if (msg.getBizCode() == BizCode.USB_STATUS_NOTIFY) {
                // The message is cast to USBStatus with no type or null check.
                USBStatus usbStatus = ((USBStatus) (msg.getMessage()));

                switch (usbStatus.getStatus()) {

                    case BizCode.USB_STATUS_PLAY:
                        Constants.isPlaying = true;
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PLAY));
                        sendCastToWidget();
                        break;
                    case BizCode.USB_STATUS_READ:
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_USB_READ));
                        break;
                    case BizCode.USB_STATUS_PAUSE:
                        Constants.isPlaying = false;
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
                        sendCastToWidget();
                        break;
                    case BizCode.USB_STATUS_STOP:
                        Constants.isPlaying = false;
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
                        sendCastToWidget();
                        // Only STOP resets the song index to 0. PAUSE keeps the index.
                        Constants.usbSongIndex = 0;
                        break;
                    case BizCode.USB_STATUS_NO_USB:
                        // "No USB" and "no file" wipe all song info through clearMusicinfo before
                        // the specific event is posted.
                        clearMusicinfo();
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_NO_USB));
                        break;
                    case BizCode.USB_STATUS_NO_FILE:
                        clearMusicinfo();
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_USB_NO_FILE));
                        break;
                    case BizCode.USB_STATUS_NOT_SUPPORT:
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_USB_NOT_SUPPORT));
                        break;
                    case BizCode.USB_STATUS_FILE_ERROR:
                        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_USB_FILE_ERROR));
                        break;
                    default:
                        break;
                }

            } else if (msg.getBizCode() == BizCode.USB_PLAYING_INFO) {
                USBPlayingInfo playingInfo = ((USBPlayingInfo) (msg.getMessage()));
                if (playingInfo == null)
                    return;
                // Type 1 carries the song name, and any other type is stored as the singer. An
                // empty name is replaced by a placeholder string resource.
                if (playingInfo.getType() == 1) {
                    LogUtil.i("正在播放的USB歌曲：" + playingInfo.getName());
                    if (!TextUtils.isEmpty(playingInfo.getName())) {
                        Constants.usbSongName = playingInfo.getName();
                    } else {
                        Constants.usbSongName = getResources().getString(R.string.playbar_fragment_song_name);
                    }

                } else {
                    LogUtil.i("正在播放的USB歌手：" + playingInfo.getName());
                    if (!TextUtils.isEmpty(playingInfo.getName())) {
                        Constants.usbSongSinger = playingInfo.getName();
                    } else {
                        Constants.usbSongSinger = getResources().getString(R.string.playbar_fragment_song_singer);
                    }
                }
                // Each name or singer packet zeroes the progress and posts a status update.
                Constants.music_progress = 0;
                EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STATUS_UPDATE));

            } else if (msg.getBizCode() == BizCode.USB_PLAYTIME) {
                USBPlayTime playTime = ((USBPlayTime) (msg.getMessage()));

                // Progress and duration are kept in Constants as well as posted in the event, so
                // code that reads them later sees the latest values.
                Constants.music_progress = playTime.getCurrentMillis();
                Constants.music_duration = playTime.getTotalMillis();

                EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PROGRESS, playTime.getCurrentMillis(), playTime.getTotalMillis()));
                sendCastToWidget();

            } else if (msg.getBizCode() == BizCode.USB_REPEAT_MODE_NOTIFY) {
                // The speaker-reported mode is saved with commit. It becomes the starting point
                // for the next setModle cycle.
                byte repeatMode=(byte) msg.getMessage();
                MyApp.sp.edit.putInt(XmlKeys.USB_PLAY_MODEL,repeatMode);
                MyApp.sp.edit.commit();
                sendCastToWidget();
            }
        }
    }
    /**
     * Reached through a MUSIC_DESTORY request. Unregistering stops further bus delivery, then the
     * foreground state and the service are stopped.
     */
    public void myDestroy() {
        isStart = false;
        EventBus.getDefault().unregister(this); // 关闭事件总线
        stopForeground(true);
        stopSelf();
    }
    /**
     * Resets every USB song field (playing flag, name, singer, index, duration, progress) and
     * refreshes the widget.
     */
    private void clearMusicinfo(){
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
        Constants.isPlaying = false;
        Constants.usbSongName = "";
        Constants.usbSongSinger = "";
        Constants.usbSongIndex = 0;
        Constants.music_duration = 0;
        Constants.music_progress = 0;
        sendCastToWidget();
        // This MusicServerEvent also reaches this class's onMusicEvent. No case there matches it,
        // so while a USB source is active it only triggers one more widget refresh.
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
    }
}
