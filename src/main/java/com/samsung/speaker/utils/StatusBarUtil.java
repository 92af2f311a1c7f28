package com.samsung.speaker.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * 状态栏、导航栏工具
 */
public class StatusBarUtil {

    /**
     * 导航栏高度（像素）
     */
    public double getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    /**
     * 状态栏高度（像素）
     */
    public double getStatusBarHeight(Activity activity) {
        return getSystemDimen(activity, "status_bar_height");
    }

    private int getSystemDimen(Activity activity, String name) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 浅色状态栏，黑色图标
     */
    public static void setStatusBarBlackMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
