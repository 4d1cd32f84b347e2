/*
 * Edits a trace entry's time and text, then hands both back through TraceEditListener. A tap on
 * the time label opens DatePickerDialog. The picked date is formatted as "yyyy-MM-dd HH:mm" into
 * both traceTime and the label. Confirm passes traceTime and the current text to the listener and
 * dismisses, and cancel dismisses with no callback. If no date is picked, the time passed to the
 * constructor is returned as it was.
 */
package com.quanevan.tyty.inst.customView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;

import java.util.Date;

public class TraceEditDialog extends CommonDialog {

    public interface TraceEditListener {
        void onTraceEdit(String traceTime, String content);
    }

    private final BaseActivity activity;
    private final TraceEditListener listener;
    /**
     * Starts as the constructor's value and is replaced on each pick, so confirm always returns
     * the last shown time.
     */
    private String traceTime;
    private final String initialContent;
    private ColorFilterTextView timeText;
    private EditText contentEdit;

    public TraceEditDialog(BaseActivity baseActivity, String traceTime, String data, TraceEditListener listener) {
        super(baseActivity);
        activity = baseActivity;
        this.traceTime = traceTime;
        initialContent = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_trace_edit);
        setTitle(solid.ren.skinlibrary.b.h.c(R.string.pull_down_title_xggj));

        timeText = (ColorFilterTextView) findViewById(R.id.tv_trace_time);
        contentEdit = (EditText) findViewById(R.id.et_trace_content);

        timeText.setText(traceTime);
        // A null or empty initial content shows as an empty field.
        contentEdit.setText(TextUtils.isEmpty(initialContent) ? "" : initialContent);

        timeText.setOnClickListener(this::onTimeClick);
        setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), this::onCloseClick);
        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), this::onConfirmClick);
    }

    private void onTimeClick(View v) {
        showTimePicker();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        submit();
    }


    private void showTimePicker() {
        DatePickerDialog.show(activity, "", (date, view) -> {
            onTimePicked(date, view);
        });
    }

    private void onTimePicked(Date date, View view) {
        String strTime = DateUtils.Companion.format(date, "yyyy-MM-dd HH:mm");
        traceTime = strTime;
        timeText.setText(strTime);
    }

    /**
     * listener must be non-null; the text is sent as typed, including an empty string.
     */
    private void submit() {
        listener.onTraceEdit(traceTime, contentEdit.getText().toString());
        dismiss();
    }


}
