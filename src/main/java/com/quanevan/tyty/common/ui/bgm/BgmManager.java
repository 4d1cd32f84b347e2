package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;
import android.content.res.AssetManager;

import com.quanevan.common.cominterface.FinishCallback;

import java.io.IOException;
import java.util.Locale;

/**
 * The background music shipped in assets/appBgm/main: apply finds the music file, which
 * BgmPlayer then plays. Applied once at start-up.
 */
public class BgmManager {

    static final String BGM_DIR = "appBgm/main";

    private static BgmManager instance;

    private String bgmAssetPath;
    private boolean applied;

    public static synchronized BgmManager getInstance() {
        if (instance == null) {
            instance = new BgmManager();
        }
        return instance;
    }

    /** Reads the shipped music package; reports whether a music file was found. */
    public void apply(Context context, FinishCallback callback) {
        boolean found = false;
        if (context != null) {
            bgmAssetPath = findMusic(context.getAssets(), BGM_DIR);
            found = bgmAssetPath != null;
        }
        applied = true;
        if (callback != null) {
            callback.onFinish(found);
        }
    }

    private static String findMusic(AssetManager assets, String dir) {
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return null;
        }
        if (names == null) {
            return null;
        }
        for (String name : names) {
            String l = name.toLowerCase(Locale.ROOT);
            if (l.endsWith(".mp3") || l.endsWith(".m4a") || l.endsWith(".ogg") || l.endsWith(".wav") || l.endsWith(".aac")) {
                return dir + "/" + name;
            }
        }
        for (String name : names) {
            if (!name.contains(".")) {
                String sub = findMusic(assets, dir + "/" + name);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /** Asset path of the music, or null when none is shipped or apply has not run. */
    public String getBgmAssetPath() {
        return bgmAssetPath;
    }

    public boolean isApplied() {
        return applied;
    }
}
