package com.quanevan.common.UI;

import android.view.ViewGroup;

/**
 * A page shown in a tab container: it is attached to the container's content area when its tab
 * is selected and receives the host's lifecycle.
 */
public interface TabItem {

    void attachTo(ViewGroup container);

    void setVisibleState(boolean show);

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void release();

    /**
     * Back to the first level of the page (e.g. the first sub-page).
     */
    void resetTo(int level);
}
