package com.quanevan.tyty.inst.ui.mine;

/**
 * The user's production (works) list. Its screens read only the list's modes.
 */
public class MyProductionSubview {

    /** What a tap on a work does: open it, pick it for sharing, collecting or removing. */
    public enum eStatus {
        normal,
        share,
        collect,
        remove
    }

    private MyProductionSubview() {
    }
}
