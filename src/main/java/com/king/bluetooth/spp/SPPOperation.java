/*
 * Manages one classic Bluetooth serial (RFCOMM) link to a single device. connect() first starts
 * bonding if the device is not paired; otherwise it builds a socket with init() and runs the
 * blocking socket connect on a ConnectThread. The thread posts its outcome to the handler. On
 * success the handler builds an SPPWriter and a started SPPReader on the socket; on failure it
 * retries through connectFail(), up to maxConnectCount times. A 50-second timer reports failure
 * unless a success or the final failure stops it first, and disConnect() clears every part so the
 * next connect() starts fresh.
 */
package com.king.bluetooth.spp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.king.bluetooth.OnConnectStateListener;
import com.king.bluetooth.listener.BaseReader;
import com.king.bluetooth.listener.BaseWriter;
import com.king.bluetooth.listener.DeviceOperation;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.utils.LogUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SPPOperation implements DeviceOperation {
	private static final String TAG = "SPPProxy";
	private BluetoothDevice mDevice;
	/**
	 * Built lazily by init() and set back to null by disConnect(), so each connect() after a
	 * teardown gets a new socket.
	 */
	private BluetoothSocket mSocket;
	private OnDataAvailableListener onDataAvailableListener;
	private OnConnectStateListener onConnectStateListener;
	private SPPReader reader;
	private SPPWriter writer;
	private Context context;
	private BluetoothAdapter mBluetoothAdapter;
	private Timer connectTimer;
	private ConnectThread connectThread;
	private String uuid;
	/**
	 * Records whether init() had to use the reflection fallback.
	 */
	private boolean isReflect;
	/**
	 * Set true only in createWriterAndReader() and false only in disConnect(); getWriter() and
	 * getReader() gate on it.
	 */
	private boolean isConnect;
	/**
	 * Failed attempts in the current series; it is reset to 0 on success or after the last
	 * failure, and the timer is only armed while it is 0.
	 */
	private int connectCount;
	/**
	 * A series is the first attempt plus 5 retries: with connectCount at 0 through 4 a failure
	 * retries, and at 5 it reports, so 6 attempts are made in all.
	 */
	private static final int maxConnectCount = 5;
	
	@SuppressLint("InlinedApi")
	private void init() {
		try {
			isReflect = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				 mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(uuid));  
			 } else {
			     mSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(uuid)); 
			 }
		} catch (IOException e) {
			// fall back to creating the socket on channel 1 via reflection
			try {
				isReflect = true;
				LogUtil.i(TAG, "isReflect = true");
				mSocket = (BluetoothSocket) mDevice.getClass()
						.getMethod("createRfcommSocket", new Class[] { int.class })
						.invoke(mDevice, Integer.valueOf(1));
			} catch (Exception e2) {
				// When both ways fail, mSocket stays null, so the ConnectThread started next skips
				// connect and posts nothing.
				if(onConnectStateListener != null) onConnectStateListener.onConnect(mDevice.getAddress(), false, false);
				LogUtil.i(TAG, "Exception occurs while creating Bluetooth socket by invoking method: " + e2.toString());
			}
		}
	}

	public SPPOperation(Context context, BluetoothAdapter bluetoothAdapter, String uuid, BluetoothDevice device) {
		this.context = context;
		mBluetoothAdapter = bluetoothAdapter;
		mDevice = device;
		this.uuid = uuid;
	}

	public boolean isConnect() {
		return isConnect;
	}
	
	/**
	 * Starts one attempt. Any connected socket is torn down and rebuilt, any older ConnectThread
	 * is interrupted, and discovery is cancelled because a running scan slows an RFCOMM connect.
	 */
	public void connect() {
		// An unbonded device is bonded first; SPPProxy calls connect() again once the bond state
		// reaches BONDED.
		if (needPaired()) {
			paired();
		} else {
			// Only classic or dual-mode devices carry RFCOMM; any other type only logs.
			if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
					|| mDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
				if (mSocket != null && mSocket.isConnected()) {
					// disConnect() nulls mSocket, so the check below rebuilds it.
					disConnect();
				}
				if (mSocket == null) {
					init();
				}
				if (connectThread != null) {
					// The old thread checks isInterrupted() only before it calls connect.
					connectThread.interrupt();
					connectThread = null;
				}

				mBluetoothAdapter.cancelDiscovery();

				connectThread = new ConnectThread();
				connectThread.start();

				// The timer is armed only if none is running, so retries from connectFail() keep
				// the first attempt's deadline.
				if (connectTimer == null)
					startConnectTiemr();
			} else {
				LogUtil.i("connection failed: the device is not BR/EDR compatible.");
			}
		}
	}
	
	
	/**
	 * True when the device's address is not among the adapter's bonded devices; false when the
	 * adapter or device is null.
	 */
	private boolean needPaired(){
		boolean needPaired = false;
		if(mBluetoothAdapter !=null && mDevice != null){
			needPaired = true;
			Iterator<BluetoothDevice> iterator = mBluetoothAdapter.getBondedDevices().iterator();
			while(iterator.hasNext()){
				BluetoothDevice dev = iterator.next();
				if(dev.getAddress().equals(mDevice.getAddress())){
					needPaired = false;
					break;
				}
				
			}
			LogUtil.i(TAG, "SPPOperation  needPaired = " + needPaired);
		}
		return needPaired;
	}
	
	private void paired(){
		if(mDevice !=null){
			LogUtil.i(TAG, "SPPOperation  paired()");
			// Armed before createBond() so that a bond which never completes is still reported as
			// a failure.
			startConnectTiemr();
			mDevice.createBond();
		}
	}
	
	
	
	
	
	/**
	 * The task runs on the Timer's own thread after 50000 ms (50 s), so the listener may be called
	 * from that thread.
	 */
	private void startConnectTiemr() {
		if(connectCount!=0) {
			return;
		}
		stopConnectTiemr();
		connectTimer = new Timer();
		connectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (onConnectStateListener != null)
					onConnectStateListener.onConnect(mDevice.getAddress(), false, false);
			}
		}, 50000);
	}
	
	private void stopConnectTiemr() {
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}
	}

	/**
	 * Posts what=0 when connect returns and what=1 on any exception, so all follow-up work happens
	 * on the handler's thread.
	 */
	private class ConnectThread extends Thread {
		@Override
		public void run() {
			//注：mSocket.connect()会阻塞，所以放在线程里执行。
			try {
				// Connect the device through the socket. This will block
				// until it succeeds or throws an exception
				if (mSocket != null && !isInterrupted()) {
					mSocket.connect();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A socket closed or cleared after connect returned counts as a failure.
				if(mSocket!=null && mSocket.isConnected()) {
					createWriterAndReader();
				} else {
					connectFail();
				}
				break;
			case 1:
				connectFail();
				break;
			}
		}
	};

	
	
	/**
	 * Retries while connectCount is below 5; at 5 it reports failure, stops the timer, tears down
	 * and resets the count.
	 */
	private void connectFail() {
	    if(connectCount<maxConnectCount) {
	    	// a socket whose connect failed is closed: retry on a new one
	    	disConnect();
	    	connect();
	    	// This runs after connect(), which only starts a thread; the next result is handled on
	    	// this same handler thread after this method returns, so it already sees the new
	    	// count.
	    	connectCount++;
	    } else {
	    	if(onConnectStateListener != null) {
	    		onConnectStateListener.onConnect(mDevice.getAddress(),false,false);
	    	}
	    	stopConnectTiemr();
	    	disConnect();
	    	connectCount = 0;
	    }
	}
	
	
	@Override
	public BaseWriter getWriter(String characteristicUUID) {
		// Only a null or empty characteristic UUID is accepted; any other value gives null.
		return TextUtils.isEmpty(characteristicUUID) ? getWriter() : null;
	}

	@Override
	public BaseReader getReader(String characteristicUUID) {
		return TextUtils.isEmpty(characteristicUUID) ? getReader() : null;
	}
	
	
	private  SPPWriter getWriter() {
		// Returns null when not connected, whereas getReader() throws.
		return isConnect() ? writer : null;
	}

	private SPPReader getReader() {
		if (!isConnect())
			throw new RuntimeException("请先连接蓝牙");
		return reader;
	}

	private void createWriterAndReader() {
		//Do work to manage the connection (in a separate thread)
		LogUtil.i("SPPProxy", "Connect Success And Create Writer And Reader");
		if(writer!=null)
		writer.release();
		if(reader!=null)
		reader.stopRead();

		// A new reader is required on each connect because an SPPReader is a Thread, and a Thread
		// can be started only once.
		writer = new SPPWriter(mSocket,mDevice.getAddress());
		reader = new SPPReader(mSocket,mDevice.getAddress(),context);

		if (writer != null)
			writer.setOnDataAvailableListener(onDataAvailableListener);

		if (reader != null) {
			reader.setOnDataAvailableListener(onDataAvailableListener);
			reader.setOnConnectStateListener(onConnectStateListener);
			reader.startRead();
		}
		// Set before the listener is told, so a listener that asks for the writer or reader right
		// away gets them.
		isConnect = true;
		if (onConnectStateListener != null)
			onConnectStateListener.onConnect(mDevice.getAddress(), false,true);
		
		stopConnectTiemr();
		connectCount=0;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
		// Stored for readers and writers built later and also pushed into the current ones, so it
		// can be set before or after connecting.
		this.onDataAvailableListener = onDataAvailableListener;

		if (reader != null)
			reader.setOnDataAvailableListener(onDataAvailableListener);

		if (writer != null)
			writer.setOnDataAvailableListener(onDataAvailableListener);
	}
	
	public void setOnConnectStateListener(OnConnectStateListener onConnectStateListener) {
		this.onConnectStateListener = onConnectStateListener;

		// Only the reader takes this listener; the writer has none.
		if (reader != null)
			reader.setOnConnectStateListener(onConnectStateListener);
	}
	/**
	 * Called by connectFail() before each retry as well as by SPPProxy; every field is cleared so
	 * a following connect() begins from scratch.
	 */
	public void disConnect() {
		LogUtil.i(TAG,"disConnect()");
		try {
			// Cleared first so getWriter() and getReader() refuse the link while it is torn down.
			isConnect = false;
			if (writer != null)
				writer.release();
			writer = null;
			if (reader != null)
				reader.stopRead();
			reader = null;
			if (connectThread != null) {
				connectThread.interrupt();
				connectThread = null;
			}
			if (mSocket != null) {
				mSocket.close();
			}
			mSocket = null;
		} catch (IOException e) {
			LogUtil.i(TAG, e.getMessage());
		}
	}


}
