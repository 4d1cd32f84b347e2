/*
 * Builds the result screen shown after a task: an optional evaluation score, a star or homework
 * message in homeworkScore, and up to four action buttons, all driven by the ScoreArgs read from
 * the launching intent. onCreate fills the score section and builds the buttons, through
 * setupActionButtons or, in punch-card mode, setupPunchCardButtons. When needSubmitStar is set it
 * also sends the star request, and showStarResult renders the reply. Tapping the zero score runs
 * ScorePresenter, merges its result with any results passed in as JSON, and submitScore posts the
 * derived number to the social service. Button taps either finish with RESULT_CANCELED and an
 * "actiontype" extra naming the action, or post a messenger request whose callback rebuilds the
 * buttons. starterArgs is shared mutable state: evaluation, notify listeners and share callbacks
 * write back into it, and each rebuild reads it again.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.dialog.DialogHolder;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.MathSubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.model.score.ScorePresenter;
import com.quanevan.tyty.common.model.event.ActionRequest;
import com.quanevan.tyty.common.model.event.NotifyIds;
import com.quanevan.tyty.common.model.event.PlayDataEvent;
import com.quanevan.tyty.common.model.event.ScoreSaved;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultMerger;
import com.quanevan.tyty.common.thirdparty.iflytek.common.ScoreCalculator;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ClassShareOption;
import com.quanevan.tyty.common.tools.share.LessonShareOption;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.activitystarter.EvaluateResultList;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowLauncher;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * 得分界面
 */
@Deprecated
public class ScoreActivity extends BaseActivity {

    /**
     * Arguments from the launching intent. Later steps also write into it (contentId, contentType,
     * systemScore, needUploadRecord), so button rebuilds and score submission see the updated
     * values.
     */
    ScoreArgs starterArgs;
    /**
     * Created anew on each evaluation tap and dismissed when the evaluator's callback arrives.
     */
    LoadingDialog progressDialog;
    /**
     * Indexed by position among the visible buttons in layoutButtons, so the first visible button
     * gets the first drawable and the rest get the second one, which the last three entries share;
     * four entries cover the four slots.
     */
    private int[] buttonBackgrounds = {
            R.drawable.dialog_score_btn_yellow_phone_nine,
            R.drawable.dialog_score_btn_blue_phone_nine,
            R.drawable.dialog_score_btn_blue_phone_nine,
            R.drawable.dialog_score_btn_blue_phone_nine
    };
    ColorFiltImageView closeButton;
    ImageView bgImage;
    TextView scoreNumber;
    AutoRelativeLayout scoreContainer;
    AutoRelativeLayout topContainer;
    AutoLinearLayout bottomContainer;
    /**
     * The four button slots, wrapped into ActionButtons in this order as indices 0 to 3 by both
     * setup methods.
     */
    AutoRelativeLayout btnContainer1;
    AutoRelativeLayout btnContainer2;
    AutoRelativeLayout btnContainer3;
    AutoRelativeLayout btnContainer4;

    // 系统分
    AutoLinearLayout systemContainer;
    /**
     * Shows either the evaluation score or, while the score is 0, the description_djpc string;
     * only the zero state is left clickable.
     */
    TextView systemScore;

    // 作业分
    TextView homeworkScore;
    /**
     * Holds the remaining-count line built in updateUndoneTime and is hidden when there is no
     * count to show.
     */
    TextView undoneTimeDesc;
    private TextView descText1;
    private TextView descText2;
    private TextView descText3;
    private TextView descText4;

    /**
     * Runs and saves evaluations; its isEvaluateEnabled() result also decides whether the system
     * score section can appear at all.
     */
    ScorePresenter evaluator;
    private AutoRelativeLayout friendLayout;
    /**
     * Parsed form of starterArgs.evaluateResultsJson, kept after the first successful parse.
     */
    private EvaluateResultList cachedResults;

