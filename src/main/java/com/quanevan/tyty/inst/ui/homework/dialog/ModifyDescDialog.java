/*
 * A dialog for editing a free-text description of at most 100 characters, with a live counter
 * beside the field. It holds a preset value in pendingDesc until onCreate creates the field, in
 * the same way as the days dialog. Cancel and confirm report to the listener, and confirm passes
 * the current text.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;

import solid.ren.skinlibrary.b.h;

public class ModifyDescDialog extends CommonDialog {
    private EditText descEdit;
    private RenameWorkcellDialog.NameConfirmListener listener;
    private String pendingDesc;

    public ModifyDescDialog(BaseActivity activity) {
        super(activity);
    }

    public void setListener(RenameWorkcellDialog.NameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_modify_workcell_desc, R.layout.dialog_modify_workcell_desc_port));
        setTitle(h.c(R.string.title_bjbz));
        setCloseVisible(false);

        descEdit = (EditText) findView(R.id.modify_desc_et);
        this.descEdit.setHint(h.c(R.string.description_qsrbzxxcxxjgly));
        TextView descNumText = (TextView) findView(R.id.modify_desc_num_tv);
        // TextLimiter caps the input at 100 characters and passes count and left to updateCounter
        // on each change.
        TextLimiter.with(this.descEdit).setMaxLength(100, (int count, int left)
                -> ModifyDescDialog.this.updateCounter(descNumText, count, left));
        // This runs after the limiter is attached, so a preset description is capped and counted
        // too.
        this.descEdit.setText(pendingDesc);

        setLeftButtonStyled(h.c(R.string.button_q_xiao), this::onCloseClick);
        setRightButtonWithDivider(h.c(R.string.button_q_ding), this::onConfirmClick);
    }

    private static void updateCounter(TextView tv, int count, int left) {
        // The left value is printed first, so count 10 with left 90 shows "90/10".
        tv.setText(String.format("%d/%d", left, count));
    }

    private void onCloseClick(View view) {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    private void onConfirmClick(View view) {
        if (this.listener != null) {
            this.listener.onConfirm(IntentExtras.getText(this.descEdit));
        }
    }

    /**
     * Before onCreate the text is stored in pendingDesc; after it, the text goes straight into the
     * field.
     */
    public void setDescText(String desc) {
        if (this.descEdit == null) {
            this.pendingDesc = desc;
        } else {
            this.descEdit.setText(desc);
        }
    }
}
