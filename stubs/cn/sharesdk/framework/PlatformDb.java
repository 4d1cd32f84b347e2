/*
 * Plain stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): a platform's stored sign-in.
 * Nobody is ever signed in here, so only the platform name is known.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
