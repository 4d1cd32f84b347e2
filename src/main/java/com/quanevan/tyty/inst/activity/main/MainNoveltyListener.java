package com.quanevan.tyty.inst.activity.main;

/**
 * Told the user's score figures for the main page's novelty area (used/total score and gift cards
 * in landscape; stars, flowers and trophies in portrait).
 */
public interface MainNoveltyListener {
    void setUserScoreInfo(int first, int second, int third);
}
