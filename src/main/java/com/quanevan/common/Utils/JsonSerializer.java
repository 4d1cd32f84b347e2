package com.quanevan.common.Utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * JSON to objects and back (Gson), and text of the app's asset files.
 */
public class JsonSerializer {

    private static final String TAG = "JsonSerializer";
    private static final Gson gson = new Gson();

    /**
     * The object the JSON describes, or null for empty or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The text of an asset file, or null when it can't be read. With keepLines the line breaks
     * stay in the text.
     */
    public static String readAsset(Context context, String path, boolean keepLines) {
        try (InputStream in = context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                if (keepLines) {
                    text.append('\n');
                }
            }
            return text.toString();
        } catch (Exception e) {
            Log.e(TAG, "readAsset " + path + ": " + e.getMessage());
            return null;
        }
    }
}
