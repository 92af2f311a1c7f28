package com.king.bluetooth.listener;

/**
 * Bond states of a device.
 */
public interface OnSPPPairListener {
    /**
     * Set through BTManager.setOnSPPPairListener, which hands it straight to SPPProxy.
     */
    void onBinding(String address);

    void onBinded(String address);

    void onUnBind(String address);
}
