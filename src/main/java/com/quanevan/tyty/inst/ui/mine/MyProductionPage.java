/*
 * Hosts a tabbed page of book entries: one ProductionListFragment per content type (book, video,
 * slide, audio and, when both dubbing flags allow, dubbing video), paged by a PopupHelper and
 * switched by the action bar's TabMenu. A single mode held in productionStatus (normal, collect,
 * share or remove) is set by the more-sheet menu and the delete button, and each change is
 * forwarded to currentFragment, which tab clicks reassign. Every fragment gets the same
 * BookSelectionHost, so selectedBooks is one list across tabs; share() turns it into ShareParamter
 * lists and resetToNormal clears it. The search key and type live here and fragments read them
 * back through SearchKeyProvider and SearchTypeProvider.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.BookShareOption;
import com.quanevan.tyty.common.tools.share.ShareBuilder;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MyProductionPage extends BaseListFragment implements SearchKeyProvider, SearchTypeProvider, MyProductionActionListener
{

    /**
     * Passed unchanged to every ProductionListFragment built in initTabs.
     */
    private ContentSubview parentCallback;
    private SubviewCloser userInfoProvider;

    private ProductionListFragment bookFragment;
    private ProductionListFragment videoFragment;
    private ProductionListFragment audioFragment;
    private ProductionListFragment pptFragment;
    private ProductionListFragment dubbingFragment;

    /**
     * The fragment that mode changes, searches, collect results and delete results are sent to;
     * stays null until initTabs runs and is then reassigned by the tab switch listener.
     */
    private ProductionListFragment currentFragment;


    /**
     * Shared by every tab through selectionHost, which hands out this live list rather than a
     * copy, so a selection made on one tab is still present after switching tabs until
     * resetToNormal clears it.
     */
    private ArrayList<BookEntry> selectedBooks = new ArrayList<>();

    /**
     * True between a confirmed non-empty search and the next search-button click or reset;
     * searchKey is null whenever this is false.
     */
    private boolean searchActive;
    private String searchKey;
    private eSearchType searchType = eSearchType.book;
    private BookShareOption shareRequest;
    private DubbingShareRequest dubbingShareRequest;
    /**
     * Rebuilt by share() from selectedBooks: allShareParams holds one entry per selected book, and
     * selectedShareParams holds only the ones that match the current tab's dubbing or non-dubbing
     * kind.
     */
    private List<ShareParamter> selectedShareParams = new ArrayList<>();
    private List<ShareParamter> allShareParams = new ArrayList<>();



    /**
     * Current page mode; tab switches pass it to the newly selected fragment so a mode survives a
     * tab change.
     */
    private MyProductionSubview.eStatus productionStatus
            = MyProductionSubview.eStatus.normal;

    /**
     * Labels for the more-sheet menu, in the order onMoreMenuItem's positions assume: the collect
     * label first (only when hasFavContent is set), then share, then delete.
     */
    List<String> shareMenuItems = new ArrayList<>();

    private String ownerId;
    PopupHelper popupHelper;
    private TabMenu tabMenu;

    private ColorFiltButton searchButton;
    private SheetMenuControllerView moreMenuView;
    private ColorFiltButton confirmButton;
    private LSSheetMenu moreSheetMenu;
    private ColorFiltButton deleteButton;
    private BookSelectionHost selectionHost;
    private String cacheKey;
    /**
     * Read in initTabs and passed to each fragment's setup, so it must be set before the tabs are
     * built.
     */
    private boolean isOwnerView;

    private ActionTracker statsReporter;


    public MyProductionPage(BaseActivity init,  ContentSubview callback, SubviewCloser closer) {
        super(init);
        this.parentCallback = callback;
        this.userInfoProvider = closer;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public MyProductionPage setSourceInfo(String cacheKey, String ownerId, boolean isOwnerView) {
        this.cacheKey = cacheKey;
        this.ownerId = ownerId;
        this.isOwnerView = isOwnerView;
        return this;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // Without a logged-in user no tabs or buttons are built, and the button fields stay null.
        if (AppContext.UserRole.isLoggedIn()) {
            initTabs();
        }
    }

    /**
     * Builds the action bar buttons, the tab pages and their listeners; tab indices used in the
     * switch listener follow the order pages are added here.
     */
    private void initTabs() {

        ActionBarBuilder bar = new ActionBarBuilder();
        setupActionBar( bar);


        searchButton = bar.addButton(h.c(R.string.button_s_suo));
        searchButton.setOnClickListener(v -> onSearchClick());

        deleteButton = bar.addButton(h.c(R.string.button_s_chu));

        // The confirm button is handed to every fragment's setup and starts hidden and disabled;
        // it is shown only in share mode.
        confirmButton = bar.addButton(h.c(R.string.button_q_ding));
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(v -> share());
        ViewUtils.setEnabled(confirmButton, false);

        // tabbar
        tabMenu = bar.getTabMenu();
        moreMenuView = bar.getSheetMenuController();

        // tabcontent
        ViewGroup tabContent = getContentView();
        popupHelper = new PopupHelper(tabContent);

        // One host shared by all fragments: a tap toggles the book in selectedBooks, and queries
        // return that same list.
        selectionHost = new BookSelectionHost() {
            @Override
            public void onBookSelected(BookEntry book) {
                toggleSelection(book);

            }

            @Override
            public List<BookEntry> getSelectedBooks() {
                return selectedBooks;
            }
        };

        popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_k_ben)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                bookFragment = new ProductionListFragment(getBaseActivity(), parentCallback, this, this, userInfoProvider, this, selectionHost));
        bookFragment.setup(isOwnerView, eBookType.book, confirmButton);

        popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_s_pin)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                videoFragment = new ProductionListFragment(getBaseActivity(), parentCallback, this, this, userInfoProvider, this, selectionHost));
        videoFragment.setup(isOwnerView, eBookType.video, confirmButton);

        popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_ppt)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                pptFragment = new ProductionListFragment(getBaseActivity(), parentCallback, this, this, userInfoProvider, this, selectionHost));
        pptFragment.setup(isOwnerView, eBookType.slide, confirmButton);

        popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_y_pin)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                audioFragment = new ProductionListFragment(getBaseActivity(), parentCallback, this, this, userInfoProvider, this, selectionHost));
        audioFragment.setup(isOwnerView, eBookType.audio, confirmButton);

        // The dubbing tab exists only when both the permission and the institution allow it;
        // otherwise index 4 is never produced and dubbingFragment stays null.
        if (AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.institution.hasDubbing) {
            popupHelper.addPage(tabMenu.addTab(h.c(R.string.video_debbing_select_title)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    dubbingFragment = new ProductionListFragment(getBaseActivity(), parentCallback, this, this, userInfoProvider, this, selectionHost));
            dubbingFragment.setup(isOwnerView, eBookType.dubbing_video, confirmButton);
        }

        tabMenu.setClickAnimated();
        // Page 0 is the book tab, so currentFragment starts on bookFragment to match.
        popupHelper.showPage(0);
        currentFragment = bookFragment;

        moreMenuView.setText(R.string.button_g_li);


        // Each tab switch recomputes button visibility and hands the new fragment the current
        // mode, search key and search type. Only the book tab uses hideMoreButton: if hasMyContent
        // is set it is false, otherwise it follows deleteOnly. With deleteOnly true and
        // hasMyContent false, the book tab shows the standalone delete button and hides the more
        // menu; every other tab hides the delete button and shows the more menu unless a lesson
        // search is active.
        tabMenu.setSwitchOnClickListener((view, currentPosition) -> {
            boolean hideShareButton = AppContext.PermissionConfig.hasMyContent;
            boolean hideMoreButton = hideShareButton ?false: AppContext.UserRole.profile.deleteOnly;
            switch (currentPosition) {
                case 0:
                    updateButtons(hideMoreButton, !hideMoreButton && searchType!=eSearchType.lesson, !hideMoreButton);
                    currentFragment = bookFragment;
                    currentFragment.onTabSelected(productionStatus, searchKey, searchType);
                    break;
                case 1:
                    updateButtons(false, searchType!=eSearchType.lesson, true);
                    currentFragment = videoFragment;
                    currentFragment.onTabSelected(productionStatus, searchKey, searchType);
                    break;
                case 2:
                    updateButtons(false, searchType!=eSearchType.lesson, true);
                    currentFragment = pptFragment;
                    currentFragment.onTabSelected(productionStatus, searchKey, searchType);
                    break;
                case 3:
                    updateButtons(false, searchType!=eSearchType.lesson, true);
                    currentFragment = audioFragment;
                    currentFragment.onTabSelected(productionStatus, searchKey, searchType);
                    break;
                case 4:
                    updateButtons(false, searchType!=eSearchType.lesson, true);
                    currentFragment = dubbingFragment;
                    currentFragment.onTabSelected(productionStatus, searchKey, searchType);
                    break;
            }

        });

        // Same rule as the tab listener: hasMyContent forces false, otherwise deleteOnly decides
        // whether the standalone delete button replaces the more menu on the initial book tab.
        boolean hideMoreButton = AppContext.PermissionConfig.hasMyContent?false:AppContext.UserRole.profile.deleteOnly;
        boolean hideShareButton = AppContext.PermissionConfig.hasFavContent;
        if (hideShareButton) {
            shareMenuItems.add(h.c(R.string.button_s_cang));
        }
        shareMenuItems.add(h.c(R.string.button_f_xiang));
        shareMenuItems.add(h.c(R.string.button_s_chu));
        // The menu opens only when the button shows the manage label and no sheet is already
        // showing; in any other state, such as a mode that set the label to cancel, or a sheet
        // that is open, the click returns the page to normal mode.
        moreMenuView.setOnClickListener(v -> {
            if( h.c(R.string.button_g_li).equals( moreMenuView.getText() )
                    && (moreSheetMenu== null || !moreSheetMenu.isShowing())) {
                showMoreMenu(v);
            }else{
                resetToNormal();
            }
        });

        setViewVisible(deleteButton, hideMoreButton);
        setViewVisible(moreMenuView, !hideMoreButton);

        // Toggles remove mode. The label is set from the state before the change: leaving remove
        // mode restores the delete label and resets everything, while entering it shows the cancel
        // label and tells the current fragment to start removing.
        deleteButton.setOnClickListener(v1 -> {
            boolean isDeleteMode = productionStatus == MyProductionSubview.eStatus.remove;
            deleteButton.setText(h.c(isDeleteMode?R.string.button_s_chu:R.string.button_q_xiao));
            if (isDeleteMode) {
                resetToNormal();
            } else {
                productionStatus = MyProductionSubview.eStatus.remove;
                currentFragment.startRemove();
            }
        });

        // Created and tracked only once, even if initTabs runs again.
        if (statsReporter == null) {
            statsReporter = ActionTracker.create(getBaseActivity());
            statsReporter.track(SoundEffectIds.MY_PRODUCTION);
        }
    }

    /**
     * The parameters act as visibility flags: the first for the delete button, the second for the
     * more menu, and the third for the confirm button. The confirm button also needs share mode,
     * so it stays hidden in any other mode even when the third flag is true. In remove mode the
     * more menu shows the cancel label with its arrow hidden, and the delete button's label
     * follows the same remove state.
     */
    private void updateButtons(boolean hideMoreButton, boolean hideSearchButton, boolean hideShareButton) {
        setViewVisible(confirmButton, hideShareButton && productionStatus == MyProductionSubview.eStatus.share);
        setViewVisible(moreMenuView, hideSearchButton);
        if (MyProductionSubview.eStatus.remove == productionStatus) {
            moreMenuView.setText(h.c(R.string.button_q_xiao));
            hideMenuArrow(true);
        }
        setViewVisible(deleteButton, hideMoreButton);
        deleteButton.setText(h.c(productionStatus == MyProductionSubview.eStatus.remove ? R.string.button_q_xiao : R.string.button_s_chu));
    }

    /**
     * A new sheet is created on every open, so moreSheetMenu always refers to the latest sheet,
     * which the more-button listener checks with isShowing.
     */
    private void showMoreMenu(View v) {
        moreSheetMenu = new LSSheetMenu(getBaseActivity(), shareMenuItems);
        moreSheetMenu.setOnItemClickListener((parent, view, position, id) -> onMoreMenuItem(position));
        moreSheetMenu.showAsDropDown(v, v.getWidth(), AppContext.AppModules.screen.dpToPx(5) );
        hideMenuArrow(false);
    }

    private void hideMenuArrow(boolean isHide) {
        if(moreMenuView!=null) {
            moreMenuView.setArrowHidden(isHide);
        }
    }


    /**
     * Acts as a toggle. When a search is active, a click clears it and sends a null key to the
     * current fragment; resetSearch runs first, so searchActive is already false when passed.
     * Otherwise it opens the filter dialog.
     */
    public void onSearchClick() {
        if (searchActive) {

            resetSearch();
            currentFragment.search(null, searchType, searchActive);
            return;
        }
        FilterDialog filterDialog = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), key -> {
            // An empty key leaves the page unchanged, so searchActive becomes true only with a
            // non-empty key.
            if (!TextUtils.isEmpty(key)) {
                searchButton.setText(h.c(R.string.button_q_xiao));
                searchActive = true;
                searchKey = key;

                // A lesson search hides the more menu, so no mode can be started on lesson
                // results.
                if (searchType == eSearchType.lesson) {
                    moreMenuView.setVisibility(View.GONE);
                }

                currentFragment.search(searchKey, searchType, searchActive);
            }
        });


        // The type field is updated as soon as the dialog reports a change, whether or not a key
        // is then confirmed.
        filterDialog.setOnSearchTypeChangedListener(searchType -> MyProductionPage.this.searchType = searchType);
        filterDialog.show();
    }

    /**
     * Also resets searchType to book. The more menu comes back unless the book tab is current and
     * hideMoreButton is true, the case where the book tab shows the standalone delete button
     * instead.
     */
    private void resetSearch() {
        searchActive = false;
        searchKey = null;
        boolean hideMoreButton = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.profile.deleteOnly;
        setViewVisible(moreMenuView, currentFragment != bookFragment || !hideMoreButton);
        searchType = eSearchType.book;
        searchButton.setText(h.c(R.string.button_s_suo));
    }

    /**
     * Matches by getId rather than by reference: if the id is already selected it is removed,
     * otherwise the book is appended. For example, with [A, B] selected, tapping B gives [A];
     * tapping C gives [A, C].
     */
    private void toggleSelection(BookEntry book) {
        boolean deleted = false;
        for (int i = 0; i < selectedBooks.size(); ++i) {
            BookEntry t = selectedBooks.get(i);
            if (book.getId().equals(t.getId())) {
                selectedBooks.remove(i);
                deleted = true;
            }
        }
        if (!deleted) {
            selectedBooks.add(book);
        }

    }

    @Override
    public void onCollectClick(int position, final BookEntry book) {

        final String bookId = book.getId();
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(h.c(R.string.title_sckb_shou));
        dialog.setMessageText(String.format(h.c(R.string.message_dia_put_book_in_collect_enq_s), book.getTitle()));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), view1 -> ServiceApi.collectService.collect(bookId, "0", new ServiceCallback<CreateMediaResponse>() {
            @Override
            public void onFinish(CreateMediaResponse response, Exception exception) {
                handleCollect(response,exception);
            }

            public void handleCollect(CreateMediaResponse response, Exception exception) {
                // On a successful check, a BOOK_COLLECTED notification is posted and whichever
                // fragment is current when the response arrives is told about the book.
                if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, h.c(R.string.message_tst_collect), true)) {
                    AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.BOOK_COLLECTED, null);
                    currentFragment.onCollected(book);
                }
            }
        }));

        dialog.show();

        statsReporter.track(SoundEffectIds.COLLECT);
    }

    /**
     * Does nothing with an empty selection. The dubbing tab shares only the selected dubbing
     * videos, and every other tab shares only the non-dubbing entries; the mismatched entries stay
     * in allShareParams. For example, 3 selected with 1 of the wrong kind gives all=3 and
     * selected=2, so the request is flagged busy.
     */
    public void share() {
        if (selectedBooks.size() == 0) return;

        ShareBuilder builder = new ShareBuilder(allShareParams);
        if (currentFragment.bookType == eBookType.dubbing_video) {
            fillDubbingShareParams();
            dubbingShareRequest = new DubbingShareRequest(currentFragment.bookType, selectedShareParams);
            if (allShareParams.size() > selectedShareParams.size()) {
                dubbingShareRequest.setBusy(true);
            }
            builder.setContentType(eContentType.EduBook, eBookType.all);
            if (AppContext.PermissionConfig.hasShareToOther) {
                builder.enableShareToOther(eBookType.all, true);
            }
            // The dubbing share option is added only for teachers or admins when both dubbing
            // flags are on; otherwise only the content type and the optional share-to-other
            // setting are configured.
            if ((AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin())&&AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.institution.hasDubbing) {
                builder.addOption(dubbingShareRequest);
            }
        } else if (currentFragment.bookType != eBookType.dubbing_video) {
            fillShareParams();
            shareRequest = new BookShareOption( selectedShareParams, false);
            if (allShareParams.size() > selectedShareParams.size()) {
                shareRequest.setBusy(true);
            }
            builder.setContentType(eContentType.EduBook, eBookType.all);
            if (AppContext.PermissionConfig.hasShareToOther) {
                builder.enableShareToOther(eBookType.all, true);
            }

            // The book share option needs a logged-in user plus either read-content permission or
            // share-to-all material.
            if (AppContext.UserRole.isLoggedIn() && (AppContext.PermissionConfig.hasReadContent || AppContext.PermissionConfig.isShareToAllMaterical())) {
                builder.addOption(shareRequest);
            }

        }
        ShareHelper.show(getBaseActivity(), builder);
    }

    /**
     * Clears both lists and refills them from selectedBooks; every book goes into allShareParams,
     * and only non-dubbing ones go into selectedShareParams. Returns true when at least one
     * selected entry is a dubbing video.
     */
    private boolean fillShareParams() {
        allShareParams.clear();
        selectedShareParams.clear();
        boolean allDubbing = false;
        for (BookEntry book : selectedBooks) {
            ShareParamter shareParam = new ShareParamter(book);
            allShareParams.add(shareParam);
            if (book.getBookType() == eBookType.dubbing_video) {
                allDubbing = true;
            } else {
                selectedShareParams.add(shareParam);
            }
        }

        return allDubbing;
    }

    /**
     * Mirror of fillShareParams that keeps only dubbing videos in selectedShareParams. Returns
     * true only when every selected entry is a dubbing video, which includes an empty selection.
     */
    private boolean fillDubbingShareParams() {
        allShareParams.clear();
        selectedShareParams.clear();
        boolean allDubbing = true;
        for (BookEntry book : selectedBooks) {
            ShareParamter shareParam = new ShareParamter(book);
            allShareParams.add(shareParam);
            if (book.getBookType() != eBookType.dubbing_video) {
                allDubbing = false;
            } else {
                selectedShareParams.add(shareParam);
            }
        }

        return allDubbing;
    }


    @Override
    public void onDeleteClick(final int position, BookEntry book) {
        MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitleText(h.c(R.string.title_t_shi));
        messageDialog.setMessageText(h.c(R.string.message_dia_delete_self_book_right));
        messageDialog.setCancelText(h.c(R.string.button_q_xiao));
        // The delete runs only after confirmation. On success the row is removed locally and the
        // list refreshed; on failure nothing changes.
        messageDialog.setConfirmButton(h.c(R.string.button_q_ding), view -> AppContext.bookManager.deleteBook(book.getId(), false, true, new DownloadCallback() {
            @Override
            public void onFinish(boolean success, Object object) {
                handleDelete(success,(ServiceResponse) object);

            }

            public void handleDelete(boolean success, ServiceResponse object) {
                if (success) {
                    currentFragment.removeAt(position);
                    currentFragment.refresh();
                }
            }
        }));
        messageDialog.show();
    }

    /**
     * Menu positions shift with hasFavContent because the collect label is inserted first only in
     * that case. With it set, 0 is collect, 1 is share and 2 is remove; without it, 0 is share and
     * 1 is remove.
     */
    private void onMoreMenuItem(int position) {
        boolean hasFav = AppContext.PermissionConfig.hasFavContent;
        if (hasFav) {
            switch (position) {
                case 0:
                    // Collect mode has no dedicated method: it hides search and turns the more
                    // button into a cancel control, which the more-button listener then treats as
                    // a reset.
                    productionStatus = MyProductionSubview.eStatus.collect;
                    currentFragment.startCollect();
                    moreMenuView.setText(R.string.button_q_xiao);
                    searchButton.setVisibility(View.GONE);
                    hideMenuArrow(true);
                    break;
                case 1:
                    startShareMode();
                    break;
                case 2:
                    startRemoveMode();
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    startShareMode();
                    break;
                case 1:
                    startRemoveMode();
                    break;
            }
        }
    }

    /**
     * Only share mode shows the confirm button; it stays disabled here until something else
     * enables it, since resetToNormal disables it.
     */
    public void startShareMode() {
        productionStatus = MyProductionSubview.eStatus.share;
        currentFragment.startShare();
        moreMenuView.setText(R.string.button_q_xiao);
        hideMenuArrow(true);
        searchButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void startRemoveMode() {
        productionStatus = MyProductionSubview.eStatus.remove;
        currentFragment.startRemove();
        moreMenuView.setText(R.string.button_q_xiao);
        searchButton.setVisibility(View.GONE);
        hideMenuArrow(true);
    }


    /**
     * Returns every mode to normal and drops the selection and both share lists. It also clears
     * any active search, so leaving a mode discards the search key and type. The confirm and
     * search buttons are used without null checks, so this assumes initTabs has run.
     */
    public void resetToNormal() {
        selectedBooks.clear();
        selectedShareParams.clear();
        allShareParams.clear();
        productionStatus = MyProductionSubview.eStatus.normal;
        if (moreMenuView != null) {
            moreMenuView.setText(R.string.button_g_li);
            hideMenuArrow(false);
        }
        if (currentFragment != null) {
            resetSearch();
            currentFragment.resetStatus();
        }
        if(deleteButton!=null) {
            deleteButton.setText(h.c(R.string.button_s_chu));
        }
        ViewUtils.setEnabled(confirmButton,false);
        confirmButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void  onDestroy(){
        super.onDestroy();
        // Guarded because popupHelper is created only when initTabs ran for a logged-in user; it
        // is nulled so a second destroy does nothing.
        if(popupHelper!=null) {
            popupHelper.release();
            popupHelper = null;
        }
    }

    @Override
    public String getSearchKey() {
        // Null whenever no search is active.
        return searchKey;
    }

    @Override
    public eSearchType getSeachType() {
        return searchType;
    }

}
