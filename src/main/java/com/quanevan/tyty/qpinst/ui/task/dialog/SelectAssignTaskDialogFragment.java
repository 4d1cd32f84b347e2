/*
 * A bottom sheet offers two ways to assign a task, reporting 0 for the task_assign views or 1 for
 * the task_assign_to_model views to a listener before closing. The close button only dismisses.
 * The listener comes only from setListener and is held in a plain field, so each new instance
 * needs it set again. Without it, taps just close the sheet.
 */
package com.quanevan.tyty.qpinst.ui.task.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.tyty.inst.R;

public class SelectAssignTaskDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface OnTaskSelectListener {

        void onTaskSelected(int assignTargetSelect);
    }

    //点击监听
    private OnTaskSelectListener listener;

    /**
     * Call this before the sheet is shown. Nothing else assigns the field.
     */
    public void setListener(OnTaskSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The style must be set before the dialog is created for the custom bottom sheet theme to
     * apply.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将自定义样式设置给BottomSheetDialog
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_select_task_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners(view);
    }

    /**
     * Icon and label of each option share one handler, and onClick maps both ids to the same code.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_task_assign).setOnClickListener(this);
        view.findViewById(R.id.tv_task_assign).setOnClickListener(this);
        view.findViewById(R.id.iv_task_assign_to_model).setOnClickListener(this);
        view.findViewById(R.id.tv_task_assign_to_model).setOnClickListener(this);
    }

    /**
     * Every option reports its code and then dismisses. An id not listed here is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_task_assign || id == R.id.tv_task_assign) {
            if (null != listener) {
                listener.onTaskSelected(0);
            }
            dismiss();
        } else if (id == R.id.iv_task_assign_to_model || id == R.id.tv_task_assign_to_model) {
            if (null != listener) {
                listener.onTaskSelected(1);
            }
            dismiss();
        }
    }

}
