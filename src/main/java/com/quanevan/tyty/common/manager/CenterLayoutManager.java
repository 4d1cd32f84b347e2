package com.quanevan.tyty.common.manager;

/**
 * CenterLayoutManager: written from the members its callers use (generated-by-core).
 */
public class CenterLayoutManager {
    public CenterLayoutManager(Object a0, Object a1) {
    }

    public void scrollTo(Object a0, Object a1) {
    }
}
