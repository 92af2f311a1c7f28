/*
 * Provides one process-wide facade over BluetoothModel, built from the Context passed to the first
 * getInstance call. Most public methods forward straight to the model. connectA2DP adds a null
 * guard and a timing log, and disConnect and release add logging. All callers share the same
 * instance and therefore the same model. release tears the model down and clears the static slot.
 */
package com.samsung.speaker.biz;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.king.bluetooth.OnDeviceDiscoverListener;
import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.model.BluetoothModel;

import java.util.List;

public class BluetoothBiz {
    private BluetoothModel bluetoothModel;
    /**
     * The static singleton slot; it is null until the first getInstance call and is reset to null
     * by release.
     */
    private static BluetoothBiz biz;

    /**
     * Only the Context from the first call builds the model; later Context arguments are ignored
     * while the instance exists.
     */
    public static synchronized BluetoothBiz getInstance(Context context) {
        if (biz == null) {
            synchronized (BluetoothBiz.class) {
                if (biz == null) {
                    biz = new BluetoothBiz(context);
                }
            }
        }
        return biz;
    }

    private BluetoothBiz (Context context){
        bluetoothModel = new BluetoothModel(context);
    }

    //是否打开蓝牙
    public boolean isOpenBluetooth(){
        return bluetoothModel.isOpenBluetooth();
    }
    //打开蓝牙设备
    public  void openBluetooth(){
        bluetoothModel.openBluetooth();
    }
    //获取已经配对的设备
    public List<BaseDevice> getBondedDevice(){
        return bluetoothModel.getBondedDevice();
    }
    //扫描设备
    public void scanDevice(boolean enable){
        bluetoothModel.scanDevice(enable);
    }
    //设置扫描回调
    public void setOnDeviceDiscoverListener(OnDeviceDiscoverListener onDeviceDiscoverListener){
        bluetoothModel.setOnDeviceDiscoverListener(onDeviceDiscoverListener);
    }
    //连接ble
    public void connectBLE(String address){
        bluetoothModel.connectBLE(address);
    }
    //连接经典蓝牙SPP
    public void connectBREDR(String address,String uuid){
        bluetoothModel.connectBREDR(address, uuid);
    }
    //是否时ble设备
    public boolean isBLE(String address){
        return bluetoothModel.isBLE(address);
    }
    //连接A2DP
    public void connectA2DP(BaseDevice device){
        // A null device returns before any logging or model call.
        if(device==null)return;
        // Records the start time in epoch milliseconds under the tag TAG55.
        LogUtil.i("TAG55","开始连接A2DP 时间 = " + System.currentTimeMillis());
        bluetoothModel.connectA2DP(device);
    }
    //断开A2DP
    public void disconnectA2DP(BaseDevice device){
        bluetoothModel.disconnectA2DP(device);
    }
    //获取A2DP连接状态
    public int getConnectA2DPState(BaseDevice device){
        return bluetoothModel.getConnectA2DPState(device);
    }
    //断开连接
    public void disConnect(String address){
        LogUtil.i("biz disConnect");
        bluetoothModel.disConnect(address);
    }
    //设置MTU
    public boolean setMtu(String address,int mtu){
        return bluetoothModel.setMtu(address, mtu);
    }
    //设置可见度
    public void discoverableDuration(int duration){
        bluetoothModel.discoverableDuration(duration);
    }
    //发送SPP数据
    public void writeData(String address,byte[] data){
        // The facade names differ from the model's: writeData maps to sendSPPData, and
        // writeDataForSqu maps to sendSPPDataForSqu.
        bluetoothModel.sendSPPData(address, data);
    }
    //发送SPP数据SQU
    public void writeDataForSqu(String address,byte[] data){
        bluetoothModel.sendSPPDataForSqu(address, data);
    }
    //发送BLE数据
    public void writeBLEData(String address,byte[] data){
        bluetoothModel.sendBLEData(address, data);
    }
    //特征读取数据
    public void readDate(String address,String readUUID){
        bluetoothModel.readDate(address, readUUID);
    }

    /**
     * Takes the same address and UUID pair that was passed to readDate.
     */
    public void stopReadData(String address,String readUUID){
        bluetoothModel.stopReadData(address, readUUID);
    }
    //取消配对
    public void UnPair(BluetoothDevice device){
        bluetoothModel.UnPair(device);
    }
    //消灭所有的任务
    public void clearAllTask(){
        bluetoothModel.clearAllTask();
    }
    //释放资源
    public void release(){
        LogUtil.i("biz 蓝牙释放资源 release");
        if(bluetoothModel!=null){
            bluetoothModel.release();
        }
        // Clearing the slot makes the next getInstance build a new facade and model; a reference
        // to this object taken earlier still points at the released model.
        biz=null;
    }

    public void setBLENotification(String address,boolean isEnable){
        bluetoothModel.setNotification(address, isEnable);
    }
}
