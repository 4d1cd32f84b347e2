/*
 * Topic of a log record: collected info, crash or error.
 */
package com.quanevan.common.log.model;

public enum eLogTopic {
    infoCollection,
    crash,
    error
}
