/*
 * Hosts a screen where the user builds a paged or video work inside a TaskContentPage and then
 * saves, submits or shares it. The static starters pack an SAgcContent, a CreateNewAgcParmeter or
 * a CreateAgcArgs into the intent. onCreate unpacks them, picks the header title, and either
 * fetches existing content by contentId or builds the page at once and then binds the play and
 * audio-state callbacks. The header's save button routes by entry kind (question solving, video or
 * AGC show, attached work, practice task, story book, update, or plain creation) into chains of
 * asynchronous service calls. Those chains share the mutable contentId, submitState and
 * errorMessage fields, and end by opening a score screen, posting a notifier topic, setting a
 * result or finishing.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateContentResponse;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.eAnswerType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.QuestionArgu;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.SolventShareResponse;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.tools.share.ShareConstants;
import com.quanevan.tyty.common.tools.share.ShareHelper;

import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.VideoShow;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.attach.AttachedAgcInfo;
import com.quanevan.tyty.inst.ui.homework.custom.attach.AttachedAgcModel;
import com.quanevan.tyty.inst.ui.homework.ListToggleController;
import com.quanevan.tyty.qpinst.activity.CreationActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.CreateStepOption;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.QuestionStepOption;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.TaskContentPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 产品创作
 */
public class CreateAgcActivityPort extends ViewBaseActivity {
    /**
     * Label of the header's save button, read once in onCreate. Every starter resets it to
     * R.string.button_b_cun before launching, and because it is static it is shared by all
     * instances of this screen.
     */
    private static int buttonLabelRes = R.string.button_b_cun;
    /**
     * The editing page that holds the work. It stays null until onCreate builds it, or, when
     * content must first be fetched or loaded, until onContentLoaded or onTaskCreated runs; this
     * is why onSaveClick and the page-turn handlers test it first.
     */
    private TaskContentPage taskContent;
    /**
     * Header button for resetting page-turning points. It is created only when
     * AppContext.PermissionConfig.hasSelectLocalMusic is true and otherwise stays null; it starts
     * hidden and is shown only by the audio-state rules.
     */
    private ColorFilterTextView pageTurnBtn;
    /**
     * Server id of the work. It starts from the .ContentId extra or from the entry args' taskId,
     * and when it is set at the end of onCreate the existing content is fetched instead of
     * starting blank. Each successful submit callback overwrites it with the returned id, and
     * later save, score and share calls read the newest value.
     */
    private String contentId;
    private SAgcContent agcContent;
    /**
     * Built only for eSolving entries; it loads the question's page asynchronously and supplies
     * the header title.
     */
    private QuestionTask questionTask;
    /**
     * From the .IS_PRACTISE extra. Together with entryArgs.isPractice() it decides
     * hasPractiseTask, and with the video-only mode it turns on evaluation in the no-args save
     * path.
     */
    private boolean isPractise;
    private String practiseTitle;
    /**
     * Type used when fetching by contentId and passed to the custom score screen. It is Agc by
     * default, switched to CustomAnswer for practice-task entries, or taken from the args for
     * eUpateAgc entries.
     */
    private eContentType contentType = eContentType.Agc;
    private eCoursewareContentType coursewareContentType;
    private String coursewareGroupId;
    /**
     * Comes from the param or the kCreateNewAgcOnlyOnePage extra and is passed to the
     * TaskContentPage constructors that take it.
     */
    private boolean onlyOnePage = false;
    /**
     * When true, backToCreation returns to CreationActivityPort, after a teacher saves a work or
     * when the score screen answers BackToBookView.
     */
    private boolean fastStart;
    /**
     * Overrides every computed header title when it is not empty. It can become null when read
     * from the param or the kCreateNewAgcTitle extra, and TextUtils.isEmpty treats null as empty,
     * so a null title keeps the computed one.
     */
    private String title = "";
    private eAgcType agcType;
    /**
     * Defaults to all but is always overwritten in onCreate, from the param or from the
     * kCreateNewAgcType extra, either of which can be null.
     */
    private eWayCreationType wayCreationType = eWayCreationType.all;
    /**
     * Built only for eAttachedAgc entries; onCreate reads the header title from it.
     */
    private AttachedAgcInfo attachedAgcInfo;
    /**
     * Background music and its title, from the kWorkBgm and kWorkBgmTilte extras. They are handed
     * to the TaskContentPage constructors and step options that take music.
     */
    private String coursewareBgm;
    private String bgmTitle;

    /**
     * Launches the screen for a new or existing work. When parm is given, its coursewareGroupId
     * and fromFast fields are overwritten with the arguments. onCreate prefers parm over loose
     * extras, so in that case these values reach the screen through parm. The content, if any,
     * travels through IntentExtras.
     */
    public static void start(final BaseActivity activity, SAgcContent agcContent, String coursewareGroupId, CreateNewAgcParmeter parm, boolean fastStart, final ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CreateAgcActivityPort.class);
        if (agcContent != null) {
            IntentExtras.put(intent, agcContent);
        }
        buttonLabelRes = R.string.button_b_cun;
        intent.putExtra("kFastStart", fastStart);
        if (null != parm) {
            parm.coursewareGroupId = coursewareGroupId;
            parm.fromFast = fastStart;
        }
        // parm may be null. In that case onCreate falls back to the kCoursewareGroupId and
        // kFastStart extras written here.
        intent.putExtra("kCreateNewAgcParam", parm);
        intent.putExtra("kCoursewareGroupId", coursewareGroupId);

