package com.quanevan.tyty.inst.Utils;

public class UrlUtils {

    /**
     * Adds the start-up server to a web page address as its "domain" parameter, the way the other
     * web pages get it (e.g. "https://host/#/dataCenter?" gives "https://host/#/dataCenter?domain=...").
     */
    public static String appendServer(String url, String server) {
        String separator = url.endsWith("?") || url.endsWith("&") ? "" : (url.contains("?") ? "&" : "?");
        return url + separator + "domain=" + server;
    }
}
