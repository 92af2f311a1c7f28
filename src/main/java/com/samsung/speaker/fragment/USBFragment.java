/*
 * Lets the user browse the folders and tracks of a USB source on the connected speaker and pick a
 * track to play. init reads the source id, and setSource either switches the speaker to that
 * source or enters browsing mode. Each speaker reply, delivered on the UI thread to onDataEvent,
 * sends the next command: browse status 3 leads to a count request, and the count reply to
 * getFolder. Each listing reply appends one row and requests the next index until the count is
 * reached. Clicking a folder sends GO_TO_NEXT_LAYER, and its first-file-index reply makes getMusic
 * list tracks the same way. isFolder picks the list on screen, writeEnable gates further requests,
 * and a 50-second timer started by showLoading shows a read-failed warning if no reply hides the
 * loading view first.
 */
package com.samsung.speaker.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.adapter.USBFolderAdapter;
import com.samsung.speaker.adapter.USBMusicAdapter;
import com.samsung.speaker.bean.FolderBean;
import com.samsung.speaker.bean.USBBrowseListing;
import com.samsung.speaker.bean.USBBrowseStatus;
import com.samsung.speaker.bean.USBMusicBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.MusicEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * USB音源
 */
public class USBFragment extends BaseFragment {
    /**
     * Host activity, cast in init; supplies the warning dialog and its open/close calls.
     */
    BaseActivity baseActivity;
    BluetoothBiz biz;

    //首页
    @BindView(R.id.usb_queue_header)
    View headerView;
    @BindView(R.id.usb_queue_list)
    ListView usb_queue_list;
    @BindView(R.id.usb_queue_loading)
    LinearLayout usb_queue_loading;
    @BindView(R.id.usb_queue_loading_image)
    ImageView usb_queue_loading_image;
    /**
     * Rotation loaded in init just before the first showLoading, which needs it to start the
     * spinner.
     */
    Animation loadAnimation;

    /**
     * Filled one row per listing reply; its size compared with folderCount decides when folder
     * requests stop.
     */
    List<FolderBean> folderList = new ArrayList<>(); //文件夹列表
    USBFolderAdapter folderAdapter;
    USBMusicAdapter musicAdapter;

    /**
     * 选中文件夹
     */
    @BindView(R.id.usb_folder_header)
    LinearLayout usb_folder_header;
    @BindView(R.id.usb_folder_name)
    TextView usb_folder_name;
    /**
     * Folder last clicked; getMusic and the track chaining read its name and file count, so it is
     * set before any track request goes out.
     */
    FolderBean selectedFolder;
    /**
     * True while the folder list is shown; selects what a row click and a back press do, and which
     * listing replies keep chaining.
     */
    boolean isFolder = true;

