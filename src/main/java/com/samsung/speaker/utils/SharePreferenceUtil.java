/*
 * Reads and writes app settings in one SharedPreferences store: flags, three colour ints, a saved
 * x/y position, DJ values by index and a volume. The store is either a private file chosen by name
 * or the app's default preferences. One Editor is created per instance and shared by every setter.
 * Each setter commits synchronously, so the value is on disk when the call returns. Getters fall
 * back to a fixed default when a key has never been written.
 */
package com.samsung.speaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 配置文件操做工具类
 *
 */
public class SharePreferenceUtil
{
    public SharedPreferences sp;
    /**
     * Reused by every setter below; commit flushes whatever puts are pending on it, including any
     * made directly through this public field.
     */
    public SharedPreferences.Editor edit;
    
    /**
     * dateName names the preferences file, so instances built with different names never see each
     * other's keys.
     */
    public SharePreferenceUtil(Context context, String dateName)
    {
        sp = context.getSharedPreferences(dateName, Context.MODE_PRIVATE);
        edit = sp.edit();
    }
    
    /**
     * Uses the app-wide default store, so these keys live alongside any other settings kept there.
     */
    public SharePreferenceUtil(Context context)
    {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        edit = sp.edit();
    }
    
    /**
     * 判断是否是第一次登录
     */
    public boolean isFirstRun()
    {
    	// Stays true until setFirstRun(false) has been committed.
    	return sp.getBoolean("firstrun", true) ;
    }
    
    public void setFirstRun(boolean firstrun)
    {
        edit.putBoolean("firstrun", firstrun) ;
        edit.commit() ;
    }
    
    /**
     * 判断是否提示过 (预留)
     */
    public boolean isTipsBoolean()
    {
        // The "tips" and "tipsShow*" flags default to false, so they read as not yet shown until a
        // setter stores true.
        return sp.getBoolean("tips", false) ;
    }
    
    public void setTipsBoolean(boolean tips)
    {
        edit.putBoolean("tips", tips) ;
        edit.commit() ;
    }

    public boolean isHomeTipsBoolean() {
        // Unlike "tips", the Home, Dj and Li flags default to true, so they read as enabled until
        // cleared.
        return sp.getBoolean("HomeTips", true) ;
    }

    public void setHomeTipsBoolean(boolean tips) {
        edit.putBoolean("HomeTips", tips);
        edit.commit();
    }

    public boolean isDjTipsBoolean() {
        return sp.getBoolean("DjTips", true) ;
    }

    public void setDjTipsBoolean(boolean tips) {
        edit.putBoolean("DjTips", tips);
        edit.commit();
    }

    public boolean isLiTipsBoolean() {
        return sp.getBoolean("LiTips", true) ;
    }

    public void setLiTipsBoolean(boolean tips) {
        edit.putBoolean("LiTips", tips);
        edit.commit();
    }

    /**
     * 判断是否是第一次提示过 (预留)
     */
    public boolean hadTipsShowBoolean()
    {
        return sp.getBoolean("tipsShow", false) ;
    }
    /**
     * 判断是否是第一次提示过 (预留)
     */
    public boolean hadTipsShowDjBoolean()
    {
        return sp.getBoolean("tipsShowDj", false) ;
    }

    /**
     * 判断是否是第一次提示过 (预留)
     */
    public boolean hadTipsShowLiBoolean()
    {
        return sp.getBoolean("tipsShowLi", false);
    }
    /**
     * 客户提示过(预留)
     */
    public void setTipsShowBoolean(boolean tipsShow)
    {
        edit.putBoolean("tipsShow", tipsShow);
        edit.commit();
    }

    /**
     * 客户提示过(预留)
     */
    public void setTipsShowDjBoolean(boolean tipsShow)
    {
        edit.putBoolean("tipsShowDj", tipsShow);
        edit.commit();
    }

    /**
     * 客户提示过(预留)
     */
    public void setTipsShowLiBoolean(boolean tipsShow)
    {
        edit.putBoolean("tipsShowLi", tipsShow);
        edit.commit();
    }

    /**
     * 背景色 (预留)
     */
    public int getArgb1()
    {
    	return sp.getInt("argb1", 0) ;
    }

    /**
     * 背景色 (预留)
     */
    public int getArgb2()
    {
    	return sp.getInt("argb2", 0) ;
    }
    
    /**
     * 背景色 (预留)
     */
    public int getArgb3()
    {
    	return sp.getInt("argb3", 0) ;
    }
    
    public void setArgbs(int argb1, int argb2, int argb3)
    {
        // Three puts followed by a single commit, so all three colours are written together.
        edit.putInt("argb1", argb1) ;
        edit.putInt("argb2", argb2) ;
        edit.putInt("argb3", argb3) ;
        edit.commit() ;
    }
    
    /**
     * 获取定位位置
     */
    public int getX()
    {
        // Both coordinates read 0 until setXY stores a pair.
        return sp.getInt("x", 0) ;
    }
    /**
     * 获取定位位置
     */
    public int getY()
    {
        return sp.getInt("y", 0) ;
    }
    
    public void setXY(int x, int y)
    {
        edit.putInt("x", x) ;
        edit.putInt("y", y) ;
        edit.commit() ;
    }

    public void setFromWidget(boolean isFromWidget){
        edit.putBoolean("fromWidget", isFromWidget) ;
        edit.commit() ;
    }

    public boolean getFromWidget(){
        return sp.getBoolean("fromWidget", false) ;
    }

    public void setOverlayShow(boolean isOverlayShow){
        edit.putBoolean("OverlayShow", isOverlayShow) ;
        edit.commit() ;
    }

    public boolean getOverlayShow(){
        return sp.getBoolean("OverlayShow", false) ;
    }

    /**
     * 保存第i项的DJ值
     */
    public void setDjDefault(int i, int defaultInt)
    {
        // The key is built from the index, e.g. i = 3 gives "djDefault3", so each index has its
        // own value.
        edit.putInt("djDefault"+i, defaultInt) ;
        edit.commit() ;
    }
    /**
     * 获取第i项的DJ值，默认15
     */
    public int getDjValue(int i)
    {
        // An index never saved returns 15.
        return sp.getInt("djDefault"+i, 15) ;
    }


    public void setVolum(int volume)
    {
        edit.putInt("volum", volume) ;
        edit.commit() ;
    }

    public int getVolum()
    {
        // Returns 10 until setVolum has stored a value.
        return sp.getInt("volum", 10) ;
    }
}
