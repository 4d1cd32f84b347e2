/*
 * Lets the user pick any image through the launcher and copies the picked content into a file in
 * the app cache. It uploads that file, deletes it, and then asks the user service to store the
 * returned address for the profile user under the given kind. One loading dialog covers both
 * server calls and is dismissed before the callback runs.
 */
package com.quanevan.tyty.inst.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.dialog.LoadingDialog;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.tyty.common.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image, uploads it and makes it the logged-in user's image of the given kind
 * (photo, WeChat QR code). The callback gets the uploaded image's address and true once the server
 * took it; a cancelled pick calls nothing, a failed upload or update calls back with false.
 */
public class ImageUploadHelper {

    public interface UploadCallback {
        void onUploaded(String path, boolean isSuccess);
    }

    public void selectAndUpload(ActivityLauncher launcher, FileUploadOption.eUploadImage kind, UploadCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The result arrives later through the launcher; a result without data or without a uri is
        // treated like a cancel.
        launcher.startForResult(intent, (resultCode, data) -> {
            Uri uri = data == null ? null : data.getData();
            if (resultCode != Activity.RESULT_OK || uri == null) {
                return;
            }
            Activity activity = launcher.getActivity();
            // uploadImage takes a file path, so the picked content is first written to a local
            // file.
            String localPath = copyToCache(activity, uri);
            if (localPath == null) {
                callback.onUploaded(null, false);
                return;
            }
            upload(activity, localPath, kind, callback);
        });
    }

    private void upload(Activity activity, String localPath, FileUploadOption.eUploadImage kind, UploadCallback callback) {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        ServiceApi.uploadService.uploadImage(localPath, null, (success, url) -> {
            // The copy is deleted as soon as the upload answers, whether or not it worked.
            new File(localPath).delete();
            if (!success) {
                loading.dismiss();
                callback.onUploaded(url, false);
                return;
            }
            // The second call runs only after a successful upload and uses the profile's userId at
            // that moment.
            ServiceApi.userService.updatePhoto(AppContext.UserRole.profile.userId, url, kind, (response, e) -> {
                loading.dismiss();
                callback.onUploaded(url, ResponseChecker.check(activity, response, e, "", false, true));
            });
        });
    }

    private static String copyToCache(Activity activity, Uri uri) {
        // The name is built from the current time so that repeated picks get separate files; the
        // ".jpg" suffix is used whatever the picked type.
        File out = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            // Any read or write error returns null, which selectAndUpload reports as a failure
            // with a null path.
            return null;
        }
    }
}
