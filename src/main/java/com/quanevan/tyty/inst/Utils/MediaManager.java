package com.quanevan.tyty.inst.Utils;

/**
 * The app's shared media, which outlive single screens: the sound effects and background sounds
 * of SoundEffectPlayer. The main screen pauses them when the user leaves the app and releases them
 * when it closes.
 */
public class MediaManager {

    private static MediaManager instance;

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public void pause() {
        SoundEffectPlayer.getInstance().pauseAll();
    }

    public void release() {
        SoundEffectPlayer.getInstance().releaseAll();
    }
}
