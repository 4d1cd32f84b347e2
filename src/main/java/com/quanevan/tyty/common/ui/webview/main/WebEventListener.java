package com.quanevan.tyty.common.ui.webview.main;

/**
 * What a data web page (the statistics page) tells the screen showing it: it found no data, it
 * hit an error, it moved to another path, or it wants its data sent again.
 */
public interface WebEventListener {

    /** The page has no data to show; from names the part of the page that said so. */
    void onNoData(String from);

    void onError(String desc);

    void onPathChanged(String path);

    /** The page (or the connection) wants the data pushed into the page again. */
    void onReload();
}
