/*
 * Registers developer info with ShareSDK for three WeChat platforms and the Wework platform, each
 * as a key-value map. putIfNotNull drops null arguments, so a missing value leaves its key absent
 * rather than mapped to null.
 */
package com.quanevan.tyty.common.tools.share;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wework.Wework;

import java.util.HashMap;

public class ShareSdkConfig {

	public static HashMap<String, Object> buildWechatInfo(String id, String sortId, String appId, String secret) {
		HashMap<String, Object> platformInfo = new HashMap<>();

		putIfNotNull(platformInfo, "Id", id);
		putIfNotNull(platformInfo, "SortId", sortId);
		putIfNotNull(platformInfo, "AppId", appId);
		// The fourth argument is stored under BypassApproval; initWechatPlatforms passes "false".
		putIfNotNull(platformInfo, "BypassApproval", secret);
		putIfNotNull(platformInfo, "Enable", "true");

		return platformInfo;
	}

	private static HashMap<String, Object> buildWeworkInfo(String id, String sortId, String appKey, String secret) {
		HashMap<String, Object> platformInfo = new HashMap<>();

		// Id and SortId are fixed here, so the id and sortId parameters fill AppKey and AppSecret
		// instead, each argument shifted one key along.
		putIfNotNull(platformInfo, "Id", "8");
		putIfNotNull(platformInfo, "SortId", "1");
		putIfNotNull(platformInfo, "AppKey", id);
		putIfNotNull(platformInfo, "AppSecret", sortId);
		putIfNotNull(platformInfo, "AgentId", appKey);
		putIfNotNull(platformInfo, "Schema", secret);
		putIfNotNull(platformInfo, "Enable", "true");

		return platformInfo;
	}


	private static void putIfNotNull(HashMap<String, Object> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public static void initWechatPlatforms(String appId) {

		// All three platforms share one appId and differ only in Id and SortId; for example,
		// Wechat gets Id 4 and SortId 1.
		ShareSDK.setPlatformDevInfo(Wechat.NAME, buildWechatInfo("4", "1", appId, "false"));
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, buildWechatInfo("5", "2", appId, "false"));
		ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, buildWechatInfo("6", "3", appId, "false"));
	}

	public static void initWeworkPlatform(String devInfo, String appId, String appKey, String schema) {
		// devInfo 对应 AppKey，appId 对应 AppSecret，appKey 对应 AgentId。
		ShareSDK.setPlatformDevInfo(Wework.NAME, buildWeworkInfo(devInfo, appId, appKey, schema));
	}
}
