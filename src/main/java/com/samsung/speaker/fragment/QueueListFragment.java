/*
 * Shows the playback queue as a drag-sortable list, with a play bar (progress, artwork,
 * play/pause, previous/next, repeat mode, volume and mute) and an edit mode for selecting and
 * removing tracks. The queue is read from MusicBiz into the shared list and mirrored into
 * SpeakerUtil.musicList. After removals or drag reorders it is written back through MusicBiz.
 * Playback commands go out as MusicServerEvent posts, and sound-setting commands are written to
 * the current device's address through BluetoothBiz. Playback state comes from the global
 * Constants fields and from EventBus subscriptions handled on the main thread. Views are bound
 * before the fragment registers for events, and it unregisters in onDestroy.
 */
package com.samsung.speaker.fragment;

import android.bluetooth.BluetoothProfile;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.king.bluetooth.beans.BaseDevice;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.adapter.MusicListAdapter;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.biz.MusicBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.constants.XmlKeys;
import com.samsung.speaker.event.A2DPEvent;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.QueueListDeleteEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.view.MySeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Music queue fragment
 */

public class QueueListFragment extends BaseFragment implements MySeekBar.OnProgressChangeListener,DragSortListView.DropListener {

    @BindView(R.id.queue_no_music)
    TextView queue_no_music;

    @BindView(R.id.queue_play_bar)
    ConstraintLayout queue_play_bar;

    @BindView(R.id.queue_music_progress)
    MySeekBar queue_music_progress;

    @BindView(R.id.queue_music_list)
    DragSortListView queue_music_list;

    @BindView(R.id.queue_music_img)
    ImageView queue_music_img;

    @BindView(R
            .id.queue_function_fenge)View queue_function_fenge;

    @BindView(R.id.queue_function)
    LinearLayout queue_function;

    @BindView(R.id.queue_music_play)
    ImageView queue_music_play;

    @BindView(R.id.queue_music_model)
    ImageView queue_music_model;

    @BindView(R.id.queue_vol_seekbar)
    MySeekBar queue_vol_seekbar;

    @BindView(R.id.queue_music_vol)
    ImageView queue_music_vol;

    @BindView(R.id.queue_remove_fenge)
    View queue_remove_fenge;

    @BindView(R.id.queue_remove_menu)
    LinearLayout queue_remove_menu;

    @BindView(R.id.queue_select_all)
    LinearLayout queue_select_all;

    @BindView(R.id.queue_remove_img)
    ImageView queue_remove_img;

    @BindView(R.id.queue_edit_image)
    ImageView queue_edit_image;

    @BindView(R.id.queue_select_all_text)
    TextView queue_select_all_text;

    @BindView(R.id.queue_remove_text)
    TextView queue_remove_text;

    @BindView(R.id.queue_edit_text)
    TextView queue_edit_text;

    /**
     * Header view passed to setHeaderLeft and setHeaderTitle, which draw the back button and the
     * "title(count)" text.
     */
    @BindView(R.id.queue_header)
    View headView;

