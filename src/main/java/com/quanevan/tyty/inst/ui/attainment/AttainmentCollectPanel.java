package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

/**
 * Hosts CollectContentSubView with two toggle buttons: one runs or cancels a named search, the
 * other enters or leaves edit mode.
 */
public class AttainmentCollectPanel extends BaseTabPage {

    private boolean expanded;
    private boolean collected;

    public AttainmentCollectPanel(BaseActivity context) {
        super(context);
    }
    @Override
    public void initContent() {
        CollectContentSubView view = new CollectContentSubView(getBaseActivity());
        addTab(solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou), view);

        ColorFiltButton btnSave = addRightButton(R.string.button_s_suo);
        btnSave.setOnClickListener(v -> onCollectClicked(view, btnSave, v));

        ColorFiltButton btnChu = addRightButton(R.string.button_s_chu);
        btnChu.setOnClickListener(v -> onToggleExpand(view, btnChu, v));
    }

    private void onCollectClicked(CollectContentSubView view, ColorFiltButton btnSave, View v) {
        if (collected) {
            // The search state and label change only when the callback reports confirmed. A
            // declined dialog leaves both as they were.
            view.cancelSearch(confirmed -> onUncollected(btnSave, confirmed));
        } else {
            InputDialog dialog = new InputDialog(getBaseActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_please_input_content_name), name -> onNameConfirmed(view, btnSave, name));
            dialog.show();
        }
    }

    private void onUncollected(ColorFiltButton btnSave, boolean confirmed) {
        if (confirmed) {
            collected = false;
            btnSave.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
        }
    }

    private void onNameConfirmed(CollectContentSubView view, ColorFiltButton btnSave, String name) {
        // An empty name starts no search and leaves the state unchanged.
        if(TextUtils.isEmpty(name)){
            return ;
        }
        view.search(name, confirmed -> onCollected(btnSave, confirmed));
    }

    private void onCollected(ColorFiltButton btnSave, boolean confirmed) {
        if (confirmed) {
            collected = true;
            btnSave.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        }
    }

    /**
     * The label shows the cancel text while in edit mode and the original text otherwise.
     */
    private void onToggleExpand(CollectContentSubView view, ColorFiltButton btnChu, View v) {
        if (expanded) {
            view.exitEditMode();
            btnChu.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_chu));
        } else {
            view.enterEditMode();
            btnChu.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        }
        // Flips on every press, after the sub view has been switched.
        expanded = !expanded;
    }


}
