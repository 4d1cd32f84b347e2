/*
 * Wraps one AttainmentBookGridView in a tab page whose tab bar is transparent and hidden, and adds
 * a search button that toggles between filtering by a typed name and clearing the filter. nameSet
 * records which state the button is in. Entering a name sets it and passes the name to the grid as
 * its keyword. The next press clears it and reloads the grid with an empty keyword.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class AttainmentLockPanel extends BaseTabPage {

    private final String category;
    private final String title;
    private AttainmentBookGridView bookView;
    private boolean nameSet;

    private boolean paidBook;

    public AttainmentLockPanel(BaseActivity context, String category, String title,boolean paidBook) {
        super(context);
        this.category = category;
        this.title = title;

        this.paidBook = paidBook;
    }

    @Override
    public void initContent() {
        // The single tab needs no visible bar, so only the grid and the right button remain.
        setTabBackground(new ColorDrawable(Color.TRANSPARENT));
        getTabBar().setVisibility(View.GONE);

        bookView = new AttainmentBookGridView(getBaseActivity(), category,paidBook);
        addTab(title, bookView);

        ColorFiltButton searchButton = addRightButton(R.string.button_s_suo);
        searchButton.setOnClickListener(v -> onSearchClicked(searchButton, v));

    }

    private void onSearchClicked(ColorFiltButton searchButton, View v) {
        showNameInput(searchButton);

    }

    protected void showNameInput(ColorFiltButton searchButton) {
        // While a filter is active, a press clears it instead of opening the dialog.
        if (nameSet) {
            clearSearch(searchButton);
            return;
        }


        InputDialog dialog = new InputDialog(getBaseActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrkbmc),
                name -> onNameEntered(searchButton, name));
        dialog.show();
    }

    private void onNameEntered(ColorFiltButton searchButton, String name) {
        // Any name the dialog returns is applied, including an empty one, and the button label
        // flips either way.
        nameSet = true;

        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);
        bookView.setKeyword(name);
    }

    private void clearSearch(ColorFiltButton searchButton) {
        nameSet = false;
        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
        // setKeyword reloads the grid from its first page with the empty keyword.
        bookView.setKeyword("");
    }


}
