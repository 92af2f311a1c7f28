package com.samsung.speaker.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.biz.DeviceBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.service.MusicPlayService;
import com.samsung.speaker.utils.SpeakerUtil;
import com.samsung.speaker.utils.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Stand-in (Robolectric) for the phone that runs the app: it grants the permissions the app asks for, starts
 * MainActivity from the launcher intent as Android does, creates the services and the activities the app starts,
 * runs the main looper while the Bluetooth threads (the app's and the speaker stand-in's) work, and taps views by
 * their text (or id), touches them and presses back as a user does. Its music is a few songs in MediaStore
 * (MediaStoreProvider). finish() ends the run and forgets the app's state, so that the next run starts afresh.
 */
public class Host {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    // clock time the main looper runs between two looks at the Bluetooth threads
    private static final long STEP = 50;
    // the phone's songs: title, artist, duration (ms)
    private static final Object[][] SONGS = {{"Dance", "DJ Kim", 200000}, {"Intro", "MC Lee", 180000},
            {"Lounge", "Park", 240000}};
    private static ActivityController<MainActivity> main;
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /**
     * Starts the app from the launcher with every permission granted but those denied, and runs it for a second.
     */
    public static MainActivity launch(String... denied) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted at once, with no dialog. On Android a dangerous permission is granted only after
        // the user accepts the app's request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app).denyPermissions(denied);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (Object[] song : SONGS) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, "/storage/emulated/0/Music/" + song[0] + ".mp3");
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, song[0] + ".mp3");
            values.put(MediaStore.Audio.Media.TITLE, (String) song[0]);
            values.put(MediaStore.Audio.Media.TITLE_KEY, ((String) song[0]).toLowerCase());
            values.put(MediaStore.Audio.Media.ARTIST, (String) song[1]);
            // untagged: MediaStore names the album after the folder
            values.put(MediaStore.Audio.Media.ALBUM, "Music");
            values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
            values.put(MediaStore.Audio.Media.DURATION, (Integer) song[2]);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        run(1000);
        return main.get();
    }

    /**
     * Starts the app and, as a user does, lets the launch screen find the speaker and taps it: the app connects
     * and shows Home.
     */
    public static MainActivity connect() {
        MainActivity activity = launch();
        runUntil(() -> find(activity.getWindow().getDecorView(), Speaker.NAME) != null, 11000);
        tap(activity, Speaker.NAME);
        if (!runUntil(() -> Constants.CURRENT_DEVICE != null && find(activity.getWindow().getDecorView(), "Remote control") != null, 40000)) {
            throw new AssertionError("the app did not connect to the speaker:\n" + screen(activity));
        }
        return activity;
    }

    /**
     * Runs the app for that much clock time, in steps, creating each service it starts.
     */
    public static void run(long millis) {
        runUntil(() -> false, millis);
    }

    /**
     * Runs the app until done holds, for that much clock time at most; tells whether done holds.
     */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis; t += STEP) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            startServices();
            startActivities();
            settle();
        }
        return done.getAsBoolean();
    }

    // lets the app's paced writes (one thread, 100 ms apart in wall-clock time) go out before the clock moves on,
    // as they do beside the clock on a phone, then gives the Bluetooth threads a moment
    private static void settle() {
        ThreadPoolExecutor pool;
        try {
            Field field = ThreadPoolUtil.class.getDeclaredField("threadPool");
            field.setAccessible(true);
            pool = (ThreadPoolExecutor) field.get(ThreadPoolUtil.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.nanoTime() + 2000000000L;
        do {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.nanoTime() < end);
    }

    /**
     * The service of that type that the app started in this run, or null.
     */
    public static <T extends Service> T service(Class<T> type) {
        for (ServiceController<? extends Service> service : services) {
            if (type.isInstance(service.get())) {
                return type.cast(service.get());
            }
        }
        return null;
    }

    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Every start builds and creates a new service with startId 1. Android instead
                // calls onStartCommand again on a service that is running, with a new startId.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // a started activity of the app is created; the running MainActivity comes to the front instead
    private static void startActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null && intent.getComponent() != null
                && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            shadowOf(app).getNextStartedActivity();
            if (main != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                if (main.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                    main.restart().resume();
                }
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The activity of that type the app started last and that is not finishing, or null.
     */
    public static <T extends Activity> T activity(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /**
     * The user goes to the phone's home screen: MainActivity pauses and stops; the app keeps running.
     */
    public static void home() {
        main.pause().stop();
        run(1000);
    }

    /**
     * Taps the visible view showing that text (a list row by its item click), then runs the app for a second.
     * The windows on top (a dialog, a popup menu) are looked at first.
     */
    public static void tap(Activity activity, String text) {
        View view = null;
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = find(windows.get(i), text);
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on\n" + screen(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        run(1000);
    }

    /**
     * Taps the view of that id (one that shows no text), then runs the app for a second.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(1000);
    }

    /**
     * The back key, as the phone sends it, then runs the app for a second.
     */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
    }

    /**
     * A finger on the view: it presses at the first point (x, y in the view), moves to each next one and lifts at the
     * last, hold ms after pressing; the app handles it at once, but its clock does not move.
     */
    public static void touch(View view, long hold, float... points) {
        long down = SystemClock.uptimeMillis();
        int n = points.length / 2;
        for (int i = 0; i <= n; i++) {
            int k = Math.min(i, n - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + hold * i / n, action, points[2 * k], points[2 * k + 1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the visible views, one a line, in screen order (then those of the windows on top of it).
     */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (View window : windows(activity)) {
            texts(window, texts);
        }
        return texts.toString();
    }

    // the activity's window, then the dialogs and popups shown over it, bottom first
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != windows.get(0) && window.getVisibility() == View.VISIBLE) {
                windows.add(window);
            }
        }
        return windows;
    }

    private static void texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the window into a PNG file.
     */
    public static void snapshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the run: closes the activity and the services, releases Bluetooth and forgets the app's static state.
     */
    public static void finish() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        for (ActivityController<? extends Activity> activity : activities) {
            activity.pause().stop().destroy();
        }
        activities.clear();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
        BluetoothBiz.getInstance(RuntimeEnvironment.getApplication()).release();
        forget(EventBus.class, "defaultInstance");
        forget(DeviceBiz.class, "biz");
        Constants.CURRENT_DEVICE = null;
        MusicPlayService.openLock = false;
        Constants.currentMedia = null;
        Constants.isPlaying = false;
        Constants.SOURCE_ID = 0;
        Constants.music_duration = 0;
        Constants.music_progress = 0;
        Constants.usbSongName = "";
        Constants.usbSongSinger = "";
        Constants.usbSongIndex = 0;
        SpeakerUtil.musicList.clear();
        SpeakerUtil.usbMusicList.clear();
        SpeakerUtil.sourceList.clear();
    }

    // the app's singletons outlive a run: drop them
    private static void forget(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }
}
