package com.quanevan.tyty.common.tools;

import android.content.Context;

import com.quanevan.tyty.common.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the report of the last crash: from the first getInstance() on, an uncaught exception is
 * written to files/crash/crash_log.txt before the previous handler runs; readCrashLog hands the
 * report over once (the splash uploads it) and deletes it.
 */
public class CrashLogHelper implements Thread.UncaughtExceptionHandler {

    private static CrashLogHelper instance;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashLogHelper() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashLogHelper getInstance() {
        if (instance == null) {
            instance = new CrashLogHelper();
        }
        return instance;
    }

    private static File logFile() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "crash" + File.separator + "crash_log.txt");
    }

    /** The stored crash report, or null when there is none. The report is deleted once read. */
    public String readCrashLog() {
        File file = logFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        File file = logFile();
        if (file != null) {
            file.getParentFile().mkdirs();
            StringWriter sw = new StringWriter();
            sw.append("thread: ").append(thread.getName()).append('\n');
            e.printStackTrace(new PrintWriter(sw));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(sw.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // nothing more can be done while crashing
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
