/*
 * Wraps a single BluetoothStatus value (closed, closing, open or opening) as a mutable event
 * payload that callers can read or replace.
 */
package com.samsung.speaker.bean;

public class BluetoothStatusEvent {
    public enum BluetoothStatus{
        STATE_CLOSE,STATE_CLOSEING,STATE_OPEN,STATE_OPENING
    }

    BluetoothStatus status;

    public BluetoothStatusEvent(BluetoothStatus status) {
        this.status = status;
    }

    public BluetoothStatus getStatus() {
        return status;
    }

    public void setStatus(BluetoothStatus status) {
        this.status = status;
    }
}
