package com.samsung.speaker.event;

/**
 * Event signalling that a device scan has ended.
 */
public class StopDiscoverEvent {
}
