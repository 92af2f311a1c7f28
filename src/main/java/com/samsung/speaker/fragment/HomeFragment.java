/*
 * Home screen fragment that shows the speaker's current audio source and sends taps to the
 * settings, remote, source and effect screens. On creation it binds views with ButterKnife,
 * registers on the default EventBus and labels the source from Constants.CURRENT_DEVICE and
 * Constants.SOURCE_ID. After that, SOURCE_SWITCH_NOTIFY events from the selected device update the
 * label, until onDestroy unregisters the fragment. The back key opens a confirm dialog, and its
 * yes button clears pending Bluetooth tasks and finishes the activity. A three-page tips overlay
 * built in showDialog is stepped through with one button and closed there or through closeDialog;
 * MyApp.sp's tips flag is set when a navigation or the overlay opens and cleared when the overlay
 * closes.
 */
package com.samsung.speaker.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.CloseDialogEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.gjw.EffectFragment;
import com.samsung.speaker.gjw.RemoteControlFragment;
import com.samsung.speaker.gjw.view.MyCheckBox;
import com.samsung.speaker.gjw.view.TipsButtonView;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SharePreferenceUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.utils.StatusBarUtil;
import com.samsung.speaker.view.GradientLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and cleared by unbind, so setSource may only run
     * between those two points or it dereferences null.
     */
    @BindView(R.id.home_source_text)
    AppCompatTextView home_source_text;

    /**
     * Host activity, cast in init; it shows the exit dialog and is finished by exit, so the host
     * must be a BaseActivity or init throws ClassCastException.
     */
    BaseActivity baseActivity;
    FragmentManager manager;
    /**
     * The tips overlay while it is open and null otherwise; closeDialog relies on this null check,
     * so repeated close calls do nothing.
     */
    AlertDialog tipsDialog;
    private MyCheckBox noShow;
    /**
     * Views inside the tips overlay, looked up in showDialog and switched page by page by its
     * button; they stay null until showDialog has built an overlay.
     */
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7,
            textView8, textView9;
    private LinearLayout layout1,layout2,layout3;
    private View circleView1, circleView2, circleView3, circleView4, line1, line2;
    private GradientLinearLayout myLayout2, myLayout3;
    private View myLayout1;
    private TipsButtonView gotBt;
    /**
     * Current overlay page: 0 for the first, 1 for the second, 2 for the third. Each button press
     * advances it, and dismissal resets it to 0 so the next overlay starts on the first page.
     */
    private int gotNum = 0;
    /**
     * Home-tips preference as read by the latest showDialog call; the overlay is built only when
     * it is true.
     */
    private boolean showTips;
    private SharePreferenceUtil sp;
    private ImageView imSet, imRemote, imPlay, imQueue;
    private StatusBarUtil statusBarUtil;
    boolean isShowTips;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before init, because init's setSource writes to home_source_text.
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroy; SpeakerEvent, ShowTipsEvent and CloseDialogEvent
        // reach this fragment only between the two calls.
        EventBus.getDefault().register(this);
        init(rootView);
        return rootView;
    }

    /**
     * Applies fonts to the header labels and sets the first source label. Only a device whose
     * status is CONNECTED gets its last known Constants.SOURCE_ID shown; with no device or a
     * disconnected one, the label falls back to Bluetooth.
     */
    private void init(View rootView) {
        manager = getFragmentManager();
        setTextTypeface(rootView,Fonts.BOLD,R.id.home_app_name,R.id.home_remote_text);
        setTextTypeface(home_source_text,Fonts.REGULAR);
        setTextTypeface(rootView,Fonts.MEDIUM,R.id.homr_dj_text,R.id.homr_beat_text);
        baseActivity = (BaseActivity) getActivity();
        if(Constants.CURRENT_DEVICE!=null){
            if(Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED){
                setSource(Constants.SOURCE_ID);
            }else {
                setSource(CommandUtil.SOURCE_BT);
            }
        }else {
            setSource(CommandUtil.SOURCE_BT);
        }

    }

    /**
     * Handles the five home buttons wired by the binding class. Remote, DJ and beat return without
     * navigating unless a device is connected, while settings and source always open. Each case
     * that navigates sets MyApp.sp's tips flag to true. DJ and beat open the same EffectFragment
     * and are told apart by the "value" argument, 0 for DJ and 1 for beat. Each also posts a
     * ShowTipsEvent with its second or third flag set to match.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.home_setting, R.id.home_remote, R.id.home_source, R.id.home_dj, R.id.home_beat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_setting:
                switchNoPlaybarFragment(new SettingsFragment(), null);
                MyApp.sp.setTipsBoolean(true);
                break;
            case R.id.home_remote:
                if (Constants.CURRENT_DEVICE == null
                        || Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED) {
                    return;
                }
                switchNoPlaybarFragment(new RemoteControlFragment(), null);
                MyApp.sp.setTipsBoolean(true);
                break;
            case R.id.home_source:
                switchContentFragment(new SourceFragment(), null);
                MyApp.sp.setTipsBoolean(true);
                break;
            case R.id.home_dj:
                if (Constants.CURRENT_DEVICE == null
                        || Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("value", 0);
                switchContentFragment(new EffectFragment(), bundle);
                EventBus.getDefault().post(new ShowTipsEvent(false,true,false));
                MyApp.sp.setTipsBoolean(true);
                break;
            case R.id.home_beat:
                if (Constants.CURRENT_DEVICE == null
                        || Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("value", 1);
                switchContentFragment(new EffectFragment(), bundle1);
                EventBus.getDefault().post(new ShowTipsEvent(false,false,true));
                MyApp.sp.setTipsBoolean(true);
                break;
        }
    }

    @Override
    public void onResume() {

        if (!MyApp.sp.hadTipsShowBoolean()&&!MyApp.sp.isTipsBoolean()&&!this.isShowTips) {
            isShowTips = false;
        }
        super.onResume();
    }

    /**
     * Maps a CommandUtil source byte to its label. USB1 shows the plain USB label when
     * SpeakerUtil.sourceList has exactly 4 entries and the numbered USB1 label otherwise. A byte
     * that matches no case leaves the current text unchanged.
     */
    private void setSource(byte source) {
        switch (source) {
            case CommandUtil.SOURCE_BT:
                home_source_text.setText(getResources().getString(R.string.source_fragment_bt));
                break;
            case CommandUtil.SOURCE_AUX2:
                home_source_text.setText(getResources().getString(R.string.source_fragment_aux2));
                break;
            case CommandUtil.SOURCE_AUX1:
                home_source_text.setText(getResources().getString(R.string.source_fragment_aux1));
                break;
            case CommandUtil.SOURCE_USB1:
                if(SpeakerUtil.sourceList.size() == 4){
                    home_source_text.setText(getResources().getString(R.string.source_fragment_usb));
                }else {
                    home_source_text.setText(getResources().getString(R.string.source_fragment_usb1));
                }
                break;
            case CommandUtil.SOURCE_USB2:
                home_source_text.setText(getResources().getString(R.string.source_fragment_usb2));
                break;
        }
    }

    /**
     * 事件总线接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {
        // Drops the event when no device is selected or when its address differs from the selected
        // device's, so notifications from other speakers never change this label; equals is called
        // on the event's address, so that address must not be null.
        if (Constants.CURRENT_DEVICE == null || !event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            return;
        }
        switch (event.getBizCode()) {
            case BizCode.SOURCE_SWITCH_NOTIFY:
                // The message for SOURCE_SWITCH_NOTIFY is the new source as a boxed Byte; any
                // other type throws ClassCastException here.
                byte source = (Byte) event.getMessage();
                setSource(source);
                break;
        }

    }

    /**
     * Clears the playing flag before posting MusicServerEvent with MUSIC_UPDATE_STATUS, so a
     * subscriber that reads Constants.isPlaying while handling it sees false, then finishes the
     * host activity.
     */
    private void exit() {
        Constants.isPlaying = false;
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
        baseActivity.finish();
    }

    /**
     * Asks for confirmation through the activity's dialog instead of leaving at once, and returns
     * true straight away, whatever the user picks later.
     */
    @Override
    public boolean onBackPressed() {
        baseActivity.alertRenameDialog(getResources().getString(R.string.exit_title),
                getResources().getString(R.string.exit_app),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no button only closes the dialog and leaves the app running.
                        baseActivity.closeRenameDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The yes button closes the dialog, calls clearAllTask on the BluetoothBiz
                        // instance and then runs exit, in that order.
                        baseActivity.closeRenameDialog();
                        BluetoothBiz.getInstance(baseActivity).clearAllTask();
                        exit();
                    }
                },
                null);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops delivering events to this fragment;
        // this matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the full-screen tips overlay only when the saved home-tips preference is true. Its
     * window is sized against the real screen height so it lines up with the status and navigation
     * bars, and then the page button and the checkbox are wired.
     */
    private void showDialog(Context context) {
        statusBarUtil = new StatusBarUtil();
        sp = new SharePreferenceUtil(context);
        showTips = sp.isHomeTipsBoolean();
        if (showTips){
            // Raises the tips flag while the overlay is up; closing the overlay lowers it again.
            MyApp.sp.setTipsBoolean(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialog);
            View view = View.inflate(context, R.layout.activity_tips, null);
            builder.setCancelable(true);
            tipsDialog = builder.create();
            tipsDialog.show();
            Window window = tipsDialog.getWindow();

            //获取真实屏幕高度
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // getRealMetrics gives the full physical height including system bars, while
            // display.getHeight gives the usable height; the branches below compare their gap with
            // the navigation and status bar heights.
            display.getRealMetrics(metrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();
            // Case 1: the gap minus the navigation bar height is 0 or 1. Example: real 2400,
            // usable 2232 and navigation 168 give 0, so the window takes the usable height and is
            // padded down by the status bar height.
            if (metrics.heightPixels - (display.getHeight() + (int) statusBarUtil.getNavigationBarHeight(getActivity())) < 2
                    && metrics.heightPixels - (display.getHeight() + (int) statusBarUtil.getNavigationBarHeight(getActivity())) > -1) {
                lp.height = display.getHeight();
                window.getDecorView().setPadding(0, (int) statusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            } else if (metrics.heightPixels - display.getHeight() == 0) {
                lp.height = display.getHeight();
                window.getDecorView().setPadding(0, (int) statusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            } else if (metrics.heightPixels - display.getHeight() != 0
                    && metrics.heightPixels - (display.getHeight() + (int) statusBarUtil.getNavigationBarHeight(getActivity())) < 0) {
                // If the gap is more than 1 pixel larger than the status bar, the top padding is
                // the status bar height minus half the shortfall. Example: real 2400, usable 2200,
                // status 80, navigation 240 give 120 > 1, areaHeight 2440 - 2400 = 40, padding 80
                // - 20 = 60.
                if (metrics.heightPixels - (display.getHeight() + (int) statusBarUtil.getStatusBarHeight(getActivity())) > 1) {
                    lp.height = display.getHeight();
                    int areaHeight = (display.getHeight() + (int) statusBarUtil.getNavigationBarHeight(getActivity())) - metrics.heightPixels;
                    window.getDecorView().setPadding(0, (int) statusBarUtil.getStatusBarHeight(getActivity()) - areaHeight / 2, 0, 0);
                } else {
                    lp.height = display.getHeight();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
            } else {
                if (SpeakerUtil.isNavigationBarExistTwo(getActivity())) {
                    lp.height = display.getHeight();
                } else {
                    lp.height = (int) (display.getHeight() + statusBarUtil.getNavigationBarHeight(getActivity()));
                }
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            // The width and height changes take effect only once the attributes are written back.
            window.setAttributes(lp);

            gotBt = (TipsButtonView) view.findViewById(R.id.tipsButtonView);
            window.setContentView(view);
            noShow = (MyCheckBox) view.findViewById(R.id.checkBox);
            textView1 = (TextView) view.findViewById(R.id.textView3);
            textView2 = (TextView) view.findViewById(R.id.textView6);
            textView3 = (TextView) view.findViewById(R.id.textView7);
            textView4 = (TextView) view.findViewById(R.id.textView9);
            textView5 = (TextView) view.findViewById(R.id.textView10);
            textView6 = (TextView) view.findViewById(R.id.textView11);
            textView7 = (TextView) view.findViewById(R.id.textView12);
            textView8 = (TextView) view.findViewById(R.id.textView13);
            textView9 = (TextView) view.findViewById(R.id.textView14);
            imSet = (ImageView) view.findViewById(R.id.home_setting1);
            imRemote = (ImageView) view.findViewById(R.id.home_remote1);
            imQueue = (ImageView) view.findViewById(R.id.main_music_list1);
            imPlay = (ImageView) view.findViewById(R.id.main_music_play1);
            circleView1 = view.findViewById(R.id.tipsCircleView2);
            circleView2 = view.findViewById(R.id.tipsCircleView3);
            circleView3 = view.findViewById(R.id.tipsCircleView5);
            circleView4 = view.findViewById(R.id.tipsCircleView6);
            myLayout1 = view.findViewById(R.id.home_source1);
            myLayout2 = (GradientLinearLayout) view.findViewById(R.id.home_dj1);
            myLayout3 = (GradientLinearLayout) view.findViewById(R.id.home_beat1);
            layout2 =  (LinearLayout) view.findViewById(R.id.source_back);
            layout3 =  (LinearLayout) view.findViewById(R.id.checkBox_view);
            line1 = view.findViewById(R.id.home_top_line);
            line2 = view.findViewById(R.id.home_bottom_line);
            setTextTypeface(view,Fonts.BOLD,R.id.home_app_namel,R.id.home_remote_text1,R.id.home_remote_text,R.id.home_app_name);
            setTextTypeface(view,Fonts.LIGHTLTALIC,R.id.textView3,R.id.textView6,R.id.textView7,R.id.textView9,R.id.textView10,R.id.textView11,R.id.textView12,R.id.textView13,R.id.textView14);
            setTextTypeface(view,Fonts.MEDIUM,R.id.homr_dj_text1,R.id.homr_beat_text1);
            setTextTypeface(view,Fonts.REGULAR,R.id.tipsButtonView,R.id.textView8);
            gotBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First press: hides the settings, remote and source hints with their circles
                    // and lines, and shows the second page, with the DJ and beat layouts and their
                    // texts.
                    if (gotNum == 0) {
                        gotNum = 1;
                        textView1.setVisibility(View.INVISIBLE);
                        textView2.setVisibility(View.INVISIBLE);
                        textView3.setVisibility(View.INVISIBLE);
                        imSet.setVisibility(View.INVISIBLE);
                        imRemote.setVisibility(View.INVISIBLE);
                        circleView1.setVisibility(View.INVISIBLE);
                        circleView2.setVisibility(View.INVISIBLE);
                        myLayout1.setVisibility(View.INVISIBLE);
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                        textView5.setVisibility(View.VISIBLE);
                        textView6.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        myLayout2.setVisibility(View.VISIBLE);
                        myLayout3.setVisibility(View.VISIBLE);
                    } else if (gotNum == 1) {
                        gotNum = 2;
                        textView4.setVisibility(View.INVISIBLE);
                        textView5.setVisibility(View.INVISIBLE);
                        textView6.setVisibility(View.INVISIBLE);
                        textView7.setVisibility(View.INVISIBLE);
                        myLayout2.setVisibility(View.INVISIBLE);
                        myLayout3.setVisibility(View.INVISIBLE);
                        textView8.setVisibility(View.VISIBLE);
                        textView9.setVisibility(View.VISIBLE);
                        circleView3.setVisibility(View.VISIBLE);
                        circleView4.setVisibility(View.VISIBLE);
                        imQueue.setVisibility(View.VISIBLE);
                        imPlay.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.VISIBLE);
                    } else if (gotNum == 2) {
                        gotNum = 0;
                        tipsDialog.dismiss();
                        MyApp.sp.setTipsBoolean(false);
                        tipsDialog = null;
                    }
                }
            });
            noShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checked means stop showing the overlay, so the preference is stored inverted
                    // and the next showDialog skips it; MyCheckBox's own state is kept in step.
                    sp.setHomeTipsBoolean(!isChecked);
                    noShow.setIsCheck(isChecked);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowDialogEvent (ShowTipsEvent showTipsEvent) {
        showTipsEvent.getShow();
    }

    /**
     * Dismisses the overlay if one is open and resets it as the last page's button does: gotNum
     * back to 0, tips flag cleared, reference set to null. With no overlay open it does nothing.
     */
    public void closeDialog () {
        if (tipsDialog!=null) {
            gotNum = 0;
            tipsDialog.dismiss();
            MyApp.sp.setTipsBoolean(false);
            tipsDialog = null;
        }
    }

    /**
     * Closes any open overlay and then sets isShowTips to true, even when no overlay was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CloseDialogEvent (CloseDialogEvent closeDialogEvent) {
        LogUtil.i("CloseDialogEvent");
        closeDialog();
        this.isShowTips = true;
    }
}
