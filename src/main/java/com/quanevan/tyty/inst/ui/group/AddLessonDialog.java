/*
 * onCreate lays out dialog_add_lesson with two radios labelled by the eDataOper names, append
 * ticked by default. Confirm checks the count, maps the ticked radio to an operation and hands the
 * operation, the count, the remark and a FinishCallback to the listener. Closing waits for that
 * callback. A reported failure leaves the dialog open with its entries, and without a listener
 * confirm does nothing.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Adds lesson periods to a student or takes them away: the operation (append or reduce), how many
 * and why. The listener sends the change and reports back; the dialog closes when it succeeded.
 */
public class AddLessonDialog extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm(eDataOper operation, int period, String remark, FinishCallback callback);
    }

    private final String title;
    /**
     * Either setter fills it.
     */
    private OnConfirmListener listener;
    private RadioGroup operationGroup;
    private EditText periodEdit;
    private EditText remarkEdit;

    public AddLessonDialog(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnSubmitListener(OnConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        inflateContent(R.layout.dialog_add_lesson);
        operationGroup = (RadioGroup) findViewById(R.id.add_lesson_operation);
        ((RadioButton) findViewById(R.id.add_lesson_append)).setText(eDataOper.append.getName());
        ((RadioButton) findViewById(R.id.add_lesson_reduce)).setText(eDataOper.reduce.getName());
        operationGroup.check(R.id.add_lesson_append);
        periodEdit = (EditText) findViewById(R.id.add_lesson_period);
        remarkEdit = (EditText) findViewById(R.id.add_lesson_remark);
        setLeftButton(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(h.c(R.string.button_q_ding), v -> onConfirmClick());
    }

    private void onConfirmClick() {
        String period = periodEdit.getText().toString().trim();
        // A count must be positive whole digits. For example, "", "3a", "-2" and "0" move focus
        // back to the field, while "5" passes.
        if (TextUtils.isEmpty(period) || !TextUtils.isDigitsOnly(period) || Integer.parseInt(period) <= 0) {
            periodEdit.requestFocus();
            return;
        }
        // Any radio other than reduce counts as append.
        eDataOper operation = operationGroup.getCheckedRadioButtonId() == R.id.add_lesson_reduce ? eDataOper.reduce : eDataOper.append;
        if (listener != null) {
            // The remark goes untrimmed and may be empty.
            listener.onConfirm(operation, Integer.parseInt(period), remarkEdit.getText().toString(), ok -> {
                // On false the dialog stays open so the user can try again.
                if (ok) {
                    dismiss();
                }
            });
        }
    }
}
