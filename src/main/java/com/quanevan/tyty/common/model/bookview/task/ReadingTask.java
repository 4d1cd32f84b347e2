package com.quanevan.tyty.common.model.bookview.task;

/**
 * ReadingTask: written from the members its callers use (generated-by-core).
 */
public class ReadingTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public void onFinish(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, Object a11, Object a12, Object a13, Object a14, Object a15, Object a16, Object a17, Object a18, Object a19) {
    }
}
