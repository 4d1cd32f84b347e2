package com.quanevan.tyty.common.model.controller;

/* generated-by-core */
public class CollectionController {
    public Object store;
    public void load() {}
    public void reset() {}
}
