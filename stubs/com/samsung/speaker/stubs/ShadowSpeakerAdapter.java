/*
 * Unlike Android, this adapter starts on, discovery broadcasts the speaker's ACTION_FOUND at once,
 * and each LE scan reports it once with a fixed RSSI of -50.
 */
package com.samsung.speaker.stubs;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in (test only, Robolectric): the phone's Bluetooth adapter as Robolectric shadows it, switched on,
 * with the speaker stand-in in range: classic discovery and the LE scan find it, enable() and disable()
 * broadcast the state change as the system does, and the A2DP profile proxy is at hand.
 */
@Implements(BluetoothAdapter.class)
public class ShadowSpeakerAdapter extends ShadowBluetoothAdapter {
    private Speaker speaker;

    public ShadowSpeakerAdapter() {
        setState(BluetoothAdapter.STATE_ON);
        setBondedDevices(new HashSet<BluetoothDevice>());
    }

    Speaker speaker() {
        if (speaker == null) {
            speaker = new Speaker(getRemoteDevice(Speaker.ADDRESS));
        }
        return speaker;
    }

    void bond(BluetoothDevice device) {
        Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(getBondedDevices());
        bonded.add(device);
        setBondedDevices(bonded);
    }

    @Implementation
    protected boolean startDiscovery() {
        super.startDiscovery();
        if (speaker().on) {
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker.device));
        }
        return true;
    }

    @Implementation
    protected boolean startLeScan(UUID[] serviceUuids, final BluetoothAdapter.LeScanCallback callback) {
        super.startLeScan(serviceUuids, callback);
        if (speaker().on) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLeScan(speaker.device, -50, Speaker.ADVERT);
                }
            });
        }
        return true;
    }

    @Implementation
    protected boolean enable() {
        return change(BluetoothAdapter.STATE_ON);
    }

    @Implementation
    protected boolean disable() {
        return change(BluetoothAdapter.STATE_OFF);
    }

    /**
     * Sets the new state at once and omits EXTRA_PREVIOUS_STATE, unlike Android, which passes
     * through STATE_TURNING_ON or STATE_TURNING_OFF first.
     */
    private boolean change(int state) {
        setState(state);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        return true;
    }

    @Implementation
    protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        if (profile == BluetoothProfile.A2DP && !hasActiveProfileProxy(profile)) {
            setProfileProxy(profile, Shadow.newInstanceOf(BluetoothA2dp.class));
        }
        return super.getProfileProxy(context, listener, profile);
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
