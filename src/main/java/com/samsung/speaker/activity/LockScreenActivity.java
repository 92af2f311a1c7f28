/*
 * Shows a full-screen lock screen over the keyguard with a clock, the current audio source and
 * track, playback buttons, and a background of four rotating, cross-fading image layers. onCreate
 * sets the window flags and theme, binds the views, registers on the default EventBus, then calls
 * init. init starts three loops: the handler runnable that cross-fades every layer every 2500 ms,
 * an AnimatorSet that spins the layers, and a Timer that refreshes the clock each second. Track
 * data come from static fields of Constants and are redrawn on resume and on SpeakerEvent or
 * MusicEvent posts, while button taps go out as MusicServerEvent posts. A rightward drag of at
 * least a third of MyApp.width clears MusicPlayService.openLock and finishes; onDestroy stops the
 * timer, the runnable and the subscription.
 */
package com.samsung.speaker.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.service.MusicPlayService;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.utils.StatusBarUtil;
import com.samsung.speaker.utils.UtilsTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity {

    /**
     * Filled by initRsId: row i holds the seven drawable ids for names[i] with suffixes 1 to 7,
     * and row i is shown on viewWrapperList.get(i).
     */
    private final int[][] ids = new int[4][7];//资源id,第一维表示4种资源。第二维表示每种资源中的图片
    /**
     * Milliseconds per full turn for each layer, indexed like ids and viewWrapperList; e.g. layer
     * 2 turns once per 60 s.
     */
    private final int[] duration = new int[]{30000, 30000, 60000, 40000};
    private final String[] names = new String[]{"bg_soft_light", "bg_main_light", "bg_point_light", "bg_line_light"};
    private final int changTime = 500;//图片切换过渡效果的时间
    /**
     * The runnable reposts itself after changTime + waitTime, so a new fade starts every 2500 ms:
     * 500 ms of fading, then 2000 ms of the still image.
     */
    private final int waitTime = 2000;
    /**
     * Always one apart and reduced modulo the row length in doTransition, so the first pass fades
     * from index 6 to index 0 (image suffix 7 to suffix 1) and each pass moves on by one.
     */
    private int idStart = 6, idEnd = 7;//分别表示切换的初始图片id 和目标图片id
    /**
     * Each layer becomes a square with this factor times the screen width as its side; e.g. a 1080
     * px wide screen gives 1710 px.
     */
    private float imageScaleW = 1.5833334f; //图片宽度相对屏幕宽度的比例

    @BindView(R.id.lock_screen_layout)
    FrameLayout lock_screen_layout;
    @BindView(R.id.lock_screen_time)
    TextView lock_screen_time;
    @BindView(R.id.lock_screen_date)
    TextView lock_screen_date;
    @BindView(R.id.lock_screen_source)
    TextView lock_screen_source;
    @BindView(R.id.lock_screen_song_image)
    ImageView lock_screen_song_image;
    @BindView(R.id.lock_screen_play)
    ImageView lock_screen_play;
    @BindView(R.id.lock_screen_song_name)
    TextView lock_screen_song_name;
    @BindView(R.id.lock_screen_song_singer)
    TextView lock_screen_song_singer;
    @BindView(R.id.lock_screen_control)
    LinearLayout lock_screen_control;
    @BindView(R.id.lock_screen_open_lock)
    TextView lock_screen_open_lock;
    //定义四张图片的 imageView
    @BindView(R.id.lock_screen_imageView1)
    ImageView imageView1;
    @BindView(R.id.lock_screen_imageView2)
    ImageView imageView2;
    @BindView(R.id.lock_screen_imageView3)
    ImageView imageView3;
    @BindView(R.id.lock_screen_imageView4)
    ImageView imageView4;
    /**
     * Filled by initView in the order 1 to 4; that order matches ids and duration, and startRotate
     * and the runnable call get(0) to get(3), so the list must be filled before either runs.
     */
    private List<ImageView> viewWrapperList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * One pass fades every layer with the same shared idStart and idEnd, so all four show the same
     * frame number at once; it keeps reposting itself until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {

            for (int i = 0; i < ids.length; i++) {
                doTransition(ids[i], viewWrapperList.get(i));
            }
            // Advanced only after the loop so every layer in a pass uses the same pair of indexes.
            idStart++;
            idEnd++;
            handler.postDelayed(runnable, changTime + waitTime);// 每隔多少秒执行
        }
    };
    private Timer timer;
    /**
     * Time of the last handled click, used by onClick to drop taps within 500 ms of it.
     */
    private long lastTime;
    /**
     * X position of the last ACTION_DOWN; moves and the final lift are measured from it.
     */
    private int downX;
    /**
     * Layout params of the root layout, read at the end of init and changed in onTouchEvent to
     * slide the screen with the finger.
     */
    FrameLayout.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Let the window draw past the screen bounds, show over the keyguard, dismiss it, turn the
        // screen on and keep it on while visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Devices above API 28 get the translucent theme; the theme is set before the content view
        // is inflated so the layout picks it up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            setTheme(R.style.translucent);
        } else {
            setTheme(R.style.AppBaseTheme);
        }

        // ButterKnife.bind must follow this, since it looks up the views in the inflated layout,
        // and init must follow the bind, since it uses the bound fields.
        window.setContentView(R.layout.activity_lock_screen);
        StatusBarUtil.setStatusBarBlackMode(this);
        hideKey();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();

    }

    /**
     * Order matters: initView fills viewWrapperList and initRsId fills ids before the runnable is
     * posted and before startRotate reads the list.
     */
    private void init() {

        setTextTypeface(lock_screen_time, Fonts.THIN);
        setTextTypeface(lock_screen_date, Fonts.REGULAR);
        setTextTypeface(lock_screen_open_lock, Fonts.LIGHT);
        setTextTypeface(lock_screen_source, Fonts.MEDIUM);
        setTextTypeface(lock_screen_song_name, Fonts.BOLD);
        setTextTypeface(lock_screen_song_singer, Fonts.MEDIUM);
        initView();
        initRsId();
        // Posted without delay, so the first cross-fade runs on the next turn of the main loop.
        handler.post(runnable);
        startRotate();
        startTimer();
        lp = (FrameLayout.LayoutParams) lock_screen_layout.getLayoutParams();
    }

    private void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Cast truncates toward zero; the same value is used as both width and height below.
        int width = (int) (size.x * imageScaleW);
        int height = size.y;

        imageView1.getLayoutParams().width = width;
        imageView1.getLayoutParams().height = width;
        imageView2.getLayoutParams().width = width;
        imageView2.getLayoutParams().height = width;
        imageView3.getLayoutParams().width = width;
        imageView3.getLayoutParams().height = width;
        imageView4.getLayoutParams().width = width;
        imageView4.getLayoutParams().height = width;

        imageView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageView4.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        viewWrapperList.add(imageView1);
        viewWrapperList.add(imageView2);
        viewWrapperList.add(imageView3);
        viewWrapperList.add(imageView4);
    }

    /**
     * 把对应名字的7张图片 放入ids[i]中
     */
    private void initRsId() {
        for (int i = 0; i < 4; i++) {//4个list
            for (int j = 0; j < 7; j++) {//每个list 有7张图片
                // Builds names such as "bg_main_light5" for i = 1, j = 4 and stores the resource
                // id UtilsTools returns for it.
                ids[i][j] = UtilsTools.getImageIdByName(names[i] + (j + 1));//取图片的name  如bg_main_light5
            }
        }
    }

    /**
     * 背景均匀自转
     * 4个动画 通过AnimatorSet 同时播放
     */
    private void startRotate() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        ObjectAnimator animator;
        for (int i = 0; i < viewWrapperList.size(); i++) {

            viewWrapperList.get(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Layer 0 runs from 360 to 0 degrees and so turns the other way from the other three
            // layers, which run from 0 to 360.
            if (i == 0) {
                animator = ObjectAnimator.ofFloat(viewWrapperList.get(i), "rotation", 360f, 0f).setDuration(duration[i]);
            } else {
                animator = ObjectAnimator.ofFloat(viewWrapperList.get(i), "rotation", 0f, 360f).setDuration(duration[i]);
            }
            // Each child repeats on its own; starting the set only starts the four together.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(animator);
        }
        // Chains exactly four animators, so the list must hold at least four views or get(3)
        // throws; any beyond four would never start.
        animatorSet.play(animators.get(0)).with(animators.get(1)).with(animators.get(2)).with(animators.get(3));
        // Set on the whole set, so every layer turns at a constant speed with no easing at the
        // ends of each turn.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * 实现切换图片的效果
     *
     * @param ids 一组图片的资源id
     * @param imageView 显示切换效果的 imageView
     */
    private void doTransition(int[] ids, ImageView imageView) {

        // Reassigns the shared fields, so the other layers in the same pass reduce to the same
        // values; e.g. idStart 13 and idEnd 14 become 6 and 0 with seven images per row.
        idStart = idStart % ids.length;
        idEnd = idEnd % ids.length;

        // Both drawables are loaded again on every pass rather than kept from the previous one.
        Drawable bgDrawable = getResources().getDrawable(ids[idStart]);//通过原图的资源id得到Drawable对象
        Drawable newImageDrawable = getResources().getDrawable(ids[idEnd]);  //同理得到目标图的Drawable对象
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{bgDrawable, newImageDrawable});
        // With cross-fade on, the first drawable fades out while the second fades in over the same
        // 500 ms.
        transitionDrawable.setCrossFadeEnabled(true);//设置交错过渡，false表示先变透明后在逐渐显示。
        imageView.setImageDrawable(transitionDrawable);
        // The fade ends on ids[idEnd]; the next pass starts from that same image because the next
        // idStart equals this idEnd.
        transitionDrawable.startTransition(changTime);//动画执行时间
    }

    @Override
    protected void onResume() {
        // Redraws from the current Constants.SOURCE_ID on every resume, and marks the lock screen
        // as open in MusicPlayService until onTouchEvent clears it on unlock.
        updateContect(Constants.SOURCE_ID);
        MusicPlayService.openLock=true;
        super.onResume();
    }

    @OnClick({R.id.lock_screen_play, R.id.lock_screen_play_before, R.id.lock_screen_play_after})
    public void onClick(View view) {
        // lastTime is set only for taps that get through, so a burst of taps acts once per 500 ms.
        if ((System.currentTimeMillis() - lastTime) < 500) {
            return;
        }
        switch (view.getId()) {
            case R.id.lock_screen_play:
                playOrStop();
                break;
            case R.id.lock_screen_play_before:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));
                break;
            case R.id.lock_screen_play_after:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));
                break;
        }
        lastTime = System.currentTimeMillis();
    }

    /**
     * Toggles only for BT and USB sources, both the same way; any other source, such as AUX, does
     * nothing. The direction comes from Constants.isPlaying, and the icon changes only when a
     * MusicEvent arrives back.
     */
    private void playOrStop() {
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            if (Constants.isPlaying) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            } else {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            if (Constants.isPlaying) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            } else {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent speakerEvent) {
        if (speakerEvent.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            // The message must be a Byte for this notify code; anything else throws
            // ClassCastException, and null would fail on unboxing.
            updateContect((Byte) speakerEvent.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent musicEvent) {
        // A status update redraws everything; play and stop only swap the button icon.
        if (musicEvent.getStatus() == Constants.MUSIC_STATUS_UPDATE) {
            updateContect(Constants.SOURCE_ID);
        } else if (musicEvent.getStatus() == Constants.MUSIC_PLAY) {
            lock_screen_play.setImageResource(R.mipmap.icon_pause);
        } else if (musicEvent.getStatus() == Constants.MUSIC_STOP) {
            lock_screen_play.setImageResource(R.mipmap.icon_play);
        } else if (musicEvent.getStatus() == Constants.MUSIC_NO_USB) {
            // Acts only while a USB source is selected, setting the source label to the no-USB
            // text and clearing the track info.
            if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
                lock_screen_source.setText(getResources().getString(R.string.fragment_usb_no_usb));
                lock_screen_play.setImageResource(R.mipmap.icon_play);
                lock_screen_song_name.setText(getResources().getString(R.string.playbar_fragment_song_name));
                lock_screen_song_singer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The play icon follows Constants.isPlaying for every source; a source other than BT, USB1,
     * USB2, AUX1 or AUX2 changes nothing else.
     */
    private void updateContect(byte sourceId) {
        if (Constants.isPlaying) {
            lock_screen_play.setImageResource(R.mipmap.icon_pause);
        } else {
            lock_screen_play.setImageResource(R.mipmap.icon_play);
        }

        if (sourceId == CommandUtil.SOURCE_BT) {
            lock_screen_source.setText(getResources().getString(R.string.source_fragment_bt));
            lock_screen_song_name.setVisibility(View.VISIBLE);
            lock_screen_control.setVisibility(View.VISIBLE);
            // With no current media the artwork, title and singer fall back to the default icon,
            // the no-music text and a hidden singer line.
            if (Constants.currentMedia != null) {
                if (lock_screen_song_singer.getVisibility() != View.VISIBLE) {
                    lock_screen_song_singer.setVisibility(View.VISIBLE);
                }
                String songName = Constants.currentMedia.getName();
                if (!TextUtils.isEmpty(songName)) {
                    lock_screen_song_name.setText(songName);
                } else {
                    lock_screen_song_name.setText(getResources().getString(R.string.playbar_fragment_song_name));
                }
                String songSinger = Constants.currentMedia.getSinger();
                if (!TextUtils.isEmpty(songSinger)) {
                    lock_screen_song_singer.setText(songSinger);
                } else {
                    lock_screen_song_singer.setText(getResources().getString(R.string.playbar_fragment_song_singer));
                }
                // Tries the artwork found from the song and album ids first; on error it loads
                // from the song id URI, and both requests show icon_song while loading or when the
                // model is null.
                Glide
                        .with(this)
                        .load(SpeakerUtil.getArtworkFromFile(this, Constants.currentMedia.getId(), Constants.currentMedia.getAlbumId()))
                        .error(
                                Glide
                                        .with(this)
                                        .load(SpeakerUtil.getSongIdUri(Constants.currentMedia.getId()))
                                        .placeholder(R.mipmap.icon_song)
                                        .fallback(R.mipmap.icon_song)
                        )
                        .placeholder(R.mipmap.icon_song)
                        .fallback(R.mipmap.icon_song)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .into(new DrawableImageViewTarget(lock_screen_song_image) {
                            // Sets the drawable straight on the view as it arrives.
                            @Override
                            protected void setResource(Drawable resource) {
                                lock_screen_song_image.setImageDrawable(resource);
                            }
                        });
            } else {
                lock_screen_song_image.setImageResource(R.mipmap.icon_song);
                lock_screen_song_name.setText(getResources().getString(R.string.playbar_fragment_no_music));
                if (lock_screen_song_singer.getVisibility() == View.VISIBLE) {
                    lock_screen_song_singer.setVisibility(View.INVISIBLE);
                }
            }
        } else if (sourceId == CommandUtil.SOURCE_USB1 || sourceId == CommandUtil.SOURCE_USB2) {
            lock_screen_song_name.setVisibility(View.VISIBLE);
            lock_screen_control.setVisibility(View.VISIBLE);
            if (sourceId == CommandUtil.SOURCE_USB1) {
                lock_screen_source.setText(getResources().getString(R.string.source_fragment_usb1));
            } else {
                lock_screen_source.setText(getResources().getString(R.string.source_fragment_usb2));
            }

            // An empty USB song name shows the no-music text and hides the singer, even if a
            // singer is set.
            if (!TextUtils.isEmpty(Constants.usbSongName)) {
                lock_screen_song_name.setText(Constants.usbSongName);
                if (lock_screen_song_singer.getVisibility() == View.INVISIBLE) {
                    lock_screen_song_singer.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(Constants.usbSongSinger)) {
                    lock_screen_song_singer.setText(Constants.usbSongSinger);
                } else {
                    lock_screen_song_singer.setText(getResources().getString(R.string.playbar_fragment_song_singer));
                }
            } else {
                lock_screen_song_name.setText(getResources().getString(R.string.playbar_fragment_no_music));
                if (lock_screen_song_singer.getVisibility() == View.VISIBLE) {
                    lock_screen_song_singer.setVisibility(View.INVISIBLE);
                }
            }
            // USB always shows the USB icon, never track artwork.
            lock_screen_song_image.setImageResource(R.mipmap.icon_usb_mode);
        } else if (sourceId == CommandUtil.SOURCE_AUX1 || sourceId == CommandUtil.SOURCE_AUX2) {
            // AUX has no track data, so title, singer and controls are all hidden and only the
            // source label and icon remain.
            lock_screen_song_singer.setVisibility(View.INVISIBLE);
            lock_screen_song_name.setVisibility(View.INVISIBLE);
            lock_screen_control.setVisibility(View.INVISIBLE);
            if (sourceId == CommandUtil.SOURCE_AUX1) {
                lock_screen_source.setText(getResources().getString(R.string.source_fragment_aux1));
            } else {
                lock_screen_source.setText(getResources().getString(R.string.source_fragment_aux2));
            }
            lock_screen_song_image.setImageResource(R.mipmap.icon_aux_mode);
        }
    }
    private void hideKey(){
        // Between API 11 and 19, both exclusive, only the navigation bar is hidden; from 19 on,
        // sticky immersive mode keeps it hidden after swipes. API 11 and lower are untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * 定时器 每秒更新时间和日期
     */
    private void startTimer() {
        // Cancelling first means a repeat call never leaves an older Timer running alongside the
        // new one.
        stopTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the text changes are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lock_screen_time.setText(getHmTime());
                        lock_screen_date.setText(getMDWTime());
                    }
                });
            }
        };
        // No initial delay, so the clock shows at once and then refreshes every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 获得 时分  如：08:59
     */
    private static String getHmTime() {

        // Relies on the Date.toString layout of weekday, month, day, time, zone and year split on
        // spaces: token 3 is the time, so "08:59:12" yields "08:59".
        Date today = new Date();
        String date = today.toString();
        String[] tempsDate = date.split(" ");
        String datetime = tempsDate[3];
        String[] temps = datetime.split(":");
        return temps[0] + ":" + temps[1];
    }

    /**
     * 获得月日星期 如： Aug 30 Mon
     */
    private static String getMDWTime() {
        // Takes tokens 1, 2 and 0 of the same layout, giving month, day and weekday, e.g. "Aug 30
        // Mon".
        Date today = new Date();
        String dates = today.toString();
        String[] tempsDate = dates.split(" ");
        return tempsDate[1] + " " + tempsDate[2] + " " + tempsDate[0];
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int dX = (int) (event.getX() - downX);
                // Unlocks only on a rightward lift of at least a third of MyApp.width; e.g. with a
                // width of 1080, a lift 360 px or more right of downX finishes the activity.
                if (event.getX() > downX && dX >= MyApp.width / 3 && dX > 0) {
                    MusicPlayService.openLock=false;
                    finish();
                } else {
                    // A shorter or leftward drag snaps the layout back to its place.
                    lp.setMargins(0, 0, 0, 0);
                    lock_screen_layout.setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (event.getX() - downX);
                if (moveX > 0) {
                    // A left margin of moveX with a right margin of -moveX shifts the layout right
                    // by moveX while keeping its width; leftward moves leave it where it is.
                    lp.setMargins(moveX, 0, -moveX, 0);
                    lock_screen_layout.setLayoutParams(lp);
                }

                break;
        }
        // Returns true for every action so this activity keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the clock timer and the cross-fade loop and drops the EventBus subscription so
        // none of them reaches views after destruction.
        stopTimer();
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
