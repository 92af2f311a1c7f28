/*
 * Shows the speaker's multi-connection state, with up to two connected source devices, and lets
 * the user pick which device has focus. On view creation the fragment binds its views, subscribes
 * to the event bus and sends a state request to the current device. The reply arrives in
 * onDataEvent on the main thread and is drawn by showOneDevice or showTwoDevice. Tapping either
 * row writes a focus command with index 1 or 2. The back arrow and the back key both return to
 * SettingsFragment.
 */
package com.samsung.speaker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.speaker.R;
import com.samsung.speaker.bean.MultiData;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiFragment extends BaseFragment {
    /**
     * Set in init from BluetoothBiz.getInstance and used for every command write, so onClick
     * depends on init having run first.
     */
    BluetoothBiz biz;

    @BindView(R.id.multi_header)
    View headerView;

    @BindView(R.id.multi_device_one)
    LinearLayout multi_device_one;

    @BindView(R.id.multi_device_one_image)
    ImageView multi_device_one_image;

    @BindView(R.id.multi_device_one_name)
    TextView multi_device_one_name;

    @BindView(R.id.multi_device_two)
    LinearLayout multi_device_two;

    @BindView(R.id.multi_device_two_image)
    ImageView multi_device_two_image;

    @BindView(R.id.multi_device_two_name)
    TextView multi_device_two_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_multi, container, false);
        ButterKnife.bind(this, v);
        // Registers before init sends the state request, so this subscriber is already in place
        // when the reply event is posted; onDestroy undoes this.
        EventBus.getDefault().register(this);
        init(v);
        return v;
    }

    private void init(View v) {
        biz = BluetoothBiz.getInstance(getActivity());
        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNoPlaybarFragment(new SettingsFragment(), null);
            }
        });
        setHeaderLeftText(headerView, getResources().getString(R.string.settings_multi),
                null);
        // Sends the state request to the address of Constants.CURRENT_DEVICE, which must already
        // hold a device. The answer is not returned here; it comes back later as a SpeakerEvent
        // handled in onDataEvent.
        biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice(
        ).getAddress(), CommandUtil.command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_REQ());
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the show methods may touch views
     * directly. Only events carrying the multi-connect state response code are handled, and their
     * message is expected to be a MultiData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(SpeakerEvent event) {
        // multi-connect state response
        if (event.getBizCode() == BizCode.SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES) {
            MultiData data = (MultiData) event.getMessage();
            // A count of zero or less leaves the rows as they are, 1 draws one row, and any larger
            // count draws two. For example, a count of 3 goes to showTwoDevice.
            if (data.getDeviceCount() > 0) {
                if (data.getDeviceCount() == 1) {
                    showOneDevice(data);
                } else {
                    showTwoDevice(data);
                }
            }
        }
    }

    @OnClick({R.id.multi_device_one, R.id.multi_device_two})
    public void onClick(View view) {
        // Both rows share this handler, which tells them apart by view id. No view changes here:
        // the rows change only when onDataEvent receives a new state response.
        switch (view.getId()) {
            // 1台めをフォーカスする
            case R.id.multi_device_one:
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                        CommandUtil.command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE(1));
                break;
            // 2台めをフォーカスする
            case R.id.multi_device_two:
                biz.writeDataForSqu(Constants.CURRENT_DEVICE.getDevice().getAddress(),
                        CommandUtil.command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE(2));
                break;
        }
    }

    /**
     * Shows the first row with its marker image. An empty or null name keeps whatever text the row
     * already shows.
     */
    private void showOneDevice(MultiData data) {
        if (multi_device_one.getVisibility() != View.VISIBLE) {
            multi_device_one.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.getFirstDeviceName())) {
            multi_device_one_name.setText(data.getFirstDeviceName());
        }
        if (multi_device_one_image.getVisibility() != View.VISIBLE) {
            multi_device_one_image.setVisibility(View.VISIBLE);
        }

        // Hides the second row so that a change from two devices to one leaves no stale row
        // behind.
        if (multi_device_two.getVisibility() == View.VISIBLE) {
            multi_device_two.setVisibility(View.GONE);
        }
    }

    private void showTwoDevice(MultiData data) {
        if (multi_device_one.getVisibility() != View.VISIBLE) {
            multi_device_one.setVisibility(View.VISIBLE);
        }
        if (multi_device_two.getVisibility() != View.VISIBLE) {
            multi_device_two.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.getFirstDeviceName())) {
            multi_device_one_name.setText(data.getFirstDeviceName());
        }
        if (!TextUtils.isEmpty(data.getSecondDeviceName())) {
            multi_device_two_name.setText(data.getSecondDeviceName());
        }
        // A current device of 1 marks row one, and any other value, such as 2 or 0, marks row two.
        // INVISIBLE rather than GONE keeps each row's layout space.
        if (data.getCurrentDevice() == 1) {
            multi_device_one_image.setVisibility(View.VISIBLE);
            multi_device_two_image.setVisibility(View.INVISIBLE);
        } else {
            multi_device_one_image.setVisibility(View.INVISIBLE);
            multi_device_two_image.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The back key leads to the same SettingsFragment as the header arrow, and returns true to
     * report the key as handled.
     */
    @Override
    public boolean onBackPressed() {
        switchNoPlaybarFragment(new SettingsFragment(), null);
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the bus from delivering further SpeakerEvents to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
