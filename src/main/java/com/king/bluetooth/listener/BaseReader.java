package com.king.bluetooth.listener;

/**
 * Reads the data a connected device sends.
 */
public interface BaseReader {
}
