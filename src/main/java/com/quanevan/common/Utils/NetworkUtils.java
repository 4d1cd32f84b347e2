/*
 * Singleton runtime-permission helper. The plain checks all come down to isGranted on
 * PermissionCodes.STORAGE. The callback variants lead to requestPermissions, which hands the
 * request to BaseActivity.checkPermissions when the context is a BaseActivity, and otherwise only
 * reports the current grant state. PermissionRequest collects permissions, an optional rationale
 * and two actions. Its start method may show the rationale first, then reports either the full
 * list as granted or the permissions still refused.
 */
package com.quanevan.common.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.common.Utils.permission.PermissionRationale;
import com.quanevan.common.cominterface.FinishCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks and requests; the plain checks are about the storage permissions
 * the app needs for its files. One shared instance, reached under several static names.
 */
public class NetworkUtils {

    /**
     * Each static field below refers to this one object. The private constructor prevents any
     * other instance.
     */
    public static final NetworkUtils instance = new NetworkUtils();
    public static final NetworkUtils INSTANCE = instance;
    public static final NetworkUtils Companion = instance;
    public static final NetworkUtils permissions = instance;
    public static final NetworkUtils guard = instance;
    public static final NetworkUtils requester = instance;
    public static final NetworkUtils connectionChecker = instance;

    /**
     * Receives the permissions a request granted or refused.
     */
    public interface PermissionAction {
        /**
         * On grant this receives the requested list. On denial it receives only the permissions
         * still not granted when the result arrives.
         */
        void onAction(List<String> permissions);
    }

    private NetworkUtils() {
    }

    // ---- storage access ----

    /**
     * True when the storage permissions (PermissionCodes.STORAGE) are granted.
     */
    public boolean isAvailable(Context context) {
        // True only when every entry of PermissionCodes.STORAGE is granted. A null context gives
        // false.
        return isGranted(context, PermissionCodes.STORAGE);
    }

    public boolean isConnected(Context context) {
        return isAvailable(context);
    }

    public boolean check(Context context) {
        return isAvailable(context);
    }

    /**
     * Asks for the storage permissions when they are missing and reports whether they are
     * granted.
     */
    public void check(Context context, FinishCallback callback) {
        // Goes through requestPermissions, so outside a BaseActivity nothing is asked and only the
        // current state is reported.
        requestPermissions(context, PermissionCodes.STORAGE, callback);
    }

    public void checkNetwork(Context context, FinishCallback callback) {
        check(context, callback);
    }

    public void request(Context context, FinishCallback callback) {
        check(context, callback);
    }

    // ---- permissions ----

    /**
     * Asks for the permissions (through the page's own request when it is a BaseActivity) and
     * reports true once all are granted.
     */
    public void requestPermissions(Context context, String[] permissionList, FinishCallback callback) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).checkPermissions(false, permissionList, callback);
            return;
        }
        // For a plain Activity, another context or null, no dialog appears and the callback gets
        // the present grant state at once; a null context reports false. A null callback makes
        // this a no-op.
        if (callback != null) {
            callback.onFinish(isGranted(context, permissionList));
        }
    }

    public void request(Context context, String[] permissionList, FinishCallback callback) {
        requestPermissions(context, permissionList, callback);
    }

    public void requestPermissions(Context context, FinishCallback callback) {
        check(context, callback);
    }

    public void checkPermissions(Context context, FinishCallback callback) {
        check(context, callback);
    }

    public boolean isGranted(Context context, String[] permissionList) {
        if (context == null) {
            return false;
        }
        // An empty array passes the loop, so it counts as all granted.
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    /**
     * A permission request built step by step: permissions, rationale, the two outcomes, start.
     */
    public class PermissionRequest {
        private final Context context;
        /**
         * permissions() appends, so calling it twice joins both lists and keeps duplicates.
         */
        private final List<String> permissionList = new ArrayList<>();
        private PermissionRationale rationale;
        private PermissionAction onGranted;
        private PermissionAction onDenied;

        PermissionRequest(Context context) {
            this.context = context;
        }

        public PermissionRequest permissions(String... list) {
            permissionList.addAll(Arrays.asList(list));
            return this;
        }

        public PermissionRequest rationale(PermissionRationale rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(PermissionAction action) {
            onGranted = action;
            return this;
        }

        public PermissionRequest onDenied(PermissionAction action) {
            onDenied = action;
            return this;
        }

        public void start() {
            // An array snapshot taken for requestPermissions.
            final String[] list = permissionList.toArray(new String[0]);
            Runnable ask = new Runnable() {
                @Override
                public void run() {
                    requestPermissions(context, list, new FinishCallback() {
                        @Override
                        public void onFinish(boolean granted) {
                            report(granted);
                        }
                    });
                }
            };
            // The rationale appears only when one is set, the context is an Activity, and at least
            // one permission is missing. The request then runs only if the rationale calls ask.
            if (rationale != null && context instanceof Activity && !isGranted(context, list)) {
                rationale.showRationale(context, permissionList, ask);
            } else {
                ask.run();
            }
        }

        private void report(boolean granted) {
            if (granted) {
                if (onGranted != null) {
                    onGranted.onAction(permissionList);
                }
                return;
            }
            // Re-checks each permission after the request. Asking for CAMERA and RECORD_AUDIO with
            // only audio refused passes [RECORD_AUDIO] to onDenied.
            List<String> refused = new ArrayList<>();
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permission);
                }
            }
            if (onDenied != null) {
                onDenied.onAction(refused);
            }
        }
    }

}
