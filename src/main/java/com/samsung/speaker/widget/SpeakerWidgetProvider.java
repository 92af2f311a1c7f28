/*
 * Drives a home-screen player widget. It builds its RemoteViews from static playback state in
 * Constants and turns widget button broadcasts into MusicServerEvent posts on EventBus.
 * getPendingIntent makes explicit broadcasts back to this provider, tagged with one action per
 * button, and onReceive dispatches on that action. The playback commands share a 500 ms debounce
 * through the static lastCommandTime. MUSIC_CHANGE and SOURCE_SWITCH rebuild the views and push
 * them to every widget instance.
 */
package com.samsung.speaker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.king.bluetooth.beans.BaseDevice;
import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.service.MusicPlayService;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.utils.SpeakerUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SpeakerWidgetProvider extends AppWidgetProvider {

    public static final String TAG = "SpeakerWidgetProvider";

    /**
     * These strings serve both as PendingIntent actions and as dispatch keys in onReceive.
     * getPendingIntent never sets MUSIC_CHANGE or SOURCE_SWITCH; onReceive treats them as refresh
     * requests.
     */
    public static final String MUSIC_CHANGE = "com.samsung.speaker.MUSIC_CHANGE";
    public static final String MUSIC_BEFORE = "com.samsung.speaker.MUSIC_BEFORE";
    public static final String MUSIC_PLAY = "com.samsung.speaker.MUSIC_PLAY";
    public static final String MUSIC_AFTER = "com.samsung.speaker.MUSIC_AFTER";
    public static final String MUSIC_STOP = "com.samsung.speaker.MUSIC_STOP";
    public static final String MUSIC_MODEL = "com.samsung.speaker.MUSIC_MODEL";
    public static final String MUSIC_OPEN_APP = "com.samsung.speaker.MUSIC_OPEN_APP";
    public static final String SOURCE_SWITCH = "com.samsung.speaker.SOURCE_SWITCH";
    public static final String MUSIC_CLOSE_NOTIFY = "com.samsung.speaker.MUSIC_CLOSE_NOTIFY";

    /**
     * The static time of the last accepted command is shared by all five debounced commands in the
     * process. Starting at 0 lets the first command through.
     */
    public static long lastCommandTime = 0L;

    /**
     * Pushes freshly built views to a single widget id, whereas refreshWidget updates every
     * instance.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        RemoteViews views = getRemoteViews(context);
        // 更新小部件视图
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id passed in receives its own freshly built RemoteViews.
        final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        //小部件中各个按钮的点击处理
        String actiong = intent.getAction();
        LogUtil.i(TAG, "actiong = " + actiong);

        // A refresh rebuilds the views from the current Constants state; no event is posted.
        if (actiong.equals(SOURCE_SWITCH) || actiong.equals(MUSIC_CHANGE)) {
            refreshWidget(context);
        } else if (actiong.equals(MUSIC_BEFORE)) {
            // The window is shared across commands. If play is accepted at t=1000, a next at 1300
            // is dropped (300 is not > 500), and one at 1600 passes and resets the time.
            if (System.currentTimeMillis() - lastCommandTime > 500) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PRE));
                lastCommandTime = System.currentTimeMillis();
            }
        } else if (actiong.equals(MUSIC_PLAY)) {
            if (System.currentTimeMillis() - lastCommandTime > 500) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_PLAY));
                lastCommandTime = System.currentTimeMillis();
            }
        } else if (actiong.equals(MUSIC_AFTER)) {
            if (System.currentTimeMillis() - lastCommandTime > 500) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_NEXT));
                lastCommandTime = System.currentTimeMillis();
            }
        } else if (actiong.equals(MUSIC_STOP)) {
            if (System.currentTimeMillis() - lastCommandTime > 500) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_STOP));
                lastCommandTime = System.currentTimeMillis();
            }
        } else if (actiong.equals(MUSIC_MODEL)) {
            if (System.currentTimeMillis() - lastCommandTime > 500) {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_MODEL));
                lastCommandTime = System.currentTimeMillis();
            }
        } else if (actiong.equals(MUSIC_OPEN_APP)) {
            // If MusicPlayService.isStart is false, the app's launcher activity is started
            // directly. Otherwise an event is posted for subscribers to handle.
            if (!MusicPlayService.isStart) {
                doStartApplicationWithPackageName(context, context.getPackageName());
            } else {
                EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_OPEN_APP));
            }
        } else if (actiong.equals(MUSIC_CLOSE_NOTIFY)) {
            // Closing the notification is not debounced and does not touch lastCommandTime.
            EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_CLOSE_NOTIFY));
        }

        // super.onReceive still dispatches the standard widget broadcasts, such as updates, to
        // onUpdate and the other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * 获取小部件按钮点击出发的事件
     * @param context
     * @param callBackAction
     * @return
     */
    public static PendingIntent getPendingIntent(Context context, String callBackAction){
        Intent callbackIntent = new Intent();
        callbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //需要通过含有 AppWidgetProvider 的广播来分发 Intent，否则不响应
        callbackIntent.setComponent(new ComponentName(context,SpeakerWidgetProvider.class));

        // Only the seven listed actions are copied. Any other value leaves the intent with no
        // action.
        if (callBackAction.equals(MUSIC_BEFORE)) {
            callbackIntent.setAction(MUSIC_BEFORE);
        } else if (callBackAction.equals(MUSIC_PLAY)) {
            callbackIntent.setAction(MUSIC_PLAY);
        } else if (callBackAction.equals(MUSIC_AFTER)) {
            callbackIntent.setAction(MUSIC_AFTER);
        } else if (callBackAction.equals(MUSIC_MODEL)) {
            callbackIntent.setAction(MUSIC_MODEL);
        } else if (callBackAction.equals(MUSIC_STOP)) {
            callbackIntent.setAction(MUSIC_STOP);
        } else if (callBackAction.equals(MUSIC_OPEN_APP)) {
            callbackIntent.setAction(MUSIC_OPEN_APP);
        } else if (callBackAction.equals(MUSIC_CLOSE_NOTIFY)) {
            callbackIntent.setAction(MUSIC_CLOSE_NOTIFY);
        }

        //各控件通过 Action 区分
        return PendingIntent.getBroadcast(context, 200, callbackIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 刷新小部件显示
     * @param context
     */
    private void refreshWidget(Context context) {
        // Using the component name updates every placed instance of this widget at once.
        ComponentName componentName = new ComponentName(context, SpeakerWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = getRemoteViews(context);
        appWidgetManager.updateAppWidget(componentName, views);
    }


    /**
     * 获取桌面widget的view
     * @param context
     * @return
     */
    public RemoteViews getRemoteViews(Context context) {
        // Builds a new RemoteViews on every call from static fields, so the widget shows whatever
        // Constants holds at that moment.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.speaker_widget_provider);

        views.setOnClickPendingIntent(R.id.widget_layout,
                getPendingIntent(context, MUSIC_OPEN_APP));

        views.setOnClickPendingIntent(R.id.widget_music_before,
                getPendingIntent(context, MUSIC_BEFORE));

        views.setOnClickPendingIntent(R.id.widget_music_after,
                getPendingIntent(context, MUSIC_AFTER));

        // The play button swaps both its icon and its target. While playing it shows pause and
        // sends MUSIC_STOP; otherwise it shows play and sends MUSIC_PLAY.
        if (Constants.isPlaying) {
            views.setImageViewResource(R.id.widget_music_play, R.mipmap.icon_w_pause);
            views.setOnClickPendingIntent(R.id.widget_music_play, getPendingIntent(context, MUSIC_STOP));
        } else {
            views.setImageViewResource(R.id.widget_music_play, R.mipmap.icon_w_play);
            views.setOnClickPendingIntent(R.id.widget_music_play, getPendingIntent(context, MUSIC_PLAY));
        }

        // The progress is set before the source branches. The final fallback branch overrides it
        // with max 100 and progress 0.
        views.setProgressBar(R.id.widget_music_progress, Constants.music_duration, Constants.music_progress, false);

        if (Constants.SOURCE_ID == CommandUtil.SOURCE_BT) {
            // The condition is true when there is no current device or when it is not CONNECTED.
            // In that case the controls and progress are hidden and a disconnected message appears
            // under the source name.
            if ((Constants.CURRENT_DEVICE != null && Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED)
                    || Constants.CURRENT_DEVICE == null) {
                views.setViewVisibility(R.id.widget_music_progress_layout, View.GONE);
                views.setViewVisibility(R.id.widget_music_control, View.GONE);
                views.setViewVisibility(R.id.widget_music_singer, View.VISIBLE);
                views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_bt));
                views.setTextViewText(R.id.widget_music_singer, context.getResources().getString(R.string.playbar_fragment_aux_disconnect));
            } else {
                views.setViewVisibility(R.id.widget_music_progress_layout, View.VISIBLE);
                views.setViewVisibility(R.id.widget_music_progress, View.VISIBLE);
                views.setViewVisibility(R.id.widget_music_control, View.VISIBLE);

                if (Constants.currentMedia != null) {
                    // The artwork bitmap is built from the song id URI, with the result of
                    // getArtworkFromFile for the id and album id also passed in.
                    Bitmap bitmap = SpeakerUtil.getBitmapByUrl(context,
                            SpeakerUtil.getSongIdUri(Constants.currentMedia.getId()),
                            SpeakerUtil.getArtworkFromFile(context, Constants.currentMedia.getId(), Constants.currentMedia.getAlbumId()));

                    views.setImageViewBitmap(R.id.widget_music_img, bitmap);

                    views.setTextViewText(R.id.widget_music_name, Constants.currentMedia.getName());

                    views.setViewVisibility(R.id.widget_music_singer, View.VISIBLE);
                    views.setTextViewText(R.id.widget_music_singer, Constants.currentMedia.getSinger());
                } else {
                    // With no current media, a placeholder icon and "no music" text are shown and
                    // the singer line is made invisible but keeps its space.
                    views.setImageViewResource(R.id.widget_music_img, R.mipmap.icon_song);
                    views.setViewVisibility(R.id.widget_music_singer, View.INVISIBLE);
                    views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
                }
            }
        } else if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2) {
            if ((Constants.CURRENT_DEVICE != null
                    && Constants.CURRENT_DEVICE.getStatus() != BaseDevice.ConnectStatus.CONNECTED)
                    || Constants.CURRENT_DEVICE == null) {
                views.setViewVisibility(R.id.widget_music_progress_layout, View.GONE);
                views.setViewVisibility(R.id.widget_music_control, View.GONE);
                views.setViewVisibility(R.id.widget_music_singer, View.VISIBLE);
                if (Constants.SOURCE_ID == CommandUtil.SOURCE_USB1) {
                    // The label for USB1 depends on the size of SpeakerUtil.sourceList: exactly 4
                    // picks the plain USB label, and any other size picks the USB1 label.
                    if (SpeakerUtil.sourceList.size() == 4) {
                        views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_usb));
                    } else {
                        views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_usb1));
                    }
                    views.setTextViewText(R.id.widget_music_singer, context.getResources().getString(R.string.playbar_fragment_aux_disconnect));
                } else {//显示USB2
                    views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_usb2));
                    views.setTextViewText(R.id.widget_music_singer, context.getResources().getString(R.string.playbar_fragment_aux_disconnect));
                }
            } else {
                views.setViewVisibility(R.id.widget_music_progress_layout, View.VISIBLE);
                views.setViewVisibility(R.id.widget_music_progress, View.VISIBLE);
                views.setViewVisibility(R.id.widget_music_control, View.VISIBLE);
                // An empty or null usbSongName counts as nothing playing. An empty singer falls
                // back to a default singer string.
                if (!TextUtils.isEmpty(Constants.usbSongName)) {
                    views.setImageViewResource(R.id.widget_music_img, R.mipmap.icon_widegt_usb);
                    views.setTextViewText(R.id.widget_music_name, Constants.usbSongName);
                    views.setViewVisibility(R.id.widget_music_singer, View.VISIBLE);
                    if (!TextUtils.isEmpty(Constants.usbSongSinger)) {
                        views.setTextViewText(R.id.widget_music_singer, Constants.usbSongSinger);
                    } else {
                        views.setTextViewText(R.id.widget_music_singer, context.getResources().getString(R.string.playbar_fragment_song_singer));
                    }
                } else {
                    views.setImageViewResource(R.id.widget_music_img, R.mipmap.icon_widegt_no_music);
                    views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
                    views.setViewVisibility(R.id.widget_music_singer, View.INVISIBLE);
                }
            }
        } else if(Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1 || Constants.SOURCE_ID == CommandUtil.SOURCE_AUX2){

            // AUX sources show only the AUX icon and the source name; the progress, controls and
            // singer are all GONE.
            views.setViewVisibility(R.id.widget_music_progress_layout, View.GONE);
            views.setViewVisibility(R.id.widget_music_progress, View.GONE);
            views.setViewVisibility(R.id.widget_music_control, View.GONE);
            views.setViewVisibility(R.id.widget_music_singer, View.GONE);
            views.setImageViewResource(R.id.widget_music_img, R.mipmap.icon_aux_mode);

            if (Constants.SOURCE_ID == CommandUtil.SOURCE_AUX1) {
                views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_aux1));
            } else {
                views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.source_fragment_aux2));
            }

        }else {
            // Any other SOURCE_ID gets a generic no-music view with visible controls and a zeroed
            // progress bar.
            views.setViewVisibility(R.id.widget_music_progress_layout, View.VISIBLE);
            views.setViewVisibility(R.id.widget_music_progress, View.VISIBLE);
            views.setViewVisibility(R.id.widget_music_control, View.VISIBLE);
            views.setImageViewResource(R.id.widget_music_img, R.mipmap.icon_widegt_no_music);
            views.setTextViewText(R.id.widget_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
            views.setTextViewText(R.id.widget_music_singer, "");
            views.setProgressBar(R.id.widget_music_progress, 100, 0, false);
        }

        return views;
    }

    /**
     * 点击小部件启动应用
     * @param context
     * @param packagename
     */
    private void doStartApplicationWithPackageName(Context context, String packagename) {
        // Returns without launching if the package cannot be found, since the
        // NameNotFoundException is caught and only printed.
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // Queries the package's ACTION_MAIN plus CATEGORY_LAUNCHER activities to find its entry
        // point.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Only the first resolved launcher activity is used.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            launchIntent.setComponent(cn);
            // FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver's context is not an
            // activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

}
