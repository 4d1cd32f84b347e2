/*
 * Dialog for changing the class-period amount and note of one period record. onCreate inflates one
 * of two layouts chosen by VersionSelector, sets the title and calls setupViews, which fills the
 * title suffix by dataOper, pre-fills both inputs and wires the buttons. On confirm, a non-empty
 * amount is parsed to BigDecimal and passed with the record and description to ConfirmListener
 * along with a FinishCallback; the dialog closes only if that callback reports success, so a
 * failed save keeps what the user typed. With no listener set, confirm does nothing.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.h;

/**
 *
 * 修改课时消费的数据操作dialog
 */

public class ChangePeriodDialog extends CommonDialog {


    /**
     * The record given to the constructor; the same object is passed back to the listener on
     * confirm.
     */
    private SUserPeriodRecord periodRecord;

    private EditText inputEdit;
    private EditText descEdit;

    private ConfirmListener listener;

    public ChangePeriodDialog(BaseActivity baseActivity, SUserPeriodRecord period){
        super(baseActivity);

        this.periodRecord = period;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id = VersionSelector.chooseIntWhenL(R.layout.dialog_change_period, R.layout.dialog_change_period_port);
        inflateContent(id);
        setTitle(h.c(R.string.title_xgkss));

        setupViews();
    }

    private void setupViews() {

        TextView titleTextView = (TextView) findView(R.id.change_period_input_title);
        StringBuilder titleBuilder = new StringBuilder(h.c(R.string.description_qsrbcd));
        // Only set, append and reduce records can be edited. Any other operation returns before
        // the edits, counter or buttons are set up, and dismisses the dialog once it is shown (a
        // dismiss during onCreate is ignored).
        switch (periodRecord.dataOper) {
            case set:
            case append:
                titleBuilder.append(h.c(R.string.description_gks_sub));
                break;
            case reduce:
                titleBuilder.append(h.c(R.string.description_tks_sub));
                break;
            default:
                getWindow().getDecorView().post(this::dismiss);
                return;
        }
        // The close button is hidden only for editable records, because this line is reached only
        // after the switch.
        setCloseVisible(false);

        titleTextView.setText(titleBuilder.toString());

        inputEdit = (EditText) findView(R.id.change_period_input_et);
        descEdit = (EditText) findView(R.id.change_period_input_desc);
        inputEdit.setFilters(InputFilterUtils.getDecimalFilters());
        // Pre-fills the amount truncated toward zero to two decimals, so 1.239 shows as "1.23" and
        // -1.239 as "-1.23"; classPeriod must not be null.
        inputEdit.setText(periodRecord.classPeriod.setScale(2,BigDecimal.ROUND_DOWN).toString())  ;

        final TextView countView = (TextView) findView(R.id.change_period_input_count_tv);
        // The counter shows the current length against the 100-character limit, for example
        // "12/100" after twelve characters.
        TextLimiter.attach(descEdit).setMaxLength(100, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int length) {
                countView.setText(String.format("%d/%d", length, maxLength));
            }
        });

        // A null or empty message gives an empty field instead of the text "null".
        descEdit.setText(TextUtils.isEmpty(periodRecord.message) ? "" : String.valueOf(periodRecord.message));

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button does nothing and the dialog stays open.
                if (null != listener) {
                   // An empty amount is rejected with a toast before the BigDecimal parse, which
                   // would throw on empty text.
                   if(TextUtils.isEmpty(inputEdit.getText())) {
                       ToastUtils.makeText(getContext(), h.c(R.string.message_tst_qsrkss), Toast.LENGTH_SHORT).show();
                       return;
                   }

                    // The description is read with String.valueOf, so an empty field gives "" to
                    // the listener.
                    listener.onClickOk(periodRecord, new BigDecimal(inputEdit.getText().toString()), String.valueOf(descEdit.getText()), new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * The implementer must call the callback's onFinish; only true closes the dialog.
     */
    public interface ConfirmListener {
        void onClickOk(SUserPeriodRecord lectureAttendance, BigDecimal classPeriod, String description, FinishCallback callback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down on the dialog clears focus from both inputs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            inputEdit.clearFocus();
            descEdit.clearFocus();
        }
        return super.onTouchEvent(event);
    }
}
