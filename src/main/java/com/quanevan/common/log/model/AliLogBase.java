package com.quanevan.common.log.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A log record sent to the log service: its topic, its name and its fields.
 */
public class AliLogBase {

    public final eLogTopic topic;
    public final String name;
    public final Map<String, String> fields = new LinkedHashMap<>();

    public AliLogBase(eLogTopic topic, String name) {
        this.topic = topic;
        this.name = name;
    }

    public void addLog(String key, Object value) {
        fields.put(key, value == null ? null : String.valueOf(value));
    }
}
