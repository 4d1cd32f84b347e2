/*
 * Reads settings once, in the constructor, from five files bundled under /assets and copies them
 * into public fields: general flags, skin data, a package order, and web-page and background-music
 * revision numbers. Every lookup passes a fallback, which is false, 0 or an empty string except
 * for the cache size.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.common.config.ConfigFile;

public class AppConfigLoader {
    public boolean isDebug;
    public int maxCacheSize;
    public int logoVersion;
    public boolean disableQuickLogin;
    public String localVarInfo;

    public int uiSkinCoreVersion;
    public int uiSkinRevision;
    public String themeColor;
    public int packageOrder;

    public int webCoreVersion;
    public int ossMobileRevision;

    public int bgmCoreVersion;
    public int bgmJsonRevision;

    /**
     *  从assets下的配置文件读取版本相关配置
     */
    public AppConfigLoader() {
        ConfigFile config = new ConfigFile("/assets/config.properties");
        isDebug = config.getBoolean("isDebug", false);
        // The fallback is 512 * 1024 * 1024 = 536,870,912, which stays below Integer.MAX_VALUE
        // (2,147,483,647), so the int product does not overflow.
        maxCacheSize = config.getInt("maxCacheSize", 512 * 1024 * 1024);
        logoVersion = config.getInt("logoVersion", 0);
        disableQuickLogin = config.getBoolean("disableQuickLogin", false);
        localVarInfo = config.getString("localVarInfo", "");

        // This file and the two .cfg files below all use the key coreversion; each value goes into
        // its own field (uiSkinCoreVersion, webCoreVersion, bgmCoreVersion).
        ConfigFile uiSkin =  new ConfigFile("/assets/uiskin.cfg");
        uiSkinCoreVersion = uiSkin.getInt("coreversion", 0);
        uiSkinRevision = uiSkin.getInt("revision", 0);
        themeColor = uiSkin.getString("themeColor", "");
        
        ConfigFile packageConfig =  new ConfigFile("/assets/package.properties");
        packageOrder = packageConfig.getInt("order", 0);
        
        ConfigFile appPages =  new ConfigFile("/assets/web/main/AppPages.cfg");
        webCoreVersion = appPages.getInt("coreversion", 0);
        ossMobileRevision = appPages.getInt("oss_mobile_revision", 0);

        ConfigFile bgmConfig =  new ConfigFile("/assets/appBgm/main/appBgm.cfg");
        bgmCoreVersion = bgmConfig.getInt("coreversion", 0);
        bgmJsonRevision = bgmConfig.getInt("appBgmJson_revision", 0);
    }
}
