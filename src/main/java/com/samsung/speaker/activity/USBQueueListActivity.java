/*
 * Shows the speaker's USB song queue with a play bar, a progress bar and volume and mute controls,
 * and hands user actions on rather than playing anything itself. Play, pause, previous, next and
 * song picks are posted as MusicServerEvent on the EventBus, while volume and mute go to the
 * speaker through BluetoothBiz writes to the current device address. Replies come back through the
 * two @Subscribe handlers, which refresh the seek bars, the mute icon, the artwork and the list.
 * Shared static state in Constants and SpeakerUtil (song list, playing flag, source id, current
 * song name) is read directly, so the screen mirrors whatever other code last stored there. init
 * must run after ButterKnife.bind, because it uses the bound views.
 */
package com.samsung.speaker.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.samsung.speaker.R;
import com.samsung.speaker.adapter.USBMusicAdapter;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.bean.USBMusicBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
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
 * 歌曲列表
 */

public class USBQueueListActivity extends BaseActivity implements MySeekBar.OnProgressChangeListener {
    @BindView(R.id.usb_queue_header)
    View headView;
    @BindView(R.id.usb_queue_music_list)
    ListView queue_music_list;//播放列表
    @BindView(R.id.usb_queue_music_progress)
    MySeekBar queue_music_progress;//歌曲进度条
    @BindView(R.id.usb_queue_music_img)
    ImageView queue_music_img;//歌曲图片
    @BindView(R.id.usb_queue_music_play)
    ImageView queue_music_play;//播放按钮
    @BindView(R.id.usb_queue_music_vol)
    ImageView usb_queue_music_vol;//是否静音
    @BindView(R.id.usb_queue_vol_seekbar)
    MySeekBar queue_vol_seekbar;//音量调节
    @BindView(R.id.usb_queue_content)
    LinearLayout usb_queue_content;

    USBMusicAdapter adapter;
    BluetoothBiz biz;
    Animation playAnimation;
    /**
     * True while the user drags the volume bar, so incoming volume notifications don't move the
     * thumb under their finger.
     */
    boolean isTouch = false;
    /**
     * Bluetooth address read once in init; every command this screen sends goes to it.
     */
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbqueue_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        address = Constants.CURRENT_DEVICE.getDevice().getAddress();
        biz = BluetoothBiz.getInstance(this);
        // The adapter wraps the shared list itself, so notifyDataSetChanged shows whatever other
        // code has put into SpeakerUtil.usbMusicList.
        adapter = new USBMusicAdapter(this, SpeakerUtil.usbMusicList);
        queue_music_list.setAdapter(adapter);
        playAnimation = AnimationUtils.loadAnimation(this, R.anim.music_rotate);
        // Volume runs 0..50; the released value is sent as a byte in onEndMove.
        queue_vol_seekbar.setMax(50);
        queue_vol_seekbar.setOnProgressChangeListener(this);
        // Tag 1 marks the muted state and 2 unmuted; onClick and onDataEvent keep tag and icon in
        // step, and this start value holds until the mute reply asked for in onResume arrives.
        usb_queue_music_vol.setTag(1);
        setTextTypeface(Fonts.REGULAR);
        setHeaderLeft(headView, true, R.mipmap.icon_back_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // The count is computed once, e.g. 12 songs gives "title(12)"; it is not refreshed when
        // the list changes.
        setHeaderTitle(headView, getResources().getString(R.string.queue_list_fragment_title) + "(" + SpeakerUtil.usbMusicList.size() + ")");

        // Restores the last duration and position kept in Constants so the bar does not start
        // empty.
        if (queue_music_progress.getMax() != Constants.music_duration) {
            queue_music_progress.setMax(Constants.music_duration);
        }
        queue_music_progress.setProgress(Constants.music_progress);

        // For an AUX source this finishes the activity straight away.
        updatePlayBar(Constants.SOURCE_ID);

    }

