/*
 * Holds the two views of one remark-image row, found once from the item_remark_content_image
 * layout so a binder can set the image and hook up the delete button without looking them up
 * again.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * An image attached to a remark, with its delete button.
 */
public class RemarkContentImageCell extends ViewHolderBase {
    public ImageView imageView;
    public View deleteBtn;

    public RemarkContentImageCell(ViewGroup parent, int viewType) {
        super(R.layout.item_remark_content_image, parent, viewType);
        imageView = findView(R.id.remark_content_image);
        deleteBtn = findView(R.id.remark_content_image_delete);
    }
}
