/*
 * Shows the end-of-activity result screen and lets the user pick what to do next. onCreate reads a
 * ScoreArgs from the launching intent and shows the speech-evaluation score area and a status
 * line, which depend on network state and preview mode. It also submits the star award when asked
 * to, then builds up to three action buttons through setupButtons or setupPunchCardButtons. Button
 * clicks go to handleAction or performAction, which either post a share request and stay open or
 * finish with an "actiontype" extra. Asynchronous service callbacks write back into the shared
 * scoreArgs and hasSaved fields, and finish posts StarEvents.SAVED once a star result was
 * accepted.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.progress.ProgressHolder;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.app.subjectmodel.MathSubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.SubmitStarDialog;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.model.events.PlayDataEvent;
import com.quanevan.tyty.common.model.events.ScoreChangeEvent;
import com.quanevan.tyty.common.model.events.ShareRequest;
import com.quanevan.tyty.common.model.events.StarEvents;
import com.quanevan.tyty.common.model.score.ScorePresenter;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultMerger;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateScoreUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ClassShareOption;
import com.quanevan.tyty.common.tools.share.LessonShareOption;
import com.quanevan.tyty.common.ui.activitystarter.EvaluateResultList;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowEvaluator;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

@Deprecated
public class ScoreActivityPort extends BaseActivity {

    /**
     * Background drawables indexed by slot position, used outside the QP version. layoutButtons
     * uses indices 0..n-1 for one or three visible buttons, and indices 1 and 2 when exactly two
     * are visible, so a pair gets the second and third entries.
     */
    private final int[] blueButtonBgs = {
            R.drawable.dialog_score_btn_blue_phone_nine,
            R.drawable.dialog_score_btn_yellow_phone_nine,
            R.drawable.dialog_score_btn_blue_phone_nine
    };
    /**
     * Background set used by the QP version. All three entries are the same drawable, so the index
     * chosen in layoutButtons makes no visible difference there.
     */
    private final int[] confirmButtonBgs = {
            R.drawable.qipei_shape_dialog_confirm_btn,
            R.drawable.qipei_shape_dialog_confirm_btn,
            R.drawable.qipei_shape_dialog_confirm_btn
    };

    ColorFiltImageView closeButton;
    AutoRelativeLayout scoreContainer, scoreTopContainer;
    private AutoRelativeLayout friendLayout;
    AutoLinearLayout systemScoreContainer;
    AutoLinearLayout bottomContainer;
    AutoRelativeLayout buttonContainer1, buttonContainer2, buttonContainer3;
    private TextView descText1, descText2, descText3;
    TextView systemScoreText;
    TextView homeworkScoreText;
    private TextView dialogTitle;
    ImageView bgImage;

    /**
     * Shared, mutable screen state. Callbacks overwrite workId, contentType, playInfo,
     * evaluateScore and needUpload, and setupButtons reads them again each time it rebuilds the
     * buttons.
     */
    ScoreArgs scoreArgs;
    ScorePresenter scorePresenter;
    LoadingDialog loadingDialog;
    /**
     * Holds the parsed form of scoreArgs.evaluateResultsJson once a parse has succeeded;
     * parseEvaluateResults only parses while this is still null.
     */
    private EvaluateResultList evaluateResults;
    /**
     * Set once the star service accepted, already had, or limited the award; finish reads it to
     * decide whether to post StarEvents.SAVED.
     */
    boolean hasSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VersionSelector picks between the two layout resources, so every view id looked up below
        // has to exist in both layouts.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_score, R.layout.dialog_score_port));
        scorePresenter = new ScorePresenter(activity);

        closeButton = (ColorFiltImageView) findViewById(R.id.close_score);
        friendLayout = (AutoRelativeLayout) findViewById(R.id.friendView);
        bgImage = (ImageView) findViewById(R.id.score_img_bg);
        scoreContainer = (AutoRelativeLayout) findViewById(R.id.score_container);
        scoreTopContainer = (AutoRelativeLayout) findViewById(R.id.score_top_container);
        bottomContainer = (AutoLinearLayout) findViewById(R.id.bottom_activity_score_container);
        buttonContainer1 = (AutoRelativeLayout) findViewById(R.id.score_btn_container1);
        buttonContainer2 = (AutoRelativeLayout) findViewById(R.id.score_btn_container2);
        buttonContainer3 = (AutoRelativeLayout) findViewById(R.id.score_btn_container3);
        descText1 = (TextView) findView(R.id.score_desc_tv1);
        descText2 = (TextView) findView(R.id.score_desc_tv2);
        descText3 = (TextView) findView(R.id.score_desc_tv3);
        systemScoreContainer = (AutoLinearLayout) findViewById(R.id.score_system_container);
        systemScoreText = (TextView) findViewById(R.id.score_system_score);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        homeworkScoreText = (TextView) findViewById(R.id.score_homework_get_score);

        // Later code reads scoreArgs without a null check, so the launching intent has to carry
        // ScoreArgs extras.
        scoreArgs = IntentExtras.get(getIntent(), ScoreArgs.class);
        h.a(bgImage, R.drawable.dialog_score_star_bg_phone);

        // The system score area is handled only online and outside preview mode. In other cases
        // this block leaves its visibility as the layout declares it.
        if (!scoreArgs.isPreviewMode && AppContext.network.isOnline()) {
            if (scoreArgs.evaluationType != eEvalutionType.support || !scorePresenter.isEvaluateEnabled()) {
                systemScoreContainer.setVisibility(View.GONE);
            } else {
                systemScoreContainer.setVisibility(View.VISIBLE);
                // A zero evaluateScore means no evaluation has been done yet. The user can start
                // one only when there are both recordings and texts to evaluate; otherwise the
                // area is hidden.
                if (scoreArgs.evaluateScore == 0) {
                    if (scoreArgs.recordFiles != null && scoreArgs.recordFiles.size() > 0 && scoreArgs.evaluateTexts != null && scoreArgs.evaluateTexts.size() > 0) {
                        bindSystemScoreClick();
                    } else {
                        systemScoreContainer.setVisibility(View.GONE);
                    }
                } else {
                    // 已经评测过
                    showStarCount(scoreArgs.evaluateScore);
                }
            }
        }
        // Buttons are built before the status text and star submission, so they show even while
        // the setStar request is still pending.
        setupButtons();

        // The status text is chosen in a fixed priority: offline first, then preview, then the
        // normal completion text. Star submission runs only on the normal path, so offline or
        // preview sessions never call setStar.
        if (!AppContext.network.isOnline()) {
            homeworkScoreText.setVisibility(View.VISIBLE);
            homeworkScoreText.setText(h.c(R.string.description_lxms));

        } else if (scoreArgs.isPreviewMode) {
            homeworkScoreText.setVisibility(View.VISIBLE);
            homeworkScoreText.setText(h.c(R.string.description_ylms));

        } else {
            // submitStarArgu returns at once; the award result arrives later in onSetStarResult.
            if (scoreArgs.needSubmitStar) {
                submitStarArgu();
            }
            String desString = getScoreDescription();
            homeworkScoreText.setText(desString);
            homeworkScoreText.setVisibility(View.VISIBLE);
            // Custom score types also change the dialog title, while the description text comes
            // from getScoreDescription.
            if (scoreArgs.scoreType == eSCoreType.Custom) {
                dialogTitle.setText(h.c(R.string.sale_title_creatsucess));
            }

        }
        // Notifier events posted under codes 31 and 93. Each handler checks the payload type
        // before acting, so other payloads on these codes are ignored.
        subscribe(31, (code, identity) -> onPlayDataEvent(code, identity));
        subscribe(93, (code, identity) -> onVisibilityEvent(code, identity));
    }

    private void onPlayDataEvent(int code, Object o) {
        // Only the first play-data event fills in the work identity. After workId is set, later
        // events are ignored and cannot redirect the score upload to another work.
        if (o instanceof PlayDataEvent && scoreArgs.workId == null) {
            PlayDataEvent playDataEvent = (PlayDataEvent) o;
            scoreArgs.workId = playDataEvent.workId;
            scoreArgs.contentType = playDataEvent.contentType;
            scoreArgs.playInfo = playDataEvent.playInfo;
            if (scoreArgs.evaluationType == eEvalutionType.support) {
                // Sends the score that may already have been computed while workId was still null;
                // uploadPhotoScore only showed it locally at that time.
                uploadPhotoScore(playDataEvent.workId, playDataEvent.contentType, scoreArgs.evaluateScore);
            }
        }
    }

    private void onVisibilityEvent(int code, Object o) {
        if (o instanceof Boolean) {
            boolean visibility = (boolean) o;
            friendLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    private String getScoreDescription() {
        // The checks run in order: PlayVideo wins over isHomework, which wins over Custom. For
        // example, a homework Custom session gets the task-complete text, not a publish text. For
        // Custom the school check comes before the group check, and the plain completion string is
        // the fallback for both Custom and all other types.
        return h.c(scoreArgs.scoreType == eSCoreType.PlayVideo ? R.string.description_video_play_finish :
                scoreArgs.isHomework ? R.string.description_task_complete :
                        scoreArgs.scoreType == eSCoreType.Custom ? (
                                // 自建课程完成
                                AppConfig.canPublishToSchool() ? R.string.description_creatsucess : (AppConfig.canPublishToGroup() ? R.string.description_creatsucess_publish_to_group : R.string.description_ywc) //已完成
                        )
                        : R.string.description_ywc);
    }

    private void bindSystemScoreClick() {
        systemScoreContainer.setVisibility(View.VISIBLE);
        // The listener goes on the score text view, not the container. showStarCount and the
        // upload callbacks later turn its clickability on and off.
        systemScoreText.setOnClickListener(this::onSystemScoreClick);
    }

    private void onSystemScoreClick(View v) {
        // Clicking is turned off at once so a second tap cannot start a parallel evaluation. It is
        // turned back on only by showStarCount(0) or by a failed upload of a zero score.
        systemScoreText.setClickable(false);
        loadingDialog = new LoadingDialog(getBaseActivity());
        loadingDialog.show();
        ProgressHolder listener = new ProgressHolder();
        listener.attach(loadingDialog);
        // ProgressHolder is attached to the loading dialog so evaluation progress can drive it.
        // onEvaluateFinished dismisses the dialog, so it relies on loadingDialog having been
        // assigned just above.
        scorePresenter.evaluate(scoreArgs.lessonId, scoreArgs.contentType, scoreArgs.evaluateTexts, scoreArgs.recordFiles, listener, this::onEvaluateFinished);
    }

    private void onEvaluateFinished(EvaluateResultMerger result) {
        loadingDialog.dismiss();
        // Results carried in the intent as JSON are added to the fresh merger before merging, so
        // the final score covers both the earlier and the new evaluations.
        if (scoreArgs.evaluateResultsJson != null) {
            List<EvaluateResult> list = parseEvaluateResults();
            if (list != null) {
                for (EvaluateResult evalute : list) {
                    result.add(evalute);
                }
            }
        }
        applyEvaluateResult(result.merge());
    }

    private List<EvaluateResult> parseEvaluateResults() {
        // Parsing happens only while evaluateResults is null. Any exception during parsing is
        // logged at debug level and null is returned, and the caller then merges only the new
        // evaluation.
        if (evaluateResults == null) {
            try {
                Gson gson = new Gson();
                evaluateResults = gson.fromJson(scoreArgs.evaluateResultsJson, EvaluateResultList.class);
                return evaluateResults.getResults();
            } catch (Exception ex) {
                Log.d(ScoreActivityPort.class.getSimpleName(), "getEvaluateResults: " + ex.getMessage());
            }
        }
        return null;
    }

    private void applyEvaluateResult(EvaluateResult resultEntity) {
        // The raw merged result is saved through the presenter before its score is turned into
        // stars.
        scorePresenter.saveResult(resultEntity);
        // Stores the star value in scoreArgs before the upload, so a later play-data event can
        // resend the same value.
        scoreArgs.evaluateScore = EvaluateScoreUtils.toStarScore(resultEntity.getScore());
        // Dubbing always uploads and fetches under eContentType.Dubbing, whatever contentType the
        // arguments carry; every other type uses scoreArgs.contentType.
        if (scoreArgs.scoreType == eSCoreType.Dubbing) {
            uploadPhotoScore(scoreArgs.workId, eContentType.Dubbing, scoreArgs.evaluateScore);
            showPhotoShow(eContentType.Dubbing, scoreArgs.workId);
        } else {
            uploadPhotoScore(scoreArgs.workId, scoreArgs.contentType, scoreArgs.evaluateScore);
            showPhotoShow(scoreArgs.contentType, scoreArgs.workId);
        }
    }

    private void showPhotoShow(eContentType contentType, String contentId) {
        // The photo-show lookup always asks for the whole-read evaluation type.
        eEvaluateType evaluateType = eEvaluateType.WholeRead;

        PhotoShowEvaluator.fetch(scoreArgs.lessonId, evaluateType, contentType,
                (result) -> showPhotoShowIfNotEmpty(evaluateType, contentType, contentId, result));
    }

    /**
     * Static, so the fetch callback holds no reference to the activity. An empty or null map is
     * dropped and nothing is saved.
     */
    private static void showPhotoShowIfNotEmpty(eEvaluateType evaluateType, eContentType contentType, String contentId, Map result) {
        if (result != null && result.size() > 0) {
            PhotoShowEvaluator.save(evaluateType, contentType, contentId, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the Back-to-book button: it finishes with RESULT_CANCELED and
        // BackToBookView in the "actiontype" extra.
        handleAction(eScoreActionType.BackToBookView);
    }

    private void setupButtons() {

        // Punch-card sessions use their own button set and click path (performAction), so none of
        // the logic below applies to them.
        if (scoreArgs.isPunchCard) {
            setupPunchCardButtons();
            return;
        }

        // Hidden by default; only the Play, Record/AgcShow and Custom branches show it again and
        // route its click to BackToBookView.
        closeButton.setVisibility(View.GONE);
        // Three fixed slots, left to right. maxItemCount is how many of them, from the left, get a
        // click listener when they have an action; the rest are hidden by the loop after the branches.
        ArrayList<ActionButton> knownButtons = new ArrayList<>();
        knownButtons.add(new ActionButton(null, descText1, buttonContainer1));
        knownButtons.add(new ActionButton(null, descText2, buttonContainer2));
        knownButtons.add(new ActionButton(null, descText3, buttonContainer3));

        // Types matched by none of the branches keep only slot 1, which has no action and so no
        // click listener.
        int maxItemCount = 1;

        ActionButton button1 = knownButtons.get(0);

        // The lesson-video path sets up exactly two buttons and is the only non-punch-card path
        // that calls layoutButtons to size and colour them.
        if (scoreArgs.isLessonVideo) {
            closeButton.setVisibility(View.GONE);
            maxItemCount = 2;
            button1.action = eScoreActionType.BackToBookView;
            h.a(button1.label, R.string.button_f_hui);

            ActionButton button2 = knownButtons.get(1);
            button2.action = eScoreActionType.PlayLesson;

            h.a(button2.label, R.string.description_watch_again);

            // Slots inside maxItemCount get onActionButtonClick; the third slot's container is
            // hidden.
            for (int i = 0; i < knownButtons.size(); i++) {
                final ActionButton button = knownButtons.get(i);
                if (i <= maxItemCount - 1) {
                    button.label.setOnClickListener((v) -> onActionButtonClick(button, v));
                } else {
                    button.container.setVisibility(View.GONE);
                }
            }
            layoutButtons(knownButtons);
        } else {

            // Follow-read: slot 1 is Back. Online, slot 2 is Upload while a recording still needs
            // uploading, or Share once it does not (hidden if sharing is disabled), and the replay
            // button moves to slot 3.
            if (scoreArgs.scoreType == eSCoreType.followRead) {
                maxItemCount = 2;
                button1.action = eScoreActionType.BackToBookView;
                button1.label.setVisibility(View.VISIBLE);
                h.a(button1.label, R.string.button_f_hui);

                ActionButton button2 = null;
                if (AppContext.network.isOnline()) {
                    // Raising the count to 3 here is what pushes the replay button to the third
                    // slot below.
                    maxItemCount = 3;
                    if (scoreArgs.needUpload) {
                        button2 = knownButtons.get(1);
                        button2.action = eScoreActionType.UploadRecord;
                        h.a(button2.label, R.string.button_s_chuan);
                    } else {
                        button2 = knownButtons.get(1);
                        if (!AppContext.isShareDisabled()) {
                            button2.action = eScoreActionType.ShareRecord;
                            h.a(button2.label, R.string.button_f_xiang);
                        } else {
                            button2.container.setVisibility(View.GONE);
                        }
                    }
                }
                // Offline, maxItemCount is 2, so index 1 becomes replay; online it is 3, so index
                // 2 becomes replay and slot 2 keeps its upload/share action.
                button2 = knownButtons.get(maxItemCount - 1);
                button2.action = eScoreActionType.PlayLesson;
                h.a(button2.label, R.string.description_read_again);

            } else if (scoreArgs.scoreType == eSCoreType.Play) {

                // Play: the first slot loops playback, while the close icon finishes the screen as
                // BackToBookView through onLoopPlayClick.
                button1.action = eScoreActionType.LoopPlay;
                h.a(button1.label, R.string.description_loop);
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this::onLoopPlayClick);

                ActionButton button2 = null;
                maxItemCount = 1;
                // Teacher clients get no Record button; their slot 2 container is hidden but still
                // counted in maxItemCount. The Record label depends on record mode and preview
                // mode.
                if (scoreArgs.canRecord) {
                    maxItemCount = 2;
                    button2 = knownButtons.get(1);
                    if (AppContext.isTeacherClient()) {
                        button2.container.setVisibility(View.GONE);
                    } else {
                        button2.action = eScoreActionType.Record;
                        h.a(button2.label, !AppContext.modeConfig.isRecordMode() && !scoreArgs.isPreviewMode ? R.string.description_j_jie : R.string.description_l_yin);
                    }
                }
                // The post-increment takes the replay slot at the current count and then grows the
                // count to include it. Without canRecord, index 1 becomes replay and the count
                // becomes 2; with it, index 2 becomes replay and the count becomes 3.
                button2 = knownButtons.get(maxItemCount++);
                button2.action = eScoreActionType.PlayLesson;
                // The replay label depends on the hasPractice permission, but the action is
                // PlayLesson in both cases.
                h.a(button2.label, AppContext.PermissionConfig.hasPractice ? R.string.description_watch_again : R.string.description_read_again);

            } else if (scoreArgs.scoreType == eSCoreType.Record || scoreArgs.scoreType == eSCoreType.AgcShow) {

                // Record and AgcShow share this layout; the close icon returns to the book view.
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this::onRecordClick);

                maxItemCount = 2;
                // With a material library, slot 2 publishes to the school, and the action follows
                // agcType (music score, tutorial, or other). Without one, slot 2 sends to the
                // class. Slot 1 is the same in both cases.
                if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                    button1.action = eScoreActionType.shareExplainToStory;
                    h.a(button1.label, R.string.description_tbdyw);

                    ActionButton button2 = knownButtons.get(1);
                    if (scoreArgs.agcType == eAgcType.music_score) {
                        button2.action = eScoreActionType.shareMyMaterialToSchool;
                    } else if (scoreArgs.agcType == eAgcType.tutorial) {
                        button2.action = eScoreActionType.shareMyCourseToSchool;
                    } else {
                        button2.action = eScoreActionType.shareToMaterialArea;
                    }
                    button2.label.setText(String.format(h.c(R.string.description_share_to_school), h.c(R.string.title_school)));

                } else {
                    button1.action = eScoreActionType.shareExplainToStory;
                    h.a(button1.label, R.string.description_tbdyw);

                    ActionButton button2 = knownButtons.get(1);
                    button2.action = eScoreActionType.shareExplainToclass;
                    h.a(button2.label, R.string.description_send_class);
                }

                // Online, slot 3 becomes Share (or is hidden when sharing is disabled). Offline
                // the count stays 2, so the loop below hides slot 3.
                ActionButton button2 = null;
                if (AppContext.network.isOnline()) {
                    maxItemCount = 3;
                    button2 = knownButtons.get(maxItemCount - 1);
                    if (AppContext.isShareDisabled()) {
                        button2.container.setVisibility(View.GONE);
                    } else {
                        button2.action = eScoreActionType.ShareRecord;
                        h.a(button2.label, R.string.button_f_xiang);
                    }
                }

            } else if (scoreArgs.scoreType == eSCoreType.Dubbing) {

                // Dubbing: Back plus one share slot; when sharing is disabled, slot 2 is hidden
                // and slot 3 falls outside the count.
                maxItemCount = 2;
                button1.action = eScoreActionType.BackToBookView;
                h.a(button1.label, R.string.button_f_hui);

                ActionButton button2 = knownButtons.get(1);
                if (!AppContext.isShareDisabled()) {
                    button2.action = eScoreActionType.ShareDubbing;
                    h.a(button2.label, R.string.button_f_xiang);
                } else {
                    button2.container.setVisibility(View.GONE);
                }

            } else if (scoreArgs.scoreType == eSCoreType.Practise || scoreArgs.scoreType == eSCoreType.attachedAgc ||
                    scoreArgs.scoreType == eSCoreType.CustomTask || scoreArgs.scoreType == eSCoreType.Solvent) {

                // These four types share one layout: Back plus a ShareCustom slot.
                maxItemCount = 2;
                button1.action = eScoreActionType.BackToBookView;
                h.a(button1.label, R.string.button_f_hui);

                ActionButton button2 = knownButtons.get(1);
                if (!AppContext.isShareDisabled()) {
                    button2.action = eScoreActionType.ShareCustom;
                    h.a(button2.label, R.string.button_f_xiang);
                } else {
                    button2.container.setVisibility(View.GONE);
                }

            } else if (scoreArgs.scoreType == eSCoreType.Custom) {

                // Custom: the close icon finishes as BackToBookView through onPlayClick.
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this::onPlayClick);

                maxItemCount = 2;
                // confirmButton starts as slot 1. When the user may publish to the school and has
                // a teacher client, a material library or the math subject model, slot 1 becomes
                // the publish action and confirmButton moves to slot 2.
                ActionButton confirmButton = button1;
                //  我的素材库或者数学阅读
                if ((AppContext.isTeacherClient() || AppContext.PermissionConfig.myMaterialLibrary != null || AppContext.PermissionConfig instanceof MathSubjectModel)
                        && AppConfig.canPublishToSchool()) {
                    if (scoreArgs.agcType == eAgcType.music_score) {
                        confirmButton.action = eScoreActionType.shareMyMaterialToSchool;
                    } else if (scoreArgs.agcType == eAgcType.tutorial) {
                        confirmButton.action = eScoreActionType.shareMyCourseToSchool;
                    } else {
                        confirmButton.action = eScoreActionType.shareToMaterialArea;
                    }
                    confirmButton.label.setText(h.c(R.string.title_fbdqygkk));
                    confirmButton = knownButtons.get(1);
                    maxItemCount = 3;
                }

                // Without group publishing the confirm slot gets DoNothing. handleAction does not
                // match it, so a click just finishes the screen with "DoNothing" in the extra.
                confirmButton.action = (AppConfig.canPublishToGroup() ? eScoreActionType.shareExplainToclass : eScoreActionType.DoNothing);
                confirmButton.label.setText(h.c(AppConfig.canPublishToSchool() ? R.string.button_bjnr : R.string.button_q_ding));

                // The share slot is the last counted one: slot 2 when confirm stayed in slot 1
                // (count 2), slot 3 when confirm moved to slot 2 (count 3).
                ActionButton button2 = knownButtons.get(maxItemCount - 1);
                button2.action = eScoreActionType.ShareCustom;
                h.a(button2.label, R.string.button_f_xiang);

                if (AppContext.isShareDisabled()) {
                    button2.container.setVisibility(View.GONE);
                }
            } else if (scoreArgs.scoreType == eSCoreType.PlayVideo) {

                // PlayVideo: the second slot replays through LoopPlay, not PlayLesson.
                button1.action = eScoreActionType.BackToBookView;
                h.a(button1.label, R.string.button_f_hui);

                ActionButton button2 = knownButtons.get(1);
                button2.action = eScoreActionType.LoopPlay;
                h.a(button2.label, R.string.description_watch_again);

                maxItemCount = 2;

            } else if (scoreArgs.scoreType == eSCoreType.PlayAudio) {

                button1.action = eScoreActionType.BackToBookView;
                button1.label.setVisibility(View.VISIBLE);
                h.a(button1.label, R.string.button_f_hui);

                ActionButton button2 = knownButtons.get(1);
                button2.action = eScoreActionType.PlayAudio;
                h.a(button2.label, R.string.button_replay);

                // Slot 3 is hidden directly even though the count of 3 keeps it inside the
                // listener loop.
                knownButtons.get(2).container.setVisibility(View.GONE);
                maxItemCount = 3;
            }


            for (int i = 0; i < knownButtons.size(); i++) {
                final ActionButton button = knownButtons.get(i);
                if (i <= maxItemCount - 1) {
                    // Slots with no action get a null listener, which clears any listener left
                    // from an earlier setupButtons run. Slots beyond the count have their
                    // containers hidden.
                    button.label.setOnClickListener(button.action == null ? null : (View.OnClickListener) (v) -> onActionItemClick(button, v));
                } else {
                    button.container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Used only by the lesson-video buttons; the same as onActionItemClick.
     */
    private void onActionButtonClick(ActionButton button, View v) {
        handleAction(button.action);
    }

    /**
     * The close-icon handlers for Play, Record/AgcShow and Custom all end in the same
     * BackToBookView finish.
     */
    private void onLoopPlayClick(View v) {
        handleAction(eScoreActionType.BackToBookView);
    }

    private void onRecordClick(View v) {
        handleAction(eScoreActionType.BackToBookView);
    }

    private void onPlayClick(View v) {
        handleAction(eScoreActionType.BackToBookView);
    }

    private void onActionItemClick(ActionButton button, View v) {

        handleAction(button.action);
    }

    /**
     * Sizes the visible buttons from their label lengths, spreads the leftover width as equal side
     * margins, and sets backgrounds by the number of visible buttons. Containers that are already
     * hidden are skipped entirely.
     */
    private void layoutButtons(ArrayList<ActionButton> buttons) {

        ArrayList<ActionButton> visibleButtons = new ArrayList<>();
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).container.getVisibility() == View.VISIBLE) {
                visibleButtons.add(buttons.get(i));
            }
        }
        // The base width is 640 for the QP version and 600 otherwise, and then goes through b_2.a
        // like the per-character width.
        int containerWidth = AppContext.isQpVersion() ? 640 : 600;
        containerWidth = com.zhy.autolayout.c.b_2.a(containerWidth);

        // English labels get a smaller per-character width than other languages.
        int widthElement = com.zhy.autolayout.c.b_2.a(eLan.en.equals(AppContext.settings.language) ? 15 : 30);
        int leftRightSpace = com.zhy.autolayout.c.b_2.d(40);
        int allChildWidthSize = 0;
        for (int i = 0; i < visibleButtons.size(); i++) {
            AutoLinearLayout.LayoutParams param = (AutoLinearLayout.LayoutParams) visibleButtons.get(i).container.getLayoutParams();
            // Width is the character count times the per-character width plus fixed padding. If
            // the scaled values were 30 and 40, a four-character label would get 4*30+40 = 160.
            param.width = visibleButtons.get(i).label.getText().length() * widthElement + leftRightSpace;
            allChildWidthSize += param.width;
            visibleButtons.get(i).container.setLayoutParams(param);
        }
        //出去后，剩余可分配的容器宽度大小
        int availableSize = containerWidth - allChildWidthSize;
        // Each button gets half of its share of the leftover width on each side. If the scaled
        // values were 600 in total and two buttons of 160 each, then (600-320)/2/2 = 70 per
        // margin. Labels wider than the container make the margins negative, and the integer
        // divisions drop remainders.
        for (int i = 0; i < visibleButtons.size(); i++) {
            AutoLinearLayout.LayoutParams param = (AutoLinearLayout.LayoutParams) visibleButtons.get(i).container.getLayoutParams();
            param.leftMargin = param.rightMargin = (availableSize / visibleButtons.size()) / 2;
            visibleButtons.get(i).container.setLayoutParams(param);
        }

        for (int i = 0; i < visibleButtons.size(); i++) {
            // With two visible buttons the background index shifts by one, so they take entries 1
            // and 2; one or three buttons take entries from 0.
            visibleButtons.get(i).label.setBackground(h.b(visibleButtons.size() == 2 ? getButtonBgs()[i + 1] : getButtonBgs()[i]));
        }
    }

    private int[] getButtonBgs() {
        if (AppContext.isQpVersion()) {
            return confirmButtonBgs;
        }
        return blueButtonBgs;
    }

    /**
     * Punch-card sessions wire clicks to performAction instead of handleAction, so only Back,
     * loop, replay and the two share actions do anything here.
     */
    private void setupPunchCardButtons() {

        closeButton.setVisibility(View.GONE);
        // The listener is set even while the icon is hidden; the branches below decide whether it
        // is shown.
        closeButton.setOnClickListener(this::onCloseClick);

        ArrayList<ActionButton> knownButtons = new ArrayList<>();
        knownButtons.add(new ActionButton(null, descText1, buttonContainer1));
        knownButtons.add(new ActionButton(null, descText2, buttonContainer2));
        knownButtons.add(new ActionButton(null, descText3, buttonContainer3));

        // Play punch card: loop, read again, and share punch card, with the third hidden when
        // sharing is disabled.
        if (scoreArgs.scoreType == eSCoreType.Play) {

            closeButton.setVisibility(View.VISIBLE);

            ActionButton button1 = knownButtons.get(0);
            button1.action = eScoreActionType.LoopPlay;
            button1.label.setVisibility(View.VISIBLE);
            h.a(button1.label, R.string.description_loop);

            ActionButton button2 = knownButtons.get(1);
            button2.action = eScoreActionType.PlayLesson;
            button2.label.setVisibility(View.VISIBLE);
            h.a(button2.label, R.string.description_read_again);

            ActionButton button3 = knownButtons.get(2);
            if (AppContext.isShareDisabled()) {
                button3.container.setVisibility(View.GONE);
            } else {
                button3.action = eScoreActionType.SharePunchCard;
                button3.label.setVisibility(View.VISIBLE);
                h.a(button3.label, R.string.button_share_punch_card);
            }
        } else {

            // Other punch cards start with Back, share punch card and share production, and then
            // hide slots according to hasProduction.
            ActionButton button1 = knownButtons.get(0);
            button1.action = eScoreActionType.BackToBookView;
            button1.label.setVisibility(View.VISIBLE);
            h.a(button1.label, R.string.button_f_hui);

            ActionButton button2 = knownButtons.get(1);
            if (AppContext.isShareDisabled()) {
                button2.container.setVisibility(View.GONE);
            } else {
                button2.action = eScoreActionType.SharePunchCard;
                button2.label.setVisibility(View.VISIBLE);
                h.a(button2.label, R.string.button_share_punch_card);
            }

            ActionButton button3 = knownButtons.get(2);
            if (AppContext.isShareDisabled()) {
                button3.container.setVisibility(View.GONE);
            } else {
                button3.action = eScoreActionType.ShareProduction;
                button3.label.setVisibility(View.VISIBLE);
                h.a(button3.label, R.string.button_share_production);
            }

            // Without a production, slot 3 and the close icon are hidden, leaving Back and share
            // punch card. With one, slot 1 is hidden and the close icon takes over the way back.
            if (!scoreArgs.hasProduction) {
                closeButton.setVisibility(View.GONE);
                knownButtons.get(2).container.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                knownButtons.get(0).container.setVisibility(View.GONE);
            }
        }

        // Every slot gets a listener, including hidden ones; layoutButtons then sizes only the
        // visible containers.
        for (int i = 0; i < knownButtons.size(); i++) {
            final ActionButton button = knownButtons.get(i);
            button.label.setOnClickListener((v) -> onPunchCardItemClick(button, v));
        }

        layoutButtons(knownButtons);
    }

    private void onCloseClick(View v) {
        performAction(eScoreActionType.BackToBookView);
    }

    private void onPunchCardItemClick(ActionButton button, View v) {
        performAction(button.action);
    }

    /**
     * Unlike handleAction, actions not listed here do nothing and do not finish the screen. The
     * two share cases also leave it open.
     */
    private void performAction(eScoreActionType action) {

        switch (action) {
            case BackToBookView:
                backToBookView(action);
                break;
            case LoopPlay:
                soundPlayer.play(SoundEffectIds.LOOP_PLAY);
                backToBookView(action);
                break;
            case PlayLesson:
                soundPlayer.play(SoundEffectIds.PLAY_LESSON);
                backToBookView(action);
                break;
            // With a production the share uses the punch content type; without one it passes
            // eContentType.None.
            case SharePunchCard:
                if (scoreArgs.hasProduction) {
                    BookLauncher.showProductShare(getBaseActivity(), scoreArgs.taskId, scoreArgs.punchContentType, scoreArgs.punchCardInfo);
                } else {
                    BookLauncher.showProductShare(getBaseActivity(), scoreArgs.taskId, eContentType.None, scoreArgs.punchCardInfo);
                }
                break;
            case ShareProduction:
                BookLauncher.shareProduction(getBaseActivity(), scoreArgs.productionId, scoreArgs.taskId, scoreArgs.punchContentType, scoreArgs.punchCardInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Finishes with RESULT_CANCELED and the given action's name, so LoopPlay and PlayLesson are
     * reported as themselves, not as BackToBookView.
     */
    private void backToBookView(eScoreActionType action) {
        Intent intent = new Intent();
        intent.putExtra("actiontype", action.toString());
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Zero means not yet evaluated: the prompt text is shown and the view stays clickable. Any
     * other value shows the number and blocks further taps.
     */
    private void showStarCount(int count) {
        if (count == 0) {
            systemScoreText.setText(h.c(R.string.button_djpc));// 点击评测
        } else {
            systemScoreText.setText(String.valueOf(count));
        }
        systemScoreText.setClickable(count == 0);
    }

    /**
     * Decides between closing the screen with the action name in the result extra and keeping it
     * open for a share flow. closeDialog starts true, so sound-only actions and any unmatched
     * action, such as DoNothing, finish the screen.
     */
    private void handleAction(eScoreActionType action) {
        boolean closeDialog = true;
        switch (action) {
            case BackToBookView:
                // This case finishes on its own and clears closeDialog so finish is not called a
                // second time below.
                Intent intent = new Intent();
                intent.putExtra("actiontype", eScoreActionType.BackToBookView.toString());
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                closeDialog = false;
                break;
            case LoopPlay:
                soundPlayer.play(SoundEffectIds.LOOP_PLAY);
                break;
            case PlayLesson:
                soundPlayer.play(SoundEffectIds.PLAY_LESSON);
                break;
            case Record:
                soundPlayer.play(SoundEffectIds.RECORD);
                break;
            case PlayRecord:
                soundPlayer.play(SoundEffectIds.PLAY_RECORD);
                break;
            case GoNext:
                soundPlayer.play(SoundEffectIds.GO_NEXT);
                break;

            // The share and upload cases post a ShareRequest under their own notifier code and
            // stay open. The request's callback rebuilds the buttons once the flow reports back.
            case ShareRecord:
                closeDialog = false;
                AppContext.AppModules.notifier.post(29, new ShareRequest(activity, this::onShareRecordResult));
                soundPlayer.play(SoundEffectIds.SHARE_RECORD);
                break;
            case ShareDubbing:
                closeDialog = false;
                AppContext.AppModules.notifier.post(41, new ShareRequest(activity, this::onShareDubbingResult));
                break;
            case UploadRecord:
                closeDialog = false;
                AppContext.AppModules.notifier.post(30, new ShareRequest(activity, this::onUploadRecordResult));
                soundPlayer.play(SoundEffectIds.UPLOAD_RECORD);
                break;
            case ShareCustom:
                closeDialog = false;
                AppContext.AppModules.notifier.post(42, new ShareRequest(activity, this::onShareCustomResult));
                break;

            case shareExplainToStory://表达进步，分享到图表多元屋
                // EduLesson content is shared as EduShow. AgcShow content uses agcId and customId
                // as its two ids; every other type passes workId for both.
                LessonShareOption share = new LessonShareOption(null,
                        scoreArgs.lessonId,
                        eContentType.EduLesson,
                        scoreArgs.title,
                        scoreArgs.contentType == eContentType.EduLesson ? eContentType.EduShow : scoreArgs.contentType,
                        scoreArgs.contentType == eContentType.AgcShow ? scoreArgs.agcId : scoreArgs.workId,
                        scoreArgs.contentType == eContentType.AgcShow ? scoreArgs.customId : scoreArgs.workId);
                share.share(activity);
                closeDialog = false;
                break;
            case shareExplainToclass://表达进步，发送班级
                ClassShareOption classShare;
                // When an AGC type is set, the class share is built from the custom id and that
                // type. Otherwise it is built from a content id.
                if (scoreArgs.agcType != null) {
                    classShare = new ClassShareOption(h.c(com.quanevan.tyty.common.R.string.description_b_ji_ban), scoreArgs.contentType, scoreArgs.customId, scoreArgs.title, scoreArgs.agcType);
                } else {
                    // The id is customId for AgcShow and workId otherwise. If that is empty for
                    // Agc content, customId is used instead.
                    String url = scoreArgs.contentType == eContentType.AgcShow ? scoreArgs.customId : scoreArgs.workId;
                    if (TextUtils.isEmpty(url) && scoreArgs.contentType == eContentType.Agc) {
                        //如果是有声材料，并且分享的不是show的话,让他分享模型
                        url = scoreArgs.customId;
                    }
                    classShare = new ClassShareOption(scoreArgs.contentType == eContentType.EduLesson ? eContentType.EduShow : scoreArgs.contentType,
                            scoreArgs.title, url);
                }

                classShare.share(activity);
                closeDialog = false;
                break;
            // The three publish-to-school actions post the same request code 82 and share one
            // result callback.
            case shareMyMaterialToSchool://公开我的素材
            case shareToMaterialArea://展示材料去素材区
            case shareMyCourseToSchool://公开我的教案
                AppContext.AppModules.notifier.post(82, new ShareRequest(activity, this::onShareMaterialResult));
                closeDialog = false;
                break;

            default:
                break;
        }

        // Reached for the sound-only actions, for unmatched ones, and for BackToBookView only if
        // its case had left closeDialog true.
        if (closeDialog) {
            Intent intent = new Intent();
            intent.putExtra("actiontype", action.toString());
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * A completed share clears needUpload, so the rebuilt follow-read layout shows Share instead
     * of Upload in slot 2. The rebuild is skipped if the activity is no longer active.
     */
    private void onShareRecordResult(boolean done) {
        if (done) {
            scoreArgs.needUpload = false;
        }
        if (isActive()) {
            setupButtons();
        }
    }

    private void onShareDubbingResult(boolean done) {
        if (isActive()) {
            setupButtons();
        }
    }

    /**
     * Same effect as the share-record callback: once the upload is done, the next setupButtons run
     * no longer offers Upload.
     */
    private void onUploadRecordResult(boolean done) {
        if (done) {
            scoreArgs.needUpload = false;
        }
        if (isActive()) {
            setupButtons();
        }
    }

    /**
     * The buttons are rebuilt whatever the outcome; done is not read.
     */
    private void onShareCustomResult(boolean done) {
        if (isActive()) {
            setupButtons();
        }
    }

    private void onShareMaterialResult(boolean done) {
        if (isActive()) {
            setupButtons();
        }
    }


    //提交分数
    private void submitStarArgu() {
        // The dialog is shown and no reference is kept; the request below does not wait for it.
        new SubmitStarDialog(getBaseActivity()).show();
        SStarArgu argu = null;
        // isHomework is passed as the totalScore flag to every factory except Custom and
        // CustomTask.
        eContentType url = scoreArgs.contentType;
        boolean totalScore = scoreArgs.isHomework;
        // The factory follows the score type. AGC-based types key on agcId or customId, and the
        // others on lessonId. AgcShow uses the Record factory with eContentType.AgcShow, and any
        // unlisted type falls back to the Read factory.
        if (scoreArgs.scoreType == eSCoreType.Record) {
            argu = SStarArgu.createRecord(scoreArgs.lessonId, url, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.Dubbing) {
            argu = SStarArgu.createDubbing(scoreArgs.lessonId, url, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.Listen || scoreArgs.scoreType == eSCoreType.PlayAudio) {
            argu = SStarArgu.createListen(scoreArgs.lessonId, url, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.Practise) {
            argu = SStarArgu.createPractice(scoreArgs.lessonId, url, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.attachedAgc) {
            argu = SStarArgu.createAttachAgc(scoreArgs.agcId, url, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.Custom) {
            argu = SStarArgu.createCustom(scoreArgs.customId);
        } else if (scoreArgs.scoreType == eSCoreType.CustomTask) {
            argu = SStarArgu.createCustomTask(scoreArgs.customId, scoreArgs.contentType);
        } else if (scoreArgs.scoreType == eSCoreType.Solvent) {
            argu = SStarArgu.createSolvent(scoreArgs.customId, totalScore);
        } else if (scoreArgs.scoreType == eSCoreType.AgcShow) {
            argu = SStarArgu.createRecord(scoreArgs.customId, eContentType.AgcShow, totalScore);
        } else {
            argu = SStarArgu.createRead(scoreArgs.lessonId, url, totalScore);
        }

        // The response comes back asynchronously and goes to onSetStarResult.
        ServiceApi.socialService.setStar(argu, (response, exception) -> {
            onSetStarResult(response, exception);
        });
    }

    private void onSetStarResult(SetStarResponse response, Exception exception) {
        // Success, already scored and daily limit exceeded all count as handled: the result is
        // shown and hasSaved is set. Any other outcome is reported only if the achievement
        // permission is on.
        if (activity != null && response != null
                && (response.isSucess() || response.isScored() || response.isExceedDayLimit())) {
            showStarResult(response);
            hasSaved = true;
        } else if (AppContext.PermissionConfig.isHasAchievement()) {
            String titleString = h.c(R.string.description_tjfs);// 添加分数
            ResponseChecker.check(activity, response, exception, titleString);
        }
    }


    private void showStarResult(SetStarResponse response) {
        if (response.isSucess()) {

            // The star count shown in the toast is 30 for Record. Other types start at 20 and are
            // raised by type: Dubbing, Practise and the custom/AGC types get 30, Listen and
            // PlayAudio get 5, and PlayVideo and unlisted types stay at 20.
            int starCount = 30;
            if (scoreArgs.scoreType == eSCoreType.Record) {
                String messageTemplate = h.c(R.string.description_bchdkxx_enq_2s);
                messageTemplate = scoreArgs.isHomework ?
                        String.format(messageTemplate, h.c(R.string.description_z_ye), starCount) :
                        (AppContext.modeConfig.isExplainMode() ? String.format(messageTemplate, h.c(R.string.description_j_jie), starCount) : String.format(messageTemplate, h.c(R.string.description_l_yin), starCount));

                AppContext.studyProgress.markRecorded(scoreArgs.lessonId, true);

            } else {
                String messageTemplate = h.c(R.string.description_bchdkxx_enq_2s);
                starCount = 20;
                if (scoreArgs.scoreType == eSCoreType.Dubbing) {
                    starCount = 30;
                } else if (scoreArgs.scoreType == eSCoreType.Listen || scoreArgs.scoreType == eSCoreType.PlayAudio) {
                    starCount = 5;
                } else if (scoreArgs.scoreType == eSCoreType.Practise) {
                    starCount = 30;
                } else if (scoreArgs.scoreType == eSCoreType.attachedAgc || scoreArgs.scoreType == eSCoreType.CustomTask || scoreArgs.scoreType == eSCoreType.Custom || scoreArgs.scoreType == eSCoreType.AgcShow || scoreArgs.scoreType == eSCoreType.Solvent) {
                    starCount = 30;
                }

                // Homework is checked before the specific types, so a homework Practise session is
                // recorded through markRead, not markPracticed.
                if (scoreArgs.isHomework) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_z_ye), starCount);
                    AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.Dubbing) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_dub), starCount);
                    AppContext.studyProgress.markDubbed(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.Listen) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.enum_etasktype_listen), starCount);
                    AppContext.studyProgress.markListened(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.Practise) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.enum_etasktype_practice), starCount);
                    AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.Custom) {
                    if (scoreArgs.isChallengeMode) {
                        messageTemplate = String.format(messageTemplate, h.c(R.string.description_zou), starCount);
                    } else {
                        messageTemplate = String.format(messageTemplate, h.c(R.string.description_c_zuo_chuang), starCount);
                    }
                    AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.CustomTask) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_z_ye), starCount);
                    AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.PlayVideo) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_watch), starCount);
                    AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.PlayAudio) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_listen), 5);
                    AppContext.studyProgress.markListened(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.AgcShow) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_j_jie), starCount);
                    AppContext.studyProgress.markRecorded(scoreArgs.lessonId, true);
                } else if (scoreArgs.scoreType == eSCoreType.Solvent) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_solve), starCount);
                } else if (scoreArgs.scoreType == eSCoreType.attachedAgc) {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_zou), starCount);
                } else {
                    messageTemplate = String.format(messageTemplate, h.c(R.string.description_study), starCount);
                    AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
                }

            }

            // The toast carries the star count, for example 5 for a PlayAudio session.
            String messageTitle = String.format(h.c(R.string.description_number_of_get_star_enq_s), starCount);

            showToast(messageTitle);

        } else if (response.isScored()) {
            showToast(h.c(R.string.description_bzpnyjhdgx));
        } else if (response.isExceedDayLimit()) {
            showToast(h.c(R.string.description_jrxxydsx));
        }

        // Runs for all three handled outcomes, so study progress is marked even when the stars
        // were already given or the daily limit was hit. Record wins over homework here, and
        // Solvent and attachedAgc are never marked.
        if (scoreArgs.scoreType == eSCoreType.Record) {
            AppContext.studyProgress.markRecorded(scoreArgs.lessonId, true);
        } else if (scoreArgs.isHomework) {
            AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.Dubbing) {
            AppContext.studyProgress.markDubbed(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.Listen) {
            AppContext.studyProgress.markListened(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.Practise) {
            AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.Custom) {
            AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.CustomTask) {
            AppContext.studyProgress.markPracticed(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.PlayVideo) {
            AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.PlayAudio) {
            AppContext.studyProgress.markListened(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType == eSCoreType.AgcShow) {
            AppContext.studyProgress.markRecorded(scoreArgs.lessonId, true);
        } else if (scoreArgs.scoreType != eSCoreType.Solvent && scoreArgs.scoreType != eSCoreType.attachedAgc) {
            AppContext.studyProgress.markRead(scoreArgs.lessonId, true);
        }
        // Code 79 is posted with no payload after every handled result.
        AppContext.AppModules.notifier.post(79, null);
    }

    public void showToast(String message) {
        // Callbacks can arrive after the screen is gone, so the toast is shown only while the
        // activity is active.
        if (getBaseActivity().isActive()) {
            ToastUtils.show(getBaseActivity(), message);
        }
    }

    private void uploadPhotoScore(String filepath, eContentType contentType, int value) {
        // The value is stored before any checks, so a later play-data event can send it again.
        scoreArgs.evaluateScore = value;
        // With no work id yet, or a negative value, the score is only shown locally and no request
        // is sent.
        if (filepath == null || value < 0) {
            showStarCount(value);
            return;
        }
        // The callback captures value, filepath and contentType so the result handler can report
        // exactly what was sent.
        ServiceApi.socialService.setEvaluateScore(filepath, contentType, value, (response, exception) ->
                onUploadPhotoScoreResult(value, filepath, contentType, response, exception)
        );
    }

    private void onUploadPhotoScoreResult(int value, String filepath, eContentType contentType, ServiceResponse response, Exception exception) {
        String titleString = h.c(R.string.description_tjpcfs);// "添加评测";
        // On success the displayed score is updated and a ScoreChangeEvent is posted under code 35
        // for other screens.
        if (ResponseChecker.check(activity, response, exception, titleString)) {
            showStarCount(value);
            AppContext.AppModules.notifier.post(35, new ScoreChangeEvent(filepath, contentType, value));
        } else {
            // On failure the view is made clickable again only for a zero score, so a failed
            // upload of a nonzero score stays locked.
            systemScoreText.setClickable(value == 0);
        }
    }

    @Override
    public void finish() {
        // Overrides finish so every exit path (back, button actions, close icon) posts
        // StarEvents.SAVED after the star result was accepted.
        super.finish();
        if (hasSaved) {
            AppContext.AppModules.notifier.post(StarEvents.SAVED, null);
        }
    }

    /**
     * One action slot: a container that is hidden or shown, the label that takes the click, and
     * the action it triggers. A null action means no click listener in the main setup loop. Every
     * instance built here passes null for icon.
     */
    private static class ActionButton {
        ColorFiltImageView icon;
        AutoRelativeLayout container;
        TextView label;
        eScoreActionType action;

        public ActionButton(ColorFiltImageView icon, TextView label, AutoRelativeLayout container) {
            this.icon = icon;
            this.container = container;
            this.label = label;
        }
    }

}
