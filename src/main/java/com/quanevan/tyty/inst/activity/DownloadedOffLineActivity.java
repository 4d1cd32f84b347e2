/*
 * Hosts a MyBooksSubview below a titled header that has a back control and one extra button.
 * onCreate hands that button to the subview through bindDeleteButton, attaches the subview to the
 * content layout and then changes the content background. onDestroy releases the subview after the
 * superclass teardown.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.MyBooksSubview;

import solid.ren.skinlibrary.b.h;

public class DownloadedOffLineActivity extends ViewBaseActivity {

    private MyBooksSubview booksView;
    private ColorFiltButton outputButton;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, DownloadedOffLineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader title = new TitleHeader(h.c(R.string.title_yxznr));
        setHeaderBar(title);
        title.setBackEnabled(true);

        outputButton = title.addButton(h.c(R.string.button_s_chu), R.dimen.spinner_2_length_w);

        booksView = new MyBooksSubview(this);
        // The header button's behaviour is defined by the subview it is bound to, not by this
        // activity.
        booksView.bindDeleteButton(outputButton);

        FrameLayout content = getContentLayout();
        booksView.attachTo(content);

        // The content background is replaced after the subview is attached.
        content.setBackground(h.b(R.drawable.top_rec_half_circle_white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (booksView != null) {
            booksView.release();
        }
    }
}