    /**
     * Pending timeout, if any; showLoading replaces it and hideLoading cancels it.
     */
    Timer loadTimer;
    //数据
    byte sourceId;
    /**
     * Folder total from the count reply; bounds both chained and resumed folder requests.
     */
    private int folderCount;
    /**
     * When false no new listing requests are sent; cleared by a warning or by leaving from the
     * folder list, so late replies stop the chain.
     */
    private boolean writeEnable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usb, container, false);
        ButterKnife.bind(this, view);

        // Registered before init sends its first command so the replies reach onDataEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();

        return view;
    }

    private void init() {
        baseActivity = (BaseActivity) getActivity();
        biz = BluetoothBiz.getInstance(getActivity());

        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //文件夹列表
        folderAdapter = new USBFolderAdapter(getActivity(), folderList);
        //音乐列表
        musicAdapter = new USBMusicAdapter(getActivity(), SpeakerUtil.usbMusicList);
        // The folder list is shown first; getMusic swaps in musicAdapter and onBackPressed swaps
        // back.
        usb_queue_list.setAdapter(folderAdapter);


        // Without arguments no title is set and no command is sent, so only the loading view and
        // its timeout run.
        if (null != getArguments()) {
            sourceId = getArguments().getByte("source_id");
            // With exactly four sources USB1 gets the plain USB title; otherwise it gets the
            // numbered one.
            if (sourceId == CommandUtil.SOURCE_USB1) {
                if (SpeakerUtil.sourceList.size() == 4) {
                    setHeaderLeftText(headerView, getResources().getString(R.string.source_fragment_usb), null);
                } else {
                    setHeaderLeftText(headerView, getResources().getString(R.string.source_fragment_usb1), null);
                }
            } else if (sourceId == CommandUtil.SOURCE_USB2) {
                setHeaderLeftText(headerView, getResources().getString(R.string.source_fragment_usb2), null);
            } else {
                setHeaderLeftText(headerView, getResources().getString(R.string.source_fragment_usb), null);
            }
            setSource();
        }
        loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);

        //数据
        writeEnable = true;
        // Loading stays up until a count or listing reply hides it, or the 50-second timer fires.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 设置音源
     */
    private void setSource() {
        // With no connected device nothing is sent and the screen waits on its timeout.
        if (Constants.CURRENT_DEVICE == null) {
            return;
        }
        String address = Constants.CURRENT_DEVICE.getDevice().getAddress();
        // If the speaker is on another source, a switch is sent and its SOURCE_SWITCH_NOTIFY
        // enters browsing later; if not, browsing mode is entered at once.
        if (Constants.SOURCE_ID != sourceId) {
            biz.writeDataForSqu(address, CommandUtil.command_SOURCE_SWITCH(sourceId));
        } else {
            biz.writeDataForSqu(address, CommandUtil.command_USB_BROWSE_COMMANDA(CommandUtil.ENTER_BROWSING_MODE, 0x00));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)     //ui线程
    public void onDataEvent(SpeakerEvent event) {
        if (event.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
            byte source = (byte) event.getMessage();
            // A switch to this source enters browsing mode; a switch to any other source leaves
            // for the source list.
            if (source == sourceId) {
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_COMMANDA(CommandUtil.ENTER_BROWSING_MODE, 0x00));
            } else {
                switchContentFragment(new SourceFragment(), null);
            }
        } else if (event.getBizCode() == BizCode.USB_BROWSE_STATUS) {
            USBBrowseStatus status = (USBBrowseStatus) event.getMessage();
            // Only status 3 moves on: it closes any open dialog and, while the folder list is
            // shown, re-enables writes and requests the folder count.
            if (status.getStatus() == 3) {
                baseActivity.closeRenameDialog();
                if (isFolder) {
                    writeEnable = true;
                    biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_COUNT_REQ());
                }
            }
        } else if (event.getBizCode() == BizCode.USB_BROWSE_COUNT_REQ_REPLY) {
            // Count reply stores the total and starts or resumes the folder listing.
            folderCount = (int) event.getMessage();
            getFolder();
        } else if (event.getBizCode() == BizCode.USB_BROWSE_LISTING_REQ) {
            USBBrowseListing listing = (USBBrowseListing) event.getMessage();
            // A null listing is ignored and leaves the loading view as it is.
            if (null == listing) {
                return;
            }
            hideLoading();

            // Type 2 rows become folders; every other type is treated as a track.
            if (listing.getItemType() == 2) {    //文件夹
                folderList.add(new FolderBean(listing.getIndex(), listing.getName(), listing.getSongsNumber()));
                folderAdapter.notifyDataSetChanged();
                if (writeEnable && isFolder) {
                    // Requests item index + 1 while fewer than folderCount folders are held; with
                    // a count of 3, replies for indexes 1, 2 and 3 request 2 and 3, then stop.
                    if (folderList.size() < folderCount) {
                        int nextIndex = listing.getIndex() + 1;
                        if (Constants.CURRENT_DEVICE != null) {
                            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_LISTING_REQ(0x02, nextIndex));
                        }
                    }
                }
            } else {    //音乐
                SpeakerUtil.usbMusicList.add(new USBMusicBean(listing.getIndex(), listing.getName()));
                musicAdapter.notifyDataSetChanged();
                if (writeEnable && !isFolder) {
                    // Same chaining for tracks, bounded by the folder's file number; with 5 files
                    // starting at index 10, indexes 11 to 14 are requested.
                    if (SpeakerUtil.usbMusicList.size() < selectedFolder.getFileNumber()) {
                        int nextIndex = listing.getIndex() + 1;
                        if (Constants.CURRENT_DEVICE != null) {
                            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_LISTING_REQ(0x01, nextIndex));
                        }
                    }
                }
            }
        } else if (event.getBizCode() == BizCode.USB_BROWSE_1st_FILE_INDEX_REQ_REPLY) {
            // The folder's first file index is where track listing starts.
            getMusic((int) event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)     //ui线程
    public void onMusicEvent(MusicEvent event) {
        // Status updates, play and stop only redraw the track rows.
        if (event.getStatus() == Constants.MUSIC_STATUS_UPDATE) {    //更新ui
            musicAdapter.notifyDataSetChanged();
        } else if (event.getStatus() == Constants.MUSIC_PLAY || event.getStatus() == Constants.MUSIC_STOP) {
            musicAdapter.notifyDataSetChanged();
        } else if (event.getStatus() == Constants.MUSIC_NO_USB) {
            // No USB and read failure pass true, which also empties both lists; no-file and
            // unsupported keep them.
            showWarningDialog(getResources().getString(R.string.fragment_usb_no_usb), true);
        } else if (event.getStatus() == Constants.MUSIC_USB_NO_FILE) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_no_file), false);
        } else if (event.getStatus() == Constants.MUSIC_USB_NOT_SUPPORT) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_not_support), false);
        } else if (event.getStatus() == Constants.MUSIC_USB_FILE_ERROR) {
            showWarningDialog(getResources().getString(R.string.fragment_usb_read_failed), true);
        } else if (event.getStatus() == Constants.MUSIC_USB_READ) {
            // Shows loading for a USB read unless the activity already shows a progress dialog.
            if (!baseActivity.isShowProgressDialog()) {
                baseActivity.closeRenameDialog();
                showLoading();
            }
        }
    }

    /**
     * 提示框
     */
    private void showWarningDialog(String content, boolean isNoUSB) {
        // Warnings are acted on only while the current source is USB1 or USB2; otherwise the call
        // does nothing.
        if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            // Stops any listing chain still running.
            writeEnable = false;
            if (isNoUSB) {
                if (SpeakerUtil.usbMusicList.size() > 0) {
                    SpeakerUtil.usbMusicList.clear();
                    musicAdapter.notifyDataSetChanged();
                }
                if (folderList.size() > 0) {
                    folderList.clear();
                    folderAdapter.notifyDataSetChanged();
                }
                if (usb_folder_header.getVisibility() == View.VISIBLE) {
                    usb_folder_header.setVisibility(View.GONE);
                }
                usb_queue_list.setAdapter(folderAdapter);
                isFolder = true;
            }
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
            hideLoading();
            // Both OK and the back key close the dialog and return to the source list; onKey
            // returns false so the key is not consumed.
            baseActivity.alertRenameDialog(getResources().getString(R.string.fragment_usb_usb_error), content, null,
                    getResources().getString(R.string.ok), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseActivity.closeRenameDialog();
                            switchContentFragment(new SourceFragment(), null);
                        }
                    }, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                baseActivity.closeRenameDialog();
                                switchContentFragment(new SourceFragment(), null);
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        usb_queue_list.setVisibility(View.GONE);
        usb_queue_loading.setVisibility(View.VISIBLE);
        usb_queue_loading_image.startAnimation(loadAnimation);

        // Any earlier timer is cancelled first, so each call restarts a single 50-second
        // countdown.
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
        loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's thread, so the timeout is posted to the handler to
                // touch views on the main thread.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, 50 * 1000);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        // Cancelling the timer keeps the read-failed warning from appearing after data has
        // arrived.
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }

        usb_queue_loading.setVisibility(View.GONE);
        usb_queue_loading_image.clearAnimation();
        usb_queue_list.setVisibility(View.VISIBLE);
    }

    @OnItemClick(R.id.usb_queue_list)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A folder click switches to track mode, empties the shared track list and asks the
        // speaker to enter that folder; its reply drives getMusic.
        if (isFolder) {
            isFolder = false;
            SpeakerUtil.usbMusicList.clear();
            selectedFolder = folderList.get(position);
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_COMMANDA(CommandUtil.GO_TO_NEXT_LAYER, selectedFolder.getIndex()));
        } else {
            if (SpeakerUtil.usbMusicList.size() > 0 && SpeakerUtil.usbMusicList.size() >= position) {
                // Old index kept in a local so the new one can be compared: the same track only
                // resumes if paused, while a different track posts MUSIC_SET_INDEX.
                int usbSongIndex = Constants.usbSongIndex;
                Constants.usbSongIndex = SpeakerUtil.usbMusicList.get(position).getIndex();
                if (Constants.usbSongIndex == usbSongIndex) {
                    if (!Constants.isPlaying) {
                        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
                    }
                } else {
                    EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_INDEX, Constants.usbSongIndex));
                }
            }
        }
    }

    /**
     * 获得文件夹
     */
    private void getFolder() {
        // Header and loading are hidden even when writes are disabled.
        usb_folder_header.setVisibility(View.GONE);
        hideLoading();

        if (!writeEnable) {
            return;
        }
        // Resumes after the last loaded folder: with last index 4 and a count of 6 it requests 5,
        // with all 6 loaded nextIndex 7 exceeds the count and nothing is sent; an empty list
        // starts at 1.
        if (folderList.size() > 0) {
            int nextIndex = folderList.get(folderList.size() - 1).getIndex() + 1;
            if (nextIndex <= folderCount) {
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_LISTING_REQ(0x02, nextIndex));
            }
        } else {
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_LISTING_REQ(0x02, 0x01));
        }
    }

    /**
     * 获得音乐
     *
     * @param startIndex 起始序号
     */
    private void getMusic(int startIndex) {
        // Nothing changes on screen when writes are disabled, including the adapter swap.
        if (!writeEnable) {
            return;
        }

        usb_folder_header.setVisibility(View.VISIBLE);
        // Header reads as the name followed by the file count in parentheses, e.g. "Rock(12)"; an
        // empty name leaves the previous text.
        if (!TextUtils.isEmpty(selectedFolder.getFolderName())) {
            usb_folder_name.setText(selectedFolder.getFolderName() + "(" + selectedFolder.getFileNumber() + ")");
        }
        // The track list has no dividers; onBackPressed sets them back to 1.
        usb_queue_list.setDividerHeight(0);
        usb_queue_list.setAdapter(musicAdapter);
        // Cleared before the first request so chaining counts only this folder's tracks.
        SpeakerUtil.usbMusicList.clear();
        musicAdapter.notifyDataSetChanged();

        biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_LISTING_REQ(0x01, startIndex));
    }

    /**
     * 返回
     */
    @Override
    public boolean onBackPressed() {
        // Back from the folder list stops writes and leaves; back from tracks restores the folder
        // list and lets getFolder fill any missing folders. Always returns true.
        if (isFolder) {
            writeEnable = false;
            hideLoading();
            switchContentFragment(new SourceFragment(), null);
        } else {
            usb_folder_header.setVisibility(View.GONE);
            usb_queue_list.setDividerHeight(1);
            usb_queue_list.setAdapter(folderAdapter);
            isFolder = true;
            getFolder();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Queued tasks and the timer are cleared and the fragment unregistered before the
        // exit-browsing command, so no reply is handled after this.
        biz.clearAllTask();
        hideLoading();

        EventBus.getDefault().unregister(this);
        if (null != Constants.CURRENT_DEVICE) {
            biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_USB_BROWSE_COMMANDA(CommandUtil.EXIT_BROWSING_MODE, 0x00));
        }
        super.onDestroy();
    }

    /**
     * Message 0 is the load timeout; isAdded skips it if the fragment has been detached by then.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (isAdded()) {
                    hideLoading();
                    showWarningDialog(getResources().getString(R.string.fragment_usb_read_failed), false);
                }
            }
            super.handleMessage(msg);
        }
    };
}
