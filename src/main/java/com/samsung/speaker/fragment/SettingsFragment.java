/*
 * Shows a settings screen that mirrors and changes two options on the current speaker, through
 * powerSwitch and setting_gigs_switch, plus a local preference that turns in-app tips on or off.
 * On resume it shows the device name and requests the SYSTEM_TYPE_BT setting. The speaker's reply
 * arrives as a SpeakerEvent on the main thread; it sets powerSwitch and triggers a bass
 * sound-setting request, whose reply in turn sets the gigs switch. User toggles reach onCheck,
 * which writes the matching command to the device or stores the tips flags in MyApp.sp.
 */
package com.samsung.speaker.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.bean.SystemSetting;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.view.MySwitch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements MySwitch.OnSwitchCheckedListener {

    @BindView(R.id.settings_header)
    View headerView;

    @BindView(R.id.settings_version_name)
    TextView settings_version_name;

    @BindView(R.id.settings_device_name)
    TextView settings_device_name;

    @BindView(R.id.setting_power_switch)
    MySwitch powerSwitch;

    @BindView(R.id.setting_gigs_switch)
    MySwitch setting_gigs_switch;

    //是否提示显示-开关
    @BindView(R.id.settings_tips_switch)
    MySwitch settings_tips_switch;

    @BindView(R.id.settings_gigs)
    FrameLayout settings_gigs;

    @BindView(R.id.settings_power)
    FrameLayout settings_power;

    /**
     * Assigned in init from BluetoothBiz.getInstance; every device command in this class is sent
     * through it.
     */
    BluetoothBiz biz;

    /**
     * The tips choice posted in a ShowTipsEvent when leaving the screen. It is set from the stored
     * flags in init and from the tips switch in onCheck.
     */
    boolean showHomeTip = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy; onDataEvent receives speaker replies only while
        // registered.
        EventBus.getDefault().register(this);
        // init reads the views bound just above, so it must come after ButterKnife.bind.
        init(view);
        return view;
    }

    private void init(View view) {
        biz = BluetoothBiz.getInstance(getActivity());
        // Header back button: closes this screen, posts ShowTipsEvent with the current tips
        // choice, then clears the tips flag in MyApp.sp. onBackPressed repeats the same three
        // steps.
        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoPlaybarFragment();
                EventBus.getDefault().post(new ShowTipsEvent(showHomeTip,false,false));

                MyApp.sp.setTipsBoolean(false);
            }
        });
        setTextTypeface(view, Fonts.REGULAR);
        setHeaderLeftText(headerView, getResources().getString(R.string.settings_title), null);
        powerSwitch.setOnSwitchCheckedListener(this);
        setting_gigs_switch.setOnSwitchCheckedListener(this);
        settings_tips_switch.setOnSwitchCheckedListener(this);
        settings_version_name.setText(getVersion());
        // The tips switch starts checked if any one of isHomeTipsBoolean, isDjTipsBoolean or
        // isLiTipsBoolean is true.
        settings_tips_switch.setChecked(isTipsBoolean(),false);
        showHomeTip = isTipsBoolean();

        // With no current device, or with one that is NOT_CONNECTED, the gigs and power rows are
        // dimmed to 0.3 alpha and their switches made unclickable. Any other status shows them at
        // full alpha and clickable.
        if(Constants.CURRENT_DEVICE == null){
            settings_gigs.setAlpha(0.3f);
            settings_power.setAlpha(0.3f);
            setClickAble(false);
        }else{
            if(Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.NOT_CONNECTED){
                settings_gigs.setAlpha(0.3f);
                settings_power.setAlpha(0.3f);
                setClickAble(false);
            }else{
                settings_gigs.setAlpha(1f);
                settings_power.setAlpha(1f);
                setClickAble(true);
            }
        }
    }

    /**
     * Only the two device switches change here. The tips switch stays usable without a device
     * because it only touches local preferences.
     */
    private void setClickAble(boolean isClick){
        powerSwitch.setClickAble(isClick);
        setting_gigs_switch.setClickAble(isClick);
    }

    @Override
    public void onResume() {
        // The name label changes only when a device exists; with CURRENT_DEVICE null it keeps its
        // current text. A connected device with an empty name shows the no-device string, as does
        // any device that is not CONNECTED.
        if(Constants.CURRENT_DEVICE != null){
            if(Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED){
                if(!TextUtils.isEmpty(Constants.CURRENT_DEVICE.getName())){
                    settings_device_name.setText(Constants.CURRENT_DEVICE.getName());
                }else{
                    settings_device_name.setText(getResources().getString(R.string.settings_device_no_device));
                }
            }else{
                settings_device_name.setText(getResources().getString(R.string.settings_device_no_device));
            }
        }

        // Requests the SYSTEM_TYPE_BT setting on every resume; the reply comes back through
        // onDataEvent and sets powerSwitch.
        if(Constants.CURRENT_DEVICE != null){
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SYSTEM_SETTING_INFO_REQ(CommandUtil.SYSTEM_TYPE_BT));
        }
        
        super.onResume();
    }

    /**
     * settings_multi opens MultiFragment only when a device exists; the other two entries open
     * their screens regardless.
     */
    @OnClick({R.id.settings_connect_device, R.id.settings_license, R.id.settings_multi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_connect_device:
                switchNoPlaybarFragment(new ConnectDeviceFragment(), null);
                break;
            case R.id.settings_license:
                switchNoPlaybarFragment(new OpenSceneFragment(), null);
                break;
            case R.id.settings_multi:
                if (Constants.CURRENT_DEVICE != null) {
                    switchNoPlaybarFragment(new MultiFragment(), null);
                }
                break;
        }
    }

    @Override
    public void onCheck(int viewId,boolean isChecked) {
        switch (viewId){
            case R.id.setting_gigs_switch:
                if(isChecked){
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                            CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_BASS,CommandUtil.SOUND_BASS_OPTION,CommandUtil.SOUND_BASS_ON,0));
                }else{
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                            CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_BASS,CommandUtil.SOUND_BASS_OPTION,CommandUtil.SOUND_BASS_OFF,0));
                }
                break;

            case R.id.setting_power_switch:
                if(isChecked){
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SYSTEM_SETTING(CommandUtil.SYSTEM_TYPE_BT, CommandUtil.SYSTEM_VALUE_BT_ON));
                }else{
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SYSTEM_SETTING(CommandUtil.SYSTEM_TYPE_BT, CommandUtil.SYSTEM_VALUE_BT_0FF));
                }
                break;
            case R.id.settings_tips_switch:
                setTipsBoolean(isChecked);
                // Kept in step with the stored flags so leaving the screen posts the new choice.
                showHomeTip = isChecked;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(final SpeakerEvent event) {
        // System-setting notifications count only when they come from the current device's
        // address. Each one also requests the bass setting, so the gigs switch refreshes after
        // powerSwitch. Sound-setting notifications are handled without an address check.
        if (Constants.CURRENT_DEVICE != null && event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress()) && event.getBizCode() == BizCode.SYSTEM_SETTING_NOTIFY) {
            //获取下机控状态
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_BASS));

            // The message is cast to SystemSetting on the strength of the biz code alone.
            SystemSetting ss = (SystemSetting) event.getMessage();
            if (ss.getType() == CommandUtil.SYSTEM_TYPE_BT) {
                // A value other than SYSTEM_VALUE_BT_ON or SYSTEM_VALUE_BT_0FF leaves powerSwitch
                // as it is. For bass, by contrast, any value other than SOUND_BASS_ON unchecks the
                // gigs switch.
                if (ss.getValue() == CommandUtil.SYSTEM_VALUE_BT_ON) {
                    powerSwitch.setChecked(true, false);
                } else if (ss.getValue() == CommandUtil.SYSTEM_VALUE_BT_0FF) {
                    powerSwitch.setChecked(false, false);
                }
            }

        }else if(event.getBizCode() == BizCode.SOUND_SETTING_NOTIFY){
            SoundSettings ss = (SoundSettings)event.getMessage();
            if(ss.getType() == CommandUtil.SOUND_TYPE_BASS){
                if(ss.getValue() == CommandUtil.SOUND_BASS_ON){
                    setting_gigs_switch.setChecked(true,false);
                }else{
                    setting_gigs_switch.setChecked(false,false);
                }
            }
        }
    }

    /**
     * Returns versionName prefixed with V; for example, versionName x.y gives Vx.y. If the lookup
     * throws, the trace is printed and an empty string is returned, leaving the version label
     * blank.
     */
    private String getVersion() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return "V" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onBackPressed() {
        hideNoPlaybarFragment();
        EventBus.getDefault().post(new ShowTipsEvent(showHomeTip,false,false));
        MyApp.sp.setTipsBoolean(false);
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * True when at least one of the three tip flags is set; false only when all three are false.
     */
    private boolean isTipsBoolean(){
        return MyApp.sp.isHomeTipsBoolean() || MyApp.sp.isDjTipsBoolean() || MyApp.sp.isLiTipsBoolean();
    }

    /**
     * Sets the home, Dj and Li tip flags to b and the three matching TipsShow flags to !b.
     */
    private void setTipsBoolean(Boolean b){
        MyApp.sp.setHomeTipsBoolean(b);
        MyApp.sp.setDjTipsBoolean(b);
        MyApp.sp.setLiTipsBoolean(b);

        MyApp.sp.setTipsShowBoolean(!b);
        MyApp.sp.setTipsShowDjBoolean(!b);
        MyApp.sp.setTipsShowLiBoolean(!b);
    }
}
