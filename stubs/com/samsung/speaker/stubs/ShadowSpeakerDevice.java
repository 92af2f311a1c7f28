package com.samsung.speaker.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in (test only, Robolectric): Bluetooth devices as Robolectric shadows them, except that each
 * RFCOMM socket is a new one, taken by the speaker stand-in when it is that device (elsewhere nobody
 * answers, so connect() fails), and that the speaker accepts a bond request.
 */
@Implements(BluetoothDevice.class)
public class ShadowSpeakerDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Speaker speaker = Speaker.get();
        if (speaker.on && speaker.device.equals(device)) {
            speaker.accept(socket);
        } else {
            socket.close();
        }
        return socket;
    }

    @Implementation
    protected boolean createBond() {
        Speaker speaker = Speaker.get();
        if (!speaker.on || !speaker.device.equals(device)) {
            return super.createBond();
        }
        // Bonds at once; Android first goes through BOND_BONDING and also sends
        // EXTRA_PREVIOUS_BOND_STATE.
        setBondState(BluetoothDevice.BOND_BONDED);
        ((ShadowSpeakerAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).bond(device);
        ShadowSpeakerAdapter.broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        return true;
    }
}
