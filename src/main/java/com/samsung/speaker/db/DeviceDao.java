/*
 * Stores speakers that have been connected, keyed by Bluetooth address, in the DEVICE table
 * through DBHelper. insertDevice keeps one row per address and moves a device that is added again
 * to the newest row. updateDeviceName only changes rows that already exist. isContains is the
 * existence check that both of them rely on.
 */
package com.samsung.speaker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;

/**
 * 保存连接过扬声器的DAO层
 */

public class DeviceDao {
    private DBHelper helper;

    public DeviceDao(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 添加连接过的设备到数据库
     *
     * @param device
     */
    public void insertDevice(BaseDevice device) {
        if (device == null) {
            LogUtil.i("Add devicde to database----device = null");
            return;
        }
        // 存进数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        // A known address is deleted and inserted again rather than updated. This gives it a new,
        // larger AUTOINCREMENT _id, so it sorts as the most recently connected device.
        if (!isContains(device.getDevice().getAddress())) {
            db.execSQL("INSERT INTO DEVICE('name','address')VALUES(?,?)", new Object[]{device.getDevice().getName(), device.getDevice().getAddress()});
        } else {
            db.execSQL("DELETE FROM DEVICE WHERE address = ?", new Object[]{device.getDevice().getAddress()});
            db.execSQL("INSERT INTO DEVICE('name','address')VALUES(?,?)", new Object[]{device.getDevice().getName(), device.getDevice().getAddress()});
        }
    }

    /**
     * 数据库是否包含指定地址的设备
     *
     * @param address
     * @return
     */
    public boolean isContains(String address) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // COUNT(*) always yields exactly one row, so moveToNext succeeds even when no device
        // matches; count is then 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM DEVICE WHERE address = ?", new String[]{address});
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count == 0 ? false : true;
    }

    public void updateDeviceName(BaseDevice device){
        if (device == null) {
            LogUtil.i("Add devicde to database----device = null");
            return;
        }
        // 存进数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        // Unknown addresses are ignored here; nothing is inserted.
        if(isContains(device.getDevice().getAddress())){
            db.execSQL("UPDATE DEVICE SET name = ? WHERE address = ?", new Object[]{device.getDevice().getName(), device.getDevice().getAddress()});
        }
    }

    /**
     * 通过地址删除一个已经保存的设备
     *
     * @param address
     */
    public void deleteDevice(String address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM DEVICE WHERE address = ?", new Object[]{address});
    }

    /**
     * 删除所有的已经存在的设备
     *
     * @param address
     */
    public void deleteAllDevice(String address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The address parameter is not used; every row is removed.
        db.execSQL("DELETE FROM DEVICE");
    }
}
