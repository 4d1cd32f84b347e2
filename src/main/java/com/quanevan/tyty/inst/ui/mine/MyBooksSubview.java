/*
 * Shows the user's favorite books in a pull-to-refresh grid and lets the user search, multi-select
 * books to share, or delete them. The grid is fed by a BookListLoader that reads from the online
 * service or from local storage, depending on app mode. onCreate builds the loader, grid, adapter
 * and empty-state view, then loads the first page; the loader's listener redraws the adapter and
 * stops the refresh spinner. Header buttons come from initCollectButtons or from the host through
 * bindHeaderButtons or bindSingleHeaderButton, and their handlers change operaStatus and the
 * adapter's showType together. Grid taps toggle a share selection, ask to delete, or open the book
 * through a launcher chosen by open type and source.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.adapter.BookShelfAdapter;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.loader.BookListLoader;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.BookShareOption;
import com.quanevan.tyty.common.tools.share.ShareBuilder;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.BooksActivity;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.FunctionMenu;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment whose mode, search key and share lists live on the instance and are shared by
 * every click handler below.
 */
public class MyBooksSubview extends BaseListFragment{

	/**
	 * Only hands the host to the base class; the loader and views are built later in onCreate.
	 */
	public MyBooksSubview(BaseActivity context)
	{
		super(context);
	}

	private PullToRefreshGridView pullToRefreshGrid;
	/**
	 * Created in createAdapter from the loader's items; its showType and selectedItems decide what
	 * every tap does.
	 */
	public BookShelfAdapter bookShelfAdapter;
	/**
	 * Assigned once in onCreate; refreshBooks and getBookCount check for null, while the other
	 * methods assume onCreate has already run.
	 */
	BookListLoader bookLoader;
	private NoDataView placeholderView;
	private ColorFiltButton searchButton;
	private ColorFiltButton confirmButton;
	private ColorFiltButton deleteButton;
	private SheetMenuControllerView sheetMenu;
	/**
	 * True while a search key is applied; promptSearch uses it to choose between clearing the
	 * search and asking for a new key.
	 */
	private boolean searchActive;
	private String contentId = null;
	private String contentName = null;
	private boolean readOnly = false;
	private String originTag = null;
	public boolean multiSelect = false;
	/**
	 * Current header mode; only delete, share and normal are assigned in this class.
	 */
	public eOperaStatus operaStatus = eOperaStatus.normal;
	/**
	 * Holds every selected entry, and the two lists below split it by book type;
	 * collectShareParams refills all three and clearShareLists empties them.
	 */
	ArrayList<ShareParamter> allShareParams = new ArrayList<ShareParamter>();
	ArrayList<ShareParamter> normalShareParams = new ArrayList<ShareParamter>();
	List<ShareParamter> dubbingShareParams = new ArrayList<>();

	public void setContentInfo(String contentId, String contentName, boolean readonly, String originTag) {
		this.contentId = contentId;
		this.contentName = contentName;
		this.readOnly = readonly;
		this.originTag = originTag;
	}

	/**绑定删除按钮事件**/
	public void bindDeleteButton(ColorFiltButton deleteBtn){
		this.deleteButton = deleteBtn;
		this.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs before the mode flip, so each click starts from an empty selection; the
				// showType assigned below then replaces the normal type set here.
				resetOperaState();
				if (operaStatus == eOperaStatus.delete) {
					operaStatus = eOperaStatus.normal;
					solid.ren.skinlibrary.b.h.a(deleteButton, R.string.button_s_chu);
				} else {
					operaStatus = eOperaStatus.delete;
					solid.ren.skinlibrary.b.h.a(deleteButton, R.string.button_q_xiao);
				}
				// showType follows operaStatus: remove in delete mode and normal otherwise, so the
				// next tap on an item either asks to delete it or opens it.
				bookShelfAdapter.showType = operaStatus == eOperaStatus.delete ? BookShelfAdapter.SHOW_TYPE.remove : BookShelfAdapter.SHOW_TYPE.normal;
				bookShelfAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate() {
		// Order matters: the loader must exist before initGridView, because createAdapter reads
		// bookLoader.data and the loader receives the placeholder view; the first load starts only
		// once the grid and adapter are in place.
		super.onCreate();
		// On success the grid redraws from the loaded items and the favorites state is updated; on
		// failure a toast is shown. The pull-to-refresh spinner is stopped in both cases.
		LoadListener loadListener = new LoadListener() {
			@Override
			public void onLoadData(boolean success) {

				if(success) {
					bookShelfAdapter.notifyDataSetChanged();
					AppContext.AppModules.mediaState.favorites.update();
				}
				else {
					ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_my_collect_fail), Toast.LENGTH_SHORT).show();
				}
				pullToRefreshGrid.onRefreshComplete();
			}
		};

