package com.samsung.speaker.stubs;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothA2dp;

/**
 * Stand-in (test only, Robolectric): the A2DP profile as Robolectric shadows it, except that connect()
 * links the speaker stand-in (other devices do not answer) and disconnect() unlinks a device, each with
 * the system's state broadcast.
 */
@Implements(BluetoothA2dp.class)
public class ShadowSpeakerA2dp extends ShadowBluetoothA2dp {

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        Speaker speaker = Speaker.get();
        return speaker.on && speaker.device.equals(device) && change(device, BluetoothProfile.STATE_CONNECTED);
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        return change(device, BluetoothProfile.STATE_DISCONNECTED);
    }

    private boolean change(BluetoothDevice device, int state) {
        int previous = getConnectionState(device);
        if (previous != state) {
            // Jumps straight to the new state; Android first broadcasts the connecting or
            // disconnecting state.
            addDevice(device, state);
            ShadowSpeakerAdapter.broadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                    .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous)
                    .putExtra(BluetoothProfile.EXTRA_STATE, state)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        return true;
    }
}
