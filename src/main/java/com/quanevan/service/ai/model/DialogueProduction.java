package com.quanevan.service.ai.model;

public class DialogueProduction {
    public int average;
    public String datecreated;
    public String scenarioTitle;
    public String recordId;
}
