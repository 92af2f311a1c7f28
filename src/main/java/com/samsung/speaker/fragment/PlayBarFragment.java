/*
 * Drives a mini player bar from shared playback state in Constants: the source id, the current
 * phone song, the USB song name and singer, and whether something is playing. refresh redraws the
 * bar from that state. It runs at creation and on every MusicEvent or source-switch SpeakerEvent,
 * both delivered on the main thread. Taps either post play or stop commands over EventBus or open
 * SourcePlayFragment. The EventBus registration made in onCreateView is released in onDestroy.
 */
package com.samsung.speaker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部迷你播放条：当前音源的歌曲、播放/暂停，点击打开播放页面
 */
public class PlayBarFragment extends BaseFragment implements View.OnClickListener {

    ImageView play_bar_image;
    TextView play_bar_name;
    TextView play_bar_singer;
    ImageView play_bar_play;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_play_bar, container, false);
        play_bar_image = (ImageView) view.findViewById(R.id.play_bar_image);
        play_bar_name = (TextView) view.findViewById(R.id.play_bar_name);
        play_bar_singer = (TextView) view.findViewById(R.id.play_bar_singer);
        play_bar_play = (ImageView) view.findViewById(R.id.play_bar_play);
        // The whole bar and its play button share this listener, and onClick separates them by
        // view id.
        view.findViewById(R.id.play_bar_layout).setOnClickListener(this);
        play_bar_play.setOnClickListener(this);
        setTextTypeface(play_bar_name, Fonts.BOLD);
        setTextTypeface(play_bar_singer, Fonts.MEDIUM);
        EventBus.getDefault().register(this);
        // Draws once from the state already in Constants rather than waiting for the first event.
        refresh();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_bar_play) {
            // Only BT and USB sources can be played or stopped from here; for AUX the tap does
            // nothing, and refresh hides the button too.
            if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT || Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
                // Sends MUSIC_STOP while playing and MUSIC_PLAY otherwise; the icon changes only
                // when refresh runs again, not here.
                EventBus.getDefault().post(new MusicServerEvent(Constants.isPlaying ? Constants.MUSIC_STOP : Constants.MUSIC_PLAY));
            }
        } else if ((Constants.SOURCE_ID == CommandUtil.SOURCE_BT && Constants.currentMedia != null)
                || ((Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) && !TextUtils.isEmpty(Constants.usbSongName))
                || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX2) {
            // Opens the full player only when there is something to show: a current phone song on
            // BT, a non-empty song name on USB, or any AUX source. Example: on USB1 with
            // usbSongName empty, tapping the bar does nothing.
            Bundle bundle = new Bundle();
            // The opened fragment receives the current source id under the source_id key.
            bundle.putByte("source_id", Constants.SOURCE_ID);
            switchNoPlaybarFragment(new SourcePlayFragment(), bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent musicEvent) {
        refresh();
    }

    /**
     * 音箱切换了音源 (0x31): AUX 没有歌曲事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeakerEvent(SpeakerEvent event) {
        // Other speaker event codes are ignored here.
        if (event.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            refresh();
        }
    }

    /**
     * Picks name, singer and icon by source. BT uses currentMedia, and USB uses the stored USB
     * strings with the USB icon. AUX uses the AUX1 or AUX2 label with the AUX icon and no singer.
     * Any other source id keeps the song icon with no name.
     */
    private void refresh() {
        String name = null;
        String singer = null;
        int image = R.mipmap.icon_song;
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            if (Constants.currentMedia != null) {
                name = Constants.currentMedia.getName();
                singer = Constants.currentMedia.getSinger();
            }
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            name = Constants.usbSongName;
            singer = Constants.usbSongSinger;
            image = R.mipmap.icon_usb_mode;
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX2) {
            name = getResources().getString(Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 ? R.string.source_fragment_aux1 : R.string.source_fragment_aux2);
            image = R.mipmap.icon_aux_mode;
        }
        play_bar_image.setImageResource(image);
        // A null or empty name falls back to the no-music text, as on BT with no current song.
        play_bar_name.setText(TextUtils.isEmpty(name) ? getResources().getString(R.string.playbar_fragment_no_music) : name);
        play_bar_singer.setText(singer);
        // INVISIBLE rather than GONE keeps the space the singer line takes in the layout.
        play_bar_singer.setVisibility(TextUtils.isEmpty(singer) ? View.INVISIBLE : View.VISIBLE);
        play_bar_play.setVisibility(Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX2 ? View.INVISIBLE : View.VISIBLE);
        // Shows pause while playing and play otherwise, matching what the next tap will send.
        play_bar_play.setImageResource(Constants.isPlaying ? R.mipmap.icon_pause : R.mipmap.icon_play);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
