/*
 * Holds one A2DP connection state, one of four values from connecting to disconnected, which can
 * be replaced after construction.
 */
package com.samsung.speaker.event;

public class A2DPEvent {
    private A2DPState state;
    public enum A2DPState {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED;
    }

    public A2DPEvent(A2DPState state){
        this.state = state;
    }

    public A2DPState getState() {
        return state;
    }

    public void setState(A2DPState state) {
        this.state = state;
    }
}