    /**
     * Holds the same list instance as this fragment, so refilling list and calling
     * notifyDataSetChanged updates the rows without a new adapter.
     */
    MusicListAdapter adapter;
    BaseActivity baseActivity;
    BluetoothBiz biz;
    MusicBiz musicBiz;
    /**
     * Address of Constants.CURRENT_DEVICE, captured once in init; it stays null if no device was
     * set when the view was created.
     */
    String address;
    /**
     * Queue shown on screen; the adapter, selection helpers, drop and delete handlers all read and
     * change this one list.
     */
    List<MediaBean> list=new ArrayList<>();
    /**
     * Drag controller built in init; it both draws the floating row and receives the list's
     * touches.
     */
    DragSortController myController;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_queue_list, container, false);
        // Binding must come before registering, because every event handler touches bound views.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        init(view);
        return view;
    }

    /**
     * True while the user is dragging the volume seek bar, so volume notifications from the device
     * do not move the thumb under the finger.
     */
    boolean isTouch=false;



    /**
     * Builds the helpers and adapter, sets up dragging, and seeds the progress and volume bars
     * from global state and preferences.
     */
    private void init(View view) {

        baseActivity=(BaseActivity) getActivity();
        // Without a current device the address stays null and later device writes use that null
        // address.
        if(Constants.CURRENT_DEVICE!=null)
        address= Constants.CURRENT_DEVICE.getDevice().getAddress();
        musicBiz=new MusicBiz(getActivity());
        biz=BluetoothBiz.getInstance(getActivity());
        adapter=new MusicListAdapter(getActivity(),list,true);

        //drag items by their move handle
        myController = new DragSortController(queue_music_list, R.id.library_music_move, DragSortController.ON_DOWN, 0);
        myController.setBackgroundColor(getActivity().getColor(R.color.white_30_translate));
        // Both calls are needed: the float manager draws the dragged row and the touch listener
        // lets the controller detect drags.
        queue_music_list.setFloatViewManager(myController);
        queue_music_list.setOnTouchListener(myController);

        queue_music_list.setAdapter(adapter);
        // Finished drags are reported to drop(), which rewrites the stored queue order.
        queue_music_list.setDropListener(this);

        // The Boolean tag records whether the label currently reads "deselect all"; onClick reads
        // it to decide which action to run.
        queue_select_all_text.setTag(false);
        // Volume range is 0 to 50; onEndMove sends the chosen value to the device as a single
        // byte.
        queue_vol_seekbar.setMax(50);
        queue_vol_seekbar.setOnProgressChangeListener(this);
        // Starts at 1, so a click before any mute notification shows the open icon and sends value
        // 2.
        queue_music_vol.setTag(1);
        setTextTypeface(view, Fonts.REGULAR);
        setHeaderLeft(headView, true, R.mipmap.icon_back_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               back();
            }
        });

        if(queue_music_progress.getMax()!=Constants.music_duration)
        queue_music_progress.setMax(Constants.music_duration);
        queue_music_progress.setProgress(Constants.music_progress);
        // Volume comes from preferences, which onDataEvent keeps current whenever the device
        // reports a volume.
        queue_vol_seekbar.setProgress(MyApp.sp.getVolum());
    }

    /**
     * Dims the volume icon and seek bar to 30% opacity and blocks input when disabled, and
     * restores them fully when enabled.
     */
    private void setVolClickAble(boolean clickable){
        if(clickable){
            queue_music_vol.setAlpha(1.0f);
            queue_vol_seekbar.setAlpha(1.0f);
        }else{
            queue_music_vol.setAlpha(0.3f);
            queue_vol_seekbar.setAlpha(0.3f);
        }
        queue_music_vol.setClickable(clickable);
        queue_vol_seekbar.setClickAble(clickable);
    }

    /**
     * Reloads the queue from MusicBiz into list and copies it into SpeakerUtil.musicList, so
     * getNextUnCheckedBean searches current data. It then switches between the empty and filled
     * layouts and shows the count in the title, e.g. "(3)" for three tracks.
     */
    private void reFresh(){

        list.clear();
        list.addAll(musicBiz.getQueueList());

        SpeakerUtil.musicList.clear();
        SpeakerUtil.musicList.addAll(list);

        adapter.notifyDataSetChanged();
        if(list.size()<1){
            noMusic();
        }else{
            hasMusic();
        }
        setHeaderTitle(headView,getResources().getString(R.string.queue_list_fragment_title)+"("+list.size()+")");
        // Asks the device for its mute state; the reply arrives as SOUND_SETTING_NOTIFY in
        // onDataEvent, which then requests the volume as well.
        biz.writeDataForSqu(this.address, CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_MUTE));


    }



    @Override
    public void onResume() {
        // reFresh runs first so that getIndexOfList below searches the reloaded list when choosing
        // the row to scroll to.
        reFresh();
        setPlayModel();
        updatePlayBar(Constants.SOURCE_ID);

       if(Constants.isPlaying){
           queue_music_play.setImageResource(R.mipmap.icon_pause);
       }else {
           queue_music_play.setImageResource(R.mipmap.icon_play);
       }
        queue_music_list.setSelection(getIndexOfList());
        // Volume control is enabled only when a device exists, is not NOT_CONNECTED, and reports
        // its A2DP profile as connected; onA2DPEvent applies the same rule.
        if(Constants.CURRENT_DEVICE==null)
        {
            setVolClickAble(false);
        }else if(Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.NOT_CONNECTED &&
                biz.getConnectA2DPState(Constants.CURRENT_DEVICE)== BluetoothProfile.STATE_CONNECTED){
            setVolClickAble(true);
        }else{
            setVolClickAble(false);
        }


        super.onResume();
    }

    @OnClick({R.id.queue_edit,R.id.queue_music_play,R.id.queue_music_pre,R.id.queue_music_next, R.id.queue_music_model,R.id.queue_music_vol,R.id.queue_remove, R.id.queue_select_all})
    public void onClick(View v){
        // Value sent with the mute command; it stays 2 unless the branch below switches it to 1.
        int volValue=2;
        switch (v.getId()){
            case R.id.queue_edit:
                // A visible play bar means the list is not in edit mode, so the button enters edit
                // mode; otherwise it leaves it.
                if(queue_play_bar.getVisibility()==View.VISIBLE ){
                    inToEdit(true);
                }else{
                    inToEdit(false);
                }
                break;
            case R.id.queue_music_play:
                playOrStop();
                break;
            case R.id.queue_music_pre:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));
                break;
            case R.id.queue_music_next:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));//play next
                break;
            case R.id.queue_music_model:
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_MODEL));
                break;
            case R.id.queue_music_vol:

                //mute or open
                if((int)queue_music_vol.getTag()==1){
                    queue_music_vol.setImageResource(R.mipmap.icon_volume_open);
                }else{
                    queue_music_vol.setImageResource(R.mipmap.icon_volume_mute);
                    volValue=1;
                }
                biz.writeDataForSqu(address,CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_MUTE,CommandUtil.SOUND_MUTE_OPTION,(byte)volValue,0));

                // The tag is updated to the value just sent, so the next click flips it back.
                queue_music_vol.setTag(volValue);
                break;
            case R.id.queue_remove:
                deleteMusic();
                break;
            case R.id.queue_select_all:
                // Tag false means the label reads "select all", so that action runs; otherwise all
                // checks are cleared.
                if((Boolean) queue_select_all_text.getTag()){
                    deselectAll();
                }else{
                    selectAll();
                }
                break;
        }
    }
    /**
     * Edit mode hides the play bar, shows the select-all and remove controls, and enables
     * dragging. Leaving it clears every check first so no stale selection shows next time, and
     * cancels any drag in progress.
     */
    private void inToEdit(boolean isEdit){


        if(isEdit){
            queue_edit_text.setText(getResources().getString(R.string.queue_list_fragment_done));
            queue_select_all.setVisibility(View.VISIBLE);
            queue_edit_image.setImageResource(R.mipmap.icon_done);
            queue_play_bar.setVisibility(View.GONE);
            queue_remove_menu.setVisibility(View.VISIBLE);
            queue_remove_fenge.setVisibility(View.VISIBLE);
            queue_music_list.setDragEnabled(true);

        }else{
            deselectAll();
            setRemoveColor();
            queue_edit_text.setText(getResources().getString(R.string.queue_list_fragment_edit));

            queue_select_all.setVisibility(View.GONE);
            queue_edit_image.setImageResource(R.mipmap.icon_edit);
            queue_play_bar.setVisibility(View.VISIBLE);
            queue_remove_menu.setVisibility(View.GONE);
            queue_remove_fenge.setVisibility(View.GONE);
            queue_music_list.setDragEnabled(false);
            queue_music_list.cancelDrag();
        }

        // The adapter is told last so rows redraw with or without their edit controls.
        adapter.setEdit(isEdit);

    }

    /**
     * Empty-queue layout: hides the list and the function row and shows the no-music label. It
     * also forces the play bar back and the remove menu away even if edit mode was active. If
     * something is playing, it posts stop and two status updates.
     */
    private void noMusic(){
        if(queue_function_fenge.getVisibility()==View.VISIBLE)
        queue_function_fenge.setVisibility(View.GONE);
        if(queue_function.getVisibility()==View.VISIBLE)
        queue_function.setVisibility(View.GONE);
        if(queue_music_list.getVisibility()==View.VISIBLE)
        queue_music_list.setVisibility(View.GONE);

        if(queue_no_music.getVisibility()!=View.VISIBLE)
        queue_no_music.setVisibility(View.VISIBLE);
        if(queue_play_bar.getVisibility()!=View.VISIBLE)
        queue_play_bar.setVisibility(View.VISIBLE);

        if(queue_remove_menu.getVisibility()==View.VISIBLE){
            queue_remove_menu.setVisibility(View.GONE);
            queue_remove_fenge.setVisibility(View.GONE);
        }
        if(Constants.isPlaying){
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));

            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STATUS_UPDATE));
        }

    }
    /**
     * Reverses the visibility changes of noMusic() for a non-empty queue, but leaves the play bar
     * and remove menu alone, so edit mode survives a refresh.
     */
    private void hasMusic(){
        if(queue_function_fenge.getVisibility()!=View.VISIBLE)
            queue_function_fenge.setVisibility(View.VISIBLE);
        if(queue_function.getVisibility()!=View.VISIBLE)
            queue_function.setVisibility(View.VISIBLE);

        if(queue_no_music.getVisibility()==View.VISIBLE)
            queue_no_music.setVisibility(View.GONE);
        if(queue_music_list.getVisibility()!=View.VISIBLE)
            queue_music_list.setVisibility(View.VISIBLE);
    }
    /**
     * Returns the first entry in SpeakerUtil.musicList whose dbId is greater than the given one,
     * otherwise the first queue item, otherwise null. Example: with dbIds 2, 5, 9, removing 5
     * gives 9; removing 9 finds nothing greater and wraps to the item with dbId 2.
     */
    private MediaBean getNextUnCheckedBean(int dbId){

        for(MediaBean bean:SpeakerUtil.musicList){
            if(bean.getDbId()>dbId){
                return bean;
            }
        }

        if(list.size()>0){
            return list.get(0);
        }
        return null;
    }
    /**
     * Overload of hasMusic() that reports whether any queued item has the given media id; an empty
     * list gives false.
     */
    private boolean hasMusic(int id){
        for(MediaBean bean:list){
            if(id==bean.getId()){
               return true;
            }
        }
        return false;
    }
    /**
     * Toggles playback only for the BT and USB sources; any other source ignores the button. The
     * play/pause icon itself changes later, when onMusicEvent receives MUSIC_PLAY or MUSIC_STOP.
     */
    private void playOrStop(){

        if(Constants.SOURCE_ID==CommandUtil.SOURCE_BT){
            if(Constants.isPlaying){
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));

            }else{
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }

        }else if(Constants.SOURCE_ID==CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID==CommandUtil.SOURCE_USB2){
            if(Constants.isPlaying){
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
            }else{
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        }
    }

    /**
     * Checks every item and flips the label and tag to "deselect all"; setRemoveColor then lights
     * the remove button.
     */
    private void  selectAll(){
       for(MediaBean bean:list){
           bean.setChecked(true);
       }
       adapter.notifyDataSetChanged();
       queue_select_all_text.setTag(true);
       queue_select_all_text.setText(getResources().getString(R.string.library_fragment_deselect_all));

        setRemoveColor();
    }
    /**
     * Clears every check and resets the label and tag; setRemoveColor then dims the remove button.
     */
    private void deselectAll(){
        for(MediaBean bean:list){
            bean.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        queue_select_all_text.setTag(false);
        queue_select_all_text.setText(getResources().getString(R.string.library_fragment_select_all));
        setRemoveColor();
    }

    /**
     * An empty list gives false.
     */
    private boolean hasChecked(){
        for(MediaBean bean:list){
            if(bean.isChecked())
                return true;
        }
        return false;
    }

    /**
     * An empty list gives true, but setRemoveColor only asks after hasChecked() has found at least
     * one item.
     */
    private boolean isAllChecked(){
        for(MediaBean bean:list){
            if(!bean.isChecked()){
               return false;
            }
        }
        return true;
    }

    /**
     * Does nothing without a checked item. Otherwise it asks for confirmation, and on "yes"
     * deletes each checked item through MusicBiz. It then reselects playback if the current track
     * was among them.
     */
    private void deleteMusic(){



        if(!hasChecked()){
            return;
        }

        baseActivity.alertRenameDialog(getResources().getString(R.string.remove),
                getResources().getString(R.string.remove_warning),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.closeRenameDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.closeRenameDialog();
                        // Stays -1 unless the current track is deleted, so the dbId > 0 test below
                        // skips reselection in that case.
                        int dbId=-1;
                        baseActivity.alertProDialog(getResources().getString(R.string.delete));
                        for(MediaBean bean:list){

                            if(bean.isChecked()){
                                musicBiz.deleteMusic(bean);

                                if(Constants.currentMedia!=null
                                        && bean.getId()==Constants.currentMedia.getId()){
                                    dbId=bean.getDbId();
                                }
                            }
                        }
                        baseActivity.closeProDialog();
                        deselectAll();
                        // Reloads the queue before the next track is chosen, so
                        // getNextUnCheckedBean only sees the remaining items.
                        reFresh();
                        //if delete current music
                        if(dbId>0){
                            MediaBean newBean=getNextUnCheckedBean(dbId);
                            if(newBean!=null){
                                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH,newBean));
                            }else{
                                // No track remains, so the current media is cleared and the player
                                // is asked to update its status.
                                Constants.currentMedia=null;
                                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
                            }
                        }


                        baseActivity.toast(getResources().getString(R.string.delete_success));
                    }
                },
                null);

    }

    /**
     * Closes this fragment through hideNoPlaybarFragment; onBackPressed uses it as well.
     */
    private void back(){

         hideNoPlaybarFragment();
    }

    /**
     * AUX sources have no queue, so the fragment closes instead. Otherwise it syncs the progress
     * bar with the global duration and position. For BT with a current track it loads artwork from
     * the file, falling back to the song URI; any other case shows the default song icon.
     */
    private void updatePlayBar(byte source){
        if(source==CommandUtil.SOURCE_AUX1 || source==CommandUtil.SOURCE_AUX2){
            back();
            return;
        }

        if(queue_music_progress.getMax()!=Constants.music_duration)
            queue_music_progress.setMax(Constants.music_duration);
        queue_music_progress.setProgress(Constants.music_progress);

        if(source==CommandUtil.SOURCE_BT) {
            if (Constants.currentMedia != null) {



                // If the file artwork fails, the nested error request tries the song id URI; each
                // request shows the song icon while loading or when its source is null.
                Glide.with(baseActivity)
                        .load(SpeakerUtil.getArtworkFromFile(baseActivity,Constants.currentMedia.getId(),Constants.currentMedia.getAlbumId()))
                        .error(Glide.with(this)
                                .load(SpeakerUtil.getSongIdUri(Constants.currentMedia.getId()))
                                .placeholder(R.mipmap.icon_song)
                                .fallback(R.mipmap.icon_song))
                        .placeholder(R.mipmap.icon_song)
                        .fallback(R.mipmap.icon_song)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(new DrawableImageViewTarget(queue_music_img) {
                    // Puts the loaded drawable straight into the image view.
                    @Override
                    protected void setResource(Drawable resource) {

                        queue_music_img.setImageDrawable(resource);
                    }
                });


            } else {
                Glide.with(baseActivity)
                        .load(R.mipmap.icon_song)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(queue_music_img);
            }
        }else{

            Glide.with(baseActivity)
                    .load(R.mipmap.icon_song)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(queue_music_img);
        }



    }

    /**
     * Volume reports update the seek bar and saved volume unless the user is dragging it. Mute
     * reports set the icon and the tag (1 for mute, 2 otherwise) and request the volume. Source
     * switches reset progress, refresh the play bar, and move to SourceFragment when the global
     * source is not BT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {

        if(event.getBizCode()==BizCode.SOUND_SETTING_NOTIFY){
            SoundSettings settings = (SoundSettings) event.getMessage();

            if(settings.getType()==CommandUtil.SOUND_TYPE_VOLUME){

                if(!isTouch){
                    queue_vol_seekbar.setProgress(settings.getValue());
                    MyApp.sp.setVolum(settings.getValue());
                }

            }else if (settings.getType()==CommandUtil.SOUND_TYPE_MUTE){
                biz.writeDataForSqu(address,CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_VOLUME));
                if(settings.getValue()==CommandUtil.SOUND_MUTE){
                    queue_music_vol.setImageResource(R.mipmap.icon_volume_mute);

                    queue_music_vol.setTag(1);
                }else{
                    queue_music_vol.setImageResource(R.mipmap.icon_volume_open);
                    queue_music_vol.setTag(2);
                }
            }

        }else if(event.getBizCode()== BizCode.SOURCE_SWITCH_NOTIFY) {
            // Progress is zeroed before updatePlayBar so the old track's position does not linger
            // after the source changes.
            byte source=(byte) event.getMessage();
            queue_music_progress.setProgress(0);
            updatePlayBar(source);
            if(Constants.SOURCE_ID!=CommandUtil.SOURCE_BT){
                switchContentFragment(new SourceFragment(),null);
            }
        }



    }


    /**
     * Reapplies the volume enable rule from onResume whenever the A2DP connection changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onA2DPEvent(A2DPEvent event) {

        if(Constants.CURRENT_DEVICE==null)
        {
            setVolClickAble(false);
        }else if(Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.NOT_CONNECTED &&
                biz.getConnectA2DPState(Constants.CURRENT_DEVICE)== BluetoothProfile.STATE_CONNECTED){
            setVolClickAble(true);
        }else{
            setVolClickAble(false);
        }

    }

    /**
     * Handles player notifications: status changes refresh the play bar and rows, play and stop
     * swap the button icon, and progress moves the bar. Mode changes redraw the repeat icon, and a
     * deletion done elsewhere reloads the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event){

        if(event.getStatus()==Constants.MUSIC_STATUS_UPDATE){
            updatePlayBar(Constants.SOURCE_ID);
            adapter.notifyDataSetChanged();

        }else if(event.getStatus()==Constants.MUSIC_PLAY) {
            if(Constants.currentMedia!=null)
                queue_music_play.setImageResource(R.mipmap.icon_pause);
            adapter.notifyDataSetChanged();
        }else if(event.getStatus()==Constants.MUSIC_STOP){
            if(Constants.currentMedia!=null)
                queue_music_play.setImageResource(R.mipmap.icon_play);
            adapter.notifyDataSetChanged();
        }else if(event.getStatus() == Constants.MUSIC_PROGRESS){

            int duration=event.getDuration();
            int progress=event.getPositong();



            // A new positive duration resets the bar. Example: max 180, event duration 200 and
            // position 5 set max 200 and progress 0, then progress 5. A zero or negative duration,
            // or a position of 0, is ignored.
            if(queue_music_progress.getMax()!=duration && duration>0){
                queue_music_progress.setMax(duration);
                queue_music_progress.setProgress(0);
            }
            if(queue_music_progress.getProgress()!=progress && progress>0)
                queue_music_progress.setProgress(progress);


        }else if(event.getStatus() == Constants.MUSIC_MODEL_CHANGE){
              setPlayModel();
        }else if(event.getStatus() == Constants.MUSIC_HAS_DELETE){
            baseActivity.toast(getResources().getString(R.string.queue_list_music_has_delete));
            // The shared queue is rebuilt before reFresh reloads it from MusicBiz.
            SpeakerUtil.refreshQueueList(getActivity());
            reFresh();
        }

    }
    /**
     * Reads the stored repeat mode, default 0, and shows the icon for 0, 1, 2 or 3; any other
     * value leaves the icon as it was.
     */
    private void setPlayModel(){
        int repeat= MyApp.sp.sp.getInt(XmlKeys.MUSIC_PLAY_MODEL,0);
        switch (repeat){

            case 0:
                queue_music_model.setImageResource(R.mipmap.icon_repeat_off);
                break;

            case 2:
                queue_music_model.setImageResource(R.mipmap.icon_repeat_all);
                break;
            case 1:
                queue_music_model.setImageResource(R.mipmap.icon_repeat_1);
                break;
            case 3:
                queue_music_model.setImageResource(R.mipmap.icon_repeat_r);
                break;
        }
    }


    /**
     * Outside edit mode, a tap switches to that track unless it is already current, then starts
     * playback if stopped. In edit mode, it toggles the item's check and updates the remove button
     * and select-all label.
     */
    @OnItemClick(R.id.queue_music_list)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id){
        MediaBean bean=list.get(position);

        if(queue_remove_menu.getVisibility()==View.GONE){
            if(!(Constants.currentMedia!=null && bean.getId()==Constants.currentMedia.getId())){
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH,bean));
            }
            if(!Constants.isPlaying){
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
            }
        }else{
            if(bean.isChecked()){
                bean.setChecked(false);

            }else{
                bean.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            setRemoveColor();
        }
    }
    /**
     * Confirms and removes the single item at the event's position, then reselects playback the
     * same way deleteMusic does when the current track is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueListDeleteEvent(final QueueListDeleteEvent event){
        baseActivity.alertRenameDialog(getResources().getString(R.string.remove),
                getResources().getString(R.string.remove_warning),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.closeRenameDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.closeRenameDialog();
                        int dbId=-1;
                        baseActivity.alertProDialog(getResources().getString(R.string.delete));
                        // The position is taken from the event, so it must index the list as it
                        // stands when "yes" is pressed.
                        MediaBean bean=list.get(event.getPosition());
                        if(bean!=null){

                            musicBiz.deleteMusic(bean);

                            if(Constants.currentMedia!=null
                                    && bean.getId()==Constants.currentMedia.getId()){
                                dbId=bean.getDbId();
                            }
                        }

                        baseActivity.closeProDialog();
                        deselectAll();
                        reFresh();
                        //if delete current music
                        if(dbId>0){
                            MediaBean newBean=getNextUnCheckedBean(dbId);
                            if(newBean!=null){
                                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH,newBean));
                            }else{
                                Constants.currentMedia=null;
                                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
                            }
                        }




                        baseActivity.toast(getResources().getString(R.string.delete_success));
                    }
                },
                null);
    }
    /**
     * Lights the bin icon and shows white remove text when any item is checked, and dims them to
     * semi-transparent white otherwise. It also keeps the select-all label and its Boolean tag in
     * step with whether every item is checked.
     */
    private void setRemoveColor() {

         if(hasChecked()){
            queue_remove_img.setImageResource(R.mipmap.icon_bin);
            queue_remove_text.setTextColor(Color.WHITE);
            if(isAllChecked()){
                queue_select_all_text.setTag(true);
                queue_select_all_text.setText(getResources().getString(R.string.library_fragment_deselect_all));
            }else{
                queue_select_all_text.setTag(false);
                queue_select_all_text.setText(getResources().getString(R.string.library_fragment_select_all));
            }
        }else{
            queue_remove_img.setImageResource(R.mipmap.icon_bin2);
            queue_remove_text.setTextColor(Color.parseColor("#7fFFFFFF"));
            queue_select_all_text.setTag(false);
            queue_select_all_text.setText(getResources().getString(R.string.library_fragment_select_all));
        }

    }

    /**
     * Moves the item in memory, then rewrites the whole stored queue in the new order. Example:
     * [A, B, C] with from 0 and to 2 becomes [B, C, A]. A drop onto the same position changes
     * nothing.
     */
    @Override
    public void drop(int from, int to) {
        if(from!=to){

            MediaBean bean=list.remove(from);

            list.add(to,bean);

            // Everything is deleted and re-added in one pass, so the stored order matches list
            // exactly.
            musicBiz.deleteAllMusic();
            musicBiz.addMusicList(list);
            reFresh();
            // Clears checks and resets the label after the reload, so no selection carries over a
            // reorder.
            deselectAll();
        }
    }

    /**
     * Marks the drag start so onDataEvent stops overwriting the seek bar.
     */
    @Override
    public void onStartMove(View v, int progress) {
        isTouch=true;
    }

    @Override
    public void progress(View v, int progress) {

    }

    /**
     * Sends the volume once, on release, through writeData rather than on every progress step;
     * releasing isTouch lets device reports update the bar again.
     */
    @Override
    public void onEndMove(View v, int progress) {

        isTouch=false;
        biz.writeData(address,CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_VOLUME,CommandUtil.SOUND_VOLUME_OPTION_2,(byte)progress,0));
    }

    /**
     * Returns true so the hosting activity treats the back press as consumed after this fragment
     * closes itself.
     */
    @Override
    public boolean onBackPressed() {
        back();
        return true;
    }
    /**
     * Finds the current track's row by media id; 0 is returned when there is no current track or
     * it is not in the queue.
     */
    public int getIndexOfList(){
        if(Constants.currentMedia!=null){
            for(int i=0;i<list.size();i++){
                if(list.get(i).getId() == Constants.currentMedia.getId()){
                    return i;
                }
            }
        }
        return 0;

    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
