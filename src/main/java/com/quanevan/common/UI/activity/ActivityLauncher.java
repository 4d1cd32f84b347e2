package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts pages for a result and hands the result to the callback given at start. Request codes
 * are handed out by the launcher; the owning activity passes its results to onActivityResult.
 * A launcher made for a BaseActivity other than the activity's own hands its requests to the
 * activity's launcher.
 */
public class ActivityLauncher {

    /**
     * Receives the result code and data of a page started for a result.
     */
    public interface ActivityResultCallback {
        void onActivityForResult(int resultCode, Intent data);
    }

    /**
     * Same as ActivityResultCallback.
     */
    public interface ResultListener extends ActivityResultCallback {
    }

    private static final int FIRST_REQUEST_CODE = 0x4000;

    private final Activity activity;
    private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * The launcher of the activity in front, or null when no BaseActivity is shown.
     */
    public static ActivityLauncher getInstance() {
        BaseActivity current = BaseActivity.getTopActivity();
        return current == null ? null : current.getLauncher();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity() {
        return (T) activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).getLauncher() != this) {
            ((BaseActivity) activity).getLauncher().startForResult(intent, callback);
            return;
        }
        int requestCode = nextRequestCode++;
        if (nextRequestCode > 0xFFFF) {
            nextRequestCode = FIRST_REQUEST_CODE;
        }
        if (callback != null) {
            callbacks.put(requestCode, callback);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void launch(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Hands a result to the callback of its request; returns whether the request was one of
     * this launcher's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callbacks.remove(requestCode);
        callback.onActivityForResult(resultCode, data);
        return true;
    }
}
