package com.quanevan.tyty.inst.activity.main;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A main page (landscape MainPageView, portrait MainHomeController) as the music player sees it:
 * the container the player shows in, and the page's music background image and listen icon where
 * the page has them (null where it has not).
 */
public abstract class BaseMainPage {

    public abstract ViewGroup getMusicPlayerContainer();

    public ImageView getMusicBgImage() {
        return null;
    }

    public ImageView getListenMusicIcon() {
        return null;
    }
}
