/*
 * Plain stand-in for ShareSDK's WeChat favourites platform (cn.sharesdk.wechat.favorite.WechatFavorite); see Platform.
 */
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }
}
