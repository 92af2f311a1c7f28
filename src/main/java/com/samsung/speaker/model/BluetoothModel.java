/*
 * Gives the app one entry point to the Bluetooth library's BTManager. The constructor gets the
 * manager for the context and registers a single BizHandler for every callback type, so results
 * come back as EventBus events and not as return values. Most methods pass straight through; BLE
 * writes, reads and notifications fill in the service and characteristic UUIDs from Constants. SPP
 * data can be sent at once or queued on a shared thread pool. release shuts that pool down and
 * frees the manager, after which queued sends are silently ignored.
 */
package com.samsung.speaker.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.king.bluetooth.BTManager;
import com.king.bluetooth.OnDeviceDiscoverListener;
import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

//蓝牙功能类
public class BluetoothModel {

    private Context context;
    private BTManager btManager;
    private BizHandler bizHandler;
    /**
     * Set to null by release; sendSPPDataForSqu and clearAllTask check for null before using it.
     */
    private ThreadPoolUtil executorService;

    public BluetoothModel(Context context) {
        this.context = context;
        // Discovery, connection, data, pairing, adapter and A2DP callbacks all go to the same
        // handler.
        btManager = BTManager.getBTManager(context);
        bizHandler = new BizHandler();
        btManager.setOnConnectListener(bizHandler);
        btManager.setOnDeviceDiscoverListener(bizHandler);
        btManager.setOnDataAvailableListener(bizHandler);
        btManager.setOnSPPPairListener(bizHandler);
        btManager.setOnBluetoothStatusListener(bizHandler);
        btManager.setOnA2DPListener(bizHandler);
        executorService = ThreadPoolUtil.getInstance();
    }

    //判断蓝牙是否打开
    public boolean isOpenBluetooth() {
        return btManager.isOpenBluetooth();
    }

    //打开蓝牙
    public void openBluetooth() {
        btManager.openBluetooth();
    }

    //获取已配对设备
    public List<BaseDevice> getBondedDevice() {
        // Bonded devices with an empty or null name are skipped, and only names starting with
        // "MX", "TW" or "[AV]" are kept. The check is case-sensitive, so "mx100" is left out.
        List<BaseDevice> deviceList = new ArrayList<>();
        List<BaseDevice> dts = btManager.getBondedDevice();
        for (BaseDevice device : dts) {
            String name = device.getName();
            if (TextUtils.isEmpty(name))
                continue;
            if (name.startsWith("MX") || name.startsWith("TW") || name.startsWith("[AV]")) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    //扫描设备
    public void scanDevice(boolean enable) {
        btManager.scanLeDevice(enable);
    }

    public void setOnDeviceDiscoverListener(OnDeviceDiscoverListener listener) {
        // This replaces BizHandler as the discovery listener, so StopDiscoverEvent and device
        // posts stop until BizHandler is set again.
        btManager.setOnDeviceDiscoverListener(listener);
    }

    //连接低功耗蓝牙
    public void connectBLE(String address) {
        btManager.connectBLE(address);
    }

    //连接经典蓝牙透传
    public void connectBREDR(String address, String uuid) {
        btManager.connectBREDR(address, uuid);
    }

    //判断是否是低功耗蓝牙
    public boolean isBLE(String address) {
        return btManager.isBLE(address);
    }

    public void connectA2DP(BaseDevice baseDevice) {
        btManager.connectA2DP(baseDevice);
    }

    public void disconnectA2DP(BaseDevice baseDevice) {
        btManager.disconnectA2DP(baseDevice);
    }

    public int getConnectA2DPState(BaseDevice baseDevice) {
        return btManager.getConnectA2DPState(baseDevice);
    }

    public boolean setMtu(String address, int mtu) {
        return btManager.setMtu(address, mtu);
    }

    //可被查找
    public void discoverableDuration(int duration) {
        btManager.discoverableDuration(duration);
    }

    //断开连接
    public void disConnect(String address) {
        btManager.disConnect(address);
    }

    public void sendBLEData(String address, byte[] data) {
        // The write characteristic always comes from Constants.BLE_WRITE_UUID, so callers choose
        // only the target address.
        btManager.sendBLEData(address, data, Constants.BLE_WRITE_UUID);
    }
    public void readDate(String address,String readUUID){
        btManager.readBLEData(address,readUUID);
    }
    public void stopReadData(String address,String readUUID){
        btManager.stopReadBLEData(address,readUUID);
    }
    //发送数据
    public void sendSPPDataForSqu(final String address, final byte[] data) {
        // Sends are dropped with no error after release or shutdown; sendSPPData below does not
        // check for this.
        if(executorService==null){
            return;
        }
        if(executorService.isShutdown()){
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // After each send the worker sleeps for 100 ms. How far apart queued sends end up
                // depends on how many workers ThreadPoolUtil runs.
                btManager.sendSPPData(address, data);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void sendSPPData(String address, byte[] data) {
        btManager.sendSPPData(address, data);
    }

    public void setNotification(String address, boolean enable) {
        // Notifications use the fixed service and notify UUIDs from Constants; enable false turns
        // them off through the same call.
        btManager.setNotification(address, Constants.BLE_SERVICE_UUID, Constants.BLE_NOTIFY_UUID, enable);
    }

    //解除对箱子的配对
    public void UnPair(BluetoothDevice device) {
        btManager.UnPair(device);
    }

    /**
     * 停止所有任务
     */
    public void clearAllTask() {
        if(executorService!=null){
            // Only queued tasks are removed; the pool stays usable for later sends.
            executorService.removeAllTask();
        }
    }

    public void release() {
        // Order matters here: queued tasks are cleared before shutdownNow, and the field is set to
        // null so later sends return early and are never submitted to a stopped pool.
        clearAllTask();
        if(executorService!=null){
            executorService.shutdownNow();
            executorService=null;
        }
        if(btManager!=null){
            btManager.release();
        }
    }
}
