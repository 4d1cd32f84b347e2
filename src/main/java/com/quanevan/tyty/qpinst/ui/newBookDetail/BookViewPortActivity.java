/*
 * Runs the portrait course-book screen: a chapter outline list beside a player area that swaps
 * between a preview panel, a picture or audio step player, and a video player. readIntent loads
 * the book from AppContext.bookManager and builds the outline. It then places the outline at a
 * chosen lesson, from the start lesson id or the user's latest record, and shows that lesson's
 * preview. Opening from the preview fills the player area through switchTab, and the end of a
 * story moves to the next story and back to the preview. Paid-book unlocking, the collect
 * (favourite) button and full-screen orientation changes are handled in the same activity, sharing
 * the outline indexes and currentBook.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.quanevan.common.ResultHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.social.model.literacy.Enshrine;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.manager.CenterLayoutManager;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.book.BookUnit;
import com.quanevan.tyty.common.model.bookview.book.BookViewBook;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.StoryContent;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.event.EventTypes;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;
import com.quanevan.tyty.common.tools.FullScreenType;
import com.quanevan.tyty.common.tools.ScoreLauncher;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.HmketangBookOpener;
import com.quanevan.tyty.inst.ui.ngbook.NgBookDefaultOpener;
import com.quanevan.tyty.inst.ui.ngbook.NgBookPaidOpener;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.beans.PageItem;
import com.quanevan.tyty.inst.ui.opw.beans.PageOptions;
import com.quanevan.tyty.inst.ui.opw.board.BoardSession;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepContext;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepProgress;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowHelper;
import com.quanevan.tyty.qpinst.ui.newBookDetail.menu.BookMenu;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.PreviewSubview;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.StepSubview;
import com.quanevan.tyty.common.activity.player.AliyunVideoPlayer;
import com.quanevan.tyty.common.activity.player.PlayerParameter;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own audio playback model, audio player, step context, step progress and step
 * listener; the getters further down return this for each role.
 */
