/*
 * Stores strings as UTF-8 files named by the key's hash code in hex, inside a diskcache folder
 * under the environment's temp path or the JVM temp directory. Read and write failures are
 * swallowed: get answers null and put leaves nothing behind.
 */
package com.quanevan.tyty.common.model.cache.store;

import com.quanevan.tyty.common.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text values kept as files under the app's cache directory, by key.
 */
public class DiskCache {

    private File dir() {
        String base = AppContext.environment != null && AppContext.environment.tempDirPath != null
                ? AppContext.environment.tempDirPath : System.getProperty("java.io.tmpdir");
        File d = new File(base, "diskcache");
        // This runs on every access, so a deleted folder is made again before the next read or
        // write.
        d.mkdirs();
        return d;
    }

    private File file(String key) {
        return new File(dir(), Integer.toHexString(key.hashCode()));
    }

    public String get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized to the length at open; the loop stops at end of stream, so a
            // shorter file decodes only the bytes read.
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
