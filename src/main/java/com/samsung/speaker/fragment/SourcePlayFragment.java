/*
 * Shows the now-playing screen for the speaker's current source (Bluetooth, USB or AUX) and sends
 * the matching control commands to the connected device. The fragment registers with EventBus when
 * its view is created and unregisters in onDestroy; speaker notifications, music updates and A2DP
 * changes arrive on the main thread and refresh the title, artwork, progress bar, volume bar, mute
 * icon and repeat-mode icon. User actions go out two ways: play, skip, seek and mode changes are
 * posted as MusicServerEvent, while volume, mute, source and repeat-mode commands are written to
 * the current device's address through BluetoothBiz. Shared state comes from the static Constants
 * fields and the MyApp preferences.
 */
package com.samsung.speaker.fragment;

import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.bean.USBBrowseStatus;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.constants.XmlKeys;
import com.samsung.speaker.event.A2DPEvent;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.view.MySeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to both of its MySeekBar views: play_seekbar is the volume bar (max 50) and
 * play_progress is the track position bar, and onEndMove tells them apart by view id.
 */
public class SourcePlayFragment extends BaseFragment implements MySeekBar.OnProgressChangeListener {
    @BindView(R.id.play_name)
    TextView play_name;
    @BindView(R.id.play_singer)
    TextView play_singer;
    @BindView(R.id.play_image)
    ImageView play_image;

    @BindView(R.id.play_seekbar)
    MySeekBar play_seekbar;

    @BindView(R.id.play_list_img)
    ImageView play_list_img;
    @BindView(R.id.play_vol)
    ImageView play_vol;
    @BindView(R.id.play_progress)
    MySeekBar play_progress;
    @BindView(R.id.play_model)
    ImageView play_model;
    @BindView(R.id.play_play)
    ImageView play_play;
    @BindView(R.id.play_bt_layout)
    ConstraintLayout play_bt_layout;
    @BindView(R.id.play_text)
    TextView play_text;
    @BindView(R.id.play_time)
    TextView play_time;
    @BindView(R.id.play_duration)
    TextView play_duration;

    /**
     * Source chosen by the caller through the "source_id" argument; stays 0 when no arguments
     * bundle is given.
     */
    byte source_id;
    /**
     * Assigned at the end of init, after the first switchSourceContent call, so that call skips
     * its dialog-closing step.
     */
    MainActivity mainActivity;
    //USB 音源下避免快速点击上一曲，下一曲，等待进度归零后再处理
    boolean waitACK;

    BluetoothBiz biz;
    /**
     * Compared with each DataNumberEvent's number; a match for the current device makes the
     * fragment request volume and mute again.
     */
    int sourceNum;

