package com.quanevan.tyty.inst.activity.main;

/**
 * Told the state of the red dot of the official-account entry on the main page.
 */
public interface MainWechatRedListener {
    void setWechatRed(int wechatRed);
}
