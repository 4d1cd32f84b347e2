/*
 * Reads the whole properties file once, in the constructor. Each getter answers from that
 * in-memory copy and trims the value before using it.
 */
package com.quanevan.common.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A read-only properties file from the class path (the app's /assets/... files). A missing file
 * or key gives the default the caller names.
 */
public class ConfigFile {

    private final Properties properties = new Properties();

    public ConfigFile(String path) {
        // The path resolves on the class path; without a leading slash it is relative to this
        // class's package.
        try (InputStream in = ConfigFile.class.getResourceAsStream(path)) {
            if (in != null) {
                // Read as UTF-8, since Properties.load on a raw stream would assume ISO-8859-1.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // A read error is only logged; the object stays usable, and getters give defaults for
            // keys that did not load.
            e.printStackTrace();
        }
    }

    public String getString(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // A value that is not a whole number, such as "12px", gives the default instead of
            // failing.
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        // Any text other than "true" (case ignored) reads as false, not as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
