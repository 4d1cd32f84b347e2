package com.quanevan.tyty.common.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Keeps the current user's profile and institution as JSON in SharedPreferences, and copies
 * same-named fields from the backend's answers onto them.
 */
final class ProfileStore {
    private static final String PREFS = "user_session";
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    return Context.class.isAssignableFrom(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return Context.class.isAssignableFrom(clazz);
                }
            }).create();

    private ProfileStore() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void save(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, GSON.toJson(value)).apply();
    }

    static <T> T load(Context context, String key, Class<T> type) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Copies every non-null value of source onto the public field of target with the same name; a
     * source of target's own class (the stored copy, clear's empty one) is copied whole, nulls too.
     * A value that does not fit the target field's type is left out.
     */
    static <T> void copy(Object source, T target) {
        if (source == null || target == null) {
            return;
        }
        com.google.gson.JsonElement tree = GSON.toJsonTree(source);
        if (!tree.isJsonObject()) {
            return;
        }
        com.google.gson.JsonObject from = tree.getAsJsonObject();
        for (java.lang.reflect.Field field : target.getClass().getFields()) {
            int mod = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod)
                    || java.lang.reflect.Modifier.isTransient(mod)) {
                continue;
            }
            com.google.gson.JsonElement value = from.get(field.getName());
            if (value == null || value.isJsonNull() && !target.getClass().isInstance(source)) {
                continue;
            }
            try {
                field.set(target, GSON.fromJson(value, field.getGenericType()));
            } catch (RuntimeException | IllegalAccessException mismatch) {
                // a value of another shape than the field keeps the field as it was
            }
        }
    }
}