		// Reads searchKey at each load, so promptSearch and clearSearch only need to change the
		// field and call refreshBooks.
		SearchKeyProvider searchKeyProvider = new SearchKeyProvider() {
			@Override
			public String getSearchKey() {
				return searchKey;
			}
		};

		// Both loaders query favorites for every book type; the mode chosen here also decides, in
		// deleteBook, whether the entry is removed at once or after the server reply.
		if (AppContext.appConfig.isOnlineMode()){
			bookLoader = AppContext.bookManager.createOnlineLoader(getHostActivity(), loadListener, eBookType.all,
					eMyMediaQueryType.favorites, searchKeyProvider);
		}else {
			bookLoader = AppContext.bookManager.createLocalLoader(getHostActivity(), loadListener, eBookType.all,
					eMyMediaQueryType.favorites, searchKeyProvider);
		}

		// Must exist before initGridView, which attaches it to the grid's parent and gives its
		// view to the loader.
		placeholderView = new NoDataView(getHostActivity(), false);
		initGridView();
		// When autoLoad is false, searchButton, confirmButton and sheetMenu stay null until the host
		// calls bindHeaderButtons or bindSingleHeaderButton.
		if(autoLoad) {
			initCollectButtons();
		}
		// Loads the first page; later pages load when scrolling stops at the end, and pulling down
		// resets the loader and loads again.
		bookLoader.loadNext();

