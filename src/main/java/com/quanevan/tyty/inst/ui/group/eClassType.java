package com.quanevan.tyty.inst.ui.group;

/**
 * Which classes a class list shows: the user's own classes, or all classes of the institution.
 */
public enum eClassType {
    mine,
    all
}
