/*
 * Share-dialog entry that hands its URL to ShareHelper.saveImage, which loads the picture off the
 * main thread and stores it in the gallery.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.tools.ImagePicker;

/**
 * A share entry that saves the picture at a URL to the device.
 */
public class LinkShareOption implements ShareDialogItem {

    private final String title;
    private String url;

    public LinkShareOption(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * The URL can be replaced after construction; the value held at tap time is the one saved.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_share_btn;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void share(BaseActivity activity) {
        ShareHelper.saveImage(activity, url);
    }
}
