/*
 * Dialog offering two choices, assign and receive, which it reports to a HomeworkDispatchListener,
 * plus a close button and an optional tip line. The tip is read only in onCreate, so setTipText
 * must be called before the dialog is first created. The listener is read on each click, so it can
 * be set or replaced at any time.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;

public class HomeworkDispatchDialog extends CommonDialog {

    private HomeworkDispatchListener listener;
    private String tipText;

    public void setListener(HomeworkDispatchListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public HomeworkDispatchDialog(BaseActivity context) {
        super(context, R.style.transparent_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_homework_dispatch_layout);

        ColorFiltImageView closeButton = (ColorFiltImageView) findView(R.id.header_base_btn);
        closeButton.setOnClickListener(v -> onCloseClick(v));

        // The assign item calls onAssign through onAssignClick, and the receive item calls
        // onReceive through onReceiveClick. Neither one dismisses the dialog.
        findView(R.id.assign_content_item).setOnClickListener(v -> onAssignClick(v));
        findView(R.id.receive_content_item).setOnClickListener(v -> onReceiveClick(v));

        TextView isCompleteText = (TextView) findView(R.id.big_item2_rdt);

        // An empty tip hides the line with GONE, so it takes no space in the layout.
        if (!StringUtil.isEmpty(tipText)) {
            isCompleteText.setText(tipText);
            isCompleteText.setVisibility(View.VISIBLE);
        } else {
            isCompleteText.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onReceiveClick(View v) {
        // A click with no listener set does nothing.
        if (listener != null)
            listener.onReceive();
    }

    private void onAssignClick(View v) {
        if (listener != null)
            listener.onAssign();
    }

    public interface HomeworkDispatchListener {
        void onAssign();

        void onReceive();
    }
}
