package com.quanevan.common.Utils;

/**
 * Objects to text that can travel in an Intent extra (JSON).
 */
public class SerializeUtils {

    public static String serialize(Object object) {
        return JsonSerializer.toJson(object);
    }
}
