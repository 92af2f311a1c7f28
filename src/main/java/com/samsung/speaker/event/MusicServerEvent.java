package com.samsung.speaker.event;

import com.samsung.speaker.bean.MediaBean;

/**
 * A command to the player services: the type is one of Constants.MUSIC_*, with the song or the index it acts on.
 */
public class MusicServerEvent {

    int type;
    MediaBean bean;
    int index;

    /**
     * A type-only command: bean stays null and index stays 0.
     */
    public MusicServerEvent(int type) {
        this.type = type;
    }

    public MusicServerEvent(int type, MediaBean bean) {
        this.type = type;
        this.bean = bean;
    }

    /**
     * An index-based command: bean is null here.
     */
    public MusicServerEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Carries both the song and its index.
     */
    public MusicServerEvent(int type, MediaBean bean, int index) {
        this.type = type;
        this.bean = bean;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public MediaBean getBean() {
        return bean;
    }

    public int getIndex() {
        return index;
    }
}
