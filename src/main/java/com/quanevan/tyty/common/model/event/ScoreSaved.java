package com.quanevan.tyty.common.model.event;

/**
 * ScoreSaved: written from the members its callers use (generated-by-core).
 */
public class ScoreSaved {
    public ScoreSaved(Object a0, Object a1, Object a2) {
    }
}
