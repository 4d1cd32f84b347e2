package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVExamPaperTask: written from the members its callers use (generated-by-core).
 */
public class BVExamPaperTask {
}
