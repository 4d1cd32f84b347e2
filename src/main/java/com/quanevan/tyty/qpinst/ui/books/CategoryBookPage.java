/*
 * A paged grid page that lists the shares of one category, loaded from the social service, with
 * modes for collecting, picking shares to send, and picking items for an outside selection
 * listener. The grid controller asks onRequesterData for each page; requestPapers queries by group
 * or by category plus search keyword, and handlePapersResponse turns the returned Papers into
 * SShares. bindCell draws every cell from the shared state showType, selectedShares and
 * collectedIds, so each change to that state is followed by notifyDataChanged or reload. Added
 * content is sent to the server one item at a time, from the last index down, with each callback
 * starting the next call and a final reload when the index drops below zero. setupViews must run
 * with a non-null category before most other members are used, since it creates the grid
 * controller they rely on.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.books.add.ContentAddEvent;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.AddCourseSource;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CategoryBookPage extends BaseListFragment implements PagedRequester<SShare>, CellBinder<SShare>, AddCourseSource, SearchListener {

    /**
     * Compared with category.title when adding content; an equal title selects the branch that
     * posts each item a second time with the category id.
     */
    public final static String textbookTitle = h.c(R.string.title_gljc);
    /**
     * Consulted only when selectMode is true; it then takes over item clicks and decides, through
     * its select type, whether a cell's select view and exam badge are shown.
     */
    protected ShareListener selectListener;
    protected BookShareAdapter bookAdapter;
    protected LSCategory category;
    protected NotifyHandle loadHandle;
    public boolean selectMode;
    public PagedListController<SShare, GridView> pagedGrid;
    public ColorFiltButton sendButton;
    public ColorFiltButton collectButton;
    public ColorFiltButton shareModeButton;
    public String categoryTitle;
    public eSearchType searchType = eSearchType.book;
    public String searchKeyword;
    /**
     * Holds the picks of share mode and of a share-mode selectListener; bindCell reads it for the
     * corner icon and the send buttons share exactly this list.
     */
    public List<SShare> selectedShares = new ArrayList<>();
    PullToRefreshGridView gridView;
    CategoryClickListener pickerListener;
    /**
     * Passed to PagedListController both in its constructor and through setPageSize.
     */
    int pageSize = 0;
    private boolean visible;
    private HomeworkCheckController dataSource;
    private String categoryId;
    private String groupId;
    /**
     * Drives click handling in handleItemClick and the corner icon in bindCell; eNormal opens
     * items, eCollect marks them collected, eShare toggles them into selectedShares.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Ids appended by recordCollected; in eCollect mode a cell whose id is listed gets a different
     * corner icon.
     */
    private List<String> collectedIds = new ArrayList<>();
    private final boolean ready = true;
    private boolean firstLoad = true;

    public CategoryBookPage(BaseActivity activity, LSCategory category, CategoryClickListener listener, int pageSize) {
        super(activity);
        this.category = category;
        this.pickerListener = listener;
        this.pageSize = pageSize;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (loadHandle != null) {
            loadHandle.cancel();
        }
        loadHandle = null;
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without a category the method stops here, leaving pagedGrid, gridView and bookAdapter
        // null, so callers such as reloadGrid, toggleSelect and applySearch depend on this having
        // run with a category.
        if (category==null) return;
        this.categoryId = category.id;
        categoryTitle = category.title;

        gridView = (PullToRefreshGridView) findViewByStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // One column on tablets, four on other devices.
        gridView.getRefreshableView().setNumColumns(AppContext.isTablet() ? 1 : 4);
        gridView.getRefreshableView().setVerticalSpacing(5);
        pagedGrid = new PagedListController<>(getActivity(), this, this, gridView, pageSize);
        pagedGrid.init();
        pagedGrid.setPageSize(pageSize);
        // The data source is installed as the grid's requester before the first reload so that the
        // first page is fetched through it.
        initDataSource();
        pagedGrid.reload();

        bookAdapter = new BookShareAdapter(getActivity());
        pagedGrid.setOnItemClickListener((position, data) -> onItemClick(position, data));

        // The returned handle is kept so onDestroy can cancel the registration.
        loadHandle = AppContext.AppModules.eventCenter.register(NotifyCodes.EventTypes.REFRESH_REQUEST, (eventCode, param) -> onRefreshRequest(eventCode, param));

        bindButtons();
    }

    /**
     * With a selectListener in selectMode the click goes to the listener; a share-mode listener
     * also gets a callback that records the pick in selectedShares. Otherwise handleItemClick acts
     * on the current showType. The result is always false.
     */
    private boolean onItemClick(int position, SShare data) {
        if (selectListener!=null && selectMode) {
            if (selectListener.isShareMode()) {
                showType = eShowType.eShare;
                selectListener.selectShare(data, isSelect -> addSelectedShare(data, isSelect));
            } else {
                selectListener.selectShare(data, null);
            }
        } else {
            handleItemClick(position, data);
        }
        return false;
    }

    /**
     * Only a true result changes anything: the share is added once, duplicates are skipped, and
     * the grid is redrawn; a false result leaves the list as it is.
     */
    private void addSelectedShare(SShare data, boolean isSelect) {
        if (isSelect) {
            if (!this.selectedShares.contains(data)) {
                this.selectedShares.add(data);
            }
            pagedGrid.notifyDataChanged();
        }
    }

    /**
     * Reloads only when the event parameter is the Boolean true; any other value, null included,
     * is ignored.
     */
    private void onRefreshRequest(int eventCode, Object param) {
        if (param instanceof Boolean) {
            if ((boolean) param) {
                pagedGrid.reload();
            }
        }
    }



    /**
     * Acts only on events for this page's category and non-empty item lists. The class of the
     * first item picks the path for the whole list, so the items are taken to be all SShare or all
     * SOpus.
     */
    public void onContentAdded(ContentAddEvent event) {

        //添加绘本到该分类
        if (event.categoryId.equals(category.id)) {
            if(event.items==null || event.items.size()==0){
                return;
            }
            if (event.items.get(0) instanceof SShare) {
                addShares(event.items);
            } else if (event.items.get(0) instanceof SOpus) {
                // Starts at the last index; addOpusesFrom works back to index 0 and then reloads.
                addOpusesFrom(event.items, event.items.size() - 1);
            }
        }
    }

    /**
     * Creates the data source once; later calls keep the existing one.
     */
    private void initDataSource() {
        if (dataSource == null) {
            dataSource = new HomeworkCheckController(getActivity(), this);
            pagedGrid.setRequester(dataSource);
        }
    }


    /**
     * In eCollect the adapter's select callback records the id; in eShare the share is toggled in
     * selectedShares; any other mode opens the item through bookAdapter.
     */
    public void handleItemClick(int position, SShare data) {
        switch (showType) {
            case eCollect : {
                bookAdapter.selectItem(data, isSelect->{recordCollected(data, isSelect);});
                break;
            }
            case eShare: {
                toggleSelect(data);
                break;
            }
            default: {
                bookAdapter.openItem(data, false);
                break;
            }
        }
    }

    /**
     * Appends the id on a true result and redraws so bindCell can show the collected icon; a false
     * result changes nothing.
     */
    private void recordCollected(SShare data, boolean isSelect) {
        if (isSelect) {
            this.collectedIds.add(data.getID());
            pagedGrid.notifyDataChanged();
        }
    }

    /**
     * Nothing is bound in selectMode. Teachers and students with fav content permission get only
     * the send button, which shares the current selection; everyone else gets the collect,
     * share-mode and send handlers.
     */
    private void bindButtons() {
        if (selectMode) {
            return;
        }

        if ((AppContext.UserRole.isTeacher() || AppContext.UserRole.isStudent()) && AppContext.PermissionConfig.hasFavContent) {
            if (sendButton != null) {
                sendButton.setOnClickListener(v -> onFavShareClick(v));
            }
        } else {
            if (collectButton != null) {
                collectButton.setOnClickListener(v -> onCollectClick(v));
            }
            if (shareModeButton != null) {
                shareModeButton.setOnClickListener(v -> onShareModeClick(v));
            }
            if (sendButton != null) {
                sendButton.setOnClickListener(v -> onShareClick(v));
            }
        }
    }

    private void onFavShareClick(View v) {
        shareItems(selectedShares);
    }

    //region ====================================== 右侧按钮 =======================================

    /***************** 右侧按钮 *******************/
    private void onCollectClick(View sender) {
        // Toggles between eCollect and eNormal; from eShare a click goes straight to eCollect,
        // e.g. eShare becomes eCollect, eCollect becomes eNormal.
        showType = (showType != eShowType.eCollect) ? eShowType.eCollect : eShowType.eNormal;
        setButtonText(collectButton, (showType == eShowType.eCollect) ? R.string.button_q_xiao : R.string.button_s_cang);
        pagedGrid.notifyDataChanged();
    }

    private void onShareModeClick(View sender) {
        showType = (showType != eShowType.eShare) ? eShowType.eShare : eShowType.eNormal;
        setButtonText(shareModeButton, (showType == eShowType.eShare) ? R.string.button_q_xiao : R.string.button_f_xiang);
        // The send button is shown only in share mode and starts disabled; toggleSelect enables it
        // once at least one share is picked.
        sendButton.setVisibility((showType == eShowType.eShare) ? View.VISIBLE : View.GONE);
        ViewUtils.setEnabled(sendButton, false);
        // The collect button is shown only outside share mode and only with fav content
        // permission; when it is shown again the selection is cleared, so leaving share mode drops
        // all picks.
        collectButton.setVisibility((showType != eShowType.eShare) && AppContext.PermissionConfig.hasFavContent ? View.VISIBLE : View.GONE);
        if (collectButton.getVisibility() == View.VISIBLE) {
            h.a(collectButton, R.string.button_s_cang);
            if (selectedShares != null) {
                selectedShares.clear();
            }
        }
        pagedGrid.notifyDataChanged();
    }

    private void onShareClick(View sender) {
        shareItems(selectedShares);
    }

    /**
     * A null or empty list returns without opening the share UI. Otherwise each share becomes one
     * ShareParamter and the first share's snapshotUrl goes with the whole batch, e.g. three shares
     * give three parameters and the first one's snapshot.
     */
    protected void shareItems(List<SShare> shares) {
        if (shares == null || shares.size() == 0) {
            return;
        }
        List<ShareParamter> params = new ArrayList<>();
        for (SShare share : shares) {
            params.add(new ShareParamter(share));
        }

        String snapshotUrl = (shares.size() > 0) ? shares.get(0).snapshotUrl : null;
        ShareHelper.share(getActivity(), null, null, false, params, snapshotUrl);
    }

    /**
     * Adds the share if absent and removes it if present, then enables the send button only while
     * at least one share is selected.
     */
    public void toggleSelect(SShare data) {
        if (selectedShares.contains(data)) {
            selectedShares.remove(data);
        } else {
            selectedShares.add(data);
        }

        if (sendButton != null) {
            ViewUtils.setEnabled(sendButton, selectedShares.size() > 0);
        }
        pagedGrid.notifyDataChanged();
    }
    // endregion

    @Override
    public void onSearchSubmitted(String keyword) {
        searchKeyword = keyword;
        applySearch(keyword);
    }

    @Override
    public void onSearchCleared() {
        searchType = eSearchType.book;
        applySearch((String) null);
    }

    /**
     * Stores the keyword and reloads; a null keyword lists the category without a filter.
     */
    public void applySearch(String keyword) {
        this.searchKeyword = keyword;
        pagedGrid.reload();
    }

    @Override
    public void onRequesterData(int pageStart, int pageSize, ArrayReceiver<SShare> arrayReceiver) {
        requestPapers(pageStart, pageSize, (response, exception) -> {
            handlePapersResponse(arrayReceiver, response, exception);
        });
    }

    /**
     * On success every Paper is converted with toShare in service order and passed on with no
     * error. On failure the error is built from the response when there is one, else from the
     * exception.
     */
    private static void handlePapersResponse(ArrayReceiver arrayReceiver, PapersResponse response, Exception exception) {
        if (ResponseChecker.isSuccess(response, exception, "") && response.papers != null) {
            List<SShare> shares = new ArrayList<>();
            for (Paper paper : response.papers) {
                shares.add(paper.toShare());
            }
            arrayReceiver.receiveArray(shares, null);
        } else {
            if (response != null) {
                arrayReceiver.receiveArray(null, new ResponseError(response));
            } else {
                arrayReceiver.receiveArray(null, new ResponseError(exception));
            }
        }
    }

    /**
     * A non-empty groupId takes precedence over categoryId; only the category query uses
     * searchType and searchKeyword.
     */
    private void requestPapers(int pageStart, int pageSize, ServiceCallback<PapersResponse> callback) {
        // 1，群组
        if (groupId != null && !TextUtils.isEmpty(groupId)) {
            ServiceApi.categoryService.listPapers(groupId, pageStart, pageSize, callback);
        }
        // 2，分类
        else if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
            ServiceApi.ShareApi.listShares(searchType, categoryId, searchKeyword, pageStart, pageSize, callback);
        } else {
            // With neither id set the callback runs at once with no response and no exception, so
            // the page still gets an answer.
            callback.onFinish(null, null);
        }
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.createView(getContext(), parent, R.layout.book_item_layout_port);
    }

    /**
     * The cell is the BookCell stored as the view's tag by createCellView. The share mark and flag
     * are always hidden; the corner icon depends on showType and the two selection lists.
     */
    @Override
    public void bindCell(int position, View view, SShare data) {
        BookCell cell = (BookCell) view.getTag();
        cell.bind(position, data, false);
        cell.bindCover(data);
        // The exam badge is updated only when the listener's select type makes the select view
        // visible.
        if (selectListener!=null && SelectBookActivity.applyShowSelectVisibility(selectListener.getSelectType(), cell.selectView)){
            cell.examBadge.setVisibility(data.hasExam ? View.VISIBLE : View.INVISIBLE);
        }
        cell.shareMark.setVisibility(View.INVISIBLE);
        cell.flagView.setVisibility(View.INVISIBLE);
        // The corner icon shows only in eCollect and eShare; in eNormal it stays hidden.
        cell.cornerIcon.setVisibility((showType == eShowType.eCollect || showType == eShowType.eShare) ? View.VISIBLE : View.INVISIBLE);
        if (showType == eShowType.eCollect) {
            h.a(cell.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);
            // Every collected id is compared, so a share recorded at any position in collectedIds
            // gets the collected icon.
            for (int i = 0; i < collectedIds.size(); i++) {
                if (data.getID().equals(collectedIds.get(i))) {
                    h.a(cell.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }
        } else if (showType == eShowType.eShare) {
            // With a share-mode listener only selected shares show an icon; otherwise every cell
            // shows the unsent icon and selected ones switch to the sent icon.
            if (selectListener != null && selectListener.isShareMode()) {
                if (selectedShares.contains(data)) {
                    h.a(cell.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);
                } else {
                    cell.cornerIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                h.a(cell.cornerIcon, R.drawable.ls_icon_send_n);
                if (selectedShares.contains(data)) {
                    h.a(cell.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }
        }


    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        if (cell.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cell.getTag()).setVisible(visible);
        }
    }

    //region ====================================== AddSource =============================================
    @Override
    public void reloadData() {
        if (AppContext.PermissionConfig.myMaterialLibrary == null) {
            Add2AllQPActivity.start(getActivity(), category.id);
            showType = eShowType.eNormal;
            pagedGrid.notifyDataChanged();
            return;
        }
        // The same "eFromArea" source string goes to both the parameter and the listener creator.
        SelectMusicCourseActivity.Parameter param = new SelectMusicCourseActivity.Parameter(true, "eFromArea", false, false);
        param.setCategoryId(category.id);
        SelectMusicCourseActivity.start(getActivity().getLauncher(), SelectAgcMusicCourse.createListenerCreator(false, true, "eFromArea"), param, (resultCode, data) -> onSelectResult(resultCode, data));
    }

    /**
     * Reloads only for RESULT_OK with a result Intent; a cancelled picker leaves the mode and grid
     * as they are.
     */
    private void onSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            showType = eShowType.eNormal;
            reloadGrid();
        }
    }

    @Override
    public String getSourceName() {
        return h.c(R.string.title_category);
    }

    public void reloadGrid() {
        pagedGrid.reload();
    }

    /**
     * Unlike reloadGrid this checks for a missing controller, so it can be called before
     * setupViews or when no category was given.
     */
    public void refreshGrid() {
        if (pagedGrid != null) {
            pagedGrid.reload();
        }
    }

    /**
     * A null list is ignored; an empty one gives a start index of -1, which goes straight to the
     * final reload.
     */
    public void addShares(List<SShare> shares) {
        if(shares==null) return;
        addSharesFrom(shares, shares.size() - 1);
    }

    // Adds the shares one at a time from the given index down to 0, then reloads the grid.
    public void addSharesFrom(List<SShare> shares, int index) {
        // Without a grid controller nothing is sent. For three shares the calls run for index 2,
        // then 1, then 0, and index -1 reloads the grid.
        if (pagedGrid != null) {
            if (index < 0) {
                pagedGrid.reload();
                return;
            }

            AppContext.ui.loadingDialog.show();
            SShare s = shares.get(index);
            // The first call posts the media with category "0"; its reply supplies the shareId
            // used by the plain-category branch.
            ServiceApi.categoryService.addShare(s.mediaId, "0", ShareOption.eShareType.all, null, s.contentType, "0", new ServiceCallback<ShareResponse>() {
                @Override
                public void onFinish(ShareResponse response, Exception exception) {
                    AppContext.ui.loadingDialog.dismiss();
                    if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_content))) {
                        // For the category matching textbookTitle the media is posted again, this
                        // time with the category id, and the next index starts whether or not that
                        // second call succeeded.
                        if (category.title.equals(textbookTitle)) {
                            ServiceApi.categoryService.addShare(s.mediaId, category.id, ShareOption.eShareType.all, null, s.contentType, "0", new ServiceCallback<ShareResponse>() {
                                @Override
                                public void onFinish(ShareResponse response1, Exception exception) {
                                    ResponseChecker.check(getActivity(), response1, exception, h.c(R.string.message_tst_add_textbook));
                                    addSharesFrom(shares, index - 1);
                                }
                            });
                        } else if (category.isDubbing) {
                            // In dubbing categories EduBook and EduBookURL items are posted as
                            // all, every other type as product_category.
                            ShareOption.eShareType type = shares.get(index).contentType == eContentType.EduBook || shares.get(index).contentType == eContentType.EduBookURL? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
                            ServiceApi.categoryService.addShare(shares.get(index).mediaId, category.id, type, "0", shares.get(index).contentType, "0", (response1,exception1) -> onShareAdded(shares, index, response1, exception1));
                        }else {
                            // For other categories the share created by the first call is linked
                            // to this category by its shareId.
                            ServiceApi.categoryService.addShareToCategory(category.id, response.share.shareId, "0", (response1, exception1) -> onTextbookAdded(shares,index,response1,exception1));
                        }
                    } else {
                        // When the first call fails a toast names the item and no further call or
                        // reload is made from here.
                        ToastUtils.makeText((Context) getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), shares.get(index).title), Toast.LENGTH_SHORT).show();
                    }
                }

                private void onShareAdded(List<SShare> shares, int index, ShareResponse response, Exception exception) {
                    ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_textbook));
                    addSharesFrom(shares, index - 1);
                }

                private void onTextbookAdded(List<SShare> shares, int index, ServiceResponse response, Exception exception) {
                    ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_textbook));
                    addSharesFrom(shares, index - 1);
                }
            });
        }
    }

    /**
     * Walks the opuses backwards like addSharesFrom, one service call in flight at a time; a
     * missing grid controller means nothing is sent.
     */
    public void addOpusesFrom(List<SOpus> opuses, int index) {
        if (pagedGrid != null) {
            if (index < 0) {
                pagedGrid.reload();
                return;
            }

            AppContext.ui.loadingDialog.show();
            SOpus o = opuses.get(index);

            // Each opus is first posted as product_category under category "0"; the reply's share
            // is used for the follow-up call.
            ServiceApi.categoryService.addShare(o.id, "0", ShareOption.eShareType.product_category, null, o.contentType, "0", (response, exception) -> onOpusShareResponse(opuses, index, response, exception));
        }

    }

    /**
     * Dismisses the loading dialog shown by addOpusesFrom, then picks the follow-up call from the
     * category: a second post for the textbookTitle category, a typed post for dubbing categories,
     * or a link by shareId for the rest.
     */
    private void onOpusShareResponse(List<SOpus> opuses, int index, ShareResponse response, Exception exception) {
        AppContext.ui.loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_content))) {
            SShare s = response.share;
            if (category.title.equals(textbookTitle)) {
                ServiceApi.categoryService.addShare(s.mediaId, category.id, ShareOption.eShareType.all, null, s.contentType, "0", new ServiceCallback<ShareResponse>() {
                    @Override
                    public void onFinish(ShareResponse response, Exception exception) {
                        ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_textbook));
                        addOpusesFrom(opuses, index - 1);
                    }
                });
            } else if (category.isDubbing) {
                // EduBook and EduBookURL get the all share type; other content types get
                // product_category.
                ShareOption.eShareType type = s.contentType == eContentType.EduBook || s.contentType == eContentType.EduBookURL? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
                ServiceApi.categoryService.addShare(s.mediaId, category.id, type, "0", s.contentType, "0",  (response1,exception1) -> continueOpusShare(opuses, index, response1, exception1));
            } else {
                ServiceApi.categoryService.addShareToCategory(category.id, s.shareId, "0", (response1, exception1) -> onTextbookAdded(opuses, index, response1, exception1));
            }
        } else {
            // A failed first call shows a toast with the opus title and ends the chain without a
            // reload.
            ToastUtils.makeText((Context) getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), opuses.get(index).title), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Continues with the previous index whatever the outcome, after ResponseChecker has reported
     * it.
     */
    private void continueOpusShare(List<SOpus> opuses, int index, ShareResponse response, Exception exception) {
        ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_textbook));
        addOpusesFrom(opuses, index - 1);
    }

    /**
     * Same step as continueOpusShare for the category link reply; the chain moves on even when
     * linking fails.
     */
    private void onTextbookAdded(List<SOpus> opuses, int index, ServiceResponse response, Exception exception) {
        ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_textbook));
        addOpusesFrom(opuses, index - 1);
    }


}
