package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * A resource that plays across a lesson's pages (a book's page audio); the pages that share it
 * find it under its resource id. It is stopped with the pages and released with the screen.
 */
public abstract class LessonResource {

    public abstract void stop();

    public abstract void release();
}
