package com.quanevan.tyty.common.model.opus;

/**
 * OpusStateMarker: written from the members its callers use (generated-by-core).
 */
public class OpusStateMarker {
    public static void markRedo(Object a0) {
    }

    public static void markState(Object a0, Object a1, Object a2) {
    }
}
