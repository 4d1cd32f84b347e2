/*
 * Parses version text into four integer parts and orders versions part by part. The string
 * constructor and the int constructor fill the same public fields, which compareTo and toString
 * then read.
 */
package com.quanevan.common.Utils;

/**
 * A version number major.minor.patch with a build number, as in "2.3.1" or "2.3.1.45".
 * Versions compare by major, minor, patch, then build.
 */
public class PhotoCell implements Comparable<PhotoCell> {

    public int major;
    public int minor;
    public int patch;
    public int build;

    public PhotoCell(String version) {
        int[] parts = new int[4];
        if (version != null) {
            // Dots, dashes, underscores and spaces all separate parts, so "2.3.1-45" gives 2, 3,
            // 1, 45; parts past the fourth are ignored, missing parts stay 0, and null text gives
            // 0.0.0.0.
            String[] items = version.trim().split("[.\\-_ ]");
            for (int i = 0; i < items.length && i < parts.length; i++) {
                parts[i] = parseLeadingInt(items[i]);
            }
        }
        major = parts[0];
        minor = parts[1];
        patch = parts[2];
        build = parts[3];
    }

    public PhotoCell(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    /**
     * Reads only the digits at the start of a part and stops at the first other character: "1rc"
     * gives 1, while "beta" or "" gives 0.
     */
    private static int parseLeadingInt(String text) {
        int value = 0;
        for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
            value = value * 10 + (text.charAt(i) - '0');
        }
        return value;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    @Override
    public int compareTo(PhotoCell other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        if (patch != other.patch) {
            return Integer.compare(patch, other.patch);
        }
        return Integer.compare(build, other.build);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch + "." + build;
    }
}
