/*
 * Builds a full-screen dialog from the record layout with two checkbox-style buttons, cancel and
 * OK, whose labels come from string resources and whose click handlers are the two public listener
 * fields. Callers set the listeners through the setters, then show the dialog; onCreate copies
 * whatever the fields hold at that moment onto the buttons.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class RemarkDialog extends ActivityDialog
{
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;

    public BaseActivity activity;

    public RemarkDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);

        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreen(true);
        setContentView(R.layout.dialog_layout_remark_record);
        ViewUtils.setupDialog(this);
        // Touches outside the dialog leave it open, so the buttons are the on-screen way out.
        setCanceledOnTouchOutside(false);

        ColorFiltImageView v = (ColorFiltImageView) findView(R.id.record_btn);

        ColorFiltCheckBox cancel = (ColorFiltCheckBox) findView(R.id.record_cancel_tv);
        cancel.setText(h.c(R.string.button_jxly));
        // A null listener here leaves the button without a click handler.
        cancel.setOnClickListener(cancelListener);

        ColorFiltCheckBox ok = (ColorFiltCheckBox) findView(R.id.record_OK_tv);
        ok.setText(h.c(R.string.button_jsly));
        ok.setOnClickListener(okListener);
    }

    /**
     * Call before the dialog is created: onCreate reads the field once, so a later call changes
     * only the field, not the button already wired.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

}
