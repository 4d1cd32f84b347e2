package com.quanevan.service.ai.model;

public class DialogueItemInfo {
    public String desc;
    public boolean sceneSwitching;
}
