/*
 * Reads three values from /assets/default.data in the constructor, each with null as the fallback;
 * the field iflyAppId is read from the key "iflyAppid".
 */
package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.model.data.DataFile;

/**
 * 读取 /assets/default.data 中的默认数据
 */
public class DefaultDataConfig {
    public String ossAccessKeyId;
    public String ossAccessKeySecret;
    public String iflyAppId;

    public DefaultDataConfig() {
        DataFile config = new DataFile("/assets/default.data");
        ossAccessKeyId = config.getString("ossAccessKeyId", null);
        ossAccessKeySecret = config.getString("ossAccessKeySecret", null);
        iflyAppId = config.getString("iflyAppid", null);
    }
}
