package com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * How a lesson was picked; Def is the plain pick.
 */
public enum SelectType {
    Def
}
