/*
 * Shows a bottom sheet with two publishing choices and reports the pick to PublishTypeListener as
 * an int: the public icon or label gives 0, and the group icon or label gives 1. Every choice,
 * like the close button, dismisses the sheet, and a choice made with no listener set is dropped.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelectPublishPlaceDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private PublishTypeListener listener;

    public void setListener(PublishTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate, before the dialog is built, so the custom bottom-sheet
        // theme applies.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_select_publish_place_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    /**
     * Each choice has both its icon and its label bound to this fragment, so tapping either one
     * selects it.
     */
    private void bindViews(View root) {

        // 关闭按钮 + listener
        root.findViewById(R.id.dialog_close_btn).setOnClickListener(this);

        root.findViewById(R.id.iv_public).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tv_public)).setText(h.c(R.string.button_homepage_public_course));
        root.findViewById(R.id.tv_public).setOnClickListener(this);

        root.findViewById(R.id.iv_group).setOnClickListener(this);
        root.findViewById(R.id.tv_group).setOnClickListener(this);
    }

    /**
     * Clicks from views other than the five bound ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_public || id == R.id.tv_public) {
            if (listener != null) listener.onPublishTypeSelect(0);
            dismiss();
        } else if (id == R.id.iv_group || id == R.id.tv_group) {
            if (listener != null) listener.onPublishTypeSelect(1);
            dismiss();
        }
    }

    /**
     * Receives 0 for the public option and 1 for the group option.
     */
    public interface PublishTypeListener {

        void onPublishTypeSelect(int type);

    }
}
