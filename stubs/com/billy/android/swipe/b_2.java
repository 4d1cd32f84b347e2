/*
 * Stand-in for SmartSwipe's swipe consumer under its obfuscated name (com.billy.android.swipe.b_2):
 * the same thing as SwipeConsumer.
 */
package com.billy.android.swipe;

public abstract class b_2 extends SwipeConsumer {
}
