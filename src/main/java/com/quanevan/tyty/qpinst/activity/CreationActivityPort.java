/*
 * Lists the user's own works in a MyWorksSubview, filtered by a three-tab menu for audio PPT,
 * video and audio, and lets the user act on a multi-selection. Header buttons, the popup menu and
 * the share toggle switch the panel into a numbered mode and show the bottom bar. Confirming then
 * acts on that mode: 1 deletes through BookContentManager, 2 starts the share path, and 5 opens
 * the move dialog. Sharing goes either straight to the platform sharer or into content categories,
 * creating a new "latest course" category when none exist. resetToolbar is the common way back to
 * browsing.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.mine.SelectPublishPlaceDialogFragment;
import com.quanevan.tyty.qpinst.ui.mine.MyWorksSubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CreationActivityPort extends ViewBaseActivity {

    public static void start(final BaseActivity context) {
        Intent intent = new Intent(context, CreationActivityPort.class);
        context.startActivity(intent);
    }

    /**
     * Same screen as start, but launched through BaseActivity.launch so that the given callback
     * receives the result.
     */
    public static void startForResult(final BaseActivity context, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, CreationActivityPort.class);
        context.launch(intent, callback);
    }

    /**
     * Back to the works screen the caller was opened from: the screens above it are closed and
     * the screen itself is kept.
     */
    public static void returnTo(final BaseActivity context) {
        Intent intent = new Intent(context, CreationActivityPort.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private View moreBtn;
    private ColorFiltButton shareToggleBtn;
    private ColorFiltButton confirmBtn;
    private View bottomBar;
    private MyWorksSubview coursewarePanel;

    /**
     * Index of the visible tab. It starts at 0 to match the audioPPT type the panel is created
     * with, and it lets onTabSelected ignore taps on the current tab.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A caller may override the header title through this extra; an empty or missing value
        // falls back to the default string.
        String title = getIntent().getStringExtra("key_extra_title");
        if (TextUtils.isEmpty(title)) {
            title = h.c(R.string.button_wkcz);
        }

        HeaderBar headerBar = new TitleHeader(title, true);
        this.setHeader(headerBar);

        // The tab bar, header buttons and bottom bar are built before the panel, so confirmBtn is
        // already set when the selection listener below first runs.
        createTabMenu();
        initHeaderButtons((TitleHeader) headerBar);
        initBottomBar();

        coursewarePanel = new MyWorksSubview(this, eCoursewareContentType.audioPPT).setSelectable(true, true);
        // The panel reports every selection change; confirm is enabled only while at least one
        // work is selected, and the multi-select flag is not used.
        coursewarePanel.setSelectionListener((isMultiSel, coursewareList) -> {
            updateConfirmState(isMultiSel, coursewareList);
        });

        FrameLayout panelContainer = getContentContainer();
        panelContainer.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        panelContainer.setPadding(0, com.zhy.autolayout.c.b_2.d(20), 0, 0);
        coursewarePanel.attachTo(panelContainer);
    }

    private void updateConfirmState(boolean isMultiSel, List<SOpus> list) {
        ViewUtils.setEnabled(confirmBtn, (list != null && list.size() > 0));
    }

    /**
     * onCreate does not use the returned TabMenu, because the click listener holds its own
     * reference. The tab order here sets the positions 0, 1 and 2 that onTabSelected maps to
     * content types.
     */
    private TabMenu createTabMenu() {
        ActionBarBuilder builder = new ActionBarBuilder();
        addTopBar(builder);

        TabMenu tabMenu = builder.getTabMenu();
        tabMenu.setPadding(com.zhy.autolayout.c.b_2.a(20), 0, 0, 0);
        tabMenu.setIndicatorMode(true);
        tabMenu.setTabs(h.c(R.string.title_audio_ppt), h.c(R.string.title_s_pin), h.c(R.string.title_y_pin));

        tabMenu.setOnItemClickListener((v, index) -> {
            onTabSelected(tabMenu, v, index);
        });

        return tabMenu;
    }

    private void onTabSelected(TabMenu tabMenu, View v, int position) {
        if (position == selectedTab) {
            return;
        }

        selectedTab = position;
        tabMenu.selectTab(selectedTab);

        // Positions outside 0 to 2 keep the audioPPT default.
        eCoursewareContentType contentType = eCoursewareContentType.audioPPT;
        switch (position) {
            case 0:
                contentType = eCoursewareContentType.audioPPT;
                break;

            case 1:
                contentType = eCoursewareContentType.video;
                break;

            case 2:
                contentType = eCoursewareContentType.audio;
                break;
        }

        // The toolbar is reset before the type switch, so the bottom bar is hidden and the more
        // button shown again before the panel changes content.
        resetToolbar();

        if (coursewarePanel != null) {
            coursewarePanel.setContentType(contentType);
        }
    }

    private void initHeaderButtons(TitleHeader headerBar) {
        // The share toggle exists only when sharing is not hidden, so otherwise shareToggleBtn
        // stays null; toggleShareSelection is reached only from its listener.
        if (!AppContext.isShareHidden()) {
            shareToggleBtn = headerBar.addButton(h.c(R.string.button_f_xiang));
            shareToggleBtn.setOnClickListener(v -> {
                onShareToggleClicked(v);
            });
        }

        // Depending on AppConfig, moreBtn is either an icon that opens the popup menu or a text
        // button that goes straight into mode 1; the rest of the class treats both alike through
        // this field.
        if (AppConfig.useMoreMenu()) {
            moreBtn = headerBar.addImageButton(R.drawable.icon_more_vertical_portrait, 32);
            moreBtn.setOnClickListener(v -> {
                onMoreClicked(v);
            });

        } else {
            moreBtn = headerBar.addTextButton(h.c(R.string.button_s_chu), 12);
            moreBtn.setOnClickListener(v -> {
                onExportClicked(v);
            });
        }
    }

    private void onShareToggleClicked(View v) {
        toggleShareSelection();
    }

    private void onMoreClicked(View v) {
        showPopupMenu();
    }

    /**
     * Enters mode 1, which confirmSelection handles by deleting, and shows the bottom bar with
     * confirm disabled until the panel reports a selection.
     */
    private void onExportClicked(View v) {
        if (coursewarePanel != null) {
            coursewarePanel.setMode(1);
        }
        setViewVisible(bottomBar, true);
        ViewUtils.setEnabled(confirmBtn, false);
        setViewVisible(moreBtn, false);
    }

    private void initBottomBar() {
        bottomBar = addBottomLayout(R.layout.include_commom_bottom_btn_layout);
        confirmBtn = findViewById(R.id.btn_confirm);
        ColorFiltButton cancelBtn = findViewById(R.id.btn_cancel);

        confirmBtn.setOnClickListener(v -> {
            onConfirmClicked(v);
        });
        cancelBtn.setOnClickListener(v -> {
            onCancelClicked(v);
        });

        // The bar starts hidden with confirm disabled; the mode handlers show it when they are
        // needed.
        setViewVisible(bottomBar, false);
        ViewUtils.setEnabled(confirmBtn, false);
    }

    private void onConfirmClicked(View v) {
        confirmSelection();
    }

    private void onCancelClicked(View v) {
        resetToolbar();
    }

    /**
     * Shared way back to browsing, used by cancel, tab changes, successful shares and finished
     * deletes. It does not reset the share toggle's selected state or label.
     */
    private void resetToolbar() {
        if (coursewarePanel != null) {
            coursewarePanel.onRefresh();
        }
        setViewVisible(moreBtn, true);
        setViewVisible(bottomBar, false);
    }

    /**
     * The first item enters mode 2 and the second mode 1, both with the bottom bar; dismissing the
     * menu refreshes the panel and hides confirm. The popup is anchored to moreBtn at its bottom
     * right.
     */
    private void showPopupMenu() {
        new SheetMenuPresenter.SheetMenuBuilder()
                .addCheckableItem(h.c(R.string.button_f_bu), true, v -> {
                    onOptionOneClicked(v);
                })
                .addCheckableItem(h.c(R.string.button_s_chu), true, v -> {
                    onOptionTwoClicked(v);
                })
                .setCancelListener(v -> {
                    onOptionThreeClicked(v);
                })
                .setYOffset(AppContext.services.screenAdapter.scale(5))
                .setWidth(220)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .setAnchor(getActivity(), moreBtn)
                .showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onOptionOneClicked(View v) {
        if (coursewarePanel != null) {
            coursewarePanel.setMode(2);
        }
        setViewVisible(bottomBar, true);
        // Confirm is made visible again here because dismissing the popup menu hides it.
        setViewVisible(confirmBtn, true);
        ViewUtils.setEnabled(confirmBtn, false);
        setViewVisible(moreBtn, false);
    }

    private void onOptionTwoClicked(View v) {
        if (coursewarePanel != null) {
            coursewarePanel.setMode(1);
        }
        setViewVisible(bottomBar, true);
        setViewVisible(confirmBtn, true);
        ViewUtils.setEnabled(confirmBtn, false);
        setViewVisible(moreBtn, false);
    }

    private void onOptionThreeClicked(View v) {
        if (coursewarePanel != null) {
            coursewarePanel.onRefresh();
        }
        setViewVisible(confirmBtn, false);
    }

    /**
     * Flips the toggle and switches its label between the two strings. Turning it on puts the
     * panel in mode 2, and the bottom bar with a disabled confirm appears only for roles that can
     * batch share. Turning it off hides that bar for those roles and refreshes the panel.
     */
    private void toggleShareSelection() {
        shareToggleBtn.setSelected(!shareToggleBtn.isSelected());
        h.a(shareToggleBtn, shareToggleBtn.isSelected() ? R.string.button_q_xiao : R.string.button_f_xiang);

        if (coursewarePanel != null) {
            if (shareToggleBtn.isSelected()) {
                if (AppContext.UserRole.canBatchShare()) {
                    setViewVisible(bottomBar, true);
                    setViewVisible(confirmBtn, true);
                    ViewUtils.setEnabled(confirmBtn, false);
                }
                coursewarePanel.setMode(2);
            } else {
                if (AppContext.UserRole.canBatchShare()) {
                    setViewVisible(bottomBar, false);
                }
                coursewarePanel.onRefresh();
            }
        }
    }

    /**
     * When publish places are not supported, the selection is shared directly, as if index 1 had
     * been chosen.
     */
    private void showPublishPlaceChooser(final List<SOpus> selectedOpsList) {
        if (!AppConfig.supportsPublishPlace()) {
            shareSelectedContent(selectedOpsList);
            return;
        }

        // A dialog already registered under this tag is reused. Its listener is attached only when
        // the dialog is created here, and the isAdded check keeps it from being shown twice.
        SelectPublishPlaceDialogFragment dialog = (SelectPublishPlaceDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectPublishPlaceDialogFragment.class.getName());
        if (dialog == null) {
            dialog = new SelectPublishPlaceDialogFragment();
            dialog.setListener(index -> onPublishPlaceChosen(selectedOpsList, index));
        }
        if (!dialog.isAdded()) {
            dialog.show(getActivity().getSupportFragmentManager(), SelectPublishPlaceDialogFragment.class.getName());
        }
    }

    private void onPublishPlaceChosen(final List<SOpus> selectedOpsList, int index) {
        dispatchPublishAction(index, selectedOpsList);
    }

    /**
     * Index 0 shares into content categories and index 1 shares directly; any other index does
     * nothing.
     */
    private void dispatchPublishAction(int index, final List<SOpus> selectedOpsList) {
        switch (index) {
            case 0:
                shareWithSelection(selectedOpsList);
                break;

            case 1:
                shareSelectedContent(selectedOpsList);
                break;
        }
    }

    /**
     * The loading indicator shown here is hidden by onShareFinished, onCategoryShared or onCategoryCreated.
     */
    private void shareWithSelection(final List<SOpus> selectedOpsList) {
        showLoading();
        loadCategories(categories -> {
            shareToTargets(selectedOpsList, categories);
        });
    }

    /**
     * A null list, which onCategoriesLoaded passes on failure, takes the same branch as an empty
     * one: the works are wrapped as ShareParamter items and shared into a newly created "latest
     * course" category. With categories present, CreateAgcArgs.showForOpuses lets the user share
     * into them and reports back to onShareFinished.
     */
    private void shareToTargets(List<SOpus> selectedOpsList, List<LSCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs.showForOpuses(getActivity(), selectedOpsList, categories, success -> {
                onShareFinished(success);
            });
        } else {
            List<ShareParamter> sharedList = new ArrayList<>();
            for (com.quanevan.service.user.model.SOpus opus : selectedOpsList) {
                sharedList.add(new ShareParamter(opus.id, opus.title, opus.contentType));
            }
            shareLatestCourse(h.c(R.string.title_latest_course), sharedList);
        }
    }

    /**
     * Loading is hidden whatever the outcome; the toolbar resets only on success, so a failed
     * share leaves the bottom bar up.
     */
    private void onShareFinished(boolean success) {
        if (success) {
            resetToolbar();
        }
        hideLoading();
    }

    private void loadCategories(ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategories(0, 0, false, (response, e) -> onCategoriesLoaded(callback, response, e));
    }

    /**
     * ResponseChecker.check decides the branch, using the given message. On success the callback
     * gets response.categories; on failure it gets null.
     */
    private static void onCategoriesLoaded(ResultCallback callback, CategoriesResponse response, Exception e) {
        if (com.quanevan.service.common.ResponseChecker.check(response, e, h.c(R.string.message_tst_hqfl))) {
            if (callback != null) {
                callback.onFinish(response.categories);
            }
        } else {
            callback.onFinish(null);
        }
    }

    /**
     * Builds a category whose title and description are both courseTitle, at index 0, and asks the
     * service to create it; onCategoryCreated continues with the shared items.
     */
    private void shareLatestCourse(String courseTitle, List<ShareParamter> sharedList) {
        LSCategory category = new LSCategory();
        category.title = courseTitle;
        category.desc = courseTitle;
        category.index = 0;

        ServiceApi.categoryService.createCategory(category, (response, e) -> {
            onCategoryCreated(sharedList, response, e);
        }, false);
    }

    private void onCategoryCreated(List<ShareParamter> sharedList, CategoryResponse response, Exception e) {
        if (com.quanevan.service.common.ResponseChecker.checkInContext(getActivity(), response, e, h.c(R.string.description_xznrfl))) {
            // The new category is posted through the notifier with code 126 before the works are
            // shared into it.
            AppContext.services.notifier.post(126, response.category);
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs sharer = new com.quanevan.tyty.common.tools.share.category.CreateAgcArgs(getActivity(), sharedList, success -> {
                onCategoryShared(success);
            });
            sharer.shareTo(response.category, sharedList);
        } else {
            // On failure only the loading indicator is hidden, and nothing is shared.
            hideLoading();
        }
    }

    /**
     * Ends the created-category path by hiding loading whatever the result; unlike
     * onShareFinished, it does not reset the toolbar.
     */
    private void onCategoryShared(boolean success) {
        hideLoading();
    }


    /**
     * An empty selection only shows a prompt. Two or more items go to shareList as Agc content,
     * and exactly one goes to share with its own type, id, title and grouping. Without a
     * registered sharer nothing happens.
     */
    private void shareSelectedContent(final List<SOpus> selectedOpsList) {
        List<ShareParamter> sharedList = new ArrayList<>();
        for (com.quanevan.service.user.model.SOpus opus : selectedOpsList) {
            sharedList.add(new ShareParamter(opus.id, opus.title, opus.contentType));
        }
        if (sharedList.isEmpty()) {
            ToastUtils.show(getActivity(), h.c(R.string.description_please_select_content));
        } else {
            if (AppContext.shareManager.sharer != null) {
                if (sharedList.size() > 1) {
                    AppContext.shareManager.sharer.shareList(getActivity(), eContentType.Agc, null, sharedList, null);
                } else {
                    ShareParamter sharedItem = sharedList.get(0);
                    AppContext.shareManager.sharer.share(getActivity(), sharedItem.mContentType, sharedItem.mContentId, sharedItem.mContentTitle, sharedItem.mAgcType, sharedItem.shareGroupType);
                }
            }
        }
    }

    /**
     * Does nothing when the panel has no selection or is in a mode other than 1, 2 or 5. Mode 5
     * converts each opus with SCoursewares.fromOpus before opening the move dialog.
     */
    private void confirmSelection() {
        List<SOpus> objList = coursewarePanel.getSelectedOpuses();
        if (objList != null && objList.size() != 0) {
            int viewType = coursewarePanel.getMode();
            switch (viewType) {
                case 1:
                    BookContentManager manager = new BookContentManager();
                    manager.deleteOpuses(getActivity(), objList, result -> {
                        onBooksShared(result);
                    });
                    break;

                case 2:
                    showPublishPlaceChooser(objList);
                    break;

                case 5:
                    List<SCoursewares> list = new ArrayList<>();
                    for (com.quanevan.service.user.model.SOpus opus : objList) {
                        list.add(new SCoursewares().fromOpus(opus));
                    }
                    BookContentManager bookContentManager = new BookContentManager();
                    bookContentManager.showMoveCoursewaresDialog(this.getActivity(), "", list, true, true, result -> {
                        onBooksPicked(result);
                    });
                    break;
            }
        }
    }

    /**
     * After a move, a success clears the selection but leaves the toolbar as it is.
     */
    private void onBooksPicked(boolean result) {
        if (result) {
            if (coursewarePanel != null) {
                coursewarePanel.resetSelection();
            }
        }
    }

    /**
     * Runs after deleteOpuses: a success clears the selection, and the toolbar resets in every
     * case.
     */
    private void onBooksShared(boolean result) {
        if (result) {
            if (coursewarePanel != null) {
                coursewarePanel.resetSelection();
            }
        }
        resetToolbar();
    }

    @Override
    protected void onDestroy() {
        // moreBtn is dropped and the panel released before super.onDestroy runs.
        if (moreBtn != null) {
            moreBtn = null;
        }
        if (coursewarePanel != null) {
            coursewarePanel.release();
        }
        super.onDestroy();
    }
}