    /**
     * Set once an accepted star reply has been shown; finish() reads it to decide whether to post
     * STAR_SUBMITTED.
     */
    boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score);

        evaluator = new ScorePresenter(mActivity);

        closeButton = (ColorFiltImageView) findViewById(R.id.close_score);
        setImageRes(closeButton, R.drawable.dialog_score_back);

        friendLayout = (AutoRelativeLayout) findViewById(R.id.friendView);

        bgImage = (ImageView) findViewById(R.id.score_img_bg);
        scoreNumber = (TextView) findViewById(R.id.score_number);

        scoreContainer = (AutoRelativeLayout) findViewById(R.id.score_container);

        topContainer = (AutoRelativeLayout) findViewById(R.id.score_top_container);
        bottomContainer = (AutoLinearLayout) findViewById(R.id.bottom_activity_score_container);

        btnContainer1 = (AutoRelativeLayout) findViewById(R.id.score_btn_container1);
        btnContainer2 = (AutoRelativeLayout) findViewById(R.id.score_btn_container2);
        btnContainer3 = (AutoRelativeLayout) findViewById(R.id.score_btn_container3);
        btnContainer4 = (AutoRelativeLayout) findViewById(R.id.score_btn_container4);

        descText1 = (TextView) findChild(R.id.score_desc_tv1);
        descText2 = (TextView) findChild(R.id.score_desc_tv2);
        descText3 = (TextView) findChild(R.id.score_desc_tv3);
        descText4 = (TextView) findChild(R.id.score_desc_tv4);

        systemContainer = (AutoLinearLayout) findViewById(R.id.score_system_container);
        systemScore = (TextView) findViewById(R.id.score_system_score);
        homeworkScore = (TextView) findViewById(R.id.score_homework_get_score);
        undoneTimeDesc = (TextView) findViewById(R.id.score_homework_undone_time_desc);

        // Every later step dereferences starterArgs without a null check, so the intent has to
        // carry a ScoreArgs.
        starterArgs = IntentExtras.get(getIntent(), ScoreArgs.class);

        h.a(bgImage, R.drawable.dialog_score_star_bg_phone);

        // The system score section is only touched when the screen is not a preview and the device
        // is online; otherwise its visibility is left as the layout declares it.
        if (!starterArgs.isPreview && AppContext.network.isOnline()) {
            if (starterArgs.evaluationType == eEvalutionType.support && evaluator.isEvaluateEnabled()) {
                systemContainer.setVisibility(View.VISIBLE);
                //如果分数不够，就需要对话评测了。
                if (starterArgs.systemScore == 0) {
                    // A zero score means no evaluation has run yet. Tap-to-evaluate is offered
                    // only when both the sentence list and the record list are non-null and
                    // non-empty; otherwise the whole section is hidden.
                    if (starterArgs.evaluateSentences != null && starterArgs.evaluateSentences.size() > 0 && starterArgs.evaluateRecords != null && starterArgs.evaluateRecords.size() > 0) {
                        bindSystemScoreClick();
                    } else {
                        systemContainer.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero score is displayed and setSystemScore makes the view
                    // non-clickable, so no new evaluation can start from it.
                    setSystemScore(starterArgs.systemScore);
                }
            } else {
                systemContainer.setVisibility(View.GONE);
            }
        }

        setupActionButtons();

        // Message priority is offline first, then preview, then a pending star submission. On the
        // star path homeworkScore is left for showStarResult to fill once the server answers.
        if (!AppContext.network.isOnline()) {
            homeworkScore.setVisibility(View.VISIBLE);
            homeworkScore.setText(h.c(R.string.description_lxms));
            updateUndoneTime(false);
        } else if (starterArgs.isPreview) {
            homeworkScore.setVisibility(View.VISIBLE);
            homeworkScore.setText(h.c(R.string.description_ylms));
            updateUndoneTime(false);
        } else {
            if (starterArgs.needSubmitStar) {
                // 提交星级
                submitStar();
            } else {
                // undoneTimeDesc is made visible here, but updateUndoneTime(true) hides it again
                // when undoneTimes is 0.
                if (AppContext.PermissionConfig.isHasAchievement()) {
                    homeworkScore.setText(h.c(R.string.description_bzpnyjhdgx));
                    undoneTimeDesc.setVisibility(View.VISIBLE);
                    updateUndoneTime(true);
                } else {
                    homeworkScore.setText(h.c(R.string.description_ywc));
                    updateUndoneTime(false);
                }
                homeworkScore.setVisibility(View.VISIBLE);
            }
        }

        // An orientation of -1 leaves the current orientation in place, as does a device where
        // AppContext.canRotate() is false.
        if (AppContext.canRotate() && starterArgs.orientation != -1) {
            setRequestedOrientation(starterArgs.orientation);
        }

        // Event 31 supplies the content identity when it was not passed in, and is applied only
        // while contentId is still null. In support mode the current systemScore is then
        // submitted, so a score computed before the id arrived still reaches the server.
        this.addNotifyListener(31, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgId, Object data) {
                if (data != null && data instanceof PlayDataEvent && starterArgs.contentId == null) {
                    PlayDataEvent e = (PlayDataEvent) data;

                    starterArgs.contentId = e.contentId;
                    starterArgs.contentType = e.contentType;
                    starterArgs.eventData = e.data;

                    // support 模式下提交系统评分
                    if (starterArgs.evaluationType == eEvalutionType.support) {
                        submitScore(e.contentId, e.contentType, starterArgs.systemScore);
                    }
                }
            }
        });

        // Event 93 carries a Boolean that shows or hides friendLayout; a null or non-Boolean
        // payload is ignored.
        addNotifyListener(93, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgId, Object data) {
                if (data != null && data instanceof Boolean) {
                    boolean show = (boolean) data;
                    friendLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    /**
     * Arms the score view for one evaluation. A tap disables the view and shows a loading dialog
     * while ScorePresenter evaluates evaluateSentences and evaluateRecords. The callback then adds
     * any results passed in as JSON and merges everything into one result for onEvaluated.
     */
    private void bindSystemScoreClick() {
        systemContainer.setVisibility(View.VISIBLE);
        systemScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start another evaluation; setSystemScore
                // and a failed submitScore re-enable it only when the score is 0.
                systemScore.setClickable(false);
                progressDialog = new LoadingDialog(getActivityContext());
                progressDialog.show();

                DialogHolder dialogHolder = new DialogHolder();
                dialogHolder.setDialog(progressDialog);

                evaluator.evaluate(starterArgs.lessonId, starterArgs.contentType, starterArgs.evaluateSentences, starterArgs.evaluateRecords, dialogHolder, new ResultCallback() {
                    @Override
                    public void onFinish(Object data) {
                        handleResult((EvaluateResultMerger) data);
                    }

                    public void handleResult(EvaluateResultMerger data) {
                        progressDialog.dismiss();
                        // Results handed in through the intent are added to the new ones before
                        // merge(), so the merged result and the score derived from it cover both
                        // sets.
                        if (starterArgs.evaluateResultsJson != null) {
                            List<EvaluateResult> results = parseEvaluateResults();
                            if (results != null)
                                for (EvaluateResult item : results) {
                                    data.add(item);
                                }
                        }
                        onEvaluated(data.merge());
                    }

                });
            }
        });
    }

    /**
     * Returns the parsed list only on the call that fills cachedResults. Any later call, and any
     * parse failure (logged at debug level), returns null, which the caller treats as nothing to
     * add.
     */
    private List<EvaluateResult> parseEvaluateResults() {
        try {
            if (cachedResults == null) {
                Gson gson = new Gson();
                cachedResults = gson.fromJson(starterArgs.evaluateResultsJson, EvaluateResultList.class);
                return cachedResults.getResults();
            }
        } catch (Exception e) {
            Log.d(ScoreActivity.class.getSimpleName(), "getEvaluateResults: " + e.getMessage());
        }
        return null;
    }

    /**
     * Saves the merged result, turns its detail into starterArgs.systemScore, then submits that
     * score and opens the photo show. For the Dubbing score type both calls use
     * eContentType.Dubbing instead of starterArgs.contentType.
     */
    private void onEvaluated(EvaluateResult result) {
        evaluator.saveResult(result);

        starterArgs.systemScore = ScoreCalculator.calculate(result.getDetail());

        if (starterArgs.scoreType == eSCoreType.Dubbing) {
            submitScore(starterArgs.contentId, eContentType.Dubbing, starterArgs.systemScore);
            showPhotoShow(eContentType.Dubbing, starterArgs.contentId);
        } else {
            submitScore(starterArgs.contentId, starterArgs.contentType, starterArgs.systemScore);
            showPhotoShow(starterArgs.contentType, starterArgs.contentId);
        }
    }

    /**
     * Opens the photo show only when the query returned at least one summary; a null or empty map
     * does nothing.
     */
    private static void openPhotoShow(eEvaluateType evaluateType, eContentType contentType, String taskId, Map summarys) {
        if (summarys != null && summarys.size() > 0)
            PhotoShowLauncher.open(evaluateType, contentType, taskId, summarys);
    }

    /**
     * Always queries with the WholeRead evaluation type for starterArgs.lessonId. The map arrives
     * later in a callback, which passes it to openPhotoShow together with the given content type
     * and id.
     */
    private void showPhotoShow(eContentType contentType, String id) {
        eEvaluateType evaluateType = eEvaluateType.WholeRead;
        PhotoShowLauncher.querySummaries(starterArgs.lessonId, evaluateType, contentType, summarys -> openPhotoShow(evaluateType, contentType, id, summarys));
    }

    /**
     * Back is routed through performAction, so the caller gets RESULT_CANCELED with actiontype
     * BackToBookView instead of default back handling.
     */
    @Override
    public void onBackPressed() {
        performAction(eScoreActionType.BackToBookView);
    }

    /**
     * Fills up to four button slots in order and advances slotIndex per slot used. This is called
     * again after share and upload requests finish, so it must rebuild everything from starterArgs
     * alone.
     */
    private void setupActionButtons() {

        // Punch-card mode uses its own fixed slot layout and routes taps to handleAction, so none
        // of the slotIndex logic below applies.
        if (starterArgs.isPunchCard) {
            setupPunchCardButtons();
            return;
        }

        // The close button starts hidden on every rebuild. Only the Play branch, the teacher
        // Record/AgcShow branch and the non-student Custom branch show it again.
        closeButton.setVisibility(View.GONE);

        // Each rebuild creates fresh wrappers with a null action, so actions from an earlier build
        // never carry over; view state such as visibility and text does carry over.
        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton(null, descText1, btnContainer1));
        actionButtons.add(new ActionButton(null, descText2, btnContainer2));
        actionButtons.add(new ActionButton(null, descText3, btnContainer3));
        actionButtons.add(new ActionButton(null, descText4, btnContainer4));

        ActionButton btn;
        int slotIndex = 0;

        btn = actionButtons.get(slotIndex);
        // Watch mode fills slot 0 with BackToBookView and slot 1 with PlayLesson, wires just those
        // two, hides slots 2 and 3, and returns before the shared loop below.
        if (starterArgs.isWatchMode) {
            closeButton.setVisibility(View.GONE);
            btn.action = eScoreActionType.BackToBookView;
            h.a(btn.textView, R.string.button_f_hui);

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.PlayLesson;
            h.a(btn.textView, R.string.description_watch_again);

            for (slotIndex = 0; slotIndex < actionButtons.size(); slotIndex++) {
                final ActionButton button = actionButtons.get(slotIndex);
                if (slotIndex <= 1) {
                    button.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performAction(button.action);
                        }
                    });
                } else {
                    button.container.setVisibility(View.GONE);
                }
            }
            layoutButtons(actionButtons);
            return;
        }

        // followRead puts BackToBookView in slot 0, then UploadRecord or ShareRecord only when
        // online, then PlayLesson. Offline that uses slots 0 and 1; online it uses slots 0 to 2.
        // needUploadRecord picks upload, and after a successful upload or share the callback
        // clears it, so the rebuild shows ShareRecord instead.
        if (starterArgs.scoreType == eSCoreType.followRead) {
            btn.action = eScoreActionType.BackToBookView;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_f_hui);

            if (AppContext.network.isOnline()) {
                slotIndex++;
                if (starterArgs.needUploadRecord) {
                    btn = actionButtons.get(slotIndex);
                    btn.action = eScoreActionType.UploadRecord;
                    h.a(btn.textView, R.string.button_s_chuan);
                } else {
                    btn = actionButtons.get(slotIndex);
                    btn.action = eScoreActionType.ShareRecord;
                    h.a(btn.textView, R.string.button_f_xiang);
                }
            }
            slotIndex++;

            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.PlayLesson;
            h.a(btn.textView, R.string.description_read_again);
        } else if (starterArgs.scoreType == eSCoreType.Play) {
            // 播放完成，显示从头再来和关闭按钮
            btn.action = eScoreActionType.LoopPlay;
            // Play puts LoopPlay in slot 0 and shows the close button, then adds an optional
            // Record slot, then PlayLesson, then GoNext when allowed. With every option on, it
            // fills all four slots.
            h.a(btn.textView, R.string.description_loop);

            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(eScoreActionType.BackToBookView);
                }
            });

            if (starterArgs.canRecord) {
                // 可以录制
                slotIndex++;
                btn = actionButtons.get(slotIndex);
                btn.action = eScoreActionType.Record;
                // Students and previews get one string for the Record slot and other users
                // another; the action is Record either way.
                if (AppContext.UserRole.isStudent() || starterArgs.isPreview) {
                    h.a(btn.textView, R.string.description_l_yin);
                } else {
                    h.a(btn.textView, R.string.description_j_jie);
                }
            }

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.PlayLesson;
            // The string for the PlayLesson slot depends on PermissionConfig.hasPractice; the
            // action does not.
            h.a(btn.textView, AppContext.PermissionConfig.hasPractice ? R.string.description_watch_again : R.string.description_read_again);

            // GoNext needs a next task, zero undone times and not being the last task. For
            // example, hasNextTask true with undoneTimes 1 adds no GoNext slot.
            if (starterArgs.hasNextTask && starterArgs.undoneTimes == 0 && !starterArgs.isLastTask) {
                // 这种情况下，直接进入下一个 task
                slotIndex++;
                btn = actionButtons.get(slotIndex);
                btn.action = eScoreActionType.GoNext;
                h.a(btn.textView, R.string.button_next_task);
            }

        } else if (starterArgs.scoreType == eSCoreType.Record || starterArgs.scoreType == eSCoreType.AgcShow) {
            // 可讲解时显示关闭按钮和推荐按钮，否则显示返回按钮
            if (AppContext.UserRole.isTeacher()) {
                // Teachers get the close button and shareExplainToStory in slot 0. Slot 1 then
                // holds a share-to-school action when myMaterialLibrary is set, or
                // shareExplainToclass otherwise. Other roles get a single BackToBookView slot.
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performAction(eScoreActionType.BackToBookView);
                    }
                });

                if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                    btn.action = eScoreActionType.shareExplainToStory;
                    h.a(btn.textView, R.string.description_tbdyw);
                    slotIndex++;

                    btn = actionButtons.get(slotIndex);

                    // music_score and tutorial map to their own share-to-school actions, while any
                    // other agcType, null included, uses shareToMaterialArea; performAction
                    // handles all three the same way.
                    if (starterArgs.agcType == eAgcType.music_score) {
                        btn.action = eScoreActionType.shareMyMaterialToSchool;
                    } else if (starterArgs.agcType == eAgcType.tutorial) {
                        btn.action = eScoreActionType.shareMyCourseToSchool;
                    } else {
                        btn.action = eScoreActionType.shareToMaterialArea;
                    }
                    btn.textView.setText(String.format(h.c(R.string.description_share_to_school), h.c(R.string.title_school)));
                } else {
                    btn.action = eScoreActionType.shareExplainToStory;
                    h.a(btn.textView, R.string.description_tbdyw);
                    slotIndex++;

                    btn = actionButtons.get(slotIndex);
                    btn.action = eScoreActionType.shareExplainToclass;
                    h.a(btn.textView, R.string.description_send_class);
                }
            } else {
                btn.action = eScoreActionType.BackToBookView;
                h.a(btn.textView, R.string.button_f_hui);
            }

            // Online adds ShareRecord after the last filled slot, with the same string for both
            // role branches. An online teacher therefore ends with slots 0 to 2 used, and other
            // roles with slots 0 and 1.
            if (AppContext.network.isOnline()) {
                slotIndex++;
                btn = actionButtons.get(slotIndex);
                btn.action = eScoreActionType.ShareRecord;
                if (AppContext.UserRole.isTeacher()) {
                    h.a(btn.textView, R.string.button_f_xiang);
                } else {
                    h.a(btn.textView, R.string.button_f_xiang);
                }
            }
        } else if (starterArgs.scoreType == eSCoreType.Dubbing) {

            // Dubbing always shows BackToBookView and ShareDubbing, with no connectivity check.
            btn.action = eScoreActionType.BackToBookView;
            h.a(btn.textView, R.string.button_f_hui);

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.ShareDubbing;
            h.a(btn.textView, R.string.button_f_xiang);
        } else if (starterArgs.scoreType == eSCoreType.Practise
                || starterArgs.scoreType == eSCoreType.attachedAgc
                || starterArgs.scoreType == eSCoreType.CustomTask
                || starterArgs.scoreType == eSCoreType.Solvent) {
            // These four score types share one layout: BackToBookView plus ShareCustom.
            btn.action = eScoreActionType.BackToBookView;
            h.a(btn.textView, R.string.button_f_hui);

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.ShareCustom;
            h.a(btn.textView, R.string.button_f_xiang);
        } else if (starterArgs.scoreType == eSCoreType.Custom) {
            if (AppContext.UserRole.isStudent()) {
                // Students on a Custom score get the same two-slot layout as the practice-like
                // types.
                btn.action = eScoreActionType.BackToBookView;
                h.a(btn.textView, R.string.button_f_hui);

                slotIndex++;
                btn = actionButtons.get(slotIndex);
                btn.action = eScoreActionType.ShareCustom;
                h.a(btn.textView, R.string.button_f_xiang);
            } else {
                //关闭按钮
                closeButton.setVisibility(View.VISIBLE);
                // Non-students get the close button in place of a BackToBookView slot.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performAction(eScoreActionType.BackToBookView);
                    }
                });

                //如果当前是用户是校园用户或是注册用户中的"共享资料库"
                if (AppContext.UserRole.isSchoolUser() || AppContext.PermissionConfig.myMaterialLibrary != null || AppContext.PermissionConfig instanceof MathSubjectModel) {
                    // Reached when the user is a school user, has myMaterialLibrary set, or has a
                    // MathSubjectModel config. Slot 0 then takes share-to-school and send-class
                    // and share shift right, giving three slots; otherwise send-class and share
                    // sit in slots 0 and 1.
                    if (starterArgs.agcType == eAgcType.music_score) {
                        btn.action = eScoreActionType.shareMyMaterialToSchool;
                    } else if (starterArgs.agcType == eAgcType.tutorial) {
                        btn.action = eScoreActionType.shareMyCourseToSchool;
                    } else {
                        btn.action = eScoreActionType.shareToMaterialArea;
                    }
                    btn.textView.setText(String.format(h.c(R.string.description_share_to_school), h.c(R.string.title_school)));
                    // This slot takes the share-to-school action. Fetching the next slot and
                    // advancing slotIndex together keeps btn and slotIndex on the same index, so
                    // send-class and share each move one slot right.
                    btn = actionButtons.get(slotIndex + 1);
                    slotIndex++;
                }
                //发送班级
                btn.action = eScoreActionType.shareExplainToclass;
                h.a(btn.textView, R.string.description_send_class);

                slotIndex++;
                btn = actionButtons.get(slotIndex);

                //分享
                btn.action = eScoreActionType.ShareCustom;
                h.a(btn.textView, R.string.button_f_xiang);
            }

        } else if (starterArgs.scoreType == eSCoreType.PlayVideo) {
            // PlayVideo shows BackToBookView, then LoopPlay with the watch-again string, then
            // GoNext under the same condition as Play.
            btn.action = eScoreActionType.BackToBookView;
            h.a(btn.textView, R.string.button_f_hui);

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.LoopPlay;
            h.a(btn.textView, R.string.description_watch_again);

            if (starterArgs.hasNextTask && starterArgs.undoneTimes == 0 && !starterArgs.isLastTask) {
                // 这种情况下，直接进入下一个 task
                slotIndex++;
                btn = actionButtons.get(slotIndex);
                btn.action = eScoreActionType.GoNext;
                h.a(btn.textView, R.string.button_next_task);
            }
        } else if (starterArgs.scoreType == eSCoreType.PlayAudio){
            // PlayAudio fills two slots, then hides slot 2 itself and sets slotIndex to 2. The
            // loop below therefore gives slot 2 a null listener, since its action is null, and
            // hides slot 3, leaving only BackToBookView and PlayAudio.
            btn.action = eScoreActionType.BackToBookView;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_f_hui);

            slotIndex++;
            btn = actionButtons.get(slotIndex);
            btn.action = eScoreActionType.PlayAudio;
            h.a(btn.textView, R.string.button_replay);

            //只显示"返回"与"重播"按钮
            ActionButton surplusBtn = actionButtons.get(2);
            surplusBtn.container.setVisibility(View.GONE);
            slotIndex = 2;
        }

        // A score type that no branch matches, such as Listen, leaves slotIndex at 0 with a null
        // action. Slot 0 then keeps its layout text and gets no click listener, and slots 1 to 3
        // are hidden.
        for (int i = 0; i < actionButtons.size(); i++) {
            final ActionButton button = actionButtons.get(i);
            // slotIndex is the index of the last slot filled above. Slots up to it with an action
            // get a click handler and every slot after it is hidden. This loop never makes a slot
            // visible again.
            if (i <= slotIndex) {
                button.textView.setOnClickListener(button.action == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performAction(button.action);
                    }
                });
            } else {
                button.container.setVisibility(View.GONE);
            }

        }

        layoutButtons(actionButtons);
    }

    /**
     * Sizes and spaces only the visible slots, so it must run after visibility is final. Each
     * width is the character count times a per-character size plus padding, raised to a minimum.
     * The room left in the container is split into equal left and right margins, and backgrounds
     * are then assigned by visible position.
     */
    private void layoutButtons(ArrayList<ActionButton> actionButtons) {
        // 先设置容器宽度
        //拿到可用按钮集合（即不隐藏的按钮）
        List<ActionButton> visibiltBtns = new ArrayList<>();
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).container.getVisibility() == View.VISIBLE) {
                visibiltBtns.add(actionButtons.get(i));
            }
        }
        int containerWidthMax = com.zhy.autolayout.c.b_2.a(600);//容器（按钮的父容器）的总宽度
        // The per-character input is 15 for English and 30 otherwise; widths are estimated from
        // character count, not from measured text.
        int fontsize = com.zhy.autolayout.c.b_2.a(eLan.en.equals(AppContext.settings.language) ? 15 : 30);
        int containerPadding = com.zhy.autolayout.c.b_2.d(40);//按钮的padding值（左右padding值相等）
        int leftMarginTotal = 0;
        for (int i = 0; i < visibiltBtns.size(); i++) {
            AutoLinearLayout.LayoutParams lps = (AutoLinearLayout.LayoutParams) visibiltBtns.get(i).container.getLayoutParams();
            // Example, if those calls returned 30, 40 and 130: a 2-character text gives 2×30+40 =
            // 100, which is raised to 130, and a 4-character text gives 4×30+40 = 160.
            lps.width = visibiltBtns.get(i).textView.getText().length() * fontsize + containerPadding;
            if (lps.width < com.zhy.autolayout.c.b_2.a(130))//按钮的最小宽度
                lps.width = com.zhy.autolayout.c.b_2.a(130);
            leftMarginTotal += lps.width;
            visibiltBtns.get(i).container.setLayoutParams(lps);
        }
        // 再设置间隔
        int leftMargin = (containerWidthMax - leftMarginTotal) / visibiltBtns.size() / 2;
        for (int i = 0; i < visibiltBtns.size(); i++) {

            AutoLinearLayout.LayoutParams lps = (AutoLinearLayout.LayoutParams) visibiltBtns.get(i).container.getLayoutParams();
            lps.leftMargin = leftMargin;
            lps.rightMargin = leftMargin;
            visibiltBtns.get(i).container.setLayoutParams(lps);
        }

        // 再设置背景
        for (int i = 0; i < visibiltBtns.size(); i++) {
            // i counts visible buttons, not slots, so the first visible button gets
            // buttonBackgrounds[0] whichever slot it occupies.
            visibiltBtns.get(i).textView.setBackground(h.b(buttonBackgrounds[i]));
        }
    }

    /**
     * Punch-card slots are assigned by fixed index instead of slotIndex. A handler is attached to
     * all four, including any that end up hidden.
     */
    private void setupPunchCardButtons() {
        // The close button goes through handleAction here, not performAction, so in punch-card
        // mode it exits through finishWithAction with BackToBookView.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(eScoreActionType.BackToBookView);
            }
        });

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton(null, descText1, btnContainer1));
        actionButtons.add(new ActionButton(null, descText2, btnContainer2));
        actionButtons.add(new ActionButton(null, descText3, btnContainer3));
        actionButtons.add(new ActionButton(null, descText4, btnContainer4));

        ActionButton btn;
        int slotIndex = 0;

        // The fourth slot is hidden up front and reappears only when GoNext is allowed.
        btnContainer4.setVisibility(View.GONE);
        if (starterArgs.scoreType == eSCoreType.Play) {
            // 从头再来
            // 聆听课文
            // 分享打卡
            // 进入下一项任务
            closeButton.setVisibility(View.VISIBLE);

            // Play fills slots 0 to 2 with LoopPlay, PlayLesson and SharePunchCard, with the close
            // button shown.
            btn = actionButtons.get(0);
            btn.action = eScoreActionType.LoopPlay;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.description_loop);

            btn = actionButtons.get(1);
            btn.action = eScoreActionType.PlayLesson;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.description_read_again);

            btn = actionButtons.get(2);
            btn.action = eScoreActionType.SharePunchCard;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_share_punch_card);

            if (starterArgs.hasNextTask && starterArgs.undoneTimes == 0 && !starterArgs.isLastTask) {
                btn = actionButtons.get(3);
                btn.action = eScoreActionType.GoNext;
                btn.container.setVisibility(View.VISIBLE);
                h.a(btn.textView, R.string.button_next_task);
            }
        } else {
            btn = actionButtons.get(0);
            btn.action = eScoreActionType.BackToBookView;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_f_hui);

            btn = actionButtons.get(1);
            btn.action = eScoreActionType.SharePunchCard;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_share_punch_card);

            btn = actionButtons.get(2);
            btn.action = eScoreActionType.ShareProduction;
            btn.container.setVisibility(View.VISIBLE);
            h.a(btn.textView, R.string.button_share_production);

            // With canShareProduction the BackToBookView slot is hidden and the close button
            // replaces it, leaving the two share slots. Without it, ShareProduction is hidden and
            // BackToBookView stays, with no close button.
            if (starterArgs.canShareProduction) {
                // 允许分享作品
                closeButton.setVisibility(View.VISIBLE);
                actionButtons.get(0).container.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.GONE);
                actionButtons.get(2).container.setVisibility(View.GONE);
            }

            if (starterArgs.hasNextTask && starterArgs.undoneTimes == 0 && !starterArgs.isLastTask) {
                // 这种情况下，直接进入下一个 task
                btn = actionButtons.get(3);
                btn.action = eScoreActionType.GoNext;
                btn.container.setVisibility(View.VISIBLE);
                h.a(btn.textView, R.string.button_next_task);
            }
        }

        // Handlers go on all four slots. The fourth keeps a null action when GoNext is not
        // allowed, and its container stays hidden.
        for (slotIndex = 0; slotIndex < actionButtons.size(); slotIndex++) {
            final ActionButton button = actionButtons.get(slotIndex);
            button.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(button.action);
                }
            });
        }

        layoutButtons(actionButtons);
    }

    /**
     * Punch-card counterpart of performAction. The four navigation actions finish with the action
     * as result, with a sound played first for all but BackToBookView. The two share actions open
     * BookLauncher screens and keep this one open, and any other action does nothing.
     */
    private void handleAction(eScoreActionType action) {
        switch (action) {
            case BackToBookView:
                finishWithAction(action);
                break;
            case LoopPlay:
                soundPlayer.play(SoundEffectIds.LOOP_PLAY);
                finishWithAction(action);
                break;
            case GoNext:
                soundPlayer.play(SoundEffectIds.GO_NEXT);
                finishWithAction(action);
                break;
            case PlayLesson:
                soundPlayer.play(SoundEffectIds.PLAY_LESSON);
                finishWithAction(action);
                break;
            case SharePunchCard:
                // When production sharing is allowed, punchContentType is passed; otherwise
                // eContentType.None is sent with the same task id and card data.
                if (starterArgs.canShareProduction) {
                    BookLauncher.showProductShare(getActivityContext(), starterArgs.punchTaskId, starterArgs.punchContentType, starterArgs.punchCardData);
                } else {
                    BookLauncher.showProductShare(getActivityContext(), starterArgs.punchTaskId, eContentType.None, starterArgs.punchCardData);
                }
                break;
            case ShareProduction:
                BookLauncher.shareProduction(getActivityContext(), starterArgs.productionId, starterArgs.punchTaskId, starterArgs.punchContentType, starterArgs.punchCardData);
                break;
            default:
        }
    }

    /**
     * Every exit path in this class uses RESULT_CANCELED, so the action name in the "actiontype"
     * extra is what tells them apart.
     */
    private void finishWithAction(eScoreActionType action) {
        Intent actionResult = new Intent();
        actionResult.putExtra("actiontype", action.toString());
        setResult(Activity.RESULT_CANCELED, actionResult);
        finish();
    }

    /**
     * Couples one slot's text view and container with the action it triggers; action stays null
     * until a setup method assigns it.
     */
    private static class ActionButton {
        TextView textView;
        eScoreActionType action;
        ColorFiltImageView closeView;
        AutoRelativeLayout container;

        public ActionButton(ColorFiltImageView closeView, TextView textView, AutoRelativeLayout container) {
            this.closeView = closeView;
            this.container = container;
            this.textView = textView;
        }
    }

    /**
     * Zero shows the description_djpc string and keeps the view clickable so a tap can start
     * evaluation. Any other value shows the number and disables taps; for example, 85 shows "85"
     * and cannot be tapped.
     */
    private void setSystemScore(int score) {
        if (score == 0)
            systemScore.setText(h.c(R.string.button_djpc));
        else
            systemScore.setText(String.valueOf(score));

        systemScore.setClickable(score == 0);
    }

    // region actions

    private void performAction(eScoreActionType action) {
        // quitScore starts true so that sound-only actions, and any action not listed (PlayAudio
        // for instance), fall through to the shared finish at the end. Each action that stays on
        // this screen clears it, and so does BackToBookView, which finishes by itself.
        boolean quitScore = true;
        switch (action) {
            case BackToBookView:
                // 返回
                Intent intent = new Intent();
                intent.putExtra("actiontype", eScoreActionType.BackToBookView.toString());
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                // Cleared because this case already called finish(); left true, the code below
                // would set the result and finish a second time.
                quitScore = false;
                break;
            case LoopPlay:
                // 从头再来
                soundPlayer.play(SoundEffectIds.LOOP_PLAY);
                break;
            case GoNext:
                // 进入下一个任务
                soundPlayer.play(SoundEffectIds.GO_NEXT);
                break;
            case Record:
                soundPlayer.play(SoundEffectIds.RECORD);
                // 录制原文
                break;
            case PlayLesson:
                // 聆听课文
                soundPlayer.play(SoundEffectIds.PLAY_LESSON);
                break;
            case PlayRecord:
                // 播放录音
                soundPlayer.play(SoundEffectIds.PLAY_RECORD);
                break;
            case UploadRecord:
                // 上传录音
                quitScore = false;
                // Request 30 carries this activity and a callback. On success needUploadRecord is
                // cleared, and either way the buttons are rebuilt while the activity is alive,
                // which in followRead turns the upload slot into a share slot.
                AppContext.AppModules.messenger.post(30, new ActionRequest(mActivity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success)
                            starterArgs.needUploadRecord = false;

                        if (isAlive())
                            setupActionButtons();
                    }
                }));
                soundPlayer.play(SoundEffectIds.UPLOAD_RECORD);
                break;
            case ShareRecord:
                // A successful share also clears needUploadRecord, so a later rebuild keeps
                // ShareRecord rather than bringing back UploadRecord.
                AppContext.AppModules.messenger.post(29, new ActionRequest(mActivity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success)
                            starterArgs.needUploadRecord = false;
                        if (isAlive())
                            setupActionButtons();
                    }
                }));
                quitScore = false;
                soundPlayer.play(SoundEffectIds.SHARE_RECORD);
                break;

            case ShareDubbing:
                quitScore = false;
                // Same pattern with request 41: the screen stays open and the buttons are rebuilt
                // after the callback, whatever its outcome.
                AppContext.AppModules.messenger.post(41, new ActionRequest(mActivity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (isAlive())
                            setupActionButtons();
                    }
                }));
                break;

            case ShareCustom:
                quitScore = false;
                // Same pattern with request 42: the screen stays open and the buttons are rebuilt
                // after the callback, whatever its outcome.
                AppContext.AppModules.messenger.post(42, new ActionRequest(mActivity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (isAlive())
                            setupActionButtons();
                    }
                }));
                break;
            case shareExplainToStory://绘本讲解推荐到故事中
                // EduLesson content is shared as EduShow. For AgcShow, agcId and agcShowId fill
                // the last two arguments; for any other type, contentId fills both. For example,
                // contentType AgcShow sends (AgcShow, agcId, agcShowId).
                LessonShareOption explainOption = new LessonShareOption(
                        null,
                        starterArgs.lessonId,
                        eContentType.EduLesson,
                        starterArgs.lessonTitle,
                        starterArgs.contentType == eContentType.EduLesson ? eContentType.EduShow : starterArgs.contentType,
                        starterArgs.contentType == eContentType.AgcShow ? starterArgs.agcId : starterArgs.contentId,
                        starterArgs.contentType == eContentType.AgcShow ? starterArgs.agcShowId : starterArgs.contentId);
                explainOption.share(mActivity);
                quitScore = false;
                break;

            case shareExplainToclass://发送到班级
                ClassShareOption option = null;
                // With an agcType set, the share uses agcShowId and that type; without one, a show
                // id is chosen from contentType with the fallbacks below.
                if (starterArgs.agcType != null) {

                    option = new ClassShareOption(
                            h.c(com.quanevan.tyty.common.R.string.description_b_ji_ban),
                            starterArgs.contentType,
                            starterArgs.agcShowId,
                            starterArgs.lessonTitle,
                            starterArgs.agcType
                    );
                } else {
                    String showId = starterArgs.contentType == eContentType.AgcShow ? starterArgs.agcShowId : starterArgs.contentId;
                    // Fallback when the first choice is null or empty. For example, contentType
                    // Agc with an empty contentId switches to agcShowId.
                    if (TextUtils.isEmpty(showId)) {
                        if (starterArgs.contentType == eContentType.EduLesson) {
                            showId = starterArgs.contentId;
                        } else if (starterArgs.contentType == eContentType.Agc) {
                            showId = starterArgs.agcShowId;
                        }
                    }
                    option = new ClassShareOption(
                            starterArgs.contentType == eContentType.EduLesson ? eContentType.EduShow : starterArgs.contentType,
                            starterArgs.lessonTitle,//lessonTitle
                            showId
                    );
                }

                option.share(mActivity);
                quitScore = false;
                break;


            case shareToMaterialArea:
            case shareMyCourseToSchool:
            case shareMyMaterialToSchool:
                // The three school-share variants are handled alike: request 82, the screen stays
                // open, and the buttons are rebuilt afterwards.
                quitScore = false;
                AppContext.AppModules.messenger.post(82, new ActionRequest(mActivity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (isAlive())
                            setupActionButtons();
                    }
                }));
                break;

            default:
                break;
        }

        // Reached with quitScore still true for sound-only and unlisted actions, which return to
        // the caller exactly as finishWithAction does.
        if (quitScore) {
            Intent i = new Intent();
            i.putExtra("actiontype", action.toString());
            setResult(Activity.RESULT_CANCELED, i);
            finish();
        }
    }

    // endregion

    private void submitStar() {
        // Lesson-based types pass lessonId, attachedAgc passes agcId, and Custom, CustomTask,
        // Solvent and AgcShow pass agcShowId. Listen and PlayAudio share createListen, AgcShow
        // reuses createRecord with eContentType.AgcShow, and any unlisted type falls back to
        // createRead.
        SStarArgu starArg = null;

        if (starterArgs.scoreType == eSCoreType.Record) {
            starArg = SStarArgu.createRecord(starterArgs.lessonId, starterArgs.contentType, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.Dubbing) {
            starArg = SStarArgu.createDubbing(starterArgs.lessonId, starterArgs.contentType, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.Listen || starterArgs.scoreType == eSCoreType.PlayAudio) {
            starArg = SStarArgu.createListen(starterArgs.lessonId, starterArgs.contentType, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.Practise) {
            starArg = SStarArgu.createPractice(starterArgs.lessonId, starterArgs.contentType, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.attachedAgc) {
            starArg = SStarArgu.createAttachAgc(starterArgs.agcId, starterArgs.contentType, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.Custom) {
            starArg = SStarArgu.createCustom(starterArgs.agcShowId);
        } else if (starterArgs.scoreType == eSCoreType.CustomTask) {
            starArg = SStarArgu.createCustomTask(starterArgs.agcShowId, starterArgs.contentType);
        } else if (starterArgs.scoreType == eSCoreType.Solvent) {
            starArg = SStarArgu.createSolvent(starterArgs.agcShowId, starterArgs.isHomework);
        } else if (starterArgs.scoreType == eSCoreType.AgcShow) {
            starArg = SStarArgu.createRecord(starterArgs.agcShowId, eContentType.AgcShow, starterArgs.isHomework);
        } else {
            starArg = SStarArgu.createRead(starterArgs.lessonId, starterArgs.contentType, starterArgs.isHomework);
        }

        ServiceApi.socialService.setStar(starArg, (response, e) -> onStarResponse(response, e));
    }

    /**
     * A success, an already-scored reply and a day-limit reply all count as accepted: each is
     * rendered and sets submitted. Otherwise ResponseChecker reports the failure only for users
     * with the achievement permission, and homeworkScore is left as it is.
     */
    private void onStarResponse(SetStarResponse response, Exception e) {
        if (mActivity != null && response != null && (response.isSucess() || response.isScored() || response.isExceedDayLimit())) {

            showStarResult(response);

            submitted = true;
        } else {
            if (AppContext.PermissionConfig.isHasAchievement())
                ResponseChecker.check(mActivity, response, e, h.c(R.string.description_tjfs));
        }
    }

    /**
     * Sets the message for an accepted reply, marks the matching task progress as done, updates
     * the undone-times line and posts message 79. Only a success reply gets the highlighted star
     * count; scored and day-limit replies get fixed strings.
     */
    private void showStarResult(SetStarResponse response) {
        if (response.isSucess()) {
            SpannableString targetString;

            if (starterArgs.scoreType == eSCoreType.Record) {
                // Record awards 30. Homework fills the template with the description_z_ye string;
                // otherwise teachers and other users get different strings. The text "30" is then
                // highlighted.
                int starNumer = 30;
                String actionText;
                if (starterArgs.isHomework) {
                    actionText = String.format(h.c(R.string.description_bchdkxx_enq_2s),
                            h.c(R.string.description_z_ye), starNumer);
                } else {
                    actionText = h.c(R.string.description_bchdkxx_enq_2s);
                    if (AppContext.UserRole.isTeacher()) {
                        actionText = String.format(actionText, h.c(R.string.description_j_jie), starNumer);
                    } else {
                        actionText = String.format(actionText, h.c(R.string.description_l_yin), starNumer);
                    }
                }
                targetString = SpanHelper.highlight(actionText, String.valueOf(starNumer),
                        getResources().getColor(R.color.text_stress_color),
                        ViewUtils.getDimension(mActivity, R.dimen.text_content_normal_font));

                AppContext.taskProgress.setRecordDone(starterArgs.lessonId, true);
            } else {
                // Star counts: Dubbing and the practice-like types get 30, Listen and PlayAudio get 5, and
                // everything else gets 20.
                int starNumber = 20;
                String actionText = h.c(R.string.description_bchdkxx_enq_2s);
                if (starterArgs.scoreType == eSCoreType.Dubbing) {
                    starNumber = 30;
                } else if (starterArgs.scoreType == eSCoreType.Listen || starterArgs.scoreType == eSCoreType.PlayAudio) {
                    starNumber = 5;
                } else if (starterArgs.scoreType == eSCoreType.Practise
                        || starterArgs.scoreType == eSCoreType.attachedAgc
                        || starterArgs.scoreType == eSCoreType.CustomTask
                        || starterArgs.scoreType == eSCoreType.Custom
                        || starterArgs.scoreType == eSCoreType.AgcShow
                        || starterArgs.scoreType == eSCoreType.Solvent) {
                    starNumber = 30;
                } else {
                    starNumber = 20;
                }

                // isHomework is checked before the type, so homework Dubbing uses the homework
                // string and marks study done, not dubbing done. For example, Listen without
                // homework fills the template with the listen string and 5, and "5" is
                // highlighted.
                if (starterArgs.isHomework) {
                    actionText = String.format(actionText, h.c(R.string.description_z_ye), starNumber);
                    AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.Dubbing) {
                    actionText = String.format(actionText, h.c(R.string.description_dub), starNumber);
                    AppContext.taskProgress.setDubbingDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.Listen) {
                    actionText = String.format(actionText, h.c(R.string.enum_etasktype_listen), starNumber);
                    AppContext.taskProgress.setListenDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.Practise) {
                    actionText = String.format(actionText, h.c(R.string.enum_etasktype_practice), starNumber);
                    AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.Custom) {
                    if (starterArgs.isWork) {
                        actionText = String.format(actionText, h.c(R.string.description_zou), starNumber);
                    } else {
                        actionText = String.format(actionText, h.c(R.string.description_c_zuo_chuang), starNumber);
                    }
                    AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.CustomTask) {
                    actionText = String.format(actionText, h.c(R.string.description_z_ye), starNumber);
                    AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.PlayVideo) {
                    actionText = String.format(actionText, h.c(R.string.description_watch), starNumber);
                    AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.PlayAudio){
                    // Passes 5 directly; starNumber is also 5 for PlayAudio, so the highlighted
                    // "5" still appears in the text.
                    actionText = String.format(actionText, h.c(R.string.description_listen), 5);
                    AppContext.taskProgress.setListenDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.AgcShow) {
                    actionText = String.format(actionText, h.c(R.string.description_j_jie), starNumber);
                    AppContext.taskProgress.setRecordDone(starterArgs.lessonId, true);
                } else if (starterArgs.scoreType == eSCoreType.Solvent) {
                    // Solvent and attachedAgc record no progress, here or in the block below,
                    // unless isHomework is set.
                    actionText = String.format(actionText, h.c(R.string.description_solve), starNumber);
                } else if (starterArgs.scoreType == eSCoreType.attachedAgc) {
                    actionText = String.format(actionText, h.c(R.string.description_zou), starNumber);
                } else {
                    actionText = String.format(actionText, h.c(R.string.description_study), starNumber);
                    AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
                }

                targetString = SpanHelper.highlight(actionText, String.valueOf(starNumber),
                        getResources().getColor(R.color.text_stress_color),
                        ViewUtils.scaleSize(30));
            }
            homeworkScore.setText(targetString);
        } else if (response.isScored()) {
            homeworkScore.setText(h.c(R.string.description_bzpnyjhdgx));
        } else if (response.isExceedDayLimit()) {
            homeworkScore.setText(h.c(R.string.description_jrxxydsx));
        }

        // 记录星级信息
        if (starterArgs.scoreType == eSCoreType.Record) {
            // Runs for every accepted reply, so scored and day-limit replies also mark progress.
            // After a success it repeats the same progress calls made above.
            AppContext.taskProgress.setRecordDone(starterArgs.lessonId, true);
        } else if (starterArgs.isHomework) {
            AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.Dubbing) {
            AppContext.taskProgress.setDubbingDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.Listen) {
            AppContext.taskProgress.setListenDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.Practise) {
            AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.Custom) {
            AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.CustomTask) {
            AppContext.taskProgress.setPracticeDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.PlayVideo) {
            AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.PlayAudio){
            AppContext.taskProgress.setListenDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.AgcShow) {
            AppContext.taskProgress.setRecordDone(starterArgs.lessonId, true);
        } else if (starterArgs.scoreType == eSCoreType.Solvent) {
        } else if (starterArgs.scoreType == eSCoreType.attachedAgc) {
        } else {
            AppContext.taskProgress.setStudyDone(starterArgs.lessonId, true);
        }

        // With the achievement permission the star text stays and the undone count is added.
        // Without it the text is replaced by the description_ywc string, discarding the star text
        // just set.
        if (AppContext.PermissionConfig.isHasAchievement()) {
            updateUndoneTime(true);
        } else {
            homeworkScore.setText(h.c(R.string.description_ywc));
            updateUndoneTime(false);
        }
        homeworkScore.setVisibility(View.VISIBLE);

        // Message 79 is posted with no payload after each accepted reply.
        AppContext.AppModules.messenger.post(79, null);
    }

    /**
     * The score goes into starterArgs first, so event 31 and later reads see it even when nothing
     * is sent. A null taskId or negative score only updates the display, and in support mode the
     * event 31 listener submits it once contentId arrives. On server success the score is shown
     * and ScoreSaved goes out as message 35; on failure the view is re-enabled only for a score of
     * 0.
     */
    private void submitScore(final String taskId, final eContentType contentType, final int score) {
        starterArgs.systemScore = score;

        if (taskId == null || score < 0) {
            setSystemScore(score);
            return;
        }

        ServiceApi.socialService.setEvaluateScore(taskId, contentType, score, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                handleResponse((ServiceResponse) result, e);
            }

            public void handleResponse(ServiceResponse response, Exception e) {
                if (ResponseChecker.check(mActivity, response, e, h.c(R.string.description_tjpcfs))) {
                    setSystemScore(score);
                    AppContext.AppModules.messenger.post(35, new ScoreSaved(taskId, contentType, score));
                } else {
                    systemScore.setClickable(score == 0);
                }
            }
        });
    }

    /**
     * Builds the remaining-count line. For example, undoneTimes 3 becomes "3" followed by the
     * description_ci string, inserted into a template chosen by hasPractice, with that part
     * highlighted. A false flag or zero undone times hides the line.
     */
    private void updateUndoneTime(boolean displayUndoneTimes) {
        if (displayUndoneTimes && starterArgs.undoneTimes != 0) {
            int res = AppContext.PermissionConfig.hasPractice ? R.string.description_zckcjkywclxl : R.string.description_zcdcjkywclxl;
            String steps = h.c(res);
            String actionText = String.format("%s%s", starterArgs.undoneTimes, h.c(R.string.description_ci));
            String signText = String.format(steps, actionText);

            SpannableString targetString = SpanHelper.highlight(signText, actionText,
                    getResources().getColor(R.color.text_stress_color),
                    ViewUtils.getDimension(mActivity, R.dimen.text_content_normal_font));
            undoneTimeDesc.setText(targetString);
            undoneTimeDesc.setVisibility(View.VISIBLE);
        } else {
            undoneTimeDesc.setVisibility(View.GONE);
        }
    }

    /**
     * STAR_SUBMITTED is posted only after an accepted star reply was shown. Every exit path in
     * this class calls finish(), so the post cannot be skipped by leaving through a button.
     */
    @Override
    public void finish() {
        super.finish();
        if (submitted)
            AppContext.AppModules.messenger.post(NotifyIds.STAR_SUBMITTED, null);
    }
}
