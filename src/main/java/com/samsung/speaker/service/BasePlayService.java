package com.samsung.speaker.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.samsung.speaker.R;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.widget.SpeakerWidgetProvider;

/**
 * The player services (USB, phone music): their foreground notification and the widget they keep up to date.
 */
public abstract class BasePlayService extends Service {
    NotificationCompat.Builder mBuilder;
    int notifyId;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this, "test");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("TAG", "TAG", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder.setChannelId("TAG");
        setNotification(1, Constants.SOURCE_ID);
        return START_STICKY;
    }

    /**
     * 给桌面插件发送广播
     */
    void sendCastToWidget() {
        Intent widgetIntent = new Intent(SpeakerWidgetProvider.MUSIC_CHANGE);
        widgetIntent.setComponent(new ComponentName(getApplicationContext(), SpeakerWidgetProvider.class));
        sendBroadcast(widgetIntent);
        if (notifyId == 1) {
            setNotification(1, Constants.SOURCE_ID);
        }
    }

    void setNotification(int key, int source) {
        notifyId = key;
        if (key == 1) {
            RemoteViews myView = SpeakerUtil.getRemoteViews(getApplicationContext(), source);
            mBuilder.setSmallIcon(R.mipmap.app_icon);
            mBuilder.setCustomContentView(myView);
            startForeground(key, mBuilder.build());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(Service.STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
        }
    }
}
