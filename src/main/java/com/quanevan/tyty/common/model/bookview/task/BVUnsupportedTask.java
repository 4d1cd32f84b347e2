package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVUnsupportedTask: written from the members its callers use (generated-by-core).
 */
public class BVUnsupportedTask {
}
