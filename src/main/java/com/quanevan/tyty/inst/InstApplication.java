package com.quanevan.tyty.inst;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppConfigLoader;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.AppEnvironment;

import java.io.File;

/**
 * The app: sets up the process-wide state before the first screen. Order: the client settings get
 * the context, the config files are read, the directories and helpers are made
 * (AppEnvironment.initDirectories), AppContext loads the settings and the stored session, then
 * initApp (logger, app info, third-party login, channel). Every activity is kept on the app's
 * activity stack while it lives.
 */
public class InstApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfig.setContext(this);

        AppConfigLoader configLoader = new AppConfigLoader();
        AppContext.AppConfigLoader = configLoader;
        AppContext.context = getApplicationContext();

        AppEnvironment environment = new AppEnvironment();
        AppContext.environment = environment;
        environment.initDirectories(this, getFilesDir().getPath() + File.separator, configLoader);

        AppContext.init(this);

        environment.initApp(this, configLoader);
        AppContext.applyAppInfo(environment.appInfo);
        environment.appReady = true;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppContext.ActivityStack.SHARED.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppContext.isForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppContext.isForeground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppContext.ActivityStack.SHARED.remove(activity);
            }
        });
    }
}
