/*
 * Gives the app one shared object for classic discovery and LE scanning, adapter on/off events,
 * SPP links, A2DP audio and BLE GATT links. The constructor registers one broadcast receiver for
 * discovery results, adapter state and A2DP state, and asks for the A2DP proxy, which arrives
 * later in profileListener. SPP work goes to SPPProxy. BLE links live in gatts, keyed by address:
 * connectBLE adds them and gattCallback removes them. Reads, writes and notification changes only
 * reach a characteristic after the link is connected and its services are discovered. release
 * undoes the registrations made in the constructor.
 */
package com.king.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.king.bluetooth.beans.BLEDeviceBean;
import com.king.bluetooth.beans.BREDRBean;
import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.listener.BaseWriter;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.listener.OnSPPPairListener;
import com.king.bluetooth.spp.SPPOperation;
import com.king.bluetooth.spp.SPPProxy;
import com.king.bluetooth.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bluetooth layer the app talks to: adapter state, scanning, SPP links (through SPPProxy),
 * A2DP and BLE GATT.
 */
public class BTManager {
    private static final String TAG = "BTManager";
    // how long a scan runs
    private static final long SCAN_PERIOD = 10000;
    // client characteristic configuration descriptor: turns notifications on or off
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The single instance. release sets it back to null.
     */
    private static BTManager btManager;
    private Context context;
    private BluetoothAdapter mBluetoothAdapter;
    private SPPProxy sppProxy;
    private BluetoothA2dp a2dp;
    /**
     * One BluetoothGatt per BLE device address. connectBLE adds entries, gattCallback removes them
     * when a link leaves the connected state, and release closes them all. The map is touched both
     * by app calls and by gattCallback, which Android runs off the main thread, so a concurrent
     * map is used.
     */
    private Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<String, BluetoothGatt>();
    /**
     * Bound to the main looper, so scanEnd runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Any listener may still be null when an event comes in. Every dispatch below checks for null
     * and drops the event in that case.
     */
    private OnConnectListener onConnectListener;
    private OnDeviceDiscoverListener onDeviceDiscoverListener;
    private OnDataAvailableListener onDataAvailableListener;
    private OnBluetoothStatusListener onBluetoothStatusListener;
    private OnA2DPListener onA2DPListener;

    /**
     * Synchronized so that two first callers can't build two instances, each registering its own
     * receivers. The application context is stored so the singleton never keeps an Activity alive.
     */
    public static synchronized BTManager getBTManager(Context context) {
        if (btManager == null) {
            btManager = new BTManager(context.getApplicationContext());
        }
        return btManager;
    }

