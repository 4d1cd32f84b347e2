/*
 * Hosts a web exercise page in a WebView and turns the page's JavaScript calls, made through a
 * bridge registered as "exercise", into native actions. onCreate reads the launch parameter,
 * optionally refreshes the content record, and loads its url. The bridge then records saved
 * answers, stores question fields in questionData and offers a dialog for attaching photos, video,
 * images or a drawing, opens review screens, and runs share requests on submit. Bridge calls
 * arrive off the UI thread, so most hop back with runOnUiThread. Closing goes through
 * finishWithResult, which hands the saved answer id back to the caller.
 */
package com.quanevan.tyty.qpinst.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ProductShareResponse;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eQuestionType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes.EventTypes;
import com.quanevan.tyty.common.model.NotifyCodes.ResultHolder;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.common.ui.common.JsBridge;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;

import java.util.ArrayList;
import java.util.List;

public class ExercisePortActivity extends BaseActivity {
    /**
     * Id from the page's last answer-ready call; it is returned to the caller only when
     * answerSaved is true.
     */
    private String answerContentId;
    /**
     * Set once any answer has been reported; finishWithResult uses it to decide whether a result
     * intent is sent.
     */
    private boolean answerSaved;
    private ExerciseActivity.Parameter parameter;

    WebContainer webContainer;
    private ActionSheetDialog actionSheet = new ActionSheetDialog();


    /**
     * Plain holder for the fields of the last question the page reported.
     */
    public static final class QuestionData {
        String id;
        String questionId;
        String imageUrl;
        String title;
        String answer;
        eQuestionType questionType;
    }

