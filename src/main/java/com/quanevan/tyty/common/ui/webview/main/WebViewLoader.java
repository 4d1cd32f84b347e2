package com.quanevan.tyty.common.ui.webview.main;

import android.content.Context;

import com.quanevan.tyty.common.tools.NetWatcher;

/**
 * Keeps a data web page's data in step with the connection between start and release: the data
 * sent to the page depends on whether the device is online (the online form carries the server
 * address), so each change of the connection asks the page's screen to send it again.
 */
public class WebViewLoader {

    private final WebEventListener listener;
    private final NetWatcher netWatcher;
    private NetWatcher.eNetStatus lastStatus;

    public <T extends Context & WebEventListener> WebViewLoader(T host) {
        this.listener = host;
        this.netWatcher = new NetWatcher(host);
    }

    public void start() {
        netWatcher.setStatusListener(this::onNetStatus);
        netWatcher.start();
    }

    private void onNetStatus(NetWatcher.eNetStatus status) {
        // The first report is the state at start: the page was loaded in it, nothing to resend.
        boolean changed = lastStatus != null && lastStatus != status;
        boolean onlineChanged = changed && ((lastStatus == NetWatcher.eNetStatus.NONE) != (status == NetWatcher.eNetStatus.NONE));
        lastStatus = status;
        if (onlineChanged) {
            listener.onReload();
        }
    }

    public void release() {
        netWatcher.setStatusListener(null);
        netWatcher.stop();
    }
}
