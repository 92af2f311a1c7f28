/*
 * Shows MediaBean songs in one of two modes chosen at construction: the library, or the play
 * queue. Rows show a name and singer, with default text when either is empty, and in the queue a
 * marker on the song that matches Constants.currentMedia. In the library the check box writes
 * straight into the bean. In the queue, check box and drag handle appear only in edit mode, and
 * swiping a row shows a delete button that posts a QueueListDeleteEvent with the row position. The
 * list is shared, so whoever removes an item must refresh this adapter.
 */
package com.samsung.speaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.QueueListDeleteEvent;
import com.samsung.speaker.view.SlideLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Songs of the phone: the library (check box always shown) or the queue (check box and drag handle in edit mode,
 * swipe a row to delete it).
 */
public class MusicListAdapter extends BaseAdapter {
    Context context;
    List<MediaBean> list;
    LayoutInflater inflater;
    /**
     * Fixed at construction. It decides the row setup in getView, and that setup is not redone for
     * recycled rows.
     */
    boolean isQueue;
    /**
     * Edit mode only matters for the queue.
     */
    boolean isEdit;

    public MusicListAdapter(Context context, List<MediaBean> list, boolean isQueue) {
        this.context = context;
        this.list = list;
        this.isQueue = isQueue;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Redraws at once, so check boxes and drag handles appear or disappear right away.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MediaBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.music_item, parent, false);
            holder = new ViewHolder();
            // The row's root view is the SlideLayout. The cast fails if music_item has a different
            // root.
            holder.library_music_slide = (SlideLayout) convertView;
            holder.library_music_check = (CheckBox) convertView.findViewById(R.id.library_music_check);
            holder.library_music_playing = (ImageView) convertView.findViewById(R.id.library_music_playing);
            holder.library_music_name = (TextView) convertView.findViewById(R.id.library_music_name);
            holder.library_music_singer = (TextView) convertView.findViewById(R.id.library_music_singer);
            holder.library_music_move = convertView.findViewById(R.id.library_music_move);
            holder.library_music_delete = convertView.findViewById(R.id.library_music_delete);
            if (isQueue) {
                // the row itself toggles the check box in edit mode
                holder.library_music_check.setClickable(false);
            } else {
                // no swipe menu in the library
                holder.library_music_slide.removeView(holder.library_music_delete);
                holder.library_music_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the position set on each bind, so a recycled check box
                        // updates the bean of the row it shows now.
                        list.get((Integer) v.getTag()).setChecked(((CheckBox) v).isChecked());
                        notifyDataSetChanged();
                    }
                });
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MediaBean bean = list.get(position);

        String name = bean.getName();
        if (TextUtils.isEmpty(name)) {
            name = context.getResources().getString(R.string.playbar_fragment_song_name);
        }
        String singer = bean.getSinger();
        if (TextUtils.isEmpty(singer)) {
            singer = context.getResources().getString(R.string.playbar_fragment_song_singer);
        }
        holder.library_music_name.setText(name);
        holder.library_music_singer.setText(singer);

        // The marker appears only in the queue and only when ids match. Otherwise it is INVISIBLE
        // rather than GONE, so it keeps its space and names stay aligned.
        if (isQueue && Constants.currentMedia != null && bean.getId() == Constants.currentMedia.getId()) {
            holder.library_music_playing.setVisibility(View.VISIBLE);
        } else {
            holder.library_music_playing.setVisibility(View.INVISIBLE);
        }

        holder.library_music_check.setTag(position);
        holder.library_music_check.setChecked(bean.isChecked());
        // Check box rules: always shown in the library, and in the queue only while editing. The
        // drag handle shows only for the queue in edit mode.
        holder.library_music_check.setVisibility(!isQueue || isEdit ? View.VISIBLE : View.GONE);
        holder.library_music_move.setVisibility(isQueue && isEdit ? View.VISIBLE : View.GONE);

        // A recycled row could still be swiped open from its last use, so it is closed on each
        // bind.
        holder.library_music_slide.setOpen(false);
        // The click listener captures this bind's position, so the event names the row as it was
        // when drawn. In the library the delete view has been removed from the row and can't be
        // tapped.
        holder.library_music_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.library_music_slide.setOpen(false);
                EventBus.getDefault().post(new QueueListDeleteEvent(position));
            }
        });
        return convertView;
    }

    class ViewHolder {
        SlideLayout library_music_slide;
        CheckBox library_music_check;
        ImageView library_music_playing;
        TextView library_music_name;
        TextView library_music_singer;
        View library_music_move;
        View library_music_delete;
    }

}
