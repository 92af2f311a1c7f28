/*
 * Runs the speaker connection screen: it scans for Bluetooth devices, sorts the hits into a saved
 * list and a new list, and opens a classic Bluetooth (SPP) connection when a row is tapped or when
 * exactly one saved device is found. Scan results, end of scan, connection results, unbind
 * requests, Bluetooth on/off changes and row actions all arrive as EventBus events on the main
 * thread. The bus is registered in onCreateView and unregistered in onDestroy. Those handlers
 * share pairedList, newList, sppList and selectedDev. setContentStatus switches among four screen
 * modes and also sets bluetoothEnable, which gates BLE results and the refresh button.
 */
package com.samsung.speaker.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.king.bluetooth.beans.BaseDevice.ConnectStatus;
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
import com.samsung.speaker.event.PairEvent;
import com.samsung.speaker.event.ShowTipsEvent;
import com.samsung.speaker.event.StopDiscoverEvent;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接设备页面
 */
public class LaunchFragment extends BaseFragment {

    /**
     * Passed to the base class header helpers; its title is rewritten each time the content mode
     * changes.
     */
    @BindView(R.id.launch_header)
    View headerView;

    /**
     * Holds both device lists; it is visible only in the device-list mode and hidden by the other
     * three modes.
     */
    @BindView(R.id.launch_scroll)
    ScrollView launch_scroll;

    /**
     * Icon of the refresh button: a settings icon when Bluetooth is off and a refresh icon
     * otherwise, matching what onClick does in each case.
     */
    @BindView(R.id.launch_refresh_image)
    ImageView launch_refresh_image;

    @BindView(R.id.launch_point)
    TextView launch_point;

    /**
     * Label of the same button; in the Bluetooth-off mode it reads as a settings action, because
     * onClick then opens system settings instead of scanning.
     */
    @BindView(R.id.launch_refresh_text)
    TextView launch_refresh_text;

    /**
     * Shown and hidden together with the paired list by setPairedLayout.
     */
    @BindView(R.id.launch_divider3)
    View launch_divider3;

    @BindView(R.id.launch_paired_title)
    TextView launch_paired_title;

    /**
     * Its height is set explicitly by setPairedLayout from the row count rather than left to the
     * layout.
     */
    @BindView(R.id.launch_paired)
    ListView launch_paired;

    @BindView(R.id.launch_divider4)
    View launch_divider4;

    /**
     * Shown and hidden together with the new-device list by setNewLayout.
     */
    @BindView(R.id.launch_divider5)
    View launch_divider5;

    @BindView(R.id.launch_new_title)
    TextView launch_new_title;

    @BindView(R.id.launch_new)
    ListView launch_new;

    @BindView(R.id.launch_divider6)
    View launch_divider6;

    /**
     * Spinning scan indicator; shown by showScan and hidden again when scanning stops or the mode
     * changes to no-Bluetooth or no-device.
     */
    @BindView(R.id.launch_scan)
    LinearLayout launch_scan;

    @BindView(R.id.launch_scan_image)
    ImageView launch_scan_image;

    /**
     * Placeholder frame used by the no-Bluetooth and no-device modes; showDevice hides it so the
     * lists can show.
     */
    @BindView(R.id.launch_no_device)
    FrameLayout launch_no_device;

    @BindView(R.id.launch_scan_no)
    LinearLayout launch_scan_no;

    /**
     * Placeholder image: a phone icon when Bluetooth is off, a speaker icon when nothing was
     * found.
     */
    @BindView(R.id.launch_scan_no_image)
    ImageView launch_scan_no_image;

    // 定义内容模式：0 蓝牙未开启，1 正在搜索，2 没有设备，3 显示设备列表
    public static final int CONTENT_STYLE_NO_BT = 0;
    /**
     * These values are only used as keys in setContentStatus; any other value leaves the screen as
     * it is.
     */
    public static final int CONTENT_STYLE_SCAN = 1;
    public static final int CONTENT_STYLE_NO_DEVICE = 2;
    public static final int CONTENT_STYLE_DEVICE = 3;

