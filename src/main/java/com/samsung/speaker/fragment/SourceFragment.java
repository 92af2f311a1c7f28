/*
 * Shows the list of input sources and opens the screen for the tapped one. For the Bluetooth
 * source it first makes sure the device's A2DP audio link is up, starting a connect behind a
 * progress dialog and waiting for an A2DP event on the bus before opening the library.
 * connA2DPCount is the shared state: it rises when a connect starts and on each dialog timeout,
 * and it is reset on a successful connect, on back and on destroy. The fragment registers on
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.samsung.speaker.fragment;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.adapter.SourceListAdapter;
import com.samsung.speaker.bean.SourceBean;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.A2DPEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceFragment extends BaseFragment implements BaseActivity.ProTimeOutListener {

    @BindView(R.id.source_header)
    View headerView;
    @BindView(R.id.source_list)
    ListView source_list;
    SourceListAdapter adapter;

    BluetoothBiz biz;

    /**
     * Counts pending A2DP connect attempts plus timeouts; above 1, toLibrary stops trying and
     * opens the library directly.
     */
    private int connA2DPCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_source, container, false);
        // Registering here pairs with the unregister in onDestroy, so onA2DPEvent is delivered
        // while the fragment exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    private void init(View view) {

        biz = BluetoothBiz.getInstance(getActivity());

        // Back arrow returns home and posts a ShowTipsEvent, then clears the stored tips flag, as
        // onBackPressed does but without resetting the counter.
        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContentFragment(new HomeFragment(), null);
                EventBus.getDefault().post(new ShowTipsEvent(true, false, false));
                MyApp.sp.setTipsBoolean(false);
            }
        });
        setTextTypeface(view, Fonts.REGULAR);
        setHeaderLeftText(headerView, getResources().getString(R.string.source_fragment_title), null);
        // With no device, or a connected one, the full source list is shown; a known but
        // unconnected device gets only the Bluetooth entry.
        if (Constants.CURRENT_DEVICE == null || Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
            adapter = new SourceListAdapter(getActivity(), SpeakerUtil.sourceList);
        } else {
            List<SourceBean> list = new ArrayList<>();
            list.add(new SourceBean(CommandUtil.SOURCE_BT, getResources().getString(R.string.source_fragment_bt)));
            adapter = new SourceListAdapter(getActivity(), list);
        }
        source_list.setAdapter(adapter);

        // Registers for the progress-dialog timeout so proTimeOut runs when a connect takes too
        // long.
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.isDestroyed()) {
            activity.setProTimeOutListener(this);
        }

    }

    @OnItemClick({R.id.source_list})
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        int sourceId = SpeakerUtil.sourceList.get(position).getSourceId();
        // USB sources open USBFragment and AUX sources open SourcePlayFragment without a playbar,
        // each passing the id as the "source_id" byte; an id with no case does nothing.
        switch (sourceId) {
            case CommandUtil.SOURCE_BT:
                toLibrary();
                break;
            case CommandUtil.SOURCE_USB1:
                Bundle bundle = new Bundle();
                bundle.putByte("source_id", CommandUtil.SOURCE_USB1);
                switchContentFragment(new USBFragment(), bundle);
                break;
            case CommandUtil.SOURCE_USB2:
                bundle = new Bundle();
                bundle.putByte("source_id", CommandUtil.SOURCE_USB2);
                switchContentFragment(new USBFragment(), bundle);
                break;
            case CommandUtil.SOURCE_AUX1:
                bundle = new Bundle();
                bundle.putByte("source_id", CommandUtil.SOURCE_AUX1);
                switchNoPlaybarFragment(new SourcePlayFragment(), bundle);
                break;
            case CommandUtil.SOURCE_AUX2:
                bundle = new Bundle();
                bundle.putByte("source_id", CommandUtil.SOURCE_AUX2);
                switchNoPlaybarFragment(new SourcePlayFragment(), bundle);
                break;
        }
    }

    private void toLibrary() {
        // Example: first tap with A2DP down raises the count from 0 to 1 and connects; a timeout
        // makes it 2, so the next tap goes straight to the library.
        if (Constants.CURRENT_DEVICE == null || Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED || connA2DPCount > 1) {
            switchContentFragment(new LibraryFragment(), null);
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.isDestroyed()) {
            int state = biz.getConnectA2DPState(Constants.CURRENT_DEVICE);
            if (state != BluetoothProfile.STATE_CONNECTED) {
                // A2DP not connected yet: connect first, the library opens once the A2DP event arrives
                activity.alertProDialog(getResources().getString(R.string.connect_device_connecting));
                connA2DPCount++;
                biz.connectA2DP(Constants.CURRENT_DEVICE);

            } else {
                switchContentFragment(new LibraryFragment(), null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onA2DPEvent(A2DPEvent event) {

        // The count check means only a connect started from this screen leads to navigation.
        if (event.getState() == A2DPEvent.A2DPState.CONNECTED && connA2DPCount > 0) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (!activity.isDestroyed()) {
                activity.closeProDialog();
                // Reset before navigating so a repeated CONNECTED event is ignored.
                connA2DPCount = 0;
                switchContentFragment(new LibraryFragment(), null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clearing the count makes any later A2DP event ignored by this instance, which stays
        // registered until onDestroy.
        connA2DPCount = 0;
        switchContentFragment(new HomeFragment(), null);
        EventBus.getDefault().post(new ShowTipsEvent(true, false, false));
        MyApp.sp.setTipsBoolean(false);
        // Returning true tells the caller the back press was handled.
        return true;
    }

    @Override
    public void onDestroy() {
        connA2DPCount = 0;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void proTimeOut() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The fragment may already be detached when the timeout fires, so a null activity is
        // skipped.
        if (activity != null && !activity.isDestroyed()) {
            connA2DPCount++;
            activity.toast(getResources().getString(R.string.a2dp_no_connect));
        }
    }

}
