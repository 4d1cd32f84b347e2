/*
 * A dialog for entering a whole number of days, kept within minDays..maxDays (1 to 180). A value
 * passed to setDaysText before onCreate is held in pendingText and written into the field once the
 * field exists. Any typed value outside the range is cleared and a toast shows the allowed bounds.
 * Both buttons report to the listener, and confirm passes the field's current text.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;

import solid.ren.skinlibrary.b.h;

public class ModifyDaysDialog extends CommonDialog {
    private EditText daysEdit;
    private RenameWorkcellDialog.NameConfirmListener listener;
    /**
     * Holds a value given to setDaysText while daysEdit is still null; onCreate reads it once.
     */
    private String pendingText;
    private int minDays = 1;
    private int maxDays = 180;

    public ModifyDaysDialog(BaseActivity activity) {
        super(activity);
    }

    public void setListener(RenameWorkcellDialog.NameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_modify_workcell_days);
        setTitle(h.c(R.string.title_xgcgts));
        setCloseVisible(false);
        this.daysEdit = (EditText) findView(R.id.modify_days_et);
        this.daysEdit.setHint(h.c(R.string.description_qsrcgts));
        // The pending value is written before the watcher is attached, so a preset value is not
        // range-checked.
        if (this.pendingText != null) {
            this.daysEdit.setText(this.pendingText);
        }

        // Clears the input and shows a hint when the number is outside the allowed range
        daysEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s))
                    return;
                int targetDay = Integer.valueOf(s.toString());
                // With the default bounds, 0 or 181 clears the field, while 1 and 180 are kept.
                if (targetDay > maxDays || targetDay < minDays) {
                    // Clearing the text runs afterTextChanged again, and that call returns at the
                    // empty check, so the toast shows once.
                    daysEdit.setText("");
                    String toastMsg = String.format(h.c(com.quanevan.tyty.common.R.string.message_tst_input_number_from_to), minDays, maxDays);
                    ToastUtils.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ModifyDaysDialog.this.listener != null)
                    ModifyDaysDialog.this.listener.onCancel();
            }
        });
        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ModifyDaysDialog.this.listener != null) {
                    // The listener gets the raw text, which may be empty; nothing here parses it.
                    ModifyDaysDialog.this.listener.onConfirm(IntentExtras.getText(ModifyDaysDialog.this.daysEdit));
                }
            }
        });
    }

    /**
     * Before onCreate the value is stored for later; after it, the value goes straight into the
     * field and through the range watcher.
     */
    public void setDaysText(String daysText) {
        if (this.daysEdit == null) {
            this.pendingText = daysText;
        } else {
            this.daysEdit.setText(daysText);
        }
    }
}
