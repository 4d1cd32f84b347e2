/*
 * Empty subclass, so the alternative class picked in start behaves exactly like its parent.
 */
package com.quanevan.tyty.inst.ui.books;

public class SystemInsetContentActivityPort extends SystemInsetContentActivity {
}
