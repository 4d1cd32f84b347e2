package com.quanevan.service.ai.model;

public class AIScenario {
    public String briefIntroduction;
    public boolean enabled;
    public Object id;
    public String title;
    public String getBriefIntroduction() {
        return briefIntroduction;
    }
}
