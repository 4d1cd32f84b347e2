/*
 * Stand-in for the obfuscated logger's file format (com.b.a, type b_2; a CSV/disk format
 * strategy): built with b_2.a().a(folder).b(tag).a(maxFiles).a(); appends
 * "time,level,tag,message" lines to logs_N.csv in the folder, starting a new file past 500 KB and
 * keeping at most maxFiles files.
 */
package com.b.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class b_2 {

    private static final long MAX_BYTES = 500 * 1024;
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    private final String folder;
    private final String tag;
    private final int maxFiles;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);

    private b_2(Builder builder) {
        this.folder = builder.folder;
        this.tag = builder.tag;
        this.maxFiles = Math.max(1, builder.maxFiles);
    }

    public static Builder a() {
        return new Builder();
    }

    synchronized void log(int priority, String onceTag, String message) {
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : String.valueOf(priority);
        String line = dateFormat.format(new Date()) + "," + level + "," + (tag == null || tag.isEmpty() ? onceTag : tag)
                + "," + message.replace("\n", " <br> ") + "\n";
        try (Writer writer = new FileWriter(currentFile(dir), true)) {
            writer.write(line);
        } catch (IOException e) {
            // logging must never break the app
        }
    }

    /** The newest file with room left, or a new one (the oldest is dropped past maxFiles). */
    private File currentFile(File dir) {
        int newest = 0;
        while (new File(dir, "logs_" + (newest + 1) + ".csv").exists()) {
            newest++;
        }
        File file = new File(dir, "logs_" + newest + ".csv");
        if (!file.exists() || file.length() < MAX_BYTES) {
            return file;
        }
        if (newest + 1 >= maxFiles) {
            // drop the oldest and shift the rest down
            new File(dir, "logs_0.csv").delete();
            for (int n = 1; n <= newest; n++) {
                new File(dir, "logs_" + n + ".csv").renameTo(new File(dir, "logs_" + (n - 1) + ".csv"));
            }
            return new File(dir, "logs_" + newest + ".csv");
        }
        return new File(dir, "logs_" + (newest + 1) + ".csv");
    }

    public static final class Builder {
        private String folder;
        private String tag = "PRETTY_LOGGER";
        private int maxFiles = 15;

        private Builder() {
        }

        /** Folder of the log files. */
        public Builder a(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder b(String tag) {
            this.tag = tag;
            return this;
        }

        /** Largest number of log files kept. */
        public Builder a(int maxFiles) {
            this.maxFiles = maxFiles;
            return this;
        }

        public b_2 a() {
            if (folder == null) {
                throw new IllegalStateException("no log folder");
            }
            return new b_2(this);
        }
    }
}
