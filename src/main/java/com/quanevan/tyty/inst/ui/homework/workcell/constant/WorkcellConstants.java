package com.quanevan.tyty.inst.ui.homework.workcell.constant;

/**
 * Limits of the workcell editors.
 */
public class WorkcellConstants {

    /**
     * The longest name a workcell may be given; its description may take half of it.
     */
    public static final int MAX_NAME_LENGTH = 20;

    private WorkcellConstants() {
    }
}
