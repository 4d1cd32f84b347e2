package com.quanevan.tyty.qpinst.ui.attainment;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.CollectContentSubView;
import com.quanevan.tyty.qpinst.ui.common.TabbedPage;

import solid.ren.skinlibrary.b.h;

/**
 * One tab plus lock and show/hide buttons. The button labels track the locked and contentVisible
 * flags.
 */
public class CollectContentPanel extends TabbedPage {
    private boolean locked;
    private boolean contentVisible;

    public CollectContentPanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initPage() {
        CollectContentSubView contentView = new CollectContentSubView(getActivity());
        addTab(h.c(R.string.button_scnr_shou), contentView);

        ColorFiltButton lockButton = createButton(R.string.button_s_suo);
        lockButton.setOnClickListener(v -> onLockClicked(contentView, lockButton, v));

        ColorFiltButton toggleButton = createButton(R.string.button_s_chu);
        toggleButton.setOnClickListener(v -> onToggleClicked(contentView, toggleButton, v));
    }

    private void onLockClicked(CollectContentSubView contentView, ColorFiltButton lockButton, View v) {
        if (locked) {
            // locked changes only when the callback reports success, and the label switches with
            // it.
            contentView.unlock(isSuccess -> onUnlocked(lockButton, isSuccess));
        } else {
            InputDialog inputDialog = new InputDialog(getActivity(), "", h.c(R.string.description_please_input_content_name),
                    (text) -> saveCollection(contentView, lockButton, text));
            inputDialog.show();
        }
    }

    private void onUnlocked(ColorFiltButton lockButton, boolean isSuccess) {
        if (isSuccess) {
            locked = false;
            lockButton.setText(h.c(R.string.button_s_suo));
        }
    }

    private void saveCollection(CollectContentSubView contentView, ColorFiltButton lockButton, String text) {
        // An empty name does nothing, and the panel stays unlocked.
        if (TextUtils.isEmpty(text)) return;

        contentView.lock(text, isSuccess -> onLocked(lockButton, isSuccess));
    }

    private void onLocked(ColorFiltButton lockButton, boolean isSuccess) {
        if (isSuccess) {
            locked = true;
            // While locked, the lock button reads as cancel; tapping it then unlocks.
            lockButton.setText(h.c(R.string.button_q_xiao));
        }
    }

    private void onToggleClicked(CollectContentSubView contentView, ColorFiltButton toggleButton, View v) {
        if (contentVisible) {
            contentView.hideContent();
            toggleButton.setText(h.c(R.string.button_s_chu));
        } else {
            contentView.showContent();
            toggleButton.setText(h.c(R.string.button_q_xiao));
        }
        // The flag starts false, so the first tap shows the content and relabels the button.
        contentVisible = !contentVisible;
    }
}
