/*
 * Shows a book-reading screen as a horizontally scrolling list of book groups for one paper, and
 * opens the chosen lesson, exchange-code screen, mall or related video. When no content id is
 * passed (Main entry), a level delegate lets the user pick a paper and level. When a content id is
 * passed (Group entry), the paper built from the extras is loaded straight away. Each selection
 * goes through downloadBook, which refills the shared bookGroups list, rebinds the views and
 * scrolls to the lesson found by computeScrollPosition. Scroll callbacks move the level panel's
 * content between a side panel and the list header, slide the panel in and out, and show a back
 * button when the current book is off screen.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.eContentRelationType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CategoryDialog;
import com.quanevan.tyty.common.customView.OnSelectListener;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.tools.ScreenUtils;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SoundEffectPlayer;
import com.quanevan.tyty.inst.ui.ngbook.model.NGBookGroup;
import com.quanevan.tyty.inst.ui.ngbook.parameter.NgLessonParameter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The caller's result callback sees result 1 only after an exchange or a lesson in this screen
 * reports success, because only those paths call setResult(1).
 */
public class NGMainActivity_V2 extends BaseActivity {

    /**
     * Group is chosen in onCreate whenever a non-empty content id is passed. Group hides the level
     * panel and skips the level delegate.
     */
    private enum EntranceType {
        Main, Group
    }

    /**
     * Static, so the flag is shared by every instance. onResume reads it before starting the
     * looping background sound.
     */
    public static boolean playSoundEffect = true;
    private EntranceType entranceType;
    /**
     * When non-empty, this wins over continueLessonId in computeScrollPosition, and a locked match
     * is still scrolled to.
     */
    private String selectLessonId;
    private String continueLessonId;
    /**
     * A null value makes onCreate ask for a category before any view is set up.
     */
    private String paidBookType;
    private String paidBookTypeTitle;

    /**
     * The paper being shown. downloadBook replaces it on every load, and applyBookMeta fills its
     * fields from the downloaded entry. openExchangeCode does nothing while it is null.
     */
    private Paper paper;
    private NGBookLoader bookLoader;
    private NGLevelDelegateV2 levelDelegate;
    private String currentPaperId;
    /**
     * The level reported by the level delegate. isMainEntrance needs it above 1, so it must be set
     * before downloadBook binds the views.
     */
    private int currentLevel;
    /**
     * The same list instance is handed to the adapter in setupBookShelf, so downloads clear and
     * refill it in place rather than assigning a new list.
     */
    private List<NGBookGroup> bookGroups = new ArrayList<>();
    private eActiveOrigin activeOrigin;
    // 记录当前需要滚动到的位置，第0个元素为group位置，第1个元素为列
    // 在下一次重置前不变，防止布局变化导致位置改变
    private int[] scrollPosition;
    private NGBookAdapterV2 bookAdapter;
    private NGMainViews mainViews;
    // 面板是否处于展开位置
    private boolean autoScrollEnabled = true;
    /**
     * A value of 0 means not measured yet; getPanelWidth fills it lazily.
     */
    private float panelWidth;

