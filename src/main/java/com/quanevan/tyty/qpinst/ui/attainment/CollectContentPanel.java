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
 * One tab plus search and edit (delete) buttons. The button labels track the searching and editMode
 * flags.
 */
public class CollectContentPanel extends TabbedPage {
    private boolean searching;
    private boolean editMode;

    public CollectContentPanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initPage() {
        CollectContentSubView contentView = new CollectContentSubView(getActivity());
        addTab(h.c(R.string.button_scnr_shou), contentView);

        ColorFiltButton searchButton = createButton(R.string.button_s_suo);
        searchButton.setOnClickListener(v -> onSearchClick(contentView, searchButton, v));

        ColorFiltButton editButton = createButton(R.string.button_s_chu);
        editButton.setOnClickListener(v -> onToggleEditMode(contentView, editButton, v));
    }

    private void onSearchClick(CollectContentSubView contentView, ColorFiltButton searchButton, View v) {
        if (searching) {
            // searching changes only when the callback reports success, and the label switches with
            // it.
            contentView.cancelSearch(isSuccess -> onSearchCancelled(searchButton, isSuccess));
        } else {
            InputDialog inputDialog = new InputDialog(getActivity(), "", h.c(R.string.description_please_input_content_name),
                    (text) -> startSearch(contentView, searchButton, text));
            inputDialog.show();
        }
    }

    private void onSearchCancelled(ColorFiltButton searchButton, boolean isSuccess) {
        if (isSuccess) {
            searching = false;
            searchButton.setText(h.c(R.string.button_s_suo));
        }
    }

    private void startSearch(CollectContentSubView contentView, ColorFiltButton searchButton, String text) {
        // Empty text does nothing, and no search starts.
        if (TextUtils.isEmpty(text)) return;

        contentView.search(text, isSuccess -> onSearched(searchButton, isSuccess));
    }

    private void onSearched(ColorFiltButton searchButton, boolean isSuccess) {
        if (isSuccess) {
            searching = true;
            // While searching, the search button reads as cancel; tapping it then cancels the search.
            searchButton.setText(h.c(R.string.button_q_xiao));
        }
    }

    private void onToggleEditMode(CollectContentSubView contentView, ColorFiltButton editButton, View v) {
        if (editMode) {
            contentView.exitEditMode();
            editButton.setText(h.c(R.string.button_s_chu));
        } else {
            contentView.enterEditMode();
            editButton.setText(h.c(R.string.button_q_xiao));
        }
        // The flag starts false, so the first tap enters edit mode and relabels the button.
        editMode = !editMode;
    }
}
