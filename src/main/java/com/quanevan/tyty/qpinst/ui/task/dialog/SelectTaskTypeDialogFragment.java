/*
 * A bottom sheet offers four task types and passes the chosen eTaskType to a listener set through
 * setListener before closing. The read, exam and examination_paper views map to the eTaskType
 * constants of the same names, while the aidl views map to chatProduction. When
 * FeatureConfig.isAidlHidden() is true, the aidl_ll container is hidden, so that choice cannot be
 * tapped. The close button dismisses without a callback.
 */
package com.quanevan.tyty.qpinst.ui.task.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.FeatureConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.inst.R;

public class SelectTaskTypeDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface OnTaskTypeSelectListener {

        void onTaskTypeSelect(eTaskType type);
    }

    //点击监听
    private OnTaskTypeSelectListener listener;

    /**
     * Must be set on each instance before showing. A null listener means a choice only closes the
     * sheet.
     */
    public void setListener(OnTaskTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the style in onCreate makes it apply to the dialog built afterwards.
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
        return inflater.inflate(R.layout.frag_select_tasktype_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners(view);
    }

    /**
     * Click listeners are attached to the aidl views even when their container is hidden. Hiding
     * the container with GONE is what keeps that option from being used.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_read).setOnClickListener(this);
        view.findViewById(R.id.tv_read).setOnClickListener(this);
        view.findViewById(R.id.iv_aidl).setOnClickListener(this);
        view.findViewById(R.id.tv_aidl).setOnClickListener(this);
        view.findViewById(R.id.iv_exam).setOnClickListener(this);
        view.findViewById(R.id.tv_exam).setOnClickListener(this);
        view.findViewById(R.id.iv_examination_paper).setOnClickListener(this);
        view.findViewById(R.id.tv_examination_paper).setOnClickListener(this);
        if (FeatureConfig.isAidlHidden()) {//隐藏掉AIDl
            view.findViewById(R.id.aidl_ll).setVisibility(View.GONE);
        }
    }

    /**
     * The aidl ids produce chatProduction, the type that SelectTaskAdapter shows with the AI row
     * layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_read || id == R.id.tv_read) {
            if (null != listener) {
                listener.onTaskTypeSelect(eTaskType.read);
            }
            dismiss();
        } else if (id == R.id.iv_aidl || id == R.id.tv_aidl) {
            if (null != listener) {
                listener.onTaskTypeSelect(eTaskType.chatProduction);
            }
            dismiss();
        } else if (id == R.id.iv_exam || id == R.id.tv_exam) {
            if (null != listener) {
                listener.onTaskTypeSelect(eTaskType.exam);
            }
            dismiss();
        } else if (id == R.id.iv_examination_paper || id == R.id.tv_examination_paper) {
            if (null != listener) {
                listener.onTaskTypeSelect(eTaskType.examinationPaper);
            }
            dismiss();
        }
    }

}
