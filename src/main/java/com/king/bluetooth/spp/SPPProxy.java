/*
 * Keeps one SPPOperation per device address and routes Bluetooth broadcasts to them. connect()
 * creates or reuses the operation for an address and starts it. A bond that reaches BONDED resumes
 * the pending operation. An ACL disconnect, or the SPP_DISCONNECTED broadcast sent by SPPReader,
 * removes the operation and reports failure to the connect listener. myRegisterReceiver() must be
 * called for any of these events to arrive, and release() unregisters and disconnects each
 * operation.
 */
package com.king.bluetooth.spp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.king.bluetooth.OnConnectStateListener;
import com.king.bluetooth.OnDeviceDiscoverListener;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.listener.OnSPPPairListener;
import com.king.bluetooth.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SPPProxy extends BroadcastReceiver{
	private static final String TAG = "SPPProxy";
	/**
	 * Keyed by the address string given to connect(); entries are removed only by
	 * disConnect(String, boolean).
	 */
	private Map<String, SPPOperation> mSPPOperations = new HashMap<String, SPPOperation>();
	private OnDeviceDiscoverListener onDeviceDiscoverListener;
	private OnSPPPairListener onSPPPairListener;
	private OnConnectStateListener onConnectStateListener;
	private OnDataAvailableListener onDataAvailableListener;
	private Context context;
	private BluetoothAdapter mBluetoothAdapter;
	private static final String PIN = "0000";
	private static final String PIN2 = "1234";
	/**
	 * Broadcast by SPPReader when a read fails or the stream ends, with the device address in the
	 * "address" extra.
	 */
	public static final String SPP_DISCONNECTED="com.king.bluetooth.SPP_DISCONNECTED";
	// after the app's package name: the permission that guards SPP_DISCONNECTED
	public static final String SPP_PERMISSION=".permission.SPP_DISCONNECTED";
	
	
	/**
	 * Registers this receiver twice: once for the system bond, ACL and A2DP actions, and once for
	 * the private disconnect action under the package-prefixed permission. A null context skips
	 * both, and an exception from registering is dropped.
	 */
	public void myRegisterReceiver(){
		IntentFilter filter = new IntentFilter();
		// 注册动作
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);		
		filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		filter.setPriority(Integer.MAX_VALUE);
		if(context!=null)
			try {
				context.registerReceiver(SPPProxy.this, filter);
				// the lost-link notice comes from this app alone: only holders of its signature permission may send it
				context.registerReceiver(SPPProxy.this, new IntentFilter(SPP_DISCONNECTED), context.getPackageName() + SPP_PERMISSION, null);
			} catch (Exception e) {}
	}
	
	public void myUnRegisterReceiver(){
		context.unregisterReceiver(SPPProxy.this);
	}
	

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice btDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
				switch (btDevice.getBondState()) {
				case BluetoothDevice.BOND_BONDING://正在配对
					LogUtil.i(TAG, "正在配对(SPP模式)");
					if(onSPPPairListener != null) onSPPPairListener.onBinding(btDevice.getAddress());
					break;
				case BluetoothDevice.BOND_BONDED://配对结束
					LogUtil.i(TAG, "配对成功(SPP模式)");
					// A finished bond that was started by SPPOperation.paired() resumes its
					// connect, unless the operation is already connected.
					SPPOperation ope = mSPPOperations.get(btDevice.getAddress());
					if(ope !=null && !ope.isConnect()){
						ope.connect();
					}
					if(onSPPPairListener != null) onSPPPairListener.onBinded(btDevice.getAddress());
					break;
				case BluetoothDevice.BOND_NONE://取消配对/未配对
					LogUtil.i(TAG, "取消配对(SPP模式)");
					if(onSPPPairListener != null) onSPPPairListener.onUnBind(btDevice.getAddress());
					break;
				default:
					break;
				}
			} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				LogUtil.i(TAG, "连接成功(SPP模式): " + btDevice.getName());
				SPPOperation operation = getRemoteOperation(btDevice.getAddress());
				LogUtil.i("operation = " + operation);
				// An ACL link coming up only re-pushes the data listener; the RFCOMM socket stays
				// under SPPOperation's control.
				if(operation != null && onDataAvailableListener != null) operation.setOnDataAvailableListener(onDataAvailableListener);
			} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				LogUtil.i(TAG, "断开连接(SPP模式): " + btDevice.getName());
				// Passing true stops disConnect() from reporting, so the next line reports exactly
				// once whether or not an operation existed.
				disConnect(btDevice.getAddress(), true);
				if(onConnectStateListener != null) onConnectStateListener.onConnect(btDevice.getAddress(), false, false);
			}
			else if(action.equals(SPP_DISCONNECTED)) {
				LogUtil.i(TAG,"Soecket异常断开");
				String address=intent.getStringExtra("address");
				// Same pattern as the ACL disconnect: remove the operation, then report once.
				disConnect(address, true);
				if(onConnectStateListener != null) onConnectStateListener.onConnect(address, false, false);
			}
		}



	public SPPProxy(Context context, BluetoothAdapter bluetoothAdapter) {
		this.context = context;
		mBluetoothAdapter = bluetoothAdapter;
	}

	public void setOnDeviceDiscoverListener(OnDeviceDiscoverListener onDeviceDiscoverListener) {
		this.onDeviceDiscoverListener = onDeviceDiscoverListener;
	}

	public void setOnSPPPairListener(OnSPPPairListener onSPPPairListener) {
		this.onSPPPairListener = onSPPPairListener;
	}

	public void setOnConnectStateListener(OnConnectStateListener onConnectStateListener) {
		this.onConnectStateListener = onConnectStateListener;
	}

	
	public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
		// Applies to existing operations now; operations created later get it when their ACL link
		// comes up.
		this.onDataAvailableListener = onDataAvailableListener;
		for (String remoteId : mSPPOperations.keySet()) {
			SPPOperation operation = getRemoteOperation(remoteId);
			if(operation != null) operation.setOnDataAvailableListener(onDataAvailableListener);
		}
	}

	/**
	 * Returns false for a null adapter, an empty address or a null device; true means an attempt
	 * has started, not that the link is up. A reused operation keeps the uuid it was created with.
	 */
	public boolean connect(String address,String uuid) {
		if (mBluetoothAdapter == null || TextUtils.isEmpty(address)) 
			return false;

		BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(address);
		if (btDevice == null) 
			return false;

		SPPOperation operation = mSPPOperations.get(address);
		if (operation == null) {
			operation = new SPPOperation(context, mBluetoothAdapter,uuid,btDevice);
			mSPPOperations.put(address, operation);
		}

		// Re-applied on each call so that a reused operation gets the current listener.
		operation.setOnConnectStateListener(onConnectStateListener);
		operation.connect();
		return true;
	}
	public SPPOperation getRemoteOperation(String deviceAddress) {
		return mSPPOperations.get(deviceAddress);
	}

	
	public void setPin(BluetoothDevice btDevice,String pin){
		// The PIN string is encoded with the platform default charset.
		btDevice.setPin(pin.getBytes());
	}
	/**
	 * With isBroadCast false, a non-empty address that has no operation still gets a failure
	 * callback; broadcast callers report on their own.
	 */
	public void disConnect(String address, boolean isBroadCast) {
		if (TextUtils.isEmpty(address))
			return;
		LogUtil.i(TAG+" disConnect");
		SPPOperation operation = mSPPOperations.get(address);
		if (operation == null) {
			if (!isBroadCast) {
				if (onConnectStateListener != null)
					onConnectStateListener.onConnect(address, false, false);
			}
			return;
		}
		operation.disConnect();
		mSPPOperations.remove(address);
	}

	public void release() {
		// Unregistered first, so disconnect broadcasts raised by the readers during teardown are
		// not received here.
		myUnRegisterReceiver();
		for (String remoteId : mSPPOperations.keySet()) {
			SPPOperation operation = mSPPOperations.get(remoteId);
			operation.disConnect();
		}
		setOnConnectStateListener(null);
		setOnDeviceDiscoverListener(null);
		setOnSPPPairListener(null);
	}


}
