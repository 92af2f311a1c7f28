/*
 * Captures process-wide state when the application is created: the context, a preferences helper,
 * the raw screen size, and density values derived from the screen width. BaseActivity reads these
 * statics and adds itself to activityList. init runs before super.onCreate so the values are set
 * early.
 */
package com.samsung.speaker;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.activity.BaseActivity;
import com.samsung.speaker.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    public static SharePreferenceUtil sp;
    public static Context context;

    public static List<BaseActivity> activityList = new ArrayList<BaseActivity>();

    public static int width;
    public static int height;

    public static float density;
    public static float scaledDensity;
    public static int densityDpi;

    @Override
    public void onCreate() {
        init();
        super.onCreate();
    }

    private void init() {
        context = this;
        sp=new SharePreferenceUtil(this);
        DisplayMetrics dm=new DisplayMetrics();
        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display= wm.getDefaultDisplay();
        display.getMetrics(dm);
        height=dm.heightPixels;
        width=dm.widthPixels;
        // The screen is treated as 360 units wide, e.g. a width of 1080 gives density 3.0,
        // densityDpi 160 × 3.0 = 480, and scaledDensity keeps the system font-scale ratio.
        density=width/360f;
        scaledDensity=density*(dm.scaledDensity/dm.density);
        densityDpi=(int)(DisplayMetrics.DENSITY_DEFAULT*density);
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.i("onTrimMemory");
        super.onTrimMemory(level);
    }
}
