/*
 * Shows one lesson of a book as a header, a horizontal word list and a row of activity tiles.
 * Startup runs onCreate, then loadLesson, which takes the book from the cache or loads it through
 * a Paper, finds the lesson by id, and only then calls initViews followed by initModules.
 * initModules relies on the module container that initViews has already looked up. The word list
 * is filled through this activity's own PagedRequester and DaysBindable callbacks. The words
 * response also sets the question URL that decides whether the game tile is shown. Tile completion
 * flags are re-read from the current lesson whenever a notification arrives or a child screen
 * reports back, and a successful exchange code sets result 1, which launch turns into
 * onFinish(true).
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.SScore;
import com.quanevan.service.media.model.ScoresResponse;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.media.model.WordsResponse;
import com.quanevan.service.media.model.eContentRelationType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.book.BookViewAdapter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.provider.table.UserLessonExtra;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.activity.main.VerticalTextView;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.course.ShowHelpPicActivity;
import com.quanevan.tyty.inst.ui.ngbook.audio.WordAudioPlayer;
import com.quanevan.tyty.inst.ui.ngbook.parameter.NgLessonParameter;
import com.quanevan.tyty.inst.ui.word.GateActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as both the data source and the view-holder binder of its own word adapter, which is why
 * setup receives this twice.
 */
public class NGLessonActivity_V2 extends BaseActivity implements PagedRequester<Word> , DaysBindable<Word, NgWordViewHolder> {

    private TextView titleText;
    private ColorFiltImageView backButton;
    private ColorFiltImageView coverImage;
    private AutoLinearLayout moduleContainer;
    private RecyclerView wordRecycler;
    private AutoRelativeLayout wordMoreLayout;
    private ImageView wordEmptyView;
    private LectureAdapter<Word, NgWordViewHolder> wordListAdapter;

    /**
     * Loads papers and opens lesson players. It is created first in loadLesson because initViews
     * calls prepareLesson on it and reloadPaper reuses it.
     */
    private TracerPicker paperLoader;
    private NgLessonParameter parameter;
    private BookItem currentLesson;
    private BookViewData currentBook;
    /**
     * A single shared list that every words load refills in place; the same object is handed to
     * the adapter receiver and to the full word list screen.
     */
    private ArrayList<Word> words = new ArrayList<>();
    /**
     * Each controller stays null when its tile is not added, so refreshModuleStates checks each
     * one; listenModule and gameModule are always created by initModules.
     */
    private ListToggleController knowModule, listenModule, recordModule, gameModule, thinkModule,guideModule;

    private eVoiceAssessType voiceAssessType;
    /**
     * Comes from the words response; while it is null or empty the game tile is hidden and
     * openWordGate does nothing.
     */
    private String wordQuestionUrl;

    /**
     * Registers the result handler with the caller's launcher, so the outcome reaches
     * finishCallback only after this screen returns.
     */
    public static void launch(BaseActivity context, NgLessonParameter ngLessonParameter, FinishCallback finishCallback){
        Intent intent = new Intent(context, NGLessonActivity_V2.class);
        intent.putExtra("ngLessonParameter", ngLessonParameter);
        context.getLauncher().launch(intent, (resultCode, data) -> dispatchResult(finishCallback,resultCode,data));
    }

