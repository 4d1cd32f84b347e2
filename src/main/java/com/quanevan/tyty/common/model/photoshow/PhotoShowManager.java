package com.quanevan.tyty.common.model.photoshow;

import android.content.Context;

import com.quanevan.tyty.common.app.AppContext;

import java.io.File;

/**
 * Photo shows (photo slideshows with narration) made on this device, kept under the app's
 * production-show directory.
 */
public class PhotoShowManager {
    private File dir;

    public void init(Context context) {
        String path = AppContext.environment != null ? AppContext.environment.productionShowDirPath : null;
        dir = new File(path != null ? path : context.getFilesDir().getPath() + File.separator + "productionShow");
        dir.mkdirs();
    }

    public File getDirectory() {
        return dir;
    }
}