    /**
     * Cached in init and used for permission requests, toasts, dialogs, opening settings and
     * finishing the app.
     */
    BaseActivity baseActivity;
    BluetoothBiz biz;
    DeviceBiz deviceBiz;

    /**
     * The adapters wrap the list objects themselves, so the lists must be mutated in place and
     * followed by notifyDataSetChanged; assigning new list objects would leave the adapters
     * showing stale data.
     */
    DeviceConnectAdapter pairedAdapter;
    DeviceConnectAdapter newAdapter;

    // 系统已绑定及扫描到的 SPP 设备
    List<BaseDevice> sppList = new ArrayList<>();
    // 已保存过的设备列表
    List<BaseDevice> pairedList = new ArrayList<>();
    // 新发现的设备列表
    List<BaseDevice> newList = new ArrayList<>();

    Animation playAnimation;
    /**
     * Set by connect and toConnect, cleared only when its connection fails; refresh keeps it in
     * the lists across a rescan.
     */
    BaseDevice selectedDev; // 当前选中的连接的设备
    /**
     * Derived from the content mode: false only in the no-Bluetooth mode, true in the other three.
     * It decides whether BLE results are accepted and whether the refresh button scans or opens
     * settings.
     */
    boolean bluetoothEnable;  // 蓝牙是否已开启
    /**
     * True only while refresh runs. EventBus delivers MAIN-mode events synchronously when they are
     * posted from the main thread, so a stop event raised inside scanDevice is ignored by
     * onStopDiscover.
     */
    boolean isRefresh;

    /**
     * Views are bound before the fragment registers on the bus, because every subscriber touches
     * bound views and an event delivered before binding would find them null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_launch, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }


    /**
     * Only picks the starting mode; no scan begins here. Scanning starts through refresh, from the
     * refresh button or a Bluetooth-on event.
     */
    private void init(View view) {
        baseActivity = (BaseActivity) getActivity();
        biz = BluetoothBiz.getInstance(getActivity());
        deviceBiz = DeviceBiz.getInstance(getActivity());

        pairedAdapter = new DeviceConnectAdapter(getActivity(), pairedList);
        pairedAdapter.setPaired(true);
        launch_paired.setAdapter(pairedAdapter);
        newAdapter = new DeviceConnectAdapter(getActivity(), newList);
        launch_new.setAdapter(newAdapter);

        setHeaderLeft(headerView, false, 0, null);
        setHeaderTitle(headerView, getResources().getString(R.string.connect_device_title));

        // 加载刷新动画
        playAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);

        setTextTypeface(view, Fonts.REGULAR);

