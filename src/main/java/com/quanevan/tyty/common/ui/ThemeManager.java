package com.quanevan.tyty.common.ui;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's theme package (assets/uiskin.cfg: core version, revision, theme colour): apply reads
 * it once (again when forced); isApplying tells whether a read is under way.
 */
public class ThemeManager {

    private static ThemeManager instance;
    private static volatile boolean applying;

    private boolean force;
    private boolean applied;
    private String themeColor;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static boolean isApplying() {
        return applying;
    }

    /** With force the package is read again even when it was read before. */
    public ThemeManager setForce(boolean force) {
        this.force = force;
        return this;
    }

    public void apply(Context context, FinishCallback callback) {
        if (applied && !force) {
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        applying = true;
        boolean ok;
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open("uiskin.cfg")) {
            config.load(in);
            themeColor = config.getProperty("themeColor", "");
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        applied = ok;
        applying = false;
        if (callback != null) {
            callback.onFinish(ok);
        }
    }

    /** The theme colour the package names ("" when none). */
    public String getThemeColor() {
        return themeColor == null ? "" : themeColor;
    }
}
