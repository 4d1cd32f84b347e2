/*
 * Share-dialog entry that copies a local picture file into the device's image gallery through
 * MediaStore, using the entry's title as both the image's name and its description.
 */
package com.quanevan.tyty.common.tools.share;

import android.provider.MediaStore;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A share entry that saves a local picture to the device's gallery.
 */
public class SavePictureOption implements ShareDialogItem {

    private final String title;
    private String imagePath;

    public SavePictureOption(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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
    @SuppressWarnings("deprecation")
    public void share(BaseActivity activity) {
        // A null path is skipped quietly, with no message shown.
        if (imagePath == null) {
            return;
        }
        try {
            String insertedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, title, title);
            // A null URI means the gallery insert did not happen; this case also returns without a
            // message.
            if (insertedUri == null) {
                return;
            }
            ToastUtils.show(activity, h.c(R.string.message_tst_save_success));
        } catch (java.io.FileNotFoundException | RuntimeException e) {
            ToastUtils.show(activity, e.getMessage());
        }
    }
}
