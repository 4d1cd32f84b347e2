package com.quanevan.tyty.common.model.event;

/* generated-by-core */
public class ScoreSaved {
    public ScoreSaved(Object a0, Object a1, Object a2) {
    }
}
