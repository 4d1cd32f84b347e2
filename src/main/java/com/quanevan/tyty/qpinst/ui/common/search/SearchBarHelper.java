/*
 * Connects one search EditText at a time to a SearchListener. Each bind method gets the input from
 * a host view and stores it, with the listener, in shared fields. Each then installs the same
 * behaviors: an editor action that submits trimmed text or shows a toast when the input is empty,
 * a clear button shown only while there is text, and close handling that empties the input and
 * reports onSearchCleared. bindSearchWithType also offers a book or lesson type menu that reports
 * the choice and submits any current text again. A later bind replaces the fields, so callbacks
 * from earlier bindings then act on the newer input.
 */
package com.quanevan.tyty.qpinst.ui.common.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 搜索栏辅助类：
 * 关联搜索栏相关视图，设置搜索监听、编辑器动作、清除按钮可见性、类型选择逻辑
 */
public class SearchBarHelper {

    /**
     * Every callback reads both fields, so a bind call must set them before any callback fires.
     */
    EditText searchInput;
    SearchListener listener;

    /**
     * 绑定搜索栏
     */
    public void bindSearch(ButtonBar studentListView, boolean isBook, String hintText, SearchListener listener) {
        this.listener = listener;

        if (isBook) {
            // Book mode uses the plain search input with onCloseTapped; otherwise the mode variant
            // is used with argument 0 and onCancelTapped.
            searchInput = studentListView.addSearchInput(hintText, this::onCloseTapped);
        } else {
            searchInput = studentListView.addSearchInputWithMode(hintText, 0, this::onCancelTapped);
        }

        View clearView = studentListView.getHeaderView().findViewById(R.id.search_close_iv);
        // In this binding the hint text also serves as the toast shown for an empty submit.
        setupEditorAction(hintText);
        setupClearVisibility(clearView);
    }

    // 关闭按钮逻辑
    private void onCloseTapped(View v) {
        clearSearch();
    }

    // 取消按钮逻辑
    private void onCancelTapped(View v) {
        clearSearch();
    }

    /**
     * 绑定标题栏中的搜索栏
     */
    public void bindHeaderSearch(ActionHeader actionHeader, String hintText, SearchListener listener) {
        this.listener = listener;

        searchInput = actionHeader.addSearchBar(hintText, this::onHeaderCloseTapped);
        // Here the clear button is found from the header's root view, and the hint again doubles
        // as the empty-input toast.
        View clearView = actionHeader.getRootView().findViewById(R.id.search_close_iv);
        setupEditorAction(hintText);
        setupClearVisibility(clearView);
    }

    // 标题栏搜索关闭按钮逻辑
    private void onHeaderCloseTapped(View v) {
        clearSearch();
    }

