/*
 * Manages the PLAY_LIST table of saved songs and keeps SpeakerUtil.musicList as an in-memory copy
 * of it. Inserts and deletes write through DBHelper and then reload the whole table with
 * selectAll, so after each change the list follows the table's _id order. Songs are matched by
 * song_id, and isContains is checked before each insert so that a song_id is stored only once.
 */
package com.samsung.speaker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.utils.SpeakerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MusicDao层:主要是对音乐的一些操作:添加,删除,更新
 */

public class MusicDao {
    DBHelper helper;

    public MusicDao(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 增加一条数据
     *
     * @param bean 音乐对象
     */
    public void insert(MediaBean bean) {
        // 判断是否已经包含在数据库
        if (!isContains(bean.getId())) {
            // 存进数据库
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("INSERT INTO PLAY_LIST('song_id','path','name','singer','album','album_id','duration')VALUES(?,?,?,?,?,?,?)", new Object[]{bean.getId(), bean.getPath(), bean.getName(), bean.getSinger(), bean.getAlbum(), bean.getAlbumId(), bean.getDuration()});
            // The cache is refreshed only when a row was actually added. A duplicate song_id
            // leaves both the table and musicList untouched.
            SpeakerUtil.musicList.clear();
            SpeakerUtil.musicList.addAll(selectAll());
        }
    }

    /**
     * 添加多条数据(使用数据库事务)
     *
     * @param list 音乐对象列表
     */
    public void insertAll(List<MediaBean> list) {
        // The loop iterates a copy of the caller's list, so changes the caller makes to its own
        // list do not affect it.
        List<MediaBean> beans = new ArrayList<>();
        beans.addAll(list);
        // 存进数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        // All inserts run in one explicit transaction. Either every new song is stored or, on a
        // RuntimeException, none are. musicList is reloaded only after a successful commit.
        db.execSQL("BEGIN;");
        try {
            for (MediaBean bean : beans) {
                if (!isContains(bean.getId())) {
                    db.execSQL("INSERT INTO PLAY_LIST('song_id','path','name','singer','album','album_id','duration')VALUES(?,?,?,?,?,?,?)", new Object[]{bean.getId(), bean.getPath(), bean.getName(), bean.getSinger(), bean.getAlbum(), bean.getAlbumId(), bean.getDuration()});
                }
            }
            db.execSQL("COMMIT;");
        } catch (RuntimeException e) {
            // end the transaction, or the database stays locked for later writes
            db.execSQL("ROLLBACK;");
            throw e;
        }
        SpeakerUtil.musicList.clear();
        SpeakerUtil.musicList.addAll(selectAll());
    }

    /**
     * 查询所有数据,并返回List
     *
     * @return
     */
    public List<MediaBean> selectAll() {
        List<MediaBean> list = new ArrayList<>();

        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come back in insertion order by _id. Columns are read by position, so indexes 0 to
        // 8 must match the column order in DBHelper's CREATE TABLE.
        Cursor cursor = db.rawQuery("SELECT * FROM PLAY_LIST ORDER BY _id", new String[]{});
        try{
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(0);
                int song_id = cursor.getInt(1);
                String path = cursor.getString(2);
                String name = cursor.getString(3);
                String singer = cursor.getString(4);
                String album = cursor.getString(5);
                int album_id = cursor.getInt(6);
                int duration = cursor.getInt(7);
                int last_play = cursor.getInt(8);

                MediaBean bean = new MediaBean(_id, song_id, path, name, singer, album, album_id, duration, last_play);
                list.add(bean);
            }
        }catch (Exception e){
            // Any failure while reading, such as a table lacking a column, drops and recreates
            // both tables through onUpgrade. This erases the playlist and the saved devices, and
            // the method returns only the rows read before the failure.
            LogUtil.i("升级数据库");
            helper.onUpgrade(helper.getWritableDatabase(),0,0);
        }finally {
            cursor.close();
        }

        return list;
    }

    /**
     * 更新最近播放的音乐
     *
     * @param song_id
     */
    public void updateLastPlay(int song_id) {
        // 存进数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clearing every flag first means last_play = 1 remains only on rows with the given
        // song_id.
        db.execSQL("UPDATE PLAY_LIST SET last_play = 0");
        db.execSQL("UPDATE PLAY_LIST SET last_play = 1 WHERE song_id = ?", new Object[]{song_id});
    }

    /**
     * 删除一条数据
     *
     * @param bean
     */
    public void deleteMusic(MediaBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM PLAY_LIST WHERE song_id = ?", new Object[]{bean.getId()});
        SpeakerUtil.musicList.clear();
        SpeakerUtil.musicList.addAll(selectAll());
    }

    public void deleteMusicList(List<MediaBean> beans) {
        // An empty list returns early, without opening a transaction or reloading the cache.
        if (beans.size() < 1) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("BEGIN;");
        for (MediaBean bean : beans) {
            db.execSQL("DELETE FROM PLAY_LIST WHERE song_id = ?", new Object[]{bean.getId()});
        }
        db.execSQL("COMMIT;");
        SpeakerUtil.musicList.clear();
        SpeakerUtil.musicList.addAll(selectAll());
    }

    /**
     * 删除列表所有数据
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM PLAY_LIST");
        // Resetting the AUTOINCREMENT counter makes the next inserted row get _id 1 again.
        db.execSQL("update sqlite_sequence set seq=0 where name='PLAY_LIST'");
        // musicList is cleared directly instead of reloaded, because the table is now empty.
        SpeakerUtil.musicList.clear();
    }

    /**
     * 关闭所有打开的链接
     */
    public void close() {
        SQLiteDatabase readableDb = helper.getReadableDatabase();
        SQLiteDatabase writableDb = helper.getWritableDatabase();
        readableDb.close();
        writableDb.close();
    }

    /**
     * 数据库是否已经包含改音乐
     *
     * @param id 音乐的id
     * @return
     */
    public boolean isContains(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The int id is bound as a string. SQLite still compares it numerically because the
        // song_id column has INTEGER affinity.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM PLAY_LIST WHERE song_id =?", new String[]{String.valueOf(id)});
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count == 0 ? false : true;
    }
}
