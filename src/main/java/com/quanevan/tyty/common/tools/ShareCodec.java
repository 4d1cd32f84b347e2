package com.quanevan.tyty.common.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The code a share link carries (who shared what): the text in URL-safe base64.
 */
public class ShareCodec {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
