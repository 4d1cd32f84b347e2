package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;

/**
 * Lets the user pick the app's language; a new choice is stored in the settings and the callback
 * is told (true). Picking the current language changes nothing.
 */
public class LanguageDialog {

    private static final eLan[] LANGUAGES = {eLan.ch, eLan.en, eLan.jp};

    public static void show(Activity activity, FinishCallback callback) {
        String[] names = new String[LANGUAGES.length];
        int current = -1;
        for (int i = 0; i < LANGUAGES.length; i++) {
            names[i] = java.util.Locale.forLanguageTag(tag(LANGUAGES[i])).getDisplayLanguage(java.util.Locale.forLanguageTag(tag(LANGUAGES[i])));
            if (LANGUAGES[i] == AppContext.settings.language) {
                current = i;
            }
        }
        final int selected = current;
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, current, (dialog, which) -> {
                    dialog.dismiss();
                    if (which != selected) {
                        AppContext.settings.language = LANGUAGES[which];
                        AppContext.settings.save();
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                    }
                })
                .show();
    }

    private static String tag(eLan lan) {
        return lan == eLan.ch ? "zh" : lan == eLan.jp ? "ja" : "en";
    }
}
