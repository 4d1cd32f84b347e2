/*
 * Plain stand-in for ShareSDK's WeChat Work platform (cn.sharesdk.wework.Wework); see Platform.
 */
package cn.sharesdk.wework;

import cn.sharesdk.framework.Platform;

public class Wework extends Platform {

    public static final String NAME = "Wework";

    @Override
    public String getName() {
        return NAME;
    }
}