    /**
     * 从内容启动
     *
     */
    public static void startByContent(BaseActivity activity,
                                      String contentId,
                                      eContentType contentType,
                                      String selectLessonId,
                                      eActiveOrigin activeOrigin,
                                      String paidBookType,
                                      String paidBookTypeTitle,
                                      FinishCallback callback) {
        Intent intent = new Intent(activity.getActivity(), NGMainActivity_V2.class);
        intent.putExtra("kSelectLessonId", selectLessonId);
        intent.putExtra("kContentId", contentId);
        intent.putExtra("kContentType", contentType);
        intent.putExtra("kActiveOrigin", activeOrigin);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kPaidBookTypeTitle", paidBookTypeTitle);
        activity.showLoading();
        // User records are fetched before launching so the screen can resume at the last lesson.
        // The request always uses EduBook as the type, whatever contentType was passed.
        ServiceApi.socialService.getUserRecords(AppContext.UserRole.profile.userId, contentId, eContentType.EduBook, new ServiceCallback<UserRecordResponse>() {

            @Override
            public void onFinish(UserRecordResponse response, Exception e) {
                activity.hideLoading();
                if (ResponseChecker.check(activity, response, e,
                        h.c(R.string.description_hqkwxh), false, false)) {
                    // Only the first record is used. With no records, kContinueLessonId stays
                    // unset and the scroll target falls back to selectLessonId or the default
                    // group.
                    if (response != null && response.records != null && response.records.size() > 0) {
                        String lessonId = response.records.get(0).lessonId;
                        intent.putExtra("kContinueLessonId", lessonId);
                    }
                }

                // The launch is outside the check, so the screen opens even when the record
                // request fails.
                activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int result, Intent intent) {
                        if (callback == null)
                            return;
                        // Only result 1, which this activity sets after a successful exchange or
                        // lesson, maps to true. Back or cancel maps to false.
                        if (result == 1) {
                            callback.onFinish(true);
                        } else {
                            callback.onFinish(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 从现有绘本启动
     *
     */
    public static void startByPaper(BaseActivity activity,
                                    String currentPaperId,
                                    String continueLessonId,
                                    eActiveOrigin activeOrigin,
                                    FinishCallback callback,
                                    String paidBookType,
                                    String paidBookTypeTitle) {
        Intent intent = new Intent(activity, NGMainActivity_V2.class);
        intent.putExtra("kCurrentPaperId", currentPaperId);
        intent.putExtra("kContinueLessonId", continueLessonId);
        intent.putExtra("kActiveOrigin", activeOrigin);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kPaidBookTypeTitle", paidBookTypeTitle);
        // Unlike startByContent, no records are fetched here; the caller supplies continueLessonId
        // directly.
        activity.startForResult(intent, (result, intent1) -> notifyFinish(callback, result, intent1));
    }

    /**
     * Reports true for every result code; the result and intent are not read.
     */
    private static void notifyFinish(FinishCallback callback, int result, Intent intent) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ng_main_v2);

        // Missing extras come back as null. A null paidBookType is what triggers the category
        // dialog below.
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("kActiveOrigin");
        eContentType contentType = (eContentType) getIntent().getSerializableExtra("kContentType");
        String contentId = getIntent().getStringExtra("kContentId");
        selectLessonId = getIntent().getStringExtra("kSelectLessonId");
        currentPaperId = getIntent().getStringExtra("kCurrentPaperId");
        continueLessonId = getIntent().getStringExtra("kContinueLessonId");
        paidBookType = getIntent().getStringExtra("kPaidBookType");
        paidBookTypeTitle = getIntent().getStringExtra("kPaidBookTypeTitle");
        // For those categories the passed title is replaced by the category name.
        if (PaidBookTypeConstant.isBigCat(paidBookType)) {
            // 大猫主题：标题使用分类名
            paidBookTypeTitle = PaidBookTypeConstant.getPaidBookTypeName(paidBookType);
        }

        // The Paper is built from the extras alone. mediaId is set equal to contentId, and the
        // rest of its fields are filled in later by applyBookMeta after the download.
        if (!StringUtil.isEmpty(contentId)) {
            // 通过内容启动
            paper = new Paper();
            paper.contentId = contentId;
            paper.mediaId = contentId;
            paper.contentType = contentType;
            paper.openType = eOpenType.open_2;
            entranceType = EntranceType.Group;
        } else {
            // 通过绘本启动
            entranceType = EntranceType.Main;
        }

        // mainViews must be initialised here, because both the dialog path and initViews use its
        // views.
        mainViews = new NGMainViews(this);
        mainViews.init();
        // 没有传入分类时，先选择category
        if (paidBookType == null) {
            CategoryDialog dialog = new CategoryDialog(getActivity());
            dialog.show();
            dialog.setOnSelectListener(new OnSelectListener() {
                @Override
                public void onSelect(String category) {
                    switch (category) {
                        case "close":
                            finish();
                            break;
                        case "Big_Cat_Grading":
                            paidBookType = "Big_Cat_Grading";  //分级读物
                            paidBookTypeTitle = PaidBookTypeConstant.getPaidBookTypeName(paidBookType);
                            dialog.dismiss();
                            // The choice is stored per username under the same key that
                            // onCategoryClick writes.
                            ConfigStore.save(getActivity(), "big_cat_category", AppContext.UserRole.profile.username, paidBookType.toString());//保存选取的分类
                            initViews();
                            break;
                        case "Big_Cat_Spelling":
                            paidBookType = "Big_Cat_Spelling"; //自然拼读
                            paidBookTypeTitle = PaidBookTypeConstant.getPaidBookTypeName(paidBookType);
                            dialog.dismiss();
                            ConfigStore.save(getActivity(), "big_cat_category", AppContext.UserRole.profile.username, paidBookType.toString());//保存选取的分类
                            initViews();
                            break;
                    }
                }
            });
        } else {
            initViews();
        }
    }

    private void initViews() {
        // Order matters here. setupBookShelf creates bookAdapter and bookLoader must exist before
        // setupLevelDelegate, because the Group path calls downloadBook immediately, and its
        // callback uses both.
        mainViews.setOnExchangeClickListener(view -> onExchangeClick(view));
        //商城入口
        boolean showMall = MainDataHelper.isItemAvailable(eMainItemActionType.mall)
                && AppContext.PermissionConfig.hasShoppingMall()
                && !AppContext.PermissionConfig.hasAiChinese();
        mainViews.setMallButton(showMall, view -> onMallClick(showMall, view));

        boolean bigCat = PaidBookTypeConstant.isBigCat(paidBookType);
        // The category switcher is enabled only for the category types that isBigCat recognises.
        mainViews.setCategoryButton(bigCat, view -> onCategoryClick(view));
        mainViews.setTitle(paidBookTypeTitle);
        setupBookShelf(bookGroups, selectLessonId, continueLessonId);
        bookLoader = new NGBookLoader(activity);
        setupLevelDelegate();
    }

    private void onExchangeClick(View v) {
        AppContext.clickSound.play();
        if (NetworkGuard.check()) {
            openExchangeCode();
        }
    }

    private void onMallClick(boolean showMall, View v) {
        AppContext.clickSound.play();
        if (NetworkGuard.check()) {
            // The last argument to getMallUrl is an empty string.
            String url = SuperExchangeBase.getMallUrl(showMall, getApplicationContext(), paidBookType, "");
            MallActivity.openMallPageWithTitle(getActivity(), url, "", new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int result, Intent intent) {
                    // 不需要刷新商城界面
                }
            });
        }
    }

    /**
     * Picking the current category only dismisses the dialog. Picking another one saves it,
     * changes the visible title and reloads records, which rebuilds the level delegate for the new
     * type.
     */
    private void onCategoryClick(View v) {
        CategoryDialog dialog = new CategoryDialog(getActivity());
        dialog.show();
        dialog.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(String category) {
                switch (category) {
                    case "Big_Cat_Grading":
                        if (!"Big_Cat_Grading".equals(paidBookType)) {      //分级读物
                            paidBookType = "Big_Cat_Grading";
                            ConfigStore.save(getActivity(), "big_cat_category", AppContext.UserRole.profile.username, paidBookType.toString());
                            mainViews.setTitle(PaidBookTypeConstant.getPaidBookTypeName(paidBookType));
                            // 重新加载用户记录
                            reloadUserRecord();
                        }
                        break;
                    case "Big_Cat_Spelling":
                        if (!"Big_Cat_Spelling".equals(paidBookType)) {      //自然拼读
                            paidBookType = "Big_Cat_Spelling";
                            ConfigStore.save(getActivity(), "big_cat_category", AppContext.UserRole.profile.username, paidBookType.toString());
                            mainViews.setTitle(PaidBookTypeConstant.getPaidBookTypeName(paidBookType));
                            // 重新加载用户记录
                            reloadUserRecord();
                        }
                        break;
                }
                // Runs for every choice, including values that match no case.
                dialog.dismiss();
            }
        });
    }

