package com.quanevan.tyty.inst.ui.homework.custom.agc;

/**
 * What a creation page asks of its editor: whether the content can be edited, the help text to
 * show, and what a tap on the add cell does.
 */
public interface iEditAgcController {
    boolean isEditable();

    String getHelptext();

    void onClickAddCell();
}
