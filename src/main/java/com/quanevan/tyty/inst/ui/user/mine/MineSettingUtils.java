/*
 * Each helper reports through a callback instead of returning a value. pickCity and clearCache
 * first ask the activity for a runtime permission, and all of their work runs inside that
 * permission callback. pickCity looks the city up on a new background thread and, once permission
 * is granted, posts the result back through a Handler on the main looper. clearCache deletes only
 * after the user confirms a dialog. zipAndUpload asks for no permission: it zips on the calling
 * thread and then hands the file to the storage client. No state is shared between calls except
 * the two constant permission arrays.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.ZipHelper;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * What the profile and settings pages share: finding the user's city, clearing the cache and
 * zipping a log folder for upload.
 */
public class MineSettingUtils {

    /**
     * Coarse and fine location are asked for together, and the permission callback receives a
     * single granted flag for the whole set.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for the location permission and reports (granted, location); location holds the city
     * of the device's last known position, or is null when none is known.
     */
    public static void pickCity(final BaseActivity activity, final ResultCallback2<Boolean, SLocation> callback) {
        // The null check on callback comes only after the prompt, so the user is still asked for
        // permission even when no callback was given.
        activity.checkPermissions(false, LOCATION_PERMISSIONS, granted -> {
            if (callback == null) {
                return;
            }
            if (!granted) {
                callback.onFinish(false, null);
                return;
            }
            // Geocoder.getFromLocation blocks, so findCity runs off the main thread. The Handler
            // on the main looper brings the result back, so the callback can touch views.
            new Thread(() -> {
                final SLocation location = findCity(activity);
                new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(true, location));
            }).start();
        });
    }

    /** The same as pickCity. */
    public static void pickLocation(BaseActivity activity, ResultCallback2<Boolean, SLocation> callback) {
        pickCity(activity, callback);
    }

    /**
     * The lint warning is silenced here, and the SecurityException catch below handles a
     * permission that is missing at run time by returning null instead of throwing.
     */
    @SuppressWarnings("MissingPermission")
    private static SLocation findCity(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Keeps the newest cached fix across all enabled providers. For example, a fix taken
            // at time 1000 and another at 2500 leave the one from 2500. Providers with no cached
            // fix return null and are skipped.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        // With no cached fix, or no geocoder backend on the device, the caller still gets
        // granted=true but a null location.
        if (best == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            // Only one address is requested, and its locality becomes the city. That locality can
            // itself be null when the geocoder knows none for the point.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            SLocation result = new SLocation();
            result.city = addresses.get(0).getLocality();
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Asks for the storage permission, then for confirmation (showing the cache size), then deletes
     * the cache and download folders. Reports true once cleared, false when refused.
     */
    public static void clearCache(final BaseActivity activity, final FinishCallback callback) {
        activity.checkPermissions(false, STORAGE_PERMISSIONS, granted -> {
            if (!granted) {
                if (callback != null) {
                    callback.onFinish(false);
                }
                return;
            }
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitle(h.c(R.string.description_qchc));
            // The cache size in bytes is converted to megabytes: 3,145,728 / 1024 / 1024 = 3.0.
            // That double is the single argument to the format string.
            dialog.setMessage(String.format(h.c(R.string.description_qchcdqyy_enq_s), AppContext.cacheManager.getCacheSize() / 1024.0 / 1024.0));
            dialog.setNegativeButton(h.c(R.string.button_q_xiao));
            dialog.setPositiveButton(h.c(R.string.button_q_ding), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs synchronously in the click handler, before the toast and the
                    // callback. The negative button has no listener here, so cancelling never
                    // calls the callback.
                    AppContext.clearCache(AppContext.AppModules.cachePath, AppContext.AppModules.downloadPath);
                    ToastUtils.show(activity, h.c(R.string.description_qchc));
                    if (callback != null) {
                        callback.onFinish(true);
                    }
                }
            });
            dialog.show();
        });
    }

    /**
     * Zips sourcePath into zipPath and uploads the zip to the "log" folder of the storage; the zip
     * is deleted afterwards. Reports whether the upload succeeded (false when zipping failed).
     */
    public static void zipAndUpload(StorageClient storage, ZipHelper zipper, String sourcePath, final String zipPath, final FinishCallback callback) {
        // Zipping runs on the caller's thread. If it fails, the callback gets false and no upload
        // is attempted.
        try {
            zipper.zip(sourcePath, zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        // The zip is removed only after the storage client answers, whether or not the upload
        // worked. The returned url is ignored.
        storage.upload("log", zipPath, (success, url) -> {
            PasswordValidator.deleteFile(zipPath);
            if (callback != null) {
                callback.onFinish(success);
            }
        });
    }
}
