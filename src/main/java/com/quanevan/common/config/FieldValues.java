/*
 * Shared by ConfigBase and PropertiesConfigBase. isSimple picks which fields they handle, and set
 * converts stored text into the field's type.
 */
package com.quanevan.common.config;

import java.lang.reflect.Field;

/**
 * Sets simple fields (text, numbers, switches, enums) from their text form.
 */
class FieldValues {

    /**
     * Must list the same types that set converts; for any other type, set returns without changing
     * the field.
     */
    static boolean isSimple(Class<?> type) {
        return type == String.class || type == boolean.class || type == Boolean.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class
                || type.isEnum();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void set(Object target, Field field, String text) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Trimmed for every type, so a String field also loses its leading and trailing spaces.
        text = text.trim();
        Object value;
        if (type == String.class) {
            value = text;
        } else if (type == boolean.class || type == Boolean.class) {
            // Anything other than "true" (case ignored) becomes false.
            value = Boolean.parseBoolean(text);
        } else if (type == int.class || type == Integer.class) {
            // A number that fails to parse throws NumberFormatException to the caller, which logs
            // it and leaves the field unchanged.
            value = Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            value = Long.parseLong(text);
        } else if (type == float.class || type == Float.class) {
            value = Float.parseFloat(text);
        } else if (type == double.class || type == Double.class) {
            value = Double.parseDouble(text);
        } else if (type.isEnum()) {
            // Needs the exact constant name, case included; a wrong name throws
            // IllegalArgumentException.
            value = Enum.valueOf((Class<Enum>) type, text);
        } else {
            return;
        }
        field.setAccessible(true);
        field.set(target, value);
    }
}
