/*
 * Creates and versions the SQLite file speaker.db with two tables: PLAY_LIST for saved songs and
 * DEVICE for speakers that were connected before. Android calls onCreate on first open and
 * onUpgrade when the version passed to the constructor rises. MusicDao also calls onUpgrade
 * directly when reading the playlist fails.
 */
package com.samsung.speaker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库存储助手 DBHelper
 */

public class DBHelper extends SQLiteOpenHelper {
    // 数据库名称
    private static final String DATABASE_NAME = "speaker.db";
    // 删除表的命令
    private static final String DELETE_TABLE_PLAY_LIST = "DROP TABLE `PLAY_LIST`";
    private static final String DELETE_TABLE_DEVICE = "DROP TABLE `DEVICE`";
    // 播放列表的表结构
    private static final String CREATE_TABLE_PLAY_LIST_SQL = "CREATE TABLE " +
            "`PLAY_LIST` ( " +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "`song_id` INTEGER NOT NULL, "
            + "`path` text NOT NULL, "
            + "`name` varchar(100) NOT NULL, "
            + "`singer` varchar(50) NOT NULL, "
            + "`album` varchar(50) NOT NULL, "
            + "`album_id` INTEGER NOT NULL, "
            + "`duration` INTEGER NOT NULL, "
            + "`last_play` INTEGER NOT NULL DEFAULT 0"
            + ")";
    // 最近连接设备的的表结构
    private static final String CREATE_TABLE_DEVICE_SQL = "CREATE TABLE `DEVICE` ( " +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "`name` varchar(100) NOT NULL, "
            + "`address` varchar(50) NOT NULL)";

    public DBHelper(Context context) {
        // This is version 1. Raising it triggers onUpgrade on the next open, which discards all
        // stored songs and devices.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PLAY_LIST_SQL);
        db.execSQL(CREATE_TABLE_DEVICE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before either is recreated, because CREATE TABLE fails on a name
        // that still exists.
        db.execSQL(DELETE_TABLE_PLAY_LIST);
        db.execSQL(DELETE_TABLE_DEVICE);
        db.execSQL(CREATE_TABLE_PLAY_LIST_SQL);
        db.execSQL(CREATE_TABLE_DEVICE_SQL);
    }
}
