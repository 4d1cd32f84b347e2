/*
 * Serializable argument made of plain string fields; any field left unset stays null.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class TraceManageArgu implements Serializable {
    public String tabKey;
    public String studentName;
    public String traceStage;
    public String traceStatus;
    public String instId;
    public String quickSearch;
}
