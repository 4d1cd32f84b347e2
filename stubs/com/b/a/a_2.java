/*
 * Stand-in for the obfuscated logger's console adapter (com.b.a, type a_2; an AndroidLogAdapter):
 * logs everything to logcat in the format k.
 */
package com.b.a;

public class a_2 implements g {

    private final k format;

    public a_2(k format) {
        this.format = format;
    }

    @Override
    public boolean a(int priority, String tag) {
        return true;
    }

    @Override
    public void a(int priority, String tag, String message) {
        format.log(priority, tag, message);
    }
}
