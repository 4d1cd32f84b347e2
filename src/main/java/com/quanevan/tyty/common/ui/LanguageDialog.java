package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;

/**
 * Lets the user pick the app's language, among those the institution offers (all when it names none); a new
 * choice is stored in the settings and the callback is told (true). Picking the current language changes nothing.
 */
public class LanguageDialog {

    private static final eLan[] LANGUAGES = {eLan.ch, eLan.en, eLan.jp};

    public static void show(Activity activity, FinishCallback callback) {
        final eLan[] offered = offered();
        String[] names = new String[offered.length];
        int current = -1;
        for (int i = 0; i < offered.length; i++) {
            names[i] = java.util.Locale.forLanguageTag(tag(offered[i])).getDisplayLanguage(java.util.Locale.forLanguageTag(tag(offered[i])));
            if (offered[i] == AppContext.settings.language) {
                current = i;
            }
        }
        final int selected = current;
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, current, (dialog, which) -> {
                    dialog.dismiss();
                    if (which != selected) {
                        AppContext.settings.language = offered[which];
                        AppContext.settings.save();
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                    }
                })
                .show();
    }

    /** The institution's languages (MyInstitution.lans, by their names), else every one. */
    private static eLan[] offered() {
        String[] lans = AppContext.UserRole == null ? null : AppContext.UserRole.institution.lans;
        if (lans == null || lans.length == 0) {
            return LANGUAGES;
        }
        eLan[] offered = new eLan[lans.length];
        for (int i = 0; i < lans.length; i++) {
            offered[i] = eLan.valueOf(lans[i]);
        }
        return offered;
    }

    private static String tag(eLan lan) {
        return lan == eLan.ch ? "zh" : lan == eLan.jp ? "ja" : "en";
    }
}
