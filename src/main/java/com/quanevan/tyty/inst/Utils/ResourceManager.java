package com.quanevan.tyty.inst.Utils;

/**
 * The older portrait main screen's name for MediaManager.
 */
public class ResourceManager {

    public static MediaManager getInstance() {
        return MediaManager.getInstance();
    }
}