    /**
     * Result code 1, set by onExchangeResult after a successful unlock, maps to onFinish(true);
     * every other code, including a plain back press, maps to onFinish(false). A null callback is
     * ignored.
     */
    private static void dispatchResult(FinishCallback finishCallback, int resultCode, Intent data) {

        if(finishCallback==null)return;
        if (resultCode==1) {
            finishCallback.onFinish(true);
        } else {
            finishCallback.onFinish(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_ng_lesson_detial);

        loadLesson();
    }

    /**
     * On a cache hit the book view is built synchronously. On a miss a Paper is built with both
     * contentId and mediaId set to the media id and loaded asynchronously. In both paths an
     * unknown lesson id finishes the activity before any view is set up.
     */
    private void loadLesson(){
        parameter = (NgLessonParameter) getIntent().getSerializableExtra("ngLessonParameter");
        String mediaId = parameter.getMediaId();
        String lessonId = parameter.getLessonId();
        eContentType contentType = parameter.getContentType();
        paperLoader = new TracerPicker(activity);
        BookEntry cachedEntry = AppContext.bookCache.get(mediaId);
        if (cachedEntry== null) {
            Paper paper = new Paper();
            paper.contentId = mediaId;
            paper.mediaId = mediaId;
            paper.contentType = contentType;
            paperLoader.loadPaper(paper,(succeed, bookEntry)->onBookLoaded(lessonId, succeed, bookEntry));
        } else {
            currentBook = new BookViewAdapter(cachedEntry);
            voiceAssessType = currentBook.getVoiceAssessType();

            currentLesson = findLessonById(lessonId);
            if (currentLesson == null) {
                finish();
                return;
            }
            initViews();
            initModules();
        }
    }

    /**
     * Mirrors the cache-hit branch of loadLesson. On failure only a toast is shown, and the screen
     * stays open with its views and tiles left uninitialised.
     */
    private void onBookLoaded(String lessonId,boolean succeed, BookEntry bookEntry){
        if (succeed) {
            currentBook = new BookViewAdapter(bookEntry);
            voiceAssessType = currentBook.getVoiceAssessType();

            currentLesson = findLessonById(lessonId);
            if (currentLesson == null) {
                finish();
                return;
            }
            initViews();
            initModules();
        } else {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The guard keeps the lookups and listeners from running when no lesson was resolved.
     */
    private void initViews(){
        if (currentLesson == null) return;

        backButton = (ColorFiltImageView) findView(R.id.ng_lesson_back);
        backButton.setOnClickListener(this::onBackClick);
        coverImage = (ColorFiltImageView) findView(R.id.iv_item_book_cover);
        AppContext.imageLoader.display(currentLesson.getCoverUrl(), coverImage);
        titleText = (TextView) findView(R.id.ng_lesson_title);
        titleText.setText(currentLesson.getTitle());
        wordRecycler = (RecyclerView) findView(R.id.ng_lesson_word_recycle);

        wordMoreLayout = (AutoRelativeLayout) findView(R.id.ng_lesson_word_more);
        VerticalTextView wordMoreText = (VerticalTextView) findView(R.id.ng_lesson_word_more_tv);
        wordMoreText.setTextColor(Color.parseColor("#1890FF"));
        wordMoreText.setGravity(Gravity.CENTER);
        wordMoreText.setText(h.c(R.string.button_course_more));
        wordEmptyView = (ImageView) findView(R.id.ng_lesson_word_empty_view);

        // Opens the full word list with the same shared words list that the last load filled.
        wordMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NGWordListActivity.start(getActivity(),words);
            }
        });

        moduleContainer = (AutoLinearLayout) findView(R.id.ng_lesson_module_container);

        // 初始化单词列表
        wordListAdapter = new LectureAdapter<Word,NgWordViewHolder>(
                getActivity(),
                wordRecycler,
                new DefDividerItemDecoration(getActivity(), 0, 0, AppContext.layout.scaler.toPx(12), false),
                1,
                1);
        // The activity supplies both the paged data and the view holders for this adapter.
        wordListAdapter.setup(this,this,-1);
        wordListAdapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener<NgWordViewHolder, Word>() {
            @Override
            public void onItemClick(NgWordViewHolder holder, int position, Word word) {
                playWordAudio(holder, position, word);
            }

            // Passes the holder's play icon, the word's audio and two drawable ids to the shared
            // player singleton; the first drawable id is the same one bindWordViewHolder resets
            // the icon to.
            public void playWordAudio(NgWordViewHolder holder, int position, Word word){
                WordAudioPlayer.getInstance().play(holder.playIcon, null, word.audio,
                        R.drawable.ani_y_read_word_play_3,
                        R.drawable.animate_audio_play_ng_lesson_word);
            }

        });
        wordListAdapter.refresh();

        // The first call uses the lock flag carried in the launch parameter; after an unlock,
        // onPaperReloaded calls this again with the flag from lessonExtras.
        applyVideoLock(parameter.isVideoLock());

        // Both notifications only re-read the tile states from currentLesson, so they can arrive
        // in any order or repeatedly.
        addNotifyListener(32, (messageId, data) -> onItemStateChanged(messageId,data));

        addNotifyListener(79, (messageId, data) -> onPlayStateChanged(messageId,data));

