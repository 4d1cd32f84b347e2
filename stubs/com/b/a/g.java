/*
 * Stand-in for the obfuscated logger's log adapter (com.b.a, type g; an Orhanobut-style Logger):
 * a(priority, tag) says whether to log, a(priority, tag, message) writes the line.
 */
package com.b.a;

public interface g {

    boolean a(int priority, String tag);

    void a(int priority, String tag, String message);
}