    /**
     * 绑定带类型筛选的搜索栏（书籍/课件）
     */
    public void bindSearchWithType(Activity activity, boolean isBook,
                                   View searchLayout, String hintText, String toastMsg,
                                   SearchListener listener,
                                   FilterDialog.BookTypeChangeListener bookTypeListener) {
        this.listener = listener;

        searchInput = (EditText) searchLayout.findViewById(R.id.search_btn);
        searchInput.setHint(hintText);
        View clearBtn = searchLayout.findViewById(R.id.search_close_iv);
        // Unlike the ButtonBar and header variants, this one sets the clear button's click
        // listener directly.
        clearBtn.setOnClickListener(this::onTypeCloseTapped);
        setupEditorAction(toastMsg);
        setupClearVisibility(clearBtn);

        TextView typeTv = (TextView) searchLayout.findViewById(R.id.type_tv);
        View typeContainer = searchLayout.findViewById(R.id.type_container);
        // The type selector is visible only for books; otherwise it is gone, so the menu cannot be
        // opened from it.
        typeContainer.setVisibility(isBook ? View.VISIBLE : View.GONE);

        typeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu(v, typeTv, bookTypeListener, activity);
            }
        });
    }

    // 类型筛选器关闭按钮逻辑
    private void onTypeCloseTapped(View v) {
        clearSearch();
    }

    // 显示类型选择菜单
    private void showTypeMenu(View anchor, TextView typeTv,
                              FilterDialog.BookTypeChangeListener bookTypeListener,
                              Activity activity) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        // Each entry updates the label, reports its type, and submits the current text again.
        builder.addItem(h.c(R.string.button_k_ben), v -> onBookTypeSelected(typeTv, bookTypeListener, v));
        builder.addItem(h.c(R.string.description_k_jian), v -> onLessonTypeSelected(typeTv, bookTypeListener, v));

        // The margin of 5 goes through the app scaler, while the width of 220 is passed unscaled.
        builder.setMargin(AppContext.AppModules.scaler.scale(5))
                .setWidth(220)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .show(activity, anchor).setDirection(LSPopupContainerPort.eDirection.eBottomRight);
    }

    // 处理书本类型选中
    private void onBookTypeSelected(TextView typeTv,
                                    FilterDialog.BookTypeChangeListener bookTypeListener,
                                    View v) {
        typeTv.setText(h.c(R.string.button_k_ben));
        if (bookTypeListener != null)
            bookTypeListener.bookTypeExChange(eSearchType.book);

        // Submitting again lets the results follow the new type; empty or whitespace-only text
        // submits nothing. bookTypeListener may be null, but listener must be set.
        String searchText = searchInput.getText()
                .toString()
                .trim();
        if (!TextUtils.isEmpty(searchText))
            listener.onSearchSubmitted(searchText);
    }

    // 处理课程类型选中
    private void onLessonTypeSelected(TextView typeTv,
                                      FilterDialog.BookTypeChangeListener bookTypeListener,
                                      View v) {
        typeTv.setText(h.c(R.string.description_k_jian));
        if (bookTypeListener != null)
            bookTypeListener.bookTypeExChange(eSearchType.lesson);

        String searchText = searchInput.getText()
                .toString()
                .trim();
        if (!TextUtils.isEmpty(searchText))
            listener.onSearchSubmitted(searchText);
    }

    // 设置编辑器动作监听（虚拟键盘回车）
    private void setupEditorAction(String toastMsg) {
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(toastMsg, v, actionId, event));
    }

    // 编辑器动作处理
    private boolean onEditorAction(String toastMsg, TextView v, int actionId, KeyEvent event) {
        // Any editor action reaches here. For "  abc " the trimmed length is 3, so focus is
        // cleared, "abc" is submitted and the keyboard is hidden; for "   " only the toast
        // appears.
        if (TextUtils.getTrimmedLength(searchInput.getText()
                .toString()) > 0) {
            searchInput.clearFocus();
            listener.onSearchSubmitted(searchInput.getText()
                    .toString()
                    .trim());
            KeyboardUtils.hideKeyboard(searchInput);
        } else {
            ToastUtils.show(searchInput.getContext(), toastMsg);
        }
        // Returning true marks the action as handled in every case.
        return true;
    }

    // 清除搜索
    private void clearSearch() {
        // setText runs only when there is text, but onSearchCleared is reported even when the
        // input was already empty.
        if (!TextUtils.isEmpty(searchInput.getText()
                .toString()))
            searchInput.setText("");
        listener.onSearchCleared();
        searchInput.clearFocus();
    }

    // 设置清除按钮显隐逻辑
    private void setupClearVisibility(View clearButton) {
        // The limit is Integer.MAX_VALUE, and the lengths passed to the callback drive the clear
        // button.
        TextLimiter.of(searchInput)
                .listen(Integer.MAX_VALUE, (beforeLen, afterLen) -> updateClearVisibility(clearButton, beforeLen, afterLen));
    }

    // 更新清除按钮可见性
    private static void updateClearVisibility(View clearButton, int beforeLen, int afterLen) {
        // Only afterLen matters: deleting the last character gives 0 and hides the button, while
        // typing one character gives 1 and shows it.
        clearButton.setVisibility(afterLen > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定通用搜索视图
     */
    public void bindSearchView(View searchLayout, String hintText, String toastMsg, SearchListener listener) {
        this.listener = listener;

        searchInput = (EditText) searchLayout.findViewById(R.id.search_btn);
        searchInput.setHint(hintText);
        View clearBtn = searchLayout.findViewById(R.id.search_close_iv);
        clearBtn.setOnClickListener(this::onBarCloseTapped);
        setupEditorAction(toastMsg);
        setupClearVisibility(clearBtn);
    }

    // 通用搜索视图关闭按钮逻辑
    private void onBarCloseTapped(View v) {
        clearSearch();
    }

    /**
     * 绑定简单搜索视图（提示文本同时作为空输入提示）
     */
    public void bindSearchViewSimple(View searchLayout, String hintText, SearchListener listener) {
        // The hint is passed as both the hint and the toast message.
        bindSearchBarLayout(searchLayout, hintText, hintText, listener);
    }

    /**
     * 绑定通用搜索栏布局（清除内边距）
     */
    public void bindSearchBarLayout(View searchLayout, String hintText, String toastMsg, SearchListener listener) {
        this.listener = listener;

        View searchBarView = searchLayout.findViewById(R.id.search_bar_layout);
        // The padding of search_bar_layout is zeroed before the input is wired.
        searchBarView.setPadding(0, 0, 0, 0);
        searchInput = (EditText) searchLayout.findViewById(R.id.search_btn);
        searchInput.setHint(hintText);
        View clearBtn = searchLayout.findViewById(R.id.search_close_iv);
        clearBtn.setOnClickListener(this::onSearchBarCloseTapped);
        setupEditorAction(toastMsg);
        setupClearVisibility(clearBtn);
    }

    // 搜索栏关闭按钮逻辑
    private void onSearchBarCloseTapped(View v) {
        clearSearch();
    }
}