    /**
     * Called from initViews and again after each reloadUserRecord. Each Main-path call creates a
     * new delegate bound to the current paidBookType.
     */
    private void setupLevelDelegate() {
        if (entranceType == EntranceType.Main) {
            // 从主入口启动
            levelDelegate = new NGLevelDelegateV2(activity, mainViews.getLevelContainer(), paidBookType
                    , new NGLevelDelegate.PaperClickListener() {
                @Override
                public void onPaperClick(Paper paper) {
                    // A tapped paper gets a fresh scroll target; otherwise the cached position
                    // from the previous paper would be reused.
                    resetScrollPosition();
                    downloadBook(paper);
                }
            });
            //传入 选中绘本id
            levelDelegate.setSelectedMediaId(currentPaperId);
            levelDelegate.setPaperListener(new NGLevelDelegate.PaperSelectListener() {
                @Override
                public void onPaperSelected(Paper paper, int level) {
                    // The level is stored before downloadBook, so isMainEntrance reflects the new
                    // level when the adapter and views are bound.
                    currentLevel = level;
                    // 在二级以上时显示面板
                    mainViews.getLevelPanel().setVisibility(level > 1 ? View.VISIBLE : View.GONE);
                    downloadBook(paper);
                }
            });
            levelDelegate.startLoading();
        } else {
            // 通过内容启动，不显示面板
            mainViews.getLevelPanel().setVisibility(View.GONE);

            // The Group path loads the paper built in onCreate once; there is no level selection
            // to follow.
            downloadBook(paper);
        }
    }

