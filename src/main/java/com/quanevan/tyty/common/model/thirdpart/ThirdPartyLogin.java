package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

/**
 * Sign-in through third-party platforms; with no platform installed, a sign-in ends cancelled.
 */
public class ThirdPartyLogin {
    private final ThirdPartyManager manager;
    private boolean ready;

    public ThirdPartyLogin(ThirdPartyManager manager) {
        this.manager = manager;
    }

    public void init(Context context, boolean agreed) {
        ready = agreed;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean canLogin(String platform) {
        return ready && manager.isInstalled(platform);
    }
}
