/*
 * Plain stand-in for ShareSDK's Platform (cn.sharesdk.framework). The platforms' apps and sign-in
 * services can't be had here: signing in (authorize(), showUser()) completes at once, on the main
 * thread, with the account of the platform's app on this device, which the system property
 * tyty.signin.<platform name> names (e.g. tyty.signin.Wechat, tyty.signin.QZone), else the
 * device's own account "<platform name>-device"; its token is made from the platform and the
 * account. The backend decides whom that account logs in as. Nothing stays authorised.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb(getName());
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to use the platform's own app for sign-in; nothing to choose here. */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        String account = System.getProperty("tyty.signin." + getName(), getName() + "-device");
        db.userId = account;
        db.userName = account;
        db.token = getName() + ":" + account;
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", account);
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, user));
        }
    }
}