public class BookViewPortActivity extends BaseActivity
        implements AudioPlaybackModel, AudioPlayer, StepContext, StepProgress, BookDetailProvider, StepSubview.StepListener {

    /**
     * Book id from the launching intent; used for the local book lookup, user records, collect
     * state and forced re-downloads after unlocking.
     */
    private String mediaId;
    /**
     * Null when start() was given the "defaultLessonid" value, in which case the user's records
     * choose the starting lesson.
     */
    private String startLessonId;

    /**
     * Read from the kChangeAsynMetrial extra, which start() fills from its isHelpBook argument.
     */
    private boolean changeAsynMaterial;
    /**
     * Business type passed by the caller; decides whether a locked open_2 book goes to the
     * exchange-code dialog or to NgBookDefaultOpener.
     */
    private String paidBookType;
    private eBindType bindType;

    private TextView tvBookTitle;


    private RecyclerView rvCourseOutline;
    private StepSubview stepSubview;
    private AliyunVideoPlayer videoPlayer;

    private PreviewSubview previewSubview;
    /**
     * The one subview attached to playerContainer; switchTab releases it before attaching another,
     * and onDestroy releases it.
     */
    private BaseSubview currentSubview;
    /**
     * Recreated on every ensureLessonSubview call and returned by getWhiteBoardManager, so it
     * stays null until a picture or audio lesson has been opened.
     */
    private BoardSession boardSession;

    private BookMenu bookMenu;
    private PhotoShowHelper photoShowHelper;
    /**
     * Shown while the score screen is launched at the end of a story; the previous one is
     * dismissed before a new one is made, and onDestroy dismisses the last.
     */
    private LoadingDialog scoreDialog;
    private TextView tvShareUser;
    /**
     * Local mirror of the server collect state; toggleCollect picks add or remove from it, and it
     * changes only after a successful server reply.
     */
    private boolean isCollected;
    private TextView tvLike;
    private ImageView btnLike;
    private View likeContainer;

    BookViewData bookData;
    ViewGroup playerContainer;
    ViewGroup menuContainer;
    /**
     * Stays -1 until selectLessonById or loadUserRecords matches a lesson; a negative value makes
     * the outline scroll to the current indexes and show a preview.
     */
    private int locatedStory = -1;

    boolean isHelpBook = false;
    eVoiceAssessType voiceAssessType = eVoiceAssessType.none;

    /**
     * OPEN while in landscape; set by onConfigurationChanged and the full-screen button, and read
     * by showVideo and the back button.
     */
    FullScreenType fullScreenType = FullScreenType.CLOSE;

    /**
     * Outline position that scrolling and previewing target; onNewIntent resets both to 0 before
     * reading the new intent.
     */
    int currentCategory = 0;
    int currentStory = 0;

    /**
     * Position of the lesson named in the user's latest record; written only by loadUserRecords.
     */
    int recordCategory = -1;
    int recordStory = -1;
    /**
     * Position of the story currently playing; handleStoryFinished advances it to the next story
     * it finds.
     */
    int playingCategory = -1;
    int playingStory = -1;
    /**
     * Story last opened from the preview; onStoryEnd and handleStoryFinished act on it and
     * handleStoryFinished replaces it with the next story.
     */
    BVStoryBook currentBook = null;
    private AutoConstraintLayout rootLayout;

    /**
     * lessonId must not be null, as equals is called on it. REORDER_TO_FRONT brings an existing
     * instance forward, and the new extras then arrive through onNewIntent instead of onCreate.
     */
    public static void start(Context context, String mediaId, String lessonId, boolean isHelpBook, String paidBookType, eBindType bindType) {
        Intent intent = new Intent(context, BookViewPortActivity.class);
        intent.putExtra("mediaId", mediaId);
        if (!lessonId.equals("defaultLessonid")) {
            intent.putExtra("lessonId", lessonId);
        }
        intent.putExtra("kChangeAsynMetrial", isHelpBook);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kBindType", bindType);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_view_port);

        // readIntent may call finish() when there is no mediaId or the book is unknown locally, so
        // views are not built in that case.
        readIntent(getIntent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape pins the player container to all four parent edges and drops the ratio so it
        // fills the screen; portrait pins start, end and top, clears the bottom, and derives the
        // height from the width at 16:9 (a 1080 px wide container becomes 607 px high).
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenType = FullScreenType.OPEN;
            ConstraintSet portCs = new ConstraintSet();
            portCs.clone(rootLayout);
            portCs.connect(playerContainer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            portCs.connect(playerContainer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            portCs.connect(playerContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            portCs.connect(playerContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            portCs.setDimensionRatio(playerContainer.getId(), null);
            portCs.applyTo(rootLayout);
        } else {
            fullScreenType = FullScreenType.CLOSE;
            ConstraintSet landCs = new ConstraintSet();
            landCs.clone(rootLayout);
            landCs.connect(playerContainer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            landCs.connect(playerContainer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            landCs.connect(playerContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            landCs.clear(playerContainer.getId(), ConstraintSet.BOTTOM);
            landCs.setDimensionRatio(playerContainer.getId(), "h,16:9");
            landCs.applyTo(rootLayout);
        }
        LSLogUtils.d("onConfigurationChanged"+newConfig.orientation);
    }

    /**
     * Called from onCreate and again from onNewIntent, so initViews can run more than once and
     * replaces the outline adapter each time.
     */
    private void readIntent(Intent intent) {
        mediaId = intent.getStringExtra("mediaId");
        startLessonId = intent.getStringExtra("lessonId");
        isHelpBook = intent.getBooleanExtra("kIsHelpBook", false);
        changeAsynMaterial = intent.getBooleanExtra("kChangeAsynMetrial", false);
        paidBookType = intent.getStringExtra("kPaidBookType");
        // getSerializableExtra returns null when the extra is absent, so bindType can be null.
        bindType = (eBindType) intent.getSerializableExtra("kBindType");

        // Only books already known to bookManager can be shown; any other id closes the screen.
        if (mediaId != null) {
            BookEntry bookEntry = AppContext.bookManager.getBook(mediaId);
            if (bookEntry == null) {
                finish();
            } else {
                bookData = new BookViewBook(bookEntry);
                voiceAssessType = bookData.getVoiceAssessType();

                photoShowHelper = new PhotoShowHelper();

                initViews();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Indexes are reset first so a newly delivered book starts at its first story unless a
        // lesson is located.
        resetIndexes();
        readIntent(intent);
    }

    private void resetIndexes() {
        currentCategory = 0;
        currentStory = 0;
    }

    /**
     * Wires header texts, the outline list and its adapter, then starts locating the lesson and
     * checking collect state; both of those read rvCourseOutline, so the adapter must be set
     * before them.
     */
    private void initViews() {
        playerContainer = (ViewGroup) findView(R.id.player_container);
        menuContainer = (ViewGroup) findView(R.id.menu_container);
        rootLayout = (AutoConstraintLayout) findView(R.id.root);

        tvBookTitle = (TextView) findViewById(R.id.tv_book_title);
        tvBookTitle.setText(bookData.getCoverUrl());

        tvShareUser = (TextView) findViewById(R.id.tv_book_share_user);
        btnLike = (ImageView) findViewById(R.id.btn_like);
        tvLike = (TextView) findViewById(R.id.tv_like);
        likeContainer = findViewById(R.id.like_container);
        // The share line uses bookData.getVideoUrl() as its format argument and is hidden when
        // that value is empty.
        if (TextUtils.isEmpty(bookData.getVideoUrl())) {
            tvShareUser.setVisibility(View.GONE);
        } else {
            Object[] objs = {bookData.getVideoUrl()};
            String hint = String.format(solid.ren.skinlibrary.b.h.c(R.string.message_assign_people), objs);
            tvShareUser.setText(hint);

            tvShareUser.setVisibility(View.VISIBLE);
        }

        TextView tv_course_info = (TextView) findViewById(R.id.tv_course_info);
        // The course text is shown collapsible with the index value 2 and the expand and collapse
        // labels, each padded with two spaces; it is hidden when getAudioUrl() is empty.
        if (TextUtils.isEmpty(bookData.getAudioUrl())) {
            tv_course_info.setVisibility(View.GONE);
        } else {
            tv_course_info.setVisibility(View.VISIBLE);
            String wfrd = bookData.getAudioUrl();
            int index = 2;
            String packup = solid.ren.skinlibrary.b.h.c(R.string.button_packup) + "  ";
            String expand = solid.ren.skinlibrary.b.h.c(R.string.button_zyxq) + "  ";
            StringUtil.setCollapsibleText(wfrd, true, tv_course_info, solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme), index, expand, packup);
        }

        //init content list
        rvCourseOutline = (RecyclerView) findView(R.id.rv_course_outline);

        // scrollToLesson and scrollToPosition scroll through this manager's scrollTo, so it must
        // stay a CenterLayoutManager for their casts.
        CenterLayoutManager layoutManager = new CenterLayoutManager(this, 25.0F);
        rvCourseOutline.setLayoutManager(layoutManager);

        // Selecting a lesson shows its preview, while focusing one runs openStory, which handles
        // locked books and exam lessons.
        BookViewContentAdapter adapter = new BookViewContentAdapter(buildBookItems(), new BookViewContentAdapter.BookItemListener() {
            @Override
            public void onLessonSelected(BVStoryBook sba) {
                showPreview(sba);
            }

            @Override
            public void onLessonFocused(BVStoryBook book) {
                openStory(book);
            }
        });
        rvCourseOutline.setAdapter(adapter);

        // checkCollectState receives mediaId as its lessonId argument, so collect state is per
        // book.
        locateLastLesson();
        checkCollectState(mediaId);
    }

    /**
     * Lazily creates the preview, loads the book into it, attaches it to the player area, and
     * installs a listener that starts playback from the preview.
     */
    private void showPreview(BVStoryBook book) {
        ensurePreviewSubview();
        previewSubview.resetWithBook(book);
        switchTab(eTabSubview.PreviewSubview);
        previewSubview.setOpenListener(new PreviewSubview.OpenListener() {
            @Override
            public void openBook(BVStoryBook book1, PreviewSubview.eOpenType type) {
                // A null book from the preview falls back to the previewed book; the playing
                // indexes are recorded so handleStoryFinished can find the following story.
                currentBook = book1 == null ? book : book1;
                playingCategory = currentBook.getCategoryBookIndex();
                playingStory = currentBook.getStoryBookIndex();
                if (type == PreviewSubview.eOpenType.video) {
                    showVideo(currentBook);
                } else {
                    openPreviewBook(currentBook, type);
                }
                // A read record is posted for every opened story, whether it plays as video or
                // through the step player.
                fetchBookInfo(currentBook.getLessonId());
            }

            @Override
            public void openNextBook(BVStoryBook book1, PreviewSubview.eOpenType type) {
                // book1 must not be null here; unlike openBook there is no fallback, and the
                // outline is scrolled to the new story without reopening the preview.
                currentBook = book1;
                playingCategory = currentBook.getCategoryBookIndex();
                playingStory = currentBook.getStoryBookIndex();
                scrollToPosition(playingCategory, playingStory);
                if (type == PreviewSubview.eOpenType.video) {
                    showVideo(book1);
                } else {
                    openPreviewBook(book1, type);
                }
                fetchBookInfo(book1.getLessonId());
            }
        });
    }

    /**
     * Locked books go to an unlock flow and stop here; an unlocked BVStoryBook with an exam opens
     * the exercise screen instead of playing.
     */
    private void openStory(BookItem book) {
        if (handlePaidBook(book)) return;
        // 打开故事
        if (book instanceof BVStoryBook && book.hasExamine()) {
            // The exam URL is adapted to primary or default mode according to the current user
            // role.
            String url = AppContext.UserRole.isPrimaryMode() ? ExamUrlUtils.forPrimaryMode(book.getExamUrl()) : ExamUrlUtils.forDefaultMode(book.getExamUrl());
            ExerciseActivity.Parameter exerciseParameter = new ExerciseActivity.Parameter(url, eContentType.Exam);
            ExerciseActivity.start(getBaseActivity(), exerciseParameter, (resultCode, data) -> {
                // Only result code 10 marks the exam as passed in lessonProgress; any other result
                // leaves progress unchanged.
                if (10 == resultCode) {
                    AppContext.lessonProgress.setExamPassed(book.getLessonId(), true);
                }
            });
        }
    }

    /**
     * 打开绘本时检查权限
     */
    private boolean handlePaidBook(BookItem book) {
        // Returns true when the book is locked, after routing it to an unlock flow; open_2 books
        // choose by content type: NG-like, "Hmketang_Book", one of the paid business types
        // (exchange code), or the default opener. Other open types go straight to the
        // exchange-code dialog.
        if (isBookLocked(book)) {
            if (book.getOpenType() == eOpenType.open_2) {
                if (PaidBookTypeConstant.likeNGBook(bookData.getContentUrl())) {
                    NgBookPaidOpener.open(getCurrentActivity(), book, true, eActiveOrigin.other, true, bookData.getContentUrl(), this::onNgUnlockResult);
                } else if ("Hmketang_Book".equals(bookData.getContentUrl())) {
                    HmketangBookOpener.open(getCurrentActivity(), book, true, eActiveOrigin.other, true, this::onHmUnlockResult);
                } else if (isPaidBookType()) {
                    showExchangeEntry(book);
                } else {
                    NgBookDefaultOpener.open(getCurrentActivity(), book, true, eActiveOrigin.other, paidBookType, this::onCommonUnlockResult);
                }
            } else {
                showExchangeEntry(book);
            }
            return true;
        }
        return false;
    }

    /**
     * Each successful unlock forces a fresh book download so newly unlocked content is fetched;
     * failures are ignored here.
     */
    private void onNgUnlockResult(boolean success) {
        if (success) {
            requestBookDownload();
        }
    }

    private void onHmUnlockResult(boolean success) {
        if (success) {
            requestBookDownload();
        }
    }

    private void onCommonUnlockResult(boolean success) {
        if (success) {
            requestBookDownload();
        }
    }

    private boolean isBookLocked(BookItem book) {
        return book.isLocked();
    }

    /**
     * Builds a Paper for the whole book, using mediaId as both content and media id, with useCache
     * false so the download does not reuse cached data.
     */
    private void requestBookDownload() {
        Paper paper = new Paper();
        paper.contentId = mediaId;
        paper.mediaId = mediaId;
        paper.contentType = eContentType.EduBook;
        paper.useCache = false;
        loadBook(paper, (success, book) -> onBookDownloaded(success, book));
    }

    /**
     * Only failure gives feedback, as a long toast; success does not refresh the outline here.
     */
    private void onBookDownloaded(boolean success, BookEntry book) {
        if (!success) {
            ToastUtils.makeText(mActivity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null paper closes the screen. A book unknown to bookManager gets a placeholder BookEntry
     * tied to the current user's id so the manager has something to load into.
     */
    private void loadBook(Paper paper, DownloadCallback<BookEntry> callback) {
        if (paper == null) {
            finish();
            return;
        }
        BookEntry bookEntry = AppContext.bookManager.getBook(paper.mediaId);
        if (bookEntry == null) {
            BookRow bookRow = new BookRow();
            bookRow.userId = AppContext.UserRole.profile.userId;
            bookRow.mediaId = paper.mediaId;
            bookEntry = new BookEntry(bookRow, paper.mediaId);
        }
        AppContext.bookManager.loadBook(bookEntry, paper.useCache, this, callback);
    }

    /**
     * 展示兑换码购买入口
     */
    private void showExchangeEntry(BookItem book) {
        // The dialog's click leads to redeemExchangeCode for the same book.
        NgBookDefaultOpener.showExchangeDialog(getCurrentActivity(), true, view -> redeemExchangeCode(book, view));
    }


    /**
     * 兑换码兑换
     */
    private void redeemExchangeCode(BookItem book, View view) {
        // The Paper carries the book's open type so the exchange screen knows what is being
        // bought; a successful purchase triggers requestBookDownload.
        Paper paper = new Paper();
        paper.contentId = mediaId;
        paper.contentType = eContentType.EduBook;
        paper.openType = book.getOpenType();
        ExchangeCodeActivity_V2.start(mActivity, paper, eActiveOrigin.other, this::onPurchaseResult);
    }

    private void onPurchaseResult(boolean success) {
        if (success) {
            requestBookDownload();
        }
    }

    /**
     * 是否为付费的业务类型
     */
    private boolean isPaidBookType() {
        // True when paidBookType is an attainment, amuse-learn or love-with-wordbook type.
        return PaidBookTypeConstant.isAttainmentType(paidBookType) ||
                PaidBookTypeConstant.isAmuseLearn(paidBookType) ||
                PaidBookTypeConstant.isLoveWithWordbook(paidBookType);

    }

    /**
     * The preview is created once per activity and needs the menu, so the header is ensured first.
     */
    private void ensurePreviewSubview() {
        if (previewSubview == null) {
            ensureHeaderView();

            previewSubview = new PreviewSubview(getCurrentActivity(), bookData.getBookType(), bookMenu);
        }
    }

    private void ensureLessonSubview() {
        // A new board session is made on every call, even when the step subview already exists.
        boardSession = new BoardSession(getCurrentActivity(), false);

        if (stepSubview == null) {
            ensureHeaderView();

            stepSubview = new StepSubview(getCurrentActivity(), bookMenu, this);
            stepSubview.setPlayer((AudioPlayer) this);
        }
        // switchTab does nothing while the activity is not resumed, so the lesson view may stay
        // detached.
        switchTab(eTabSubview.LessonSubview);
    }

    /**
     * The menu is built once. Its back button leaves full screen when open and otherwise finishes
     * the activity; the full-screen button flips the state and requests an orientation, which
     * leads to onConfigurationChanged relaying out the player.
     */
    private void ensureHeaderView() {
        if (bookMenu == null) {
            bookMenu = new BookMenu(getCurrentActivity(), menuContainer);

            View btnBack = bookMenu.getBackButton();
            ImageView ivFullscreen = bookMenu.getFullScreenImage();
            if (btnBack != null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFullScreen(ivFullscreen);
                    }
                });
            }
            if (ivFullscreen != null) {
                ivFullscreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity activity = getCurrentActivity();
                        // Both orientation requests change fullScreenType and the icon first, so
                        // the state is already set when onConfigurationChanged runs.
                        if (activity instanceof Activity) {
                            if (fullScreenType == FullScreenType.OPEN) {
                                fullScreenType = FullScreenType.CLOSE;
                                ivFullscreen.setImageResource(R.drawable.ic_full_screen);
                                ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (fullScreenType == FullScreenType.CLOSE) {
                                fullScreenType = FullScreenType.OPEN;
                                ivFullscreen.setImageResource(R.drawable.ic_cancel_full_screen);
                                ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * In full screen the back action returns to portrait instead of closing; otherwise it finishes
     * the activity.
     */
    private void toggleFullScreen(ImageView ivFullscreen) {
        if (fullScreenType == FullScreenType.OPEN) {
            fullScreenType = FullScreenType.CLOSE;
            ivFullscreen.setImageResource(R.drawable.ic_full_screen);
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getCurrentActivity().finish();
        }
    }

    /**
     * Flattens the book into outline items and gives every story its unit and story index. An exam
     * story gets a Gson deep copy inserted right after it as the exam entry. Example with one unit
     * [A(exam), B]: A gets index 0, the copy index 1, B index 2, and the list becomes [A, copy,
     * B].
     */
    private List<MultiItemEntity> buildBookItems() {
        List<MultiItemEntity> list = new ArrayList<>();
        List<BookUnit> units = ((BookViewBook) bookData).getUnits();
        boolean hasSingleCategory = units.size() == 1;
        for (int i = 0; i < units.size(); i++) {
            BookUnit unit = units.get(i);
            // Filtering happens before indexing so the stored indexes match the filtered list.
            filterVideoBooks(unit);

            List<BVStoryBook> stories = unit.getStories();
            for (int i2 = 0; i2 < stories.size(); i2++) {
                BVStoryBook book = stories.get(i2);
                book.setCategoryBookIndex(i);
                book.setStoryBookIndex(i2);
                book.setFirst(hasSingleCategory);
                // A story with an exam is never marked last, because its exam copy follows it.
                book.setLast(!book.hasExamine() && (hasSingleCategory || i2 == stories.size() - 1));
                if (book.hasExamine()) {
                    // The JSON round trip makes a separate object, so setting flags on the copy
                    // does not change the original story.
                    Gson gson = new Gson();
                    String str = gson.toJson(book);
                    BVStoryBook clone = gson.fromJson(str, BVStoryBook.class);
                    clone.setFirst(false);
                    clone.setStoryBookIndex(i2 + 1);
                    clone.setLast(hasSingleCategory || i2 == stories.size() - 1);
                    clone.setExamine(true);
                    stories.add(i2 + 1, clone);
                    // Skips the inserted copy so it is not indexed or copied again.
                    i2++;
                }
                if (book.getLesson() != null && book.getLesson().getLessonDb() != null) {
                    book.getLesson().getLessonDb().bookType = bookData.getBookType();
                }
            }

            // One unit shows stories without a header; otherwise each unit carries its stories as
            // sub-items, and the first unit is added only from the cache-check callback.
            if (hasSingleCategory) {
                // 不显示类型的时候，只一个课程的时候就为了拿两个lesson的tab的数据给包装了一层，将这些tab取出来即可。
                list.addAll(stories);
            } else if (i == 0) {
                // 首个章节的需要特殊处理。
                checkFirstLessonCache(stories, success -> attachSubItems(unit, stories, list, success));
            } else {
                unit.setSubItems(stories);
                list.add(unit);
            }

        }
        return list;
    }

    /**
     * The success flag is ignored; the unit is attached either way.
     */
    private static void attachSubItems(BookUnit unit, List<BVStoryBook> stories, List<MultiItemEntity> items, boolean success) {
        unit.setSubItems(stories);
        items.add(unit);
    }

    /**
     * Null stories are removed in every case; when offline, stories with video are removed too.
     * Groups that are not BookUnit are left untouched.
     */
    private void filterVideoBooks(PageGroup unit) {
        if (unit instanceof BookUnit) {
            List<BVStoryBook> items = ((BookUnit) unit).getStories();
            Iterator<BVStoryBook> iterator = items.iterator();
            while (iterator.hasNext()) {
                BVStoryBook page = iterator.next();
                if (page == null) {
                    iterator.remove();
                } else if (!AppContext.runtime.isOnline()) {
                    if (page.hasVideo()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * A null or empty list, or a null first story, reports success at once; otherwise the first
     * story checks its own lesson cache.
     */
    private void checkFirstLessonCache(List<BVStoryBook> stories, FinishCallback callback) {
        if (stories == null) {
            callback.onFinish(true);
        } else {
            if (stories.size() > 0 && stories.get(0) != null) {
                stories.get(0).checkLessonCache(callback);
            } else {
                callback.onFinish(true);
            }
        }
    }

    /**
     * locate last working lesson of the course
     */
    private void locateLastLesson() {
        // Only runs when online, so offline no lesson is located and no preview is shown at start.
        // A numeric start id is selected first and the records then leave the indexes alone; a
        // missing or non-numeric id lets the records choose.
        if (mediaId != null && AppContext.runtime.isOnline()) {
            if (startLessonId != null) {
                try {
                    selectLessonById(Integer.parseInt(startLessonId));
                    loadUserRecords(mediaId, false);
                } catch (NumberFormatException e) {
                    loadUserRecords(mediaId, true);
                    e.printStackTrace();
                }
            } else {
                loadUserRecords(mediaId, true);
            }
        }
    }

    private void selectLessonById(int lessonId) {
        // The break leaves only the inner loop, so a match in a later category overrides an
        // earlier one. If nothing matches, locatedStory stays negative, which forces a scroll to
        // the current indexes and a preview. A match is scrolled to and previewed once the user's
        // records are loaded.
        for (int categoryIndex = 0; categoryIndex < bookData.getPageCount(); categoryIndex++) {
            for (int storyIndex = 0; storyIndex < bookData.getPage(categoryIndex).getCount(); storyIndex++) {
                // The id is compared as the string of the parsed int, so a start id of "007"
                // matches a lesson id of "7".
                if (String.valueOf(lessonId).equals(bookData.getPage(categoryIndex).getPageAt(storyIndex).getLessonId())) {
                    currentCategory = categoryIndex;
                    currentStory = storyIndex;
                    locatedStory = storyIndex;
                    break;
                }

            }
        }
        scrollToLesson(currentCategory, currentStory, locatedStory < 0);
    }

    /**
     * Without forceUpdate it only refreshes the outline. With it, it selects the lesson, scrolls
     * to its row and shows its preview. Example: story 2 in a unit whose header offset is 5
     * scrolls to row 7; with a single unit no offset is added.
     */
    private void scrollToLesson(final int categoryIndex, final int storyIndex, boolean forceUpdate) {
        BookViewContentAdapter adapter = (BookViewContentAdapter) rvCourseOutline.getAdapter();
        if (!forceUpdate) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (adapter != null) {
            BookUnit unit = (BookUnit) bookData.getPage(categoryIndex);
            BVStoryBook book = (BVStoryBook) unit.getPageAt(storyIndex);
            adapter.setSelectedLessonId(book.getLessonId());

            int headerOffset = 0;
            if (bookData.getPageCount() == 1) {
                // 只有一个Unit的时候，不需要加上标题的偏移。
            } else {
                headerOffset = adapter.getHeaderOffset(unit);
                adapter.setSelectedCategory(categoryIndex);
            }
            int index = storyIndex + headerOffset;
            CenterLayoutManager layoutManager = (CenterLayoutManager) rvCourseOutline.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollTo(rvCourseOutline, index);
            }
            adapter.notifyDataSetChanged();
            showPreview(book);
        }
    }


    /**
     * Like the forced scroll in scrollToLesson but it always adds the header offset and selects
     * the category, and it does not open a preview.
     */
    private void scrollToPosition(int categoryIndex, int storyIndex) {
        BookViewContentAdapter adapter = (BookViewContentAdapter) rvCourseOutline.getAdapter();
        if (adapter != null) {
            BookUnit unit = (BookUnit) bookData.getPage(categoryIndex);
            BVStoryBook book = (BVStoryBook) unit.getPageAt(storyIndex);
            adapter.setSelectedLessonId(book.getLessonId());
            adapter.setSelectedCategory(categoryIndex);


            int headerOffset = adapter.getHeaderOffset(unit);

            int index = storyIndex + headerOffset;

            CenterLayoutManager layoutManager = (CenterLayoutManager) rvCourseOutline.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollTo(rvCourseOutline, index);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed response scrolls to the current indexes with a preview. With records, the first
     * record's lesson sets the record indexes, and also the current ones when changesIncluded is
     * true. With no records, the scroll is forced if changesIncluded is set or a lesson was
     * already located.
     */
    private void loadUserRecords(String mediaId, boolean changesIncluded) {
        ServiceApi.recordService.getUserRecords(AppContext.UserRole.profile.userId, mediaId, eContentType.EduBook, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                UserRecordResponse response = (UserRecordResponse) result;
                if (ResponseChecker.checkWithFlags(getCurrentActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqkwxh), false, false)) {
                    if (response != null && response.records != null && response.records.size() > 0) {
                        int lessonId = Integer.parseInt(response.records.get(0).lessonId);
                        for (int categoryIndex = 0; categoryIndex < bookData.getPageCount(); categoryIndex++) {
                            for (int storyIndex = 0; storyIndex < bookData.getPage(categoryIndex).getCount(); storyIndex++) {
                                if (String.valueOf(lessonId).equals(bookData.getPage(categoryIndex).getPageAt(storyIndex).getLessonId())) {
                                    recordCategory = categoryIndex;
                                    recordStory = storyIndex;

                                    if (changesIncluded) {
                                        currentCategory = recordCategory;
                                        currentStory = recordStory;
                                        locatedStory = recordStory;
                                    }

                                    break;
                                }

                            }
                        }
                        // After selectLessonById matched story 3 and changesIncluded is false,
                        // locatedStory is 3, so the refresh forces a scroll to that lesson rather
                        // than to the record.
                        refreshCategory(lessonId, locatedStory > -1);
                    } else {
                        scrollToLesson(currentCategory, currentStory, changesIncluded || locatedStory > -1);
                    }
                } else {
                    scrollToLesson(currentCategory, currentStory, true);
                }
            }
        });
    }

    /**
     * Passes its first argument to the adapter's selected position, then scrolls to the current
     * indexes.
     */
    private void refreshCategory(int categoryIndex, boolean forceUpdate) {
        BookViewContentAdapter adapter = (BookViewContentAdapter) rvCourseOutline.getAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(categoryIndex);
            scrollToLesson(currentCategory, currentStory, forceUpdate);
        }
    }


    private void fetchBookInfo(String lessonId) {
        // An empty id skips the request; on success event 25 is posted on the app event bus.
        if (TextUtils.isEmpty(lessonId)) return;

        ServiceApi.recordService.addReadRecord(lessonId, (response, e) -> {
            if (ResponseChecker.checkWithFlags(getCurrentActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.description_scydjl), false, false)) {
                AppContext.AppModules.eventBus.post(25, null);
            }
        });
    }

    private void checkCollectState(String lessonId) {
        // An empty id skips the request, leaving the like container as the layout defines it.
        if (TextUtils.isEmpty(lessonId)) return;

        ServiceApi.enshrineService.getEnshrine(lessonId, (enshrine, e) -> onCollectState(lessonId, enshrine, e));
    }

    /**
     * On a good response the label, icon and click handler follow the server state and the
     * container is shown; on failure the container is hidden.
     */
    private void onCollectState(String lessonId, Enshrine enshrine, Exception e) {
        if (ResponseChecker.check(getCurrentActivity(), enshrine, e, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.message_tst_collect))) {
            isCollected = enshrine.hasEnshrine;
            // set collect start state
            solid.ren.skinlibrary.b.h.a(tvLike, isCollected ? R.string.button_ysc : R.string.button_s_cang);
            solid.ren.skinlibrary.b.h.a(btnLike, isCollected ? R.drawable.icon_book_collect_s_portrait : R.drawable.icon_book_collect_n_portrait);
            likeContainer.setVisibility(View.VISIBLE);
            likeContainer.setOnClickListener(v -> onCollectClicked(lessonId, v));
        } else {
            likeContainer.setVisibility(View.GONE);
        }
    }

    private void onCollectClicked(String lessonId, View v) {
        toggleCollect(lessonId);
    }

    /**
     * Adding collects the book by mediaId with "0" as the second argument. Removing first removes
     * the book through bookManager and only asks the server to drop the collect entry when that
     * succeeds.
     */
    private void toggleCollect(String lessonId) {
        if (!isCollected) {
            // collect the book
            ServiceApi.enshrineService.addEnshrine(mediaId, "0", this::onCollectAdded);
        } else {
            AppContext.bookManager.removeBook(mediaId, false, true, BookViewPortActivity::ignoreResult, success -> {
                removeCollect(lessonId, success);
            });
        }
    }

    /**
     * Result handler passed where the removal result is not needed.
     */
    private static void ignoreResult(boolean success, ServiceResponse res) {

    }

    /**
     * Event 114 is posted with the new collected state (true here, false on removal).
     */
    private void onCollectAdded(CreateMediaResponse response, Exception e) {
        if (ResponseChecker.checkWithFlag(getCurrentActivity(), response, e, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.message_tst_collect), true)) {
            isCollected = true;
            solid.ren.skinlibrary.b.h.a(tvLike, R.string.button_ysc);
            solid.ren.skinlibrary.b.h.a(btnLike, R.drawable.icon_book_collect_s_portrait);
            AppContext.AppModules.eventBus.post(114, true);
        }
    }

    private void removeCollect(String lessonId, boolean success) {
        if (success) {
            ServiceApi.enshrineService.removeEnshrine(lessonId, this::onCollectRemoved);
        }
    }

    private void onCollectRemoved(ServiceResponse res, Exception e) {
        if (ResponseChecker.checkWithFlag(getCurrentActivity(), res, e, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.button_qxs_cang), true)) {
            isCollected = false;
            // set collect start state
            solid.ren.skinlibrary.b.h.a(tvLike, R.string.button_s_cang);
            solid.ren.skinlibrary.b.h.a(btnLike, R.drawable.icon_book_collect_n_portrait);
            AppContext.AppModules.eventBus.post(114, false);
        }
    }

    /**
     * EXIT_ROOM is posted and the attached subview released before the base class tears down the
     * activity.
     */
    @Override
    protected void onDestroy() {

        AppContext.AppModules.eventBus.post(EventTypes.EXIT_ROOM, null);

        if (currentSubview != null) {
            currentSubview.release();
            currentSubview = null;
        }
        if (scoreDialog != null) {
            scoreDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public BoardSession getWhiteBoardManager() {
        return boardSession;
    }

    @Override
    public StepContext getStepContext() {
        return this;
    }

    @Override
    public StepProgress getStepProgress() {
        return this;
    }

    @Override
    public AudioPlaybackModel getPlaybackModel() {
        return this;
    }

    @Override
    public StepSubview.StepListener getSubviewFactory() {
        return this;
    }

    /**
     * This screen reports that landscape is never locked.
     */
    @Override
    public boolean isLandscapeLocked() {
        return false;
    }

    /**
     * Requires setSteps to have been called; shows the first step and starts playing it.
     */
    private void onSubviewSetup(StepSubview subview) {
        subview.showStep(0);
        stepSubview.getCurrentStep().play();
    }

    @Override
    public void onSubviewReset() {
    }


    /**
     * Rebinds the photo show to the finished story before the completion flow; the null return is
     * what the step player receives.
     */
    @Override
    public String onStoryEnd() {
        updatePhotoShow(currentBook);
        handleStoryFinished(currentBook, false);
        return null;
    }

    @Override
    public void onPlayerStatusChanged(int position, ePlayerStatus status) {

    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onStepChanged(LessonItem lesson, Step oldStep) {

    }

    @Override
    public void onStepFlagsChanged(boolean hasNext, boolean playing) {

    }

    @Override
    public void onPlayRequested() {
        // Photo show follows the user setting while playing and is turned off on pause or stop.
        photoShowHelper.setActive(AppContext.runtime.photoShowSetting.isEnabled());
    }

    @Override
    public void onPauseSync() {
        photoShowHelper.setActive(false);
    }

    @Override
    public void onStopSync() {
        photoShowHelper.setActive(false);
    }

    /**
     * The open lock stops a second open of the same book while one is in progress; it is released
     * on network failure and when the download finishes.
     */
    private void openPreviewBook(BVStoryBook book, PreviewSubview.eOpenType type) {
        if (!AppContext.runtime.openLock.tryLock(book)) {
            return;
        }
        final BVStoryBook finalBook = book;
        final eBVShowType showType = book.defaultShowType();
        NetworkUtils.instance.checkNetwork(mActivity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    AppContext.runtime.openLock.unlock(finalBook);
                    ToastUtils.makeText(mActivity, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                    return;
                }
                LoadingDialog builder = new LoadingDialog(mActivity);
                builder.prepare();
                downloadStory(finalBook, showType, builder.build(), new DownloadCallback<SShow>() {

                    @Override
                    public void onFinish(boolean success, SShow show) {

                        AppContext.runtime.openLock.unlock(finalBook);

                        builder.dismiss();

                        // The download may finish after the user has left the screen; in that case
                        // nothing is opened.
                        if (!BookViewPortActivity.this.isResumed()) {
                            return;
                        }
                        if (success) {
                            // The audio type plays the cover audio; any other type prefers
                            // pictures, then audio, and opens nothing when the story has neither.
                            switch (type) {
                                case audio:
                                    openCoverAudio(finalBook);
                                    break;
                                default:
                                    if (finalBook.hasPictures()) {
                                        openPictureBook(finalBook);
                                    } else if (finalBook.hasAudio()) {
                                        openCoverAudio(finalBook);
                                    }
                            }
                        } else {
                            ToastUtils.makeText(BookViewPortActivity.this, solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_open_fail_try_later), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Builds a single-video player for the story, starting in full screen when the screen is
     * already landscape; completion runs the same end-of-story flow as the step player.
     */
    private void showVideo(BVStoryBook book) {
        playerContainer.removeAllViews();
        PlayerParameter param = new PlayerParameter();
        param.title = book.getTitle();
        param.videoUrl = book.getVideoUrl();
        param.lessonId = book.getLessonId();
        param.playCurrentOnly = true;
        param.supportFullScreen = true;
        param.showVideoList = false;
        param.startFullScreen = fullScreenType == FullScreenType.OPEN;
        param.layerPlaying = false;
        param.supportPip = true;

        if (book instanceof BVStoryBook) {
            param.contentType = book.getContentType();
            param.parameter = book.asParameter();
        }
        videoPlayer = new AliyunVideoPlayer(getCurrentActivity(), param);
        videoPlayer.setCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                BookViewPortActivity.this.handleStoryFinished(book, true);
            }
        });
        // The player is attached before preparing so prepareSourceIfVisible sees it in the view
        // tree.
        switchTab(eTabSubview.VideoSubview);
        videoPlayer.prepareSourceIfVisible(true);
    }

    /**
     * Optionally launches scoring, refreshes the outline, and shows the preview in completion mode
     * with the next story. The search starts at playingStory + 1 in the playing unit, then index 0
     * of each later unit, taking the first index below that unit's getIndex(). Example: playing
     * (0, 2) with getIndex() 3 skips unit 0 and moves to (1, 0).
     */
    private void handleStoryFinished(BVStoryBook book, boolean ended) {
        if (book != null) {
            ScoreArgs scoreArgs = new ScoreArgs();
            scoreArgs.scoreType = eSCoreType.Play;
            scoreArgs.lessonId = book.getLessonId();
            scoreArgs.contentId = book.getLessonId();
            // Lessons without a Lesson object are scored as EduLesson content.
            if (null != book.getLesson()) {
                scoreArgs.contentType = book.getLessonContentType();
            } else {
                scoreArgs.contentType = eContentType.EduLesson;
            }
            scoreArgs.isReplay = false;
            // Scoring only runs for stories that show a score; any previous score dialog is
            // dismissed before the new one is shown.
            if (book.isShowScore()) {
                if (scoreDialog != null) {
                    scoreDialog.dismiss();
                }
                scoreDialog = new LoadingDialog(getCurrentActivity());
                scoreDialog.show();
                ScoreLauncher.launch(mActivity, scoreArgs);
            }
        }

        BookViewContentAdapter adapter = (BookViewContentAdapter) rvCourseOutline.getAdapter();
        adapter.notifyDataSetChanged();

        ensurePreviewSubview();
        // The preview is given the story that just finished before currentBook is moved to the
        // next one.
        previewSubview.setBook(currentBook);

        BVStoryBook result = null;
        List<BookUnit> units = ((BookViewBook) bookData).getUnits();
        boolean found = false;
        for (int i = playingCategory; i < units.size(); i++) {
            BookUnit unit = units.get(i);
            int storyIndex = 0;
            if (i == playingCategory) {
                storyIndex = playingStory + 1;
            }
            if (storyIndex < unit.getIndex()) {
                playingCategory = i;
                playingStory = storyIndex;
                found = true;
                result = (BVStoryBook) unit.getPageAt(storyIndex);
                currentBook = result;
            }
            if (found) {
                break;
            }
        }

        // A null result, with no later story, still shows the completion state; the playing
        // indexes and currentBook stay unchanged.
        previewSubview.setCompletion(true, result);
        switchTab(eTabSubview.PreviewSubview);
    }

    /**
     * Turns photo show off and binds it to the story's content id and type for later activation.
     */
    private void updatePhotoShow(BVStoryBook book) {
        photoShowHelper.setActive(false);
        if (book != null) {
            photoShowHelper.bind(book.getContentId(), book.getContentType());
        }
    }

    /**
     * The three kinds of content switchTab can place in the player area.
     */
    enum eTabSubview {
        PreviewSubview,
        LessonSubview,
        VideoSubview;
    }

    /**
     * Changes are dropped while the activity is not resumed. The old subview is released before
     * the new one is bound and attached, and the chosen subview must already exist: the ensure
     * methods create the preview and step views, and showVideo creates the video player.
     */
    private void switchTab(eTabSubview subviewType) {
        if (!isResumed()) {
            return;
        }
        playerContainer.removeAllViews();
        if (currentSubview != null) {
            currentSubview.release();
        }
        switch (subviewType) {
            case PreviewSubview:
                previewSubview.bind(getCurrentActivity());
                currentSubview = previewSubview;
                break;
            case LessonSubview:
                stepSubview.bind(getCurrentActivity());
                currentSubview = stepSubview;
                break;
            case VideoSubview:
                currentSubview = videoPlayer;
                break;
        }
        currentSubview.attachTo(playerContainer);
    }

    /**
     * Builds one page per picture with resolved image URLs, attaches the step view and starts
     * playing the first page. Agc content takes each page's audio from the lesson's audio list by
     * index, so that list needs at least as many entries as pictures; other content gives every
     * page the lesson audio.
     */
    private void openPictureBook(BVStoryBook book) {
        List<LessonItem> steps = new ArrayList<>();

        List<AudioInfo> audios = null;

        audios = AudioInfo.listFromLesson(book.getLesson());

        for (int i = 0; i < book.getPictures().size(); i++) {
            AudioInfo audio;

            if (book.getContentType() == eContentType.Agc) {
                audio = audios.get(i);
            } else {
                audio = AudioInfo.fromLesson(book.getLesson(), true);
            }

            PageOptions options = new PageOptions(book.getPictures().size(), i);
            PageItem step = new PageItem(AppContext.urlResolver.resolve(book.getPictures().get(i)), audio, null, options);
            steps.add(step);
        }


        ensureLessonSubview();
        assert (stepSubview != null);

        Map agents = new HashMap<>(2);

        if (book.getPictures() != null) {
            AudioInfo coverAudio = new AudioInfo();
            coverAudio.setAudio(book.getAudio());
            coverAudio.setAudioTimes(book.getAudioTimes());
            Object step;
            // AGC audio items, when present, drive page playback; otherwise a picture-audio step
            // covers all pages with the cover audio and point-read data.
            if (book.getAgcAudioItems() != null && book.getAgcAudioItems().size() > 0) {
                step = new AgcPicAudio(stepSubview.getViewPager(), book.getAgcAudioItems(), this);
            } else {
                step = new PicAudioStep(stepSubview.getViewPager(), 0, book.getPictures().size(),
                        coverAudio, book.getPagePointReads(), this, this, true);
            }
            for (int pageIndex = 0; pageIndex < book.getPictures().size(); pageIndex++) {
                agents.put(null, step);
            }
        }
        // Steps and their playback agents are handed over together before the first step is shown.
        stepSubview.setSteps(steps, agents);

        onSubviewSetup(stepSubview);

    }

    /**
     * Shows a single page with the lesson cover and its cover audio, using the AGC form for AGC
     * lessons. It requires a non-null lesson and shows the step without calling play.
     */
    private void openCoverAudio(BVStoryBook book) {
        ensureLessonSubview();

        List<LessonItem> steps = new ArrayList<>();

        AudioInfo coverAudio = new AudioInfo();
        Lesson lesson = book.getLesson();

        if (lesson.getContentType() == eContentType.Agc) {
            coverAudio = AudioInfo.fromAgcLesson(lesson, true);
        } else {
            coverAudio = AudioInfo.fromLesson(lesson, true);
        }

        PageItem step = new PageItem(book.getLesson().getCoverUrl(), coverAudio);
        steps.add(step);

        stepSubview.setSteps(steps, null);
        stepSubview.showStep(0);

    }

    /**
     * Waits for the story download and, for Play mode, the show download through a CallbackBatch,
     * then reports on the main thread. Online the show is fetched; offline it comes from the
     * cached EduShow audio, and a missing cache leaves the show null.
     */
    private void downloadStory(BookItem book, eBVShowType type, com.quanevan.common.progress.ProgressCallback listener, DownloadCallback<SShow> callback2) {
        CallbackBatch callbackBatch = new CallbackBatch("downloadStory");

        ResultHolder<SShow> holder = new ResultHolder<SShow>();

        if ((book instanceof StoryContent) && (type == eBVShowType.Play)) {
            if (AppContext.runtime.isOnline()) {
                FinishCallback callback = callbackBatch.newCallback("waitShow");
                AppContext.lessonAudioManager.loadShow(book.getLessonId(), ((StoryContent) book).getContentType(), listener, new DownloadCallback<SShow>() {
                    @Override
                    public void onFinish(boolean success, SShow show) {
                        holder.set(show);
                        // A failed show load still finishes its wait with true, so only the story
                        // download decides overall success.
                        callback.onFinish(true);
                    }
                });
            } else {
                LessonAudioRow row = AppContext.lessonAudioManager.findAudio(eLessonAudioType.EduShow, ((StoryContent) book).getExplainationId());
                if (row != null) {
                    SShow show = row.toShow();
                    holder.set(show);
                }
            }
        }

        FinishCallback callback = callbackBatch.newCallback("waitStory");

        // Dubbing-video books pass true as the first download argument; lesson-record loading is
        // used for all books.
        book.downloadStroy(bookData.getBookType() == eBookType.dubbing_video, eLoadStoryType.lessonRecord, listener, new DownloadCallback<BookItem>() {
            @Override
            public void onFinish(boolean success, BookItem ui) {
                callback.onFinish(success);
            }
        });

        callbackBatch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                AppContext.AppModules.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delivered on the main handler because callers touch views; the show may
                        // be null.
                        callback2.onFinish(success, holder.value);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        // Each subview that exists is paused before the base class pauses, whichever one is
        // attached.
        if (previewSubview != null) {
            previewSubview.onPause();
        }
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        if (stepSubview != null) {
            stepSubview.onPause();
        }
        super.onPause();
    }
}
