package com.quanevan.common.progress;

/**
 * Passes progress on to the attached target when it listens for progress.
 */
public class ProgressHolder implements ProgressListener {

    private Object target;

    public void attach(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public void onProgress(String id, long current, long total) {
        if (target instanceof ProgressListener) {
            ((ProgressListener) target).onProgress(id, current, total);
        }
    }
}
