package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanevan.common.UI.dialog.LoadingDialog;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.app.CommonAppContext;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyCenter;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.tyty.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;
import solid.ren.skinlibrary.base.a_2;

/**
 * Base of the app's activities: pages started for a result (getLauncher), the loading dialog,
 * runtime permissions, toasts and in-app message listeners that end with the page, the skin
 * setters (texts and images from the app's resources) and the sounds of the page's actions.
 */
public class BaseActivity extends AppCompatActivity implements a_2 {

    /**
     * Plays the sound of a user action (the names in SoundEffectIds): the app's click sound, as
     * the sound settings allow.
     */
    public static class SoundPlayer {
        public void play(String action) {
            AppContext.soundEffects.play();
        }
    }

    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    /**
     * Messages between pages; listeners added through addNotifyListener are removed when the
     * page is destroyed.
     */
    public static final NotifyCenter notifyCenter = NotifyCenter.DEFAULT;

    private static final List<BaseActivity> activityStack = new ArrayList<>();

    protected BaseActivity activity = this;
    protected ActivityLauncher activityLauncher = new ActivityLauncher(this);

    // The same page and launcher under the other names the subclasses use.
    protected BaseActivity mActivity = this;
    protected BaseActivity baseActivity = this;
    protected BaseActivity hostActivity = this;
    protected BaseActivity currentActivity = this;
    protected Context mContext = this;
    protected Context context = this;
    protected Context activityContext = this;
    protected Context baseContext = this;
    protected ActivityLauncher launcher = activityLauncher;
    protected ActivityLauncher mLauncher = activityLauncher;

    /**
     * Records this page's actions; made on first use by the subclass.
     */
    protected ActionTracker actionTracker;
    protected ActionTracker eventTracker;

    protected final SoundPlayer soundPlayer = new SoundPlayer();

    /**
     * Permissions still refused by the last checkPermissions, while it waits for the user to
     * return from the system settings; null otherwise.
     */
    protected List<String> pendingPermissions;
    protected boolean isForcePermission;
    private FinishCallback permissionCallback;

