/*
 * Builds a tabbed page with at most two tabs, picked from app permissions and settings. When
 * favourite content is allowed, a collection tab gets a search box and an action button, and
 * search submit and clear are passed to that tab's subview. When the app is not the personal
 * version, sharing is enabled and the role may view shares, a shares tab is added with its own
 * button. showTab(0) opens whichever tab was added first. refreshBooks reloads the collection tab
 * only when it exists.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.books.SharesFragment;
import com.quanevan.tyty.qpinst.ui.common.TabbedPage;

import solid.ren.skinlibrary.b.h;

public class MyCollectionSubview extends TabbedPage {

    /**
     * Stays null unless hasFavContent is set; the search callbacks use it without a check because
     * the search box is only created in that same branch.
     */
    private MyBooksSubviewPort subview;
    // 搜索框
    private TextView searchInput = null;

    private ColorFiltButton actionButton;

    public MyCollectionSubview(BaseActivity context) {
        super(context);
    }

    @Override
    public void initPage() {
        if(AppContext.PermissionConfig.hasFavContent) {
            subview = new MyBooksSubviewPort(getActivity());
            addTab(h.c(R.string.title_my_collection), subview);
            subview.setShowTitle(false);

            initSearchBar();

            // The null check lets a repeated initPage reuse the existing button rather than create
            // a second one.
            if (actionButton == null) {
                actionButton = createFilterButton(R.string.button_s_chu);
                setFilterMargins(0, 0, 20, 0);
            }

            subview.bindActionButton(actionButton);
        }

        if (!AppContext.isPersonalVersion() && AppContext.shareSettings.isEnabled() && AppContext.UserRole.canViewShares()) {
            SharesFragment shares = new SharesFragment(getActivity(), eQueryMeidaType.all);
            addTab(h.c(R.string.title_teacher_share), shares);
            ColorFiltButton button = addButton(shares, R.string.button_s_suo);
            // Each click hands the button to the shares tab again through setSearchButton.
            button.setOnClickListener(view -> bindShareButton(shares, button, view));
        }

        showTab(0);
    }

    private static void bindShareButton(SharesFragment shares, ColorFiltButton button, View view) {
        shares.setSearchButton(button);
    }

    private void initSearchBar() {
        searchInput = addSearchBox(h.c(R.string.description_qsrkbmc), this::onClearClick);
        searchInput.setOnEditorActionListener(this::onSearchAction);
    }

    // 点击X，清除搜索结果
    private void onClearClick(View view) {
        // Clears the text only when there is some, so an empty box is left alone.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            searchInput.setText("");
        }

        // Only asks the subview to drop its results when it is filtering, so clearing an idle box
        // does not reload the list.
        if (subview.isFiltering()) {
            subview.onSearchCleared();
        }

        searchInput.clearFocus();
    }

    // 点击搜索，执行搜索动作
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // 如果输入框中有文字
        if (TextUtils.getTrimmedLength(searchInput.getText().toString()) > 0) {
            searchInput.clearFocus();
            // The text is trimmed before it is sent; for example " abc " submits "abc", while "
            // " has trimmed length 0 and shows the prompt message.
            subview.onSearchSubmitted(searchInput.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchInput);
        } else {
            showMessage(h.c(R.string.description_qsrkbmc));
        }

        // Always returns true, so the editor action counts as handled even when only the prompt
        // was shown.
        return true;
    }

    public void refreshBooks() {
        if(subview != null) {
            subview.refresh();
        }
    }

}
