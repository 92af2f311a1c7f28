/*
 * Holds an audio status code with an optional playback position and duration. The one-argument
 * constructor leaves position and duration at zero.
 */
package com.samsung.speaker.event;

/**
 * Containing the audio status, current playing position and music duration.
 */
public class MusicEvent {

    int status;
    /**
     * Spelled positong here and in its accessors, so callers must use getPositong and setPositong.
     */
    int positong;
    int duration;

    public MusicEvent(int status) {
        this.status = status;
    }

    public MusicEvent(int status, int positong, int duration){
        this.status = status;
        this.positong = positong;
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPositong() {
        return positong;
    }

    public void setPositong(int positong) {
        this.positong = positong;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
