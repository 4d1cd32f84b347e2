package com.quanevan.tyty.inst.ui.group;

/**
 * The steps of setting members' validity: not started, picking the members, set, and left.
 */
public enum eSetValidDateStep {
    begin,
    confirm,
    finish,
    quite
}