    /**
     * The adapter is null on hardware without Bluetooth. Each public method below then does
     * nothing, or returns false, an empty list or STATE_DISCONNECTED.
     */
    private BTManager(Context context) {
        this.context = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        sppProxy = new SPPProxy(context, mBluetoothAdapter);
        sppProxy.myRegisterReceiver();
        // the SPP classes report link states here: pass them on to the app's listener
        sppProxy.setOnConnectStateListener(new OnConnectStateListener() {
            @Override
            public void onConnect(String address, boolean isBLE, boolean connected) {
                if (onConnectListener != null) {
                    onConnectListener.onConnect(address, isBLE, connected);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // This registration lasts until release unregisters it, so release must run once per
        // instance.
        context.registerReceiver(receiver, filter);
        if (mBluetoothAdapter != null) {
            // The proxy is delivered asynchronously to profileListener. Until then a2dp is null,
            // connectA2DP and disconnectA2DP do nothing, and getConnectA2DPState reports
            // STATE_DISCONNECTED.
            mBluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
        }
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

    public void setOnDeviceDiscoverListener(OnDeviceDiscoverListener onDeviceDiscoverListener) {
        this.onDeviceDiscoverListener = onDeviceDiscoverListener;
        // The same listener also goes to sppProxy, so one object receives discovery results from
        // both classes.
        sppProxy.setOnDeviceDiscoverListener(onDeviceDiscoverListener);
    }

    public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
        this.onDataAvailableListener = onDataAvailableListener;
        sppProxy.setOnDataAvailableListener(onDataAvailableListener);
    }

    public void setOnSPPPairListener(OnSPPPairListener onSPPPairListener) {
        sppProxy.setOnSPPPairListener(onSPPPairListener);
    }

    public void setOnBluetoothStatusListener(OnBluetoothStatusListener onBluetoothStatusListener) {
        this.onBluetoothStatusListener = onBluetoothStatusListener;
    }

    public void setOnA2DPListener(OnA2DPListener onA2DPListener) {
        this.onA2DPListener = onA2DPListener;
    }

    /**
     * False both when there is no adapter and when the adapter is off.
     */
    public boolean isOpenBluetooth() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Nothing happens if the adapter is missing or already on. The request screen opens only when
     * enable() returns false. FLAG_ACTIVITY_NEW_TASK is needed because context is the application
     * context, not an Activity.
     */
    public void openBluetooth() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.enable()) {
            // apps targeting Android 13 may not switch it on themselves: ask the user
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Never returns null: the list is empty when there is no adapter or no bond set. Every bonded
     * device is wrapped as a BREDRBean, whatever its type.
     */
    public List<BaseDevice> getBondedDevice() {
        List<BaseDevice> devices = new ArrayList<BaseDevice>();
        Set<BluetoothDevice> bonded = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                devices.add(new BREDRBean(device));
            }
        }
        return devices;
    }

    /**
     * Runs classic discovery and an LE scan for SCAN_PERIOD, then reports stopDiscover().
     */
    public void scanLeDevice(boolean enable) {
        if (mBluetoothAdapter == null) {
            return;
        }
        // Stopping first means a repeated call restarts the window instead of stacking two scanEnd
        // timers. For example, a call at 0 ms and another at 4000 ms end the scan at 14000 ms with
        // a single stopDiscover. scanLeDevice(false) only stops and does not report stopDiscover.
        stopScan();
        if (enable) {
            // classic discovery first: the app lists an LE device once its classic side is known
            mBluetoothAdapter.startDiscovery();
            mBluetoothAdapter.startLeScan(leScanCallback);
            // After SCAN_PERIOD, which is 10000 ms, scanEnd stops both scans and reports the end.
            handler.postDelayed(scanEnd, SCAN_PERIOD);
        }
    }

    /**
     * Removing the pending timer keeps an early stop from firing stopDiscover later. The method is
     * also called when nothing is running.
     */
    private void stopScan() {
        handler.removeCallbacks(scanEnd);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    private Runnable scanEnd = new Runnable() {
        @Override
        public void run() {
            stopScan();
            if (onDeviceDiscoverListener != null) {
                onDeviceDiscoverListener.stopDiscover();
            }
        }
    };

    /**
     * Each advertisement packet is passed on as a new BLEDeviceBean, so the same device can be
     * reported many times in one scan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (onDeviceDiscoverListener != null) {
                onDeviceDiscoverListener.discoverDevice(new BLEDeviceBean(device, scanRecord));
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // This is a discovered classic device. It is reported through the same
                // discoverDevice as LE results, but wrapped as BREDRBean.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && onDeviceDiscoverListener != null) {
                    onDeviceDiscoverListener.discoverDevice(new BREDRBean(device));
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && onBluetoothStatusListener != null) {
                // When the extra is missing, ERROR is the default. It matches no case, so nothing
                // is reported.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBluetoothStatusListener.opening();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBluetoothStatusListener.open();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothStatusListener.closing();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        onBluetoothStatusListener.close();
                        break;
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action) && onA2DPListener != null) {
                // A missing state gives -1, which matches no case. The listener learns the state
                // but not which device it belongs to.
                switch (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    case BluetoothProfile.STATE_CONNECTING:
                        onA2DPListener.onA2DPConnecting();
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        onA2DPListener.onA2DPConnected();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        onA2DPListener.onA2DPDisconnecting();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        onA2DPListener.onA2DPDisconnected();
                        break;
                }
            }
        }
    };

    /**
     * The address and uuid pass to sppProxy unchanged. Connection results come back through the
     * OnConnectStateListener set in the constructor.
     */
    public void connectBREDR(String address, String uuid) {
        sppProxy.connect(address, uuid);
        // SPPProxy hands the data listener to a new link only on ACL_CONNECTED: hand it on now
        sppProxy.setOnDataAvailableListener(onDataAvailableListener);
    }

    /**
     * A BLE link for the address takes priority. SPP is used only when gatts holds no entry for
     * it.
     */
    public void disConnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            // gattCallback then closes the link and reports it
            gatt.disconnect();
            return;
        }
        sppProxy.disConnect(address, false);
    }

    // BluetoothDevice.removeBond is hidden: call it by reflection
    public void UnPair(BluetoothDevice device) {
        try {
            BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            LogUtil.i(TAG, "UnPair: " + e);
        }
    }

    /**
     * Logs and returns when there is no SPP operation or writer for the address. The boolean from
     * sendData is dropped, so the caller can't tell whether the write worked.
     */
    public void sendSPPData(String address, byte[] data) {
        SPPOperation operation = sppProxy.getRemoteOperation(address);
        BaseWriter writer = operation == null ? null : operation.getWriter("");
        if (writer == null) {
            LogUtil.i(TAG, "sendSPPData: not connected to " + address);
            return;
        }
        writer.sendData(data);
    }

    /**
     * Holds the A2DP proxy while the system service is bound, and clears it when the service goes
     * away.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                a2dp = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                a2dp = null;
            }
        }
    };

    public void connectA2DP(BaseDevice baseDevice) {
        a2dpCall("connect", baseDevice);
    }

    public void disconnectA2DP(BaseDevice baseDevice) {
        a2dpCall("disconnect", baseDevice);
    }

    /**
     * When the proxy is ready, this returns one of the BluetoothProfile STATE_ values for the
     * device.
     */
    public int getConnectA2DPState(BaseDevice baseDevice) {
        if (a2dp == null || baseDevice == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return a2dp.getConnectionState(baseDevice.getDevice());
    }

    // BluetoothA2dp.connect/disconnect are hidden: call them by reflection
    private void a2dpCall(String method, BaseDevice baseDevice) {
        // Does nothing until the proxy has arrived or when no device is given.
        if (a2dp == null || baseDevice == null) {
            return;
        }
        try {
            // Any reflection failure, such as a missing or blocked method, is caught and logged
            // rather than thrown.
            BluetoothA2dp.class.getMethod(method, BluetoothDevice.class).invoke(a2dp, baseDevice.getDevice());
        } catch (Exception e) {
            LogUtil.i(TAG, method + " A2DP: " + e);
        }
    }

    /**
     * autoConnect is false, so this is a single direct attempt. The outcome arrives in
     * gattCallback.onConnectionStateChange.
     */
    public void connectBLE(String address) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return;
        }
        BluetoothGatt gatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
        if (gatt != null) {
            // The new link replaces any entry already stored for the address. Two calls for one
            // address therefore keep only the newer link.
            BluetoothGatt previous = gatts.put(address, gatt);
            if (previous != null) {
                // a link held from an earlier call: give its client slot back
                previous.close();
            }
        }
    }

