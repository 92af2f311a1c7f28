/*
 * Single-method callback interface whose implementers receive one int position per call.
 */
package com.samsung.speaker.gjw.Interface;

public interface OnMenuClickListener {
    void OnMenuClick(int position);
}
