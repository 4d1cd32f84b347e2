package com.quanevan.tyty.inst.ui.group.content;

/**
 * The tab page a content list belongs to; told to reload when the list's contents change.
 */
public interface TabSubview {
    void reload();
}
