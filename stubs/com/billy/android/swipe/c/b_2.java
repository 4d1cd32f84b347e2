/*
 * Stand-in for SmartSwipe's swipe listener (com.billy.android.swipe, obfuscated type c.b_2).
 * a(w, c) attached, b(w, c) detached, a(w, c, dir) swipe started, c(w, c, dir) opened,
 * b(w, c, dir) closed, a(w, c, dir, settling, progress) progress changed,
 * a(w, c, dir, xVelocity, yVelocity, progress) released, a(w, c, dir, status, progress) state
 * changed. A listener overrides the callbacks it needs, the rest do nothing.
 */
package com.billy.android.swipe.c;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;

public interface b_2 {

    default void a(SmartSwipeWrapper wrapper, SwipeConsumer consumer) {
    }

    default void b(SmartSwipeWrapper wrapper, SwipeConsumer consumer) {
    }

    default void a(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
    }

    default void c(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
    }

    default void b(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
    }

    default void a(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction, boolean settling, float progress) {
    }

    default void a(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction, float xVelocity, float yVelocity, float progress) {
    }

    default void a(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction, int status, float progress) {
    }
}
