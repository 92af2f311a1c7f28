/*
 * Shared base for the app's screens: it rewires display density at creation, tracks each live
 * instance in MyApp.activityList, and supplies helpers for header views, typefaces, custom toasts,
 * receivers, permission requests and two dialogs. The permission flow runs checkPermissions, then
 * findDeniedPermissions, then onRequestPermissionsResult and verifyPermissions, with isNeedCheck,
 * isReCheck and renameDialog shared between them and the missing-permission dialog. The progress
 * dialog is paired with a 50-second timer that shows a failure toast, closes the dialog and
 * notifies the ProTimeOutListener, and closing that dialog cancels the timer. onDestroy removes
 * the instance from the list and dismisses both dialogs.
 */
package com.samsung.speaker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.utils.HandleBackUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code passed with every permission request; onRequestPermissionsResult reacts only to
     * results carrying this value.
     */
    public final int PERMISSON_REQUESTCODE = 0;
    /**
     * While false, checkPermissions does nothing; it is cleared once all permissions count as
     * granted, and set again when the user cancels the missing-permission dialog or goes to
     * settings.
     */
    public boolean isNeedCheck = true;
    /**
     * Set when a denial arrives while renameDialog is already open, so no second dialog is
     * stacked; cleared on success or when app settings are opened.
     */
    public boolean isReCheck;
    public AlertDialog progressDialog;
    public AlertDialog renameDialog;
    /**
     * Timer behind the progress-dialog timeout; null when no timeout is pending.
     */
    Timer proTimer;
    public LayoutInflater inflater;
    private ProTimeOutListener proTimeOutListener;
    /**
     * Request code for the overlay settings screen started by requestOverlayPermission.
     */
    private static final int REQUEST_OVERLAY = 4444;
    /**
     * Timestamp in milliseconds; dispatchTouchEvent swallows a press that lands within 200 ms of
     * it.
     */
    long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // status bar applied local light theme
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        progressAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // One toast view is inflated per activity and reused by both toast methods, so each call
        // rewrites its text in place.
        toastView = inflater.inflate(R.layout.toast_layout, null, false);
        // Copies MyApp's width-based density onto this activity's resources, so it depends on
        // MyApp.init having already run.
        adaptationScreen();
        // The activity stays in the shared list for its lifetime; onDestroy removes it.
        MyApp.activityList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the left header icon with the given drawable and click handler when state is true,
     * otherwise hides it; parent must contain R.id.header_left, or the call fails on a null view.
     */
    public void setHeaderLeft(View parent, boolean state, int drawalbe, View.OnClickListener onClickListener) {
        ImageView header_left = (ImageView) parent.findViewById(R.id.header_left);
        if (state) {
            header_left.setVisibility(View.VISIBLE);
            header_left.setImageResource(drawalbe);
            header_left.setOnClickListener(onClickListener);
        } else {
            header_left.setVisibility(View.GONE);
        }
    }

    /**
     * The bold font is applied even when name is empty; text and listener change only for a
     * non-empty name, and a null listener leaves any earlier one in place.
     */
    public void setHeaderLeftText(View parent, String name, View.OnClickListener onClickListener) {
        TextView headerText_left = (TextView) parent.findViewById(R.id.header_left_text);
        setTextTypeface(headerText_left, Fonts.BOLD);
        if (!TextUtils.isEmpty(name)) {
            headerText_left.setText(name);
            if (onClickListener != null) {
                headerText_left.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Same as setHeaderLeft, but for the right header icon.
     */
    public void setHeaderRight(View parent, boolean state, int drawalbe, View.OnClickListener onClickListener) {
        ImageView header_right = (ImageView) parent.findViewById(R.id.header_right);
        if (state) {
            header_right.setVisibility(View.VISIBLE);
            header_right.setImageResource(drawalbe);
            header_right.setOnClickListener(onClickListener);
        } else {
            header_right.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the left variant, no typeface is set here; an empty name leaves the view untouched.
     */
    public void setHeaderRightText(View parent, String name, View.OnClickListener onClickListener) {
        TextView headerText_right = (TextView) parent.findViewById(R.id.header_right_text);
        if (!TextUtils.isEmpty(name)) {
            headerText_right.setText(name);
            if (onClickListener != null) {
                headerText_right.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * The title always gets the medium font; an empty name keeps whatever text the layout already
     * holds.
     */
    public void setHeaderTitle(View parent, String name) {
        TextView header_title = (TextView) parent.findViewById(R.id.header_title);
        setTextTypeface(header_title, Fonts.MEDIUM);
        if (!TextUtils.isEmpty(name)) {
            header_title.setText(name);
        }
    }

    /**
     * Starts cls and, when clsFlag is true, finishes this activity so that back navigation skips
     * it.
     */
    public void jumpTo(Class<?> cls, boolean clsFlag) {
        startActivity(new Intent(this, cls));
        if (clsFlag) {
            finish();
        }
    }

    //use set google font
    public void setTextTypeface(TextView textView, Fonts font) {
        Typeface fontTTF = getFontTTF(font);
        // getFontTTF returns null for a Fonts value that has no case, and the view then keeps its
        // current typeface.
        if (fontTTF != null) {
            textView.setTypeface(fontTTF);
        }
    }

    /**
     * Each id is looked up in this activity's content and must name a TextView there, or the cast
     * or the typeface call fails.
     */
    public void setTextTypeface(Fonts font, int... id) {
        Typeface fontTTF = getFontTTF(font);
        if (fontTTF != null) {
            for (int viewId : id) {
                TextView textView = (TextView) findViewById(viewId);
                textView.setTypeface(fontTTF);
            }
        }
    }

    /**
     * Applies the font to every TextView under the window's decor view, which covers the whole
     * screen, headers included.
     */
    public void setTextTypeface(Fonts font) {
        Typeface fontTTF = getFontTTF(font);
        if (fontTTF != null) {
            List<TextView> allTextView = getAllTextView(getWindow().getDecorView());
            for (TextView textView : allTextView) {
                textView.setTypeface(fontTTF);
            }
        }
    }

    /**
     * Limited to the subtree under v; v itself is skipped even if it is a TextView, because
     * getAllTextView collects only descendants.
     */
    public void setTextTypeface(View v,Fonts font){
        Typeface fontTTF = getFontTTF(font);
        if (fontTTF != null) {
            List<TextView> allTextView = getAllTextView(v);
            for (TextView textView : allTextView) {
                textView.setTypeface(fontTTF);
            }
        }
    }

    /**
     * Depth-first walk that collects the TextView descendants of v, but not v itself; a
     * non-ViewGroup input yields an empty list. TextView subclasses such as Button count too, and
     * the walk still descends into every child, e.g. a layout holding a TextView and a FrameLayout
     * with another TextView returns both.
     */
    public List<TextView> getAllTextView(View v) {
        List<TextView> list = new ArrayList<TextView>();
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View view = vp.getChildAt(i);
                if (view instanceof TextView) {
                    list.add((TextView) view);
                }
                list.addAll(getAllTextView(view));
            }
        }
        return list;
    }

    /**
     * Creates a new Typeface from an asset path under fonts/ on every call, with no caching, which
     * is why the looping callers fetch it once before their loop. A constant that falls to default
     * returns null.
     */
    public Typeface getFontTTF(Fonts font) {
        Typeface ttf = null;
        switch (font) {
            case BOLD:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
                break;
            case LIGHT:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                break;
            case MEDIUM:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");;
                break;
            case REGULAR:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");;
                break;
            case CONDENSED_BOLD:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");;
                break;
            case CONDENSED_LIGHT:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");;
                break;
            case CONDENSED_REGULAR:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");;
                break;
            case THIN:
                ttf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
                break;
            default:
                break;
        }
        return ttf;
    }

    public void adaptationScreen() {
        //以宽度为基准来适配代码，通过scaledDensity调整字体
        Resources resources = getResources();
        // The fields are written directly on the DisplayMetrics object that the resources return,
        // with no configuration update; e.g. a 1080-pixel-wide screen sets density 3.0 and
        // densityDpi 480.
        DisplayMetrics appDisplayMetrics = resources.getDisplayMetrics();
        appDisplayMetrics.density = MyApp.density;
        appDisplayMetrics.scaledDensity = MyApp.scaledDensity;
        appDisplayMetrics.densityDpi =MyApp.densityDpi;
    }

    /**
     * Last created toast, kept so the next call can cancel it before replacing it.
     */
    Toast toast;
    View toastView;

    /**
     * Null or empty messages are ignored. The work is posted to the UI thread, so background
     * threads may call this; each call cancels the previous toast, builds a new one around the
     * shared toastView, and sets the message in the regular font.
     */
    public void toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
                } else {
                    toast.cancel();
                    toast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
                }
                toast.setView(toastView);
                TextView toast_content = (TextView) toastView.findViewById(R.id.toast_content);
                setTextTypeface(toast_content, Fonts.REGULAR);
                toast_content.setText(msg);
                toast.show();
            }
        });
    }

    /**
     * Same as toast(String), but places the toast with the given Gravity and zero offsets.
     */
    public void toast(final String msg, final int gravity) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
                } else {
                    toast.cancel();
                    toast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
                }
                toast.setView(toastView);
                TextView toast_content = (TextView) toastView.findViewById(R.id.toast_content);
                setTextTypeface(toast_content, Fonts.REGULAR);
                toast_content.setText(msg);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Builds one IntentFilter from all given actions and registers receiver with it; the same
     * receiver must later be passed to myUnRegisterReceiver.
     */
    public void myRegisterReceiver(BroadcastReceiver receiver, String... action) {
        IntentFilter filter = new IntentFilter();
        for (String action_child : action) {
            filter.addAction(action_child);
        }
        registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * call this once per registration.
     */
    public void myUnRegisterReceiver(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /**
     * Consumes a down event within 200 ms of lastClickTime so it never reaches the views, e.g.
     * lastClickTime 1000 and now 1150 gives 150 and the press is swallowed; move and up events
     * still pass through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastClickTime) <= 200) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Permission sets that checkPermissions picks by platform level: permission for API 23 to 30,
     * permission2 otherwise.
     */
    public String[] permission;
    public String[] permission2;

    {
        // Filled in the instance initializer, so both arrays exist before onCreate runs.
        permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

        // The newer list replaces the legacy Bluetooth permissions with scan and connect, and adds
        // the notification and media-read permissions.
        permission2 = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    }

    /**
     * The permission list comes from the platform level alone, not from the arguments. Nothing
     * happens while isNeedCheck is false. If anything is still denied, the denied subset is
     * requested with PERMISSON_REQUESTCODE; otherwise both flags are cleared and any rename dialog
     * is closed. Any exception is swallowed without logging.
     */
    public void checkPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        ) {
            // E.g. API 29 takes permission, while API 31 or 33 takes permission2, as does anything
            // below API 23.
            permissions = permission;
        } else {
            permissions = permission2;
        }
        try {
            if (isNeedCheck) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // Above API 30 the request is a direct call; on older levels it goes through
                    // reflection with the same arguments.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        requestPermissions(array, PERMISSON_REQUESTCODE);
                    } else {
                        Method method = getClass().getMethod("requestPermissions",
                                new Class[]{String[].class, Integer.TYPE});
                        method.invoke(this, array, PERMISSON_REQUESTCODE);
                    }
                } else {
                    //already granted
                    isNeedCheck = false;
                    isReCheck = false;
                    closeRenameDialog();
                }
            }
        } catch (final Throwable e) {
        }
    }

    /**
     * Returns the permissions that are not granted, plus those for which the system would show a
     * rationale. Below API 23, or when the app targets below 23, the list is empty, so
     * checkPermissions treats everything as granted. A reflection failure partway through returns
     * whatever was collected so far.
     */
    List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    // Looked up by name on the runtime class, which finds the public Activity
                    // methods.
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission",
                            new Class[]{String.class});
                    Method shouldShowRequestPermissionRationaleMethod
                            = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                    if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (final Throwable e) {
            }
        }
        return needRequestPermissonList;
    }

    /**
     * On success both flags are cleared and the rename dialog is closed. On denial with a rename
     * dialog already open, it only sets isReCheck and returns early, skipping the super call.
     * Otherwise it shows the missing-permission dialog with isNeedCheck true, so the next
     * checkPermissions asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (verifyPermissions(permissions, grantResults)) {
                isNeedCheck = false;
                isReCheck = false;
                closeRenameDialog();
            } else {
                isNeedCheck = true;
                if(renameDialog!=null){
                    isNeedCheck=false;
                    isReCheck=true;
                    return;
                }
                showMissingPermissionDialog(null);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Above API 30 a denial counts only for permissions outside the media, storage and
     * notification set: a denied READ_MEDIA_AUDIO passes, while a denied BLUETOOTH_SCAN is logged
     * and returns false. At or below API 30 every result must be granted. An empty result array,
     * as for an interrupted request, returns true.
     */
    public boolean verifyPermissions(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if ((grantResults[i] == PackageManager.PERMISSION_GRANTED || permissions[i]
                        .equals(Manifest.permission.READ_MEDIA_AUDIO)
                        || permissions[i].equals(Manifest.permission.READ_MEDIA_IMAGES))
                        || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || permissions[i].equals(Manifest.permission.POST_NOTIFICATIONS)) {
                    continue;
                } else {
                    LogUtil.i("not allow permission: " + permissions[i]);
                    return false;
                }
            } else {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Does nothing below API 29. If overlay drawing is not yet allowed, it opens the system
     * overlay settings for this package; otherwise it stores true through MyApp.sp.setOverlayShow.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            } else {
                MyApp.sp.setOverlayShow(true);
            }
        }
    }

    /**
     * Returns true below API 29. From API 29 on, it calls Settings.canDrawOverlays for the given
     * context through reflection and returns the answer, keeping true if the call throws.
     */
    public boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                result = (Boolean) Settings.class
                        .getDeclaredMethod("canDrawOverlays", Context.class)
                        .invoke(null, context);
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    /**
     * Cancel closes the dialog and re-arms isNeedCheck. The settings button opens this app's
     * details page and re-arms the check without closing the dialog, so the dialog is still open
     * when the user returns.
     */
    public void showMissingPermissionDialog(DialogInterface.OnClickListener onClickListener) {
        alertRenameDialog(getResources().getString(R.string.notifyTitle), getResources().getString(R.string.notifyMsg),
                getResources().getString(R.string.cancel), getResources().getString(R.string.setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeRenameDialog();
                        isNeedCheck = true;
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings();
                        isNeedCheck = true;
                        isReCheck = false;
                    }
                }, null);
    }

    /**
     * Opens this app's system details page, where permissions can be granted by hand.
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void startSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    public void startLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * True when either the GPS or the network location provider is enabled; with both off it
     * returns false.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Fragments get the first chance to consume back through HandleBackUtil; default back handling
     * runs only when that returns false.
     */
    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (HandleBackUtil.handleBackPress(supportFragmentManager)) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces any current progress dialog with a spinning image and a message. The dialog is a
     * third of the screen width (e.g. 360 pixels on a 1080-pixel screen), centered, undimmed and
     * not cancelled by outside touches. The timeout timer is restarted at the end.
     */
    @TargetApi(23)
    public void alertProDialog(String msg){
        closeProDialog();
        View view = getLayoutInflater().inflate(R.layout.login_dialog, null, false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        ImageView loginAnim = (ImageView) view.findViewById(R.id.login_dialog_image);
        loginAnim.startAnimation(animation);
        TextView loginText = (TextView) view.findViewById(R.id.login_dialog_text);
        setTextTypeface(loginText, Fonts.REGULAR);
        loginText.setText(msg);
        progressDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
        progressDialog.setCanceledOnTouchOutside(false);
        Window window = progressDialog.getWindow();
        // Clearing this flag lets views in the dialog window take input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MyApp.width/3;
        lp.gravity = Gravity.CENTER;
        if (progressDialog != null) {
            progressDialog.onWindowAttributesChanged(lp);
            progressDialog.show();
            // Content is set after show because an AlertDialog installs its own layout when it is
            // first shown, which would replace content set earlier.
            progressDialog.setContentView(view);
        }
        startProTimer();
    }

    /**
     * Restarts the single timeout, cancelling any pending timer so that only the latest call
     * counts. After 50 × 1000 ms the task moves to the UI thread, shows the load-failure toast,
     * closes the dialog and calls the listener if one is set.
     */
    public void startProTimer(){
        stopProTimer();
        proTimer=new Timer();
        proTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(getResources().getString(R.string.load_fail));
                        closeProDialog();
                        if(proTimeOutListener!=null){
                            proTimeOutListener.proTimeOut();
                        }
                    }
                });
            }
        },50*1000);
    }

    /**
     * The listener stays set across dialogs until replaced; pass null to stop the callbacks.
     */
    public void setProTimeOutListener(ProTimeOutListener proTimeOutListener){
        this.proTimeOutListener=proTimeOutListener;
    }

    /**
     * Timer.cancel drops the pending task and ends the timer's thread; nulling the field makes
     * repeat calls do nothing.
     */
    public void stopProTimer(){
        if(proTimer!=null){
            proTimer.cancel();
            proTimer=null;
        }
    }

    /**
     * Stops the timer before dismissing, which ties the timeout to this dialog's lifetime.
     */
    public void closeProDialog() {
        stopProTimer();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reports whether a progress dialog reference is held, not whether its window is currently on
     * screen.
     */
    public boolean isShowProgressDialog(){
        return progressDialog!=null;
    }

    /**
     * Two-button dialog that replaces any open one. An empty title or message hides that view;
     * each button gets label and listener only for a non-empty label, so the layout decides
     * whether an unlabeled button shows. The dialog spans the full screen width, and the key
     * listener is optional.
     */
    @TargetApi(23)
    public void alertRenameDialog(String title, String msg, String leftMsg, String rightMsg,
                                  View.OnClickListener left,
                                  View.OnClickListener right,
                                  DialogInterface.OnKeyListener onKeyListener) {
        closeRenameDialog();
        View view = getLayoutInflater().inflate(R.layout.rename_layout, null, false);
        TextView playListName = (TextView) view.findViewById(R.id.dialog_rename_title);
        if (TextUtils.isEmpty(title)) {
            playListName.setVisibility(View.GONE);
        } else {
            setTextTypeface(playListName, Fonts.REGULAR);
            playListName.setText(title);
        }
        TextView warning = (TextView) view.findViewById(R.id.dialog_warning);
        if (TextUtils.isEmpty(msg)) {
            warning.setVisibility(View.GONE);
        } else {
            setTextTypeface(warning, Fonts.MEDIUM);
            warning.setText(msg);
        }
        TextView cancle = (TextView) view.findViewById(R.id.dialog_rename_cancle);
        if (!TextUtils.isEmpty(leftMsg)) {
            cancle.setVisibility(View.VISIBLE);
            cancle.setText(leftMsg);
            cancle.setOnClickListener(left);
        }
        TextView ok = (TextView) view.findViewById(R.id.dialog_rename_ok);
        if (!TextUtils.isEmpty(rightMsg)) {
            ok.setVisibility(View.VISIBLE);
            ok.setText(rightMsg);
            ok.setOnClickListener(right);
        }
        renameDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
        renameDialog.setCanceledOnTouchOutside(false);
        if (onKeyListener != null) {
            renameDialog.setOnKeyListener(onKeyListener);
        }
        renameDialog.show();
        Window window = renameDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MyApp.width;
        if (renameDialog != null) {
            renameDialog.onWindowAttributesChanged(lp);
            renameDialog.show();
            // Content is set after show for the same reason as in alertProDialog.
            renameDialog.setContentView(view);
        }
    }


    /**
     * Clearing the reference matters because onRequestPermissionsResult uses renameDialog != null
     * to decide whether to show the missing-permission dialog.
     */
    public void closeRenameDialog() {
        if (renameDialog != null) {
            renameDialog.dismiss();
            renameDialog = null;
        }
    }

    /**
     * Leaves the shared activity list and dismisses both dialogs before the window goes away;
     * closeProDialog also cancels the timeout timer.
     */
    @Override
    protected void onDestroy() {
        MyApp.activityList.remove(this);
        closeProDialog();
        closeRenameDialog();
        super.onDestroy();
    }

    /**
     * Loaded in onCreate from R.anim.loading; alertProDialog loads its own rotation animation
     * instead.
     */
    Animation progressAnim;

    /**
     * Called on the UI thread when the progress dialog's 50-second timeout fires.
     */
    public interface ProTimeOutListener{
        void proTimeOut();
    }

    /**
     * Nothing is shown below API 29. Otherwise it stores true through setOverlayShow before
     * showing the prompt; confirming requests overlay permission and closes the dialog, while
     * cancel only closes it.
     */
    public void showMissingOverlayDialog(DialogInterface.OnClickListener onClickListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MyApp.sp.setOverlayShow(true);
            alertRenameDialog(getResources().getString(R.string.overlay_title), getResources().getString(R.string.overlay_msg),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.overlay_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRenameDialog();
                        }

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOverlayPermission();
                            closeRenameDialog();
                        }
                    }, null);
        }
    }

}
