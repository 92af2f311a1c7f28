/*
 * Runs the speaker connection screen: it shows Bluetooth devices in a paired list and a new list,
 * fills both from scan results delivered over EventBus, and drives connect, disconnect and unpair
 * actions. init picks the first screen state and calls refresh, which checks permissions and
 * Bluetooth, clears both lists, seeds sppList with bonded devices and starts a scan. Discovery
 * events then add matching devices, and a StopDiscoverEvent settles the final screen state.
 * Connection results arrive as MainConnectEvent and update item status, the shared
 * Constants.CURRENT_DEVICE and the stored device records in DeviceBiz. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.samsung.speaker.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.king.bluetooth.beans.BLEDeviceBean;
import com.king.bluetooth.beans.BREDRBean;
import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.adapter.DeviceConnectAdapter;
import com.samsung.speaker.bean.BluetoothStatusEvent;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.biz.DeviceBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.MainConnectEvent;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.event.PairEvent;
import com.samsung.speaker.event.StopDiscoverEvent;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceFragment extends BaseFragment {

    /**
     * Host activity, cast in init, so the fragment must be hosted by a BaseActivity; it is used
     * for permission checks, toasts, confirmation dialogs and the system settings shortcut.
     */
    BaseActivity baseActivity;
    @BindView(R.id.device_header)
    View headerView;

    @BindView(R.id.device_point)
    TextView device_point;

    @BindView(R.id.device_refresh_text)
    TextView device_refresh_text;
    @BindView(R.id.device_refresh_image)
    ImageView device_refresh_image;

    @BindView(R.id.device_scroll)
    ScrollView device_scroll;

    @BindView(R.id.device_paired_title)
    TextView device_paired_title;
    @BindView(R.id.device_divider3)
    View device_divider3;
    @BindView(R.id.device_paired)
    ListView device_paired;
    @BindView(R.id.device_divider4)
    View device_divider4;

    @BindView(R.id.device_new_title)
    TextView device_new_title;
    @BindView(R.id.device_divider5)
    View device_divider5;
    @BindView(R.id.device_new)
    ListView device_new;
    @BindView(R.id.device_divider6)
    View device_divider6;

    @BindView(R.id.device_scan)
    LinearLayout device_scan;
    @BindView(R.id.device_scan_image)
    ImageView device_scan_image;

    @BindView(R.id.device_no_device)
    FrameLayout device_no_device;
    @BindView(R.id.device_scan_no)
    LinearLayout device_scan_no;
    @BindView(R.id.device_scan_no_image)
    ImageView device_scan_no_image;

    /**
     * Each adapter wraps its list directly, so list changes show only after the matching
     * notifyDataSetChanged call, and the set*Layout helpers also resize each ListView from its
     * list's length.
     */
    DeviceConnectAdapter newAdapter;
    DeviceConnectAdapter pairedAdapter;
    List<BaseDevice> newList = new ArrayList<>(), pairedList = new ArrayList<>();
    /**
     * Device the user last tapped or asked to connect; onMainConnectEvent matches incoming results
     * against its address, and it is cleared when its connection fails.
     */
    BaseDevice selectedDev;
    DeviceBiz deviceBiz;
    BluetoothBiz biz;
    /**
     * Previous CURRENT_DEVICE, captured when the selected device connects so the old one can be
     * marked not connected and disconnected.
     */
    BaseDevice lastDevice;
    /**
     * Set true by a list tap and cleared once a connection event for the attempt is handled; while
     * true, a failed connection shows a toast.
     */
    boolean isZhudong;
    /**
     * True only while refresh rebuilds the lists and starts a scan; onStopDiscover ignores events
     * delivered in that window.
     */
    boolean isRefresh;
    /**
     * False only after showNoBT; the other screen states set it true. It gates BLE result handling
     * and decides whether the refresh button rescans or opens system settings.
     */
    boolean bluetoothEnable;

    /**
     * 用户查找BLE蓝牙设备过滤条件
     */
    List<BaseDevice> sppList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_connect_device, container, false);
        ButterKnife.bind(this, rootView);
        // Registration here pairs with the unregister in onDestroy; the subscriber methods below
        // receive nothing before this call.
        EventBus.getDefault().register(this);
        // init runs after binding because it touches the bound views.
        init(rootView);
        return rootView;
    }

    /**
     * Fetches the singletons, builds both adapters and sets up the header, then picks the first
     * state: no-Bluetooth if the adapter is off, otherwise device or no-device depending on
     * whether CURRENT_DEVICE is connected, followed by refresh.
     */
    private void init(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        biz = BluetoothBiz.getInstance(getActivity());
        deviceBiz = DeviceBiz.getInstance(getActivity());

        pairedAdapter = new DeviceConnectAdapter(getActivity(), pairedList);
        // Only the paired adapter gets this flag; the new-device adapter keeps its default.
        pairedAdapter.setPaired(true);
        device_paired.setAdapter(pairedAdapter);
        newAdapter = new DeviceConnectAdapter(getActivity(), newList);
        device_new.setAdapter(newAdapter);

        setHeaderLeft(headerView, true, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNoPlaybarFragment(new SettingsFragment(), null);
            }
        });
        setHeaderLeftText(headerView, getResources().getString(R.string.connect_device_title), null);
        setTextTypeface(rootView, Fonts.REGULAR);

        if (!biz.isOpenBluetooth()) {
            setContentStatus(LaunchFragment.CONTENT_STYLE_NO_BT);
        } else {
            if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
                setContentStatus(LaunchFragment.CONTENT_STYLE_DEVICE);
            } else {
                setContentStatus(LaunchFragment.CONTENT_STYLE_NO_DEVICE);
            }
            // When refresh gets past its permission checks, it replaces the state just set with
            // the scanning state.
            refresh();
        }
    }

    /**
     * Starts a fresh scan. On API level above 30 both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be
     * granted and the activity's isNeedCheck flag must be clear; otherwise it asks the activity to
     * check permissions and returns without scanning. If Bluetooth is off it only requests opening
     * it, and the STATE_OPEN event handled in onBluetoothStatusEvent calls refresh again.
     */
    public void refresh() {
        // refresh is public and can run before init has set biz, so the singleton is fetched here
        // if needed.
        if (biz == null) {
            biz = BluetoothBiz.getInstance(getActivity());
        }

        if (Build.VERSION.SDK_INT > 30 && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
            baseActivity.checkPermissions(baseActivity.permission);
            return;
        }

        if (baseActivity.isNeedCheck) {
            baseActivity.checkPermissions(baseActivity.permission);
            return;
        }

        if (!biz.isOpenBluetooth()) {
            biz.openBluetooth();
        } else {
            isRefresh = true;
            newList.clear();
            pairedList.clear();

            // sppList is reset to the bonded devices first, so on API level above 30 those devices
            // pass the filter in addPairedDevice and addNewDevice before any classic scan result
            // arrives.
            sppList.clear();
            sppList.addAll(biz.getBondedDevice());

            // Shows the scanning animation with the lists hidden; onStopDiscover later switches to
            // the device or no-device state.
            setContentStatus(LaunchFragment.CONTENT_STYLE_SCAN);
            setNewLayout();
            setPairedLayout();
            newAdapter.notifyDataSetChanged();
            pairedAdapter.notifyDataSetChanged();
            biz.scanDevice(true);
            // Cleared right after the scan is started, so only stop events delivered during the
            // steps above are ignored.
            isRefresh = false;
        }
    }

    /**
     * Updates the status of every item with this MAC in one list only: the paired list when
     * isPaired finds the address there, otherwise the new list, so a device present in both
     * changes only in the paired one. mac must be non-null, since equals is called on it, and the
     * touched list is resized and redrawn.
     */
    private void setConnectStatus(String mac, BaseDevice.ConnectStatus status) {
        if (isPaired(mac)) {
            for (BaseDevice item : pairedList) {
                if (mac.equals(item.getDevice().getAddress())) {
                    item.setStatus(status);
                }
            }
            setPairedLayout();
            pairedAdapter.notifyDataSetChanged();
        } else {
            for (BaseDevice item : newList) {
                if (mac.equals(item.getDevice().getAddress())) {
                    item.setStatus(status);
                }
            }
            setNewLayout();
            newAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 可扫描传统蓝牙的设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void discoverDevice(final BREDRBean device) {

        // Classic results only feed sppList, and only on API level above 30 with both Bluetooth
        // permissions granted; on older versions the add methods skip the sppList filter, so
        // nothing is collected.
        if (Build.VERSION.SDK_INT > 30) {

            if (device != null && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {

                // Only devices whose name contains the literal text MX-ST or MX-T are kept, and a
                // device with no name is skipped. Repeated results for one device are appended
                // again, which the filter tolerates because it only tests whether any entry
                // matches.
                if (device.getDevice() != null && !TextUtils.isEmpty(device.getDevice().getName())
                        && (device.getDevice().getName().contains("MX-ST") || device.getDevice().getName().contains("MX-T"))) {
                    LogUtil.i("TAG77", "扫描到SPP设备: " + device.getDevice().getName() + " mac = " + device.getDevice().getAddress());

                    sppList.add(device);

                }
            }

        }

    }

    /**
     * Handles each BLE scan result by reading the service UUIDs from its advertisement record and
     * acting on the first one found in either of two groups of UUID strings from resources. A
     * match renames the device to the model name tied to that UUID. Within this handler, results
     * from the first group only go to the paired list and only if DeviceBiz stores their address;
     * results from the second group go to the paired list when stored and to the new list
     * otherwise. A device matching neither group is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void discoverDevice(final BLEDeviceBean device) {
        // Results are dropped while the screen shows the no-Bluetooth state.
        if (!bluetoothEnable) {
            return;
        }

        // Without both runtime permissions on API level above 30 the result is dropped before its
        // device is read.
        if (Build.VERSION.SDK_INT > 30 && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        LogUtil.i( "搜索到设备: name = " + device.getDevice().getName() + " mac = " + device.getDevice().getAddress());

        List<UUID> uuids = SpeakerUtil.parseFromAdvertisementData(device.getScanRecord());
        for (UUID uuid : uuids) {
            // Spaces are removed and letters upper-cased so the string can be compared with the
            // resource strings by plain equals; the dashes of the standard UUID text form are
            // kept.
            String uuidStr = uuid.toString().replace(" ", "").toUpperCase();

            LogUtil.i("uuidStr: " + uuidStr);
            if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B41)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B51)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B71))) {

                // The rename chain repeats the comparisons of the condition above and picks the
                // name matching the same UUID.
                if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41))) {
                    device.setName(getResources().getString(R.string.T40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51))) {
                    device.setName(getResources().getString(R.string.T50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71))) {
                    device.setName(getResources().getString(R.string.T70_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41_2))) {
                    device.setName(getResources().getString(R.string.T40_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51_2))) {
                    device.setName(getResources().getString(R.string.T50_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71_2))) {
                    device.setName(getResources().getString(R.string.T70_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B41))) {
                    device.setName(getResources().getString(R.string.B40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B51))) {
                    device.setName(getResources().getString(R.string.B50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B71))) {
                    device.setName(getResources().getString(R.string.B90_NAME));
                }

                LogUtil.i("TAG77", "扫描到BLE设备: name = " + device.getName() + " mac = " + device.getDevice().getAddress() );

                // 这类设备只在已保存时加入已配对列表
                if (deviceBiz.isContains(device.getDevice().getAddress())) {
                    addPairedDevice(device);
                }

                // Stops after the first matching UUID, so a record advertising several known UUIDs
                // is handled once, by whichever comes first in the parsed list.
                break;
            } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T40)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T40_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70_2)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B40)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B50)) ||
                    uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B70))) {

                if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T40))) {
                    device.setName(getResources().getString(R.string.T40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50))) {
                    device.setName(getResources().getString(R.string.T50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70))) {
                    device.setName(getResources().getString(R.string.T70_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T40_2))) {
                    device.setName(getResources().getString(R.string.T40_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50_2))) {
                    device.setName(getResources().getString(R.string.T50_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70_2))) {
                    device.setName(getResources().getString(R.string.T70_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B40))) {
                    device.setName(getResources().getString(R.string.B40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B50))) {
                    device.setName(getResources().getString(R.string.B50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B70))) {
                    device.setName(getResources().getString(R.string.B90_NAME));
                }

                LogUtil.i("TAG77", "扫描到BLE设备: name = " + device.getName() + " mac = " + device.getDevice().getAddress() );

                // Unlike the first group, devices of this group that are not stored are offered in
                // the new list.
                if (deviceBiz.isContains(device.getDevice().getAddress())) {
                    addPairedDevice(device);
                } else {
                    addNewDevice(device);
                }

                break;
            }
        }
    }

    /**
     * 停止扫描
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopDiscover(StopDiscoverEvent event) {
        LogUtil.i("ConnectDeviceFragment onStopDiscover");
        // The whole update is skipped while isRefresh is true.
        if (!isRefresh) {
            // The scan is over, so the animation is stopped and its view hidden before the lists
            // are shown.
            device_scan_image.clearAnimation();
            device_scan.setVisibility(View.GONE);
            // refresh cleared both lists, so the connected current device is put back at the top
            // of the paired list whether or not the scan reported it.
            if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
                addPairedDevice(Constants.CURRENT_DEVICE);
            }

            // The selected device is likewise re-added, to the paired list if DeviceBiz stores it
            // and otherwise to the new list.
            if (selectedDev != null) {
                if (deviceBiz.isContains(selectedDev.getDevice().getAddress())) {
                    addPairedDevice(selectedDev);
                } else {
                    addNewDevice(selectedDev);
                }
            }

            // With at least one entry in either list the lists become visible; otherwise a toast
            // is shown with the no-device state. The add methods can still refuse entries on API
            // level above 30 through the sppList filter, leaving both lists empty.
            if (newList.size() > 0 || pairedList.size() > 0) {
                setContentStatus(LaunchFragment.CONTENT_STYLE_DEVICE);
            } else {
                baseActivity.toast(getResources().getString(R.string.launch_fragment_no_device));
                setContentStatus(LaunchFragment.CONTENT_STYLE_NO_DEVICE);
            }
        }
    }

    /**
     * Routes a connection result by address. For the current device it updates status and list
     * placement. For the selected device, success makes it the new current device, starts A2DP,
     * drops the previous device and leaves this screen for HomeFragment, while failure clears the
     * selection. Any other address is disconnected if it connected and shown as not connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainConnectEvent(MainConnectEvent event) {
        // event.getAddress() must be non-null, since equals is called on it.
        if (Constants.CURRENT_DEVICE != null && event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            if (event.isConnected()) {
                setConnectStatus(event.getAddress(), BaseDevice.ConnectStatus.CONNECTED);
                // Moves the device from the new list to the paired list; addPairedDevice also
                // stores it in DeviceBiz when it is not stored yet.
                addPairedDevice(Constants.CURRENT_DEVICE);
                removeNewDevice(event.getAddress());
                isZhudong = false;
            } else {
                // The failure toast appears only for an attempt started by a list tap, and
                // clearing the flag keeps it from showing twice.
                if (isZhudong) {
                    if (baseActivity != null) {
                        baseActivity.toast(baseActivity.getResources().getString(R.string.connect_device_connected_failed));
                    }
                    isZhudong = false;
                }
                if (pairedAdapter != null) {
                    pairedAdapter.dismissPopupMenu();
                }
                setConnectStatus(event.getAddress(), BaseDevice.ConnectStatus.NOT_CONNECTED);
                // CURRENT_DEVICE is updated separately because setConnectStatus changes the list
                // items, which are not necessarily the same object as CURRENT_DEVICE.
                Constants.CURRENT_DEVICE.setStatus(BaseDevice.ConnectStatus.NOT_CONNECTED);
            }
        } else {
            // With no selection there is nothing to match; the tap flag is cleared and the event
            // dropped.
            if (selectedDev == null) {
                isZhudong = false;
                return;
            }
            if (event.getAddress().equals(selectedDev.getDevice().getAddress())) {

                if (event.isConnected()) {
                    selectedDev.setStatus(BaseDevice.ConnectStatus.CONNECTED);
                    addPairedDevice(selectedDev);
                    removeNewDevice(selectedDev.getDevice().getAddress());
                    // The old current device is captured before CURRENT_DEVICE is replaced below;
                    // that order lets it be marked not connected and disconnected afterwards.
                    lastDevice = Constants.CURRENT_DEVICE;
                    if (lastDevice != null) {
                        setConnectStatus(lastDevice.getDevice().getAddress(), BaseDevice.ConnectStatus.NOT_CONNECTED);
                    }
                    setConnectStatus(event.getAddress(), BaseDevice.ConnectStatus.CONNECTED);
                    Constants.CURRENT_DEVICE = selectedDev;
                    // A2DP for the new device is requested before the old device's link is closed.
                    biz.connectA2DP(Constants.CURRENT_DEVICE);
                    if (lastDevice != null) {
                        biz.disConnect(lastDevice.getDevice().getAddress());
                    }
                    // Clears playback state tied to the previous speaker before the home screen
                    // loads.
                    switchDevice();
                    isZhudong = false;
                    // Leaves this screen: shows the play bar, loads HomeFragment as content and
                    // hides the no-play-bar container.
                    switchPlayBarFragment();
                    switchContentFragment(new HomeFragment(), null);
                    hideNoPlaybarFragment();
                } else {
                    // On failure A2DP is closed and the selection released, so a later tap can
                    // pick any device again.
                    biz.disconnectA2DP(selectedDev);
                    selectedDev = null;
                    if (pairedAdapter != null) {
                        pairedAdapter.dismissPopupMenu();
                    }
                    setConnectStatus(event.getAddress(), BaseDevice.ConnectStatus.NOT_CONNECTED);
                    if (isZhudong) {
                        if (baseActivity != null) {
                            baseActivity.toast(baseActivity.getResources().getString(R.string.connect_device_connected_failed));
                        }
                        isZhudong = false;
                    }
                }
            } else {
                // A connection that is neither the current nor the selected device is closed at
                // once and shown as not connected.
                if (event.isConnected()) {
                    biz.disConnect(event.getAddress());
                }
                isZhudong = false;
                if (pairedAdapter != null) {
                    pairedAdapter.dismissPopupMenu();
                }
                setConnectStatus(event.getAddress(), BaseDevice.ConnectStatus.NOT_CONNECTED);
            }
        }
    }

    /**
     * Posts a stop and a status update to the music event listeners and empties the shared USB
     * music list, so nothing from the previous speaker stays in that list.
     */
    private void switchDevice() {
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
        EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
        SpeakerUtil.usbMusicList.clear();
    }

    /**
     * Only SPP_UNBIND pair events act: the link to that address is closed and its entry leaves the
     * paired list. The DeviceBiz record is not deleted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBind(PairEvent event) {
        if (event.getBizCode() == BizCode.SPP_UNBIND) {
            biz.disConnect(event.getAddress());
            removePaired(event.getAddress());
        }
    }

    /**
     * Turning Bluetooth on restarts scanning through refresh; turning it off switches to the
     * no-Bluetooth state, which also sets bluetoothEnable false. Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStatusEvent(BluetoothStatusEvent event) {
        if (event.getStatus() == BluetoothStatusEvent.BluetoothStatus.STATE_OPEN) {
            refresh();
        } else if (event.getStatus() == BluetoothStatusEvent.BluetoothStatus.STATE_CLOSE) {
            setContentStatus(LaunchFragment.CONTENT_STYLE_NO_BT);
        }
    }

    /**
     * Handles actions posted by DeviceConnectAdapter, tested in order: unpair, connect, and
     * disconnect for anything else. Unpairing a connected device and disconnecting both ask for
     * confirmation first; unpairing a device that is not connected runs at once and rescans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toConnect(final DeviceConnectAdapter.ToConnect toConnect) {
        if (toConnect.isUnpair()) {
            if (toConnect.getDevice().getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
                baseActivity.alertRenameDialog(
                        getResources().getString(R.string.connect_device_disconnect_device),
                        getResources().getString(R.string.connect_device_disconnect_warning),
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
                                // Confirmed unpair deletes the stored record and the list entry
                                // before closing A2DP and the link.
                                deviceBiz.deleteDevice(toConnect.getDevice().getDevice().getAddress());
                                removePaired(toConnect.getDevice().getDevice().getAddress());
                                biz.disconnectA2DP(toConnect.getDevice());
                                baseActivity.closeRenameDialog();
                                biz.disConnect(toConnect.getDevice().getDevice().getAddress());
                            }
                        }, null);
            } else {
                deviceBiz.deleteDevice(toConnect.getDevice().getDevice().getAddress());
                removePaired(toConnect.getDevice().getDevice().getAddress());
                biz.disconnectA2DP(toConnect.getDevice());
                biz.disConnect(toConnect.getDevice().getDevice().getAddress());
                // refresh clears both lists and scans again, so the unpaired device can reappear
                // in the new list.
                refresh();
            }
        } else if (toConnect.isConnect()) {
            selectedDev = toConnect.getDevice();
            // A device already connected or connecting is left alone, so no duplicate connect
            // request is sent.
            if (selectedDev.getStatus() == BaseDevice.ConnectStatus.CONNECTED ||
                    selectedDev.getStatus() == BaseDevice.ConnectStatus.CONNECTING) {
                return;
            }
            // Requests a classic connection on Constants.SPP_UUID and shows the item as connecting
            // until onMainConnectEvent reports the result. isZhudong is not set on this path, so a
            // failure shows no toast.
            biz.connectBREDR(selectedDev.getDevice().getAddress(), Constants.SPP_UUID);
            setConnectStatus(selectedDev.getDevice().getAddress(), BaseDevice.ConnectStatus.CONNECTING);
        } else {
            baseActivity.alertRenameDialog(
                    getResources().getString(R.string.connect_device_disconnect_device),
                    getResources().getString(R.string.connect_device_disconnect_warning),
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
                            // Disconnect keeps the stored record and the list entry; only A2DP and
                            // the link are closed after confirmation.
                            biz.disconnectA2DP(toConnect.getDevice());
                            baseActivity.closeRenameDialog();
                            biz.disConnect(toConnect.getDevice().getDevice().getAddress());
                        }
                    }, null);
        }
    }

    /**
     * Shows the paired section only when the list has items and sizes the ListView to one tenth of
     * MyApp.height per row, so every row fits inside the outer ScrollView. For example, height
     * 1925 gives 1925 / 10 = 192 per row by integer division, and three devices give a height of
     * 576.
     */
    private void setPairedLayout() {
        if (pairedList.size() > 0) {
            device_paired_title.setVisibility(View.VISIBLE);
            device_paired.setVisibility(View.VISIBLE);
            device_divider3.setVisibility(View.VISIBLE);
            device_divider4.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = device_paired.getLayoutParams();
            layoutParams.height = MyApp.height / 10 * pairedList.size();
            device_paired.setLayoutParams(layoutParams);

        } else {
            device_paired_title.setVisibility(View.GONE);
            device_paired.setVisibility(View.GONE);
            device_divider3.setVisibility(View.GONE);
            device_divider4.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setPairedLayout for the new-device section, with the height computed from newList.
     */
    private void setNewLayout() {
        if (newList.size() < 1) {
            device_new_title.setVisibility(View.GONE);
            device_new.setVisibility(View.GONE);
            device_divider5.setVisibility(View.GONE);
            device_divider6.setVisibility(View.GONE);
        } else {
            device_new_title.setVisibility(View.VISIBLE);
            device_new.setVisibility(View.VISIBLE);
            device_divider5.setVisibility(View.VISIBLE);
            device_divider6.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = device_new.getLayoutParams();
            layoutParams.height = MyApp.height / 10 * newList.size();
            device_new.setLayoutParams(layoutParams);

        }
    }

    /**
     * Linear search of the paired list by address; every entry must have a non-null address, since
     * equals is called on it.
     */
    private boolean isPaired(String mac) {
        for (BaseDevice item : pairedList) {
            if (item.getDevice().getAddress().equals(mac)) {
                return true;
            }
        }

        return false;
    }

    private boolean isContainNew(String mac) {
        for (BaseDevice item : newList) {
            if (item.getDevice().getAddress().equals(mac)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the entry with the same address in place, keeping its position, or puts a new
     * address at the top. On API level above 30 the device must first appear in sppList, otherwise
     * it is dropped. For example, with newList [A, B], adding B' gives [A, B'] and adding C gives
     * [C, A, B].
     */
    private void addNewDevice(BaseDevice newDevice) {

        if (Build.VERSION.SDK_INT > 30) {

            // 只添加出现在SPP列表中的设备
            boolean findSpp = false;
            // The loop keeps going after a hit; only whether any entry matched matters.
            for (int i = 0; i < sppList.size(); i++) {
                BaseDevice baseDevice = sppList.get(i);
                if (baseDevice.getDevice().getAddress().equals(newDevice.getDevice().getAddress())) {
                    LogUtil.i("TAG77", "可添加BLE设备");
                    findSpp = true;
                }
            }

            if (findSpp == false) {
                LogUtil.i("TAG77",  "不可添加BLE设备");
                return;
            }

        }

        for (int i = 0; i < newList.size(); i++) {
            BaseDevice newItem = newList.get(i);
            // Entries with a null address are skipped instead of compared.
            if (newItem.getDevice().getAddress() != null &&
                    newItem.getDevice().getAddress().equals(newDevice.getDevice().getAddress())) {
                newList.remove(i);
                newList.add(i, newDevice);
                setNewLayout();
                newAdapter.notifyDataSetChanged();
                return;
            }
        }
        newList.add(0, newDevice);
        setNewLayout();
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every entry with this address through the iterator, which avoids a
     * ConcurrentModificationException from removing inside a for-each loop, then redraws.
     */
    private void removeNewDevice(String mac) {
        Iterator<BaseDevice> newIterator = newList.iterator();
        while (newIterator.hasNext()) {
            BaseDevice item = newIterator.next();
            if (item.getDevice().getAddress().equals(mac)) {
                newIterator.remove();
            }
        }
        setNewLayout();
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Adds or refreshes a device in the paired list and keeps DeviceBiz in step. On API level
     * above 30 it first needs the address in sppList and both Bluetooth permissions. An existing
     * entry with the same address is replaced and the new object moved to the top; a new address
     * goes to the top and is stored if DeviceBiz lacks it.
     */
    private void addPairedDevice(BaseDevice pairedDevice) {

        if (Build.VERSION.SDK_INT > 30) {
            // 只添加出现在SPP列表中的设备
            boolean findSpp = false;
            for (int i = 0; i < sppList.size(); i++) {
                BaseDevice baseDevice = sppList.get(i);
                if (baseDevice.getDevice().getAddress().equals(pairedDevice.getDevice().getAddress())) {
                    LogUtil.i("TAG77", "可添加BLE设备");
                    findSpp = true;
                }
            }

            if (findSpp == false) {
                LogUtil.i("TAG77",  "不可添加BLE设备");
                return;
            }
        }

        if (Build.VERSION.SDK_INT > 30 && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        for (int i = 0; i < pairedList.size(); i++) {
            BaseDevice item = pairedList.get(i);
            String mac = item.getDevice().getAddress();
            if (mac != null && mac.equals(pairedDevice.getDevice().getAddress())) {
                // When the entry is the connected current device, the new object is marked
                // connected, and both it and CURRENT_DEVICE take the name reported by the old
                // entry's Bluetooth device, so a model name set during the scan is overwritten;
                // the record is not re-added in this case.
                if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getDevice().getAddress().equals(mac) && Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
                    pairedDevice.setStatus(BaseDevice.ConnectStatus.CONNECTED);
                    Constants.CURRENT_DEVICE.setName(pairedList.get(i).getDevice().getName());
                    pairedDevice.setName(pairedList.get(i).getDevice().getName());
                    pairedList.remove(i);
                    pairedList.add(0, pairedDevice);

                } else {
                    pairedList.remove(i);
                    pairedList.add(0, pairedDevice);
                    // Otherwise the record is written again through DeviceBiz with the new object.
                    deviceBiz.addDevice(pairedDevice);
                }

                // item still refers to the removed old entry, so its name can be compared with the
                // new one, and a change is written to DeviceBiz.
                if (!item.getName().equals(pairedDevice.getName())) {
                    deviceBiz.updateDeviceName(pairedDevice);
                }
                setPairedLayout();
                pairedAdapter.notifyDataSetChanged();
                return;
            }
        }

        // A new entry that is the connected current device shows as connected.
        if (Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getDevice().getAddress().equals(pairedDevice.getDevice().getAddress())&& Constants.CURRENT_DEVICE.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
            pairedDevice.setStatus(BaseDevice.ConnectStatus.CONNECTED);
        }

        pairedList.add(0, pairedDevice);
        // The record is written only when DeviceBiz does not hold the address yet, so repeated
        // scans add it once.
        if (!deviceBiz.isContains(pairedDevice.getDevice().getAddress())) {
            deviceBiz.addDevice(pairedDevice);
        }
        setPairedLayout();
        pairedAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every paired entry with this address through the iterator and redraws; DeviceBiz is
     * not touched, so the unpair paths delete the record themselves first.
     */
    private void removePaired(String mac) {
        Iterator<BaseDevice> pairedIterator = pairedList.iterator();
        while (pairedIterator.hasNext()) {
            BaseDevice item = pairedIterator.next();
            if (item.getDevice().getAddress().equals(mac)) {
                pairedIterator.remove();
            }
        }
        setPairedLayout();
        pairedAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores taps while the selected device is still connecting, so a tap starts at most one
     * attempt at a time. position indexes the list backing the tapped ListView; the tapped item
     * becomes selectedDev and isZhudong is set so a failure is reported.
     */
    @OnItemClick({R.id.device_paired, R.id.device_new})
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedDev != null && selectedDev.getStatus() == BaseDevice.ConnectStatus.CONNECTING) {
            return;
        }
        if (parent.getId() == R.id.device_paired) {
            selectedDev = pairedList.get(position);
        } else {
            selectedDev = newList.get(position);
        }
        isZhudong = true;
        connect(selectedDev);
    }

    /**
     * Requests a classic connection on Constants.SPP_UUID unless the device is already connected
     * or connecting, and marks both the object and its list entry as connecting. The result comes
     * back later as a MainConnectEvent.
     */
    private void connect(BaseDevice baseDevice) {
        if (baseDevice.getStatus() != BaseDevice.ConnectStatus.CONNECTED && baseDevice.getStatus() != BaseDevice.ConnectStatus.CONNECTING) {
            biz.connectBREDR(baseDevice.getDevice().getAddress(), Constants.SPP_UUID);
            baseDevice.setStatus(BaseDevice.ConnectStatus.CONNECTING);
            setConnectStatus(baseDevice.getDevice().getAddress(), BaseDevice.ConnectStatus.CONNECTING);
        }
    }

    private void disConnectedAll() {
        for (BaseDevice item : pairedList) {
            if (item.getStatus() == BaseDevice.ConnectStatus.CONNECTED) {
                biz.disConnect(item.getDevice().getAddress());
                item.setStatus(BaseDevice.ConnectStatus.NOT_CONNECTED);
            }
        }
    }

    /**
     * With Bluetooth usable the button rescans; in the no-Bluetooth state its text and icon point
     * to settings, so it opens the system settings instead.
     */
    @OnClick(R.id.device_refresh)
    public void onClick(View v) {
        if (bluetoothEnable) {
            refresh();
        } else {
            baseActivity.startSystemSettings();
        }
    }

    /**
     * Maps the LaunchFragment content-style constants onto the four show methods; an unknown value
     * changes nothing.
     */
    private void setContentStatus(int status) {
        switch (status) {
            case LaunchFragment.CONTENT_STYLE_NO_BT:
                showNoBT();
                break;
            case LaunchFragment.CONTENT_STYLE_SCAN:
                showScan();
                break;
            case LaunchFragment.CONTENT_STYLE_NO_DEVICE:
                showNoDevice();
                break;
            case LaunchFragment.CONTENT_STYLE_DEVICE:
                showDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the lists, stops the scan animation and shows the placeholder with the phone icon and
     * settings button. It is the only state that sets bluetoothEnable false.
     */
    private void showNoBT() {
        bluetoothEnable = false;
        setHeaderLeftText(headerView, getResources().getString(R.string.launch_fragment_no_bt_title), null);
        device_point.setText(getResources().getString(R.string.launch_fragment_no_bt_pop));
        device_refresh_text.setText(getResources().getString(R.string.launch_fragment_no_bt_set));
        device_refresh_image.setImageResource(R.mipmap.icon_settings);
        device_scroll.setVisibility(View.GONE);
        device_no_device.setVisibility(View.VISIBLE);
        device_scan_image.clearAnimation();
        device_scan.setVisibility(View.GONE);
        device_scan_no.setVisibility(View.VISIBLE);
        device_scan_no_image.setImageResource(R.mipmap.icon_mobile);
    }

    /**
     * Hides the lists and starts the rotating scan animation; the placeholder views keep whatever
     * visibility the previous state gave them.
     */
    private void showScan() {
        bluetoothEnable = true;
        setHeaderLeftText(headerView, getResources().getString(R.string.connect_device_title), null);
        device_point.setText(getResources().getString(R.string.connect_device_point));
        device_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        device_refresh_image.setImageResource(R.mipmap.icon_refresh);
        device_scroll.setVisibility(View.GONE);
        device_scan.setVisibility(View.VISIBLE);
        device_scan_image.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate));
    }

    /**
     * Same as showNoBT apart from the texts, the refresh button and the speaker icon, with
     * bluetoothEnable set true.
     */
    private void showNoDevice() {
        bluetoothEnable = true;
        setHeaderLeftText(headerView, getResources().getString(R.string.connect_device_title), null);
        device_point.setText(getResources().getString(R.string.connect_device_point));
        device_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        device_refresh_image.setImageResource(R.mipmap.icon_refresh);
        device_scroll.setVisibility(View.GONE);
        device_no_device.setVisibility(View.VISIBLE);
        device_scan_image.clearAnimation();
        device_scan.setVisibility(View.GONE);
        device_scan_no.setVisibility(View.VISIBLE);
        device_scan_no_image.setImageResource(R.mipmap.icon_speaker);
    }

    /**
     * Shows the lists and hides the placeholder; the scan animation is stopped by onStopDiscover,
     * not here.
     */
    private void showDevice() {
        bluetoothEnable = true;
        setHeaderLeftText(headerView, getResources().getString(R.string.connect_device_title), null);
        device_point.setText(getResources().getString(R.string.connect_device_point));
        device_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        device_refresh_image.setImageResource(R.mipmap.icon_refresh);
        device_no_device.setVisibility(View.GONE);
        device_scroll.setVisibility(View.VISIBLE);
    }

    /**
     * Back returns to SettingsFragment, like the header back button, and returning true reports
     * the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        switchNoPlaybarFragment(new SettingsFragment(), null);
        return true;
    }

    /**
     * Stops any running scan and closes an open popup menu, then unregisters so EventBus delivers
     * no more events to the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        biz.scanDevice(false);
        if (pairedAdapter != null) {
            pairedAdapter.dismissPopupMenu();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
