/*
 * One saved dialogue in a history page, with its average score and record id.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class DialogueProduction implements Serializable {
    public int average;
    public String datecreated;
    public String scenarioTitle;
    public String recordId;
}