        // 初始化列表：要考虑蓝牙是否开启
        if (!biz.isOpenBluetooth()) {
            setContentStatus(CONTENT_STYLE_NO_BT);
        } else {
            setContentStatus(CONTENT_STYLE_NO_DEVICE);
        }
    }

    /**
     * 搜索蓝牙设备
     */
    public void refresh() {
        // biz may be null if refresh runs before init, for example from a caller outside this
        // fragment, so it is fetched lazily.
        if (biz == null) {
            biz = BluetoothBiz.getInstance(getActivity());
        }
        //API 30 以上需要蓝牙连接和扫描权限
        if(android.os.Build.VERSION.SDK_INT> 30)
        {
            //判断权限是否通过
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // On API 31 and above, if either runtime permission is missing the activity is
                // asked to request them and no scan starts in this call.
                baseActivity.checkPermissions(baseActivity.permission);
                return;
            }
        }

        //判断是否需要检查权限
        if (baseActivity.isNeedCheck) {
            // While the activity's isNeedCheck flag is set, each refresh only requests permissions
            // again and returns without scanning.
            baseActivity.checkPermissions(baseActivity.permission);
            //如果获取不到就返回
            return;
        }
        // With Bluetooth off this returns quietly and leaves the current mode and lists untouched.
        if (!biz.isOpenBluetooth()) return;
        isRefresh = true;
        // 清空设备列表
        newList.clear();
        // All three lists are cleared so entries from an earlier scan do not survive. sppList is
        // refilled below from the bonded devices and then from classic scan results.
        pairedList.clear();
        sppList.clear();
        // 保留当前选中的设备
        if (selectedDev != null) {
            // The selected device is put back first, into the saved or the new list depending on
            // whether its address is stored, so a device being connected stays visible during the
            // rescan.
            if (deviceBiz.isContains(selectedDev.getDevice().getAddress())) {
                addPairedDevice(selectedDev);
            } else {
                addNewDevice(selectedDev);
            }
        }

        // Bonded devices seed sppList before the scan starts, so on API 31 and above BLE hits
        // whose addresses are already bonded can pass the filter in addNewDevice and
        // addPairedDevice.
        sppList.addAll(biz.getBondedDevice());
        // Scan mode starts the spinner. The two layout calls that follow hide any list left empty
        // after clearing.
        setContentStatus(CONTENT_STYLE_SCAN);
        setNewLayout();
        setPairedLayout();
        newAdapter.notifyDataSetChanged();
        pairedAdapter.notifyDataSetChanged();
        // Results are handled as they arrive by the discoverDevice subscribers, and the end of the
        // scan by onStopDiscover.
        biz.scanDevice(true);
        // Reset before returning, so a stop event delivered after this point is acted on.
        isRefresh = false;
    }

    /**
     * 修改设备的连接状态
     */
    private void setConnectStatus(String address, ConnectStatus status) {
        if (isPaired(address)) {
            for (BaseDevice device : pairedList) {
                if (address.equals(device.getDevice().getAddress())) {
                    device.setStatus(status);
                }
            }
            setPairedLayout();
            pairedAdapter.notifyDataSetChanged();
        } else {
            for (BaseDevice device : newList) {
                if (address.equals(device.getDevice().getAddress())) {
                    device.setStatus(status);
                }
            }
            setNewLayout();
            newAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Classic (BR/EDR) results are collected only on API 31 and above, where sppList acts as the
     * allow-list for BLE hits. On older versions this handler does nothing. BLUETOOTH_CONNECT is
     * checked first because reading the device name needs it there. Devices with empty names or
     * names lacking both substrings are skipped. Repeated hits add repeated entries, and sppList
     * is only ever searched by address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void discoverDevice(BREDRBean dev) {
        if(android.os.Build.VERSION.SDK_INT> 30 && dev != null)
        {
            //判断权限是否通过
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            //过滤：只记录名称含 MX-ST 或 MX-T 的设备
            if (dev.getDevice() != null && !TextUtils.isEmpty(dev.getDevice().getName())
                    && ((dev.getDevice().getName().contains("MX-ST")) || (dev.getDevice().getName().contains("MX-T")))) {
                LogUtil.i("TAG77", "扫描到SPP设备: " + dev.getDevice().getName() + " mac = " + dev.getDevice().getAddress());
                sppList.add(dev);

            }
        }
    }

    /**
     * Each BLE hit is matched by advertised service UUID, not by name. The first UUID in the
     * advertisement that matches either group decides the display name and the list, then the loop
     * breaks, so one advertisement adds at most one entry. Example: an unsaved address advertising
     * BLE_SERVICE_UUID_T50 is renamed T50_NAME and goes to addNewDevice. An unsaved address
     * advertising a first-group UUID such as BLE_SERVICE_UUID_T51 is renamed but added nowhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void discoverDevice(BLEDeviceBean dev) {
        // 扫描到新设备
        if (!bluetoothEnable) return;
        // 获得特定服务的SERVICE_UUID
        LogUtil.i("搜索到设备: name = " + dev.getName() + " mac = " + dev.getDevice().getAddress());
        List<UUID> services = SpeakerUtil.parseFromAdvertisementData(dev.getScanRecord());
        for (UUID uuid : services) {
            // Spaces are stripped and letters upper-cased so the text matches the resource strings
            // it is compared against.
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
                if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41))) {
                    dev.setName(getResources().getString(R.string.T40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51))) {
                    dev.setName(getResources().getString(R.string.T50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71))) {
                    dev.setName(getResources().getString(R.string.T70_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T41_2))) {
                    dev.setName(getResources().getString(R.string.T40_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T51_2))) {
                    dev.setName(getResources().getString(R.string.T50_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T71_2))) {
                    dev.setName(getResources().getString(R.string.T70_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B41)))
                {
                    dev.setName(getResources().getString(R.string.B40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B51)))
                {
                    dev.setName(getResources().getString(R.string.B50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B71)))
                {
                    dev.setName(getResources().getString(R.string.B90_NAME));
                }
                LogUtil.i("TAG77", "扫描到BLE设备: name = " + dev.getName() + " mac = " + dev.getDevice().getAddress());
                // 只有已保存过的设备才显示在已配对列表里
                if (deviceBiz.isContains(dev.getDevice().getAddress())) {
                    addPairedDevice(dev);
                }

                // Stops at the first matching UUID so a device advertising several known services
                // is not added or renamed twice.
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
                    dev.setName(getResources().getString(R.string.T40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50))) {
                    dev.setName(getResources().getString(R.string.T50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70))) {
                    dev.setName(getResources().getString(R.string.T70_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T40_2))) {
                    dev.setName(getResources().getString(R.string.T40_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T50_2))) {
                    dev.setName(getResources().getString(R.string.T50_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_T70_2))) {
                    dev.setName(getResources().getString(R.string.T70_NAME_2));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B40)))
                {
                    dev.setName(getResources().getString(R.string.B40_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B50)))
                {
                    dev.setName(getResources().getString(R.string.B50_NAME));
                } else if (uuidStr.equals(getResources().getString(R.string.BLE_SERVICE_UUID_B70)))
                {
                    dev.setName(getResources().getString(R.string.B90_NAME));
                }
                LogUtil.i("TAG77", "扫描到BLE设备: name = " + dev.getName() + " mac = " + dev.getDevice().getAddress());
                // 已保存过的设备显示在已配对列表里，否则显示在新设备列表里
                if (deviceBiz.isContains(dev.getDevice().getAddress())) {
                    addPairedDevice(dev);
                } else {
                    addNewDevice(dev);
                }
                break;
            }
        }
    }

    /**
     * 停止搜索设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopDiscover(StopDiscoverEvent event) {
        // Ignored while refresh is running; see isRefresh.
        if (!isRefresh) {
            launch_scan_image.clearAnimation();//停止动画
            launch_scan.setVisibility(View.GONE);
            // Any device in either list switches to list mode. Otherwise the user gets a toast and
            // the no-device placeholder.
            if (newList.size() > 0 || pairedList.size() > 0) {
                setContentStatus(CONTENT_STYLE_DEVICE);
            }
            if (newList.size() > 0 || pairedList.size() > 0) {
                //如果有设备 停止
            }else{
                baseActivity.toast(getResources().getString(R.string.launch_fragment_no_device));
                setContentStatus(CONTENT_STYLE_NO_DEVICE);
            }
            // 只有一个已配对设备时自动连接
            if (pairedList.size() == 1 && newList.size() < 1) {
                // 要排除已经处于连接状态或者正在连接的
                BaseDevice device = pairedList.get(0);
                // Auto-connect runs only when exactly one saved device and no new device were
                // found, and neither that device nor the current selection is already connecting.
                // Example: pairedList holds one NOT_CONNECTED speaker, newList is empty and
                // selectedDev is null, so connect is called for it.
                if (device.getStatus() == ConnectStatus.CONNECTING) {
                    return;
                } else if (device.getStatus() == ConnectStatus.CONNECTED) {
                    return;
                } else {
                    if (selectedDev != null && selectedDev.getStatus() == ConnectStatus.CONNECTING) {
                        return;
                    }
                    connect(pairedList.get(0));
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainConnectEvent(MainConnectEvent evevt) {
        // Results are matched against the device the user chose; with no selection every event is
        // ignored, including one reporting another device as connected.
        if (selectedDev == null) return;
        // On success the device is moved from the new list to the paired list. addPairedDevice
        // also stores it in deviceBiz. It then becomes Constants.CURRENT_DEVICE, A2DP playback is
        // connected, and the screen switches to the play bar and home fragments.
        if (evevt.getAddress().equals(selectedDev.getDevice().getAddress())) {
            // 当前点击连接的设备
            if (evevt.isConnected()) {
                selectedDev.setStatus(ConnectStatus.CONNECTED);
                addPairedDevice(selectedDev);
                removeNewDevice(selectedDev.getDevice().getAddress());
                Constants.CURRENT_DEVICE = selectedDev;
                Constants.CURRENT_DEVICE.setStatus(ConnectStatus.CONNECTED);
                // Runs after addPairedDevice, so isPaired finds the address and the paired row is
                // the one marked connected.
                setConnectStatus(selectedDev.getDevice().getAddress(), ConnectStatus.CONNECTED);
                pairedAdapter.dismissPopupMenu();
                // 连接播放服务
                biz.connectA2DP(Constants.CURRENT_DEVICE);
                // 跳转到PlayBar页面并启动Home
                switchPlayBarFragment();
                switchContentFragment(new HomeFragment(), null);
                // 展示操作Tips
                EventBus.getDefault().post(new ShowTipsEvent(true, false, false));
                hideNoPlaybarFragment();
            } else {
                // 连接失败
                selectedDev = null;
                // The selection is cleared first, and the row is then looked up by the event's
                // address to mark it not connected.
                setConnectStatus(evevt.getAddress(), ConnectStatus.NOT_CONNECTED);
                if (baseActivity != null) {
                    baseActivity.toast(baseActivity.getResources().getString(R.string.connect_device_connected_failed));
                }
            }
        } else {
            // A connection to any address other than the selected one is dropped at once, so only
            // one device stays connected.
            if (evevt.isConnected()) {
                // 其他连接上的设备,不允许第二个连接
                biz.disConnect(evevt.getAddress());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBind(PairEvent event) {
        // Only unbind requests are handled. The device is disconnected; if it is the selected one
        // its row stays with status NOT_CONNECTED. Any other device is removed from the list and
        // from storage by removePaired.
        if (event.getBizCode() == BizCode.SPP_UNBIND) {
            // 解除绑定
            LogUtil.i("onUnBind");
            // 断开与该设备的连接
            biz.disConnect(event.getAddress());
            // 当前选中的设备只更新状态，其他设备从列表移除
            if (selectedDev == null) {
                removePaired(event.getAddress());
            } else if (selectedDev.getDevice().getAddress().equals(event.getAddress())) {
                setConnectStatus(event.getAddress(), ConnectStatus.NOT_CONNECTED);
            } else {
                removePaired(event.getAddress());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStatusEvent(BluetoothStatusEvent event) {

        // A Bluetooth-on change goes through refresh, so the permission checks still apply before
        // any scan. Turning Bluetooth off switches to the no-Bluetooth mode, which also clears
        // bluetoothEnable. Other states are ignored.
        if (event.getStatus() == BluetoothStatusEvent.BluetoothStatus.STATE_OPEN) {
            LogUtil.i("BluetoothStatus.STATE_OPEN");
            refresh();
        } else if (event.getStatus() == BluetoothStatusEvent.BluetoothStatus.STATE_CLOSE) {
            LogUtil.i("BluetoothStatus.STATE_CLOSE");
            // 更新列表：蓝牙未开启
            setContentStatus(CONTENT_STYLE_NO_BT);
        }
    }

    /**
     * 处理列表项的连接、断开与解除配对操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toConnect(DeviceConnectAdapter.ToConnect connect) {
        // The row's device becomes the selection for every action, including unpair and
        // disconnect.
        selectedDev = connect.getDevice();
        if (connect.isUnpair()) {
            // 该设备是在pairedList中
            deviceBiz.deleteDevice(connect.getDevice().getDevice().getAddress());
            removePaired(connect.getDevice().getDevice().getAddress());
        } else {
            if (connect.isConnect()) {
                // A device already connected or connecting is left alone. Otherwise an SPP
                // connection is requested and its rows are marked connecting. The outcome arrives
                // later through onMainConnectEvent.
                if (selectedDev.getStatus() == ConnectStatus.CONNECTED ||
                        selectedDev.getStatus() == ConnectStatus.CONNECTING) {
                    return;
                } else {
                    // 当前点击连接的设备
                    biz.connectBREDR(selectedDev.getDevice().getAddress(), Constants.SPP_UUID);
                    setConnectStatus(selectedDev.getDevice().getAddress(), ConnectStatus.CONNECTING);
                }
            } else {
                // The disconnect action only resets the row status here; no disconnect call is
                // made in this handler.
                setConnectStatus(connect.getDevice().getDevice().getAddress(), ConnectStatus.NOT_CONNECTED);
            }
        }
    }

    // 配对连接列表显示状态
    private void setPairedLayout() {
        // Row height is a tenth of MyApp.height, with the integer division done first. Example: a
        // height of 1925 gives 192 px per row, so three saved devices make the list 576 px tall.
        if (pairedList.size() > 0) {
            launch_paired_title.setVisibility(View.VISIBLE);
            launch_paired.setVisibility(View.VISIBLE);
            launch_divider3.setVisibility(View.VISIBLE);
            launch_divider4.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = launch_paired.getLayoutParams();
            params.height = MyApp.height/10 * pairedList.size();
            launch_paired.setLayoutParams(params);
        } else {
            launch_paired_title.setVisibility(View.GONE);
            launch_paired.setVisibility(View.GONE);
            launch_divider3.setVisibility(View.GONE);
            launch_divider4.setVisibility(View.GONE);
        }
    }

    // 新设备显示状态
    private void setNewLayout() {
        // The same sizing as the paired list, applied to the new-device list and its own title and
        // dividers.
        if (newList.size() < 1) {
            launch_new_title.setVisibility(View.GONE);
            launch_new.setVisibility(View.GONE);
            launch_divider5.setVisibility(View.GONE);
            launch_divider6.setVisibility(View.GONE);
        } else {
            launch_new_title.setVisibility(View.VISIBLE);
            launch_new.setVisibility(View.VISIBLE);
            launch_divider5.setVisibility(View.VISIBLE);
            launch_divider6.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = launch_new.getLayoutParams();
            params.height = MyApp.height/10 * newList.size();
            launch_new.setLayoutParams(params);
        }
    }

    /**
     * A linear search by address; used by setConnectStatus to decide which list a status change
     * belongs to.
     */
    private boolean isPaired(String address) {
        for (BaseDevice device : pairedList) {
            if (device.getDevice().getAddress().equals(address)) return true;
        }
        return false;
    }

    private boolean isContainNew(String address) {
        for (BaseDevice device : newList) {
            if (device.getDevice().getAddress().equals(address)) return true;
        }
        return false;
    }

    /**
     * 把设备加入新设备列表，相同地址的替换原位置
     */
    private void addNewDevice(BaseDevice device) {

        if(android.os.Build.VERSION.SDK_INT> 30)
        {
            boolean can = false;
            //设备不在SPP设备列表内则直接过滤
            for (BaseDevice sppDev : sppList) {
                if (sppDev.getDevice().getAddress().equals(device.getDevice().getAddress())) {
                    can = true;
                    LogUtil.i("TAG77", "可添加BLE设备");
                }
            }
            if (!can) {
                LogUtil.i("TAG77", "不可添加BLE设备");
                return;
            }
        }
        for (int i = 0; i < newList.size(); i++) {
            String address = newList.get(i).getDevice().getAddress();
            // Rows with a null address are skipped instead of being compared.
            if (address != null && address.equals(device.getDevice().getAddress())) {
                // 找到相同地址的设备替换其原来的位置
                newList.remove(i);
                newList.add(i, device);
                setNewLayout();
                newAdapter.notifyDataSetChanged();
                return;
            }
        }
        newList.add(0, device);
        setNewLayout();
        newAdapter.notifyDataSetChanged();
    }

    private void removeNewDevice(String address) {
        // Removes every entry with the address, not just the first. Going through the iterator
        // avoids the ConcurrentModificationException a for-each removal would throw.
        Iterator<BaseDevice> it = newList.iterator();
        while (it.hasNext()) {
            if (it.next().getDevice().getAddress().equals(address)) {
                // 找到对应的设备，直接移除
                it.remove();
            }
        }
        setNewLayout();
        newAdapter.notifyDataSetChanged();
    }

    /**
     * 更新已连接和连接过的设备列表
     */
    private void addPairedDevice(BaseDevice device) {

        if(android.os.Build.VERSION.SDK_INT> 30)
        {
            boolean can = false;
            //设备不在SPP设备列表内则直接过滤
            for (BaseDevice sppDev : sppList) {
                if (sppDev.getDevice().getAddress().equals(device.getDevice().getAddress())) {
                    can = true;
                    LogUtil.i("TAG77", "可添加BLE设备");
                }
            }
            if (!can) {
                LogUtil.i("TAG77", "不可添加BLE设备");
                return;
            }
        }
        for (int i = 0; i < pairedList.size(); i++) {
            BaseDevice pared = pairedList.get(i);
            String address = pared.getDevice().getAddress();

            if (address != null && address.equals(device.getDevice().getAddress())) {
                // 找到相同地址的设备替换其原来的位置
                pairedList.remove(i);
                pairedList.add(i, device);
                // 名字变化时才更新数据库
                if (!pared.getName().equals(device.getName())) {
                    deviceBiz.updateDeviceName(device);
                }
                setPairedLayout();
                pairedAdapter.notifyDataSetChanged();
                return;
            }
        }
        pairedList.add(0, device);
        if (!deviceBiz.isContains(device.getDevice().getAddress())) {
            deviceBiz.addDevice(device);
        } else {
            deviceBiz.updateDeviceName(device);
        }
        setPairedLayout();
        pairedAdapter.notifyDataSetChanged();
    }

    /**
     * 删除已连接的设备显示
     */
    private void removePaired(String address) {
        // The stored record is deleted before the rows, and every row with the address is removed.
        deviceBiz.deleteDevice(address);
        Iterator<BaseDevice> it = pairedList.iterator();
        while (it.hasNext()) {
            if (it.next().getDevice().getAddress().equals(address)) {
                // 找到对应的设备，直接移除
                it.remove();
            }
        }
        setPairedLayout();
        pairedAdapter.notifyDataSetChanged();
    }


    /**
     * Taps are ignored while the current selection is still connecting. position indexes into the
     * list behind whichever ListView was tapped.
     */
    @OnItemClick({R.id.launch_paired, R.id.launch_new})
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 正在连接时忽略点击
        if(selectedDev != null){
            if(selectedDev.getStatus() == ConnectStatus.CONNECTING) return;
        }
        if (parent.getId() == R.id.launch_paired) {
            // 已配对设备列表
            connect(pairedList.get(position));
        } else {
            // 新设备列表
            connect(newList.get(position));
        }
    }

    /**
     * A null device is ignored. Otherwise the device becomes the selection even if it is already
     * connected or connecting, in which case nothing else happens.
     */
    private void connect(BaseDevice baseDevice) {
        // 连接设备
        if (baseDevice == null) return;
        selectedDev = baseDevice;
        if (selectedDev.getStatus() == ConnectStatus.CONNECTED ||
                selectedDev.getStatus() == ConnectStatus.CONNECTING) {
            return;
        } else {
            // The SPP connection is requested with Constants.SPP_UUID. The device object is marked
            // connecting directly, and also through setConnectStatus, which updates list entries
            // that share its address.
            biz.connectBREDR(selectedDev.getDevice().getAddress(),
                    Constants.SPP_UUID);
            if (selectedDev != null)
                selectedDev.setStatus(ConnectStatus.CONNECTING);
            setConnectStatus(baseDevice.getDevice().getAddress(), ConnectStatus.CONNECTING);
        }
    }

    /**
     * 点击刷新按钮
     */
    @OnClick({R.id.launch_refresh})
    public void onClick(View v) {
        // bluetoothEnable tells the two button roles apart: a scan when Bluetooth is usable,
        // system settings when it is not.
        if (bluetoothEnable) {
            // 蓝牙已开启，刷新设备
            refresh();
        } else {
            baseActivity.startSystemSettings();
        }
    }

    /**
     * Back always shows the exit dialog and returns true. Only the dialog's confirm button
     * finishes the activity, and cancel just closes the dialog.
     */
    @Override
    public boolean onBackPressed() {
        // 弹窗提示确认是否退出
        baseActivity.alertRenameDialog(getResources().getString(R.string.exit_title),
                getResources().getString(R.string.exit_app),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        baseActivity.closeRenameDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 确认退出
                        baseActivity.finish();
                    }
                }, null);
        return true;
    }

    // 内容模式：显示内容部分的布局，无设备、无蓝牙、正在搜索, 正在搜索的状态需要后面加个转动的动画
    // 其中无设备、无蓝牙用于显示等待图片等内容
    private void setContentStatus(int style) {
        // Each mode method also sets bluetoothEnable, so changing modes changes how BLE results
        // and the refresh button behave.
        switch (style) {
            case CONTENT_STYLE_NO_BT:
                showNoBT();
                break;
            case CONTENT_STYLE_SCAN:
                showScan();
                break;
            case CONTENT_STYLE_NO_DEVICE:
                showNoDevice();
                break;
            case CONTENT_STYLE_DEVICE:
                showDevice();
                break;
        }
    }

    // 蓝牙未开启模式
    private void showNoBT() {
        // The only mode that clears bluetoothEnable. It hides the lists and spinner and shows the
        // phone placeholder, with the button relabelled for settings.
        bluetoothEnable = false;
        setHeaderTitle(headerView, getResources().getString(R.string.launch_fragment_no_bt_title));
        launch_point.setText(getResources().getString(R.string.launch_fragment_no_bt_pop));
        launch_refresh_text.setText(getResources().getString(R.string.launch_fragment_no_bt_set));
        launch_refresh_image.setImageResource(R.mipmap.icon_settings);
        launch_scroll.setVisibility(View.GONE);
        launch_no_device.setVisibility(View.VISIBLE);
        launch_scan_image.clearAnimation();
        launch_scan.setVisibility(View.GONE);
        launch_scan_no.setVisibility(View.VISIBLE);
        launch_scan_no_image.setImageResource(R.mipmap.icon_mobile);
    }

    // 搜索中模式
    private void showScan() {
        // Starts a freshly loaded rotation on the scan image and hides the lists. It leaves the
        // placeholder views as the previous mode set them.
        bluetoothEnable = true;
        setHeaderTitle(headerView, getResources().getString(R.string.connect_device_title));
        launch_point.setText(getResources().getString(R.string.connect_device_point2));
        launch_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        launch_refresh_image.setImageResource(R.mipmap.icon_refresh);
        launch_scroll.setVisibility(View.GONE);
        launch_scan.setVisibility(View.VISIBLE);
        launch_scan_image.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate));
    }

    // 无设备模式
    private void showNoDevice() {
        // Like the no-Bluetooth mode, but the header, button and placeholder use the scan wording
        // and a speaker icon, and bluetoothEnable stays true.
        bluetoothEnable = true;
        setHeaderTitle(headerView, getResources().getString(R.string.connect_device_title));
        launch_point.setText(getResources().getString(R.string.connect_device_point2));
        launch_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        launch_refresh_image.setImageResource(R.mipmap.icon_refresh);
        launch_scroll.setVisibility(View.GONE);
        launch_no_device.setVisibility(View.VISIBLE);
        launch_scan_image.clearAnimation();
        launch_scan.setVisibility(View.GONE);
        launch_scan_no.setVisibility(View.VISIBLE);
        launch_scan_no_image.setImageResource(R.mipmap.icon_speaker);
    }

    // 显示列表模式
    private void showDevice() {
        // It does not hide the scan spinner itself; onStopDiscover hides it before switching to
        // this mode.
        bluetoothEnable = true;
        setHeaderTitle(headerView, getResources().getString(R.string.connect_device_title));
        launch_point.setText(getResources().getString(R.string.connect_device_point2));
        launch_refresh_text.setText(getResources().getString(R.string.connect_device_refresh));
        launch_refresh_image.setImageResource(R.mipmap.icon_refresh);
        launch_no_device.setVisibility(View.GONE);
        launch_scroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Closes any row popup menu so it does not stay open over a paused screen.
        if (pairedAdapter != null) {
            pairedAdapter.dismissPopupMenu();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (pairedAdapter != null) {
            pairedAdapter.dismissPopupMenu();
        }
        // Paired with the registration in onCreateView, so the bus stops delivering events to a
        // destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
