package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

/**
 * The third-party platforms (WeChat, QQ) the app can sign in or share with. Their SDKs are not part
 * of this build, so none is installed.
 */
public class ThirdPartyManager {
    private final Context context;

    public ThirdPartyManager(Context context) {
        this.context = context;
    }

    public boolean isInstalled(String platform) {
        return false;
    }

    public Context getContext() {
        return context;
    }
}
