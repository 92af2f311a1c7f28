/*
 * Shows the phone's songs in a list and lets the user play one or queue several on the speaker.
 * init builds the header and loads the songs once into list. It also hooks an observer so that
 * every notifyDataSetChanged refreshes the select-all label. Tapping a row adds that song through
 * MusicBiz and starts it, while the plus button adds every checked song and plays the first.
 * Playback is requested by posting a MusicServerEvent on EventBus, and setSource first asks the
 * connected speaker to switch to BT.
 */
package com.samsung.speaker.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.adapter.MusicListAdapter;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.biz.MusicBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The phone's songs (BT source): play one, or add the selected ones to the queue.
 */
public class LibraryFragment extends BaseFragment {

    View headView;
    ListView library_music_list;
    TextView library_no_music;
    TextView library_select_all_text;

    MusicListAdapter adapter;
    MusicBiz musicBiz;
    BluetoothBiz biz;
    /**
     * The adapter reads this same list object, so toggling checked flags here and calling
     * notifyDataSetChanged is enough to redraw.
     */
    List<MediaBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        musicBiz = new MusicBiz(getActivity());
        biz = BluetoothBiz.getInstance(getActivity());

        headView = view.findViewById(R.id.library_header);
        library_music_list = (ListView) view.findViewById(R.id.library_music_list);
        library_no_music = (TextView) view.findViewById(R.id.library_no_music);
        // The header's right text view doubles as the select-all toggle, and setSelectAllText
        // swaps its label.
        library_select_all_text = (TextView) headView.findViewById(R.id.header_right_text);

        setHeaderLeft(headView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTextTypeface(view, Fonts.REGULAR);
        setHeaderLeftText(headView, getResources().getString(R.string.source_fragment_bt), null);
        // "+" adds the selected songs to the queue
        setHeaderRight(headView, true, R.mipmap.icon_i_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelected();
            }
        });
        setHeaderRightText(headView, getResources().getString(R.string.library_fragment_select_all), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles: if every song is checked it unchecks all, otherwise it checks all.
                // With no songs nothing changes and the label stays on select all.
                selectAll(!isAllChecked());
            }
        });
        library_select_all_text.setVisibility(View.VISIBLE);

        // Songs are read once per view creation and are not reloaded while the fragment is shown.
        list.addAll(SpeakerUtil.getMusic(getActivity()));
        adapter = new MusicListAdapter(getActivity(), list, false);
        // Registered before any notify, so every later selectAll also updates the select-all
        // label.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setSelectAllText();
            }
        });
        library_music_list.setAdapter(adapter);
        library_music_list.setEmptyView(library_no_music);
        library_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MediaBean bean = list.get(position);
                musicBiz.addMusic(bean);
                play(bean);
            }
        });

        setSource();
    }

    /**
     * The phone's music plays on the speaker's BT source
     */
    private void setSource() {
        // Skipped when no speaker is connected or it already reports the BT source, so no needless
        // switch command is written.
        if (Constants.CURRENT_DEVICE != null && Constants.SOURCE_ID != CommandUtil.SOURCE_BT) {
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOURCE_SWITCH(CommandUtil.SOURCE_BT));
        }
    }

    /**
     * Posts only what is needed: the path event when the song's id differs from
     * Constants.currentMedia, and the play event when nothing is playing. Example: with id 5
     * playing, tapping id 5 posts nothing and tapping id 7 posts only MUSIC_SET_PATH. With
     * playback stopped, tapping id 5 posts only MUSIC_PLAY.
     */
    private void play(MediaBean bean) {
        if (!(Constants.currentMedia != null && bean.getId() == Constants.currentMedia.getId())) {
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH, bean));
        }
        if (!Constants.isPlaying) {
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
        }
    }

    private void addSelected() {
        List<MediaBean> selected = new ArrayList<>();
        for (MediaBean bean : list) {
            if (bean.isChecked()) {
                selected.add(bean);
            }
        }
        // With nothing checked the plus button does nothing, not even clearing marks.
        if (selected.size() < 1) {
            return;
        }
        musicBiz.addMusicList(selected);
        // This also clears the flags on the beans in selected, since both lists share the objects;
        // play below only reads the id, which this does not change.
        selectAll(false);
        // The first checked song in list order is the one played.
        play(selected.get(0));
    }

    private void selectAll(boolean checked) {
        for (MediaBean bean : list) {
            bean.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isAllChecked() {
        for (MediaBean bean : list) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        // An empty list does not count as all checked, so the label shows select all when there
        // are no songs.
        return list.size() > 0;
    }

    private void setSelectAllText() {
        if (isAllChecked()) {
            library_select_all_text.setText(getResources().getString(R.string.library_fragment_deselect_all));
        } else {
            library_select_all_text.setText(getResources().getString(R.string.library_fragment_select_all));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always leads to SourceFragment, and true is returned in every case.
        switchContentFragment(new SourceFragment(), null);
        return true;
    }
}
