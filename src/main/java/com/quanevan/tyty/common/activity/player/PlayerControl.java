package com.quanevan.tyty.common.activity.player;

/**
 * Casting controls a player offers to its TV control view.
 */
public interface PlayerControl {
    /**
     * 显示TV的设备列表，点击查找TV
     */
    void showDeviceChooser();

    /**
     * 退出投屏界面
     */
    void stopCasting();
}