    /**
     * Created up front so bridge callbacks never see null; they overwrite it field by field, and
     * setQuestionValue reads its questionId.
     */
    private QuestionData questionData = new QuestionData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 是否开启网页每一次绘制时，都执行全局的绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before any WebView is created, which is why it precedes setContentView; it
            // lets the WebView draw the whole document rather than only the visible part.
            WebView.enableSlowWholeDocumentDraw();
        }
        // Picks one of two layouts depending on the platform version.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_common_web, R.layout.activity_common_web_port));


        // A missing extra leaves parameter null, which the url check below turns into a toast and
        // finish.
        parameter = (ExerciseActivity.Parameter) getIntent().getSerializableExtra(".kParameter");

        {// contentId 检查
            // The content query starts before the url is checked, so it is sent even when the page
            // then closes for lack of a url.
            if (parameter != null && !TextUtils.isEmpty(parameter.contentId)) {
                openContent(parameter.contentId, parameter.contentType);
            }
        }

        {// url 初始化
            // A missing url ends the page: word practice gets its own toast, every other type the
            // exam one. The activity finishes before any WebView setup, so webContainer stays
            // null.
            if (parameter == null || TextUtils.isEmpty(parameter.url)) {

                if (parameter != null && parameter.contentType == eContentType.WordPractice) {
                    ToastUtils.show(getActivity(), R.string.message_tst_word_deleted_warning);
                } else {
                    ToastUtils.show(getActivity(), R.string.message_tst_exam_deleted_warning);
                }
                finish();
                return;
            }

            webContainer = new WebContainer(getActivity(), R.id.web_view_parent, R.id.web_view_content, false);

            // load
            webContainer.loadUrl(parameter.url);
            // The name "exercise" is how the page script reaches these callbacks. They run on a
            // WebView background thread, so UI work is posted with runOnUiThread.
            webContainer.addJavascriptInterface(new JsBridge(new JsBridge.Callback() {

                @Override
                public void onAnswerReady(String answerId) {
                    runOnUiThread(() -> saveAnswer(answerId));
                }

                @Override
                public void onQuestionParts(String partsText) {
                    // String.split drops trailing empty strings, so "7,42,img,T,," yields only
                    // four parts and the call is ignored. The last field must hold some text for
                    // an empty answer to get through.
                    String[] parts = partsText.split(",");
                    if (parts.length < 6) {
                        return;
                    }
                    questionData.id = parts[0];
                    questionData.questionId = parts[1];
                    questionData.imageUrl = parts[2];
                    questionData.title = parts[3];
                    questionData.answer = nullIfEmpty(parts[4]);
                    // An empty type falls back to xkb; any other text must match an eQuestionType
                    // constant name exactly, or valueOf throws.
                    if (TextUtils.isEmpty(parts[5])) {
                        questionData.questionType = eQuestionType.xkb;
                    } else {
                        questionData.questionType = eQuestionType.valueOf(parts[5]);
                    }

                    // The dialog gets a fresh Question copy of the fields, so later bridge calls
                    // that overwrite questionData don't change a dialog that is already open.
                    if (questionData.imageUrl != null) {
                        Question question = new Question();
                        question.title = questionData.title;
                        question.questionId = questionData.questionId;
                        question.questionOriUrl = questionData.imageUrl;
                        question.questionType = questionData.questionType;
                        runOnUiThread(() -> showActionDialog(question));
                    }
                }

                // Maps both an empty string and the literal text "null" in any letter case to
                // null, so "" and "NULL" from the page both mean no answer.
                private String nullIfEmpty(String s) {
                    return TextUtils.isEmpty(s) || s.equalsIgnoreCase("null") ? null : s;
                }

                @Override
                public void onReviewParts(String partsText) {
                    // The parts are questionId, reviewUrl and a type name. A trailing empty type
                    // is dropped by split, so "5,url," has two parts and opens nothing.
                    String[] parts = partsText.split(",");
                    if (parts.length < 3) {
                        return;
                    }
                    if (TextUtils.isEmpty(parts[2])) {
                        openReview(parts[0], parts[1], eQuestionType.xkb);
                    } else {
                        openReview(parts[0], parts[1], eQuestionType.valueOf(parts[2]));
                    }
                }

                @Override
                public void onQuestionFields(String id, String questionId, String imgUrl, String questionTitle, String answer) {
                    questionData.id = id;
                    questionData.questionId = questionId;
                    questionData.imageUrl = imgUrl;
                    questionData.answer = nullIfEmpty(answer);
                    questionData.title = questionTitle;


                    if (questionData.imageUrl != null) {
                        Question question = new Question();
                        question.title = questionData.title;
                        question.questionId = questionData.questionId;
                        question.questionOriUrl = questionData.imageUrl;
                        question.questionType = questionData.questionType;
                        runOnUiThread(() -> showActionDialog(question));
                    }

                }

                @Override
                public void onReviewOpened(String questionId, String reviewUrl) {
                    // Passing null as the type leaves the review screen without a question type.
                    openReview(questionId, reviewUrl, null);
                }

                @Override
                public void onPlayVoice() {
                    // Calls back into the page's own playVoice function.
                    runOnUiThread(() -> webContainer.loadJavascript("javascript:playVoice()"));
                }

                @Override
                public void onVoiceUrl(String voiceUrl) {

                }

                @Override
                public void onVoiceStopped() {

                }

                @Override
                public void onClose() {
                    runOnUiThread(() -> finishPage());
                }

                @Override
                public void onExit() {
                    runOnUiThread(() -> finishPage());
                }

                @Override
                public void onSubmit(String url) {
                    runOnUiThread(() -> submitAnswer(url));
                }

                private void finishPage() {
                    finishWithResult();
                }

                // Runs on the UI thread. It stores the id for the result and announces
                // ANSWER_SAVED with no payload; each call replaces the previous id.
                private void saveAnswer(String answerContentId) {
                    ExercisePortActivity.this.answerContentId = answerContentId;
                    answerSaved = true;
                    AppContext.AppModules.eventCenter.post(EventTypes.ANSWER_SAVED, null);
                }

                // An empty url does nothing. Serial work cells first fetch a product share to get
                // its title, then create the study record share; other cells create the record
                // share directly and use its own title.
                private void submitAnswer(String url) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (parameter.mWorkCellType != null && parameter.mWorkCellType == eWorkcellType.serial) {
                        ServiceApi.categoryService.getProductShare(url, parameter.contentType, parameter.taskId, (response, e) -> onProductShareLoaded(url, response, e));
                    } else {
                        ServiceApi.socialService.shareStudyClockRecord(url, (s, e) -> onShareRecordLoaded(url, s, e));
                    }
                }

                // The second request starts only when the product share response passes the check.
                // Its title is carried into the next callback.
                private void onProductShareLoaded(String url, ProductShareResponse response, Exception e) {
                    if (ResponseChecker.check(getActivity(), response, e, "", false, false)) {
                        String title = response.productShare.shareTitle;
                        ServiceApi.socialService.shareStudyClockRecord(url, (s, ex) -> onShareRecordWithTitle(title, url, s, ex));
                    }
                }

                // Shares with the product title and the parameter's taskId.
                private void onShareRecordWithTitle(String title, String sourceUrl, ShareStudyClockRecordResponse s, Exception e) {
                    if (ResponseChecker.check(getActivity(), s, e, "", false, false)) {
                        ShareHelper.share(getActivity(), s.dataInfo.id, parameter.contentType, title, s.dataInfo.description, s.dataInfo.snapshotUrl, sourceUrl, parameter.taskId);
                    }
                }

                // Shares with the record's own title and an empty task id.
                private void onShareRecordLoaded(String sourceUrl, ShareStudyClockRecordResponse s, Exception e) {
                    if (ResponseChecker.check(getActivity(), s, e, "", false, false)) {
                        ShareHelper.share(getActivity(), s.dataInfo.id, parameter.contentType, s.dataInfo.title, s.dataInfo.description, s.dataInfo.snapshotUrl, sourceUrl, "");
                    }
                }
            }), "exercise");

            // push the current question id to the page when event 62 arrives
            subscribe(62, this::setQuestionValue);



        }
    }

    /**
     * Before any question arrives, questionId is null and the page receives the text 'null', as in
     * setVal('null').
     */
    private void setQuestionValue(int eventCode, Object data) {
        webContainer.getWebView().loadUrl("javascript:setVal('" + questionData.questionId + "')");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even when there is no WebView, so the activity closes only when
        // the page calls close or exit through the bridge.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the page handles the back key itself
            if (webContainer != null && webContainer.getWebView() != null) {
                webContainer.getWebView().loadUrl("javascript:androidTrunBack()");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the WebView before finishing. Result code 10 with kAnswerContentId is set only
     * after an answer was saved; otherwise no result is set.
     */
    private void finishWithResult() {
        if (webContainer != null) {
            webContainer.release();
        }

        if (answerSaved) {
            Intent intent = new Intent();
            intent.putExtra("kAnswerContentId", answerContentId);
            setResult(10, intent);
        }
        finish();
    }

    /**
     * Queries the content and, when the response passes ResponseChecker, posts CONTENT_UPDATED
     * carrying the content id.
     */
    public void openContent(String contentId, eContentType contentType) {
        ServiceApi.contentService.queryContent(contentId, contentType, (m, e) -> onResponseSaved(contentId, m, e));
    }

    private void onResponseSaved(String contentId, ServiceResponse m, Exception e) {
        if (ResponseChecker.check(AppContext.getContext(), m, e, "")) {

            ResultHolder response = ResultHolder.create(contentId);
            AppContext.AppModules.eventCenter.post(EventTypes.CONTENT_UPDATED, response);
        }
    }


    /**
     * Shows a loading indicator while a thumbnail is made from the media file; onMediaProcessed
     * hides it whatever the outcome.
     */
    private void processMediaPath(Question question, String mediaPath) {
        showLoading();
        actionSheet.createThumbnail(mediaPath, (isSuccess, thumbPath) -> onMediaProcessed(question, mediaPath, isSuccess, thumbPath));
    }

    /**
     * Only a successful thumbnail leads on: the video path and thumbnail go into the question, and
     * the create screen opens.
     */
    private void onMediaProcessed(Question question, String mediaPath, Boolean isSuccess, String thumbPath) {
        hideLoading();
        if (isSuccess) {
            question.videoPath = mediaPath;
            question.thumbnailPath = thumbPath;
            CreateAgcActivity.start(getActivity(), new CreateAgcActivity.CreateAgcArgs(question), ExercisePortActivity::onFlagChanged);
        }
    }

    private static void onFlagChanged(boolean flag) {
    }

    /**
     * Puts the given image list on the question and opens the create screen with it.
     */
    private void openCreateWithImages(Question question, List<String> paths) {
        question.imgPaths = paths;
        CreateAgcActivity.start(getActivity(), new CreateAgcActivity.CreateAgcArgs(question), ExercisePortActivity::onFlagReset);
    }

    private static void onFlagReset(boolean flag) {
    }

    private void openRecording(Question question) {
        RecordingVideoActivity.start(getActivity(), question, null);
    }

    /**
     * Builds a three-section chooser for this question. Each item passes the same Question to its
     * handler, which fills in media before the create or recording screen opens.
     */
    private void showActionDialog(Question question) {
        CourseSelectDialog courseSelectDialog = new CourseSelectDialog(getActivity());
        courseSelectDialog
                .addTitle(R.string.description_spms).addItem(R.string.description_p_she, view -> requestCameraForPhoto(question, view))
                .addItem(R.string.description_s_pin, view -> pickPhotoWithCamera(question, view));
        courseSelectDialog
                .addTitle(R.string.description_hbms_sub).addItem(R.string.description_t_pian, view -> onPickImages(question, view))
                .addItem(R.string.description_p_zhao, view -> requestPermissionForGallery(question, view))
                .addItem(R.string.description_h_ban, view -> onDoodle(question, view));
        courseSelectDialog
                .addTitle(R.string.description_bbms_sub)
                .addItem(R.string.button_bblz, view -> onRecordVideo(question, view));
        courseSelectDialog.show();
    }


    /**
     * Requests the camera permission and, when it is granted, opens the camera in capture mode; a
     * null path does nothing.
     */
    private void requestCameraForPhoto(Question question, View v) {
        NetworkUtils.INSTANCE.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, isPermissionGrant -> onCameraPermission(question, isPermissionGrant));
    }

    private void onCameraPermission(Question question, boolean isPermissionGrant) {
        if (isPermissionGrant) {
            CameraActivity.start(getActivity(), CameraActivity.captureMode(), CameraActivity.videoType(), mediaPath -> onCameraPhotoTaken(question, mediaPath));
        }
    }

    private void onCameraPhotoTaken(Question question, String mediaPath) {
        if (mediaPath != null) {
            processMediaPath(question, mediaPath);
        }
    }


    /**
     * Picks a video through MediaPicker; a non-null path goes through the same thumbnail step as
     * camera captures.
     */
    private void pickPhotoWithCamera(Question question, View v) {
        MediaPicker.getInstance().setMediaType(CameraActivity.videoType()).pickVideo(getActivity(), mediaPath -> onTakePhotoResult(question, mediaPath));
    }

    private void onTakePhotoResult(Question question, String mediaPath) {
        if (mediaPath != null) {
            processMediaPath(question, mediaPath);
        }
    }

    /**
     * Picks several images; a non-null list goes straight to the create screen without thumbnails.
     */
    private void onPickImages(Question question, View v) {
        MediaPicker.getInstance().setMediaType(MediaPicker.imageType()).pickImages(getActivity(), mediaPaths -> onImagesPicked(question, mediaPaths));
    }

    private void onImagesPicked(Question question, List<String> mediaPaths) {
        if (mediaPaths != null) {
            openCreateWithImages(question, mediaPaths);
        }
    }

    /**
     * After the permission callback grants, takes a single photo through MediaPicker.
     */
    private void requestPermissionForGallery(Question question, View v) {
        NetworkUtils.INSTANCE.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, isPermissionGrant -> onGalleryPermission(question, isPermissionGrant));
    }

    private void onGalleryPermission(Question question, boolean isPermissionGrant) {
        if (isPermissionGrant) {
            MediaPicker.getInstance().takePhoto(getActivity(), mediaPath -> onGalleryImage(question, mediaPath));
        }
    }

    /**
     * Wraps the single path in a one-item list so it follows the same route as picked images.
     */
    private void onGalleryImage(Question question, String mediaPaths) {
        if (mediaPaths != null) {
            List<String> pictures = new ArrayList<>();
            pictures.add(mediaPaths);

            openCreateWithImages(question, pictures);
        }
    }

    /**
     * Opens an empty drawing board. The result code is ignored, and any returned drawing's
     * imagePath becomes a one-image list.
     */
    private void onDoodle(Question question, View v) {
        DrawingBoardActivity.start(getActivity(), new DoodleData(null, null), (resultCode, drawingResult) -> onDoodleResult(question, resultCode, drawingResult));
    }

    private void onDoodleResult(Question question, int resultCode, DoodleData drawingResult) {
        if (drawingResult != null) {
            List<String> pictures = new ArrayList<>();
            pictures.add(drawingResult.imagePath);
            openCreateWithImages(question, pictures);
        }
    }

    private void onRecordVideo(Question question, View v) {
        openRecording(question);
    }

    /**
     * Opens the review screen for the question; its result callback does nothing.
     */
    private void openReview(String questionId, String reviewUrl, eQuestionType questionType) {
        CustomeHomeworkReviewActivity.start(getActivity(), questionId, reviewUrl, questionType, (resultCode, data) -> onReviewResult(resultCode, data));
    }

    private static void onReviewResult(int resultCode, Intent data) {
    }

}