		// action log.
		if(eventLogger == null) {
			eventLogger = com.quanevan.common.Utils.ActionTracker.create(getHostActivity());
			eventLogger.track(SoundEffectIds.FAVORITES_PAGE);
		}
	}

	/**
	 * Rebuilds the three share lists from the current selection and returns whether any selected
	 * entry is a dubbing video. Example: two slides and one dubbing video selected give
	 * allShareParams 3, normalShareParams 2, dubbingShareParams 1, and the method returns true.
	 */
	private boolean collectShareParams() {
		// Emptied first so a second share does not keep entries from an earlier selection.
		clearShareLists();
		boolean hasDubbing = false;
		for (BookEntry entry : bookShelfAdapter.selectedItems) {
			ShareParamter p = new ShareParamter(entry);
			allShareParams.add(p);
			if (entry.getBookType() == eBookType.dubbing_video) {
				hasDubbing = true;
				dubbingShareParams.add(p);
			}else{
				normalShareParams.add(p);
			}
		}
		return hasDubbing;
	}

	/**
	 * Does nothing when nothing is selected. Otherwise it builds one share request over all
	 * selected entries and adds targets according to the user's role. When platform sharing is
	 * allowed, it adds an option for normal books, plus a dubbing option if both the app
	 * permission and the profile allow dubbing.
	 */
	private void shareSelectedBooks() {
		if(bookShelfAdapter == null || bookShelfAdapter.selectedItems == null || bookShelfAdapter.selectedItems.size() == 0){
			return;
		}
		collectShareParams();
		ShareBuilder builder = new ShareBuilder(allShareParams);
		if(AppContext.canShare()){
			// Limited users get only the generic content and book targets, passed with null types;
			// other users get targets built from the selected entries.
			if(AppContext.UserRole.isLimited()){
				builder.addContentTarget((eContentType) null, (eBookType) null);
				builder.addBookTarget((eBookType) null);
			}else {
				builder.addTargets(null, allShareParams, false);
			}
			if ( AppContext.UserRole.canShareToPlatform() ) {
				BookShareOption opt = new BookShareOption(normalShareParams);
				opt.setNeedsRefresh(true);
				// Example: 3 selected with 2 normal gives 3 > 2, so the normal option is marked
				// busy.
				if ( allShareParams.size() > normalShareParams.size() ) {
					//选择对象有配音
					opt.setBusy(true);
				}
				boolean needsDubbing = AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.profile.hasDubbing;
				if ( needsDubbing ) {
					DubbingShareRequest dubOpt = new DubbingShareRequest(eBookType.dubbing_video, dubbingShareParams);
					dubOpt.setNeedsRefresh(true);
					// Mirrors the check above for the dubbing side, e.g. 3 selected with 1 dubbing
					// video marks this option busy.
					if ( allShareParams.size() > dubbingShareParams.size() ) {
						dubOpt.setBusy(true);
					}
					builder.addOption(opt).addOption(dubOpt);
				} else {
					builder.addOption(opt);
				}
			}
			ShareHelper.show(getHostActivity(), builder);
		}else{
			builder.addBookTarget((eBookType) null);
		}
	}

	/**
	 * Reads the entry at this grid position for its id and title, shows the confirmation, then
	 * tracks the delete; eventLogger is the tracker set up in onCreate.
	 */
	void confirmRemoveBook(int index) {
		buildDeleteDialog(index, getBook(index).getBookId(), getBook(index).getTitle())
				.show();

		eventLogger.track(SoundEffectIds.DELETE_BOOK);
	}

	/**
	 * Position and id are captured for the confirm handler; only the confirm button is wired to
	 * deleteBook.
	 */
	private MessageDialog buildDeleteDialog(final int position, final String bookId, String bookName) {
		MessageDialog dlg = new MessageDialog(getHostActivity());
		dlg.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
		// The localized message is a format string that receives the book title.
		dlg.setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_delete_enq_s), bookName));
		dlg.setCancelText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
		dlg.setConfirmButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
			@Override
			public void onClick(View view) {
				deleteBook(position, bookId);
			}
		});

		return dlg;
	}

	/**
	 * Deletes the book through the book manager and then removes it from favorites. The
	 * DownloadCallback result is ignored; only the FinishCallback's success starts the follow-up
	 * steps.
	 */
	private void deleteBook(final int position, final String bookId){

		AppContext.bookManager.deleteBook(bookId, false, true,
				new DownloadCallback<ServiceResponse>() {
					@Override
					public void onFinish(boolean isSuccess, ServiceResponse result) {
					}
				},
				new FinishCallback() {
					@Override
					public void onFinish(boolean success) {

						if (success) {
							//删除内容内存缓存
							if(!AppContext.appConfig.isOnlineMode()) {
								bookLoader.data.removeItem(position);
								bookShelfAdapter.notifyDataSetChanged();
							}
							// The favorite is removed on the server only after the delete reports
							// success. Once the response passes the check, the entry at the same
							// position is removed unless it was already removed offline, and the
							// list reloads.
							ServiceApi.mediaService.removeFavorite(bookId, new ServiceCallback<ServiceResponse>() {
								@Override
								public void onFinish(ServiceResponse result, Exception e) {
									if (ResponseChecker.check(MyBooksSubview.this.getHostActivity(), result, e, solid.ren.skinlibrary.b.h.c(R.string.message_delete_collect_book))) {
										if (AppContext.appConfig.isOnlineMode()) {
											removeBookAt(position);
										} else {
											refreshBooks();
										}
										bookShelfAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
				});
	}

	/**
	 * Defaults to true; it is read only in onCreate, so a host that supplies its own header
	 * buttons must set it false before that.
	 */
	private boolean autoLoad = true;
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	/**
	 * Builds a header only in online mode: a title, a search button, a hidden confirm button for
	 * sharing and a manage sheet menu, which showOperaMenu then fills. Offline, the three header
	 * fields stay null.
	 */
	private void initCollectButtons() {
		if (AppContext.appConfig.isOnlineMode()){

			String ButtonBarTitle = solid.ren.skinlibrary.b.h.c(AppContext.appConfig.isOnlineMode()?R.string.title_scnr_shou:R.string.title_yxznr);
			ButtonBar buttonBar = new ButtonBar(ButtonBarTitle);
			setButtonBar(buttonBar);
			searchButton = buttonBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptSearch();
				}
			});
			confirmButton = buttonBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding));
			// Stays hidden until share mode is picked from the sheet menu.
			confirmButton.setVisibility(View.GONE);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareSelectedBooks();
				}
			});
			sheetMenu = buttonBar.addSheetMenu(getHostActivity().getResources().getDimensionPixelOffset(R.dimen.spinner_4_length_w));
			sheetMenu.setText(R.string.button_g_li);
			showOperaMenu();
		}

	}

	/**
	 * Same wiring as initCollectButtons, but on buttons owned by the host; all three are used at
	 * once, so none may be null.
	 */
	protected void bindHeaderButtons(ColorFiltButton searchBtn,
									 ColorFiltButton confirmBtn, SheetMenuControllerView menuBtn) {
		searchButton = searchBtn;
		confirmButton = confirmBtn;
		sheetMenu = menuBtn;

		solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptSearch();
			}
		});
		solid.ren.skinlibrary.b.h.a(confirmButton, R.string.button_q_ding);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareSelectedBooks();
			}
		});
		sheetMenu.setText(R.string.button_g_li);
		showOperaMenu();
	}

	/**
	 * Variant with only search and a delete toggle; confirmButton and sheetMenu are not set, and
	 * the sheet menu is not built.
	 */
	protected void bindSingleHeaderButton(ColorFiltButton searchBtn, ColorFiltButton deleteBtn){
		searchButton = searchBtn;
		solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptSearch();
			}
		});
		bindDeleteButton(deleteBtn);
	}

	/**
	 * Builds the manage menu: an optional share item, a delete item and a cancel handler that
	 * returns to normal mode. The item handlers use confirmButton and searchButton, so those must
	 * be bound together with sheetMenu.
	 */
	private void showOperaMenu() {
		// Returns early when no sheet menu exists, as offline, where initCollectButtons builds
		// none.
		if (sheetMenu == null){
			return;
		}

		SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
		// The share item is offered only when the subject model supports sharing.
		if(SubjectModel.supportsShare()){
			builder.addItem(R.string.button_f_xiang,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sheetMenu.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
					operaStatus = eOperaStatus.share;
					confirmButton.setVisibility(View.VISIBLE);
					searchButton.setVisibility(View.GONE);
					// Confirm starts disabled; tapping items enables it while at least one entry
					// is selected.
					ViewUtils.setEnabled(confirmButton,false);

					bookShelfAdapter.showType = BookShelfAdapter.SHOW_TYPE.share;
					bookShelfAdapter.notifyDataSetChanged();
					sheetMenu.setArrowHidden(true);
				}
			});
		}
		builder.addItem(R.string.button_s_chu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheetMenu.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
				confirmButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				operaStatus = eOperaStatus.delete;
				bookShelfAdapter.showType = BookShelfAdapter.SHOW_TYPE.remove;
				bookShelfAdapter.notifyDataSetChanged();
				sheetMenu.setArrowHidden(true);
			}
		}).setCancelListener(new View.OnClickListener() {
			// Undoes either mode: hides confirm, shows search again, clears the selection and the
			// search key (which reloads the list) and empties the share lists.
			@Override
			public void onClick(View v) {
				confirmButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.VISIBLE);
				operaStatus = eOperaStatus.normal;
				bookShelfAdapter.showType = BookShelfAdapter.SHOW_TYPE.normal;
				bookShelfAdapter.clearSelection();
				clearSearch();
				sheetMenu.setArrowHidden(false);
				builder.dismiss();

				clearShareLists();
			}
		}).setItemSpacing(AppContext.AppModules.screen.scaleHeight(5))
				.setTitle(solid.ren.skinlibrary.b.h.c(R.string.button_g_li)).build(getHostActivity(), sheetMenu).apply();
		sheetMenu.setArrowUp(false);
	}


	private void clearShareLists(){
		normalShareParams.clear();
		allShareParams.clear();
		dubbingShareParams.clear();
	}

	/*****************************
	 * search
	 ******************************/
	private String searchKey = null;

	/**
	 * Works as a toggle: with a search active, the same button clears it; otherwise it asks for a
	 * keyword.
	 */
	public void promptSearch() {
		if (searchActive) {
			clearSearch();
			return;
		}

		InputDialog dialog = new InputDialog(getHostActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
			@Override
			public void OnAcceptClick(String content) {

				// Empty input is ignored, so the search state changes and the list reloads with
				// the new key only for non-empty text.
				if (!TextUtils.isEmpty(content)) {
					searchKey = content;
					searchActive = true;
					solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);
					refreshBooks();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Reloads every time, so the cancel handler also refreshes the list when no search was set.
	 */
	private void clearSearch() {
		searchKey = null;
		searchActive = false;
		solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
		refreshBooks();
	}

	public enum eOperaStatus {share, delete, search, normal}

	/*****************************
	 adapter
	 *****************************/
	private void resetOperaState(){
		// Clears the selection and returns the adapter to normal display; the delete toggle calls
		// this before choosing its new mode.
		bookShelfAdapter.clearSelection();
		bookShelfAdapter.showType = BookShelfAdapter.SHOW_TYPE.normal;
		bookShelfAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the grid, its adapter and tap handling, attaches the empty-state view and sets up
	 * paging: pulling down resets the loader and loads from the first page, and stopping with the
	 * last book visible loads the next page.
	 */
	private void initGridView() {

		pullToRefreshGrid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
		// Must follow creating the grid view, since the adapter is set on it.
		createAdapter(false);

		bindItemClick();
		// set no data placeholder view
		placeholderView.attachTo((ViewGroup) pullToRefreshGrid.getParent());
		placeholderView.setAutoShow(true);
		bookLoader.setNoDataView(placeholderView.getView());
		placeholderView.setIcon(R.drawable.ls_default_collection_icon);
		// Online shows a favorites title and a message built from the favorite content text and
		// two extra strings; offline shows only a no-downloads title.
		if (AppContext.appConfig.isOnlineMode()){
			placeholderView.setTitle(EmptyStateMessages.getFavoriteHeader(), new String[0]);
			placeholderView.setMessage(false,EmptyStateMessages.getFavoriteContent(),new String[]{EmptyStateMessages.getContentManageMessage(),EmptyStateMessages.getFavoriteSpanContent()});
		}else {
			placeholderView.setTitle(solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_downloaded_content_yet), new String[0]);
		}

		pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
				// clear loaded status and load again
				bookLoader.reset();
				bookLoader.loadNext();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {

			}
		});

		pullToRefreshGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 20 books loaded, coming to rest with position 19 as the last
				// visible item requests the next page.
				if (scrollState == SCROLL_STATE_IDLE &&
						pullToRefreshGrid.getRefreshableView().getLastVisiblePosition() == getBookCount() - 1) {
					bookLoader.loadNext();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	private void createAdapter(Boolean forAnswerView) {
		// Binds the loader's items to the grid, with adapterListener receiving item taps.
		bookShelfAdapter = new BookShelfAdapter(bookLoader.data.getItems(), getHostActivity(), adapterListener);
		pullToRefreshGrid.setAdapter(bookShelfAdapter);
	}

	/**
	 * Handles taps reported by the adapter: in share mode it toggles the selection and enables
	 * confirm only while something is selected; in remove mode it asks to delete. Normal mode does
	 * nothing here, because the grid's item click listener opens books.
	 */
	private BookShelfAdapter.AdapterListener adapterListener = new BookShelfAdapter.AdapterListener() {


		@Override
		public void onItemView(int position, BookEntry entry, View view) {

		}

		@Override
		public void onItemClick(int position) {

			if (bookShelfAdapter.showType == BookShelfAdapter.SHOW_TYPE.share){

				bookShelfAdapter.toggleSelection(position);
				ViewUtils.setEnabled(confirmButton,bookShelfAdapter.selectedItems.size()>0);
			}else if(bookShelfAdapter.showType == BookShelfAdapter.SHOW_TYPE.remove){
				confirmRemoveBook(position);
			}
		}
	};

	private void bindItemClick() {
		pullToRefreshGrid.setOnItemClickListener((parent, view, position, id) -> {

			// Positions below the book count are books; a tap at or past the count opens
			// BooksActivity for a result.
			if (position < getBookCount()) {
				if (bookShelfAdapter.showType ==  BookShelfAdapter.SHOW_TYPE.remove) {
					confirmRemoveBook(position);
				}else if (bookShelfAdapter.showType == BookShelfAdapter.SHOW_TYPE.share) {
					bookShelfAdapter.toggleSelection(position);
					ViewUtils.setEnabled(confirmButton,bookShelfAdapter.selectedItems.size()>0);
				}else {
					final BookEntry entry = getBook(position);
					// In normal mode, entries with open type open_2 are routed by source string:
					// several sources open NGMainActivity_V2 with a fixed source label, two go
					// through BookDownloader.openBoundBook, one opens HaiMaBookActivity, and all
					// other entries show the function menu.
					if (entry.getOpenType() == eOpenType.open_2
							&& ("NationalGeographic".equals(entry.getSource()) || "ClownReadingHouse".equals(entry.getSource()))) {
						NGMainActivity_V2.startByContent(getHostActivity(), entry.getMediaId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "NationalGeographic", entry.getTitle(), null);
					}else if (entry.getOpenType() == eOpenType.open_2 && "Big_Cat_Grading".equals(entry.getSource()))
					{
						NGMainActivity_V2.startByContent(getHostActivity(), entry.getMediaId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Grading", entry.getTitle(), null);
					}
					else if(entry.getOpenType() == eOpenType.open_2 && "Big_Cat_Spelling".equals(entry.getSource()))
					{
						NGMainActivity_V2.startByContent(getHostActivity(), entry.getMediaId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Spelling", entry.getTitle(), null);
					}
					else if(entry.getOpenType() == eOpenType.open_2 && "HaiMaKnight".equals(entry.getSource()))
					{
						NGMainActivity_V2.startByContent(getHostActivity(), entry.getMediaId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "HaiMaKnight", entry.getTitle(), null);
					}
					else if(entry.getOpenType() == eOpenType.open_2 && ("Champion_Book".equals(entry.getSource()) || "Hulala_Book".equals(entry.getSource())))
					{
						// The bind type follows the source: the first of the two matching sources
						// gets its own bind type, and the other gets the second.
						BookDownloader.openBoundBook(getHostActivity(), entry.getMediaId(), 0, eLoadStoryType.noRecord,
								null, null, true, MyBooksSubview::onChampionBookResult,
								entry.getSource(), "Champion_Book".equals(entry.getSource()) ? eBindType.Champion_Book : eBindType.Hulala_Book);
					}
					else if(entry.getOpenType() == eOpenType.open_2 && "Hmketang_Book".equals(entry.getSource()))
					{
						HaiMaBookActivity.start(activity, entry.getMediaId(), eContentType.EduBook, eActiveOrigin.favoriteOpus, MyBooksSubview::onHaimaBookResult);
					}
					else{
						showBookActions(view.findViewById(R.id.base_simple_item_content_container), entry);
					}
				}
				// Returning here keeps a book tap from reaching the BooksActivity launch below.
				return;
			}

			startForResult(new Intent(getHostActivity(), BooksActivity.class), MyBooksSubview::handleBooksResult);
		});
	}

	/**
	 * Only a single-page entry with a known book type gets any function flags; other entries keep
	 * all flags false. If BookDownloader.needsFunctionMenu says no menu is needed, the book opens
	 * directly; otherwise a FunctionMenu opens at the tapped item's window position.
	 */
	private void showBookActions(View view, BookEntry entry) {

		int pageCount = entry.getPageCount();

		boolean backgroundMusic = false;
		boolean record = false;
		boolean play = false;
		boolean exam = false;
		boolean dub = false;

		if (pageCount <= 1 && entry.getBookType() != null) {
			switch (entry.getBookType()) {
				case video:
				case audio:
					backgroundMusic = false;
					record = false;
					play = true;
					exam = entry.hasExam();
					break;
				case slide:
					// When the content is not ready, a slide is taken to have pictures and no
					// video. Example: a ready slide with video but no pictures gets music off,
					// record off and play on.
					backgroundMusic = entry.isContentReady() ? entry.getContent().hasPictures() : true;
					record = entry.isContentReady() ? entry.getContent().hasPictures() : true;
					play = entry.isContentReady() ? entry.getContent().hasVideo() : false;
					exam = entry.hasExam();
					break;
				case dubbing_video:
					backgroundMusic = false;
					record = false;
					play = true;
					exam = entry.hasExam();
					dub = true;
					break;
			}
		}

		// Practice needs the app permission and a user who is not limited; it feeds only the menu
		// decision, not the FunctionMenu constructor.
		boolean showPractice = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isLimited();
		if (!BookDownloader.needsFunctionMenu(backgroundMusic, record, play, exam, dub, showPractice)){
			openBook(entry, null, null);
			return;
		}

		// location receives the item's x and y in window coordinates, which place the menu; its
		// size is 250 by 367 scaled to the screen.
		int[] location = new int[2];
		view.getLocationInWindow(location);

		FunctionMenu dialog = new FunctionMenu(backgroundMusic, record, exam, play, dub);
		dialog.showAt(getHostActivity(),
				R.layout.dialog_select_function,
				location[0],
				location[1],
				AppContext.AppModules.screen.scaleWidth(250),
				AppContext.AppModules.screen.scaleHeight(367));

		dialog.setPlayListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.Play, null);
				dialog.dismiss();
			}
		}).setRecordListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.Record, null);
				dialog.dismiss();
			}
		}).setExamListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.exam);
				dialog.dismiss();
			}
		}).setExamPlayListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.play);
				dialog.dismiss();
			}
		}).setDubbingListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.VideoDubbing, null);
				dialog.dismiss();
			}
		}).setPractiseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openBook(entry, eBVShowType.Practise, null);
				dialog.dismiss();
			}
			}).show();
	}

	/**
	 * Opens the book with the given view type and open type, where null means the default; when
	 * the viewer reports back, the list reloads whatever the outcome.
	 */
	private void openBook(BookEntry entry, eBVShowType showType, com.quanevan.tyty.common.model.bookview.eOpenType openType) {
		BookDownloader.openBook(getHostActivity(), entry.getMediaId(), entry.getPageCount(),
				eLoadStoryType.noRecord, showType, openType, new FinishCallback() {
					@Override
					public void onFinish(boolean success) {
						refreshBooks();
					}
				});
	}

	/**
	 * Reset followed by loadNext starts paging again from the first page with the current
	 * searchKey; nothing happens before onCreate.
	 */
	public void refreshBooks() {
		if (bookLoader != null) {
			bookLoader.reset();
			bookLoader.loadNext();
		}
	}

	private BookEntry getBook(int index) {
		// index is a grid position, taken from a tap or from the position captured for deletion.
		return bookLoader.data.getItem(index);
	}

	// after ui operation, data should be deleted.
	private void removeBookAt(int index) {
		// The local removal is followed by a full reload, so the grid ends up showing what the
		// loader fetches again.
		bookLoader.data.removeItem(index);
		refreshBooks();
	}

	private int getBookCount() {
		// Returns 0 before the loader exists, so the scroll and tap checks treat the grid as
		// empty.
		if (bookLoader != null) {
			return bookLoader.data.getCount();
		}
		return 0;
	}

	@Override
	public void onDestroy() {
		// Releases the placeholder and sets it to null, so a second call skips it; the share lists
		// are emptied as well.
		super.onDestroy();
		if(placeholderView != null) {
			placeholderView.release();
			placeholderView = null;
		}
		clearShareLists();
	}

	private static void handleBooksResult(int resultCode, Intent data) {
	}

	private static void onHaimaBookResult(boolean result){
	}

	private static void onChampionBookResult(boolean result){
	}

	// log
	private com.quanevan.common.Utils.ActionTracker eventLogger;

}
