/*
 * Plain stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): a platform's sign-in, the
 * account, name and token that the last sign-in of its Platform gave (none before it).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    String userId;
    String userName;
    String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
