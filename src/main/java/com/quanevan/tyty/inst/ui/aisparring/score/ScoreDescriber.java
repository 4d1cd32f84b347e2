package com.quanevan.tyty.inst.ui.aisparring.score;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The words shown under a sparring score. 60 is the pass mark the sparring screens use (below it
 * the dialogue is learnt again, from it on it is practised).
 */
public class ScoreDescriber {

    public static String getDescription(int score) {
        if (score >= 90) {
            return h.c(R.string.description_sparring_score_excellent);
        }
        if (score >= 75) {
            return h.c(R.string.description_sparring_score_good);
        }
        if (score >= 60) {
            return h.c(R.string.description_sparring_score_pass);
        }
        return h.c(R.string.description_sparring_score_low);
    }
}
