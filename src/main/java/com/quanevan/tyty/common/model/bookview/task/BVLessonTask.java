package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVLessonTask: written from the members its callers use (generated-by-core).
 */
public class BVLessonTask {
}
