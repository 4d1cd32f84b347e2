package com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * A restriction on what a content picker shows; eExam: exam papers are picked, so the other
 * selection controls are hidden. A picker without a restriction answers null.
 */
public enum eShowSelectType {
    eExam
}
