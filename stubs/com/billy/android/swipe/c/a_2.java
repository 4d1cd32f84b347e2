/*
 * Stand-in for SmartSwipe's simple swipe listener (com.billy.android.swipe, obfuscated type c.a_2):
 * a listener whose callbacks do nothing until overridden (see c.b_2).
 */
package com.billy.android.swipe.c;

public abstract class a_2 implements b_2 {
}
