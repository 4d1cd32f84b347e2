package com.quanevan.service.ai.model;

import java.io.Serializable;
import java.util.List;

public class AIScenario implements Serializable {
    public String briefIntroduction;
    public boolean enabled;
    public String id;
    public String title;
    /** The scenario's lines in order: the partner's and (mine) the user's. */
    public List<SScenario.SContents> contents;

    public String getBriefIntroduction() {
        return briefIntroduction;
    }
}
