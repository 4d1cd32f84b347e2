package com.quanevan.tyty.common.model.controller;

/**
 * CollectionController: written from the members its callers use (generated-by-core).
 */
public class CollectionController {
    public Object store;

    public void load() {
    }

    public void reset() {
    }
}
