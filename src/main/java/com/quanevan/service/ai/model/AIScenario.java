package com.quanevan.service.ai.model;

import java.io.Serializable;

public class AIScenario implements Serializable {
    public String briefIntroduction;
    public boolean enabled;
    public String id;
    public String title;

    public String getBriefIntroduction() {
        return briefIntroduction;
    }
}
