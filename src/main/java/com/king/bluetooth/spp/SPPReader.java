/*
 * Runs as a background thread that reads from a connected RFCOMM socket and passes each chunk to
 * the data listener in a new array sized to the bytes read. A failed read or end of stream ends
 * the loop and broadcasts SPPProxy.SPP_DISCONNECTED with the device address, which SPPProxy uses
 * to tear the link down. startRead() starts the thread, so it may be called once per instance;
 * stopRead() sets the stop flag and interrupts.
 */
package com.king.bluetooth.spp;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.king.bluetooth.OnConnectStateListener;
import com.king.bluetooth.listener.BaseReader;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class SPPReader extends Thread implements BaseReader {
	private static final String TAG = "SPPReader";
	private BluetoothSocket mSocket;
	/**
	 * Volatile because stopRead() runs on a different thread from the loop that checks it.
	 */
	private volatile boolean isDown = false;
	/**
	 * Read only when run() allocates the buffer, so setBufferSize() has effect only before
	 * startRead().
	 */
	private int bufferSize = 1024;
	private OnDataAvailableListener onDataAvailableListener;
	private OnConnectStateListener onConnectStateListener;
	private Context context;
	private String address;

	public SPPReader(BluetoothSocket socket,String address,Context context) {
		this.mSocket = socket;
		this.address=address;
		this.context=context;
	}

	private void readDown() {
		isDown = true;
		this.interrupt();
		this.interrupted();	
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
		this.onDataAvailableListener = onDataAvailableListener;
	}
	
	public void setOnConnectStateListener(OnConnectStateListener onConnectStateListener) {
		this.onConnectStateListener = onConnectStateListener;
	}

	public void run() {
		if (mSocket == null)
			return;

		try {
			InputStream nInStream = mSocket.getInputStream();
			byte[] buffer = new byte[bufferSize];
			// Keep listening to the InputStream while connected
			int count=0;
			// The flag is checked only between reads; a read that is blocked returns when data
			// arrives or the socket is closed.
			while (mSocket.isConnected() && !isDown) {	
				try {
					count = nInStream.read(buffer);
					// the remote end closed the stream: the link is lost, as when a read fails
					if (count == -1)
						throw new IOException("end of stream");
				} catch (Exception e) {
					if(context!=null){
						Intent intent = new Intent(SPPProxy.SPP_DISCONNECTED);
						intent.putExtra("address",address);
						context.sendBroadcast(intent, context.getPackageName() + SPPProxy.SPP_PERMISSION);
					}
					isDown=true;
					LogUtil.i(TAG,"SPPReader Exception");
					break;
				}
				// The exact-length copy lets the listener keep the data while the buffer is
				// reused; 5 bytes read into the 1024-byte buffer give a 5-byte array.
				byte[] data = new byte[count];
				System.arraycopy(buffer, 0, data, 0, count);
				if (onDataAvailableListener != null)
					onDataAvailableListener.onRead(address,false,data);
			}
			nInStream.close();
		} catch (IOException e) {
			// Reached when getInputStream() or close() fails; read failures are handled inside the
			// loop.
			if(onConnectStateListener != null)
				onConnectStateListener.onConnect(address,false,false);
		}
	}

	public void startRead() {
		start();
	}

	public void stopRead() {
		readDown();
	}


}