        activity.startForResult(intent, callback);
    }

    /**
     * Unlike start, this leaves parm untouched and writes each option as its own extra. onCreate
     * reads these loose extras only when parm is null. With a non-null parm, the parm's own fields
     * replace every option passed here, including onePage, wayType, title and agcType.
     */
    public static void startWithOptions(final BaseActivity activity, SAgcContent agcContent, String coursewareGroupId, CreateNewAgcParmeter parm, boolean fastStart, final ActivityResultCallback callback, boolean onePage, eWayCreationType wayType, String title, eAgcType agcType) {
        Intent intent = new Intent(activity, CreateAgcActivityPort.class);
        if (agcContent != null) {
            IntentExtras.put(intent, agcContent);
        }
        buttonLabelRes = R.string.button_b_cun;
        intent.putExtra("kFastStart", fastStart);
        intent.putExtra("kCreateNewAgcParam", parm);
        intent.putExtra("kCoursewareGroupId", coursewareGroupId);
        intent.putExtra("kCreateNewAgcOnlyOnePage", onePage);
        intent.putExtra("kCreateNewAgcType", wayType);
        intent.putExtra("kCreateNewAgcTitle", title);
        intent.putExtra("kAgcType", agcType);

        activity.startForResult(intent, callback);
    }

    /**
     * Opens the screen for the entry described by args (carried through IntentExtras). The
     * callback hears whether the screen ended with RESULT_OK.
     */
    public static void start(final BaseActivity activity, CreateAgcArgs args, final FinishCallback callback) {
        Intent intent = new Intent(activity, CreateAgcActivityPort.class);
        IntentExtras.put(intent, args);
        buttonLabelRes = R.string.button_b_cun;
        activity.startForResult(intent, (resultCode, data) -> {
            if (callback != null) {
                callback.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
    }

    /**
     * Same as startWithOptions with the way of creation fixed to eWayCreationType.all.
     */
    public static void startWithTitle(final BaseActivity activity, SAgcContent agcContent, String coursewareGroupId, CreateNewAgcParmeter parm, boolean fastStart, final ActivityResultCallback callback, boolean onePage, String title, eAgcType agcType) {
        startWithOptions(activity, agcContent, coursewareGroupId, parm, fastStart, callback, onePage, eWayCreationType.all, title, agcType);
    }


    /**
     * Writes neither the course group nor the fast-start extras. If parm is null, onCreate
     * therefore reads a null course group, false fastStart and false onlyOnePage.
     */
    public static void startWithParam(final BaseActivity activity, SAgcContent agcContent, CreateNewAgcParmeter parm, final ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CreateAgcActivityPort.class);
        if (agcContent != null) {
            IntentExtras.put(intent, agcContent);
        }
        buttonLabelRes = R.string.button_b_cun;
        intent.putExtra("kCreateNewAgcParam", parm);

        activity.startForResult(intent, callback);
    }


    /**
     * Builds Solvent-typed content, either from image URLs or from a single video. With a list,
     * each URL becomes one page holding two items for the same URL, a PagePhoto and a
     * PagePhotoMix; two URLs give two pages of two items each. With a null list the pages stay
     * unset and only agcVideo is filled from agcUrl and thumbUrl. An empty list gives an empty
     * page list and no video.
     */
    private static SAgcContent buildContent(String agcUrl, String thumbUrl, List<String> imageUrls) {
        SAgcContent ret = new SAgcContent();
        ret.contentType = eContentType.Solvent;

        if (imageUrls != null) {
            ret.pages = new ArrayList<>();
            for (String url : imageUrls) {
                SPageItem item1 = buildPage(url, eFileType.PagePhoto);
                SPageItem item2 = buildPage(url, eFileType.PagePhotoMix);

                SContentPage page = new SContentPage();
                page.items = new ArrayList<>();
                page.items.add(item1);
                page.items.add(item2);

                ret.pages.add(page);
            }
        } else {
            ret.agcVideo = new SAgcVideo();
            ret.agcVideo.srcOssUrl = agcUrl;
            ret.agcVideo.thumbnailUrl = thumbUrl;
        }

        return ret;
    }

    /**
     * Makes one page item of the given file type pointing at url; both items of a page built by
     * buildContent share that url.
     */
    private static SPageItem buildPage(String url, eFileType type) {
        SPageItem newPage = new SPageItem();
        newPage.fileType = type;
        newPage.contentUrl = url;
        return newPage;
    }


    /**
     * Serializable bundle of creation options, passed as the kCreateNewAgcParam extra. When it is
     * present, onCreate takes the course group, fast start, one-page flag, title, type and way of
     * creation from it rather than from separate extras.
     */
    public static class CreateNewAgcParmeter implements Serializable {
        public SelectMediaDialog.eSelectMediaMode mSelectMediaMode;          // 自定义页面里默认激活的添加方式
        public eCoursewareContentType coursewareContentType;
        public eWayCreationType wayCreationType;
        public eAgcType agcType;
        public String coursewareGroupId;
        public String title;
        public boolean onlyOnePage;
        public boolean fromFast;

        public CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode mode, eCoursewareContentType coursewareContentType, eWayCreationType wayCreationType, eAgcType agcType, String courseGroupId, String title, boolean onlyOnePage, boolean fromFast) {
            mSelectMediaMode = mode;
            this.coursewareContentType = coursewareContentType;
            this.wayCreationType = wayCreationType;
            this.agcType = agcType;
            this.coursewareGroupId = courseGroupId;
            this.title = title;
            this.onlyOnePage = onlyOnePage;
            this.fromFast = fromFast;
        }

        /**
         * Leaves every other field at its Java default: null enums and strings, false booleans.
         * onCreate copies those defaults, so wayCreationType and agcType become null.
         */
        public CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode mSelectMediaMode) {
            this.mSelectMediaMode = mSelectMediaMode;
        }
    }

    /**
     * Entry description carried through IntentExtras. from selects most save paths in onSaveClick,
     * and the field comments name which companion field goes with which source. Practice tasks and
     * story books are recognised by which field is non-null, not by from.
     */
    public static class CreateAgcArgs {
        eFrom from;
        eContentType contentType;
        String taskId;

        AttachedAgcModel attachedModel;                 // eFrom - eAttachedAgc
        VideoShow videoShow;                            // eFrom - eVideoShow / eAgcShow
        Question question;                              // eFrom - eSolving
        BVStoryPractiseTask practiseTask;
        BVStoryBook storyBook;

        /**
         * When it is non-empty on an eSolving entry, it is passed to the QuestionTask together
         * with the question; otherwise the question alone is used.
         */
        String extraId;
        eAgcType agcType;

        public CreateAgcArgs() {
        }

        /**
         * A solution to make for the question (eFrom.eSolving).
         */
        public CreateAgcArgs(Question question) {
            this.from = eFrom.eSolving;
            this.question = question;
        }

        /**
         * A practice task to do: the work made is handed in as the task's answer.
         */
        public CreateAgcArgs(BVStoryPractiseTask practiseTask) {
            this.from = eFrom.eUnkown;
            this.practiseTask = practiseTask;
        }

        /**
         * Tests only agcType. A practice-task entry whose agcType is not practice returns false
         * here, even though practiseTask is set.
         */
        public boolean isPractice() {
            return agcType == eAgcType.practice;
        }
    }

    /**
     * Entry kinds. eUnkown is also what the practice-task constructor sets, and eUpateAgc edits
     * existing content found by taskId.
     */
    public enum eFrom {
        eUnkown,
        eSolving,
        eVideoShow,
        eAgcShow,
        eAttachedAgc,
        eUpateAgc
    }

    /**
     * Prefers the type from the param or loose extras, then the one in the entry args. Returns
     * null when neither holds one.
     */
    private eAgcType resolveAgcType() {
        if (null != agcType) {
            return agcType;
        }
        if (null != entryArgs) {
            return entryArgs.agcType;
        }
        return null;
    }

    /**
     * Non-null only when the screen was opened through the CreateAgcArgs starter. Many branches
     * below test it first, and the other launchers leave it null.
     */
    private CreateAgcArgs entryArgs;
    private CreateNewAgcParmeter createParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window keeps the display awake for the whole time this
        // screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        contentId = getIntent().getStringExtra(".ContentId");
        isPractise = getIntent().getBooleanExtra(".IS_PRACTISE", false);
        practiseTitle = getIntent().getStringExtra(".Practise_Title");

        entryArgs = IntentExtras.get(getIntent(), CreateAgcArgs.class);
        agcContent = IntentExtras.get(getIntent(), SAgcContent.class);

        // When the param exists, it supplies all six fields below and the loose extras are
        // ignored; the two branches never mix.
        createParam = (CreateNewAgcParmeter) getIntent().getSerializableExtra("kCreateNewAgcParam");
        if (null != createParam) {
            coursewareContentType = createParam.coursewareContentType;
        }
        if(null!=createParam){
            coursewareGroupId = createParam.coursewareGroupId;
            fastStart = createParam.fromFast;
            onlyOnePage = createParam.onlyOnePage;
            title = createParam.title;
            agcType = createParam.agcType;
            wayCreationType = createParam.wayCreationType;
        }else{
            coursewareGroupId = getIntent().getStringExtra("kCoursewareGroupId");
            fastStart = getIntent().getBooleanExtra("kFastStart", false);
            onlyOnePage = getIntent().getBooleanExtra("kCreateNewAgcOnlyOnePage", false);
            title = getIntent().getStringExtra("kCreateNewAgcTitle");
            agcType = (eAgcType) getIntent().getSerializableExtra("kAgcType");
            wayCreationType = (eWayCreationType) getIntent().getSerializableExtra("kCreateNewAgcType");
        }
        coursewareBgm = getIntent().getStringExtra("kWorkBgm");
        bgmTitle = getIntent().getStringExtra("kWorkBgmTilte");
        // Both fields read the same kISRedoAgc extra. redoAgc is passed to the pages and step
        // options, while redoAgcFlag takes part in the useLibrary test in startSave.
        redoAgcFlag = getIntent().getBooleanExtra("kISRedoAgc", false);

        redoAgc = getIntent().getBooleanExtra("kISRedoAgc", false);

        String str_title = h.c(R.string.title_create_product);

        // The header title is chosen in this priority: entry kind first (solving, show, practice
        // task, story book, attached), then the practice extras, then a role-based default, and
        // finally a non-empty title field overrides all of them. For a practice task titled X, the
        // do-practice format is filled with X. Its taskId also becomes contentId, with type
        // CustomAnswer, so the answer is fetched below.
        if (entryArgs != null) {
            switch (entryArgs.from) {
                case eSolving:
                    if (TextUtils.isEmpty(entryArgs.extraId)) {
                        questionTask = new QuestionTask(entryArgs.question);
                    } else {
                        questionTask = new QuestionTask(entryArgs.question, entryArgs.extraId);
                    }
                    break;
                case eAttachedAgc:
                    attachedAgcInfo = new AttachedAgcInfo(entryArgs.attachedModel);
                    break;
                default:
                    break;
            }

            if (entryArgs.from == eFrom.eSolving) {
                // questionTask is non-null here because the switch above always builds it for
                // eSolving.
                str_title = String.format(h.c(R.string.title_djtsl_enq_s), questionTask.getTitle());
            } else if ((entryArgs.from == eFrom.eVideoShow || entryArgs.from == eFrom.eAgcShow) && entryArgs.videoShow != null) {
                str_title = String.format(h.c(R.string.title_djj_enq_s), entryArgs.videoShow.title);
            } else if (entryArgs.practiseTask != null) {
                str_title = String.format(h.c(R.string.title_do_practice_enq_s), entryArgs.practiseTask.getTitle());
                contentId = entryArgs.taskId;
                contentType = eContentType.CustomAnswer;
            } else if (entryArgs.storyBook != null) {
                str_title = String.format(h.c(R.string.title_do_practice_enq_s), entryArgs.storyBook.getTitle());
            } else if (entryArgs.from == eFrom.eAttachedAgc) {
                if (entryArgs.attachedModel != null) {
                    // attachedAgcInfo was built in the switch above from the same attachedModel,
                    // so the null check on the model covers it.
                    str_title = attachedAgcInfo.getTitle();
                }
            } else if (entryArgs.from == eFrom.eUpateAgc) {    //修改课件内容
                // Updates reuse the fetch path: contentId and contentType come from the args, and
                // getAgc loads the existing work.
                contentId = entryArgs.taskId;
                contentType = entryArgs.contentType;
            }
        } else {
            // No entry args: a practice flag with a title gives the do-practice format, a title
            // alone is used as is, and otherwise teachers see the courseware title and others see
            // the create-product title.
            if (isPractise && !TextUtils.isEmpty(practiseTitle)) {
                str_title = String.format(h.c(R.string.title_do_practice_enq_s), practiseTitle);
            } else if (!TextUtils.isEmpty(practiseTitle)) {
                str_title = practiseTitle;
            } else {
                str_title = h.c(AppContext.UserRole.isTeacher() ? R.string.title_creation_courseware : R.string.title_create_product);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            str_title = title;
        }

        TitleHeader titleHeaderBar = new TitleHeader(str_title, true);
        setHeader((HeaderBar) titleHeaderBar);
        titleHeaderBar.setBackIcon(R.drawable.ls_new_back_icon);

        if (AppContext.PermissionConfig.hasSelectLocalMusic) {
            addPageTurnButton(titleHeaderBar);
        }
        TextView btn_publish = titleHeaderBar.addTextButton(h.c(buttonLabelRes), 12);
        btn_publish.setOnClickListener(this::onSaveClick);

        FrameLayout layout = getContentLayout();

        // With a contentId, the page is built only after getAgc answers, in onContentLoaded, which
        // sets its own listener and audio state. That is why bindTaskCallbacks is not called on
        // this path.
        if (contentId != null) {
            showLoading();
            ServiceApi.contentService.getAgc(contentType, contentId, (response, ex) -> onContentLoaded(layout, response, ex));
        } else {
            if (entryArgs != null) {
                if (entryArgs.practiseTask != null) {
                    // Reached only when the practice task's taskId is null. Otherwise contentId
                    // was set above and the fetch path ran instead.
                    taskContent = new TaskContentPage(hostActivity,
                            true,
                            false,
                            AppContext.PermissionConfig.isPracticeOnlyHasVideoMode(),
                            entryArgs.taskId, hasPractiseTask(), null, null, false, coursewareBgm, bgmTitle,redoAgc);
                    taskContent.attachTo(layout);
                } else if (entryArgs.from == eFrom.eSolving && questionTask != null && !TextUtils.isEmpty(entryArgs.question.questionId)) {
                    h.a(btn_publish, R.string.button_submit);
                    // The question's page is loaded asynchronously and arrives in onTaskCreated.
                    // taskContent is still null when bindTaskCallbacks runs below, so that call
                    // does nothing and onTaskCreated binds again.
                    questionTask.loadContent(getCurrentActivity(), (id, content) -> onTaskCreated(layout, id, content));
                } else if (entryArgs.from == eFrom.eVideoShow || entryArgs.from == eFrom.eAgcShow) {
                    h.a(btn_publish, R.string.button_submit);
                    // A null image list makes buildContent fill only the video, from the show's
                    // video and thumbnail paths.
                    SAgcContent agcContent = buildContent(entryArgs.videoShow.videoPath, entryArgs.videoShow.thumbnailPath, null);

                    taskContent = new TaskContentPage(hostActivity, agcContent, eContentType.AgcShow);
                    taskContent.setEditCallback(new CustomTaskMenu(taskContent, taskContent.getPresenter(), entryArgs.videoShow, redoAgc));
                    taskContent.attachTo(layout);
                } else if (entryArgs.from == eFrom.eAttachedAgc) {
                    // attached task
                    taskContent = new TaskContentPage(getCurrentActivity(), entryArgs.attachedModel.content, eContentType.Agc);
                    taskContent.setEditCallback(new CreateStepOption(taskContent, taskContent.getPresenter(), entryArgs.attachedModel, coursewareBgm, bgmTitle,redoAgc));
                    taskContent.attachTo(layout);
                } else {
                    // Remaining entries, such as a story book, get a page with the way of creation
                    // fixed to all and the resolved type.
                    taskContent = new TaskContentPage(hostActivity, hasPractiseTask(), null, agcContent,
                            onlyOnePage,
                            eWayCreationType.all,
                            this.resolveAgcType(),
                            contentId,
                            coursewareBgm,
                            bgmTitle,
                            coursewareContentType);
                    taskContent.attachTo(layout);
                }
            } else {
                // Without entry args, the param's select-media mode, when there is a param, picks
                // the add method that starts active, and the course group is passed along.
                taskContent = new TaskContentPage(hostActivity,
                        hasPractiseTask(),
                        null,
                        agcContent,
                        (null != createParam ? createParam.mSelectMediaMode : null),
                        onlyOnePage,
                        wayCreationType,
                        this.resolveAgcType(),
                        coursewareGroupId,
                        contentId,
                        coursewareBgm,
                        bgmTitle,
                        coursewareContentType);
                taskContent.attachTo(layout);
            }

            bindTaskCallbacks();
        }

        // Runs on both the fetch and the immediate path, so the notifier listeners are in place
        // before any content arrives.
        registerNotifications();
    }


    /**
     * Handles the header button by entry kind. Paths that need media first reject empty content
     * through checkTaskHasPictures, and several finish without saving when the work is not
     * completed. The chain tests from before practiseTask and storyBook, so a practice task (from
     * eUnkown) reaches its branch only after every earlier from test fails.
     */
    private void onSaveClick(View view) {

        // Stops on a failed network check, and otherwise stops all playback before anything is
        // submitted.
        if (!NetworkGuard.check()) return;
        AppContext.settings.stopAll();

        // Covers the time before the fetched or loaded page has been built.
        if (taskContent == null) {
            return;
        }

        if (entryArgs != null) {
            if (entryArgs.from == eFrom.eSolving) {
                if (!checkTaskHasPictures()) {
                    return;
                }
                // A solution is saved when it is completed or when the question is a create one;
                // otherwise the screen closes without saving.
                if (taskContent.isCompleted() || entryArgs.question.isCreate) {
                    saveAgc();
                } else {
                    finish();
                }
            } else if (entryArgs.from == eFrom.eVideoShow) {
                if (!checkTaskHasPictures()) {
                    return;
                }
                saveShowContent();
            } else if (entryArgs.from == eFrom.eAgcShow) {
                if (!checkTaskHasPictures()) {
                    return;
                }
                saveAgcShow();
            } else if (entryArgs.from == eFrom.eAttachedAgc) {
                // Attached works skip the picture check and go straight to submission.
                attachAgcSubmit();
            } else if (entryArgs.practiseTask != null) {
                // Teachers only preview practice tasks, so they get a toast and nothing is
                // submitted.
                if (AppContext.UserRole.isTeacher()) {
                    showToastMessage(h.c(R.string.message_tst_preview_mode_cannt_commit_task));
                } else {
                    if (!checkTaskHasPictures()) {
                        return;
                    }
                    if (taskContent.isCompleted()) {
                        showSubmitConfirm(AppContext.PermissionConfig.isPracticeOnlyHasVideoMode());
                    } else {
                        finish();
                    }
                }
            } else if (entryArgs.storyBook != null) {
                if (!checkTaskHasPictures()) {
                    return;
                }
                if (taskContent.isCompleted()) {
                    savePractise(entryArgs.storyBook.getMediaId(),
                            entryArgs.storyBook.getID(), entryArgs.storyBook.getTitle(), AppContext.PermissionConfig.isPracticeOnlyHasVideoMode());
                } else {
                    finish();
                }
            } else if (entryArgs.from == eFrom.eUpateAgc) {
                contentId = entryArgs.taskId;
                // A single-cell work asks for a name first. A completed work whose page-turn
                // points no longer match asks the user to reset them. Only in the remaining case
                // is the work checked for pictures and saved. Unlike the no-args branch, the
                // picture check here comes after those two dialogs.
                if (taskContent.getCellCount() == 1 && taskContent.getSingleCell() != null) {
                    taskContent.showNameInputDialog(entryArgs.agcType);
                } else if (taskContent.isCompleted() && !taskContent.isBreakpointMatched()) {
                    showPageTurnDialog();
                } else {
                    if (!checkTaskHasPictures()) {
                        return;
                    }
                    saveCustom(false, entryArgs.agcType);
                }
            }
        } else {
            if (!checkTaskHasPictures()) {
                return;
            }
            if (taskContent.getCellCount() == 1 && taskContent.getSingleCell() != null) {
                taskContent.showNameInputDialog(agcType);
            } else if (taskContent.isCompleted() && !taskContent.isBreakpointMatched()) {
                showPageTurnDialog();
            } else {
                // Evaluation is requested only for a practice launched with the practice flag
                // while the video-only practice mode is on.
                boolean evalute = false;
                if (isPractise && AppContext.PermissionConfig.isPracticeOnlyHasVideoMode()) {
                    evalute = true;
                }
                saveCustom(evalute, agcType);
            }
        }
    }

    /**
     * Builds the page from fetched content. CustomAnswer content uses the practice constructor,
     * with the video-only flag read from the response. Other types use the response's own way of
     * creation. The page is then attached, and the audio state is chosen from what the content
     * holds.
     */
    private void onContentLoaded(FrameLayout layout, AgcResponse response, Exception ex) {
        hideLoading();
        if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.message_tst_get_content))) {
            return;
        }
        if (contentType == eContentType.CustomAnswer) {
            taskContent = new TaskContentPage(hostActivity, true, false, response.content != null && response.content.onlyVideo, contentId, hasPractiseTask(), null, response.content, false, coursewareBgm, bgmTitle,redoAgc);
        } else {
            taskContent = new TaskContentPage(hostActivity,
                    hasPractiseTask(),
                    contentId,
                    response.content,
                    onlyOnePage,
                    response.content.wayCreationType,
                    this.resolveAgcType(),
                    contentId,
                    coursewareBgm,
                    bgmTitle,
                    coursewareContentType);
        }

        taskContent.attachTo(layout);

        // Hides the page-turn button while playback runs and shows it again when playback stops.
        taskContent.setEditStateListener(new TaskContentPage.EditStateListener() {
            @Override
            public void onPlayChanged(boolean isPlay) {
                setViewVisible(pageTurnBtn, !isPlay);
            }

            @Override
            public void onMaskChanged(boolean isEdit) {

            }
        });
        // 有音乐设置换页按钮
        if (taskContent.hasAudio()) {
            taskContent.setAudioState(false);
            if (taskContent.getCellCount() > 1) {
                setViewVisible(pageTurnBtn, true);
            }
        } else if (taskContent.hasPageAudio()) {
            taskContent.setAudioState(true);
        } else if (taskContent.getPages() != null && taskContent.getPages().size() > 0
                && !taskContent.hasAudio()
                && !taskContent.hasPageAudio()
                && !(taskContent.getAgcVideo() != null)
                && !taskContent.hasVideoPage()) {
            taskContent.setAudioState(false);
        } else if (taskContent.getAgcVideo() != null || taskContent.hasVideoPage()) {
            taskContent.setAudioState(true);
        }
    }


    /**
     * Callback of QuestionTask.loadContent. A null page closes the screen. Otherwise the id and
     * page are kept, the question step option is attached, and the callbacks that onCreate could
     * not bind are bound now.
     */
    private void onTaskCreated(FrameLayout layout, final String contentId, TaskContentPage content) {
        if (content != null) {
            this.contentId = contentId;
            taskContent = content;
            content.setEditCallback(new QuestionStepOption(content, content.getPresenter(), entryArgs.question, redoAgc));
            taskContent.attachTo(layout);
            bindTaskCallbacks();
        } else {
            finish();
        }
    }


    /**
     * Installs the same play listener as onContentLoaded, but with a different audio rule. An
     * audio, local_audio or write select-media mode forces true. With no video, an empty page list
     * gives true, shared music gives false plus the page-turn button when there is more than one
     * cell, page audio gives true, and anything else gives false. Any video gives true.
     */
    private void bindTaskCallbacks() {
        if (taskContent != null) {
            taskContent.setEditStateListener(new TaskContentPage.EditStateListener() {
                @Override
                public void onPlayChanged(boolean isPlay) {
                    setViewVisible(pageTurnBtn, !isPlay);
                }

                @Override
                public void onMaskChanged(boolean isEdit) {
                }
            });
            if (null!=createParam && (createParam.mSelectMediaMode ==SelectMediaDialog.eSelectMediaMode.audio || createParam.mSelectMediaMode ==SelectMediaDialog.eSelectMediaMode.local_audio||createParam.mSelectMediaMode ==SelectMediaDialog.eSelectMediaMode.write)) {
                taskContent.setAudioState(true);
            } else {
                if (!(taskContent.getAgcVideo() != null) && !taskContent.hasVideoPage()) {
                    // 没有视频
                    if (null!=taskContent.getPages() && taskContent.getPages().size() == 0){
                        taskContent.setAudioState(true);
                    } else {
                        if (taskContent.hasAudio()) {
                            taskContent.setAudioState(false);
                            if (taskContent.getCellCount() > 1) {
                                setViewVisible(pageTurnBtn, true);
                            }
                        } else if (taskContent.hasPageAudio()) {
                            taskContent.setAudioState(true);
                        } else {
                            taskContent.setAudioState(false);
                        }
                    }
                } else {
                    taskContent.setAudioState(true);
                }
            }
        }
    }

    /**
     * The button is created hidden. Only the audio-state rules and the play listener make it
     * visible.
     */
    private void addPageTurnButton(TitleHeader headerBar) {
        pageTurnBtn = headerBar.addColorFilterButton(h.c(R.string.button_reset_point_of_page_turning));
        setViewVisible(pageTurnBtn, false);
        pageTurnBtn.setOnClickListener(this::onPageTurnClick);
    }

    private void onPageTurnClick(View view) {
        if (taskContent != null) {
            taskContent.editPageTurningPoint();
        }
    }

    /**
     * Shown when a completed work's page-turn points no longer match. Confirming opens the same
     * page-turn editor as the header button.
     */
    public void showPageTurnDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getCurrentActivity());
        confirmDialog.setTitleText(h.c(R.string.title_t_shi));
        confirmDialog.setMessageText(h.c(R.string.description_change_music_image_content_need_set_page_turning_point));
        confirmDialog.setCancelText(h.c(R.string.button_q_xiao));
        confirmDialog.setConfirmButton(h.c(R.string.button_set_point_of_page_turning), this::onPageTurnSetClick);
        confirmDialog.show();
    }

    private void onPageTurnSetClick(View v) {
        if (taskContent != null) {
            taskContent.editPageTurningPoint();
        }
    }


    /**
     * True when the .IS_PRACTISE extra was set or the entry args' type is practice.
     */
    private boolean hasPractiseTask() {
        return isPractise || (entryArgs != null && entryArgs.isPractice());
    }

    /**
     * Needs a non-null taskContent. Every caller reaches it after onSaveClick's null check.
     * Returns false after a toast when the work is empty.
     */
    private boolean checkTaskHasPictures() {
        if (taskContent.isContentEmpty()) {
            ToastUtils.makeText((Context) getCurrentActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Subscribes the four handlers below to their notifier topic numbers; each number is handled
     * by exactly one method here.
     */
    private void registerNotifications() {
        addNotifyListener(42, this::onRefreshMessage);
        addNotifyListener(61, this::onFinishMessage);
        addNotifyListener(82, this::onReloadMessage);
        addNotifyListener(83, this::onLocalAudioMessage);
    }

    /**
     * Ignored while the screen is inactive or when the message is not a Payload. Question entries
     * share the solution; others share the work, as a task answer when a practice task is present.
     */
    private void onRefreshMessage(int topic, Object message) {
        if (!isActive() || !(message instanceof NotifyCodes.Payload)) {
            return;
        }
        NotifyCodes.Payload payload = (NotifyCodes.Payload) message;
        if(entryArgs != null && entryArgs.question != null) {
            shareSolvent();
        }else{
            boolean isPractise = entryArgs != null && entryArgs.practiseTask != null;
            onShareAgcContent(isPractise, payload.activity);
        }
    }

    private void onFinishMessage(int topic, Object message) {
        finish();
    }

    /**
     * Ignored on the same conditions as onRefreshMessage; otherwise it shares the current work
     * through the category flow.
     */
    private void onReloadMessage(int topic, Object message) {
        if (!isActive() || !(message instanceof NotifyCodes.Payload)) {
            return;
        }
        NotifyCodes.Payload payload = (NotifyCodes.Payload) message;
        shareCurrent(payload.activity);
    }

    /**
     * A String message replaces contentId before the custom score screen opens with evaluation on.
     * Any other message keeps the current id.
     */
    private void onLocalAudioMessage(int topic, Object message) {
        if (message instanceof String) {
            contentId = (String) message;
        }
        startSave((Activity) hostActivity, true);
    }

    /**
     * The left button does nothing. The right one submits the practice task with the given
     * evaluate flag.
     */
    private void showSubmitConfirm(final boolean evaluate) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getCurrentActivity());
        confirmDialog.setTitleText(h.c(R.string.title_qrtj));
        confirmDialog.setMessageRes(R.string.message_dig_submit_assignment_tip);
        confirmDialog.setLeftButton(h.c(R.string.button_q_xiao), CreateAgcActivityPort::onNoClick);
        confirmDialog.setRightButton(h.c(R.string.button_q_ding), v -> {
            submitAfterConfirm(evaluate, v);
        });
        confirmDialog.show();
    }

    private void submitAfterConfirm(final boolean evaluate, View v) {
        submitPractise(entryArgs.practiseTask, entryArgs.taskId, evaluate);
    }


    /**
     * Step one of the practice chain: submitTask, then onPractiseSubmitted, then updateAnswer,
     * then onPractiseUploaded. Each step runs only after the previous one reports success.
     */
    private void submitPractise(BVStoryPractiseTask architecture, String answerID, final boolean evaluate) {
        taskContent.submitTask(architecture.getMediaId(), architecture.getLessonId(), eAgcType.practice, answerID, architecture.getTitle(), evaluate, (success, id) -> onPractiseSubmitted(architecture, success, id));
    }

    /**
     * On success, the new id becomes contentId and is recorded as the task's answer; on failure, a
     * toast is shown and the chain stops.
     */
    private void onPractiseSubmitted(BVStoryPractiseTask architecture, Boolean success, String id) {
        if (success) {
            contentId = id;
            updateAnswer(architecture, id, (b) -> {
                        onPractiseUploaded(id, architecture, b);
                    }
            );

        } else {
            showToastRes(R.string.message_tst_submission_failed);
        }
    }


    /**
     * Fails with a toast when the answer update did not finish or no id came back. On success it
     * records the practice, marks the task as practised and sets RESULT_OK, but leaves the screen
     * open.
     */
    private void onPractiseUploaded(String id, BVStoryPractiseTask architecture, boolean finish) {
        if (!finish || id == null) {
            showToastRes(R.string.message_tst_submission_failed);
            return;
        }
        AppContext.UserRole.studyRecord.recordPractice(entryArgs.practiseTask.getLessonId(), taskContent.getPracticeRecord(), entryArgs.practiseTask.getContentType());
        architecture.setPracticed(getCurrentActivity(), true);
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onResume() {
        // Posts topic 81 only when an activity is current and the app is in the foreground.
        super.onResume();
        if (getCurrentActivity() != null && AppContext.isForeground) {
            AppContext.AppModules.notifier.post(81, null);
        }
    }

    @Override
    protected void onStop() {
        // Skipped while finishing, so leaving the screen for good does not post topic 80.
        if (getCurrentActivity() != null && !isFinishing()) {
            AppContext.AppModules.notifier.post(80, null);
        }
        super.onStop();
    }

    /**
     * With a contentId and no attempt yet (submitState -1), the course URL is updated in place.
     * Otherwise the question is submitted again, unless the last attempt failed with a stored
     * server message, which is shown instead. After a failure with message M, later clicks only
     * show M. After a failure with no message, errorMessage stays empty and the submit is retried.
     */
    private void saveAgc() {
        if (contentId != null && submitState == -1) {
            taskContent.submitCourseUrl(contentId, this::onPublished);
        } else {
            if (submitState == 0 || TextUtils.isEmpty(errorMessage)) {
                taskContent.submitQuestion(entryArgs.question, this::onSolventSubmitted);
            } else {
                showToastMessage(errorMessage);
                return;
            }
        }
    }

    /**
     * On success, posts topic 62 and opens the solution score screen with evaluation requested.
     */
    private void onPublished(boolean success, String id) {
        if (success) {
            AppContext.AppModules.notifier.post(62, null);
            openSolventScore(getCurrentActivity(), true);
        }
    }

    /**
     * Commits the submitted solution against its question. A failed commit sets submitState to 1
     * and keeps the server message. Success sets it to 0, opens the score screen and posts topic
     * 62 with the question's original URL.
     */
    private void onSolventSubmitted(boolean success, final String id) {
        if (success) {
            contentId = id;
            QuestionArgu questionArgu = new QuestionArgu();
            questionArgu.contentId = id;
            questionArgu.contentType = eContentType.Solvent;
            questionArgu.questionUrl = entryArgs.question.questionOriUrl;
            questionArgu.questionId = entryArgs.question.questionId;
            // The question type is sent as its enum name, or null when the question has none.
            questionArgu.questionType = entryArgs.question.questionType != null ? entryArgs.question.questionType.name() : null;
            ServiceApi.contentService.commitQuestion(questionArgu, (ServiceResponse response, Exception ex) -> {
                if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.tst_q_qiu))) {
                    submitState = 1;
                    if (response != null && response.message != null) {
                        errorMessage = response.message;
                    }
                } else {
                    submitState = 0;
                    openSolventScore(getCurrentActivity(), true);
                    AppContext.AppModules.notifier.post(62, entryArgs.question.questionOriUrl);
                }
            });
        }
    }


    /**
     * Posts topic 60 with the source, show and content ids packed in a ListToggleController, then
     * closes the screen.
     */
    private void finishWithResult(String showId) {
        ListToggleController controller = new ListToggleController();
        controller.sourceId = entryArgs.videoShow.sourceContentId;
        controller.showId = showId;
        controller.contentId = contentId;
        AppContext.AppModules.notifier.post(60, controller);
        finish();
    }

    /**
     * Chooses by the show's ids. Existing content without an agcShowId is an EduShow, whose
     * details are fetched to find the show id to link. Existing content with an agcShowId is
     * updated in place. No content and no agcShowId creates a new show. No content but an
     * agcShowId links new text to that show. Every replacement is confirmed in a dialog first.
     */
    private void saveShowContent() {
        if (entryArgs.videoShow.agcShowContentId != null) {
            eContentType contentType = entryArgs.videoShow.agcShowId != null ? eContentType.AgcShow : eContentType.EduShow;
            String showId = entryArgs.videoShow.agcShowContentId;
            if (contentType == eContentType.EduShow) {
                showReplaceDialog(finish -> replaceShowContent(showId, contentType, finish));
            } else {
                showReplaceDialog(this::onShowReplaceConfirmed);
            }
        } else if (entryArgs.videoShow.agcShowId == null) {
            createNewShow();
        } else {
            showReplaceDialog(this::onAgcShowReplaceConfirmed);
        }
    }

    /**
     * Continues only when the response is valid and carries showDetails; otherwise nothing more
     * happens.
     */
    private void replaceShowContent(String showId, eContentType contentType, boolean success) {
        ServiceApi.showApi.getShowDetail(showId, contentType, null, (response, ex) -> {
            if (ResponseChecker.isValid(getCurrentActivity(), response, ex) && response.showDetails != null) {
                linkShow(response.showDetails.id);
            }
        });
    }

    private void onShowReplaceConfirmed(boolean success) {
        updateShowContent(entryArgs.videoShow.agcShowId);
    }

    private void onAgcShowReplaceConfirmed(boolean success) {
        linkShow(entryArgs.videoShow.agcShowId);
    }

    /**
     * AGC shows are created when there is no show id yet; otherwise, after confirmation, the
     * existing show's content is resubmitted and the show is updated.
     */
    private void saveAgcShow() {
        if (entryArgs.videoShow.agcShowId == null) {
            createNewShow();
        } else {
            showReplaceDialog(this::onAgcShowConfirm);
        }
    }

    private void onAgcShowConfirm(boolean success) {
        updateShow(entryArgs.videoShow.agcShowContentId, entryArgs.videoShow.agcShowId);
    }

    /**
     * Confirming always calls the callback with true. Cancelling never calls it, so the save chain
     * stops there.
     */
    private void showReplaceDialog(FinishCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(getCurrentActivity());
        dialog.setTitle(R.string.title_cxtjjj);
        dialog.setMessageRes(R.string.meesage_warin_to_replace_old_show);
        dialog.setCancelTextRes(R.string.button_q_xiao);
        dialog.setConfirmButtonRes(R.string.button_q_ding, v -> onReplaceOk(callback, v));
        dialog.show();
    }

    private static void onReplaceOk(FinishCallback callback, View view) {
        callback.onFinish(true);
    }

    /**
     * Submits the work's text under the show title, then creates a show from the returned id in
     * onShowCreated.
     */
    private void createNewShow() {
        taskContent.submitText(entryArgs.videoShow.title, this::onShowCreated);
    }

    private void onShowCreated(boolean success, String id) {
        if (success) {
            contentId = id;
            ServiceApi.showApi.createShow(id, eContentType.AgcShow, entryArgs.videoShow.title, entryArgs.videoShow.sourceContentId,
                    entryArgs.videoShow.sourceContentType, this::onShowSaved);
        }
    }

    private void onShowSaved(CreateContentResponse response, Exception ex) {
        // On a failed creation nothing more happens and the screen stays open; on success the new
        // show id is passed to finishWithResult.
        if (!ResponseChecker.checkResult(response, ex, h.c(com.quanevan.service.R.string.message_tst_create_courseshow))) {
            return;
        }
        finishWithResult(response.id);
    }

    private void updateShowContent(String axcShowId) {
        taskContent.submitCourseUrl(entryArgs.videoShow.agcShowContentId, (success, id) -> onShowContentUpdated(axcShowId, success, id));
    }

    /**
     * contentId is taken from the show's existing content id, not from the id the callback
     * returns.
     */
    private void onShowContentUpdated(String showId, boolean success, String agcShowContentId) {
        if (success) {
            contentId = entryArgs.videoShow.agcShowContentId;
            ServiceApi.showApi.updateShow(showId, contentId, eContentType.AgcShow, entryArgs.videoShow.title, null, (response, ex) -> onShowLinked(response, ex));
        }
    }

    private void onShowLinked(ServiceResponse response, Exception ex) {
        if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.tst_q_qiu))) {
            return;
        }
        finishWithResult(entryArgs.videoShow.agcShowId);
    }

    /**
     * Submits the job into the existing show content; the returned content id then updates the
     * show in onShowTitleUpdated.
     */
    private void updateShow(String showContentId, String showId) {
        taskContent.submitJob(showContentId, entryArgs.videoShow.title, (success, agcShowContentId) -> onShowTitleUpdated(showId, success, agcShowContentId));
    }

    private void onShowTitleUpdated(String showId, boolean success, String agcShowContentId) {
        if (success) {
            contentId = agcShowContentId;
            ServiceApi.showApi.updateShow(showId, contentId, eContentType.AgcShow, entryArgs.videoShow.title, null, ((response, ex) -> onShowCompleted(response, ex)));
        }
    }

    private void onShowCompleted(ServiceResponse response, Exception ex) {
        if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.tst_q_qiu))) {
            return;
        }
        finishWithResult(entryArgs.videoShow.agcShowId);
    }

    /**
     * Submits the text as new content and links it to showId through updateShow.
     */
    private void linkShow(String showId) {
        taskContent.submitText(entryArgs.videoShow.title, (success, agcShowContentId) -> onShowInfoUpdated(showId, success, agcShowContentId));
    }

    private void onShowInfoUpdated(String showId, boolean success, String agcShowContentId) {
        if (success) {
            contentId = agcShowContentId;
            ServiceApi.showApi.updateShow(showId, contentId, eContentType.AgcShow, entryArgs.videoShow.title, null, ((response, ex) -> onShowSynced(response, ex)));
        }
    }

    private void onShowSynced(ServiceResponse response, Exception ex) {
        if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.tst_q_qiu))) {
            return;
        }
        finishWithResult(entryArgs.videoShow.agcShowId);
    }

    /**
     * Story-book save: submits the work as a practice for the book's media and lesson, then
     * continues in onPractiseSaved.
     */
    private void savePractise(String mediaId, String lessonId, String title, boolean evaluate) {
        taskContent.submitWork(mediaId, lessonId, eAgcType.practice, title, evaluate, coursewareContentType, this::onPractiseSaved);
    }

    private void onPractiseSaved(boolean success, final String id) {
        if (success && id != null) {
            contentId = id;
            showToastMessage(h.c(R.string.message_tst_save_success));
            // A null taskId means the story book supplies the lesson and content type; otherwise
            // the practice task does.
            AppContext.UserRole.studyRecord.recordPractice(entryArgs.taskId == null ? entryArgs.storyBook.getLessonId() : entryArgs.practiseTask.getLessonId(), taskContent.getPracticeRecord(), entryArgs.taskId == null ? entryArgs.storyBook.getContentType() : entryArgs.practiseTask.getContentType());
            entryArgs.storyBook.setPractised(getCurrentActivity(), true, id);
        }
    }

    /**
     * newContent is captured before submitting because the callback overwrites contentId.
     */
    private void saveCustom(boolean evaluate, eAgcType agcType) {
        final boolean newContent = (contentId == null);
        taskContent.submitWork(null, null, agcType, null, evaluate, coursewareContentType, (isSuccess, id) -> onCustomSaved(newContent, isSuccess, id));
    }

    /**
     * On success: sets RESULT_OK, marks the cache entry, posts topic 27 after 500 ms and adds the
     * work to the course group when one is set. New or completed works open the score screen, and
     * teachers with fastStart first return to creation. An edit of an incomplete existing work
     * just finishes. A failure or a null id does nothing.
     */
    private void onCustomSaved(boolean isNewContent, boolean success, final String id) {
        if (success && id != null) {
            contentId = id;
            showToastMessage(h.c(R.string.message_tst_save_success));
            setResult(Activity.RESULT_OK);
            AppContext.contentCache.markUpdated(id, eContentType.Agc);
            AppContext.AppModules.notifier.postDelayed(27, null, 500);
            if (!TextUtils.isEmpty(coursewareGroupId)) {
                saveCourseware(id, eContentType.Agc);
            }
            if (isNewContent || taskContent.isCompleted()) {
                if (AppContext.UserRole.isTeacher()) {
                    backToCreation();
                }
                startSave((Activity) getCurrentActivity(), true);
                AppContext.UserRole.studyRecord.recordCreation(contentId, taskContent.getCreationRecord());
            } else {
                finish();
            }
        }
    }

    /**
     * Submits under the attached model's content and parent, using the args' type or common when
     * there is none.
     */
    private void attachAgcSubmit() {
        taskContent.submitContent(entryArgs.attachedModel.contentId, entryArgs.attachedModel.contentType,
                entryArgs.agcType != null ? entryArgs.agcType : eAgcType.common,
                entryArgs.attachedModel.parentId,
                ((success, id) -> onAttachedSubmitted(success, id)));
    }

    private void onAttachedSubmitted(boolean success, String id) {
        // Assigned before the success test, so even a failed submit replaces contentId with the id
        // the callback returns.
        contentId = id;
        if (success) {
            AppContext.UserRole.studyRecord.recordAttached(entryArgs.attachedModel.contentId, taskContent.getCreationRecord(), contentType);
            openAttachedAgc();
        }
    }

    /**
     * Opens the attached-work score screen for the new contentId. It does nothing when no activity
     * starter is registered.
     */
    private void openAttachedAgc() {
        if (AppContext.activityStarters.starter != null) {
            ScoreArgs args = new ScoreArgs();
            args.scoreType = eSCoreType.attachedAgc;
            args.extraId = null;
            args.targetId = entryArgs.attachedModel.contentId;
            args.contentType = entryArgs.attachedModel.contentType;
            args.contentId = contentId;
            args.allowRetry = false;
            args.evaluate =  AppContext.UserRole.supportsEvaluation() || AppContext.isEvaluationOpen();
            args.evalType = eEvalutionType.notSuport;
            args.showResult = false;
            args.autoFinish = false;
            AppContext.activityStarters.starter.start(getCurrentActivity(), args);
        }
    }

    /**
     * Opens the custom score screen for the current contentId and contentType. The type comes from
     * the entry args when they exist, otherwise from the field. useLibrary is set only when a
     * material library is configured, the agcType field is set and the redo flag is on.
     */
    private void startSave(Activity activity, final boolean evaluate) {
        if (AppContext.activityStarters.starter != null) {
            ScoreArgs args = new ScoreArgs();
            args.scoreType = eSCoreType.Custom;
            args.extraId = null;
            args.contentId = contentId;
            args.contentType = contentType;
            args.allowRetry = false;
            args.evaluate = evaluate;
            args.evalType = eEvalutionType.notSuport;
            args.showResult = false;
            args.autoFinish = false;
            args.title = taskContent.getContentTitle();
            if(null!=entryArgs){
                args.agcType = entryArgs.agcType;
            }else{
                args.agcType =agcType;
            }

            if(null!= AppContext.PermissionConfig.myMaterialLibrary && null!= agcType && redoAgcFlag){
                args.useLibrary=true;
            }

            AppContext.activityStarters.starter.start(activity, args);
        }
    }

    /**
     * Evaluation is requested only when the caller asks for it and either the role supports it or
     * evaluation is open app-wide.
     */
    private void openSolventScore(Activity activity, final boolean evaluate) {
        if (AppContext.activityStarters.starter != null) {
            ScoreArgs args = new ScoreArgs();
            args.scoreType = eSCoreType.Solvent;
            args.contentType = eContentType.Solvent;
            args.extraId = null;
            args.contentId = contentId;
            args.targetId = entryArgs.question.questionId;
            args.allowRetry = false;
            args.evaluate = evaluate && (AppContext.UserRole.supportsEvaluation() || AppContext.isEvaluationOpen());
            args.evalType = eEvalutionType.notSuport;
            args.showResult = false;
            args.autoFinish = false;
            AppContext.activityStarters.starter.start(activity, args);
        }
    }


    /**
     * 更新练习任务答案
     *
     * @param practiseTask 练习任务内容
     * @param answerId     答案id
     */
    private void updateAnswer(BVStoryPractiseTask practiseTask, String answerId, FinishCallback finishCallback) {
        // Marks the practice task as done with a custom answer that points to the new answer id.
        SElmAnswer answer = SElmAnswer.createUGCTaskDone(eContentType.CustomAnswer, eAnswerType.custom, practiseTask.getID(), answerId);
        practiseTask.updateAnser(getCurrentActivity(), answer, finishCallback);
    }

    private boolean redoAgc;
    private boolean redoAgcFlag;
    private String errorMessage;
    /**
     * -1 until a question commit is tried, then 0 after a success and 1 after a failure; saveAgc
     * reads it.
     */
    private int submitState = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        String action = data.getStringExtra("actiontype");
        if (action == null) return;
        // valueOf needs the exact name of an eScoreActionType constant. Only BackToBookView is
        // acted on: the screen returns to creation when needed and then finishes.
        eScoreActionType actiontype = eScoreActionType.valueOf(action);
        switch (actiontype) {
            case BackToBookView:
                backToCreation();
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Acts only when the screen was opened from the fast-start flow.
     */
    private void backToCreation() {
        if (fastStart) {
            CreationActivityPort.returnTo(getCurrentActivity());
        }
    }

    public void onShareAgcContent(boolean shareTask, BaseActivity activity) {
        // A work with a video source URL and a video page is first checked with the server's share
        // call; anything else is shared directly.
        if (taskContent.getAgcVideo() != null && !TextUtils.isEmpty(taskContent.getAgcVideo().srcOssUrl) && taskContent.hasVideoPage()) {
            ServiceApi.categoryService.shareContent(shareTask ? eContentType.CustomAnswer : eContentType.CustomTask, contentId, (result, ex) -> onShareChecked(activity, result, ex));
        } else {
            shareWithTitle(activity, false);
        }
    }

    private void onShareChecked(BaseActivity activity, ServiceResponse result, Exception ex) {
        // Checked quietly with an empty message; a failed check stops the share without a toast
        // from this code.
        if (!ResponseChecker.checkResponseQuietly(getCurrentActivity(), result, ex, "", false, true)) {
            return;
        }
        shareWithTitle(activity, false);
    }


    public void shareSolvent() {
        // Asks the server for the solution's share details, then shares them in onSolventShared.
        ServiceApi.categoryService.shareSolvent(contentId, (response, ex) -> onSolventShared(response, ex));
    }

    private void onSolventShared(SolventShareResponse response, Exception ex) {
        if (!ResponseChecker.checkResult(response, ex, h.c(R.string.title_jtzp))) {
            return;
        }
        ShareHelper.share(getCurrentActivity(), contentId,
                response.getTitle(),
                response.getShareUrl(),
                eContentType.Solvent,
                response.getDesc(),
                response.getShareDate(),response.getSnapshotUrl());
    }

    private void shareCurrent(BaseActivity activity) {
        // Shares a single parameter: the current work as Agc, under its content title and the type
        // field.
        List<ShareParamter> parameters = new ArrayList<>();
        parameters.add(new ShareParamter(contentId, taskContent.getContentTitle(), eContentType.Agc, agcType));
        loadCategories(activity, parameters);
    }


    /**
     * Loading is shown here. It is hidden by the picker's or the fallback share's completion
     * callback, or when the fallback category cannot be created.
     */
    private void loadCategories(BaseActivity activity, List<ShareParamter> parameters) {
        // Loading is hidden by the picker's or the fallback share's completion callback, or when
        // the fallback category cannot be created.
        showLoading();
        fetchCategories(categories -> onCategoriesLoaded(parameters, activity, categories));
    }


    /**
     * A non-empty category list opens the picker. A null or empty list creates a fallback
     * latest-course category and shares into it.
     */
    private void onCategoriesLoaded(List<ShareParamter> parameters, BaseActivity activity, List<LSCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs.show(activity, parameters, categories, this::onSharePickerDone);
        } else {
            shareToLatestCourse(h.c(R.string.title_latest_course), parameters);
        }
    }

    private void onSharePickerDone(boolean result) {
        hideLoading();
    }

    /**
     * 获取分类列表
     */
    private void fetchCategories(final ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategories(0, 0, false, ((response, ex) -> onCategoriesFetched(callback, response, ex)));
    }

    /**
     * A failed fetch passes null, which onCategoriesLoaded treats like an empty list.
     */
    private static void onCategoriesFetched(ResultCallback<List<LSCategory>> callback, CategoriesResponse response, Exception ex) {
        if (!ResponseChecker.checkResult(response, ex, h.c(R.string.message_tst_hqfl))) {
            callback.onFinish(null);
        } else {
            if (callback != null) {
                callback.onFinish(response.categories);
            }
        }
    }


    /**
     * 分享至最新作品
     */
    private void shareToLatestCourse(String currentCourse, List<ShareParamter> parameters) {
        // The fallback category uses the same text for title and description and sits at index 0.
        LSCategory category = new LSCategory();
        category.title = currentCourse;
        category.desc = currentCourse;
        category.index = 0;
        ServiceApi.categoryService.createCategory(category, (response, ex) -> onLatestCategory(parameters, response, ex), false);
    }

    /**
     * If creation fails, loading is hidden and nothing is shared. On success, topic 126 is posted
     * with the new category and the parameters are shared straight into it.
     */
    private void onLatestCategory(List<ShareParamter> parameters, CategoryResponse response, Exception ex) {
        if (!ResponseChecker.checkResponse(getCurrentActivity(), response, ex, h.c(R.string.description_xznrfl))) {
            hideLoading();
            return;
        }
        AppContext.AppModules.notifier.post(126, response.category);
        com.quanevan.tyty.common.tools.share.category.CreateAgcArgs picker = new com.quanevan.tyty.common.tools.share.category.CreateAgcArgs(getCurrentActivity(), parameters, this::onShareDone);
        picker.shareTo(response.category, parameters);
    }

    private void onShareDone(boolean result) {
        hideLoading();
    }

    private void shareWithTitle(BaseActivity activity, boolean canShare) {
        // The share title depends on whether the work has a video. The teacher flag is passed
        // twice, and canShare comes from the callers, both of which pass false.
        ShareHelper.share(activity, contentId, taskContent.getContentTitle(),
                taskContent.getShareCover(),
                resolveContentType(),
                AppContext.UserRole.profile.nickname,
                h.c(taskContent.getAgcVideo() != null ? ShareConstants.TITLE_VIDEO : ShareConstants.TITLE_DEFAULT),
                AppContext.PermissionConfig.isHasAchievement(),
                canShare,
                AppContext.UserRole.isTeacher(),
                AppContext.UserRole.isTeacher(),
                false,
                AppContext.PermissionConfig.needPoster(),
                AppContext.UserRole.profile.userId,
                "", false);
    }

    /**
     * Question entries share as Solvent and attached entries as Agc. Other entries share as
     * CustomAnswer unless they hold a story book, and no entry args means Agc. A video-show entry
     * has neither a question nor a story book, so it shares as CustomAnswer.
     */
    private eContentType resolveContentType() {
        if (entryArgs != null && entryArgs.question != null) {
            return eContentType.Solvent;
        } else if (entryArgs != null && entryArgs.from == eFrom.eAttachedAgc) {
            return eContentType.Agc;
        } else {
            return (entryArgs != null && entryArgs.storyBook == null) ? eContentType.CustomAnswer : eContentType.Agc;
        }

    }

    /**
     * Adds one content entry to the current course group; the server's answer is not acted on.
     */
    public void saveCourseware(String contentId, eContentType type) {
        List<SCoursewares> list = new ArrayList<>();
        SCoursewares coursewares = new SCoursewares();
        coursewares.contentId = contentId;
        coursewares.contentType = type;
        list.add(coursewares);
        ServiceApi.coursewareService.addCoursewares(coursewareGroupId, list, CreateAgcActivityPort::onNoResult);
    }

    private static void onNoClick(View view) {

    }

    private static void onNoResult(ServiceResponse resultDetail, Exception ex) {

    }

    /**
     * Question entries block leaving when content exists and is either completed or a create
     * question. Show entries block whenever content exists. Other entries stop playback and leave.
     * Without entry args, non-empty content blocks leaving with an alert.
     */
    @Override
    public void backPressed() {
        if (entryArgs != null) {
            if (entryArgs.question != null) {
                if (taskContent != null && !taskContent.isContentEmpty() && (taskContent.isCompleted() || entryArgs.question.isCreate)) {
                    ConfirmDialog.showAlert(getCurrentActivity(), R.string.message_solution_method_not_done_yet);
                } else {
                    super.backPressed();
                }
            } else if (entryArgs.videoShow != null) {
                if (!taskContent.isContentEmpty()) {
                    ConfirmDialog.showAlert(getCurrentActivity(), R.string.message_explain_not_done_yet);
                } else {
                    super.backPressed();
                }
            } else {
                AppContext.settings.stopAll();
                super.backPressed();
            }
        } else if (taskContent != null && !taskContent.isContentEmpty()) {
            ConfirmDialog.showAlert(getCurrentActivity(), R.string.message_alt_creat_work_back);
        } else {
            AppContext.settings.stopAll();
            super.backPressed();
        }
    }
}
