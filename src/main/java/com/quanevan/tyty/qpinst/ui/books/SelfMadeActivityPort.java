/*
 * A portrait screen, opened with start, that shows the left button list, adds a header image,
 * attaches a MyBookTabsPage built with that image to the client layout and then sets the title.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.ui.base.SplitActivityBasePort;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelfMadeActivityPort extends SplitActivityBasePort {

    public static void start(BaseActivity activity){
        Intent intent=new Intent(activity, SelfMadeActivityPort.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLeftButtonList();

        backgroundImage = addHeaderImageView(R.drawable.icon_more_vertical_portrait);
        // The page is given the header image, so the image has to be added before the page is
        // built.
        MyBookTabsPage tracerPicker = new MyBookTabsPage(getBaseActivity(), backgroundImage);
        tracerPicker.attachTo(clientLayout);

        setTitle(h.c(R.string.title_htsc));
    }

    private ImageView backgroundImage;
}
