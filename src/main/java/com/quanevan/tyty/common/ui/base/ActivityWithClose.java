package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * An activity laid out from one layout that has a close (back) button: onCreate sets the layout,
 * wires the close button (setupCloseViews) and inflates the title content (inflateTitleContent).
 */
public class ActivityWithClose extends BaseActivity {

    private final int layoutId;
    protected View closeButton;

    public ActivityWithClose(int layoutId) {
        this.layoutId = layoutId;
    }

    public ActivityWithClose() {
        this(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
            setupCloseViews();
            inflateTitleContent();
        }
    }

    /** Finds the close button; a tap closes the activity (performClose). */
    protected void setupCloseViews() {
        closeButton = findViewById(R.id.activity_close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> performClose());
        }
    }

    /** Inflates the layout's title stub, once. */
    protected void inflateTitleContent() {
        View stub = findViewById(R.id.header_base_title_content_stub);
        if (stub instanceof ViewStub) {
            ((ViewStub) stub).inflate();
        }
    }

    /** What the close button does: leave the page. */
    protected void performClose() {
        onBackPressed();
    }

    /** Sets a label's text from a string resource. */
    public void setLabelText(TextView view, int resId) {
        if (view != null) {
            view.setText(h.c(resId));
        }
    }
}
