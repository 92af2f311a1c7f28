package com.samsung.speaker.event;

/**
 * Event signalling that a dialog should be closed.
 */
public class CloseDialogEvent {
}
