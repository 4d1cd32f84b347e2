package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;

import java.io.File;

/**
 * The lesson content kept on this device, one folder per lesson (or unit) id under the app's cache
 * folder; clearCache drops a folder so the content is fetched again (after an activation).
 */
public class LessonDB {
    public eBookType bookType;

    public static File cacheDir(String id) {
        String root = AppContext.AppModules.cachePath;
        return new File(root == null ? "" : root, "lessons" + File.separator + id);
    }

    public static void clearCache(String id) {
        if (id == null || id.isEmpty()) return;
        delete(cacheDir(id));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
