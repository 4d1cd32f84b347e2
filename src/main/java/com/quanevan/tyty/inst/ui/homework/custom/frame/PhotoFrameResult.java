package com.quanevan.tyty.inst.ui.homework.custom.frame;

import com.quanevan.service.social.model.PluggableUnitBean;

import java.io.Serializable;
import java.util.List;

/**
 * The frame picked for a page picture: its background, corner and side pictures (matching a page
 * item's imgBgUrl, imgBianTop and imgBian), the mixed picture made from them, and the stickers
 * placed on the page.
 */
public class PhotoFrameResult implements Serializable {

    private final String backgroundUrl;
    private final String cornerUrl;
    private final String sideUrl;
    private final String mixPath;
    private final List<PluggableUnitBean> pluggableUnits;

    public PhotoFrameResult(String backgroundUrl, String cornerUrl, String sideUrl, String mixPath, List<PluggableUnitBean> pluggableUnits) {
        this.backgroundUrl = backgroundUrl;
        this.cornerUrl = cornerUrl;
        this.sideUrl = sideUrl;
        this.mixPath = mixPath;
        this.pluggableUnits = pluggableUnits;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public String getSideUrl() {
        return sideUrl;
    }

    public String getMixPath() {
        return mixPath;
    }

    public List<PluggableUnitBean> getPluggableUnits() {
        return pluggableUnits;
    }
}
