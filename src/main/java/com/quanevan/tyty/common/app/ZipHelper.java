/*
 * Packs a file or folder into one zip archive. zip checks that the source exists, creates the
 * target's parent folders and opens a single ZipOutputStream. add then walks the tree depth-first
 * and writes one entry for each regular file, named by its path below the source joined with '/'.
 * A lone file is stored under its own name, and a folder's own name never appears in any entry.
 */
package com.quanevan.tyty.common.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder (or a single file) into a zip file, keeping the paths below the folder.
 */
public class ZipHelper {

    public ZipHelper() {
    }

    public void zip(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        if (!source.exists()) {
            throw new IOException("nothing to zip at " + sourcePath);
        }
        File target = new File(zipPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // A folder starts with an empty prefix so its children land at the zip root; for
            // example, source logs holding a/b.txt gives the entry a/b.txt, not logs/a/b.txt.
            add(out, source, source.isDirectory() ? "" : source.getName());
        }
    }

    private void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be listed, and that folder is skipped.
            // An empty folder also adds no entry, because only files get one.
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
