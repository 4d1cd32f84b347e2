/*
 * Shows one owner's books of one eBookType through a ProductionListFragment and drives that list
 * from a header bar holding a search toggle, a share button and a manage sheet menu. Picking a
 * sheet item puts the tab into collect, share or remove mode. While a mode is on, books the list
 * reports through the BookSelectionHost gather in selectedBooks, and share() turns that selection
 * into share parameters. Collect and delete requests from list cells come back here, show a
 * confirm dialog and then call the service. resetSelection returns all of this state to normal.
 */
package com.quanevan.tyty.inst.ui.books;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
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
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.mine.BookSelectionHost;
import com.quanevan.tyty.inst.ui.mine.DubbingShareRequest;
import com.quanevan.tyty.inst.ui.mine.MyProductionActionListener;
import com.quanevan.tyty.inst.ui.mine.MyProductionSubview;
import com.quanevan.tyty.inst.ui.mine.ProductionListFragment;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class BookTypeTab extends BaseListFragment implements SearchKeyProvider, SearchTypeProvider, MyProductionActionListener
{
    private ContentSubview pageListener;
    private SubviewCloser userInfoCallback;
    private ProductionListFragment productionList;

    /**
     * Current mode, set by switchStatus and put back to normal by resetSelection.
     */
    private MyProductionSubview.eStatus status = MyProductionSubview.eStatus.normal;
    /**
     * The list reaches this same ArrayList through selectionCallback.getSelectedBooks, so it sees
     * every toggle at once.
     */
    private ArrayList<BookEntry> selectedBooks = new ArrayList<>();
    private LSSheetMenu sheetMenu;
    /**
     * Order matters: switchStatus maps index 0, 1 and 2 to collect, share and remove.
     */
    private String[] menuLabels = new String[]{
            h.c(R.string.button_s_cang),
            h.c(R.string.button_f_xiang),
            h.c(R.string.button_s_chu)
    };
    private ColorFiltButton searchButton;
    private ColorFiltButton shareButton;
    private SheetMenuControllerView sheetController;
    /**
     * Created once in buildHeaderButtons; onCollect tracks through it without a null check, so
     * initContent must have run first.
     */
    private ActionTracker hintHelper;

    private DubbingShareRequest dubbingShareParams;
    private BookShareOption bookShareParams;

    /**
     * Rebuilt on every share() by a collect*Params method: allShareable gets one entry per
     * selected book, and this list gets the subset that method picks.
     */
    private List<ShareParamter> dubbingShareable = new ArrayList<>();
    private List<ShareParamter> allShareable = new ArrayList<ShareParamter>();

    private String ownerId;
    private eBookType bookType;

    /**
     * While true, the search button acts as cancel and searchKey holds the active key.
     */
    private boolean searching;
    private String searchKey;
    private eSearchType searchType = eSearchType.book;
    private BookSelectionHost selectionCallback;

    /**
     * Only stores its arguments; no views or list exist until initContent runs.
     */
    public BookTypeTab(BaseActivity activity, String ownerId, eBookType bookType, ContentSubview pageListener, SubviewCloser userInfoCallback)
    {
        super(activity);

        this.ownerId = ownerId;
        this.bookType = bookType;
        this.pageListener = pageListener;
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    protected void initContent()
    {
        super.initContent();

        // Runs after super.initContent because the list built here is given getContentView().
        buildHeaderButtons();
    }

    private void buildHeaderButtons()
    {
        ButtonBar header = new ButtonBar(ownerId);
        setButtonBar(header);

        searchButton = header.addButton(h.c( R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(v -> {
            onSearchClick(v);
        });

        shareButton = header.addButton(h.c( R.string.button_q_ding));
        // Hidden and disabled until share mode; switchStatus shows it and resetSelection hides and
        // disables it again.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(v -> {
            onShareClick(v);
        });
        ViewUtils.setEnabled(shareButton, false);

        sheetController = ViewUtils.createSheetView(getActivity(), R.dimen.spinner_4_length_w); header.addView(sheetController);

        // Toggles arrive here from the list, and the list reads the selection back through the
        // same object.
        selectionCallback = new BookSelectionHost() {
            @Override
            public void onBookSelected(BookEntry book) {
                toggleSelection(book);
            }

            @Override
            public List<BookEntry> getSelectedBooks() {
                return selectedBooks;
            }
        };
        // this is passed three times; the tab implements SearchKeyProvider, SearchTypeProvider and
        // MyProductionActionListener.
        productionList = new ProductionListFragment( getActivity(), pageListener, this, this, userInfoCallback, this, selectionCallback);
        productionList.configure(false, bookType, shareButton);
        productionList.setContentView(getContentView());

        sheetController.setText(R.string.button_g_li);
        sheetController.setOnClickListener(v -> {
            onMenuClick(v);
        });

        // The null check keeps a second build from creating another tracker and tracking the open
        // sound again.
        if (hintHelper == null) {
            hintHelper = ActionTracker.create(getActivity());
            hintHelper.track(SoundEffectIds.BOOK_LIST_OPEN);
        }
    }

    private void onSearchClick(View view) {

        search();
    }

    private void onShareClick(View view) {

        share();
    }

    private void onMenuClick(View view) {
        // The control's label encodes the state. The manage label means normal mode, so a click
        // opens the menu. Any other label, or a menu already showing, makes the click reset
        // everything instead.
        if (h.c( R.string.button_g_li).equals(sheetController.getText())) {
            if (sheetMenu == null || !sheetMenu.isShowing()) {
                showSheetMenu(view);
                return;
            }
        }
        resetSelection();
    }

    private void showSheetMenu(View view) {

        sheetMenu = new LSSheetMenu(getActivity(), menuLabels);
        sheetMenu.setOnItemSelectedListener((parent, view1, pos, id) -> {
            onSheetItemSelected(parent, view1, pos, id);
        });
        // Anchored under the control at its own width, with a vertical offset of 5 converted by
        // toPx.
        sheetMenu.show(view, view.getWidth(), AppContext.AppModules.dimens.toPx(5));
        setArrowHidden(false);
    }

    private void onSheetItemSelected(AdapterView parent, View view, int index, long id) {
        switchStatus(index);
    }

    private void setArrowHidden(boolean hidden) {
        if (sheetController != null) {
            sheetController.setArrowHidden(hidden);
        }
    }

    /**
     * Works as a toggle. When a search is active, clearSearch runs first, so the list is called
     * with a null key and searching already false. Otherwise a filter dialog asks for a key.
     */
    public void search() {

        if (searching) {
            clearSearch();
            productionList.search(null, searchType, searching);
            return;
        }

        FilterDialog dlg = new FilterDialog(getActivity(), "", h.c( R.string.description_qsrkbmc), key -> {
            startSearch(key);
        });
        // Stores the type the dialog reports so startSearch and getSeachType use it.
        dlg.setTypeListener(type -> {setSearchType(type);});
        dlg.show();
    }

    private void startSearch(String key) {

        // An empty or null key changes nothing, and the tab stays out of search mode.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        h.a(searchButton, R.string.button_q_xiao);
        searching = true;
        searchKey = key;

        productionList.search(searchKey, searchType, true);

        // A lesson search hides the manage control so no mode can start; clearSearch shows it
        // again.
        if (searchType == eSearchType.lesson) {
            sheetController.setVisibility(View.GONE);
        }
    }

    private void setSearchType(eSearchType newType) {
        searchType = newType;
    }

    private void clearSearch() {
        searching = false;
        searchKey = null;
        // The type falls back to book, so the next dialog starts from book unless the user picks
        // again.
        searchType = eSearchType.book;

        h.a(searchButton, R.string.button_s_suo);
        sheetController.setVisibility(View.VISIBLE);
    }

    /**
     * Matches by getId(), not by reference. A book already present is removed; otherwise it is
     * appended. For example, tapping A, then B, then A again leaves only B.
     */
    private void toggleSelection(BookEntry book) {
        boolean remove = false;
        for (int i = 0; i < selectedBooks.size(); i++) {
            BookEntry b = selectedBooks.get(i);
            if (book.getId().equals(b.getId())) {
                selectedBooks.remove(i);
                remove = true;
            }
        }

        if (!remove) {
            selectedBooks.add(book);
        }
    }

    @Override
    public void onCollectClick(int pos, BookEntry book) {

        // The book id is sent as the collect category.
        String category = book.getId();

        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(h.c( R.string.title_sckb_shou));
        messageDialog.setMessage(String.format(h.c( R.string.message_dia_put_book_in_collect_enq_s), book.getTitle()));
        messageDialog.setCancelText(h.c( R.string.button_q_xiao));
        messageDialog.setPositiveButton(h.c( R.string.button_q_ding),
                view -> {collectBook(category, book, view);}
        );
        messageDialog.show();

        // Tracked when the prompt opens, before the user confirms.
        hintHelper.track(SoundEffectIds.COLLECT_PROMPT);
    }

    private void collectBook(String category, BookEntry book, View view) {

        ServiceApi.collectService.addToCollect(category, "0", (rs, e) -> {
            onCollectResponse(book, rs, e);
        });
    }

    private void onCollectResponse(BookEntry book, CreateMediaResponse rs, Exception e) {

        // Stops when the check fails. On success it posts COLLECTION_CHANGED on the event bus and
        // adds the book to the list.
        if (!ResponseChecker.check(getActivity(), rs, e, h.c( R.string.message_tst_collect), true))
        {
            return;
        }

        AppContext.AppModules.eventBus.post(NotifyCodes.EventTypes.COLLECTION_CHANGED, null);
        productionList.addBook(book);
    }

    public void share() {

        // Does nothing with an empty selection.
        if (selectedBooks.size() == 0) {
            return;
        }

        ShareBuilder shareBuilder = new ShareBuilder(allShareable);

        // Branches on the list's bookType. In the dubbing branch, only dubbing_video books go into
        // dubbingShareable. For example, with 3 selected books of which 2 are dubbing videos,
        // allShareable has 3 and dubbingShareable has 2, so the option is marked busy.
        if (productionList.bookType == eBookType.dubbing_video)
        {
            collectDubbingParams();

            dubbingShareParams = new DubbingShareRequest(productionList.bookType, dubbingShareable);
            if (allShareable.size() > dubbingShareable.size()) {
                dubbingShareParams.setBusy(true);
            }
            shareBuilder.setContentType(eContentType.EduBook, eBookType.all).enableShareToOther(eBookType.all, true);
            if (isDubbingShareable()) {
                shareBuilder.addOption(dubbingShareParams);
            }
        } else
        {
            // In this branch dubbingShareable gets the books that are not dubbing videos, and the
            // option is added only for allowed roles that also hold one of the two content
            // permissions.
            collectNormalParams();

            bookShareParams = new BookShareOption(dubbingShareable, false);
            if (allShareable.size() > dubbingShareable.size()) {
                bookShareParams.setBusy(true);
            }

            shareBuilder.setContentType(eContentType.EduBook, eBookType.all).enableShareToOther(eBookType.all, true);
            if (isNormalShareable() && (AppContext.PermissionConfig.hasReadContent || AppContext.PermissionConfig.isShareToAllMaterical())) {
                shareBuilder.addOption(bookShareParams);
            }
        }

        ShareHelper.share(getActivity(), shareBuilder);
    }

    /**
     * True for institution admins and for teachers, managers and assistants.
     */
    private boolean isDubbingShareable() {
        if (AppContext.isInstitutionAdmin()) {
            return true;
        }

        return AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager() || AppContext.UserRole.isAssistant();
    }

    /**
     * True only for institution admins and assistants.
     */
    private boolean isNormalShareable() {
        if (AppContext.isInstitutionAdmin()) {
            return true;
        }

        return AppContext.UserRole.isAssistant();
    }

    /**
     * Returns true if any selected book is a dubbing video; those books stay out of
     * dubbingShareable.
     */
    private boolean collectNormalParams() {
        allShareable.clear();
        dubbingShareable.clear();

        boolean hasDubbing = false;
        for (BookEntry book : selectedBooks) {
            ShareParamter shareParam = new ShareParamter(book);
            allShareable.add(shareParam);

            if (book.getBookType() == eBookType.dubbing_video) {
                hasDubbing = true;
            } else {
                dubbingShareable.add(shareParam);
            }
        }

        return hasDubbing;
    }

    /**
     * Returns true only when every selected book is a dubbing video, which includes an empty
     * selection.
     */
    private boolean collectDubbingParams() {
        allShareable.clear();
        dubbingShareable.clear();

        boolean dubbingVideo = true;
        for (BookEntry book : selectedBooks) {
            ShareParamter shareParam = new ShareParamter(book);
            allShareable.add(shareParam);

            if (book.getBookType() != eBookType.dubbing_video) {
                dubbingVideo = false;
            } else {
                dubbingShareable.add(shareParam);
            }
        }

        return dubbingVideo;
    }

    @Override
    public void onDeleteClick(int pos, BookEntry book) {

        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(h.c( R.string.title_t_shi));
        messageDialog.setMessage(h.c( R.string.message_dia_delete_self_book_right));
        messageDialog.setCancelText(h.c( R.string.button_q_xiao));
        messageDialog.setPositiveButton(h.c( R.string.button_q_ding), view -> {
            deleteBook(book, pos, view);
        });
        messageDialog.show();
    }

    private void deleteBook(BookEntry book, int pos, View view) {

        // Confirmed deletes go straight to the book service, keyed by the book id.
        AppContext.bookManager.deleteBook(book.getId(), false, true, (success, rs) -> {
            onDeleteResponse(pos, success, rs);
        });
    }

    private void onDeleteResponse(int pos, boolean success, ServiceResponse rs) {
        // On failure the row stays and rs is passed on so the error is shown.
        if (!success) {
            ResponseChecker.check(getActivity(), rs, null, h.c( R.string.title_t_shi), true);
            return;
        }
        productionList.removeAt(pos);
        productionList.reload();
    }

    private void switchStatus(int index) {

        // Every mode sets the cancel label, hides the search button and hides the arrow, so the
        // next manage click resets. Only share mode also shows the share button. Indexes outside 0
        // to 2 change nothing.
        switch (index) {
            case 0:
                status = MyProductionSubview.eStatus.collect;
                productionList.enterCollectMode();
                sheetController.setText(R.string.button_q_xiao);
                searchButton.setVisibility(View.GONE);
                setArrowHidden(true);
                break;
            case 1:
                status = MyProductionSubview.eStatus.share;
                productionList.enterShareMode();
                sheetController.setText(R.string.button_q_xiao);
                setArrowHidden(true);

                searchButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                status = MyProductionSubview.eStatus.remove;
                productionList.enterRemoveMode();
                sheetController.setText(R.string.button_q_xiao);
                searchButton.setVisibility(View.GONE);
                setArrowHidden(true);
                break;
        }
    }

    public void resetSelection()
    {
        // Clears the selection and both share lists so the next mode starts empty.
        selectedBooks.clear();
        dubbingShareable.clear();
        allShareable.clear();
        status = MyProductionSubview.eStatus.normal;
        if (sheetController != null) {
            sheetController.setText(R.string.button_g_li);
            setArrowHidden(false);
        }

        // Search is cleared only once the list exists, since clearSearch also touches the header
        // buttons.
        if (productionList != null) {
            clearSearch();
            productionList.resetList();
        }
        ViewUtils.setEnabled(shareButton, false);
        shareButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        super.release();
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