        // Runs after every view is wired, once the lesson id is known to exist in the book.
        paperLoader.prepareLesson(currentLesson.getLessonId());
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onItemStateChanged (int messageId, Object data){
        refreshModuleStates();
    }

    private void onPlayStateChanged (int messageId, Object data){
        refreshModuleStates();
    }

    /**
     * The related-video block appears only when the parameter reports related content; the lock
     * icon follows the argument. The info button is made visible for teachers but is never hidden
     * again here, and the listeners are simply re-attached on each call.
     */
    private void applyVideoLock(boolean isVideoLock) {

        AutoRelativeLayout aronContainer = (AutoRelativeLayout) findView(R.id.lesson_aron_container);
        if (parameter.hasRelated()) {
            aronContainer.setVisibility(View.VISIBLE);
            ColorFiltImageView aronTag = (ColorFiltImageView) findView(R.id.lesson_aron_tag);
            ColorFiltImageView aronLockTag = (ColorFiltImageView) findView(R.id.ng_lesson_aron_lock);
            ColorFiltImageView aronInfoButton = (ColorFiltImageView) findView(R.id.ng_lesson_aron_info);
            aronLockTag.setVisibility(isVideoLock ? View.VISIBLE : View.GONE);
            if(AppContext.UserRole.isTeacher()){
                aronInfoButton.setVisibility(View.VISIBLE);
            }

            aronTag.setOnClickListener(this::onExplainClick);
            aronInfoButton.setOnClickListener(this::onHelpClick);
        } else {
            aronContainer.setVisibility(View.GONE);
        }
    }

    private void onExplainClick(View view){
        // Goes through openRelatedLesson, which sends a locked explain request to the
        // exchange-code screen instead of fetching the video.
        openRelatedLesson(currentLesson.getLessonId(), eContentRelationType.nationalGeographicExplain);
    };

    private void onHelpClick(View view){
        ShowHelpPicActivity.start(getActivity(),2);
    };

