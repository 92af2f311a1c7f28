/*
 * Manages the locally saved music queue by passing each call to one MusicDao created from the
 * given context. It reads the whole queue, records the last played song by its id, and adds or
 * removes single songs, lists of songs, or everything. It adds no checks or caching of its own.
 */
package com.samsung.speaker.model;

import android.content.Context;

import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.db.MusicDao;

import java.util.List;

public class MusicModel {

    MusicDao musicDao;

    public MusicModel(Context context) {
        musicDao = new MusicDao(context);
    }


    public List<MediaBean> getQueueList() {
        return musicDao.selectAll();
    }

    /**
     * The song is given by its int id, not by a MediaBean, unlike the add and delete methods.
     */
    public void updateLastPlay(int song_id) {
        musicDao.updateLastPlay(song_id);
    }

    public void addMusic(MediaBean bean) {
        musicDao.insert(bean);
    }

    public void addMusicList(List<MediaBean> beans) {
        musicDao.insertAll(beans);
    }

    public void deleteMusic(MediaBean bean) {
        musicDao.deleteMusic(bean);
    }

    public void deleteMusicList(List<MediaBean> beans) {
        musicDao.deleteMusicList(beans);
    }

    public void deleteAllMusic() {
        musicDao.deleteAll();
    }

}
