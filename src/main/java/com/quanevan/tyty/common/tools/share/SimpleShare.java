/*
 * A share option with only a cover URL, a blank share URL and download turned off.
 */
package com.quanevan.tyty.common.tools.share;

import solid.ren.skinlibrary.b.h;

import com.quanevan.tyty.common.R;

public class SimpleShare extends BaseShareOption {

    public SimpleShare(String coverUrl) {
        this.coverUrl = coverUrl;
        this.shareUrl = "";
    }

    /**
     * Must be called by the caller after construction to add the link option, which is built on
     * the cover URL set earlier.
     */
    public void addDefaultItem() {
        addOption(new LinkShareOption(h.c(R.string.button_bcdxc), coverUrl));
    }

    @Override
    public boolean supportsDownload() {
        return false;
    }
}
