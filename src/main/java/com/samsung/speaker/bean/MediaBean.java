/*
 * Carries one song's metadata plus a checked flag for multi-select lists; only checked can change
 * after construction.
 */
package com.samsung.speaker.bean;

/**
 * A song of the phone: from MediaStore, or a row of the PLAY_LIST queue (with its _id and last_play).
 */
public class MediaBean {
    /**
     * Stays 0 unless the nine-argument constructor is used, because the seven-argument one leaves
     * it at the int default.
     */
    private int dbId;
    private int id;
    private String path;
    private String name;
    private String singer;
    private String album;
    private int albumId;
    private int duration;
    /**
     * Like dbId, it stays 0 for songs built with the seven-argument constructor.
     */
    private int lastPlay;
    /**
     * Starts false. LibraryFragment sets it through setChecked and clears it by setting false
     * again.
     */
    private boolean checked;

    public MediaBean(int id, String path, String name, String singer, String album, int albumId, int duration) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.singer = singer;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
    }

    public MediaBean(int dbId, int id, String path, String name, String singer, String album, int albumId, int duration, int lastPlay) {
        // Fills the shared fields first, then adds the two queue-only values.
        this(id, path, name, singer, album, albumId, duration);
        this.dbId = dbId;
        this.lastPlay = lastPlay;
    }

    public int getDbId() {
        return dbId;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getAlbum() {
        return album;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getDuration() {
        return duration;
    }

    public int getLastPlay() {
        return lastPlay;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
