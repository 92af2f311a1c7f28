/*
 * Runs the speaker app's main screen. Four stacked background images rotate continuously and
 * cross-fade through seven frames each. Fragment containers hold the main content, a mini play
 * bar, a full-screen panel, a queue panel and a tips overlay. Screen changes go through
 * switchContentFragment, switchNoPlaybarFragment and hideNoPlaybarFragment, which share catchType
 * to pick matching open and close animations; the alpha1Ing/alpha2Ing flags make them ignore calls
 * while a fade runs. Connecting follows a fixed order: a ConnectEvevt starts a 30-second timeout
 * and sends a connect request 500 ms later, the speaker's CONNECT_INFO reply rebuilds the source
 * list and records a sequence number in dataNumber, and a DataNumberEvent carrying that number
 * finishes the connection and asks for source and EQ info. onResume checks the location service
 * and runtime permissions before loading the music library.
 */
package com.samsung.speaker.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.BluetoothStatusEvent;
import com.samsung.speaker.bean.ConnectInfo;
import com.samsung.speaker.bean.SourceBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.biz.DeviceBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.CloseDialogEvent;
import com.samsung.speaker.event.ConnectEvevt;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.MainConnectEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.PairEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.fragment.ConnectDeviceFragment;
import com.samsung.speaker.fragment.HomeFragment;
import com.samsung.speaker.fragment.LaunchFragment;
import com.samsung.speaker.fragment.PlayBarFragment;
import com.samsung.speaker.fragment.QueueListFragment;
import com.samsung.speaker.fragment.SourcePlayFragment;
import com.samsung.speaker.gjw.tipsfragment.DJTips;
import com.samsung.speaker.gjw.tipsfragment.HomeTips;
import com.samsung.speaker.gjw.tipsfragment.LightTips;
import com.samsung.speaker.receiver.SamsungReceiver;
import com.samsung.speaker.service.MusicPlayService;
import com.samsung.speaker.service.USBPlayService;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.utils.StatusBarUtil;
import com.samsung.speaker.utils.ThreadPoolUtil;
import com.samsung.speaker.utils.UtilsTools;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * The four imageView fields are the stacked background layers; initView sizes them as squares
     * and adds them to viewWrapperList in this order, which is the layer index used by ids, names
     * and duration.
     */
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    /**
     * Panel for the full-screen fragment that switchNoPlaybarFragment places when catchType is 0
     * or 5; the animation listeners in initAnim show and hide it.
     */
    @BindView(R.id.main_no_playbar)
    FrameLayout main_no_playbar;
    /**
     * Normal-screen layout; the panel switches hide it while a full-screen or queue fragment is
     * open, and restore it on close or when the device is not connected.
     */
    @BindView(R.id.main_has_playbar)
    LinearLayout main_has_playbar;
    /**
     * Holds the PlayBarFragment; minibarHide leaves it INVISIBLE while hideMinibar makes it GONE,
     * so only the latter frees its layout space.
     */
    @BindView(R.id.main_play_bar)
    FrameLayout main_play_bar;
    @BindView(R.id.main_pager)
    FrameLayout main_pager;
    /**
     * Panel for the fragment stored in queueFragment; it receives the incoming fragment when
     * catchType is 1 or 3, so it can hold a SourcePlayFragment as well as a QueueListFragment.
     */
    @BindView(R.id.main_queue_list)
    FrameLayout main_queue_list;
    @BindView(R.id.main_tips)
    FrameLayout main_tips;
    /**
     * Backdrop made visible behind the full-screen panels on open; to_nowplay_bg runs on it and
     * its end listener sets it GONE.
     */
    @BindView(R.id.main_no_playbar_bg)
    View main_no_playbar_bg;


    /**
     * Drawable ids for 4 layers by 7 frames, filled by initRsId; row i belongs to
     * viewWrapperList.get(i), and doTransition wraps frame indices by the row length of 7.
     */
    private final int[][] ids = new int[4][7];

    /**
     * Milliseconds per full turn of each layer, indexed like viewWrapperList; layer 2 turns once a
     * minute, while layers 0 and 1 turn once every 30 seconds.
     */
    private final int[] duration = {30 * 1000, 30 * 1000, 60 * 1000, 40 * 1000};


    /**
     * Cross-fade length in ms passed to startTransition; together with waitTime, the frame cycle
     * repeats 500 + 2000 = 2500 ms after each background task finishes.
     */
    private final int changTime = 500;
    private final int waitTime = 2 * 1000;

    BluetoothBiz biz;
    DeviceBiz deviceBiz;

    /**
     * Frame pair for the next cross-fade, shared by all four layers so they change in step.
     * Starting at 6 and 7, the first tick wraps them to 6 and 0, fading frame 7 into frame 1 of
     * each name. The task then bumps them to 7 and 8, which the next tick wraps to 0 and 1.
     */
    private int idStart = 6;
    private int idEnd = 7;

    // imageWidth:screenWidth
    private float imageScaleW = 950 / 600.0f;

    /**
     * Background layers in index order; startRotate and the frame task read entries 0 to 3, so all
     * four views must be added by initView first.
     */
    private List<ImageView> viewWrapperList = new ArrayList<ImageView>();
    /**
     * Set by the start listeners of alpha1 and alpha2 and cleared by their end listeners.
     * switchContentFragment, switchPlayBarFragment, switchNoPlaybarFragment,
     * hideNoPlaybarFragment, onBackPressed and the open and close helpers return early while
     * either is true, so a tap during a fade is dropped rather than queued.
     */
    public boolean alpha1Ing;
    public boolean alpha2Ing;

    /**
     * Registered in init for the shutdown broadcast and unregistered in onDestroy.
     */
    private SamsungReceiver samsungReceiver;
    /**
     * Runs the four rotation animators together; cancelled in onDestroy.
     */
    AnimatorSet animatorSet;
    /**
     * Loaded once in initAnim and reused for every transition; their listeners read catchType when
     * the animation ends, so the value at end time, not at start, picks the branch.
     */
    Animation alpha1;
    Animation alpha2;
    Animation minibarHide;
    Animation minibarShow;
    Animation turn_out;
    Animation turn_into;
    Animation to_nowplay_bg;
    public FragmentManager manager;
    /**
     * Fragment in main_no_playbar, set by switchNoPlaybarFragment for catchType 0 or 5. turn_out's
     * end listener, switchContentFragment, hideNoPlaybarFragment and onRestart remove it and set
     * it to null; several methods test its type with a cast inside try/catch.
     */
    public BaseFragment noPlayBarFragment;
    /**
     * Fragment in main_queue_list, set for catchType 1 or 3; turn_out's end listener,
     * switchContentFragment and onRestart remove it.
     */
    public BaseFragment queueFragment;
    public BaseFragment tipsFragment;
    /**
     * Remembers that the location prompt was raised because the service was off, so a later
     * onResume with the service on closes that prompt once.
     */
    private boolean isLocServiceEnable;
    @BindView(R.id.rootView)
    FrameLayout rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarBlackMode(this);
        ButterKnife.bind(this);

        // On a restore from saved state, the activity finishes instead of rebuilding if any
        // required permission is still denied. The array comes from permission for API 23 to 30
        // and from permission2 otherwise, matching checkPermissions.
        if (null != savedInstanceState) {
            String permission[];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                permission = this.permission;
            } else {
                permission = this.permission2;
            }
            if (isNeedCheck) {
                List<String> permissionList = findDeniedPermissions(permission);
                if (permissionList != null && permissionList.size() > 0) {
                    finish();
                    return;
                }
            }
        }

        init();

        // Each creation resets these five preference flags to false before the first screen is
        // used.
        MyApp.sp.setTipsShowBoolean(false);
        MyApp.sp.setTipsShowDjBoolean(false);
        MyApp.sp.setTipsShowLiBoolean(false);
        MyApp.sp.setTipsBoolean(false);
        MyApp.sp.setOverlayShow(false);

    }

    /**
     * Sets up the collaborators and registers for EventBus, then builds the views. initView must
     * run before the frame task and startRotate, since both read viewWrapperList entries 0 to 3.
     */
    private void init() {
        biz = BluetoothBiz.getInstance(this);
        deviceBiz = DeviceBiz.getInstance(this);
        manager = getSupportFragmentManager();
        EventBus.getDefault().register(this);

        initView();

        initRsId();
        // Starts the background frame cycle at once; the runnable re-posts itself every 2500 ms.
        handler.post(runnable);

        startRotate();

        // A launch from the widget opens SourcePlayFragment for the current Constants.SOURCE_ID;
        // otherwise LaunchFragment opens. With no full-screen fragment yet, the first becomes
        // catchType 5 and the second catchType 0.
        boolean fromWidget = getIntent().getBooleanExtra("fromWidget", false);
        if (fromWidget) {
            Bundle bundle = new Bundle();
            bundle.putByte("source_id", Constants.SOURCE_ID);
            switchNoPlaybarFragment(new SourcePlayFragment(), bundle);
        } else {
            switchNoPlaybarFragment(new LaunchFragment(), null);
        }

        // From API 26 both services are started with startForegroundService, which obliges each
        // service to call startForeground soon after it starts; earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MusicPlayService.class));
            startForegroundService(new Intent(this, USBPlayService.class));
        } else {
            startService(new Intent(this, MusicPlayService.class));
            startService(new Intent(this, USBPlayService.class));
        }

        samsungReceiver = new SamsungReceiver();
        myRegisterReceiver(samsungReceiver, "android.intent.action.ACTION_SHUTDOWN");

        initAnim();
    }

    /**
     * Loads the seven view animations once. Their end listeners, not the callers, change panel
     * visibility and remove fragments, keyed on catchType at the moment each animation ends.
     */
    private void initAnim() {
        alpha1 = AnimationUtils.loadAnimation(this, R.anim.content_hide);
        // alpha1 fades out the covered panel. At its end main_has_playbar goes GONE, plus
        // main_no_playbar when catchType is 1 or 3, or main_queue_list for any other value.
        alpha1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                alpha1Ing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_has_playbar.setVisibility(View.GONE);
                if (catchType == 1 || catchType == 3) {
                    main_no_playbar.setVisibility(View.GONE);
                } else {
                    main_queue_list.setVisibility(View.GONE);
                }
                alpha1Ing = false;
            }
        });

        // Slides the mini bar away; ending as INVISIBLE keeps its layout space, unlike
        // hideMinibar.
        minibarHide = AnimationUtils.loadAnimation(this, R.anim.minibar_hide);
        minibarHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_play_bar.setVisibility(View.INVISIBLE);
            }
        });

        // turn_out closes the incoming panel. For catchType 1 or 3 its end hides main_queue_list,
        // removes queueFragment and sets catchType to 5, so the full-screen fragment left
        // underneath is closed next through closePlayBar. For other values it hides
        // main_no_playbar and removes noPlayBarFragment.
        turn_out = AnimationUtils.loadAnimation(this, R.anim.turn_out2);
        turn_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (catchType == 1 || catchType == 3) {
                    main_queue_list.setVisibility(View.GONE);
                    if (queueFragment != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(queueFragment);
                        // commitNowAllowingStateLoss runs the removal synchronously and does not
                        // throw after state was saved, so the null assignment below matches the
                        // manager's state.
                        transaction.commitNowAllowingStateLoss();
                        queueFragment = null;
                    }
                    if (catchType == 1 || catchType == 3) {
                        catchType = 5;
                    }
                } else {
                    main_no_playbar.setVisibility(View.GONE);
                    if (noPlayBarFragment != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(noPlayBarFragment);
                        transaction.commitNowAllowingStateLoss();
                        noPlayBarFragment = null;
                    }
                }

            }
        });

        // alpha2 fades the covered panel back in. At its end catchType 1 or 3 shows
        // main_no_playbar, 5 shows main_queue_list, and any other value restores main_has_playbar
        // with both panels GONE.
        alpha2 = AnimationUtils.loadAnimation(this, R.anim.content_show);
        alpha2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                alpha2Ing = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (catchType == 1 || catchType == 3) {
                    main_no_playbar.setVisibility(View.VISIBLE);
                } else {
                    if (catchType == 5) {
                        main_queue_list.setVisibility(View.VISIBLE);
                    } else {
                        main_no_playbar.setVisibility(View.GONE);
                        main_queue_list.setVisibility(View.GONE);
                        main_has_playbar.setVisibility(View.VISIBLE);
                    }
                }
                alpha2Ing = false;

            }
        });

        // Brings the mini bar back and makes it VISIBLE when done.
        minibarShow = AnimationUtils.loadAnimation(this, R.anim.minibar_show);
        minibarShow.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_play_bar.setVisibility(View.VISIBLE);

            }
        });

        // turn_into brings the incoming panel in. At its end that panel (main_queue_list for
        // catchType 1 or 3, else main_no_playbar) gets a fully transparent background and is made
        // VISIBLE.
        turn_into = AnimationUtils.loadAnimation(this, R.anim.turn_into);
        turn_into.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (catchType == 1 || catchType == 3) {
                    main_queue_list.setBackgroundColor(Color.parseColor("#00000000"));
                    main_queue_list.setVisibility(View.VISIBLE);
                } else {
                    main_no_playbar.setBackgroundColor(Color.parseColor("#00000000"));
                    main_no_playbar.setVisibility(View.VISIBLE);
                }

            }
        });

        // At its end the backdrop is GONE; switchNoPlaybarFragment makes it VISIBLE again before
        // the next open.
        to_nowplay_bg = AnimationUtils.loadAnimation(this, R.anim.to_nowplay_bg);
        to_nowplay_bg.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_no_playbar_bg.setVisibility(View.GONE);
            }
        });
    }

    // 屏幕宽度
    private void initView() {
        // getSize fills the usable display size in pixels. Each layer becomes a square of side w.
        // The hardware layer type caches each view as a GPU texture, so rotation does not redraw
        // its bitmap every frame.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int w = (int) (point.x * imageScaleW);
        int h = point.y;

        imageView1.getLayoutParams().width = w;
        imageView1.getLayoutParams().height = w;
        imageView2.getLayoutParams().width = w;
        imageView2.getLayoutParams().height = w;
        imageView3.getLayoutParams().width = w;
        imageView3.getLayoutParams().height = w;
        imageView4.getLayoutParams().width = w;
        imageView4.getLayoutParams().height = w;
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
     * Resource name prefix per layer, in the same order as viewWrapperList; initRsId appends 1 to
     * 7.
     */
    private final String[] names = new String[]{"bg_soft_light", "bg_main_light", "bg_point_light", "bg_line_light"};

    /**
     * Resolves each ids[i][j] from names[i] plus j + 1, so ids[1][3] comes from bg_main_light4;
     * the lookup by name is done once, through UtilsTools.getImageIdByName.
     */
    private void initRsId() {
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < ids[i].length; j++) {
                ids[i][j] = UtilsTools.getImageIdByName(names[i] + (j + 1));
            }
        }
    }

    // 开启旋转
    private void startRotate() {

        // Builds one infinitely repeating ObjectAnimator per layer and plays them together. Layer
        // 0 goes from 360 to 0 degrees (counter-clockwise) while the others go from 0 to 360
        // (clockwise). The set-level LinearInterpolator is applied to every child, so each layer
        // turns at a constant rate with no slowdown at the repeat.
        animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<Animator>();

        for (int i = 0; i < viewWrapperList.size(); i++) {
            viewWrapperList.get(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator objectAnimator = null;
            if (i == 0) {
                objectAnimator = ObjectAnimator.ofFloat(viewWrapperList.get(i), "rotation", 360, 0).setDuration(duration[i]);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(viewWrapperList.get(i), "rotation", 0, 360).setDuration(duration[i]);
            }
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            animatorList.add(objectAnimator);
        }

        // Chaining with() on the first animator starts all four at once; get(3) needs at least
        // four entries in viewWrapperList.
        animatorSet.play(animatorList.get(0)).with(animatorList.get(1)).with(animatorList.get(2)).with(animatorList.get(3));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

    }

    /**
     * Pending view and TransitionDrawable pairs for one tick. The background task fills it through
     * doTransition, the handler's 999 case applies it on the main thread, and the runnable clears
     * it before each fill.
     */
    private List<Map> listImage = new ArrayList<Map>();
    /**
     * Two-slot scratch array holding the from and to frames handed to each new TransitionDrawable.
     */
    private Drawable[] drawables = new Drawable[2];
    /**
     * Drawable cache keyed layer_frame, for example 2_6. Soft references let the garbage collector
     * drop entries under memory pressure, after which the drawable is loaded again.
     */
    private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    // 图片切换
    private void doTransition(final int layer, final int ids[], final ImageView imageView) {
        // Builds one cross-fade for a layer and queues it in listImage. idStart and idEnd are
        // wrapped by ids.length (7) and written back to the shared fields, so with 13 and 14 the
        // keys for layer 0 become 0_6 and 0_0. Each frame comes from imageCache if its soft
        // reference is still live; otherwise it comes from ContextCompat.getDrawable and is then
        // cached.
        String key1, key2;

        idStart = idStart % ids.length;
        idEnd = idEnd % ids.length;
        key1 = layer + "_" + idStart;
        key2 = layer + "_" + idEnd;
        Drawable temp;
        if (imageCache.get(key1) != null && imageCache.get(key1).get() != null) {
            temp = imageCache.get(key1).get();
        } else {
            temp = ContextCompat.getDrawable(this, ids[idStart]);
            imageCache.put(key1, new SoftReference<Drawable>(temp));
        }
        drawables[0] = temp;
        if (imageCache.get(key2) != null && imageCache.get(key2).get() != null) {
            temp = imageCache.get(key2).get();
        } else {
            temp = ContextCompat.getDrawable(this, ids[idEnd]);
            imageCache.put(key2, new SoftReference<Drawable>(temp));
        }
        drawables[1] = temp;
        TransitionDrawable trd = new TransitionDrawable(drawables);
        // Cross-fade makes the first frame fade out while the second fades in, instead of drawing
        // the second over a fully opaque first.
        trd.setCrossFadeEnabled(true);

        Map map = new HashMap();
        map.put("imageView", imageView);
        map.put("transitionDrawable", trd);
        listImage.add(map);
    }

    /**
     * Frame cycle tick, run on the main thread by handler. It clears listImage, then builds the
     * four transitions on a pool thread, asks the handler to apply them with message 999, advances
     * both frame indices and schedules the next tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // the background task may post this again after onDestroy
            if (isDestroyed()) {
                return;
            }
            listImage.clear();
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ids.length; i++) {
                        doTransition(i, ids[i], viewWrapperList.get(i));
                    }
                    // The message is queued before the indices advance, so the transitions just
                    // built are the ones applied; the handler starts each with changTime.
                    handler.sendEmptyMessage(999);

                    idStart++;
                    idEnd++;

                    // Re-posted from the pool thread onto the main-thread handler, so the 2500 ms
                    // gap counts from the end of the drawable loading, not from the start of the
                    // previous tick.
                    handler.postDelayed(runnable, changTime + waitTime);
                }
            });
        }
    };

    /**
     * Sequence number saved when CONNECT_INFO arrives; -1 means no handshake is waiting.
     * onDatanNumberEvent acts only on a matching number and then resets it to -1, so a repeat of
     * the same event is ignored.
     */
    private int dataNumber = -1;

    /**
     * Created on the main thread and bound to its looper, so messages sent from the Timer and pool
     * threads are handled here. Message 0 writes the connect request to the address. Message 1 is
     * the 30-second connect timeout and posts the same false, false MainConnectEvent as the
     * disconnect path, while a finished handshake posts false, true. Message 999 applies the
     * queued cross-fades over changTime (500 ms).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    String address0 = (String) msg.obj;
                    biz.writeDataForSqu(address0, CommandUtil.command_CONNECT_REQ());
                    break;
                case 1:
                    String address1 = (String) msg.obj;
                    EventBus.getDefault().post(new MainConnectEvent(address1, false, false));
                    break;
                case 999:
                    for (Map<String, Object> map : listImage) {
                        ImageView iv = (ImageView) map.get("imageView");
                        TransitionDrawable td = (TransitionDrawable) map.get("transitionDrawable");
                        iv.setImageDrawable(td);
                        td.startTransition(changTime);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // When isLocServiceEnable(this) returns false, a prompt with a cancel button and a
        // settings button is shown, but only if no renameDialog is open; the permission check
        // waits until the service is on.
        if (!isLocServiceEnable(this)) {
            isLocServiceEnable = true;
            if (renameDialog == null) {
                alertRenameDialog(getResources().getString(R.string.notifyTitle),
                        getResources().getString(R.string.locationContent), null,
                        getResources().getString(R.string.setting),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 取消
                                closeRenameDialog();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 打开定位
                                startLocationSettings();
                            }
                        }, null);
            }
        } else {
            // Service now on: close the prompt raised earlier, once.
            if (isLocServiceEnable) {
                isLocServiceEnable = false;
                closeRenameDialog();
            }

            // Permissions are checked when a check is armed and no re-check is pending. With
            // neither flag set and no current media, the music list is read from the database and
            // posted as MUSIC_SET_PATH.
            if (isNeedCheck && !isReCheck) {
                checkPermissions(permission);
            } else {
                if (!isNeedCheck && !isReCheck && Constants.currentMedia == null) {
                    SpeakerUtil.getMusicsForDataBase(this);
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH, Constants.currentMedia));
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // After a denial, isNeedCheck is re-armed when the activity pauses; onResume still calls
        // checkPermissions only once isReCheck is false again.
        if (isReCheck == true) {
            isNeedCheck = true;
        }
        super.onPause();
    }

    /**
     * 切换 主内容区fragment
     *
     * @param fragment
     * @param bundle
     */
    public void switchContentFragment(BaseFragment fragment, Bundle bundle) {

        // Replaces the main_pager fragment and shows the mini bar, then tidies the panels; the
        // call is ignored while a fade runs. Dialogs are closed first, so a caller that wants a
        // dialog on the new screen must open it afterwards, as disconnectDialog does.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        closeProDialog();
        closeRenameDialog();
        FragmentTransaction ft = manager.beginTransaction();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        ft.replace(R.id.main_pager, fragment);
        ft.commitNowAllowingStateLoss();
        showMinibar();

        // Not connected: return to the normal screen at once, without animation, and remove both
        // panel fragments. Constants.CURRENT_DEVICE is read here without a null check, so it must
        // be set before this method is called.
        if (Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED) {
            if (main_no_playbar.getVisibility() == View.VISIBLE) {
                main_no_playbar.setVisibility(View.GONE);
            }
            if (main_queue_list.getVisibility() == View.VISIBLE) {
                main_queue_list.setVisibility(View.GONE);
            }
            if (main_has_playbar.getVisibility() != View.VISIBLE) {
                main_has_playbar.setVisibility(View.VISIBLE);
            }
            if (queueFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(queueFragment);
                transaction.commitNowAllowingStateLoss();
                queueFragment = null;
            }
            if (noPlayBarFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(noPlayBarFragment);
                transaction.commitNowAllowingStateLoss();
                noPlayBarFragment = null;
            }

        } else {

            // Connected: the casts work as type tests. With a SourcePlayFragment underneath, the
            // panels collapse only when the queue panel is showing over it. If the full-screen
            // fragment is another type, the failed cast lands in the catch and collapses them.
            // With no full-screen fragment they collapse as well.
            if (noPlayBarFragment != null) {
                try {
                    SourcePlayFragment noFragment = (SourcePlayFragment) noPlayBarFragment;
                    if (queueFragment != null) {
                        if (main_queue_list.getVisibility() == View.VISIBLE) {

                            if (main_no_playbar.getVisibility() == View.VISIBLE) {
                                main_no_playbar.setVisibility(View.GONE);
                            }
                            if (main_queue_list.getVisibility() == View.VISIBLE) {
                                main_queue_list.setVisibility(View.GONE);
                            }
                            if (main_has_playbar.getVisibility() != View.VISIBLE) {
                                main_has_playbar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (main_no_playbar.getVisibility() == View.VISIBLE) {
                        main_no_playbar.setVisibility(View.GONE);
                    }
                    if (main_queue_list.getVisibility() == View.VISIBLE) {
                        main_queue_list.setVisibility(View.GONE);
                    }
                    if (main_has_playbar.getVisibility() != View.VISIBLE) {
                        main_has_playbar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (main_no_playbar.getVisibility() == View.VISIBLE) {
                    main_no_playbar.setVisibility(View.GONE);
                }
                if (main_queue_list.getVisibility() == View.VISIBLE) {
                    main_queue_list.setVisibility(View.GONE);
                }
                if (main_has_playbar.getVisibility() != View.VISIBLE) {
                    main_has_playbar.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 切换 底部bar
     */
    public void switchPlayBarFragment() {

        // Puts a new PlayBarFragment in main_play_bar on each call, replacing any earlier one; the
        // call is ignored while a fade runs.
        if (alpha1Ing || alpha2Ing) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.main_play_bar, new PlayBarFragment());
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Kind of the last panel transition, shared by switchNoPlaybarFragment, hideNoPlaybarFragment,
     * the open and close helpers and the animation listeners. 0 is a plain full-screen fragment
     * with no animation; 1 is a queue list opened over a SourcePlayFragment and 3 a
     * SourcePlayFragment opened over a queue list, both on the Bluetooth source only; 5 is either
     * one opened from the normal screen. turn_out's end turns 1 or 3 into 5.
     */
    int catchType;

    /**
     * 切换 无bar时内容区fragment
     *
     * @param fragment
     * @param bundle
     */

    public void switchNoPlaybarFragment(BaseFragment fragment, Bundle bundle) {

        // Shows a full-screen fragment and animates it in according to catchType. The call is
        // ignored while a fade runs; otherwise catchType is reset to 0 and then chosen from the
        // fragment types.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        catchType = 0;
        closeProDialog();

        closeRenameDialog();

        if (null != bundle) {
            fragment.setArguments(bundle);
        }

        final int WHICH_BLUETOOTH = 0;
        final int WHICH_LIST_USB = 1;
        final int WHICH_COMMON_USB = 3;
        final int WHICH_NO_DIST = 5;

        FragmentTransaction ft = manager.beginTransaction();

        // The casts below are type tests that throw on a mismatch. On the Bluetooth source with a
        // fragment already open, an open SourcePlayFragment plus a new QueueListFragment gives 1,
        // an open QueueListFragment plus a new SourcePlayFragment gives 3, and any other pair
        // stays 0. Opening a second SourcePlayFragment over the first, for example, replaces it
        // with no animation.
        if (noPlayBarFragment != null && Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            try {
                SourcePlayFragment noFragment = (SourcePlayFragment) noPlayBarFragment;
                try {
                    QueueListFragment queueFragment = (QueueListFragment) fragment;
                    catchType = WHICH_LIST_USB;
                } catch (Exception e3) {
                }
            } catch (Exception e1) {
                try {
                    QueueListFragment queueFragment = (QueueListFragment) noPlayBarFragment;
                    SourcePlayFragment f = (SourcePlayFragment) fragment;
                    catchType = WHICH_COMMON_USB;
                } catch (Exception e2) {
                }
            }
        } else {

            // No fragment open, or another source: a new SourcePlayFragment or QueueListFragment
            // gives 5, and anything else, such as LaunchFragment, stays 0.
            try {
                SourcePlayFragment f = (SourcePlayFragment) fragment;
                catchType = WHICH_NO_DIST;

            } catch (Exception e1) {
                try {
                    QueueListFragment queueFragment = (QueueListFragment) fragment;
                    catchType = WHICH_NO_DIST;
                } catch (Exception e2) {
                }
            }
        }

        // Kinds 1 and 3 stack the new fragment in main_queue_list over the open one; kinds 0 and 5
        // replace main_no_playbar.
        if (catchType == WHICH_LIST_USB || catchType == WHICH_COMMON_USB) {
            ft.replace(R.id.main_queue_list, fragment);
        } else {
            ft.replace(R.id.main_no_playbar, fragment);
        }
        ft.commitNowAllowingStateLoss();

        // Sets the visibility the animations start from. For 5, the normal screen and
        // main_no_playbar are both visible, so alpha1 can fade one while turn_into brings in the
        // other. For the other kinds, both panels are visible with the normal screen hidden; case
        // 0 below then overrides this.
        if (catchType == WHICH_NO_DIST) {
            if (main_has_playbar.getVisibility() != View.VISIBLE) {
                main_has_playbar.setVisibility(View.VISIBLE);
            }
            if (main_no_playbar.getVisibility() != View.VISIBLE) {
                main_no_playbar.setVisibility(View.VISIBLE);
            }
            if (main_queue_list.getVisibility() != View.GONE) {
                main_queue_list.setVisibility(View.GONE);
            }
        } else {
            if (main_no_playbar.getVisibility() != View.VISIBLE) {
                main_no_playbar.setVisibility(View.VISIBLE);
            }
            if (main_queue_list.getVisibility() != View.VISIBLE) {
                main_queue_list.setVisibility(View.VISIBLE);
            }
            if (main_has_playbar.getVisibility() != View.GONE) {
                main_has_playbar.setVisibility(View.GONE);
            }
        }

        // The backdrop is shown for every kind; case 0 hides it again, and each open helper runs
        // to_nowplay_bg on it.
        if (main_no_playbar_bg.getVisibility() != View.VISIBLE) {
            main_no_playbar_bg.setVisibility(View.VISIBLE);
        }

        // Starts the open animation and records the fragment in the field matching its container,
        // which hideNoPlaybarFragment and onBackPressed read later.
        switch (catchType) {
            case WHICH_NO_DIST:

                openPlayBar();

                noPlayBarFragment = fragment;
                break;
            case WHICH_COMMON_USB:

                openListPlay();

                queueFragment = fragment;
                break;
            case WHICH_LIST_USB:

                openPlayList();

                queueFragment = fragment;
                break;
            case WHICH_BLUETOOTH:

                // Kind 0 has no animation: only main_no_playbar stays visible.
                if (main_has_playbar.getVisibility() == View.VISIBLE) {
                    main_has_playbar.setVisibility(View.GONE);
                }
                if (main_queue_list.getVisibility() == View.VISIBLE) {
                    main_queue_list.setVisibility(View.GONE);
                }
                if (main_no_playbar_bg.getVisibility() == View.VISIBLE) {
                    main_no_playbar_bg.setVisibility(View.GONE);
                }
                if (main_no_playbar.getVisibility() != View.VISIBLE) {
                    main_no_playbar.setVisibility(View.VISIBLE);
                }

                noPlayBarFragment = fragment;
                break;
        }

    }

    // 提示切换
    public void switchTipsFragment(BaseFragment fragment, Bundle bundle) {
        // Places a tips fragment in main_tips and shows it; unlike the panel switches, it is not
        // blocked by a running fade.
        FragmentTransaction ft = manager.beginTransaction();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        ft.replace(R.id.main_tips, fragment);
        ft.commitNowAllowingStateLoss();
        tipsFragment = fragment;
        main_tips.setVisibility(View.VISIBLE);
    }

    // 隐藏提示
    public void hideTipsFrgment() {

        // Removes the current tips fragment if there is one and hides main_tips; with no tips
        // open, the call just hides the overlay.
        if (tipsFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(tipsFragment);
            transaction.commitNowAllowingStateLoss();
            tipsFragment = null;

        }
        main_tips.setVisibility(View.GONE);
    }

    // 无Bar页面淡入淡出效果
    public void hideNoPlaybarFragment() {

        // Closes the panel opened by switchNoPlaybarFragment, and is ignored while a fade runs. It
        // restores the visibility the open step began from, hides the backdrop, then runs the
        // close helper for catchType 1, 3 or 5. Kind 0 has no animation, so the normal screen
        // returns at once and noPlayBarFragment is removed; catchType itself is not changed here.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        if (catchType == 5) {
            if (main_has_playbar.getVisibility() != View.VISIBLE) {
                main_has_playbar.setVisibility(View.VISIBLE);
            }
            if (main_no_playbar.getVisibility() != View.VISIBLE) {
                main_no_playbar.setVisibility(View.VISIBLE);
            }
            if (main_queue_list.getVisibility() != View.GONE) {
                main_queue_list.setVisibility(View.GONE);
            }
        } else {

            if (main_no_playbar.getVisibility() != View.VISIBLE) {
                main_no_playbar.setVisibility(View.VISIBLE);
            }
            if (main_queue_list.getVisibility() != View.VISIBLE) {
                main_queue_list.setVisibility(View.VISIBLE);
            }
            if (main_has_playbar.getVisibility() != View.GONE) {
                main_has_playbar.setVisibility(View.GONE);
            }
        }

        main_no_playbar_bg.setVisibility(View.GONE);

        final int WHICH_LIST_USB = 1;
        final int WHICH_COMMON_USB = 3;
        final int WHICH_NO_DIST = 5;

        if (catchType == WHICH_LIST_USB) {

            closePlayList();
        } else if (catchType == WHICH_COMMON_USB) {

            closeListPlay();
        } else if (catchType == WHICH_NO_DIST) {
            closePlayBar();
        } else {

            if (main_no_playbar.getVisibility() == View.VISIBLE) {
                main_no_playbar.setVisibility(View.GONE);
            }
            if (main_queue_list.getVisibility() == View.VISIBLE) {
                main_queue_list.setVisibility(View.GONE);
            }
            if (main_has_playbar.getVisibility() != View.VISIBLE) {
                main_has_playbar.setVisibility(View.VISIBLE);
            }
            if (noPlayBarFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(noPlayBarFragment);
                transaction.commitNowAllowingStateLoss();
                noPlayBarFragment = null;
            }
        }
    }

    /**
     * Handles link up and down for the address in a ConnectEvevt. On link up, it starts the
     * 30-second handshake timeout, then after 500 ms lets the handler send the connect request
     * through message 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnect(final ConnectEvevt event) {
        if (event.isConnected()) {// 连接或断开连接
            startConnTimer(event.getAddress());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = event.getAddress();
                    handler.sendMessage(msg);
                }
            }, 500);
        } else {
            // Link lost: cancel the timeout and reset usbSongIndex. If the address is the
            // connected current device, run the full disconnect with its dialog; otherwise just
            // post MainConnectEvent with both flags false.
            stopConnTimer();
            Constants.usbSongIndex = 0;
            if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED && Constants.CURRENT_DEVICE.getDevice().getAddress().equals(event.getAddress())) {
                disconnectDialog();
            } else {
                EventBus.getDefault().post(new MainConnectEvent(event.getAddress(), false, false));
            }
        }
    }


    /**
     * Finishes the handshake only when the number equals dataNumber from CONNECT_INFO. A match on
     * the current device connects A2DP and marks it CONNECTED. A different address is accepted
     * only while noPlayBarFragment is a LaunchFragment or ConnectDeviceFragment; otherwise that
     * link is dropped. With no current device, the address is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatanNumberEvent(DataNumberEvent event) {
        if (event.getNumber() == dataNumber) {
            stopConnTimer();
            if (Constants.CURRENT_DEVICE != null) {
                if (Constants.CURRENT_DEVICE.getDevice().getAddress().equals(event.getAddress())) {
                    biz.connectA2DP(Constants.CURRENT_DEVICE);
                    Constants.CURRENT_DEVICE.setStatus(BaseDevice.ConnectStatus.CONNECTED);
                    EventBus.getDefault().post(new MainConnectEvent(event.getAddress(), false, true));
                } else {
                    if (noPlayBarFragment != null) {
                        try {
                            LaunchFragment noFragment = (LaunchFragment) noPlayBarFragment;
                            EventBus.getDefault().post(new MainConnectEvent(event.getAddress(), false, true));
                        } catch (Exception e) {
                            try {
                                ConnectDeviceFragment fragment = (ConnectDeviceFragment) noPlayBarFragment;
                                EventBus.getDefault().post(new MainConnectEvent(event.getAddress(), false, true));
                            } catch (Exception e2) {
                                biz.disConnect(event.getAddress());
                            }
                        }
                    } else {
                        biz.disConnect(event.getAddress());
                    }

                }
            } else {
                EventBus.getDefault().post(new MainConnectEvent(event.getAddress(), false, true));
            }

            // If a current device exists, it is then asked for its source info and EQ sound
            // settings, and dataNumber returns to -1 so a repeated event does nothing.
            if (Constants.CURRENT_DEVICE != null) {
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOURCE_INFO_REQ());
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_EQ));
            }

            dataNumber = -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBind(PairEvent event) {
        // Only SPP_UNBIND is handled: the link is dropped and the stored device for that address
        // is deleted.
        if (event.getBizCode() == BizCode.SPP_UNBIND) {
            biz.disConnect(event.getAddress());
            deviceBiz.deleteDevice(event.getAddress());
        }
    }

    /**
     * 蓝牙已关闭
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStatusEvent(BluetoothStatusEvent event) {
        // When Bluetooth is switched off, the current device, if any, is disconnected.
        if (event.getStatus() == BluetoothStatusEvent.BluetoothStatus.STATE_CLOSE) {
            if (Constants.CURRENT_DEVICE != null) {
                biz.disConnect(Constants.CURRENT_DEVICE.getDevice().getAddress());
            }
        }
    }

    /**
     * Handshake timeout; at most one is pending, because startConnTimer cancels any previous timer
     * first.
     */
    private Timer connTimer;

    private void startConnTimer(final String address) {
        stopConnTimer();
        connTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so after 30 000 ms it only hands the address
        // to the handler as message 1. stopConnTimer, called from onConnect, onDatanNumberEvent or
        // onDestroy, prevents it from firing.
        connTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = address;
                handler.sendMessage(msg);
            }
        }, 30 * 1000);
    }

    private void stopConnTimer() {
        if (connTimer != null) {
            connTimer.cancel();
            connTimer = null;
        }
    }

    private void disconnectDialog() {
        // Full disconnect of the current device; the order matters. The status is set to
        // NOT_CONNECTED before switchContentFragment, so that method removes both panels and
        // restores the normal screen. The dialog is opened last because switchContentFragment
        // closes dialogs. A non-Bluetooth source is first switched back to Bluetooth, with
        // MUSIC_STOP and MUSIC_UPDATE_STATUS posted.
        if (Constants.SOURCE_ID != CommandUtil.SOURCE_BT) {
            Constants.SOURCE_ID = CommandUtil.SOURCE_BT;
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
        }
        Constants.CURRENT_DEVICE.setStatus(BaseDevice.ConnectStatus.NOT_CONNECTED);
        biz.disconnectA2DP(Constants.CURRENT_DEVICE);

        // If the stored tips flag is set, the tips overlay is removed before the content switch
        // and requested again after it through ShowTipsEvent.
        if (MyApp.sp.isTipsBoolean()) {
            hideTipsFrgment();
        }
        switchContentFragment(new HomeFragment(), null);

        if (MyApp.sp.isTipsBoolean()) {
            EventBus.getDefault().post(new ShowTipsEvent(true, false, false));
        }
        // The OK button and the back key both call exit, which only closes the dialog; onKey
        // returns false, so the key still goes on to default handling.
        alertRenameDialog(getResources().getString(R.string.activity_main_loss_conn_title), getResources().getString(R.string.activity_main_loss_conn), null, getResources().getString(R.string.ok), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)// 系统返回按钮
                {
                    exit();
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {
        // CONNECT_INFO is the speaker's reply to the connect request. It is acknowledged at once
        // with LINK_COMPLETE, and CommandUtil.SEQUENCE_NUMBER, read just after that write, is kept
        // in dataNumber for onDatanNumberEvent; this happens even when the message below is null.
        if (event.getBizCode() == BizCode.CONNECT_INFO) {
            biz.writeDataForSqu(event.getAddress(), CommandUtil.command_CONNECT_LINK_COMPLETE());
            dataNumber = CommandUtil.SEQUENCE_NUMBER;
            ConnectInfo bean = (ConnectInfo) event.getMessage();
            LogUtil.i("ConnectInfo = " + bean);

            if (null == bean) {
                return;
            }
            Constants.PROTOCOL_VERSION = bean.getProtocolVersion();

            // The source list is cleared and rebuilt, and a count outside 1 to 5 leaves it empty.
            // The count only gates the loop, which walks every byte of getSourceInfo; unknown ids
            // add nothing.
            SpeakerUtil.sourceList.clear();
            int model = bean.getModelInfo();

            if (bean.getNumOfSource() > 0 && bean.getNumOfSource() <= 5) {// has 5 source
                byte sourceNum[] = bean.getSourceInfo();
                for (byte sId : sourceNum) {
                    switch (sId) {
                        case CommandUtil.SOURCE_BT:
                            SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_BT, getResources().getString(R.string.source_fragment_bt)));
                            break;
                        case CommandUtil.SOURCE_USB1:
                            // Model values 0x34, 0x44 and 0x45 label USB1 with the plain usb
                            // string; other models use the usb1 label.
                            if (model == 0x34 || model == 0x44 || model == 0x45)
                                SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_USB1, getResources().getString(R.string.source_fragment_usb)));
                            else
                                SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_USB1, getResources().getString(R.string.source_fragment_usb1)));
                            break;
                        case CommandUtil.SOURCE_USB2:
                            SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_USB2, getResources().getString(R.string.source_fragment_usb2)));
                            break;
                        case CommandUtil.SOURCE_AUX1:
                            SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_AUX1, getResources().getString(R.string.source_fragment_aux1)));
                            break;
                        case CommandUtil.SOURCE_AUX2:
                            SpeakerUtil.sourceList.add(new SourceBean(CommandUtil.SOURCE_AUX2, getResources().getString(R.string.source_fragment_aux2)));
                            break;
                    }
                }
            }

        } else if (event.getBizCode() == BizCode.DEVICE_ON_OFF) {
            // DEVICE_ON_OFF carries a byte: 0x00 drops the link for that address, and other values
            // are only logged. The cast unboxes a Byte and throws if the message is another type.
            byte status = (byte) event.getMessage();
            LogUtil.i("TAG22", "status = " + status);
            if (status == 0x00) {
                biz.disConnect(event.getAddress());
            }
        }
    }

    /**
     * GONE removes the bar from layout, unlike minibarHide, which leaves it INVISIBLE.
     */
    public void hideMinibar() {

        if (main_play_bar.getVisibility() != View.GONE) {
            main_play_bar.setVisibility(View.GONE);
        }
    }

    public void showMinibar() {

        if (main_play_bar.getVisibility() != View.VISIBLE) {
            main_play_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only closes the dialog; the activity is not finished.
     */
    private void exit() {
        closeRenameDialog();
    }

    // 上拉返回
    @Override
    public void onBackPressed() {

        // Back is ignored during a fade. The queue panel takes precedence: its fragment handles
        // back if it is a QueueListFragment. Otherwise the full-screen fragment handles it if it
        // is a SourcePlayFragment or QueueListFragment. In every other case, including a
        // SourcePlayFragment in the queue panel, the default activity behaviour runs.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        if (queueFragment != null) {

            try {
                QueueListFragment fragment = (QueueListFragment) queueFragment;
                fragment.onBackPressed();
            } catch (Exception e) {
                MainActivity.super.onBackPressed();
            }
        } else {
            if (noPlayBarFragment != null) {
                try {
                    SourcePlayFragment fragment = (SourcePlayFragment) noPlayBarFragment;
                    fragment.onBackPressed();
                } catch (Exception e) {
                    try {
                        QueueListFragment fragment = (QueueListFragment) noPlayBarFragment;
                        fragment.onBackPressed();
                    } catch (Exception e2) {
                        MainActivity.super.onBackPressed();
                    }
                }
            } else {
                MainActivity.super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, stops the frame cycle, the handshake timeout and the rotation,
        // and posts MUSIC_DESTORY before leaving EventBus.
        if (samsungReceiver != null) {
            myUnRegisterReceiver(samsungReceiver);
        }
        handler.removeCallbacks(runnable);
        stopConnTimer();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_DESTORY));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void checkPermissions(String... permission) {
        // Ignores its argument and picks the array by API level, as onCreate does. With a check
        // armed, denied permissions are requested through requestPermissions via reflection, and
        // the answer comes to onRequestPermissionsResult with PERMISSON_REQUESTCODE. When none are
        // denied, both flags clear, the overlay dialog appears unless getOverlayShow is true, the
        // open fragment refreshes and the music list loads if empty. Any Throwable is swallowed.
        try {
            String permissions[];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                permissions = this.permission;
            } else {
                permissions = this.permission2;
            }

            if (isNeedCheck) {
                List<String> permissionList = findDeniedPermissions(permissions);
                if (permissionList != null && permissionList.size() > 0) {
                    String[] array = permissionList.toArray(new String[permissionList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                } else {
                    isNeedCheck = false;
                    isReCheck = false;
                    closeRenameDialog();
                    boolean canDrawOverlays = Settings.canDrawOverlays(this);
                    if (!canDrawOverlays && !MyApp.sp.getOverlayShow()) {
                        showMissingOverlayDialog(null);
                    }

                    // Refreshes whichever of LaunchFragment or ConnectDeviceFragment is open; the
                    // casts are type tests, and other fragments are left alone.
                    if (noPlayBarFragment != null) {
                        try {
                            LaunchFragment fragment = (LaunchFragment) noPlayBarFragment;
                            fragment.refresh();
                        } catch (Exception e) {
                            try {
                                ConnectDeviceFragment fragment = (ConnectDeviceFragment) noPlayBarFragment;
                                fragment.refresh();
                            } catch (Exception e2) {
                            }
                        }
                    }
                    if (Constants.currentMedia == null) {
                        SpeakerUtil.getMusicsForDataBase(this);
                        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH, Constants.currentMedia));
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All granted: the same follow-up as checkPermissions, except that the overlay dialog is
        // shown whenever the overlay permission is missing, without consulting getOverlayShow.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (verifyPermissions(permissions, grantResults)) {// 权限全部允许
                isNeedCheck = false;
                isReCheck = false;
                closeRenameDialog();
                boolean canDrawOverlays = Settings.canDrawOverlays(this);
                if (!canDrawOverlays) {
                    showMissingOverlayDialog(null);
                }

                if (noPlayBarFragment != null) {
                    try {
                        LaunchFragment fragment = (LaunchFragment) noPlayBarFragment;
                        fragment.refresh();
                    } catch (Exception e) {
                        try {
                            ConnectDeviceFragment fragment = (ConnectDeviceFragment) noPlayBarFragment;
                            fragment.refresh();
                        } catch (Exception e2) {
                        }
                    }
                }
                if (Constants.currentMedia == null) {
                    SpeakerUtil.getMusicsForDataBase(this);
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH, Constants.currentMedia));
                }

            } else {// 权限部分或全部被拒绝
                // Any denial clears isNeedCheck and sets isReCheck, which stops onResume from
                // checking again until isReCheck is cleared; the missing-permission dialog is
                // skipped if another dialog is already open.
                isNeedCheck = false;
                isReCheck = true;
                if (renameDialog != null) {
                    return;
                }
                showMissingPermissionDialog(null);
            }
        }
    }

    @Override
    protected void onStop() {
        // Because the flag is cleared on stop, onRestart sees true only if it was set again while
        // the activity was stopped.
        MyApp.sp.setFromWidget(false);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        boolean fromWidget = MyApp.sp.getFromWidget();
        // Reopen the now-playing screen only when connected and the current source has something
        // to show: Bluetooth with currentMedia, USB1 or USB2 with a non-empty song name, or either
        // AUX input.
        if (fromWidget && Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
            boolean source = false;

            if ((Constants.SOURCE_ID == CommandUtil.SOURCE_BT && Constants.currentMedia != null) || ((Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) && !TextUtils.isEmpty(Constants.usbSongName)) || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX2) {
                source = true;
            }

            // Both panel fragments are removed first, so switchNoPlaybarFragment finds none open,
            // picks catchType 5 and runs openPlayBar.
            if (source) {
                if (noPlayBarFragment != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(noPlayBarFragment);
                    transaction.commitNowAllowingStateLoss();
                    noPlayBarFragment = null;
                }
                if (queueFragment != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(queueFragment);
                    transaction.commitNowAllowingStateLoss();
                    queueFragment = null;
                }
                main_has_playbar.setVisibility(View.VISIBLE);
                main_play_bar.setVisibility(View.VISIBLE);

                Bundle bundle = new Bundle();
                bundle.putByte("source_id", Constants.SOURCE_ID);
                switchNoPlaybarFragment(new SourcePlayFragment(), bundle);
            }
        }
        super.onRestart();
    }

    /**
     * Opens kind 5: fades out the normal screen, slides the mini bar away, brings main_no_playbar
     * in and runs to_nowplay_bg on the backdrop; the end listeners finish the visibility changes.
     */
    private void openPlayBar() {
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        main_has_playbar.startAnimation(alpha1);
        main_play_bar.startAnimation(minibarHide);
        main_no_playbar.startAnimation(turn_into);
        main_no_playbar_bg.startAnimation(to_nowplay_bg);
    }

    /**
     * Reverse of openPlayBar: fades the normal screen back and restores the mini bar. The panel
     * closes with turn_out, which targets main_queue_list only when catchType is 6 and
     * main_no_playbar otherwise.
     */
    private void closePlayBar() {
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        main_has_playbar.startAnimation(alpha2);
        main_play_bar.startAnimation(minibarShow);
        if (catchType == 6) {
            main_queue_list.startAnimation(turn_out);
        } else {
            main_no_playbar.startAnimation(turn_out);
        }
    }


    //播放队列
    private void openPlayList() {

        // Opens kind 1. With catchType 1 the main_no_playbar panel fades out while main_queue_list
        // comes in; any other value swaps the roles. to_nowplay_bg runs on the backdrop in both
        // cases.
        if (alpha1Ing || alpha2Ing) {
            return;
        }


        if (catchType == 1) {
            main_no_playbar.startAnimation(alpha1);
            main_queue_list.startAnimation(turn_into);
        } else {
            main_queue_list.startAnimation(alpha1);
            main_no_playbar.startAnimation(turn_into);
        }

        main_no_playbar_bg.startAnimation(to_nowplay_bg);

    }

    private void closePlayList() {

        // Reverse of openPlayList. With catchType 1, main_no_playbar fades back and
        // main_queue_list leaves with turn_out, whose end removes queueFragment and sets catchType
        // to 5.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        if (catchType == 1) {
            main_no_playbar.startAnimation(alpha2);
            main_queue_list.startAnimation(turn_out);
        } else {
            main_queue_list.startAnimation(alpha2);
            main_no_playbar.startAnimation(turn_out);
        }

    }

    private void openListPlay() {

        // Opens kind 3 with the same moves as openPlayList, keyed on catchType 3: main_no_playbar,
        // holding the queue list, fades out while main_queue_list brings in the new
        // SourcePlayFragment.
        if (alpha1Ing || alpha2Ing) {
            return;
        }


        if (catchType == 3) {
            main_no_playbar.startAnimation(alpha1);
            main_queue_list.startAnimation(turn_into);
        } else {
            main_queue_list.startAnimation(alpha1);
            main_no_playbar.startAnimation(turn_into);
        }

        main_no_playbar_bg.startAnimation(to_nowplay_bg);
    }

    private void closeListPlay() {

        // Reverse of openListPlay; turn_out's end again removes queueFragment and leaves catchType
        // at 5.
        if (alpha1Ing || alpha2Ing) {
            return;
        }

        if (catchType == 3) {
            main_no_playbar.startAnimation(alpha2);
            main_queue_list.startAnimation(turn_out);
        } else {
            main_queue_list.startAnimation(alpha2);
            main_no_playbar.startAnimation(turn_out);
        }

    }

    /**
     * Shows at most one tips fragment per event, checked in the order home, DJ, light. Each is
     * shown only while its hadTipsShow flag is false and its matching Tips flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowDialogEvent(ShowTipsEvent showTipsEvent) {
        if (showTipsEvent.getShow()) {
            if (!MyApp.sp.hadTipsShowBoolean() && MyApp.sp.isHomeTipsBoolean()) {
                switchTipsFragment(new HomeTips(), null);
            }
        } else if (showTipsEvent.getdjTips()) {
            if (!MyApp.sp.hadTipsShowDjBoolean() && MyApp.sp.isDjTipsBoolean()) {
                switchTipsFragment(new DJTips(), null);
            }
        } else if (showTipsEvent.getlightTips()) {
            if (!MyApp.sp.hadTipsShowLiBoolean() && MyApp.sp.isLiTipsBoolean()) {
                switchTipsFragment(new LightTips(), null);
            }
        }
    }

    /**
     * Any CloseDialogEvent removes the tips overlay, whatever it holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CloseDialogEvent(CloseDialogEvent closeDialogEvent) {
        hideTipsFrgment();
    }
}
