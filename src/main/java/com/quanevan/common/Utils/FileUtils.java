package com.quanevan.common.Utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: local paths versus URLs, directories, copies, deletes and saving bitmaps.
 */
public class FileUtils {

    /**
     * Name, size and type of a file sent along with an upload.
     */
    public static class FileInfo {
        public String name;
        public long size;
        public String mimeType;

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * True for a path on this device (a plain or file:// path), false for a web URL or an empty
     * value.
     */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtmp://")
                || lower.startsWith("ftp://")) {
            return false;
        }
        return true;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && toFile(path).exists();
    }

    public static File toFile(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path == null ? "" : path);
    }

    /**
     * Creates the directory and its parents when missing; returns whether it exists afterwards.
     */
    public static boolean ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = toFile(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static FileInfo getFileInfo(File file) {
        FileInfo info = new FileInfo();
        info.name = file.getName();
        info.size = file.length();
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        info.mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return info;
    }

    /**
     * Deletes a file, or a directory with everything in it. With deleteSelf false a directory
     * is only emptied.
     */
    public static boolean delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, true);
                }
            }
        }
        if (deleteSelf || !file.isDirectory()) {
            ok &= file.delete();
        }
        return ok;
    }

    public static boolean deleteFile(File file, boolean deleteSelf) {
        return delete(file, deleteSelf);
    }

    /**
     * Deletes what the directory holds and keeps the directory.
     */
    public static boolean clearDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return delete(toFile(path), false);
    }

    public static boolean copyFile(String from, String to) {
        File source = toFile(from);
        if (!source.isFile()) {
            return false;
        }
        File target = toFile(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Bytes free on the external storage, or on the data partition when there is none.
     */
    public static long getAvailableSize() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    /**
     * Writes the bitmap as PNG (JPEG for .jpg/.jpeg names) and returns the path, or null when
     * nothing was written.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = toFile(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
