/*
 * Drives a speaker remote-control screen by turning button taps, the round music menu and the
 * tempo control into one-byte remote codes. sendRemoteDate writes each code over Bluetooth to
 * Constants.CURRENT_DEVICE, except play/pause on the BT source, which is posted as a
 * MusicServerEvent. onCreateView inflates the layout, lets ButterKnife bind the header and route
 * twelve clicks into onClick, registers with EventBus, then init looks up the views and sends a
 * mute-state request. EventBus callbacks on the main thread update the mute icon, show or hide
 * play_mode, and toast the sound mode. The registration made in onCreateView is undone in
 * onDestroy.
 */
package com.samsung.speaker.gjw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.ConnectEvevt;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.gjw.Interface.OnMenuClickListener;
import com.samsung.speaker.gjw.Interface.OnMenuLongClickListener;
import com.samsung.speaker.gjw.view.DLRoundMenuView;
import com.samsung.speaker.gjw.view.RemoteButtonView;
import com.samsung.speaker.gjw.view.RemoteImageView;
import com.samsung.speaker.gjw.view.RemotePowerView;
import com.samsung.speaker.gjw.view.RemoteTempoView;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlFragment extends BaseFragment {

    @BindView(R.id.remote_control_header)
    View headerView;

    Button dj, effect_up, effect_down, tempo_up, tempo_down;

    /* Power,BT,USB,AUX*/
    RemotePowerView power;
    /**
     * These views are filled by findViewById in init, not by ButterKnife; only headerView is
     * injected, so they stay null until init runs.
     */
    RemoteImageView bt,mute,play_mode;
    RemoteButtonView aux,usb,light,sound_mode,bass;
    RemoteImageView folder_up, folder_down;

    /* music control*/
    DLRoundMenuView dlRoundMenuView;

    /* tempo left and right */
    RemoteTempoView tempo;

    /**
     * Cached in init; showPowerOffDialog uses it, so the dialog can only be shown after init has
     * run.
     */
    BaseActivity baseActivity;
    BluetoothBiz biz;


    /**
     * Time of the last sound-mode tap in epoch milliseconds; starting at 0 makes the very first
     * tap always count as a lone tap, since now minus 0 is far above the 2000 ms window.
     */
    long lastClickTime = 0;
    /**
     * Holds the value of CommandUtil.SEQUENCE_NUMBER captured by requestMuteState;
     * DatanNumberEvent compares incoming event numbers with it.
     */
    int muteNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_remote_control, container, false);
        ButterKnife.bind(this, view);

        // Matched by the unregister in onDestroy; the subscriber methods use views that init sets
        // right after this, on the same thread.
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    private void init(View view) {
        // getActivity() is cast without a check, so the host must be a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        biz = BluetoothBiz.getInstance(getActivity());

        // The header back arrow does the same three steps as onBackPressed: hide this fragment,
        // post a ShowTipsEvent, and store false through MyApp.sp.setTipsBoolean.
        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoPlaybarFragment();
                EventBus.getDefault().post(new ShowTipsEvent(true, false,false));
                MyApp.sp.setTipsBoolean(false);
            }
        });
        setHeaderLeftText(headerView, getString(R.string.remote_title), null);


        power = (RemotePowerView) view.findViewById(R.id.remote_power);
        bt = (RemoteImageView) view.findViewById(R.id.remote_bt);

        usb = (RemoteButtonView) view.findViewById(R.id.remote_usb);
        aux = (RemoteButtonView) view.findViewById(R.id.remote_aux);
        light = (RemoteButtonView) view.findViewById(R.id.remote_light);
        folder_down = (RemoteImageView) view.findViewById(R.id.remote_folder_down);
        folder_up = (RemoteImageView) view.findViewById(R.id.remote_folder_up);
        mute = (RemoteImageView) view.findViewById(R.id.remote_mute);
        play_mode = (RemoteImageView) view.findViewById(R.id.remote_play_mode);

        sound_mode = (RemoteButtonView) view.findViewById(R.id.remote_soundmode);
        bass = (RemoteButtonView) view.findViewById(R.id.remote_bass);
        tempo = (RemoteTempoView) view.findViewById(R.id.remote_tempo);


        // Sent once per view creation, and only when a device is current; the answer comes back as
        // SOUND_SETTING_NOTIFY and sets the mute icon in onReader.
        requestMuteState();

        dlRoundMenuView = (DLRoundMenuView) view.findViewById(R.id.remote_music_control);
        setTextTypeface(view, Fonts.MEDIUM, R.id.remote_usb, R.id.remote_aux, R.id.remote_light, R.id.remote_soundmode, R.id.remote_bass,R.id.remote_tempo);
        setTextTypeface(power,Fonts.MEDIUM);


         // play_mode is hidden for the AUX1, AUX2 and BT sources and shown for any other; onReader
         // applies the same rule when a SOURCE_SWITCH_NOTIFY arrives, so both places must change
         // together.
         if (Constants.SOURCE_ID ==CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID ==CommandUtil.SOURCE_AUX2 || Constants.SOURCE_ID ==CommandUtil.SOURCE_BT){
             play_mode.setVisibility(View.GONE);
         }else {
             play_mode.setVisibility(View.VISIBLE);
         }

        // A segment must be held 3000 ms before the long-click listener fires; only segments 1 and
        // 3 act on a long press.
        dlRoundMenuView.DL_DEFAULT_LONG_CLICK_TIME = 3000;
        // Indices 0 to 3 here must match the cases in both listeners below; the click listener
        // treats index -1 as play/pause, which matches the play icon set as the core drawable.
        dlRoundMenuView.setRoundMenuDrawable(0, getActivity().getDrawable(R.mipmap.icon_i_plus));
        dlRoundMenuView.setRoundMenuDrawable(1, getActivity().getDrawable(R.mipmap.icon_i_next));
        dlRoundMenuView.setRoundMenuDrawable(2, getActivity().getDrawable(R.mipmap.icon_i_minus));
        dlRoundMenuView.setRoundMenuDrawable(3, getActivity().getDrawable(R.mipmap.icon_i_prev));
        dlRoundMenuView.setCoreMenuDrawable(getActivity().getDrawable(R.mipmap.icon_i_play));
        //点击
        dlRoundMenuView.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int drawableIndex) {
                Log.d("RemoteControlActivity", "OnMenuClick: " + drawableIndex);
                // Index -1 sends PLAY_OR_PAUSE, which sendRemoteDate may turn into a local music
                // event; indices outside -1 to 3 are ignored.
                switch (drawableIndex) {
                    case -1:
                        sendRemoteDate(CommandUtil.PLAY_OR_PAUSE);
                        break;
                    case 0:     //+               VOL+
                        sendRemoteDate(CommandUtil.VOLUME_UP);
                        break;
                    case 1:
                        sendRemoteDate(CommandUtil.NEXT);
                        break;
                    case 2:
                        sendRemoteDate(CommandUtil.VOLUME_DOWN);
                        break;
                    case 3:
                        sendRemoteDate(CommandUtil.PREVIOUS);
                        break;
                }
            }
        });


        //long click
        dlRoundMenuView.setOnMenuLongClickListener(new OnMenuLongClickListener() {
            @Override
            public void OnMenuLongClick(int drawableIndex) {
                Log.d("RemoteControlActivity", "OnMenuLongClick: " + drawableIndex);
                // Long presses on 0 and 2 send nothing; 1 and 3 send fast forward and fast
                // reverse.
                switch (drawableIndex) {
                    case 0:
                        break;
                    case 1:
                        sendRemoteDate(CommandUtil.FAST_FORWAED);
                        break;
                    case 2:
                        break;
                    case 3:
                        sendRemoteDate(CommandUtil.FAST_REVERSE);
                        break;
                }
            }
        });
    }




    /**
     * Picks one of two routes. PLAY_OR_PAUSE while Constants.SOURCE_ID is SOURCE_BT toggles
     * through a MusicServerEvent chosen by Constants.isPlaying: when playing it posts MUSIC_STOP,
     * otherwise MUSIC_PLAY. Any other code, or play/pause on another source, is wrapped by
     * CommandUtil.REMOTE_CONTROL and written to the current device. With no current device, the
     * code is dropped without feedback.
     */
    private void sendRemoteDate(byte rc){
        if(rc == CommandUtil.PLAY_OR_PAUSE&&Constants.SOURCE_ID == CommandUtil.SOURCE_BT){
            // Play/pause for source 1 goes to the local music service
            if( Constants.isPlaying) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            }else {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        }else if(Constants.CURRENT_DEVICE != null){
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(),CommandUtil.REMOTE_CONTROL(rc));
        }
    }

    @Override
    public boolean onBackPressed() {
        hideNoPlaybarFragment();
        EventBus.getDefault().post(new ShowTipsEvent(true, false,false));
        MyApp.sp.setTipsBoolean(false);
        // Repeats the header back-arrow steps and reports true to the caller.
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    /**
     * Receives clicks for the twelve ids that the ButterKnife binding wires to this method; an id
     * added here needs a case in the switch to do anything.
     */
    @OnClick({R.id.remote_power, R.id.remote_bt, R.id.remote_folder_down, R.id.remote_folder_up, R.id.remote_usb, R.id.remote_aux, R.id.remote_light, R.id.remote_mute, R.id.remote_soundmode, R.id.remote_play_mode,R.id.remote_bass,R.id.remote_tempo})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remote_power:
                // Power does not send a code directly; the command goes out only from the dialog's
                // confirm button.
                showPowerOffDialog(null);
                break;
            case R.id.remote_bt:
                sendRemoteDate(CommandUtil.BT);
                break;
            case R.id.remote_aux:
                sendRemoteDate(CommandUtil.AUX);
                break;
            case R.id.remote_usb:
                sendRemoteDate(CommandUtil.USB);
                break;

            case R.id.remote_bass:
                sendRemoteDate(CommandUtil.BASS);
                break;
            case R.id.remote_light:
                sendRemoteDate(CommandUtil.LIGHT);
                break;
            case R.id.remote_folder_down:
                sendRemoteDate(CommandUtil.FOLDER_DOWN);
                break;
            case R.id.remote_folder_up:

                sendRemoteDate(CommandUtil.FOLDER_UP);
                break;
            case R.id.remote_play_mode:
                sendRemoteDate(CommandUtil.PLAY_MODE);
                break;
            case R.id.remote_mute:
                sendRemoteDate(CommandUtil.MUTE);
                break;
            case R.id.remote_soundmode:
                // A second tap within 2 s switches the mode; otherwise only the current mode is queried
                long clickTime = System.currentTimeMillis() - lastClickTime;
                // For example, the first tap ever gives a gap near the current epoch time, so only
                // the EQ query is written. A tap 1500 ms later passes the check and sends
                // SOUNDMODE, and a tap 3000 ms after that queries again. lastClickTime is updated
                // on every tap, so steady taps under 2 s apart each switch the mode.
                if (clickTime <= 2000) {
                    sendRemoteDate(CommandUtil.SOUNDMODE);
                } else if (Constants.CURRENT_DEVICE != null) {
                    // The query uses writeDataForSqu rather than writeData; its reply arrives as
                    // an EQ-type SOUND_SETTING_NOTIFY, and onDataEvent toasts the mode name.
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_EQ));
                }
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.remote_tempo:
                // Left and right are checked separately. If both report true, TEMPO_DOWN and then
                // TEMPO_UP are both sent; if neither does, the tap sends nothing.
                if(tempo.getleft()){
                    sendRemoteDate(CommandUtil.TEMPO_DOWN);
                    Log.d("RemoteControlActivity", "onClick: remote_tempo_left" );
                }
                if (tempo.getright()){
                    sendRemoteDate(CommandUtil.TEMPO_UP);
                    Log.d("RemoteControlActivity", "onClick: remote_tempo_right" );
                }

                break;


        }

    }
    /**
     * Writes the mute-type sound-setting request and, after writeData returns, stores
     * CommandUtil.SEQUENCE_NUMBER in muteNum. When no device is current, nothing is written and
     * muteNum keeps its prior value.
     */
    public void requestMuteState() {
        if (Constants.CURRENT_DEVICE != null) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));
            muteNum = CommandUtil.SEQUENCE_NUMBER;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReader(final SpeakerEvent event) {
        Log.d("RemoteControlActivity", "onReader: " + event.getBizCode());
        if (event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress()) && event.getBizCode() == BizCode.SOUND_SETTING_NOTIFY) {
            SoundSettings soundSettings = (SoundSettings) event.getMessage();
            // A null message is skipped, and a mute value other than SOUND_MUTE or SOUND_UNMUTE
            // leaves the icon as it was.
            if (soundSettings != null) {
                if (soundSettings.getType() == CommandUtil.SOUND_TYPE_MUTE) {
                    if (soundSettings.getValue() == CommandUtil.SOUND_MUTE) {
                        mute.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_mute_on));
                    } else if (soundSettings.getValue() == CommandUtil.SOUND_UNMUTE) {
                        mute.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_mute_off));
                    }
                }
            }

        }

        if (event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress()) && event.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            Log.d("RemoteControlActivity", "onReader: ");
            // The message is unboxed from Byte, so a SOURCE_SWITCH_NOTIFY must carry a Byte source
            // id.
            byte value = (Byte) event.getMessage();
            if(value == CommandUtil.SOURCE_AUX2|| value == CommandUtil.SOURCE_AUX1 || value == CommandUtil.SOURCE_BT){
                play_mode.setVisibility(View.GONE);
            }else{
                play_mode.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps a repeat-mode code to the play_mode icon; a code outside the five listed cases leaves
     * the current icon in place.
     */
    private void setImage(int repeatMode) {
        switch (repeatMode) {
            case CommandUtil.USB_REPEAT_MODE_OFF:
                play_mode.setImageResource(R.mipmap.icon_repeat_off);
                break;
            case CommandUtil.USB_REPEAT_MODE_SIGN:
                play_mode.setImageResource(R.mipmap.icon_repeat_1);
                break;
            case CommandUtil.USB_REPEAT_MODE_FOLDER:
                play_mode.setImageResource(R.mipmap.icon_repeat_f);
                break;
            case CommandUtil.USB_REPEAT_MODE_ALL:
                play_mode.setImageResource(R.mipmap.icon_repeat_all);
                break;
            case CommandUtil.USB_REPEAT_MODE_RANDOM:
                play_mode.setImageResource(R.mipmap.icon_repeat_r);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DatanNumberEvent(DataNumberEvent event) {
        if (null != Constants.CURRENT_DEVICE && event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress()) && muteNum == event.getNumber()) {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_STATUS_INFO_REQ());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {
        if (!event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            return;
        }

        switch (event.getBizCode()) {
            case BizCode.SOUND_SETTING_NOTIFY:
                SoundSettings info = (SoundSettings) event.getMessage();
                if (info.getType() == CommandUtil.SOUND_TYPE_EQ) {
                    int value = info.getValue();
                    String message = "";
                    switch (value) {
                        case CommandUtil.SOUND_EQ_NO_USED:
                            message = getResources().getString(R.string.vol_source_no_user);
                            break;
                        case CommandUtil.SOUND_EQ_PARTY:
                            message = getResources().getString(R.string.vol_source_party);
                            break;
                        case CommandUtil.SOUND_EQ_STANDARD:
                            message = getResources().getString(R.string.vol_source_standard);
                            break;
                        case CommandUtil.SOUND_EQ_HIPHOP:
                            message = getResources().getString(R.string.vol_source_hiphop);
                            break;
                        case CommandUtil.SOUND_EQ_EDM:
                            message = getResources().getString(R.string.vol_source_edm);
                            break;
                        case CommandUtil.SOUND_EQ_ROCK:
                            message = getResources().getString(R.string.vol_source_rock);
                            break;
                        case CommandUtil.SOUND_EQ_LATIN:
                            message = getResources().getString(R.string.vol_source_latin);
                            break;
                        case CommandUtil.SOUND_EQ_HOUSE:
                            message = getResources().getString(R.string.vol_source_house);
                            break;
                        case CommandUtil.SOUND_EQ_REGGAE:
                            message = getResources().getString(R.string.vol_source_reggae);
                            break;
                        default:
                            break;
                    }
                    // SOUND_MODE is stored for every EQ value, including ones without a matching
                    // name; for those, message keeps its initial value and is still shown in the
                    // toast.
                    Constants.SOUND_MODE = value;
                    ((BaseActivity) getActivity()).toast(message, Gravity.CENTER);
                }
                break;

        }
    }




    /**
     * 弹出断开连接，关机对话框
     */
    public void showPowerOffDialog(DialogInterface.OnClickListener listener) {
        // Builds a two-button dialog through baseActivity. "No" only closes it. "Yes" sends POWER,
        // closes the dialog, then, if a device is current, posts a ConnectEvevt for its address
        // with both flags false.
        baseActivity.alertRenameDialog(getResources().getString(R.string.activity_main_loss_conn_title),
                getResources().getString(R.string.powerOffMsg),
                getResources().getString(R.string.no), getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.closeRenameDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // POWER goes through sendRemoteDate before the ConnectEvevt is posted, so
                        // the write is made while Constants.CURRENT_DEVICE still names the same
                        // device.
                        sendRemoteDate(CommandUtil.POWER);
                        baseActivity.closeRenameDialog();
                        if (Constants.CURRENT_DEVICE != null) {
                            EventBus.getDefault().
                                    post(new ConnectEvevt(Constants.CURRENT_DEVICE.getDevice().getAddress(), false,
                                            false));
                        }
                    }
                },null
               );
    }


}
