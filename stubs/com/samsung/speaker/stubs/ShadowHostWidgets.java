package com.samsung.speaker.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in (test only, Robolectric): the home screen's widget host as Robolectric shadows it, except that
 * updateAppWidget(provider, views) applies the views to each widget of that provider, as Android does
 * (Robolectric leaves that call to a service that is not there).
 */
@Implements(AppWidgetManager.class)
public class ShadowHostWidgets extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
