/*
 * Stand-in for the obfuscated logger's file adapter (com.b.a, type c_2; a DiskLogAdapter): writes
 * the lines it accepts (a(priority, tag), overridable; all by default) in the file format b_2.
 */
package com.b.a;

public class c_2 implements g {

    private final b_2 format;

    public c_2(b_2 format) {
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
