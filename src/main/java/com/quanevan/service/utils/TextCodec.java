package com.quanevan.service.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Wire form of free text sent to the server (review comments): URL-encoded UTF-8, so line breaks
 * and emoji pass unchanged.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String encode(String text) {
        if (text == null) return null;
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Decodes encoded text; text that is not valid encoded text comes back as it is. */
    public static String decode(String text) {
        if (text == null) return null;
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
