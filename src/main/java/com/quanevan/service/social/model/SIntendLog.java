/*
 * Serializable holder for one log entry: its operation type, content, time as a string and
 * operator name.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SIntendLog implements Serializable {
    public eLogIntentionType operationType;
    public String operationContent;
    public String operationTime;
    public String operatorName;
}
