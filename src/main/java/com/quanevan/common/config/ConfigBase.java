/*
 * Stores a subclass's public fields one by one as text. save writes each field's toString under
 * the field's name, load parses the text back through FieldValues, and clear wipes the whole
 * section. isStored picks the fields on both paths, so every field that is saved is also read
 * back. Each method does nothing when no context was given.
 */
package com.quanevan.common.config;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A settings object whose public fields are kept in ConfigStore under the section Name() (the
 * class name), one entry per field. Subclasses may replace load, save and clear.
 */
public abstract class ConfigBase {

    /**
     * This field is not public, so getFields never returns it.
     */
    protected transient Context mContext;

    public ConfigBase(Context context) {
        mContext = context;
    }

    public String Name() {
        return getClass().getSimpleName();
    }

    public void load() {
        if (mContext == null) {
            return;
        }
        // getFields also returns public fields inherited from superclasses, so those are stored
        // too.
        for (Field field : getClass().getFields()) {
            if (!isStored(field)) {
                continue;
            }
            String text = ConfigStore.getString(mContext, Name(), field.getName());
            // Missing or empty text keeps the field's current value, so defaults set in the
            // subclass survive. An empty saved String is not restored either.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            try {
                FieldValues.set(this, field, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void save() {
        if (mContext == null) {
            return;
        }
        for (Field field : getClass().getFields()) {
            if (!isStored(field)) {
                continue;
            }
            try {
                Object value = field.get(this);
                // A null value puts null, which removes the key from shared preferences. Enum
                // fields are stored by their toString, normally the constant's name.
                ConfigStore.putString(mContext, Name(), field.getName(), value == null ? null : value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clear() {
        if (mContext != null) {
            ConfigStore.clear(mContext, Name());
        }
    }

    private static boolean isStored(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !Modifier.isTransient(modifiers)
                && FieldValues.isSimple(field.getType());
    }
}
