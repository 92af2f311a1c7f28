package com.samsung.speaker.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in (test only, Robolectric) for the phone's MediaStore: its audio table, in an in-memory SQLite database with
 * the columns the app reads (query, insert, delete). The media player plays the files that the table lists, for
 * their duration; a file no longer listed cannot be opened.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " title_key TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER)");
        ShadowMediaPlayer.setMediaInfoProvider(this::mediaInfo);
        return true;
    }

    private ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try (Cursor files = db.query("audio", new String[] {"_data", "duration"}, null, null, null, null, null)) {
            while (files.moveToNext()) {
                if (DataSource.toDataSource(files.getString(0)).equals(source)) {
                    return new ShadowMediaPlayer.MediaInfo(files.getInt(1), 0);
                }
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every uri reads the one audio table here, unlike MediaStore, which picks the table from
        // the uri.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null in this stub, where MediaStore gives a MIME type.
        return null;
    }
}