    @Override
    protected void onResume() {
        //获取当前音乐音量
        biz.writeDataForSqu(address, CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));
        // Play icon and rotation are rebuilt from Constants.isPlaying because play and stop events
        // may have arrived while this screen was not in front.
        if (Constants.isPlaying) {
            queue_music_play.setImageResource(R.mipmap.icon_pause);
            queue_music_img.startAnimation(playAnimation);
        } else {
            queue_music_play.setImageResource(R.mipmap.icon_play);
            queue_music_img.clearAnimation();
        }
        // Scrolls to the playing song, matched on the first 7 characters of its name, or to the
        // top if none matches.
        queue_music_list.setSelection(getIndexOfList());
        super.onResume();
    }

    @OnClick({R.id.usb_queue_music_play, R.id.usb_queue_music_pre, R.id.usb_queue_music_vol, R.id.usb_queue_music_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usb_queue_music_play:
                playOrStop();
                break;
            case R.id.usb_queue_music_pre:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));
                break;
            case R.id.usb_queue_music_vol:
                // Toggle: with tag 1 (muted) the open icon is shown and 2 is sent; with tag 2 the
                // mute icon is shown and 1 is sent. The icon changes before the speaker answers,
                // and a later mute notification overwrites it.
                int tag = (int) usb_queue_music_vol.getTag();
                if (tag == 1) {
                    usb_queue_music_vol.setImageResource(R.mipmap.icon_volume_open);
                    tag = 2;
                } else {
                    usb_queue_music_vol.setImageResource(R.mipmap.icon_volume_mute);
                    tag = 1;
                }
                biz.writeDataForSqu(address, CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_MUTE, CommandUtil.SOUND_MUTE_OPTION, (byte) tag, 0));
                usb_queue_music_vol.setTag(tag);
                break;
            case R.id.usb_queue_music_next:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));
                break;
        }

    }

    //播放和暂停
    private void playOrStop() {
        // On the BT source nothing is sent until a current media item exists; USB1 and USB2 always
        // toggle, and any other source ignores the button.
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {

            if (Constants.currentMedia != null) {
                if (Constants.isPlaying) {
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
                } else {
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
                }
            }
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            if (Constants.isPlaying) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            } else {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        }
    }


    @OnItemClick(R.id.usb_queue_music_list)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = SpeakerUtil.usbMusicList.get(position).getName();
        // Songs without a name are compared under the same default label that is shown for them.
        if (TextUtils.isEmpty(name)) {
            name = getResources().getString(R.string.playbar_fragment_song_name);
        }
        // Only the first 10 characters are compared: "Track01_live" and "Track01_live2" both cut
        // to "Track01_li", so tapping either just resumes playback instead of switching.
        String playingName = Constants.usbSongName.length() > 10 ? Constants.usbSongName.substring(0, 10) : Constants.usbSongName;
        String clickedName = name.length() > 10 ? name.substring(0, 10) : name;
        //如果名字相同，直接播放
        if (playingName.equals(clickedName)) {
            if (!Constants.isPlaying) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        } else {
            // Jumps by the song's own index from the bean, not by its list position.
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_INDEX, SpeakerUtil.usbMusicList.get(position).getIndex()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {
        if (event.getBizCode() == BizCode.SOUND_SETTING_NOTIFY) {
            SoundSettings bean = (SoundSettings) event.getMessage();
            if (bean.getType() == CommandUtil.SOUND_TYPE_VOLUME) {
                // Skip the update while the user holds the volume thumb.
                if (!isTouch) {
                    queue_vol_seekbar.setProgress(bean.getValue());
                }
            } else if (bean.getType() == CommandUtil.SOUND_TYPE_MUTE) {//静音状态
                //每次返回(1,2),第一次静音，第二次取消静音
                biz.writeDataForSqu(address, CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_VOLUME));
                // Each mute reply triggers the volume request above, so the single request from
                // onResume fills in both the mute icon and the volume bar.
                if (bean.getValue() == CommandUtil.SOUND_MUTE) {
                    usb_queue_music_vol.setImageResource(R.mipmap.icon_volume_mute);
                    usb_queue_music_vol.setTag(1);
                } else {
                    usb_queue_music_vol.setImageResource(R.mipmap.icon_volume_open);
                    usb_queue_music_vol.setTag(2);
                }
            }
        } else if (event.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            // On a source switch the progress is reset and the play bar redrawn; a switch to AUX
            // closes this screen.
            byte sourceId = (byte) event.getMessage();
            queue_music_progress.setProgress(0);
            updatePlayBar(sourceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event) {
        if (event.getStatus() == Constants.MUSIC_STATUS_UPDATE) {//刷新
            updatePlayBar(Constants.SOURCE_ID);
            // Refresh the rows so the list marks the current song and play state.
            adapter.notifyDataSetChanged();
        } else if (event.getStatus() == Constants.MUSIC_PLAY) {
            queue_music_img.startAnimation(playAnimation);
            queue_music_play.setImageResource(R.mipmap.icon_pause);
            adapter.notifyDataSetChanged();
        } else if (event.getStatus() == Constants.MUSIC_STOP) {
            queue_music_img.clearAnimation();
            queue_music_play.setImageResource(R.mipmap.icon_play);
            adapter.notifyDataSetChanged();
        } else if (event.getStatus() == Constants.MUSIC_PROGRESS) {
            int duration = event.getDuration();
            int positong = event.getPositong();
            // Max is changed only when the duration differs, then the position is applied within
            // it.
            if (queue_music_progress.getMax() != duration) {
                queue_music_progress.setMax(duration);
            }
            queue_music_progress.setProgress(positong);
        } else if (event.getStatus() == Constants.MUSIC_NO_USB) {
            // With no USB source left there is nothing to list, so the screen closes without an
            // animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * AUX sources close the screen. On BT with a current media item, Glide loads the artwork from
     * the file and on error falls back to the song-id URI, showing the default song icon while
     * loading or when the source is null. Every other case shows the default icon.
     */
    private void updatePlayBar(byte sourceId) {
        if (sourceId == CommandUtil.SOURCE_AUX1 || sourceId == CommandUtil.SOURCE_AUX2) {
            finish();
            overridePendingTransition(0, 0);
        } else if (sourceId == CommandUtil.SOURCE_BT) {
            if (Constants.currentMedia != null) {
                Glide.with(this)
                        .load(SpeakerUtil.getArtworkFromFile(this, Constants.currentMedia.getId(), Constants.currentMedia.getAlbumId()))
                        .error(Glide.with(this).load(SpeakerUtil.getSongIdUri(Constants.currentMedia.getId())))
                        .placeholder(R.mipmap.icon_song)
                        .fallback(R.mipmap.icon_song)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .into(new DrawableImageViewTarget(queue_music_img) {
                            // Sets the drawable directly, bypassing the target's default handling.
                            @Override
                            protected void setResource(Drawable resource) {
                                queue_music_img.setImageDrawable(resource);
                            }
                        });
            } else {
                Glide.with(this).load(R.mipmap.icon_song)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .into(queue_music_img);
            }
        } else {
            Glide.with(this).load(R.mipmap.icon_song)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(queue_music_img);
        }
    }


    @Override
    public void onStartMove(View view, int progress) {
        // From here until release, volume notifications are ignored.
        isTouch = true;
    }

    @Override
    public void onEndMove(View view, int progress) {
        // The volume is sent once on release; values during the drag are not sent, as progress
        // below is empty.
        isTouch = false;
        biz.writeData(address, CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_VOLUME, CommandUtil.SOUND_VOLUME_OPTION_2, (byte) progress, 0));
    }

    @Override
    public void progress(View view, int progress) {
    }

    /**
     * Returns the first row whose name shares its first 7 characters with Constants.usbSongName,
     * with null names read as "". Example: playing "Holiday Song" cuts to "Holiday", so "Holiday
     * Mix" at row 3 is returned before the real song at row 5. Returns 0 for an empty playing name
     * or no match. This uses 7 characters, while OnItemClick compares 10.
     */
    public int getIndexOfList() {
        if (!TextUtils.isEmpty(Constants.usbSongName)) {
            for (int i = 0; i < SpeakerUtil.usbMusicList.size(); i++) {
                String playingName = Constants.usbSongName.length() > 7 ? Constants.usbSongName.substring(0, 7) : Constants.usbSongName;
                USBMusicBean bean = SpeakerUtil.usbMusicList.get(i);
                String beanName = bean.getName() == null ? "" : bean.getName();
                String itemName = beanName.length() > 7 ? beanName.substring(0, 7) : beanName;
                if (playingName.equals(itemName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with no transition animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the destroyed activity from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
