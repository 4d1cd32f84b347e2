package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * Step pages that need their own handling: a PPT page keeps running when the other steps are
 * stopped and is released only with its controller.
 */
public enum eStepPageType {
    PPTPage
}