    /**
     * Scans every lesson of every page group, skipping null items.
     * Returns the first item whose lesson id matches, or null.
     */
    private BookItem findLessonById(String lessonId) {
        // Returns null when no book has been set yet.
        if (currentBook != null) {
            for (int i = 0; i < currentBook.getPageCount(); i++) {
                PageGroup pageGroup = currentBook.getPage(i);
                for (int j = 0; j < pageGroup.getCount(); j++) {
                    BookItem bookItem = pageGroup.getPageAt(j);
                    if (bookItem != null && bookItem.getLessonId().equals(lessonId)) {
                        return bookItem;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onRequesterData(int page, int limit, ArrayReceiver<Word> receiver) {
        ServiceApi.wordService.getWords(currentLesson.getLessonId(), new ServiceCallback<WordsResponse>() {
            @Override
            public void onFinish(WordsResponse response, Exception exception) {
                onWordsLoaded(response,exception);
            }

            public void onWordsLoaded(WordsResponse response, Exception exception){
                if (ResponseChecker.check(getActivity(), response, exception)) {
                    wordQuestionUrl = response.wordQuestionUrl;

                    // Clearing before adding makes a repeated load replace the list rather than
                    // append to it, so the shared list never holds duplicates.
                    if (words.size() > 0) {
                        words.clear();
                    }
                    words.addAll(response.words);

                    receiver.receiveArray(words, null);
                    setWordListVisible(words.size() > 0 ? true : false);
                } else {
                    // On failure the receiver still gets the current list, which may hold words
                    // from an earlier load, together with the error, and the empty placeholder is
                    // shown.
                    receiver.receiveArray(words, new ResponseError(exception));
                    setWordListVisible(false);
                }
                // This runs after every load, success or not, and overrides the paid-book-type
                // visibility that initModules set, so the final state depends only on whether a
                // question URL is present.
                gameModule.view.setVisibility(hasWordQuestionUrl() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Exactly one of the "more" entry and the empty placeholder is visible at any time.
     */
    public void setWordListVisible(boolean visible) {
        if(visible){
            wordMoreLayout.setVisibility(View.VISIBLE);
            wordEmptyView.setVisibility(View.GONE);
        }else{
            wordMoreLayout.setVisibility(View.GONE);
            wordEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public NgWordViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createWordViewHolder(parent, viewType);
    }

    public NgWordViewHolder createWordViewHolder(ViewGroup parent, int viewType) {
        return new NgWordViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(NgWordViewHolder holder, int position, Word word) {
        bindWordViewHolder(holder, position, word);
    }

    /**
     * The play icon is reset to the same still drawable the player is given, so a reused holder
     * starts from the idle icon.
     */
    public void bindWordViewHolder(NgWordViewHolder holder, int position, final Word word) {
        AppContext.imageLoader.display(word.photourl, holder.wordImage);
        holder.wordText.setText(word.word);
        h.a((View) holder.playIcon, R.drawable.ani_y_read_word_play_3);
    }

   /**
    * Only the tiles that exist are updated, and the guide tile is not touched here. Its finished
    * state is set only by loadGuideScores or by the star result after the guide video plays.
    */
   public void refreshModuleStates() {
        if (knowModule != null) {
            knowModule.setFinished(currentLesson.isReadWorded());
        }

        if (listenModule != null) {
            listenModule.setFinished(currentLesson.isReaded());
            listenModule.setExplainVisible(currentLesson.hasExplaination());
        }

        if (recordModule != null) {
            recordModule.setFinished(currentLesson.isRecorded());
        }

        if (gameModule != null) {
            gameModule.setFinished(currentLesson.isWordExercised());
        }

        if (thinkModule != null) {
            // Uses the same condition that decided in initModules whether the think tile exists,
            // so the tile is marked finished only while exercises are still offered and the lesson
            // is exercised.
            boolean showExercise = (currentLesson instanceof BVStoryBook && currentLesson.hasExamine() && !AppContext.isExamDisabled());
            thinkModule.setFinished(showExercise && currentLesson.isExercised());
        }
    }

    /**
     * The order of the addModule calls sets the left-to-right order of the tiles: guide, know,
     * listen, record, game, think. For example, with no guide reading and no gate, listen becomes
     * the first tile and gets no divider.
     */
    public void initModules(){
        if (parameter.hasGuideReading) {
            guideModule = addModule(R.drawable.y_read_lesson_detail_module_story, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLesson instanceof BVStoryBook){
                        openRelatedLesson(currentLesson.getLessonId(), eContentRelationType.nationalGeographicInterestingGuide);
                    }
                }
            }, R.string.description_jgs,false);

            loadGuideScores();
        }
        if (currentLesson.hasGate()) {
            knowModule = addModule(R.drawable.y_read_lesson_detail_module_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NGWordShowActivity.start(activity, currentLesson.getLessonId());
                }
            }, R.string.description_ryr,true);
        }


        listenModule = addModule(R.drawable.y_read_lesson_detail_module_listen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lesson in Play mode; when the player finishes, the tiles are refreshed
                // whatever value ifRefresh carries.
                paperLoader.showLesson(currentLesson, currentBook.getBookType(), voiceAssessType, eBVShowType.Play, new FinishCallback() {
                    @Override
                    public void onFinish(boolean ifRefresh) {
                        refreshModuleStates();
                    }
                });

            }
        },R.string.description_thb,false);

        if (currentLesson.hasPictures()) {
            recordModule = addModule(R.drawable.y_read_lesson_detail_module_record, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Books of type dubbing_video open in VideoDubbing mode and all other book
                    // types open in Record mode. The tile label also differs for teachers.
                    paperLoader.showLesson(currentLesson, currentBook.getBookType(), voiceAssessType, currentBook.getBookType() == eBookType.dubbing_video ? eBVShowType.VideoDubbing : eBVShowType.Record, new FinishCallback() {
                        @Override
                        public void onFinish(boolean ifRefresh) {
                            refreshModuleStates();
                        }
                    });
                }
            },AppContext.UserRole.isTeacher() ? R.string.description_ljj:R.string.description_qpy,false);
        }

        gameModule = addModule(R.drawable.y_read_lesson_detail_module_game, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordGate();
            }
        },R.string.description_wyx,false);
        // This visibility is provisional, because every words load later sets the game tile from
        // the question URL.
        gameModule.view.setVisibility(PaidBookTypeConstant.isAiReadTogether(parameter.getEPaidBookType())?View.GONE:View.VISIBLE);

        boolean showExercise = (currentLesson instanceof BVStoryBook && currentLesson.hasExamine() && !AppContext.isExamDisabled());
        if(showExercise) {
            thinkModule = addModule(R.drawable.y_read_lesson_detail_module_think, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentLesson instanceof BVStoryBook && currentLesson.hasExamine()) {
                        String url = AppContext.UserRole.isTeacher()
                                ? ExamUrlUtils.buildTeacherExamUrl(currentLesson.getExamUrl(), true)
                                : ExamUrlUtils.buildStudentExamUrl(currentLesson.getExamUrl());
                        // Teachers and students get differently built exam URLs from the same
                        // lesson exam URL.
                        ExerciseActivity.start(getLauncher(), new ExerciseActivity.Parameter(url, eContentType.Exam),(resultType,data)->onExamResult(resultType,data));
                    }
                }

                private void onExamResult (int resultType, Intent data) {
                    // Only result type 10 records the exercise as done locally and refreshes the
                    // tiles; every other result leaves the state unchanged.
                    if (10 == resultType){
                        AppContext.lessonExtras.setExercised(currentLesson.getLessonId(), true);
                        refreshModuleStates();
                    }
                }
            }, R.string.description_dnj,false);
        }

        refreshModuleStates();

    }

    /**
     * Adds a divider only when the container already holds a tile, so the first tile never gets
     * one. The weight of 1 shares the spare width equally among the tiles. The returned controller
     * is what callers keep in order to toggle the finished state later.
     */
    public ListToggleController addModule(int iconId, View.OnClickListener clickListener, int labelId,boolean lineVisible) {
        ListToggleController module = new ListToggleController(getActivity(), null);
        module.setIcon(iconId).setClickListener(clickListener).setLabel(labelId).setDividerVisible(moduleContainer.getChildCount()!=0);
        AutoLinearLayout.LayoutParams itemLayoutparams = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.WRAP_CONTENT,
                AutoLinearLayout.LayoutParams.MATCH_PARENT);
        itemLayoutparams.weight = 1;
        module.view.setLayoutParams(itemLayoutparams);
        moduleContainer.addView(module.view);
        return module;
    }

    /**
     * A locked explain request is redirected to the exchange-code screen and nothing is fetched;
     * the guide relation is never blocked.
     */
    private void openRelatedLesson(String lessonId, eContentRelationType relationType) {

        if(parameter.isVideoLock() && relationType == eContentRelationType.nationalGeographicExplain){
            openExchangeCode();
            return;
        }
        fetchRelatedLesson(lessonId, relationType, new ResultCallback<RelatedLesson>() {
            @Override
            public void onFinish(RelatedLesson lesson) {
                onLesson(lesson);
            }

            public void onLesson(RelatedLesson lesson){
                // Nothing happens when no related lesson arrives or its video URL is empty.
                if (lesson != null && !TextUtils.isEmpty(lesson.videoUrl)) {
                    AliyunVideoPlayerActivity.start(activity, null, lesson.videoUrl, null, null, new VideoPlayerCallback() {
                        @Override
                        public void onPlayComplete() {
                            super.onPlayComplete();

                            // After playback completes, a read star is posted for the related
                            // lesson.
                            ServiceApi.starService.setStar(SStarArgu.createRead(lesson.lessonId, eContentType.EduLesson, false),
                                     new ServiceCallback<SetStarResponse>() {
                                        @Override
                                        public void onFinish(SetStarResponse response, Exception exception) {
                                            onStarSet(response,exception);
                                        }

                                        public void onStarSet(SetStarResponse response, Exception exception){
                                            // The guide tile is marked finished when the response
                                            // is a success, already scored or over the daily
                                            // limit, and only when the guide tile exists.
                                            if (null != response && (response.isSucess() || (response.isScored() || response.isExceedDayLimit()))
                                                    && guideModule != null) {
                                                guideModule.setFinished(true);
                                            }
                                        }
                                    });
                        }
                    },parameter.getContentType());
                }
            }
        });
    }

    private void openExchangeCode() {
        ExchangeCodeActivity_V2.start(activity, parameter.getCurrentPaper(), eActiveOrigin.baseLearnArea, succeed -> onExchangeResult(succeed));
    }

    /**
     * Setting result 1 is what makes the caller's callback receive true, even if the later reload
     * fails.
     */
    private void onExchangeResult(boolean succeess) {
        if(succeess){
            this.setResult(1);
            reloadPaper();
        }
    }

    /**
     * Turns off useCache on the paper held by the parameter so the book is fetched fresh; without
     * a current paper nothing happens.
     */
    private void reloadPaper(){
        Paper paper = parameter.getCurrentPaper();
        if (paper == null) return;
        paper.useCache = false;
        paperLoader.loadPaper(paper, (succeed, bookEntry) -> onPaperReloaded(succeed,bookEntry));
    }

    /**
     * The lock state is taken from lessonExtras rather than the parameter and then written back
     * into the parameter, so later calls to openRelatedLesson see the unlocked state.
     */
    private void onPaperReloaded(boolean succeed, BookEntry bookEntry){
        if (succeed) {
            applyVideoLock(isRelatedLocked());
            if(parameter!=null){
                parameter.setVideoLock(isRelatedLocked());
            }
        } else {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the first related lesson is forwarded. When the check fails or the list is null or
     * empty, the callback is never called at all.
     */
    private void fetchRelatedLesson(String lessonId, eContentRelationType relationType, ResultCallback<RelatedLesson> resultCallback) {

        ServiceApi.relationService.getRelatedLessons(lessonId, relationType,
                new ServiceCallback<RelatedLessonResponse>() {
                    @Override
                    public void onFinish(RelatedLessonResponse response, Exception exception) {
                        onResponse(response,exception);
                    }

                    public void onResponse(RelatedLessonResponse response, Exception exception){
                        if (ResponseChecker.check(getActivity(),response, exception, h.c(R.string.message_tst_hqkwxx))) {
                            if (response.lessons == null || response.lessons.size() == 0) return;
                            RelatedLesson lesson = response.lessons.get(0);
                            resultCallback.onFinish(lesson);
                        }
                    }
                });
    }

    /**
     * With no stored extra for the lesson the related video counts as locked.
     */
    public boolean isRelatedLocked(){
        UserLessonExtra ule = AppContext.lessonExtras.get(parameter.getLessonId());
        if(ule!=null){
            return ule.isRelatedLock;
        }
        return true;
    }

    /**
     * Fetches the guide lesson first and then the scores for its media id. The guide tile is
     * marked finished when any returned score has the same lesson id as the guide lesson.
     */
    private void loadGuideScores() {
        fetchRelatedLesson(currentLesson.getLessonId(), eContentRelationType.nationalGeographicInterestingGuide, new ResultCallback<RelatedLesson>() {
            @Override
            public void onFinish(RelatedLesson lesson) {
                onLesson(lesson);
            }

            public void onLesson(RelatedLesson lesson){
                if(lesson==null)return;
                ServiceApi.scoreService.getScores(lesson.mediaId,
                        new ServiceCallback<ScoresResponse>() {
                            @Override
                            public void onFinish(ScoresResponse response, Exception exception) {
                                onScoresLoaded(response,exception);
                            }

                            public void onScoresLoaded(ScoresResponse response, Exception exception){
                                if (ResponseChecker.check(response, exception, "")) {
                                    if (response.scores != null) {
                                        for (SScore score : response.scores) {
                                            if (score.lessonId.equals(lesson.lessonId)) {
                                                guideModule.setFinished(true);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        });
    }


    public boolean hasWordQuestionUrl(){
        return !TextUtils.isEmpty(wordQuestionUrl);
    }

    /**
     * The entrance flag is appended with '&', so "x?id=5" becomes "x?id=5&entrance=nj". The local
     * parameter hides the field of the same name.
     */
    public void openWordGate(){
        if(!hasWordQuestionUrl())return;

        String url  = wordQuestionUrl+"&entrance=nj";
        GateActivity.Parameter parameter = new GateActivity.Parameter(url);
        GateActivity.start(getActivity(),parameter,(reslutCode, data)->onGateResult(reslutCode,data));
    }

    /**
     * The result code is ignored and only the "kIsSubmitSuccess" extra counts. When data is null
     * or the flag is false nothing is recorded.
     */
    private void onGateResult (int reslutCode,Intent data) {
        if (null != data) {
            boolean isSuccess = data.getBooleanExtra("kIsSubmitSuccess", false);
            if (isSuccess) {
                AppContext.lessonExtras.setWordExercised(currentLesson.getLessonId(), true);
                gameModule.setFinished(true);
            }
        }
    }
}
