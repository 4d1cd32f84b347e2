package com.quanevan.tyty.inst.Utils;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class ListHeaderArrow {

    public static void rotateHeaderArrow(boolean isExpand, View header) {
        ImageView imageView = header.findViewById(R.id.list_header_clickable_item_img);
        // Column titles built in code (a plain TextView, or an icon column) have no arrow child:
        // an ImageView is its own arrow, anything else has no arrow to turn.
        if (imageView == null && header instanceof ImageView) {
            imageView = (ImageView) header;
        }
        if (imageView == null) {
            return;
        }
        //下拉箭头
        if (isExpand) {
            if (AppContext.isSkinEnabled()) {
                h.a(imageView, R.drawable.ls_title_below_portrait);
            }
            // The same downward arrow is rotated 180 degrees to point up when expanded. The
            // collapsed branch resets the rotation to 0.
            imageView.setRotation(180);
        } else {
            imageView.setRotation(0);
            if (AppContext.isSkinEnabled()) {
                h.a(imageView, R.drawable.ls_title_below_portrait);
            }
        }
    }
}