    private LoadingDialog loadingDialog;
    private boolean isActive;
    private boolean isDestroyed;
    private boolean exited;
    private final List<NotifyHandle> notifyHandles = new ArrayList<>();
    private final List<Object> ownedDialogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonAppContext.init(this);
        synchronized (activityStack) {
            activityStack.add(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        synchronized (activityStack) {
            activityStack.remove(this);
            activityStack.add(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * Runs the leave hooks once, when the page finishes.
     */
    @Override
    public void finish() {
        super.finish();
        runExitHooks();
    }

    private void runExitHooks() {
        if (exited) {
            return;
        }
        exited = true;
        onExit();
        onActivityExit();
        clearSessionOnExit();
        onPageFinish();
        onPageClose();
        onQuit();
        onRelease();
    }

    // Hooks for leaving the page, called once (in this order) when it finishes.

    protected void onExit() {
    }

    protected void onActivityExit() {
    }

    protected void clearSessionOnExit() {
    }

    protected void onPageFinish() {
    }

    protected void onPageClose() {
    }

    protected void onQuit() {
    }

    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            runExitHooks();
        }
        isDestroyed = true;
        isActive = false;
        for (NotifyHandle handle : notifyHandles) {
            handle.cancel();
        }
        notifyHandles.clear();
        for (Object dialog : ownedDialogs) {
            if (dialog instanceof android.app.Dialog && ((android.app.Dialog) dialog).isShowing()) {
                ((android.app.Dialog) dialog).dismiss();
            }
        }
        ownedDialogs.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        super.onDestroy();
    }

    /**
     * The most recently shown activity that is still alive, or null.
     */
    public static BaseActivity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public BaseActivity getCurrentActivity() {
        return this;
    }

    public BaseActivity getHost() {
        return this;
    }

    public BaseActivity getHostActivity() {
        return this;
    }

    public BaseActivity getActivityHost() {
        return this;
    }

    public BaseActivity asActivity() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T findChild(int id) {
        return findView(id);
    }

    /**
     * True for the landscape pages; the portrait variants of a page override it (and isPortrait).
     */
    protected boolean isLandscape() {
        return true;
    }

    protected boolean isPortrait() {
        return false;
    }

    /**
     * The landscape pages are shown full screen (no title, no status bar).
     */
    protected boolean isFullScreen() {
        return isLandscape();
    }

    /** The key the page is known by (its class name). */
    protected final String activityKey = getClass().getName();
    /** Records the page's start and actions under its class name. */
    protected final ActionTracker pageTracker = ActionTracker.create(this);
    /** The same tracker under the older main page's name: start() records that the app's page opened. */
    protected final ActionTracker appStarter = pageTracker;
    /** The same tracker under the name the group screens use (start(), record(action)). */
    protected final ActionTracker statsTracker = pageTracker;

    /** Fixes the page's orientation: landscape, or portrait. */
    public void setLandscape(boolean landscape) {
        setRequestedOrientation(landscape ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Draws the page over the status bar (immersive), or below it. */
    public void setStatusBarImmersive(boolean immersive) {
        getWindow().getDecorView().setSystemUiVisibility(immersive ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** A tab inside the page was switched: the switch sounds like any other tap. */
    public void onTabSwitched() {
        soundPlayer.play("tabSwitched");
    }

    /** Lays out and redraws the page's views again (after a skin or content change). */
    public void refreshUi() {
        getWindow().getDecorView().requestLayout();
        getWindow().getDecorView().invalidate();
    }

    /**
     * Sets the page title.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * True while the page is in front (between onResume and onPause).
     */
    public boolean isActive() {
        return isActive;
    }

    public boolean isShowing() {
        return isActive;
    }

    /**
     * True until the page is finishing or destroyed.
     */
    public boolean isAlive() {
        return !isDestroyed && !isFinishing();
    }

    /**
     * True while a user is logged in; pages load their data only then.
     */
    public boolean isLoggedIn() {
        return AppContext.isLoggedIn();
    }

    // ---- skin setters: texts, images and backgrounds from the app's resources ----

    public void setTextRes(TextView view, int textRes) {
        h.a(view, textRes);
    }

    public void setImageRes(ImageView view, int drawableRes) {
        h.a(view, drawableRes);
    }

    /**
     * Sets the image of the view with the id.
     */
    public void setImageRes(int viewId, int drawableRes) {
        setImageRes((ImageView) findViewById(viewId), drawableRes);
    }

    public void setBackgroundRes(View view, int drawableRes) {
        h.b(view, drawableRes);
    }

    public void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    // ---- pages started for a result ----

    public ActivityLauncher getLauncher() {
        return activityLauncher;
    }

    public ActivityLauncher getActivityLauncher() {
        return activityLauncher;
    }

    public void startForResult(Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        activityLauncher.startForResult(intent, callback);
    }

    public void launch(Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        activityLauncher.startForResult(intent, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityLauncher.onActivityResult(requestCode, resultCode, data);
    }

    // ---- loading dialog ----

    /**
     * Shows the loading dialog (once, however often it is called); hideLoading closes it.
     */
    public void showLoading() {
        if (!isAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    // ---- messages ----

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showTip(String message) {
        showToast(message);
    }

    public NotifyHandle addNotifyListener(int messageId, NotifyListener listener) {
        NotifyHandle handle = notifyCenter.register(messageId, listener);
        notifyHandles.add(handle);
        return handle;
    }

    public NotifyHandle subscribe(int messageId, NotifyListener listener) {
        return addNotifyListener(messageId, listener);
    }

    public NotifyHandle listen(int messageId, NotifyListener listener) {
        return addNotifyListener(messageId, listener);
    }

    public NotifyHandle addMessageListener(int messageId, NotifyListener listener) {
        return addNotifyListener(messageId, listener);
    }

    /**
     * Registers one listener for several message ids.
     */
    public void registerEvents(NotifyListener listener, int... messageIds) {
        for (int messageId : messageIds) {
            addNotifyListener(messageId, listener);
        }
    }

    /**
     * Keeps a dialog of this page; it is dismissed when the page is destroyed.
     */
    public void registerDialog(Object dialog) {
        if (dialog != null && !ownedDialogs.contains(dialog)) {
            ownedDialogs.add(dialog);
        }
    }

    /**
     * Shows a dialog of this page and keeps it until removeDialog (or the page's end).
     */
    public void showDialog(Dialog dialog) {
        if (dialog == null || !isAlive()) {
            return;
        }
        registerDialog(dialog);
        dialog.show();
    }

    /**
     * Closes a dialog kept by registerDialog or showDialog and forgets it.
     */
    public void removeDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        untrackDialog(dialog);
        if (!(dialog instanceof Dialog) || ((Dialog) dialog).isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Forgets a dialog kept by registerDialog (it has closed).
     */
    public void untrackDialog(Object dialog) {
        ownedDialogs.remove(dialog);
    }

    // ---- runtime permissions ----

    /**
     * Asks for the permissions that are not granted yet and reports true once all are granted.
     * When some are refused and force is set, the app's system settings page opens; coming back
     * from it (request code PermissionCodes.REQUEST) the subclass checks again with
     * pendingPermissions. Without force a refusal reports false.
     */
    public void checkPermissions(boolean force, String[] permissions, FinishCallback callback) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            pendingPermissions = null;
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        isForcePermission = force;
        permissionCallback = callback;
        pendingPermissions = missing;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PermissionCodes.REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionCodes.REQUEST) {
            return;
        }
        List<String> refused = new ArrayList<>();
        if (permissions.length == 0 && pendingPermissions != null) {
            refused.addAll(pendingPermissions);
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        FinishCallback callback = permissionCallback;
        if (refused.isEmpty()) {
            pendingPermissions = null;
            permissionCallback = null;
            if (callback != null) {
                callback.onFinish(true);
            }
        } else if (isForcePermission) {
            pendingPermissions = refused;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, PermissionCodes.REQUEST);
        } else {
            pendingPermissions = null;
            permissionCallback = null;
            if (callback != null) {
                callback.onFinish(false);
            }
        }
    }
}
