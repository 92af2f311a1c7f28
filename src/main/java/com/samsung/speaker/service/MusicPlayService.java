package com.samsung.speaker.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.activity.LockScreenActivity;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.biz.MusicBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.XmlKeys;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.widget.SpeakerWidgetProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays the phone's music (the queue) for the BT source, and follows the speaker's source.
 */
public class MusicPlayService extends BasePlayService {
    public static boolean isStart = false;
    // the lock screen is showing
    public static boolean openLock = false;
    MusicBiz musicBiz;
    MediaPlayer mediaPlayer;
    // the song prepared in mediaPlayer, null if none
    private String playerPath;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressRunnable, 1000);
        }
    };
    /**
     * 屏幕关闭时打开锁屏播放界面
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.isPlaying && !openLock) {
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);
            }
        }
    };

    public MusicPlayService() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        musicBiz = new MusicBiz(MusicPlayService.this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                musicEnd();
            }
        });
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStart = true;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 准备歌曲
     *
     * @return false if the song cannot be opened (deleted from the phone)
     */
    private boolean loadMusic(MediaBean bean) {
        playerPath = null;
        Constants.music_progress = 0;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(bean.getPath());
            mediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.i("无法播放：" + bean.getPath() + " " + e.getMessage());
            Constants.isPlaying = false;
            Constants.music_duration = 0;
            handler.removeCallbacks(progressRunnable);
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_HAS_DELETE));
            return false;
        }
        playerPath = bean.getPath();
        Constants.music_duration = mediaPlayer.getDuration();
        return true;
    }

    /**
     * 当前歌曲已在播放器中
     */
    private boolean isReady() {
        if (Constants.currentMedia == null) {
            return false;
        }
        return TextUtils.equals(Constants.currentMedia.getPath(), playerPath) || loadMusic(Constants.currentMedia);
    }

    private void start() {
        mediaPlayer.start();
        Constants.isPlaying = true;
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PLAY));
    }

    private void play() {
        if (isReady()) {
            start();
        }
    }

    private void pause() {
        if (playerPath != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        Constants.isPlaying = false;
        handler.removeCallbacks(progressRunnable);
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
    }

    /**
     * 设置当前歌曲
     *
     * @param play start it once prepared
     */
    private void setPath(MediaBean bean, boolean play) {
        if (bean == null) {
            return;
        }
        Constants.currentMedia = bean;
        musicBiz.updateLastPlay(bean.getId());
        if (loadMusic(bean) && play) {
            start();
        }
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STATUS_UPDATE));
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PROGRESS, 0, Constants.music_duration));
    }

    /**
     * 上一首
     */
    private void preMusic() {
        if (Constants.currentMedia != null) {
            setPath(SpeakerUtil.getPreMV(Constants.currentMedia.getPath()), true);
        }
    }

    /**
     * 下一首
     */
    private void nextMusic() {
        if (MyApp.sp.sp.getInt(XmlKeys.MUSIC_PLAY_MODEL, 0) == 3 && SpeakerUtil.musicList.size() > 0) {
            setPath(SpeakerUtil.getSuiJiMV(), true);
        } else if (Constants.currentMedia != null) {
            setPath(SpeakerUtil.getNextMV(Constants.currentMedia.getPath()), true);
        }
    }

    /**
     * 播放完成: 0 不循环, 1 单曲循环, 2 列表循环, 3 随机
     */
    private void musicEnd() {
        int model = MyApp.sp.sp.getInt(XmlKeys.MUSIC_PLAY_MODEL, 0);
        if (model == 1) {
            setPath(Constants.currentMedia, true);
        } else if (model == 0 && Constants.currentMedia != null && SpeakerUtil.isLast(Constants.currentMedia.getPath())) {
            Constants.isPlaying = false;
            Constants.music_progress = 0;
            handler.removeCallbacks(progressRunnable);
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PROGRESS, 0, Constants.music_duration));
        } else {
            nextMusic();
        }
        sendCastToWidget();
    }

    /**
     * 设置播放模式
     */
    private void setModle() {
        int model = MyApp.sp.sp.getInt(XmlKeys.MUSIC_PLAY_MODEL, 0);
        model = (model + 1) % 4;
        MyApp.sp.edit.putInt(XmlKeys.MUSIC_PLAY_MODEL, model);
        MyApp.sp.edit.commit();
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_MODEL_CHANGE));
    }

    /**
     * 跳到指定进度(毫秒)
     */
    private void seek(int progress) {
        if (isReady()) {
            mediaPlayer.seekTo(progress);
            Constants.music_progress = progress;
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PROGRESS, progress, Constants.music_duration));
        }
    }

    private void updateProgress() {
        if (playerPath != null) {
            Constants.music_progress = mediaPlayer.getCurrentPosition();
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_PROGRESS, Constants.music_progress, Constants.music_duration));
            sendCastToWidget();
        }
    }

    /**
     * 刷新状态, 没有歌曲时停止播放
     */
    private void updateStatus() {
        if (Constants.currentMedia == null) {
            if (playerPath != null) {
                mediaPlayer.reset();
                playerPath = null;
            }
            handler.removeCallbacks(progressRunnable);
            Constants.isPlaying = false;
            Constants.music_duration = 0;
            Constants.music_progress = 0;
            EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
        }
        EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STATUS_UPDATE));
    }

    /**
     * 从桌面插件或通知打开APP的播放界面
     */
    private void openApp() {
        MyApp.sp.setFromWidget(true);
        // the launcher's intent brings the running task to the front (MainActivity.onRestart)
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(getApplicationContext(), MainActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromWidget", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicServerEvent msg) {
        if (msg.getType() == Constants.MUSIC_DESTORY) myDestroy();
        else if (msg.getType() == Constants.MUSIC_CLOSE_NOTIFY) {
            setNotification(0, Constants.SOURCE_ID);
        } else if (msg.getType() == Constants.MUSIC_OPEN_APP) {
            openApp();
        } else if (msg.getType() == Constants.MUSIC_UPDATE_STATUS && Constants.SOURCE_ID != CommandUtil.SOURCE_BT) {
            sendCastToWidget();
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            switch (msg.getType()) {
                case Constants.MUSIC_PLAY:
                    play();
                    break;
                case Constants.MUSIC_STOP:
                    pause();
                    break;
                case Constants.MUSIC_PRE:
                    preMusic();
                    break;
                case Constants.MUSIC_NEXT:
                    nextMusic();
                    break;
                case Constants.MUSIC_SET_MODEL:
                    setModle();
                    break;
                case Constants.MUSIC_SET_PATH:
                    setPath(msg.getBean(), Constants.isPlaying);
                    break;
                case Constants.MUSIC_PROGRESS:
                    seek(msg.getIndex());
                    break;
                case Constants.MUSIC_STATUS_UPDATE:
                case Constants.MUSIC_UPDATE_STATUS:
                    updateStatus();
                    break;
            }
            sendCastToWidget();
        }
    }

    /**
     * 记录音箱当前的音源 (0x31), before the screens read it
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onDataEvent(SpeakerEvent msg) {
        if (msg.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            byte source = (byte) msg.getMessage();
            if (source == Constants.SOURCE_ID) {
                return;
            }
            if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT && Constants.isPlaying) {
                pause();
            }
            Constants.SOURCE_ID = source;
            if (source == 1) {
                Constants.isPlaying = false;
                Constants.music_progress = playerPath != null ? mediaPlayer.getCurrentPosition() : 0;
                Constants.music_duration = playerPath != null ? mediaPlayer.getDuration()
                        : Constants.currentMedia != null ? Constants.currentMedia.getDuration() : 0;
                EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STOP));
                EventBus.getDefault().post(new MusicEvent(Constants.MUSIC_STATUS_UPDATE));
            }
            Intent widgetIntent = new Intent(SpeakerWidgetProvider.SOURCE_SWITCH);
            widgetIntent.setComponent(new ComponentName(getApplicationContext(), SpeakerWidgetProvider.class));
            sendBroadcast(widgetIntent);
            if (notifyId == 1) {
                setNotification(1, Constants.SOURCE_ID);
            }
        }
    }

    public void myDestroy() {
        isStart = false;
        EventBus.getDefault().unregister(this); // 关闭事件总线
        handler.removeCallbacks(progressRunnable);
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            Constants.isPlaying = false;
        }
        mediaPlayer.release();
        unregisterReceiver(screenReceiver);
        stopForeground(true);
        stopSelf();
    }
}
