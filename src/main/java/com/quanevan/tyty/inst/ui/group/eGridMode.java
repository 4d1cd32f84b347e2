package com.quanevan.tyty.inst.ui.group;

/**
 * What a tap on a member of the member grid does: nothing (normal), pick it (add, e.g. to set its
 * validity) or mark it for removal (delete).
 */
public enum eGridMode {
    normal,
    add,
    delete
}
