/*
 * Passes play-queue operations straight through to a MusicModel created from the given Context.
 * Unlike the other biz classes, it is not a singleton: each new MusicBiz builds its own
 * MusicModel, so any state the model keeps belongs to that instance alone.
 */
package com.samsung.speaker.biz;

import android.content.Context;

import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.model.MusicModel;

import java.util.List;

public class MusicBiz {
    /**
     * Package-private, so other classes in the biz package can reach the model directly.
     */
    MusicModel musicModel;

    public MusicBiz(Context context) {
        this.musicModel = new MusicModel(context);
    }

    //获取队列
    public List<MediaBean> getQueueList() {
       return  musicModel.getQueueList();
    }

    //更新最后的音乐
    public void updateLastPlay(int song_id) {
        musicModel.updateLastPlay(song_id);
    }

    //添加一条音乐到队列
    public void addMusic(MediaBean bean) {
        musicModel.addMusic(bean);
    }

    //添加一个列表到队列
    public void addMusicList( List<MediaBean> list) {
        musicModel.addMusicList(list);
    }

    //删除一条音乐在队列
    public void deleteMusic(MediaBean bean) {
        musicModel.deleteMusic(bean);
    }

    //删除一个列表在队列
    public void deleteMusicList( List<MediaBean> list) {
        musicModel.deleteMusicList(list);
    }

    //删除全部队列
    public void deleteAllMusic() {
        musicModel.deleteAllMusic();
    }
}
