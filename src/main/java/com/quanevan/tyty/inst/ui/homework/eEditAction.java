package com.quanevan.tyty.inst.ui.homework;

/**
 * What the card practice editor is opened for: creating a card workcell, editing its info,
 * updating one of its cards, or adding a card to it.
 */
public enum eEditAction {
    eCreate,
    eEditInfo,
    eUpdate,
    eAdd
}
