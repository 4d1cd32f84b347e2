package com.quanevan.common.Utils.permission;

import android.Manifest;

/**
 * Permission groups the app asks for and the request code of its permission requests.
 */
public class PermissionCodes {

    /**
     * Request code of the runtime permission request and of the return from the system settings.
     */
    public static final int REQUEST = 0x5E1;

    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

    public static final String[] RECORD_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};
}
