/*
 * A bottom sheet offers two assignment targets, and tapping either the icon or the label of one
 * reports its code to a listener before closing. The group views report 0 and the member views
 * report 1, while the close button only dismisses. The listener is found when the fragment
 * attaches and is cleared when it detaches.
 */
package com.quanevan.tyty.qpinst.ui.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.tyty.inst.R;

public class SelectAssignTargetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface OnTargetSelectListener {

        void onTargetSelected(int assignTargetSelect);
    }

    //点击监听
    private OnTargetSelectListener listener;

    /**
     * A parent fragment that implements the interface wins over the host context. If neither
     * implements it, the listener stays null and choices only dismiss the sheet.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof OnTargetSelectListener) {
            listener = (OnTargetSelectListener) getParentFragment();
        } else if (context instanceof OnTargetSelectListener) {
            listener = (OnTargetSelectListener) context;
        }
    }

    /**
     * Dropping the reference keeps the detached fragment from calling back into its former host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The style has to be set here, before the dialog is built, for the bottom sheet to use the
     * custom theme.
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
        return inflater.inflate(R.layout.frag_select_target_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners(view);
    }

    /**
     * Both the icon and the label of each option share this fragment as their handler, so onClick
     * tells them apart by id.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_group).setOnClickListener(this);
        view.findViewById(R.id.tv_group).setOnClickListener(this);
        view.findViewById(R.id.iv_member).setOnClickListener(this);
        view.findViewById(R.id.tv_member).setOnClickListener(this);
    }

    /**
     * The listener is called before dismiss, so it receives the choice while the sheet is still
     * attached.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_group || id == R.id.tv_group) {
            if (null != listener) {
                listener.onTargetSelected(0);
            }
            dismiss();
        } else if (id == R.id.iv_member || id == R.id.tv_member) {
            if (null != listener) {
                listener.onTargetSelected(1);
            }
            dismiss();
        }
    }

}
