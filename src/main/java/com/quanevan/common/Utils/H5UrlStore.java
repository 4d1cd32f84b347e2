/*
 * Stores and reads web page addresses as strings in ConfigStore under one store name. saveUrls
 * writes five values under fixed keys, and getUrl reads back whichever key it is given.
 */
package com.quanevan.common.Utils;

import android.content.Context;

import com.quanevan.common.config.ConfigStore;

/**
 * Web page addresses sent by the server, kept between runs.
 */
public class H5UrlStore {

    /**
     * Every read and write here goes through this single store name.
     */
    private static final String NAME = "h5_urls";

    public static String getUrl(Context context, String key) {
        return ConfigStore.getString(context, NAME, key);
    }

    public static void saveUrls(Context context, String classroomPracticeEnter, String punchPracticeEnter,
                                String allExercisesEnter, String amendPracticeEnter, String addExerciseEnter) {
        // The keys are fixed strings, so getUrl must be passed, for example,
        // "webPunchPracticeEnter" to read back the second argument of saveUrls.
        ConfigStore.putString(context, NAME, "webClassroomPracticeEnter", classroomPracticeEnter);
        ConfigStore.putString(context, NAME, "webPunchPracticeEnter", punchPracticeEnter);
        ConfigStore.putString(context, NAME, "webAllExercisesEnter", allExercisesEnter);
        ConfigStore.putString(context, NAME, "webAmendPracticeEnter", amendPracticeEnter);
        ConfigStore.putString(context, NAME, "webAddExerciseEnter", addExerciseEnter);
    }
}