    /**
     * True only for DEVICE_TYPE_LE. Dual-mode and unknown-type devices return false.
     * getRemoteDevice throws on a malformed address.
     */
    public boolean isBLE(String address) {
        return mBluetoothAdapter != null
                && mBluetoothAdapter.getRemoteDevice(address).getType() == BluetoothDevice.DEVICE_TYPE_LE;
    }

    /**
     * False when there is no link or the request could not be started. gattCallback does not
     * override onMtuChanged, so the MTU the device agrees to is not reported.
     */
    public boolean setMtu(String address, int mtu) {
        BluetoothGatt gatt = gatts.get(address);
        return gatt != null && gatt.requestMtu(mtu);
    }

    /**
     * Shows the system dialog asking to make the phone discoverable. duration is in seconds.
     */
    public void discoverableDuration(int duration) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Writes to the first characteristic with this UUID in any service. The outcome comes back
     * through onCharacteristicWrite as onWrite. If nothing matches, for example before services
     * are discovered, the data is dropped without notice.
     */
    public void sendBLEData(String address, byte[] data, String writeUUID) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(address, writeUUID);
        if (characteristic != null) {
            characteristic.setValue(data);
            gatts.get(address).writeCharacteristic(characteristic);
        }
    }

    /**
     * The value comes back asynchronously through onCharacteristicRead as onRead.
     */
    public void readBLEData(String address, String readUUID) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(address, readUUID);
        if (characteristic != null) {
            gatts.get(address).readCharacteristic(characteristic);
        }
    }

    /**
     * Turns notifications off for the first characteristic matching the UUID. Does nothing when
     * there is no link or no match.
     */
    public void stopReadBLEData(String address, String readUUID) {
        notification(gatts.get(address), findCharacteristic(address, readUUID), false);
    }

    /**
     * Unlike the other BLE calls, this looks the characteristic up in the named service only.
     * UUID.fromString throws on a malformed string.
     */
    public void setNotification(String address, String serviceUUID, String characteristicUUID, boolean enable) {
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUUID));
        if (service != null) {
            notification(gatt, service.getCharacteristic(UUID.fromString(characteristicUUID)), enable);
        }
    }

    /**
     * Services are searched in the order getServices returns them, and the first match wins.
     * Before service discovery finishes the list is empty, so the result is null.
     */
    private BluetoothGattCharacteristic findCharacteristic(String address, String uuid) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                if (characteristic != null) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * Both steps are needed. The local flag makes Android deliver onCharacteristicChanged, and the
     * descriptor write tells the device to send. Without the configuration descriptor, only the
     * local flag changes.
     */
    private void notification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) {
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected) {
                // Services are discovered after connecting. onServicesDiscovered is not
                // overridden, so onConnect(true) fires before characteristics can be found, and
                // BLE calls made right away can find nothing.
                gatt.discoverServices();
            } else {
                // Any state other than connected, including a failed first attempt, drops and
                // closes the link. status is not checked.
                gatts.remove(address);
                gatt.close();
            }
            // isBLE is always true here, so the app can tell these events apart from SPP reports.
            if (onConnectListener != null) {
                onConnectListener.onConnect(address, true, connected);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // status is not checked. The listener receives the characteristic's current value even
            // when the read failed.
            if (onDataAvailableListener != null) {
                onDataAvailableListener.onRead(gatt.getDevice().getAddress(), true, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (onDataAvailableListener != null) {
                // This reports the value set in sendBLEData once the write completes.
                onDataAvailableListener.onWrite(gatt.getDevice().getAddress(), true, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (onDataAvailableListener != null) {
                onDataAvailableListener.onNotify(gatt.getDevice().getAddress(), true, characteristic.getValue());
            }
        }
    };

    /**
     * Stops the scan, closes every link and the A2DP proxy; the next getBTManager makes a new one.
     */
    public void release() {
        stopScan();
        // The proxy is closed only if it ever arrived.
        if (mBluetoothAdapter != null && a2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
        }
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.close();
        }
        gatts.clear();
        context.unregisterReceiver(receiver);
        sppProxy.release();
        // Clearing the instance lets the next getBTManager build a fresh manager, with new
        // registrations.
        btManager = null;
    }
}
