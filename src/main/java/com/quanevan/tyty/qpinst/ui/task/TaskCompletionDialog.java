/*
 * Shows a dialog with a fixed layout that describes task completion conditions, styled by
 * ViewUtils.setupDialog; the close button is its only wired control and dismisses it, so the
 * layout must be set before findView can find that button.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

public class TaskCompletionDialog extends CommonDialog {

    public TaskCompletionDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_task_completion_conditions_desc);
        ViewUtils.setupDialog(this);

        findView(R.id.dialog_no_title_close_btn).setOnClickListener(v -> dismiss());
    }
}
