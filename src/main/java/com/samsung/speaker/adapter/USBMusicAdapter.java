/*
 * Backs a list view of USB songs from the USBMusicBean list given at construction, one row per
 * entry. Rows reuse inflated views through a tag-held holder, show the song name or a fallback
 * string, and wire up a play button. Pressing play compares the tapped entry's index with the
 * shared Constants.usbSongIndex and then stores the new index there. It then posts a
 * MusicServerEvent on the default EventBus: a play command when the same song is tapped while
 * Constants.isPlaying is false, otherwise a set-index command carrying the new index.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.FolderBean;
import com.samsung.speaker.bean.USBMusicBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.MusicServerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class USBMusicAdapter extends BaseAdapter {
    Context context;
    /**
     * Only the reference is stored, so getCount and getView always read the caller's current list
     * contents.
     */
    List<USBMusicBean> list;
    LayoutInflater inflater;
    BluetoothBiz biz;


    public USBMusicAdapter(Context context, List<USBMusicBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        biz = BluetoothBiz.getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FolderBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row brings its
        // ViewHolder back through the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.usb_music_item, parent, false);
            holder = new ViewHolder();
            holder.usb_music_img = (ImageView) convertView.findViewById(R.id.usb_music_img);
            holder.usb_music_play = (ImageView) convertView.findViewById(R.id.usb_music_play);
            holder.usb_music_name = (TextView) convertView.findViewById(R.id.usb_music_name);
            holder.usb_music_playing = (ImageView) convertView.findViewById(R.id.usb_music_playing);
            // The playing icon is set once at inflate time because it is the same for every row.
            holder.usb_music_playing.setImageResource(R.drawable.playing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getName();

        // Null or empty names fall back to the default song-name string.
        if (TextUtils.isEmpty(name)) {
            name = context.getResources().getString(R.string.playbar_fragment_song_name);
        }

        holder.usb_music_name.setText(name);
        // A new listener is attached on every bind, so a recycled row's button acts on its current
        // position rather than the position it was first built for.
        holder.usb_music_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous index is kept before the shared one is overwritten. For example, if
                // the previous index is 3 and the tapped entry's index is 3 with playback stopped,
                // MUSIC_PLAY is posted. If the tapped entry's index is 5, MUSIC_SET_INDEX with 5
                // is posted. If the index is the same and playback is already running, nothing is
                // posted.
                int songIndex = Constants.usbSongIndex;
                Constants.usbSongIndex = list.get(position).getIndex();
                // same song: resume if paused; otherwise request the selected USB song
                if(Constants.usbSongIndex == songIndex){
                    if (!Constants.isPlaying) {
                        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
                    }
                }else{
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_INDEX,list.get(position).getIndex()));
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView usb_music_img;
        ImageView usb_music_play;
        TextView usb_music_name;
        ImageView usb_music_playing;
    }

}