    private void downloadBook(Paper paper) {
        // The paper is stored first, so applyBookMeta, bindPaper and the exchange and lesson
        // callbacks all act on this paper.
        this.paper = paper;
        bookLoader.load(paper, new DownloadCallback() {
            @Override
            public void onFinish(boolean result, Object params) {
                onBookDownloaded(result, (BookEntry) params);
            }

            private void onBookDownloaded(boolean result, BookEntry bookEntry) {
                if (result) {
                    // The view jumps to the current book below, so the back button is hidden
                    // first.
                    hideBackButton();

                    // 将onBookDownLoaded中的参数BookEntry记录的对应内容填入到Paper中
                    applyBookMeta(bookEntry);

                    // The list is cleared and refilled in place, so the adapter, which holds this
                    // same list, sees the new groups after notifyDataSetChanged.
                    if (bookGroups.size() > 0)
                        bookGroups.clear();
                    bookGroups.addAll(bookLoader.buildGroups(bookEntry));
                    // The entrance mode is set on the adapter before the refresh, so rebuilt rows
                    // use the current level.
                    bookAdapter.setMainEntrance(isMainEntrance());
                    bookAdapter.notifyDataSetChanged();
                    mainViews.bindPaper(NGMainActivity_V2.this.paper, isMainEntrance());

                    // The view scrolls only after the data is set. The cached scroll position is
                    // kept unless a caller reset it first.
                    scrollToCurrentBook();
                } else {
                    // On failure the previous groups and bindings stay as they were.
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true whenever the header container exists, whether or not the content was just
     * moved, and false while the header is not created yet.
     */
    private boolean ensureTopBarAttached() {
        AutoLinearLayout topBar = bookAdapter.getHeaderContainer();
        if (topBar != null) {
            if (topBar.getChildCount() == 0) {
                // 把面板内容从侧边面板移到列表头部
                mainViews.getLevelPanel().removeAllViews();
                topBar.addView(mainViews.getLevelPanelContent());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the content was already in the side panel. It returns false after
     * moving it back, or when the panel is null.
     */
    private boolean ensureBottomBarAttached() {
        AutoLinearLayout bottomBar = mainViews.getLevelPanel();
        if (bottomBar != null) {
            if (bottomBar.getChildCount() != 0) {
                return true;
            }
            // 把面板内容从列表头部移回侧边面板
            AutoLinearLayout topBar = bookAdapter.getHeaderContainer();
            if (topBar != null)
                topBar.removeAllViews();

            bottomBar.addView(mainViews.getLevelPanelContent());
        }
        return false;
    }

    private boolean isMainEntrance() {
        // True only for the Main entry at level 2 or above. In that mode the default scroll target
        // moves from adapter position 0 to 1.
        return entranceType == EntranceType.Main && currentLevel > 1;
    }

    protected void setupBookShelf(List<NGBookGroup> bookGroups, String initialLessonId, String continueLessonId) {
        // Groups scroll horizontally; each adapter position is one group.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mainViews.getBookList().setLayoutManager(layoutManager);

        bookAdapter = new NGBookAdapterV2(getActivity(), bookGroups);
        bookAdapter.setSelectLessonId(initialLessonId); // 记录恢复选中的绘本
        bookAdapter.setContinueLessonId(continueLessonId);
        bookAdapter.setBookClickListener(new NGBookAdapterV2.BookClickListener() {
            @Override
            public void onBookClick(BookItem book) {
                AppContext.clickSound.play();

                // Only BVStoryBook items react. A locked book opens the exchange screen instead of
                // the lesson.
                if (book instanceof BVStoryBook) {
                    BVStoryBook bvStoryBook = (BVStoryBook) book;
                    if (bvStoryBook.isLocked()) {
                        openExchangeCode();
                    } else {
                        // The tapped book becomes the resume target. The cached scroll position is
                        // dropped so the next computeScrollPosition finds it, though a non-empty
                        // selectLessonId still takes precedence.
                        NGMainActivity_V2.this.continueLessonId = book.getLessonId(); // 记录最后一次点击的绘本
                        bookAdapter.setContinueLessonId(NGMainActivity_V2.this.continueLessonId);
                        resetScrollPosition();
                        bookAdapter.notifyDataSetChanged();

                        openLesson((BVStoryBook) book);
                    }
                }
            }

            @Override
            public void onRelatedClick(BookItem bookItem) {
                if (bookItem instanceof BVStoryBook) {
                    BVStoryBook bvStoryBook = (BVStoryBook) bookItem;
                    // Related content has its own lock, separate from the book lock.
                    if (bvStoryBook.isRelatedLock()) {
                        openExchangeCode();
                    } else {
                        playRelatedVideo(bookItem.getLessonId());
                    }
                }
            }
        });
        mainViews.getBookList().setAdapter(bookAdapter);
        mainViews.getBookList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the code checks whether the current book is visible. The
                // back button is hidden if it is and shown if it is not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前绘本不在屏幕内时显示返回按钮，否则隐藏
                    if (mainViews.getBookList() != null) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mainViews.getBookList().getLayoutManager();
                        if (linearLayoutManager != null) {
                            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                            int[] scrollPosition = computeScrollPosition();
                            // This checks only whether the target group's adapter position is
                            // among the laid-out positions. The book's own on-screen position is
                            // tested below.
                            boolean isShowScrollToCurrentView = scrollPosition[0] >= firstVisiblePosition && scrollPosition[0] <= lastVisiblePosition;
                            if (isShowScrollToCurrentView) {
                                View targetView = linearLayoutManager.findViewByPosition(scrollPosition[0]);
                                // 获取书架
                                AutoLinearLayout bookShelf = targetView.findViewById(R.id.ng_main_book_shelf_container);
                                if (bookShelf != null) {
                                    // The column index from computeScrollPosition is used as the
                                    // child index inside the group's shelf container.
                                    View bookView = bookShelf.getChildAt(scrollPosition[1]);
                                    int[] location = new int[2];
                                    if (bookView == null)
                                        return;
                                    bookView.getLocationInWindow(location);
                                    // A book counts as on screen if its left edge lies from minus
                                    // one width to the screen width. For example, with a book
                                    // width of 200, a left edge at -150 is visible and hides the
                                    // button, while -250 shows it. In Main mode the width is
                                    // scaler.scale(226) instead.
                                    int left = -(isMainEntrance() ? AppContext.AppModules.scaler.scale(226) : bookView.getWidth());
                                    int leftBoundary = left;
                                    int rightBound = ScreenUtils.screenWidth;
                                    if (location[0] >= leftBoundary
                                            && location[0] <= rightBound) {
                                        mainViews.getBackButton().setVisibility(View.GONE);
                                    } else {
                                        mainViews.getBackButton().setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                mainViews.getBackButton().setVisibility(View.VISIBLE);
                            }

                            // When scrolling stops past the first item and the panel was slid out,
                            // it slides back in.
                            if (firstVisiblePosition > 0 && !autoScrollEnabled) {
                                slideInPanel();
                            }
                        }
                    }
                } else {
                    if (mainViews.getBookList() != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mainViews.getBookList().getLayoutManager();
                        if (layoutManager != null) {
                            // During a drag or fling past the first item, the panel slides out
                            // once; the flag stops it from being animated again.
                            if (layoutManager.findFirstVisibleItemPosition() > 0 && autoScrollEnabled) {
                                slideOutPanel();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据第一个可见项切换面板内容的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) mainViews.getBookList().getLayoutManager();
                if (layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // With position 0 visible, the panel content lives in the list header. When
                    // position 1 is first, it returns to the side panel. At positions 2 and
                    // beyond, nothing moves.
                    if (firstVisiblePosition < 2) {
                        if (firstVisiblePosition == 0) {
                            ensureTopBarAttached();
                        } else {
                            ensureBottomBarAttached();
                        }
                    }
                }
            }
        });

        // The back button re-runs the same scroll used after a download.
        mainViews.setOnBackClickListener(view -> onRefreshClick(view));
    }

    private void onRefreshClick(View v) {
        hideBackButton();
        scrollToCurrentBook();
    }

    private void hideBackButton() {
        mainViews.getBackButton().setVisibility(View.GONE);
    }

    /**
     * 把绘本滚动到左1/2处
     */
    private void scrollToCurrentBook() {
        if (mainViews.getBookList() != null) {
            RecyclerView recyclerView = mainViews.getBookList();

            // 目标组和绘本位置
            int[] scrollPosition = computeScrollPosition();
            // 每列绘本宽度乘列数，减去半个屏幕宽度
            int dx = AppContext.AppModules.scaler.scale(312) * scrollPosition[1] - ScreenUtils.screenWidth / 2;
            // In Main mode, a target in the first columns of group 1 scrolls to position 0
            // instead, so the header item stays in view.
            if (isMainEntrance() && scrollPosition[0] == 1 && scrollPosition[1] < 2) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).
                        scrollToPositionWithOffset(0, -dx);
            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).
                        scrollToPositionWithOffset(scrollPosition[0], -dx);
            }
        }
    }

    private void resetScrollPosition() {
        scrollPosition = null;
    }

    /**
     * The result is cached until resetScrollPosition. It depends on isMainEntrance and bookGroups
     * at the time of the first call, so a value computed before the groups load stays in use.
     */
    private int[] computeScrollPosition() {
        if (scrollPosition != null) {
            return scrollPosition;
        }

        scrollPosition = new int[]{isMainEntrance() ? 1 : 0, 0};
        // selectLessonId is checked after continueLessonId, so it overrides it when both are set.
        String targetLessonId = "";
        if (!TextUtils.isEmpty(continueLessonId)) {
            targetLessonId = continueLessonId;
        }
        if (!TextUtils.isEmpty(selectLessonId)) {
            targetLessonId = selectLessonId;
        }
        if (!StringUtil.isEmpty(targetLessonId)) {
            if (bookGroups.size() > 0) {
                // Every group is searched with no break, so when a lesson id occurs more than
                // once, the last match wins.
                for (NGBookGroup group : bookGroups) {
                    if (group.books != null) {
                        for (int i = 0; i < group.books.size(); i++) {
                            if (group.books.get(i).getLessonId().equals(targetLessonId)) {
                                // 未指定选中绘本且继续学习的绘本被锁时，回到第一组
                                if (TextUtils.isEmpty(selectLessonId) && group.books.get(i).isLocked()) {
                                    // Without an explicit selection, a locked resume book sends
                                    // the view to group 0. Any column set by an earlier match is
                                    // kept.
                                    scrollPosition[0] = 0;
                                    continue;
                                }

                                scrollPosition[0] = group.index;
                                // The column is i/2 rounded up. Books 0..4 map to columns 0, 1, 1,
                                // 2, 2.
                                scrollPosition[1] = i / 2 + i % 2;
                            }
                        }
                    }
                }
            }
        }

        return scrollPosition;
    }

    private void playRelatedVideo(String lessonId) {
        // Only the first related lesson is played. An empty list returns silently, and a missing
        // video URL shows a toast instead.
        ServiceApi.mediaService.getRelatedLessons(lessonId, eContentRelationType.nationalGeographicExplain, new ServiceCallback<RelatedLessonResponse>() {
            @Override
            public void onFinish(RelatedLessonResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_hqkwxx))) {
                    if (response.lessons == null || response.lessons.size() == 0) {
                        return;
                    }

                    RelatedLesson lesson = response.lessons.get(0);
                    if (TextUtils.isEmpty(lesson.videoUrl)) {
                        ToastUtils.show(activity, h.c(R.string.description_jjkbcz));
                        return;
                    }

                    // 播放视频
                    AliyunVideoPlayerActivity.start(activity, null, lesson.videoUrl
                            , null, null, new VideoPlayerCallback() {
                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                }
                            }, paper.contentType);
                }
            }
        });
    }

    /**
     * 打开兑换码输入界面
     */
    private void openExchangeCode() {
        if (paper != null) {
            // After a successful exchange, the result is marked for the caller and the paper is
            // reloaded without cache, so lock states reflect the new entitlement.
            ExchangeCodeActivity_V2.start(activity, paper, activeOrigin, new FinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    if (result) {
                        // 兑换成功后不使用缓存，重新下载绘本
                        setResult(1);
                        paper.useCache = false;

                        downloadBook(paper);
                    }
                }
            });
        }

    }

    private void openLesson(BVStoryBook book) {
        // The lesson gets the book's ids and flags together with the current paper, so the lesson
        // screen can open related content and the exchange screen for the same paper.
        NgLessonParameter parameter = new NgLessonParameter(
                book.getMediaId(),
                book.getContentType(),
                book.getLessonId(),
                paper,
                book.hasRelated(),
                book.isRelatedLock(),
                book.hasGuideReading());
        parameter.setEPaidBookType(paidBookType);
        NGLessonActivity_V2.launch(activity, parameter, new FinishCallback() {
            @Override
            public void onFinish(boolean result) {
                // The same refresh as after an exchange: the result is marked as 1 and the books
                // are re-downloaded without cache.
                if (result) {
                    setResult(1);
                    paper.useCache = false;

                    downloadBook(paper);
                }
            }
        });
    }

    /**
     * 将BookEntry中和兑换码界面逻辑有关的属性填入到Paper中
     */
    private void applyBookMeta(BookEntry bookEntry) {
        // useCache is set back to true after each successful load. Only a later exchange or lesson
        // success turns it off for the next download.
        if (paper != null) {
            paper.title = bookEntry.getTitle();
            paper.isActive = bookEntry.getInfo().isActive;
            paper.openType = bookEntry.getInfo().openType;
            paper.validDate = bookEntry.getInfo().validDate;
            paper.isRelatedActive = bookEntry.getInfo().isRelatedActive;
            paper.relatedValidDate = bookEntry.getInfo().relatedValidDate;
            paper.useCache = true;
        }
    }

    private void slideInPanel() {
        // The flag turns true at the start of the animation, so the scroll listener may slide the
        // panel out again on the next scroll.
        autoScrollEnabled = true;
        mainViews.getLevelPanel().animate()
                .translationX(0)
                .setDuration(300)
                .start();
    }

    private void slideOutPanel() {
        autoScrollEnabled = false;
        // The panel moves left by its full measured width, which takes it just off its own area.
        float panelWidth = getPanelWidth();
        mainViews.getLevelPanel().animate()
                .translationX(-panelWidth)
                .setDuration(300)
                .start();
    }

    public float getPanelWidth() {
        // A width of 0 is treated as not measured; while the view has no measured width, it is
        // read again on each call.
        if (panelWidth == 0) {
            panelWidth = mainViews.getLevelPanel().getMeasuredWidth();
        }
        return panelWidth;
    }

    private void reloadUserRecord() {
        this.getActivity().showLoading();
        // Records are looked up by the new category. The first record's paper and lesson become
        // the new preselection and resume target.
        ServiceApi.socialService.getRecordsByPaidBookType(paidBookType,  new ServiceCallback<UserRecordResponse>() {
            @Override
            public void onFinish(UserRecordResponse response, Exception e) {
                getActivity().hideLoading();
                if (ResponseChecker.check(getActivity(), response, e) && response.records != null && response.records.size() > 0) {
                    currentPaperId = response.records.get(0).mediaId;
                    continueLessonId = response.records.get(0).lessonId;
                } else {
                    // On failure or with no records, both are emptied, so the rebuilt delegate has
                    // no paper to preselect and scrolling falls back to the default.
                    currentPaperId = "";
                    continueLessonId = "";
                }

                setupLevelDelegate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sound is started only if it is not already playing, so returning from a child screen
        // does not restart it.
        if (!SoundEffectPlayer.getInstance().isPlaying(getSoundUrl()) && playSoundEffect) {
            SoundEffectPlayer.getInstance().play(getApplicationContext(), getSoundUrl(), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and release use the same URL key as play, so they act on the same player entry.
        SoundEffectPlayer.getInstance().pause(getSoundUrl());
    }

    @Override
    protected void onRelease() {
        super.onRelease();

        SoundEffectPlayer.getInstance().release(getSoundUrl());
    }

    private String getSoundUrl() {
        // The single key for the background sound is shared by play, pause and release.
        return "https://res.example/tytydown/appRes/opw/soundEffect/ngBookSound.mp3";
    }
}