    /**
     * True while a USB warning dialog is showing, so switchSourceContent leaves that dialog open;
     * a source-switch notification clears it.
     */
    boolean isUSBError;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bind views before registering with EventBus and calling init, so subscribers and init
        // never touch unbound fields.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_source_play, container, false);
        ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);
        init(v);
        return v;
    }

    /**
     * Fills the views for the chosen source, restores saved volume and timing, and sends the first
     * commands to the device.
     */
    private void init(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before switchSourceContent and setSource, which both branch on it.
            source_id = bundle.getByte("source_id", (byte) 0);
        }

        biz = BluetoothBiz.getInstance(getActivity());
        play_name.setSelected(true);
        // Volume range 0..50, so the value sent from onEndMove always fits in the byte the command
        // takes.
        play_seekbar.setMax(50);
        play_seekbar.setOnProgressChangeListener(this);
        play_progress.setOnProgressChangeListener(this);
        // Starting tag for the mute toggle in onClick; a mute notification from the device
        // replaces it with 1 or 2.
        play_vol.setTag(1);

        setTextTypeface(play_name, Fonts.BOLD);
        setTextTypeface(play_singer, Fonts.MEDIUM);
        setTextTypeface(play_time, Fonts.MEDIUM);
        setTextTypeface(play_duration, Fonts.MEDIUM);
        setTextTypeface(play_text, Fonts.REGULAR);

        switchSourceContent(source_id);
        // Labels start from the stored position and length; SpeakerUtil.getPlayTime turns each
        // value into display text.
        play_time.setText(SpeakerUtil.getPlayTime(Constants.music_progress));
        play_duration.setText(SpeakerUtil.getPlayTime(Constants.music_duration));
        play_seekbar.setProgress(MyApp.sp.getVolum());
        setSource();

        mainActivity = (MainActivity) getActivity();

        // For a USB source on a connected device, the repeat mode saved in preferences (default
        // off) is sent again, so the speaker matches the icon setUSBPlayModel shows.
        if ((Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) && Constants.CURRENT_DEVICE != null) {
            int playModel = MyApp.sp.sp.getInt(XmlKeys.USB_PLAY_MODEL, CommandUtil.USB_REPEAT_MODE_OFF);
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_REPEAT_MODE_SETTING((byte) playModel));
        }
    }

    @Override
    public void onResume() {
        // Resetting the max only when it differs keeps setMax from running on every resume; the
        // position is then restored from the stored progress.
        if (play_progress.getMax() != Constants.music_duration) {
            play_progress.setMax(Constants.music_duration);
        }
        play_progress.setProgress(Constants.music_progress);
        refreshVolm();
        super.onResume();
    }

    /**
     * Turns volume controls on or off from connection state: off with no device or a NOT_CONNECTED
     * device, off for a Bluetooth source whose A2DP link is not STATE_CONNECTED, and on in every
     * other case.
     */
    private void refreshVolm() {

        if (Constants.CURRENT_DEVICE == null) {
            setVolClickAble(false);
        } else {
            if (Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.NOT_CONNECTED) {
                setVolClickAble(false);
            } else {
                if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
                    if (biz.getConnectA2DPState(Constants.CURRENT_DEVICE) == BluetoothProfile.STATE_CONNECTED) {
                        setVolClickAble(true);
                    } else {
                        setVolClickAble(false);
                    }
                } else {
                    setVolClickAble(true);
                }
            }
        }
    }

    /**
     * Dims both the mute button and the volume bar to 30% alpha when disabled and blocks clicks on
     * both; full alpha when enabled.
     */
    private void setVolClickAble(boolean clickable) {
        if (clickable) {
            play_vol.setAlpha(1.0f);
            play_seekbar.setAlpha(1.0f);
        } else {
            play_vol.setAlpha(0.3f);
            play_seekbar.setAlpha(0.3f);
        }
        play_vol.setClickable(clickable);
        play_seekbar.setClickAble(clickable);
    }


    /**
     * Only AUX1 or AUX2 sends an explicit source-switch command; for every source with a device
     * present, a mute-state request follows, and its reply sets the mute icon in onDataEvent.
     */
    private void setSource() {
        if (Constants.CURRENT_DEVICE != null) {
            if (source_id == CommandUtil.SOURCE_AUX1) {
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOURCE_SWITCH(CommandUtil.SOURCE_AUX1));
            } else if (source_id == CommandUtil.SOURCE_AUX2) {
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOURCE_SWITCH(CommandUtil.SOURCE_AUX2));
            }
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));

        }
    }

    @OnClick({R.id.play_play, R.id.play_pre, R.id.play_header_left, R.id.play_vol, R.id.play_list_img, R.id.play_next, R.id.play_model})
    public void onClick(View v) {
        // Mute value to send: stays 2 when the tag is 1 and becomes 1 otherwise; it is stored back
        // as the new tag.
        int vol = 2;
        switch (v.getId()) {
            case R.id.play_list_img:

                // Only a Bluetooth source opens the queue list; for other sources the tap does
                // nothing.
                if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
                    switchNoPlaybarFragment(new QueueListFragment(), null);
                }

                break;
            case R.id.play_model:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_MODEL));

                break;
            case R.id.play_header_left:
                back();
                break;
            case R.id.play_next:
                // Non-USB sources post every tap. For USB, the first tap posts and sets waitACK,
                // and further taps are dropped until a progress-zero event or a source refresh
                // clears the flag.
                if (Constants.SOURCE_ID != CommandUtil.SOURCE_USB1 && Constants.SOURCE_ID != CommandUtil.SOURCE_USB2) {
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));
                } else {
                    if (waitACK) {
                        return;
                    }
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));
                    waitACK = true;
                }
                break;
            case R.id.play_play:
                playOrStop();
                break;

            case R.id.play_pre:
                // Same gate as the next button: for USB, one previous-track request is allowed
                // until waitACK is cleared.
                if (Constants.SOURCE_ID != CommandUtil.SOURCE_USB1 && Constants.SOURCE_ID != CommandUtil.SOURCE_USB2) {
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));
                } else {

                    if (waitACK) {
                        return;
                    }
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));

                    waitACK = true;
                }
                break;
            case R.id.play_vol:
                // Tag 1 goes with the mute icon (see onDataEvent), so a tap swaps in the open icon
                // and sends 2; any other tag shows the mute icon and sends 1.
                if ((Integer) play_vol.getTag() == 1) {
                    play_vol.setImageResource(R.mipmap.icon_volume_open);
                } else {
                    play_vol.setImageResource(R.mipmap.icon_volume_mute);
                    vol = 1;
                }
                // Uses writeData rather than the writeDataForSqu path that the request commands go
                // through.
                biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_MUTE, CommandUtil.SOUND_MUTE_OPTION, (byte) vol, 0));
                play_vol.setTag(vol);
                break;
        }
    }

    /**
     * Toggles from Constants.isPlaying for Bluetooth or USB sources; AUX sources send nothing.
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


    /**
     * Speaker notifications arrive on the main thread, so the view updates below run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent speakerEvent) {

        if (speakerEvent.getBizCode() == BizCode.SOUND_SETTING_NOTIFY) {
            SoundSettings settings = (SoundSettings) speakerEvent.getMessage();
            // Volume reports move the bar and persist the value, so init can restore it next time.
            if (settings.getType() == CommandUtil.SOUND_TYPE_VOLUME) {
                play_seekbar.setProgress(settings.getValue());
                MyApp.sp.setVolum(settings.getValue());

            } else if (settings.getType() == CommandUtil.SOUND_TYPE_MUTE) {

                // A mute report triggers a fresh volume request before the icon and tag are
                // updated to match the reported state.
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_VOLUME));
                if (settings.getValue() == CommandUtil.SOUND_MUTE) {
                    play_vol.setImageResource(R.mipmap.icon_volume_mute);
                    play_vol.setTag(1);
                } else {
                    play_vol.setImageResource(R.mipmap.icon_volume_open);
                    play_vol.setTag(2);
                }
            }

        } else if (speakerEvent.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            // The USB check below uses Constants.SOURCE_ID, while the AUX check uses this notified
            // source value.
            byte source = (byte) speakerEvent.getMessage();

            // A real source switch ends any USB error state, so later refreshes may close dialogs
            // again.
            isUSBError = false;
            // 同步播放模式
            if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
                // Re-sends the saved USB repeat mode so the device matches the icon after a
                // switch.
                int playModel = MyApp.sp.sp.getInt(XmlKeys.USB_PLAY_MODEL, CommandUtil.USB_REPEAT_MODE_OFF);
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_REPEAT_MODE_SETTING((byte) playModel));

            } else {
                if (source == CommandUtil.SOURCE_AUX1 || source == CommandUtil.SOURCE_AUX2) {
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));
                }
            }


        } else if (speakerEvent.getBizCode() == BizCode.USB_REPEAT_MODE_NOTIFY) {
            byte playModel = (byte) speakerEvent.getMessage();
            // The device's reported repeat mode is committed to preferences before the icon is
            // redrawn from that stored value.
            MyApp.sp.edit.putInt(XmlKeys.USB_PLAY_MODEL, playModel);
            MyApp.sp.edit.commit();
            setUSBPlayModel();

        } else if (speakerEvent.getBizCode() == BizCode.USB_BROWSE_STATUS) {
            USBBrowseStatus usbBrowseStatus = (USBBrowseStatus) speakerEvent.getMessage();
            // Only browse status 3 closes the dialog; other statuses are ignored here.
            if (usbBrowseStatus.getStatus() == 3) {
                mainActivity.closeRenameDialog();
            }
        }
    }

    /**
     * Events for any other device address are ignored; a matching number sends volume then mute
     * requests in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatanNumberEvent(DataNumberEvent dataNumberEvent) {
        if (dataNumberEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            if (sourceNum == dataNumberEvent.getNumber()) {
                //重新询问音量设置
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_VOLUME));
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));
            }
        }
    }

    /**
     * Leaves the screen only when no activity is attached or neither of the activity's alpha1Ing /
     * alpha2Ing flags is set; otherwise the request is dropped.
     */
    private void back() {
        if (mainActivity == null || !(mainActivity.alpha1Ing || mainActivity.alpha2Ing)) {
            hideNoPlaybarFragment();
        }
    }

    /**
     * Handles playback state updates, with one status value per branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent musicEvent) {

        if (musicEvent.getStatus() == Constants.MUSIC_STATUS_UPDATE) {
            // A status update rebuilds the whole screen for the source currently in Constants.
            switchSourceContent(Constants.SOURCE_ID);
        } else if (musicEvent.getStatus() == Constants.MUSIC_PLAY) {
            play_play.setImageResource(R.mipmap.icon_pause);

        } else if (musicEvent.getStatus() == Constants.MUSIC_STOP) {
            play_play.setImageResource(R.mipmap.icon_play);

        } else if (musicEvent.getStatus() == Constants.MUSIC_PROGRESS) {

            // Example: bar max 200, event duration 240 at position 0 gives max 240, progress 0,
            // time text zero and waitACK cleared.
            int music_length = musicEvent.getDuration();
            int progress = musicEvent.getPositong();

            // A position of 0 means the device has moved to a new track, so USB skip taps are
            // accepted again.
            if (progress == 0) {
                waitACK = false;
            }

            if (play_progress.getMax() != music_length) {
                // A zero or negative length leaves the old max in place, though the duration label
                // still shows the new value.
                if (music_length > 0) {
                    play_progress.setMax(music_length);
                    play_progress.setProgress(0);
                }
            }
            play_duration.setText(SpeakerUtil.getPlayTime(music_length));
            // Progress and time text change only when the position differs, avoiding redundant
            // redraws.
            if (progress > 0) {
                if (play_progress.getProgress() != progress) {
                    play_progress.setProgress(progress);
                    play_time.setText(SpeakerUtil.getPlayTime(progress));
                }
                // Reaching the end, for example 240 of 240, resets the bar and time to zero.
                if (play_progress.getProgress() == music_length) {
                    play_progress.setProgress(0);
                    play_time.setText(SpeakerUtil.getPlayTime(0));
                }

            } else {
                play_progress.setProgress(0);
                play_time.setText(SpeakerUtil.getPlayTime(0));
            }

        } else if (musicEvent.getStatus() == Constants.MUSIC_MODEL_CHANGE) {
            setPlayModel();
        } else if (musicEvent.getStatus() == Constants.MUSIC_NO_USB) {
            // No USB device and file read failure also clear the cached USB song list (second
            // argument true); no file and unsupported keep it.
            showWarningDialog(getResources().getString(R.string.fragment_usb_no_usb), true);
        } else if (musicEvent.getStatus() == Constants.MUSIC_USB_NO_FILE) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_no_file), false);
        } else if (musicEvent.getStatus() == Constants.MUSIC_USB_NOT_SUPPORT) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_not_support), false);
        } else if (musicEvent.getStatus() == Constants.MUSIC_USB_FILE_ERROR) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_read_failed), true);

        } else if (musicEvent.getStatus() == Constants.MUSIC_USB_READ) {
            // USB read closes the rename dialog only while no progress dialog is showing.
            if (!mainActivity.isShowProgressDialog()) {
                mainActivity.closeRenameDialog();
            }
        }
    }

    /**
     * Works only for USB sources and does nothing while a progress dialog is up. It sets
     * isUSBError, optionally clears the cached USB list, posts a status update, then shows an
     * error dialog.
     */
    private void showWarningDialog(String content, boolean clearUsbSong) {
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            if (mainActivity.isShowProgressDialog()) {
                return;
            }
            isUSBError = true;
            if (clearUsbSong && SpeakerUtil.usbMusicList.size() > 0) {
                SpeakerUtil.usbMusicList.clear();

            }
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
            // Both the OK button and the back key close the dialog and switch to SourceFragment.
            mainActivity.alertRenameDialog(getResources().getString(R.string.fragment_usb_usb_error), content, null, getResources().getString(R.string.ok), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.closeRenameDialog();
                    switchContentFragment(new SourceFragment(), null);
                }
            }, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mainActivity.closeRenameDialog();
                        switchContentFragment(new SourceFragment(), null);
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's normal key
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Any A2DP change re-runs refreshVolm, since for a Bluetooth source volume control depends on
     * the A2DP link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onA2DPEvent(A2DPEvent a2DPEvent) {
        refreshVolm();
    }

    /**
     * Redraws the screen for the given source and clears the USB skip gate. Dialogs close only
     * when the activity is known and no USB error is showing.
     */
    private void switchSourceContent(byte source) {
        waitACK = false;

        if (mainActivity != null && !isUSBError) {
            mainActivity.closeProDialog();
            mainActivity.closeRenameDialog();
        }
        if (play_progress.getMax() != Constants.music_duration) {
            play_progress.setMax(Constants.music_duration);
        }
        // The bar takes the stored position while both time labels are reset to zero, to be filled
        // by the next MUSIC_PROGRESS event.
        play_progress.setProgress(Constants.music_progress);
        play_time.setText(SpeakerUtil.getPlayTime(0));
        play_duration.setText(SpeakerUtil.getPlayTime(0));

        if (Constants.isPlaying) {
            play_play.setImageResource(R.mipmap.icon_pause);
        } else {
            play_play.setImageResource(R.mipmap.icon_play);
        }
        refreshVolm();

        // Seeking is disabled by default and re-enabled only in the Bluetooth branch.
        play_progress.setClickAble(false);

        if (source == CommandUtil.SOURCE_BT) {
            LogUtil.i("Source=====CommandUtil.SOURCE_BT");
            play_progress.setClickAble(true);
            play_list_img.setVisibility(View.VISIBLE);
            play_model.setVisibility(View.VISIBLE);
            play_text.setVisibility(View.GONE);
            play_bt_layout.setVisibility(View.VISIBLE);

            // With current media, name and singer are updated only when non-empty, so an empty
            // value keeps the previous text.
            if (Constants.currentMedia != null) {
                String songName = Constants.currentMedia.getName();

                if (!TextUtils.isEmpty(songName)) {
                    play_name.setText(songName);

                }
                String singer = Constants.currentMedia.getSinger();
                if (!TextUtils.isEmpty(singer)) {
                    if (play_singer.getVisibility() == View.INVISIBLE) {
                        play_singer.setVisibility(View.VISIBLE);
                    }
                    play_singer.setText(singer);
                }

                LogUtil.i("resource set");
                // Loads artwork from the media file's album art first and falls back to the
                // song-id URI on error; both show icon_song as placeholder and fallback. Disk
                // caching is off, and the image is set through a custom target.
                Glide
                        .with(MyApp.context)
                        .load(SpeakerUtil.getArtworkFromFile(getActivity(), Constants.currentMedia.getId(), Constants.currentMedia.getAlbumId()))
                        .error(Glide
                                .with(this)
                                .load(SpeakerUtil.getSongIdUri(Constants.currentMedia.getId()))
                                .placeholder(R.mipmap.icon_song)
                                .fallback(R.mipmap.icon_song)
                        )
                        .placeholder(R.mipmap.icon_song)
                        .fallback(R.mipmap.icon_song)

                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .into(new DrawableImageViewTarget(play_image) {
                            @Override
                            protected void setResource(Drawable resource) {
                                play_image.setImageDrawable(resource);
                            }
                        });

            } else {
                // With no media, shows the no-music text, hides the singer and shows the default
                // song icon.
                play_name.setText(getResources().getString(R.string.playbar_fragment_no_music));
                if (play_singer.getVisibility() == View.VISIBLE) {
                    play_singer.setVisibility(View.INVISIBLE);
                }
                play_image.setImageResource(R.mipmap.icon_song);
            }
            setPlayModel();
        } else if (source == CommandUtil.SOURCE_USB1 || source == CommandUtil.SOURCE_USB2) {
            // The list icon is made visible and then invisible, so for USB it ends invisible while
            // the mode icon and playback controls show.
            play_list_img.setVisibility(View.VISIBLE);
            play_model.setVisibility(View.VISIBLE);
            play_text.setVisibility(View.GONE);
            play_bt_layout.setVisibility(View.VISIBLE);
            play_list_img.setVisibility(View.INVISIBLE);


            // USB title and singer come from Constants fields rather than a media object; an empty
            // singer hides the singer view.
            if (!TextUtils.isEmpty(Constants.usbSongName)) {
                play_name.setText(Constants.usbSongName);
            } else {
                play_name.setText(getResources().getString(R.string.playbar_fragment_no_music));
            }

            if (!TextUtils.isEmpty(Constants.usbSongSinger)) {
                if (play_singer.getVisibility() == View.INVISIBLE) {
                    play_singer.setVisibility(View.VISIBLE);
                }
                play_singer.setText(Constants.usbSongSinger);
            } else {
                if (play_singer.getVisibility() == View.VISIBLE) {
                    play_singer.setVisibility(View.INVISIBLE);
                }
            }

            play_image.setImageResource(R.mipmap.icon_usb_mode);
            // USB sources use the USB repeat-mode icon set; Bluetooth uses setPlayModel.
            setUSBPlayModel();
        } else if (source == CommandUtil.SOURCE_AUX1 || source == CommandUtil.SOURCE_AUX2) {
            // AUX hides the playback controls and shows the text view plus a now-playing title
            // instead.
            play_bt_layout.setVisibility(View.GONE);
            play_text.setVisibility(View.VISIBLE);
            play_singer.setVisibility(View.INVISIBLE);
            play_name.setText(getResources().getString(R.string.source_fragment_now_playing));

            play_image.setImageResource(R.mipmap.icon_aux_mode);
            play_list_img.setVisibility(View.INVISIBLE);

        }

    }


    /**
     * Maps the stored Bluetooth play mode (default 0) to its icon: 0 off, 1 single repeat, 2
     * repeat all, 3 the "r" icon; any other value leaves the icon unchanged.
     */
    private void setPlayModel() {
        int playModel = MyApp.sp.sp.getInt(XmlKeys.MUSIC_PLAY_MODEL, 0);

        switch (playModel) {
            case 0:
                play_model.setImageResource(R.mipmap.icon_repeat_off);
                break;
            case 1:
                play_model.setImageResource(R.mipmap.icon_repeat_1);
                break;
            case 2:
                play_model.setImageResource(R.mipmap.icon_repeat_all);
                break;
            case 3:
                play_model.setImageResource(R.mipmap.icon_repeat_r);
                break;

        }
    }

    /**
     * Maps the stored USB repeat mode (default off) to its icon, adding a folder icon that the
     * Bluetooth set lacks; unknown values leave the icon unchanged.
     */
    private void setUSBPlayModel() {
        int playModel = MyApp.sp.sp.getInt(XmlKeys.USB_PLAY_MODEL, CommandUtil.USB_REPEAT_MODE_OFF);

        switch (playModel) {
            case CommandUtil.USB_REPEAT_MODE_OFF:
                play_model.setImageResource(R.mipmap.icon_repeat_off);
                break;
            case CommandUtil.USB_REPEAT_MODE_SIGN:
                play_model.setImageResource(R.mipmap.icon_repeat_1);
                break;
            case CommandUtil.USB_REPEAT_MODE_FOLDER:
                play_model.setImageResource(R.mipmap.icon_repeat_f);
                break;
            case CommandUtil.USB_REPEAT_MODE_ALL:
                play_model.setImageResource(R.mipmap.icon_repeat_all);
                break;
            case CommandUtil.USB_REPEAT_MODE_RANDOM:
                play_model.setImageResource(R.mipmap.icon_repeat_r);
                break;

        }
    }


    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy to match the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStartMove(View view, int progress) {

    }

    /**
     * Acts only when a drag ends: the progress bar posts a seek to the released position, and the
     * volume bar writes a volume command with that value as a byte.
     */
    @Override
    public void onEndMove(View view, int progress) {

        if (view.getId() == R.id.play_progress) {
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PROGRESS, null, progress));

        } else {
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_VOLUME, CommandUtil.SOUND_VOLUME_OPTION_2, (byte) progress, 0));
        }

    }

    @Override
    public void progress(View view, int progress) {

    }
}
