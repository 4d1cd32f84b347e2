/*
 * Stand-in for the obfuscated logger's console format (com.b.a, type k; a PrettyFormatStrategy):
 * built with k.a().a(methodCount).a(showThreadInfo).a(tag).a(); writes to logcat under its tag,
 * with the thread name and the calling methods when asked.
 */
package com.b.a;

import android.util.Log;

public final class k {

    private final int methodCount;
    private final boolean showThreadInfo;
    private final String tag;

    private k(Builder builder) {
        this.methodCount = builder.methodCount;
        this.showThreadInfo = builder.showThreadInfo;
        this.tag = builder.tag;
    }

    public static Builder a() {
        return new Builder();
    }

    void log(int priority, String onceTag, String message) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            int shown = 0;
            for (StackTraceElement element : trace) {
                if (element.getClassName().startsWith("com.b.a.")) {
                    continue;
                }
                text.append(element).append('\n');
                if (++shown >= methodCount) {
                    break;
                }
            }
        }
        text.append(message);
        Log.println(priority, tag != null ? tag : onceTag, text.toString());
    }

    public static final class Builder {
        private int methodCount = 2;
        private boolean showThreadInfo = true;
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        /** Number of calling methods shown. */
        public Builder a(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        /** Whether the thread name is shown. */
        public Builder a(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        public k a() {
            return new k(this);
        }
    }
}
