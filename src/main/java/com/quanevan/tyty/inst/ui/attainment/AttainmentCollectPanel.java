/*
 * Hosts a single collection tab with two right-side buttons, search and edit, each of which
 * toggles a flag and its own label. Search opens a name dialog, and a non-empty name is passed to
 * CollectContentSubView.search. A second press goes through cancelSearch. In both cases the flag
 * and label change only when the sub view's callback confirms. Edit switches the sub view in and
 * out of edit mode at once, with no confirmation.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class AttainmentCollectPanel extends BaseTabPage {

    /**
     * Flips on every edit press. It never waits for the sub view.
     */
    private boolean editMode;
    /**
     * Changed only inside confirmation callbacks, so the button label follows what the sub view
     * actually accepted.
     */
    private boolean searching;

    public AttainmentCollectPanel(BaseActivity context) {
        super(context);
    }
    @Override
    public void initContent() {
        CollectContentSubView view = new CollectContentSubView(getBaseActivity());
        addTab(solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou), view);

        ColorFiltButton searchButton = addRightButton(R.string.button_s_suo);
        searchButton.setOnClickListener(v -> onSearchClicked(view, searchButton, v));

        ColorFiltButton editButton = addRightButton(R.string.button_s_chu);
        editButton.setOnClickListener(v -> onToggleEditMode(view, editButton, v));
    }

    private void onSearchClicked(CollectContentSubView view, ColorFiltButton searchButton, View v) {
        if (searching) {
            view.cancelSearch(confirmed -> onSearchCancelled(searchButton, confirmed));
        } else {
            InputDialog dialog = new InputDialog(getBaseActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_please_input_content_name), name -> onNameConfirmed(view, searchButton, name));
            dialog.show();
        }
    }

    private void onSearchCancelled(ColorFiltButton searchButton, boolean confirmed) {
        if (confirmed) {
            searching = false;
            searchButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
        }
    }

    private void onNameConfirmed(CollectContentSubView view, ColorFiltButton searchButton, String name) {
        // An empty name is ignored and the search state stays as it was.
        if(TextUtils.isEmpty(name)){
            return ;
        }
        view.search(name, confirmed -> onSearched(searchButton, confirmed));
    }

    private void onSearched(ColorFiltButton searchButton, boolean confirmed) {
        if (confirmed) {
            searching = true;
            searchButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        }
    }

    private void onToggleEditMode(CollectContentSubView view, ColorFiltButton editButton, View v) {
        if (editMode) {
            view.exitEditMode();
            editButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_chu));
        } else {
            view.enterEditMode();
            editButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        }
        // The flip happens after the branch, so the branch above acts on the mode that was in
        // force before the press.
        editMode = !editMode;
    }


}
