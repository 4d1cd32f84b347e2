package com.quanevan.tyty.common.model.events;

/**
 * ScoreChangeEvent: written from the members its callers use (generated-by-core).
 */
public class ScoreChangeEvent {
    public ScoreChangeEvent(Object a0, Object a1, Object a2) {
    }
}
