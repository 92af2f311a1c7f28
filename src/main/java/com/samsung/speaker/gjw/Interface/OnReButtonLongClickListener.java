/*
 * Single-method callback interface with no arguments, for long-click notifications.
 */
package com.samsung.speaker.gjw.Interface;

public interface OnReButtonLongClickListener {
    void OnReButtonLongClick();
}
