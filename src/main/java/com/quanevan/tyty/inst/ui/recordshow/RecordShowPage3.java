/*
 * Builds a tabbed screen of shared works, one list panel per media type, with a time-scope
 * drop-down and, for admin roles, a delete toggle and an optional pending-audit tab. onInitContent
 * picks the tabs from the user kind and permission flags, and gives each panel its own
 * ProductShareSource primed with the crowd scope and query key. A tab-change listener keeps
 * currentPage pointing at the visible panel and copies the shared timeScope into it. The drop-down
 * and the delete button then act on currentPage. crowdScope, bookTitle and the click listener must
 * be set before onInitContent runs, since it reads them once there.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAuditStatusType;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import solid.ren.skinlibrary.b.h;

public class RecordShowPage3 extends BaseListFragment {
    /**
     * Shared across tabs: the drop-down sets it and the tab listener copies it into whichever
     * panel becomes current, so switching tabs keeps the chosen range.
     */
    private eTimeScope timeScope = eTimeScope.newest;
    /**
     * Sets the audience of every query and decides whether the delete toggle and the audit tab
     * appear; onInitContent and updateTabVisibility read it, so it must be set before the page is
     * initialised.
     */
    private eCrowdScope crowdScope;
    private String queryKey;
    /**
     * Title for the book tab on the single-tab layouts; the multi-tab layout takes its title from
     * a string resource instead.
     */
    private String bookTitle;
    private SwitchSubjectControl subjectControl;

    private TabPager tabManager;

    private TabMenu tabMenu;

    private SharePanel bookShowView;
    private SharePanel recordShowView;
    private SharePanel dubbingShowView;
    private SharePanel solventShowView;
    private SharePanel unauditedShowView;
    /**
     * Panel that the drop-down and the delete toggle act on; it is null until the first tab
     * selection inside onInitContent.
     */
    private ShareShowView currentPage;
    /**
     * Attached to the close icon once, during onInitContent, so a later setClickListener call does
     * not reach an icon that already exists.
     */
    private View.OnClickListener clickListener;
    private boolean tabSwitching = true;

    private LSSheetMenu sheetMenu;

    private SheetMenuControllerView scopeSpinner;
    private ColorFiltButton auditButton;
    /**
     * Label resources in the same order as the drop-down rows; showTimeScopeMenu maps a row
     * position back to a scope by this order.
     */
    private static final int labelNewest = R.string.button_zxzp;
    private static final int labelAll = R.string.button_lszr;
    private static final int labelMonth = R.string.button_byzr;
    private static final int labelLastMonth = R.string.button_syzr;
    private static final int labelWeek = R.string.button_bzzr;
    private static final int labelLastWeek = R.string.button_szzr;

    public RecordShowPage3(final BaseActivity activity, String queryKey, SwitchSubjectControl subjectControl) {
        super(activity);
        this.queryKey = queryKey;
        this.subjectControl = subjectControl;
    }

    public void setCrowdScope(eCrowdScope crowdScope) {
        this.crowdScope = crowdScope;
    }

    public void setBookTitle(String title) {
        this.bookTitle = title;
    }

    @Override
    protected void onInitContent() {
        super.onInitContent();

        ActionBarBuilder actionBar = new ActionBarBuilder();
        setActionBar(actionBar);

        // The subject-switch arrow appears only for non-institution users whose role allows
        // switching and only when a control was supplied; the builder's shorter constructors pass
        // null here.
        if (!AppContext.isInstUser() && AppContext.UserRole.canSwitchSubject() && subjectControl != null) {
            subjectControl.bindTitleView(actionBar.addImageButton(0, 0, R.drawable.ls_sort_right_white_arrows, 0));
        }

        tabMenu = actionBar.addTabMenu();
        ViewGroup content = getContentContainer();
        // Pages are added in the order below, so tab index 0 is the first page added in whichever
        // branch runs.
        tabManager = new TabPager(content);

        // Institution users get one book tab titled bookTitle. Others with recording or dubbing
        // rights get an optional recording tab, then a book tab, then an optional dubbing tab. All
        // others get one book tab titled bookTitle. Example: recording rights only give the
        // recording tab at index 0 and the book tab at index 1.
        if (AppContext.isInstUser())
        {
            // Each panel gets its own source, primed with crowdScope and queryKey before the panel
            // is built; the tag passed to addPage is the value the tab listener switches on, so
            // the two strings must match.
            RecordShowListener<SShare> productShareSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.product);
            productShareSource.selectCrowdScope(crowdScope, queryKey);
            bookShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.product, crowdScope, productShareSource);
            tabManager.addPage(tabMenu.addTab(bookTitle), bookShowView, "mBookShowView");
        } else {
            if (AppContext.PermissionConfig.hasRecordingWork || AppContext.PermissionConfig.hasDubbing()) {
                if (AppContext.PermissionConfig.hasRecordingWork) {
                    RecordShowListener<SShare> productShareSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.story);
                    productShareSource.selectCrowdScope(crowdScope, queryKey);
                    recordShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.story, crowdScope, productShareSource);
                    tabManager.addPage(tabMenu.addTab(h.c(R.string.title_lyzp)), recordShowView, "mRecordShowView");
                }
                RecordShowListener<SShare> bookProductSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.product);
                bookProductSource.selectCrowdScope(crowdScope, queryKey);
                bookShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.product, crowdScope, bookProductSource);
                tabManager.addPage(tabMenu.addTab(h.c(R.string.title_czzp)), bookShowView, "mBookShowView");
                if (AppContext.PermissionConfig.hasDubbing()) {
                    RecordShowListener<SShare> dubbingProductSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.dubbing);
                    dubbingProductSource.selectCrowdScope(crowdScope, queryKey);
                    dubbingShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.dubbing, crowdScope, dubbingProductSource);
                    tabManager.addPage(tabMenu.addTab(h.c(R.string.title_dubbing_work)), dubbingShowView, "mDubbingShowView");
                }
            } else {
                RecordShowListener<SShare> productShareSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.product);
                productShareSource.selectCrowdScope(crowdScope, queryKey);
                bookShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.product, crowdScope, productShareSource);
                tabManager.addPage(tabMenu.addTab(bookTitle), bookShowView, "mBookShowView");
            }
        }

        // The solution tab is appended after the others, whatever branch ran above.
        if (AppContext.PermissionConfig.hasSolutions) {
            RecordShowListener<SShare> productShareSource = new RecordShowSources.ProductShareSource(activity, eQueryMeidaType.solvent);
            productShareSource.selectCrowdScope(crowdScope, queryKey);
            solventShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.solvent, crowdScope, productShareSource);
            tabManager.addPage(tabMenu.addTab(h.c(R.string.title_jtzp)), solventShowView, "mSolventShowView");
        }

        tabMenu.commitTabs();

        // The delete toggle starts hidden and becomes visible only for admin, principal or manager
        // roles when the crowd scope is all.
        auditButton = actionBar.addTextButton(h.c(R.string.button_s_chu));
        auditButton.setVisibility(View.GONE);
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager()) {
            if (crowdScope == eCrowdScope.all) {
                auditButton.setVisibility(View.VISIBLE);

                // The pending-audit tab also needs the institution's works-audit flag; it is added
                // after commitTabs and always queries with crowd scope all through an
                // AuditShareSource.
                if (AppContext.UserRole.profile.instExtendConfig != null && AppContext.UserRole.profile.instExtendConfig.hasWorksShowAudit) {
                    RecordShowSources.AuditShareSource auditShareSource = new RecordShowSources.AuditShareSource(activity, eAuditStatusType.unaudited, "mUnapprovedView");
                    unauditedShowView = new SharePanel(getBaseActivity(), eQueryMeidaType.unaudited, eCrowdScope.all, auditShareSource, true);
                    tabManager.addPage(tabMenu.addTab(h.c(R.string.title_wait_audits)), unauditedShowView, "mUnapprovedView");
                }
            }
        }

        // Width and text size come from dimension resources chosen by the app language: English
        // gets the wider spinner, and Chinese gets a different text size.
        scopeSpinner = actionBar.addSheetMenu(ViewUtils.getDimension(getBaseActivity(), (AppContext.appConfig.language == eLan.en ? R.dimen.spinner_9_length_w : R.dimen.spinner_7_length_w)), AppContext.appConfig.language == eLan.ch ? R.dimen.text_button_radio : R.dimen.text_order_font);

        // Starts on the newest label, which matches the initial value of timeScope.
        scopeSpinner.setText(h.c(R.string.button_zxzp));

        // The close icon appears only in group scope with more than one group, and it takes
        // clickListener as it is at this moment.
        if (crowdScope == eCrowdScope.group && AppContext.AppModules.groupCount > 1) {
            actionBar.addIconButton(R.drawable.ls_close_chat_btn, ViewUtils.getDimension(getBaseActivity(), R.dimen.button_screen_left_right_margin)).setOnClickListener(clickListener);
        }

        tabManager.setTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int toTab, TabItem tabItem, String tag) {
                if (tabSwitching) {
                    AppContext.soundPlayer.playClickSound();
                }

                // Every tab change turns the delete toggle off and restores its label.
                if (auditButton != null) {
                    auditButton.setSelected(false);
                    h.a(auditButton, R.string.button_s_chu);
                }

                // currentPage still holds the outgoing panel here, so that panel receives the
                // toggle state after the reset above.
                if (currentPage != null)
                    currentPage.setDeleteMode(auditButton.checked);

                tabMenu.selectTab(toTab);

                // Sets toolbar visibility for the new tag; for the audit tag it also switches
                // currentPage itself.
                updateTabVisibility(tag);

                // Example: switching to mDubbingShowView while timeScope is week makes the dubbing
                // panel current and sets it to week. A tag not listed here leaves currentPage
                // unchanged.
                switch (tag) {
                    case "mBookShowView":
                        currentPage = bookShowView;
                        currentPage.setTimeScope(timeScope);
                        break;
                    case "mRecordShowView":
                        currentPage = recordShowView;
                        currentPage.setTimeScope(timeScope);
                        break;
                    case "mDubbingShowView":
                        currentPage = dubbingShowView;
                        currentPage.setTimeScope(timeScope);
                        break;
                    case "mSolventShowView":
                        currentPage = solventShowView;
                        currentPage.setTimeScope(timeScope);
                        break;
                    case "mUnapprovedView":
                        currentPage = unauditedShowView;
                        currentPage.setTimeScope(timeScope);
                        // The audit panel also receives the toggle state, which was just reset.
                        currentPage.setDeleteMode(auditButton.checked);
                        break;
                }
            }
        });

        // 初次选中第一页时不播放点击音效
        tabSwitching = false;
        // Fires the listener once, so currentPage and the toolbar visibility are set before any
        // drop-down or delete click; this call must come after setTabChangeListener.
        tabManager.selectTab(0);
        tabSwitching = true;
        scopeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.soundPlayer.playClickSound();
                showTimeScopeMenu(v);
            }
        });

        // Toggles from the checked state, swaps the label between the cancel and delete texts, and
        // pushes the new state into the current panel.
        auditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditButton.setSelected(!auditButton.checked);
                h.a(auditButton, auditButton.checked ? R.string.button_q_xiao : R.string.button_s_chu);

                currentPage.setDeleteMode(auditButton.checked);
            }
        });
    }

    /**
     * Only the pending-audit tag hides the delete toggle and the drop-down. Every other tag shows
     * the drop-down and re-shows the toggle under the same role-and-scope rule used in
     * onInitContent.
     */
    private void updateTabVisibility(String tag) {
        switch (tag) {
            default:
                if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager()) {
                    if (crowdScope == eCrowdScope.all) {
                        auditButton.setVisibility(View.VISIBLE);
                    }
                }
                if (scopeSpinner != null)
                    scopeSpinner.setVisibility(View.VISIBLE);
                break;
            case "mUnapprovedView":
                // Makes the audit panel current here, ahead of the listener's own switch.
                currentPage = unauditedShowView;
                currentPage.setTimeScope(timeScope);
                if (auditButton != null)
                    auditButton.setVisibility(View.GONE);
                if (scopeSpinner != null)
                    scopeSpinner.setVisibility(View.GONE);
                break;
        }
    }

    private void showTimeScopeMenu(View v) {
        // A new menu is built each time it opens. Row positions 0 to 5 follow this array; for
        // example, tapping row 3 sets timeScope to lastmonth, shows the last-month label and calls
        // showLastMonth on the current panel.
        int[] labels = new int[]{labelNewest, labelAll, labelMonth, labelLastMonth, labelWeek, labelLastWeek};
        sheetMenu = new LSSheetMenu(getBaseActivity(), labels);

        sheetMenu.setControllerView(scopeSpinner);
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppContext.soundPlayer.playClickSound();
                switch (position) {
                    case 0:
                        timeScope = eTimeScope.newest;
                        scopeSpinner.setText(h.c(labelNewest));
                        currentPage.showNewest();
                        break;
                    case 1:
                        timeScope = eTimeScope.all;
                        scopeSpinner.setText(h.c(labelAll));
                        currentPage.showAll();
                        break;
                    case 2:
                        timeScope = eTimeScope.month;
                        scopeSpinner.setText(h.c(labelMonth));
                        currentPage.showThisMonth();
                        break;
                    case 3:
                        timeScope = eTimeScope.lastmonth;
                        scopeSpinner.setText(h.c(labelLastMonth));
                        currentPage.showLastMonth();
                        break;
                    case 4:
                        timeScope = eTimeScope.week;
                        scopeSpinner.setText(h.c(labelWeek));
                        currentPage.showThisWeek();
                        break;
                    case 5:
                        timeScope = eTimeScope.lastWeek;
                        scopeSpinner.setText(h.c(labelLastWeek));
                        currentPage.showLastWeek();
                        break;
                }
            }
        });

        // Drops the menu down offset by the anchor's width horizontally and by 5 dp vertically,
        // then flips the spinner arrow up.
        sheetMenu.showAsDropDown(v, v.getWidth(), AppContext.AppModules.screenAdapter.dpToPx(5));
        scopeSpinner.setArrowUp(true);
    }

    @Override
    public void onRelease() {
        // Released before the parent cleanup and set to null, so a repeated call skips this step.
        if (tabManager != null) {
            tabManager.release();
            tabManager = null;
        }

        super.onRelease();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Creates the page at once. crowdScope(...) sets the scope and returns the page itself, which
     * ends the chain. The shorter constructors pass null for the query key and for the subject
     * control.
     */
    public static final class RecordShowPageBuilder {
        private RecordShowPage3 page;

        public RecordShowPageBuilder(final BaseActivity activity, String queryKey, SwitchSubjectControl subjectControl) {
            page = new RecordShowPage3(activity, queryKey, subjectControl);
        }

        public RecordShowPageBuilder(final BaseActivity activity, String queryKey) {
            this(activity, queryKey, null);
        }

        public RecordShowPageBuilder(final BaseActivity activity) {
            this(activity, null, null);
        }

        public RecordShowPage3 crowdScope(eCrowdScope scope) {
            page.setCrowdScope(scope);
            return page;
        }
    }
}
