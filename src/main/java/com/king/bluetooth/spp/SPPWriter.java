/*
 * Writes byte arrays to a Bluetooth socket's output stream, which is taken once in the
 * constructor, and echoes each successful write to the data listener. sendData() is serialized on
 * lockObj so concurrent callers cannot interleave their bytes. release() flushes and closes the
 * stream, while the socket itself is closed by its owner, SPPOperation.
 */
package com.king.bluetooth.spp;

import android.bluetooth.BluetoothSocket;

import com.king.bluetooth.listener.BaseWriter;
import com.king.bluetooth.listener.OnDataAvailableListener;
import com.king.bluetooth.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;

public class SPPWriter implements BaseWriter {
	private static String TAG = "SPPWriter";
	private BluetoothSocket mSocket;
	private OutputStream outputStream;
	private OnDataAvailableListener onDataAvailableListener;
	private String address;
	private final Object lockObj = new Object();

	public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
		this.onDataAvailableListener = onDataAvailableListener;
	}

	public SPPWriter(BluetoothSocket mSocket,String address) {
		this.mSocket = mSocket;
		this.address=address;
		try {
			// If this fails, outputStream stays null and every sendData() returns false.
			outputStream = mSocket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * 发送
	 * @param data 要发送的数据
	 * @return 发送是否成功
	 */
	@Override
	public boolean sendData(byte[] data) {
		boolean flag = false;
		synchronized (lockObj) {
			try {
				// A disconnected socket gives false without touching the stream, and a write
				// IOException also gives false.
				if (mSocket.isConnected()) {
					if (outputStream == null) {
						return flag;
					}
					outputStream.write(data, 0, data.length);
					if (onDataAvailableListener != null)
						onDataAvailableListener.onWrite(address, false, data);
					flag = true;
				}
			} catch (IOException e) {
				flag = false;
			}
			return flag;
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (outputStream != null) {
			// On a socket that is already disconnected, the stream is neither flushed nor closed
			// here.
			if (mSocket.isConnected()) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					LogUtil.i(TAG, e.getMessage());
				}
			}
		}
	}

}
