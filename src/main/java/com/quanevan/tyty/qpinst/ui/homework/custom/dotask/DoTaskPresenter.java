/*
 * Drives the editing of answer or courseware content made of pages, where each page holds typed
 * items such as photos, drawing layers, text, audio, video and picture-frame data. User actions
 * open pickers, cameras, dialogs or editor activities, and their results are written into a
 * PageEditor initialised with the shared SAgcContent, after which the TaskContentPage view is
 * asked to reload or refresh. Attachments given at creation start lesson downloads whose pictures
 * become selectable material and backdrops for video recording. Editing flows first turn remote
 * item urls into local files through a CallbackBatch before an editor opens. Submit methods
 * register a result callback on the PageEditor, start the request, and forward the outcome after
 * hiding the view's loading state; release must be the last call because it drops the view.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quanevan.common.ResultHolder;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ActivityResultHandler;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.cominterface.StatusCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.apppages.model.ePictureContentType;
import com.quanevan.service.apppages.model.eSubassemblyType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.PluggableUnitBean;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.MedialSelector.SmartCropImageActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayerView;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.ColorTextDialog;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PhotoBgHelper;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PhotoEditDialog;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PositionText;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.SelectAttachActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.TextInputDialog;
import com.quanevan.tyty.inst.ui.homework.custom.frame.PhotoFrameResult;
import com.quanevan.tyty.qpinst.ui.homework.custom.PageEditor;
import com.quanevan.tyty.qpinst.ui.homework.custom.RecordDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solid.ren.skinlibrary.b.h;

/**
 * Every constructor is private, so instances come only from the two create factories; one
 * presenter serves one TaskContentPage until release.
 */
public class DoTaskPresenter
{
    /**
     * Never null after construction, because a null argument is replaced with a new SAgcContent
     * before pageEditor.init receives it; methods here read its pages and pluggable units
     * directly.
     */
    private SAgcContent content;
    private PageEditor pageEditor;
    /**
     * CustomAnswer for the attachment constructor, otherwise the type passed to create; it selects
     * which step description text is returned.
     */
    private eContentType contentType;
    //是否有视频录制页面
    private boolean hasVideoRecord;
    /**
     * Created on the first video that needs a thumbnail and reused for later ones; release()
     * releases it.
     */
    private ActionSheetDialog thumbnailMaker;
    /**
     * Supplies the current page index and receives every refresh; release sets it to null, after
     * which methods that use it cannot run.
     */
    private TaskContentPage taskView;
    private AudioPlayer audioPlayer;
    private AudioPlayerView audioPlayerView;
    private BaseActivity activity;
    /**
     * Holds the latest frame-activity result that had a background, side or corner url; results
     * with none of the three do not replace it.
     */
    private PhotoFrameResult lastFrameSelection;
    private boolean flag;
    /**
     * Set when recording starts with no pages and an empty page is added for it; cleared when a
     * record dialog closes or the recording is discarded.
     */
    private boolean recordPending;
    /**
     * When set, onNextStep on an audio-only page opens the audio-only recorder, and the close
     * handler of showRecordDialog undoes the pending recording; deletePage clears it.
     */
    private boolean recordingFlag;
    /**
     * attaches are the task's attachments as given; pictureAttaches is built from the pictures of
     * a lesson loaded for them and, once set, is preferred over attaches as selectable material
     * and as recording backdrop.
     */
    private List<SAgcAttach> attaches,pictureAttaches;
    /**
     * When true the description texts use fixed bounds of 5 and 300 seconds instead of
     * CameraActivity's minimum and maximum.
     */
    private boolean isVideoHomework;
    private String courseId;
    private String courseName;
    private eCoursewareContentType coursewareType;

    /**
     * Frame and background catalogues copied from AppModules by loadPictureFrames and handed to
     * the frame activity; null until that method has run.
     */
    private List<PictureFrameResponse.PictureFrameBean> frameList;
    private List<PictureBgResponse.PictureBgBean> bgList;

    /**
     * Custom-answer constructor: the content type is fixed to CustomAnswer and attachment loads
     * start at once, so pictureAttaches may be filled in later on the main thread. The null
     * substitution comes before pageEditor.init so the editor always receives a real content
     * object.
     */
    private DoTaskPresenter(boolean flag, boolean hasStep, boolean isGetVideo, List<SAgcAttach> attaches, SAgcContent content, TaskContentPage view, boolean isVideoHomework) {
        this.flag = flag;
        this.attaches=attaches;
        this.content = content;
        taskView = view;
        pageEditor = new PageEditor();

        if (content == null) {
            this.content = new SAgcContent();
        }
        contentType = eContentType.CustomAnswer;
        this.hasStep = hasStep;
        pageEditor.init(contentType, this.content);
        this.hasVideoRecord = isGetVideo;
        this.isVideoHomework=isVideoHomework;
        // Runs last, after every field the asynchronous loads read has been set.
        initAttaches(attaches);
    }

    /**
     * 初始化附件
     */
    private void initAttaches(List<SAgcAttach> attaches) {

        // A null list means no material: nothing loads and pictureAttaches stays null.
        if (attaches == null) {
            return;
        }
        // Each qualifying attachment starts its own load. The second branch is reached only when
        // the first test fails, and it also requires a contentId, so it covers attachments with an
        // id but no contentType, where a non-null fileType other than PageVideo is required. When
        // several lessons have pictures, pictureAttaches ends up holding those of whichever load
        // finished last, since each completion replaces the list.
        for (SAgcAttach attach : attaches) {
            //素材库
            if (!TextUtils.isEmpty(attach.contentId) && attach.contentType != null) {
                downloadAttach(attach);
            }
            //历史附件
            else if (attach.fileType != null && attach.fileType != eFileType.PageVideo &&
                    !StringUtil.isEmpty(attach.contentId)) {
                downloadAttach(attach);
            }
        }
    }

    /**
     * Checks connectivity first; when the check fails nothing is loaded and no dialog appears.
     * Otherwise it shows a loading dialog, picks a lesson loader by content type, and when the
     * single batch entry finishes turns the lesson's pictures into PagePhotoMix attachments.
     */
    private void downloadAttach(SAgcAttach attach) {
        NetworkUtils.connectionChecker.check(getActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {

                    CallbackBatch batch = new CallbackBatch("downloadStory");
                    // Carries the loaded lesson out of the loader callback into the batch
                    // completion; it is set only on success.
                    ResultHolder<Lesson> holder = new ResultHolder<>();

                    // The dialog's token goes to each loader call, and the dialog is dismissed in
                    // the completion handler whether the load succeeded or not.
                    LoadingDialog lessonLoading = new LoadingDialog(getActivity());
                    lessonLoading.show();


                    // The batch contains only this one entry. The completion handler below runs
                    // when a loader callback signals waitCallback, whether or not it succeeded.
                    FinishCallback waitCallback = batch.newCallback("waitLesson");

                    // Loader choice: Agc loads the AGC lesson by contentId; AgcShow loads its
                    // source lesson, by sourceContentId alone when the source is an EduLesson and
                    // with sourceContentType otherwise; any other type uses loadLesson with
                    // sourceContentId for EduShow and contentId for the rest.
                    if (attach.contentType == eContentType.Agc) {

                        //打开绘本
                        AppContext.lessonLoader.loadAgcLesson(attach.contentId, null, lessonLoading.getToken(), new DownloadCallback() {
                            @Override
                            public void onFinish(boolean success, Object result) {
                                onLessonLoaded(success, (Lesson) result);
                            }

                            // The loader result is cast to Lesson; on failure the holder stays
                            // empty, yet waitCallback still fires so the batch can complete.
                            public void onLessonLoaded(boolean success, Lesson lesson) {
                                if (success) {
                                    holder.set(lesson);
                                }
                                waitCallback.onFinish(success);
                            }
                        });
                    } else if (attach.contentType == eContentType.AgcShow) {
                        //绘本课打开来源课程
                        if (attach.sourceContentType == eContentType.EduLesson) {
                            AppContext.lessonLoader.loadLesson(attach.sourceContentId, null, lessonLoading.getToken(), new DownloadCallback() {
                                @Override
                                public void onFinish(boolean success, Object result) {
                                    onLessonLoaded(success, (Lesson) result);
                                }

                                public void onLessonLoaded(boolean success, Lesson lesson) {
                                    if (success) {
                                        holder.set(lesson);
                                    }
                                    waitCallback.onFinish(success);
                                }
                            });
                        } else {
                            //来源课程打开来源
                            AppContext.lessonLoader.loadLessonOfType(attach.sourceContentId, attach.sourceContentType, null, lessonLoading.getToken(), new DownloadCallback() {
                                @Override
                                public void onFinish(boolean success, Object result) {
                                    onLessonLoaded(success, (Lesson) result);
                                }

                                public void onLessonLoaded(boolean success, Lesson lesson) {
                                    if (success) {
                                        holder.set(lesson);
                                    }
                                    waitCallback.onFinish(success);
                                }
                            });
                        }
                    } else {
                        //打开课程
                        AppContext.lessonLoader.loadLesson(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null, lessonLoading.getToken(), new DownloadCallback() {
                            @Override
                            public void onFinish(boolean success, Object result) {
                                onLessonLoaded(success, (Lesson) result);
                            }

                            public void onLessonLoaded(boolean success, Lesson lesson) {
                                if (success) {
                                    holder.set(lesson);
                                }
                                waitCallback.onFinish(success);
                            }
                        });
                    }

                    // This runs only after waitCallback has fired. holder.value is set only
                    // when a lesson has loaded, and stays null on failure. The picture
                    // list is rebuilt on the main handler because the help text listener touches
                    // views.
                    batch.setOnAllFinished(new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            lessonLoading.dismiss();

                            AppContext.AppModules.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Lesson lesson = holder.value;
                                    // A missing lesson or one with no pictures leaves any earlier
                                    // pictureAttaches as it was, and the listener is not called.
                                    if (lesson != null && lesson.hasPictures()) {
                                        pictureAttaches=new ArrayList<>();
                                        for (String picutre : lesson.getPictures()) {
                                            // Each picture url becomes a PagePhotoMix attachment
                                            // holding only the url and file type.
                                            SAgcAttach attach=new SAgcAttach();
                                            attach.fileType=eFileType.PagePhotoMix;
                                            attach.contentUrl = picutre;
                                            pictureAttaches.add(attach);
                                        }

                                        // The listener is optional and is told only after the new
                                        // list is in place.
                                        if(mTextListener!=null){
                                            mTextListener.resetHelpText();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Single listener slot filled by setHelpTextListener; it may stay null.
     */
    private HelpTextListener mTextListener;

    public void setHelpTextListener(HelpTextListener listener){
        mTextListener=listener;
    }

    public interface HelpTextListener{
        void resetHelpText();
    }


    private DoTaskPresenter(boolean flag, boolean hasStep, SAgcContent content, eContentType type, eCoursewareContentType coursewareType, TaskContentPage view) {
        this(null, null, flag, hasStep, type, content, coursewareType, view);
    }

    /**
     * Courseware constructor: no attachments are loaded, so pictureAttaches stays null and
     * isVideoHomework and hasVideoRecord keep false. As in the other constructor, the null
     * substitution precedes pageEditor.init.
     */
    private DoTaskPresenter(String courseId, String courseName, boolean flag, boolean hasStep, eContentType type, SAgcContent content, eCoursewareContentType coursewareType, TaskContentPage view) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.flag = flag;
        this.content = content;
        this.coursewareType = coursewareType;
        taskView = view;
        pageEditor = new PageEditor();

        if (content == null) {
            this.content = new SAgcContent();
        }
        this.contentType = type;
        this.hasStep = hasStep;
        pageEditor.init(type, this.content);
    }


    /**
     * Custom-answer factory; the arguments go straight to the attachment constructor.
     */
    public static DoTaskPresenter create(boolean flag, boolean hasStep, boolean isGetVideo, List<SAgcAttach> attaches, SAgcContent content, TaskContentPage view, boolean isVideoHomework) {
        return new DoTaskPresenter(flag, hasStep, isGetVideo, attaches, content, view, isVideoHomework);
    }

    /**
     * Courseware factory. The caller's flag becomes hasStep, the presenter's own flag is always
     * true, and courseId and courseName stay null.
     */
    public static DoTaskPresenter create(boolean flag, SAgcContent content, eContentType type, eCoursewareContentType coursewareType, TaskContentPage view) {
        return new DoTaskPresenter(true, flag, content, type, coursewareType, view);
    }

    /**
     * With contentType and hasVideoRecord it decides between the video-homework text and the
     * general one in the step descriptions.
     */
    private boolean hasStep;
    /**
     * Only a CustomAnswer without steps that has video recording gets the video-homework text;
     * every other case gets the create-homework text. Both receive the minimum and maximum
     * recording seconds: 5 and 300 for video homework, CameraActivity's limits otherwise.
     */
    public String getCreateStepDesc()
    {
        if (contentType == eContentType.CustomAnswer && !hasStep && hasVideoRecord) {
            return String.format(h.c(R.string.description_do_video_homework_step_desc), !isVideoHomework? CameraActivity.getMinSeconds() : 5, !isVideoHomework? CameraActivity.getMaxSeconds() : 300);
        }
        return String.format(h.c(R.string.description_do_create_homework_step_desc), !isVideoHomework? CameraActivity.getMinSeconds() : 5, !isVideoHomework? CameraActivity.getMaxSeconds() : 300);
    }

    /**
     * Unlike getCreateStepDesc, hasVideoRecord is not consulted: any CustomAnswer without steps
     * gets the video-homework text. The practice text receives only the minimum seconds.
     */
    public String getPracticeStepDesc()
    {
        if (contentType == eContentType.CustomAnswer && !hasStep) {
            return String.format(h.c(R.string.description_do_video_homework_step_desc), !isVideoHomework? CameraActivity.getMinSeconds() : 5, isVideoHomework ? 300 : CameraActivity.getMaxSeconds());
        }
        return String.format(h.c(R.string.description_do_practise_step_desc),!isVideoHomework? CameraActivity.getMinSeconds() : 5);
    }


    /**
     * 提醒创作课件解题反馈
     */
    public String getSolutionStepDesc()
    {
        // Teachers and students get different texts; both use CameraActivity's limits even for
        // video homework.
        if(AppContext.UserRole.isTeacher()){
            return String.format(h.c(R.string.description_do_create_solution_teacher_step_desc),CameraActivity.getMinSeconds(),CameraActivity.getMaxSeconds());
        }
        return String.format(h.c(R.string.description_do_create_solution_student_step_desc),CameraActivity.getMinSeconds(),CameraActivity.getMaxSeconds());
    }

    /**
     * Both texts receive maximum video count, minimum seconds, maximum count again and maximum
     * seconds, in that order. The screen-recording text is chosen only when the permission allows
     * it and the task has material, either loaded lesson pictures or photo attachments.
     */
    public  String getMultiVideoStepDesc()
    {
        //容纳录屏
        if ((AppContext.PermissionConfig.hasSreenRecInCustomWork) && ( hasPictureAttach() || hasMaterialAttach())) {
            return  String.format(h.c(R.string.description_do_create_homework_multi_video_contain_record_step_desc), AppContext.PermissionConfig.homeWorkVideoMaxCount(),!isVideoHomework? CameraActivity.getMinSeconds() : 5, AppContext.PermissionConfig.homeWorkVideoMaxCount(),!isVideoHomework? CameraActivity.getMaxSeconds() : 300);
        }
        return String.format(h.c(R.string.description_do_create_homework_multi_video_step_desc), AppContext.PermissionConfig.homeWorkVideoMaxCount(),!isVideoHomework? CameraActivity.getMinSeconds() : 5, AppContext.PermissionConfig.homeWorkVideoMaxCount(), !isVideoHomework? CameraActivity.getMaxSeconds() : 300);
    }

    //视频作业多个视频描述
    public String getMultiVideoDesc(){
        //视频作业 每段 5~300秒
        return String.format(h.c(R.string.description_do_video_homework_multi_video_step_desc),AppContext.PermissionConfig.homeWorkVideoMaxCount(),isVideoHomework ? 5 : CameraActivity.getMinSeconds(),AppContext.PermissionConfig.homeWorkVideoMaxCount(),isVideoHomework ? 300 : CameraActivity.getMaxSeconds());
    }

    /**
     * Uses the same bounds as the other descriptions: 5 to 300 seconds for video homework,
     * CameraActivity's limits otherwise.
     */
    public  String getWriteModeDesc()
    {
        return String.format(h.c(R.string.description_do_creation_has_write_mode_step_desc),isVideoHomework?5: CameraActivity.getMinSeconds(), isVideoHomework?300:CameraActivity.getMaxSeconds());
    }

    /**
     * Replaces the item of the given type on a page through PageEditor and then refreshes the
     * selected page and the preview list; most edits below end here so the view stays in step with
     * the data.
     */
    public void updatePageItem(int pageIndex, eFileType fileType, String path)
    {
        pageEditor.updateItem(pageIndex, fileType, path, false);
        taskView.refreshSelected();
        taskView.refreshPreviewList();
    }

    /**
     * Callers pass IntentExtras.getAudioDuration of the recorded file as duration.
     */
    public void updatePageMeta(int pageIndex, int duration)
    {
        pageEditor.setAudioDuration(pageIndex, duration);
    }

    public void setPageAudio(SAgcAudio audio)
    {
        pageEditor.setAgcAudio(audio);
    }

    /**
     * Before the view has started, the combined recorder opens. Afterwards, an audio-only current
     * page opens the audio-only recorder while recordingFlag is set, and every other case drops
     * the current page's audio through startRecordStep.
     */
    public void onNextStep()
    {
        if (taskView.hasStarted()) {
            if (AgcMediaHelper.isAudioOnlyPage(getCurrentPage()) && recordingFlag) {
                // 第一步 的 语音页面，显示语音选择录制提示
                startRecordDialog();
            } else {
                startRecordStep();
            }
        } else {
            // 第一步  的 语音
            showRecordDialog();
        }
    }

    /**
     * A page without audio yields a new item from findPageItem rather than null, so the url check
     * always has an item to read; an index outside the page list throws from List.get.
     */
    public boolean hasAudioAt(int pageIndex)
    {
        return !TextUtils.isEmpty(getPageItem(pageIndex, eFileType.PageAudio).contentUrl);
    }

    /**
     * Stops any playing audio before removing the current page's audio item. The audio button then
     * follows hasPageAudio, which looks only at the first page, so the button stays on while page
     * 0 has audio even if another page lost its audio.
     */
    public void startRecordStep()
    {
        if (audioPlayerView != null && audioPlayerView.isPlaying()) {
            audioPlayerView.stop();
        }

        pageEditor.removeItem(getCurrentPageIndex(), eFileType.PageAudio);
        taskView.setAudioRecorded(false);
        taskView.setAudioButtonState(hasPageAudio());
        taskView.refreshSelected();
        taskView.refreshPreviewList();
    }

    /*
     * 判断第一页中是否有语音
     */
    private boolean hasPageAudio()
    {
        // Reads only the first element of the page list; with no pages it returns false. Example:
        // audio on page 1 but none on page 0 gives false.
        Iterator<SContentPage> iterator = getPages().iterator();
        if (iterator.hasNext()) {
            SContentPage pageItem = iterator.next();
            if (pageItem != null && pageItem.items != null && pageItem.items.size() > 0) {
                for (SPageItem item : pageItem.items) {
                    // An audio item whose url is null does not count.
                    if (item.fileType == eFileType.PageAudio && item.contentUrl != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reuses a dialog already registered under the class-name tag; the callback is attached only
     * when a new dialog is created, so a reused one keeps the callback it had. show is skipped
     * when the dialog is already added.
     */
    private void showRecordDialog()
    {
        stopPlayback();

        RecordDialogFragment fragment = (RecordDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(RecordDialogFragment.class.getName());

        if (null == fragment) {
            RecordDialogFragment frag = new RecordDialogFragment(taskView.getActivity());
            frag.setCallback(new RecordDialogFragment.RecordCallback() {
                @Override
                public void onRecordSubmitted(String path) {
                    // An empty path means nothing was recorded. The duration is stored before the
                    // audio item, whose update also refreshes the view.
                    if (!TextUtils.isEmpty(path)) {
                        taskView.setAudioRecorded(true);
                        updatePageMeta(getCurrentPageIndex(), IntentExtras.getAudioDuration(path));
                        updatePageItem(getCurrentPageIndex(), eFileType.PageAudio, path);
                        taskView.setAudioButtonState(true);
                    }
                }

                @Override
                public void onRecordClosed() {
                    // Acts only while recordingFlag is set: the pending recording is cleared and,
                    // when pages exist, an audio-only page just leaves recording state, while any
                    // other page loses the audio on page 0 and the content audio is reset.
                    if (recordingFlag) {
                        clearRecordPending();
                        taskView.onRecordCancelled();
                        if (getPageCount() != 0) {
                            // 第一步  取消了
                            if (AgcMediaHelper.isAudioOnlyPage(getCurrentPage())) {
                                taskView.onRecordStateChanged(false);
                            } else {
                                pageEditor.removeAudioAt(0);
                                pageEditor.resetAudio();
                                taskView.finishLoading();
                            }
                        }
                    }
                }
            });
            fragment = frag;
        }

        if (!fragment.isAdded()) {
            fragment.show(getActivity().getSupportFragmentManager(), RecordDialogFragment.class.getName());
        }

    }

    /**
     * Each call builds a new AudioPlayerView and replaces the field, so stopPlayback reaches only
     * the most recent player; the play methods below create theirs through these.
     */
    public void initAudioPlayerView(ImageView imageView, TextView textView, String courseUrl){
        audioPlayerView = new AudioPlayerView(imageView, textView, courseUrl,R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait,true);
    }

    public void initAudioPlayerView(ImageView imageView, TextView textView, String courseUrl,int start,int end){
        audioPlayerView = new AudioPlayerView(imageView, textView, courseUrl, R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait,start,end,true);
    }
    public void playAudioView(ImageView imageView, TextView textView, String courseUrl){
        initAudioPlayerView(imageView,textView,courseUrl);
        audioPlayerView.play();
    }
    /**
     * The same start and end bounds go to both the constructor and playRange, and hasduration is
     * passed through unchanged.
     */
    public void playAudioSegment(ImageView imageView, TextView textView, String courseUrl, int start, int end,boolean hasduration){
        initAudioPlayerView(imageView,textView,courseUrl,start,end);
        audioPlayerView.playRange(start,end,hasduration);
    }

    /**
     * Each player is null-checked, so this can run before any playback has begun; many flows call
     * it before they change audio.
     */
    public void stopPlayback()
    {
        if (audioPlayerView != null) {
            audioPlayerView.stop();
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Deletes the page, clears recordingFlag and then chooses what media to drop: if page 0 still
     * has audio, only the audio at index goes; otherwise content with page video loses both the
     * audio at index and agcVideo, content with only agcVideo loses the video, and else the audio
     * at index is removed.
     */
    public void deletePage(int index)
    {
        pageEditor.deletePage(index);

        unmarkRecording();

        if (hasPageAudio()) {
            pageEditor.removeAudioAt(index);
        } else {
            if (pageEditor.getContent().hasPageVideo()) {
                pageEditor.removeAudioAt(index);
                pageEditor.getContent().agcVideo = null;
            } else {
                if (pageEditor.getContent().agcVideo != null) {
                    pageEditor.getContent().agcVideo = null;
                } else {
                    pageEditor.removeAudioAt(index);
                }
            }
        }

        stopPlayback();

        // Example: deleting the only page leaves a count of 0, so the content audio is reset and
        // cleared before finishLoading updates the view.
        if (getPageCount() == 0) {
            pageEditor.resetAudio();
            pageEditor.setAgcAudio((SAgcAudio) null);
        }

        taskView.finishLoading();
    }

    /**
     * Opens the drawing board on the current page's photo and drawing layer. Both layers must be
     * local first: a local url is used as is, a remote one is fetched through
     * AgcMediaHelper.loadLocalPath, and an empty one finishes at once with a null path. The two
     * loads share one batch, and openDoodle runs only when the batch reports success.
     */
    public void editPhotoPair()
    {
        SPageItem photoPairItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhoto);
        SPageItem photoDrawPairItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoDraw);

        // A final array so the load callbacks can fill slot 0 with the photo path and slot 1 with
        // the drawing path.
        final String[] paths;
        paths = new String[2];


        CallbackBatch batch = new CallbackBatch("editPhoto");
        FinishCallback photoDownloadCallback = batch.newCallback("loadPhoto");
        FinishCallback photoDrawDownloadCallback = batch.newCallback("loadPhotoDraw");

        if (FileUtils.isLocalFile(photoPairItem.contentUrl)) {
            paths[0] = photoPairItem.contentUrl;
            photoDownloadCallback.onFinish(true);
        } else {
            if (!TextUtils.isEmpty(photoPairItem.contentUrl)) {
                AgcMediaHelper.loadLocalPath(photoPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            // On failure the slot stays null, but the callback still reports so
                            // the batch gets its answer.
                            paths[0] = data;
                        }
                        photoDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDownloadCallback.onFinish(true);
            }
        }

        if (FileUtils.isLocalFile(photoDrawPairItem.contentUrl)) {
            paths[1] = photoDrawPairItem.contentUrl;
            photoDrawDownloadCallback.onFinish(true);
        } else {
            if (!TextUtils.isEmpty(photoDrawPairItem.contentUrl)) {
                AgcMediaHelper.loadLocalPath(photoDrawPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            paths[1] = data;
                        }
                        photoDrawDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDrawDownloadCallback.onFinish(true);
            }
        }

        batch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    openDoodle(paths[0], paths[1]);
                }
            }
        });
    }

    /**
     * Same two-layer load as editPhotoPair, but on success the picture-frame editor opens with
     * isStruct true instead of the drawing board.
     */
    public void editPhotoPairWithFrame(){
        SPageItem photoPairItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhoto);
        SPageItem photoDrawPairItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoDraw);

        final String[] paths;
        paths = new String[2];


        CallbackBatch batch = new CallbackBatch("editPhoto");
        FinishCallback photoDownloadCallback = batch.newCallback("loadPhoto");
        FinishCallback photoDrawDownloadCallback = batch.newCallback("loadPhotoDraw");

        if (FileUtils.isLocalFile(photoPairItem.contentUrl)) {
            paths[0] = photoPairItem.contentUrl;
            photoDownloadCallback.onFinish(true);
        } else {
            if (!TextUtils.isEmpty(photoPairItem.contentUrl)) {
                AgcMediaHelper.loadLocalPath(photoPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            paths[0] = data;
                        }
                        photoDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDownloadCallback.onFinish(true);
            }
        }

        if (FileUtils.isLocalFile(photoDrawPairItem.contentUrl)) {
            paths[1] = photoDrawPairItem.contentUrl;
            photoDrawDownloadCallback.onFinish(true);
        } else {
            if (!TextUtils.isEmpty(photoDrawPairItem.contentUrl)) {
                AgcMediaHelper.loadLocalPath(photoDrawPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            paths[1] = data;
                        }
                        photoDrawDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDrawDownloadCallback.onFinish(true);
            }
        }

        batch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    openPictureFrame(paths[0], paths[1],true);
                }
            }
        });
    }

    /**
     * Hands the frame activity the current page's pluggable units, its PageText content and the
     * frame and background catalogues. A successful result writes the returned units back onto the
     * page and makes the returned mix path its PagePhotoMix.
     */
    private void openPictureFrame(String photoPath, String photoDrawPath,Boolean isStruct){

        List<PluggableUnitBean> pluggableUnit=new ArrayList<>();
        // Needs a page at the current index; the page's own unit list replaces the empty default
        // only when it has entries.
        List<PluggableUnitBean> pluggableUnits = content.pages.get(getCurrentPageIndex()).pluggableUnit;
        if(pluggableUnits!=null&&pluggableUnits.size()>0){
            pluggableUnit=pluggableUnits;
        }
        SPageItem textPageItem = getPageItem(getCurrentPageIndex(), eFileType.PageText);

        PictureFrameActivity.launcher.start(taskView.getLauncher(),photoPath,photoDrawPath,textPageItem.content,isStruct,pluggableUnit,frameList,bgList,new ActivityResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Object result) {
                onFrameResult(resultCode, (PhotoFrameResult)result);
            }

            public void onFrameResult(int resultCode, PhotoFrameResult result) {
                if (resultCode == Activity.RESULT_OK && result != null) {
                    // The index is read when the result arrives, so the edit goes to whichever
                    // page is current at that moment.
                    int pageIndex = getCurrentPageIndex();

                    content.pages.get(getCurrentPageIndex()).pluggableUnit = result.getPluggableUnits();


                    pageEditor.putItem(pageIndex, eFileType.PagePhotoMix, result.getMixPath());

                    // With no background, side or corner the result is still recorded by setFrame
                    // and the renderings item is removed; otherwise the result is also kept as
                    // lastFrameSelection.
                    if(StringUtil.isEmpty(result.getBackgroundUrl())&&StringUtil.isEmpty(result.getSideUrl())&& StringUtil.isEmpty(result.getCornerUrl())) {
                        pageEditor.setFrame(pageIndex, result);
                        pageEditor.removeItem(getCurrentPageIndex(), eFileType.PagePhotoRenderings);
                    }else{
                        lastFrameSelection = result;
                        pageEditor.setFrame(pageIndex, result);
                    }

                    taskView.refreshPreviewList();
                    taskView.refreshSelected();
                }
            }
        });
    }



    /**
     * Rebuilds a frame result from the background, corner and side urls stored on the current
     * page's renderings item, the view's current mix path and the page's units, then saves the mix
     * and the frame. Only the selected page is refreshed, not the preview list.
     */
    public void applyPictureFrame(PictureFrameView frameView)
    {

        SPageItem item = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoRenderings);
        int pageIndex = getCurrentPageIndex();
        String mixPath = frameView.getMixPath();
        PhotoFrameResult result = new PhotoFrameResult(item.imgBgUrl, item.imgBianTop, item.imgBian, mixPath, content.pages.get(pageIndex).pluggableUnit);
        pageEditor.putItem(pageIndex, eFileType.PagePhotoMix, mixPath);
        pageEditor.setFrame(pageIndex, result);
        taskView.refreshSelected();
    }

    /**
     * For each page with pluggable units it fills the page's renderings item from the catalogues
     * in AppModules: empty renderings urls get the page's last PagePhotoMix url, corner and side
     * urls come from the frame matching the last PictureFrame unit, and the background url from
     * the matching background. finishCallback gets true once per such page, then false once after
     * the loop in every case.
     */
    public void loadPictureFrames(FinishCallback finishCallback){

        frameList = AppContext.AppModules.pictureFrames;
        bgList = AppContext.AppModules.pictureBgs;

        for (SContentPage pageItem : content.pages) {

            List<PluggableUnitBean> pluggableUnits = pageItem.pluggableUnit;
            if (pluggableUnits != null && pluggableUnits.size() > 0) {

                // Holds the url of the page's last PagePhotoMix item, or stays empty when there is
                // none.
                String imgBian = "";

                for (SPageItem item : pageItem.items) {
                    if (item.fileType.equals(eFileType.PagePhotoMix)) {
                        imgBian=item.contentUrl;
                    }
                }

                for (SPageItem item : pageItem.items) {
                    if (item.fileType.equals(eFileType.PagePhotoRenderings)&&StringUtil.isEmpty(item.contentUrl)) {
                        item.contentUrl=imgBian;
                    }
                }

                // findPageItem returns a new detached item when the page has no renderings item,
                // so the fields set below then reach no page.
                SPageItem item=getRenderingsItem(pageItem);
                PluggableUnitBean unit = null;
                PluggableUnitBean unitBg = null;
                // When several units share a content type, the later one wins.
                for (PluggableUnitBean pluggableUnitBean : pluggableUnits) {
                    if(pluggableUnitBean.contentType==ePictureContentType.PictureFrame){
                        unit=pluggableUnitBean;
                    }
                    if(pluggableUnitBean.contentType==ePictureContentType.Background){
                        unitBg=pluggableUnitBean;
                    }
                }

                // The first frame with a matching id is used: corner pieces fill imgBianTop and
                // side pieces imgBian, and a later piece of the same kind overwrites an earlier
                // one.
                for (PictureFrameResponse.PictureFrameBean frameBean : frameList) {
                    if(unit!=null&&frameBean.id.equals(unit.contentId)){
                        for (PictureFrameResponse.PictureFrameBean.PictureFrameSubassembly subassembly : frameBean.pictureFrameSubassembly) {
                            if(subassembly.subassemblyType==eSubassemblyType.corner_of_the_frame){
                                item.imgBianTop=subassembly.srcOssUrl;
                            }if(subassembly.subassemblyType==eSubassemblyType.side_of_the_frame){
                                item.imgBian=subassembly.srcOssUrl;
                            }
                        }
                        break;
                    }
                }

                // Without a background unit the loop matches nothing and imgBgUrl keeps its value.
                for (PictureBgResponse.PictureBgBean bgBean : bgList) {
                    if(unitBg!=null&&unitBg.contentId.equals(bgBean.id)){
                        item.imgBgUrl=bgBean.srcOssUrl;
                        break;
                    }
                }

                finishCallback.onFinish(true);
            }
        }
        finishCallback.onFinish(false);
    }

    /**
     * Starts the drawing board on the two local layers. A result is applied only when the photo,
     * the drawing or the page's existing text is non-empty.
     */
    private void openDoodle(String photoPath, String photoDrawPath) {

        DoodleData data = new DoodleData(photoPath, photoDrawPath);

        DrawingBoardActivity.start(taskView.getLauncher(), data, new ActivityResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Object result) {
                onDoodleResult(resultCode, (DoodleData)result);
            }

            public void onDoodleResult(int resultCode, DoodleData result) {
                if (resultCode == Activity.RESULT_OK && result != null) {
                    SPageItem itemWrite = getPageItem(getCurrentPageIndex(), eFileType.PageText);
                    String textContent = itemWrite.content;
                    // 有可能只编辑了文字，没有涂鸦
                    if (!TextUtils.isEmpty(result.photoPath) || !TextUtils.isEmpty(result.drawPath) || !TextUtils.isEmpty(textContent)) {
                        // Fixed here so the asynchronous mix below is stored on the edited page
                        // even if another page becomes current meanwhile.
                        int pageIndex = getCurrentPageIndex();

                        // When the page already has a rendered frame, the frame is re-applied with
                        // an empty mix path before the layers change.
                        SPageItem frameItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoRenderings);
                        if (frameItem!=null&& !StringUtil.isEmpty(frameItem.contentUrl)) {
                            PhotoFrameResult frameResult = new PhotoFrameResult(frameItem.imgBgUrl, frameItem.imgBianTop, frameItem.imgBian,"", content.pages.get(pageIndex).pluggableUnit);
                            pageEditor.setFrame(pageIndex, frameResult);
                        }

                        pageEditor.updateItem(pageIndex, eFileType.PagePhoto, result.photoPath);
                        pageEditor.updateItem(pageIndex, eFileType.PagePhotoDraw, result.drawPath);

                        taskView.refreshPreviewList();
                        taskView.refreshSelected();

                        // frameItem is never null because findPageItem returns a new item; when it
                        // reports no frame, the view composes a new mix, with the loading state
                        // shown until the path comes back.
                        if(frameItem!=null&&!frameItem.hasFrame()) {

                            taskView.showLoading();
                            taskView.composePhoto(new ResultCallback() {
                                @Override
                                public void onFinish(Object mixPath) {
                                    onMixSaved((String) mixPath);
                                }

                                public void onMixSaved(String mixPath) {
                                    pageEditor.updateItem(pageIndex, eFileType.PagePhotoMix, mixPath);
                                    taskView.refreshSelected();
                                    taskView.hideLoading();
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * writeEntry true starts from an empty dialog and makes a new page from the result; false
     * edits the current page's WritingText when pages exist. Stored text is PositionText JSON:
     * building a JSONObject throws for plain text, which sends it to the catch branch and shows it
     * as is in the first palette colour.
     */
    public void openWritingText(boolean writeEntry, FinishCallback callback)
    {
        ColorTextDialog dialog = new ColorTextDialog(getActivity());

        if (!writeEntry && getPageCount() > 0) {
            SPageItem contentWriting = getPageItem(getCurrentPageIndex(), eFileType.WritingText);

            if (contentWriting.content != null) {
                try {
                    JSONObject object=new JSONObject(contentWriting.content);
                    Gson gson=new Gson();
                    PositionText positionText= gson.fromJson(contentWriting.content,PositionText.class);
                    dialog.setText(positionText.toString(),positionText.getColorInt());
                } catch (JSONException e) {
                    dialog.setText(contentWriting.content, Color.parseColor(ColorTextDialog.COLORS[0]));
                }
            } else {
                dialog.setText(null, Color.parseColor(ColorTextDialog.COLORS[0]));
            }
        } else {
            dialog.setText(null, Color.parseColor(ColorTextDialog.COLORS[0]));
        }

        // The background is a white 1280 by 720 bitmap saved in the cache dir under a name built
        // from "layer" and the profile id, so each call for the same user writes the same file.
        dialog.setTextSize(11);
        int pageWidth=1280;
        int pageHeight=720;
        final String bgPath = FileUtils.saveBitmap(FileUtils.createColorBitmap(getActivity().getResources().getColor(R.color.ls_color_white), pageWidth, pageHeight),
                AppContext.AppModules.cacheDir + "layer" + AppContext.UserRole.profile.getId() + ".png");

        dialog.setBackgroundPath(bgPath);
        dialog.setResultCallback(new PhotoBgHelper.BgParamsCallback() {
            @Override
            public void onParamsReady(PhotoBgHelper.BgParams params) {

                // The optional callback learns whether a text image was produced; an empty
                // imagePath reports false.
                if(callback!=null){
                    callback.onFinish(!TextUtils.isEmpty(params.imagePath));
                }

                taskView.onWritingTextDone();
                // For a new entry the white background becomes the page photo and the mix and text
                // image go onto a new page; addPageItems ends by asking the view to show that
                // page, and the writes below use the index the view then reports.
                if (writeEntry) {
                    addPageItems(bgPath, null, params.mixKey, params.imagePath);
                }

                int pageIndex=getCurrentPageIndex();
                // A non-empty image is saved as PositionText JSON with its offsets, background
                // colour and alpha; an empty one removes the WritingText item. Either way the mix
                // is replaced, which refreshes the view.
                if(!TextUtils.isEmpty(params.imagePath)){
                    Gson gson=new Gson();
                    PositionText content=new PositionText(params.imagePath,params.offsetX,params.offsetY,params.bgColor,params.alpha);
                    String text=gson.toJson(content);
                    pageEditor.setWritingText(pageIndex,text);
                }else{
                    pageEditor.removeItem(pageIndex, eFileType.WritingText);
                }


                updatePageItem(pageIndex, eFileType.PagePhotoMix, params.mixKey);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Edits the current page's PageText, loading it as JSON or plain text as openWritingText does.
     * A non-empty result continues to the photo editor through saveTextInput; an empty one deletes
     * existing text and recomposes, or shows a prompt when there was none. The dialog is dismissed
     * in all three cases.
     */
    public void editTextStep()
    {
        SPageItem itemTextContent = getPageItem(getCurrentPageIndex(), eFileType.PageText);
        TextInputDialog dialog = new TextInputDialog(getActivity());
        if (itemTextContent.content != null) {
            try {
                JSONObject object=new JSONObject(itemTextContent.content);
                Gson gson=new Gson();
                PositionText positionText= gson.fromJson(itemTextContent.content,PositionText.class);
                dialog.setText(positionText.toString(),positionText.getColorInt());
            } catch (JSONException e) {
                dialog.setText(itemTextContent.content, Color.parseColor(TextInputDialog.COLORS[0]));
            }
        } else {
            dialog.setText(null, Color.parseColor(TextInputDialog.COLORS[0]));
        }
        dialog.setInputResultListener(new TextInputDialog.InputResultListener() {
            @Override
            public void onInputResult(String result,int textColor) {
                if (!TextUtils.isEmpty(result)) {
                    saveTextInput(getCurrentPageIndex(), result,textColor, true);
                } else {
                    SPageItem itemTextContent = getPageItem(getCurrentPageIndex(), eFileType.PageText);
                    if (itemTextContent.content != null) {

                        // Removing the text changes the mix, so the frame is re-applied and, for a
                        // page whose renderings item reports no frame, a new mix is composed and
                        // stored through updatePageItem.
                        pageEditor.removeItem(getCurrentPageIndex(), eFileType.PageText);
                        SPageItem frameItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoRenderings);
                        if (frameItem!=null&&!StringUtil.isEmpty(frameItem.contentUrl)) {

                            PhotoFrameResult frameResult = new PhotoFrameResult(frameItem.imgBgUrl, frameItem.imgBianTop, frameItem.imgBian,"", content.pages.get(getCurrentPageIndex()).pluggableUnit);

                            pageEditor.setFrame(getCurrentPageIndex(), frameResult);
                        }

                        taskView.refreshPreviewList();

                        if(frameItem!=null&&!frameItem.hasFrame()){
                            taskView.showLoading();
                            taskView.composePhoto(new ResultCallback() {
                                @Override
                                public void onFinish(Object mixPath) {
                                    onMixSaved((String) mixPath);
                                }

                                public void onMixSaved(String mixPath) {
                                    updatePageItem(getCurrentPageIndex(), eFileType.PagePhotoMix, mixPath);
                                    taskView.hideLoading();
                                }
                            });
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_word_describe), Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Loads the photo and drawing layers as editPhotoPair does, except that only a null url skips
     * loading; an empty string is passed to loadLocalPath. After a successful batch the dialog is
     * set up and shown. replaceAudioRecording goes to the dialog and also picks what an empty
     * result removes: PageText when true, WritingText when false.
     */
    public void openPhotoEditor(BaseActivity activity, int pageIndex, SPageItem photoPairItem, SPageItem photoDrawPairItem, String text,int textColor, boolean replaceAudioRecording) {

        final PhotoEditDialog editDialog = new PhotoEditDialog(activity);
        CallbackBatch batch = new CallbackBatch("editText");
        FinishCallback photoDownloadCallback = batch.newCallback("loadPhoto");
        FinishCallback photoDrawDownloadCallback = batch.newCallback("loadPhotoDraw");
        final String[] paths = new String[2];
        if (FileUtils.isLocalFile(photoPairItem.contentUrl)) {
            paths[0] = photoPairItem.contentUrl;
            photoDownloadCallback.onFinish(true);
        } else {
            if (photoPairItem.contentUrl != null) {
                AgcMediaHelper.loadLocalPath(photoPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            paths[0] = data;
                        }
                        photoDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDownloadCallback.onFinish(true);
            }
        }

        if (FileUtils.isLocalFile(photoDrawPairItem.contentUrl)) {
            paths[1] = photoDrawPairItem.contentUrl;
            photoDrawDownloadCallback.onFinish(true);
        } else {
            if (photoDrawPairItem.contentUrl != null) {
                AgcMediaHelper.loadLocalPath(photoDrawPairItem.contentUrl, new ResultCallback2() {
                    @Override
                    public void onFinish(Object t1, Object t2) {
                        onLoaded((Boolean) t1, (String) t2);
                    }

                    public void onLoaded(Boolean success, String data) {
                        if (success) {
                            paths[1] = data;
                        }
                        photoDrawDownloadCallback.onFinish(success);
                    }
                });
            } else {
                photoDrawDownloadCallback.onFinish(true);
            }
        }

        batch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    // Receives the local layer paths; a layer with no url stays null.
                    editDialog.setup(paths[0], paths[1], text, textColor,replaceAudioRecording);
                    editDialog.setResultCallback(new PhotoEditDialog.EditResultCallback() {
                        @Override
                        public void onResult(PhotoEditDialog.EditResult result) {
                            // The frame item comes from the current page while every write goes to
                            // pageIndex; saveTextInput passes the current index, so the two agree
                            // there.
                            SPageItem frameItem = getPageItem(getCurrentPageIndex(), eFileType.PagePhotoRenderings);

                            if (frameItem!=null&&!StringUtil.isEmpty(frameItem.contentUrl)) {

                                PhotoFrameResult frameResult = new PhotoFrameResult(frameItem.imgBgUrl, frameItem.imgBianTop, frameItem.imgBian,"", content.pages.get(pageIndex).pluggableUnit);
                                pageEditor.setFrame(pageIndex, frameResult);
                            }

                            // Non-empty text is stored as PositionText JSON through
                            // setWritingText; the mix image is then replaced, which refreshes the
                            // view.
                            if (!TextUtils.isEmpty(result.text)) {
                                Gson gson=new Gson();
                                PositionText content=new PositionText(result.text,result.offsetX,result.offsetY,result.bgColor,result.alpha);
                                String text=gson.toJson(content);
                                pageEditor.setWritingText(pageIndex,text);
                            } else {
                                pageEditor.removeItem(pageIndex, replaceAudioRecording? eFileType.PageText : eFileType.WritingText);
                            }
                            updatePageItem(pageIndex, eFileType.PagePhotoMix, result.imagePath);
                            editDialog.dismiss();
                        }
                    });
                    editDialog.show();
                }
            }
        });
    }

    /**
     * Reads the photo and drawing items of the page and passes them with the text to
     * openPhotoEditor on the activity from getActivity.
     */
    private void saveTextInput(int pageIndex, String text,int textColor, boolean replaceAudioRecording) {
        SPageItem photoPairItem = getPageItem(pageIndex, eFileType.PagePhoto);
        SPageItem photoDrawPairItem = getPageItem(pageIndex, eFileType.PagePhotoDraw);
        openPhotoEditor(getActivity(), pageIndex, photoPairItem, photoDrawPairItem, text,textColor, replaceAudioRecording);
    }



    /**
     * When both the app permission and the user role allow picture frames, a gallery pick goes
     * through the crop screen first, and an empty crop result ends the flow without calling back.
     * Otherwise the picked path is saved directly.
     */
    public void pickPhotoAndSave(FinishCallback callback)
    {
        if (AppContext.PermissionConfig.hasPictureFrame()&&AppContext.UserRole.supportsPictureFrame()) {

            MediaPicker.getInstance().pickFromGallery(taskView.getActivity(), new ResultCallback() {
                @Override
                public void onFinish(Object result) {
                    onPicked((String) result);
                }

                public void onPicked(String data) {

                    SmartCropImageActivity.launcher.start(taskView.getActivity().getActivityLauncher(),data,new ActivityResultHandler() {
                        @Override
                        public void onActivityResult(int resultCode, Object result) {
                            onCropped(resultCode, (String) result);
                        }

                        public void onCropped(int resultCode, String path) {

                            if (StringUtil.isEmpty(path)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onFinish(!TextUtils.isEmpty(path));
                            }

                            taskView.setPhotoMode(true);
                            // The old count is the index the new page gets; example: with 3 pages
                            // the photo becomes page 3 and the view moves there.
                            int beforeCount = getPageCount();
                            addPageItem(eFileType.PagePhoto, path);
                            // getPageCount() - 1 is the page just added, so it gets the photo as
                            // its mix image as well, before any edit.
                            pageEditor.putItem(getPageCount() - 1, eFileType.PagePhotoMix, path);
                            taskView.showPage(getCurrentPageIndex());
                            taskView.reloadPages();
                            taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
                            taskView.setCurrentPage(beforeCount);
                        }
                    });
                }
            });

        } else {
            MediaPicker.getInstance().pickFromGallery(taskView.getActivity(), path -> savePhotoPath(callback, path));
        }


    }

    /**
     * Shared end of the gallery and camera flows: one new page holding the photo as PagePhoto and
     * PagePhotoMix, then a reload and a move to that page. The callback gets false for an empty
     * path, but the page is added regardless.
     */
    private void savePhotoPath(FinishCallback callback, String path) {

        if (callback != null) {
            callback.onFinish(!TextUtils.isEmpty(path));
        }

        taskView.setPhotoMode(true);
        int beforeCount = getPageCount();
        addPageItem(eFileType.PagePhoto, path);
        pageEditor.putItem(getPageCount() - 1, eFileType.PagePhotoMix, path);
        taskView.showPage(getCurrentPageIndex());
        taskView.reloadPages();
        taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
        taskView.setCurrentPage(beforeCount);
    }

    /*
     * 选择多图
     */
    public void pickPhotos(FinishCallback callback)
    {
        // With frames allowed, one photo is picked and cropped; otherwise up to
        // MediaPicker.defaultLimit photos are added in one go.
        if (AppContext.PermissionConfig.hasPictureFrame()&&AppContext.UserRole.supportsPictureFrame()) {
            MediaPicker.getInstance().pickSinglePhoto(taskView.getActivity(), path -> cropAndAddPhoto(callback, path));

        } else {
            MediaPicker.getInstance().withLimit(MediaPicker.defaultLimit()).pickMultiple(taskView.getActivity(), paths -> addPhotos(callback, paths));
        }

    }

    /**
     * Wraps the cropped path in a one-element list so it runs the same page-adding loop as
     * addPhotos; an empty crop result adds nothing and does not call back.
     */
    private void cropAndAddPhoto(FinishCallback callback, String path) {
        SmartCropImageActivity.launcher.start(taskView.getActivity().getActivityLauncher(), path, new ActivityResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Object result) {
                onCropped(resultCode, (String) result);
            }

            public void onCropped(int resultCode, String path) {

                if (StringUtil.isEmpty(path)) {
                    return;
                }

                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);

                taskView.setPhotoMode(true);
                if (callback != null) {
                    callback.onFinish(paths.size() > 0);
                }


                int beforeCount = getPageCount();

                for (String mPath : paths) {
                    addPageItem(eFileType.PagePhoto, mPath);
                    pageEditor.putItem(getPageCount() - 1, eFileType.PagePhotoMix, mPath);
                }
                taskView.showPage(getCurrentPageIndex());
                taskView.reloadPages();
                taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
                taskView.setCurrentPage(beforeCount);
            }
        });
    }

    /**
     * Appends one page per path, each with the photo as PagePhoto and PagePhotoMix, then moves to
     * the first new page. Example: with 2 pages and 3 paths, pages 2, 3 and 4 are added and the
     * view moves to page 2. The callback reports false for a null or empty list.
     */
    private void addPhotos(FinishCallback callback, List<String> paths) {

        taskView.setPhotoMode(true);
        if (callback != null) {
            callback.onFinish(paths != null && paths.size() > 0);
        }


        int beforeCount = getPageCount();

        for (String path : paths) {
            addPageItem(eFileType.PagePhoto, path);
            pageEditor.putItem(getPageCount() - 1, eFileType.PagePhotoMix, path);
        }
        taskView.showPage(getCurrentPageIndex());
        taskView.reloadPages();
        taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
        taskView.setCurrentPage(beforeCount);
    }


    /**
     * With no pages, an empty page with mode 0 is added and recordPending set; a pending state,
     * new or earlier, makes the view reload and show it. Playback stops last.
     */
    public void finishRecording()
    {

        if (getPageCount() == 0) {
            // 在等待录制中
            recordPending = true;
            pageEditor.addPage();
            pageEditor.setMode(0);
        }

        if (recordPending) {
            taskView.reloadPages();
            taskView.showRecordPending();
        }

        stopPlayback();
    }


    /**
     * The audio item always goes on page 0, while its duration is stored for the current page
     * index. A null path changes nothing; otherwise the view disables recording.
     */
    public void setAudioFile(String recordPath, boolean audioAsCover)
    {
        if (recordPath != null) {
            pageEditor.putItem(0, eFileType.PageAudio, recordPath);
            pageEditor.setMode(AgcMediaHelper.defaultMode);
            updatePageMeta(getCurrentPageIndex(), IntentExtras.getAudioDuration(recordPath));

            taskView.reloadPages();
            taskView.setAudioAsCover(audioAsCover);
            taskView.finishLoading();
            taskView.setAudioButtonState(true);
            taskView.setRecordEnabled(false);
        }
    }

    /**
     * Opens the recorder in audio-only mode, reusing an existing dialog found by tag. Submitted
     * audio goes on page 0 as in setAudioFile. Closing always clears recordPending, unlike the
     * close handler of showRecordDialog, which acts only while recordingFlag is set.
     */
    public void startRecordDialog()
    {
        RecordDialogFragment fragment = (RecordDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(RecordDialogFragment.class.getName());
        if (null == fragment) {
            RecordDialogFragment frag = new RecordDialogFragment(taskView.getActivity());
            // 仅录音
            frag.setRecordModel(RecordDialogFragment.RecordModel.OnlyAudio);
            frag.setCallback(new RecordDialogFragment.RecordCallback() {
                @Override
                public void onRecordSubmitted(String path) {

                    if (path != null) {
                        pageEditor.putItem(0, eFileType.PageAudio, path);
                        pageEditor.setMode(AgcMediaHelper.defaultMode);
                        updatePageMeta(getCurrentPageIndex(), IntentExtras.getAudioDuration(path));

                        taskView.setAudioButtonState(true);
                        taskView.reloadPages();
                        taskView.setAudioAsCover(true);
                        taskView.finishLoading();
                    }
                }

                @Override
                public void onRecordClosed() {
                    clearRecordPending();
                    taskView.onRecordCancelled();
                    if (getPageCount() != 0) {
                        // 第一步  取消了
                        if (AgcMediaHelper.isAudioOnlyPage(getCurrentPage())) {
                            taskView.onRecordStateChanged(false);
                        } else {
                            pageEditor.removeAudioAt(0);
                            pageEditor.resetAudio();
                            taskView.finishLoading();
                        }
                    }
                }
            });
            fragment = frag;
        }


        // 再有页，说明后面页的语音
        if (getPageCount() != 0) {
            fragment.setAppendMode(true);
            taskView.onRecordStateChanged(true);
        }

        // The append check above must run before this block, which adds a page when there are
        // none; checking afterwards would see a count of 1 and put the first recording in append
        // mode. Example: with 0 pages append mode stays off, one page is added and recordPending
        // becomes true.
        if (getPageCount() == 0) {
            // 在等待录制中
            recordPending = true;
            pageEditor.addPage();
            pageEditor.setMode(0);
        }

        if (recordPending) {
            taskView.reloadPages();
            taskView.showRecordPending();
        }

        stopPlayback();

        if (!fragment.isAdded()) {
            fragment.show(getActivity().getSupportFragmentManager(), RecordDialogFragment.class.getName());
        }

    }

    /**
     * Clears the pending flag and, when pages exist, removes page 0's audio and resets the content
     * audio; a page added for a pending recording stays.
     */
    public void discardRecording()
    {
        clearRecordPending();
        if (getPageCount() != 0) {
            // 第一步  取消了
            pageEditor.removeAudioAt(0);
            pageEditor.resetAudio();
        }

        taskView.finishLoading();
    }

    public boolean isRecordPending()
    {
        return recordPending;
    }

    public void clearRecordPending()
    {
        recordPending = false;
    }

    /**
     * Read by onNextStep and by the close handler of showRecordDialog; deletePage also clears it.
     */
    public void markRecording()
    {
        recordingFlag = true;
    }

    public void unmarkRecording()
    {
        recordingFlag = false;
    }

    public boolean isRecording()
    {
        return recordingFlag;
    }

    /**
     * Opens an empty drawing board; an OK result with data becomes a new page holding the board's
     * photo, drawing and mix. The callback runs on every return, with false when cancelled.
     */
    public void openDrawingBoard(FinishCallback callback)
    {

        DoodleData data = new DoodleData(null, null);
        DrawingBoardActivity.start(taskView.getActivity(), data, new ActivityResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Object result) {
                onDrawn(resultCode, (DoodleData)result);
            }

            public void onDrawn(int resultCode, DoodleData result) {
                if (callback != null) {
                    callback.onFinish(resultCode == Activity.RESULT_OK && result != null);
                }

                if (resultCode == Activity.RESULT_OK && result != null) {
                    taskView.setPhotoMode(true);
                    addPageItems(result.photoPath, result.drawPath, result.mixPath, null);
                }
            }
        });
    }

    /**
     * Appends a page whose items are added only for non-null photo and drawing paths and non-empty
     * text. The mix goes through updateItem at the old count, the new page's index: with 4 pages
     * it is 4.
     */
    private void addPageItems(String photoPath, String photoDrawPath, String mixPath, String textContent)
    {
        int beforeCount = getPageCount();
        SContentPage page = pageEditor.addPage();
        if (photoPath != null) {
            SPageItem item = new SPageItem();
            item.contentUrl = photoPath;
            item.fileType = eFileType.PagePhoto;
            page.items.add(item);
        }
        if (photoDrawPath != null) {
            SPageItem item = new SPageItem();
            item.contentUrl = photoDrawPath;
            item.fileType = eFileType.PagePhotoDraw;
            page.items.add(item);
        }
        if (!TextUtils.isEmpty(textContent)) {
            SPageItem item = new SPageItem();
            item.content = textContent;
            item.fileType = eFileType.WritingText;
            page.items.add(item);
        }

        if (mixPath != null) {
            pageEditor.updateItem(beforeCount, eFileType.PagePhotoMix, mixPath);
        }

        taskView.showPage(getCurrentPageIndex());
        taskView.reloadPages();
        taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
        taskView.setCurrentPage(beforeCount);
    }

    /**
     * append set to true appends a new video page through appendVideoPage. append set to false sets
     * the content's single video through replaceSingleVideo.
     */
    public void openCameraWithOptions(int min, int max, String tittle, String desc, boolean append) {
        CameraActivity.start(taskView.getActivity(), min, max, tittle, desc, new ResultCallback<String>() {
            @Override
            public void onFinish(String resultPath) {
                if(append){
                    appendVideoPage(resultPath);
                }else{
                    replaceSingleVideo(resultPath);
                }

            }
        });
    }

    /**
     * Uses CameraActivity's limits with no title or description.
     */
    public void openCamera(boolean append) {
        openCameraWithOptions(CameraActivity.getMinSeconds(), CameraActivity.getMaxSeconds(), null, null, append);
    }

    public void openCameraWithPath(String title, String desc, boolean append) {
        openCameraWithOptions(CameraActivity.getMinSeconds(), CameraActivity.getMaxSeconds(), title, desc, append);
    }

    /**
     * The picker is limited by CameraActivity's maximum seconds.
     */
    public void openVideoPicker(boolean append) {
        pickMedia(CameraActivity.getMaxSeconds(), append);
    }

    public void recordVideo(boolean append){

        // The loaded lesson pictures are used when they exist; otherwise the raw attachment urls
        // are used. append is passed on.
        RecordingVideoActivity.start(getActivity(), pictureAttaches == null ? toUrlList(attaches) : toUrlList(pictureAttaches), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent intent) {
                // Only an OK result is read; the video and thumbnail paths come back as the
                // kVideoPath and kThumbnail extras, and an empty video path is dropped by
                // setVideoWithThumbnail.
                if (resultCode == Activity.RESULT_OK) {
                    String path=intent.getStringExtra("kVideoPath");
                    String thumbnail=intent.getStringExtra("kThumbnail");
                    Log.d("zx","path"+path+" thumbnail = "+thumbnail);
                    setVideoWithThumbnail(path,thumbnail,append);
                }
            }
        });
    }


    /**
     * Collects each contentUrl in list order; a null list gives an empty list, so recording still
     * starts with no material.
     */
    private List<String> toUrlList(List<SAgcAttach> pictureAttaches) {
        List<String> urls = new ArrayList<String>();
        if (pictureAttaches != null) {
            for (SAgcAttach attach : pictureAttaches) {
                urls.add(attach.contentUrl);
            }
        }
        return urls;
    }

    /**
     * maxSeconds is the picker limit; the picked path is appended as a video page or replaces the
     * single video.
     */
    public void pickMedia(int maxSeconds, final boolean append) {
        MediaPicker.getInstance().withLimit(maxSeconds).pickMedia(taskView.getActivity(), new ResultCallback() {
            @Override
            public void onFinish(Object result) {
                onSelected((String) result);
            }

            public void onSelected(String path) {
                if(append){
                    appendVideoPage(path);
                }else{
                    replaceSingleVideo(path);
                }
            }
        });
    }

    /**
     * Sets the content's single video at once so the view updates its count, then builds the
     * thumbnail asynchronously. startProcessing and finishProcessing bracket that work;
     * finishProcessing and the dialog dismissal run whether or not the thumbnail succeeded, but
     * the reload happens only on success.
     */
    private void replaceSingleVideo(final String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(getActivity());

        dialog.show();
        final int beforeCount = getPageCount();
        taskView.setPhotoMode(false);
        pageEditor.setVideo(path);
        taskView.finishLoading();// 及时刷新下方数量角标

        pageEditor.startProcessing(path);

        if (thumbnailMaker == null) {
            thumbnailMaker = new ActionSheetDialog();
        }
        thumbnailMaker.createThumbnail(path, new ResultCallback2() {
            @Override
            public void onFinish(Object t1, Object t2) {
                onLoaded((Boolean) t1, (String) t2);
            }

            public void onLoaded(Boolean success, String thumbnailPath) {
                dialog.dismiss();
                pageEditor.finishProcessing(path);
                if (success) {
                    pageEditor.setVideoThumbnail(thumbnailPath);
                    taskView.setSingleVideo(true);
                    taskView.reloadPages();
                    taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
                    taskView.setCurrentPage(beforeCount);
                }
            }
        });
    }


    /**
     * Same steps as replaceSingleVideo but adds a video page; the old count is that page's index,
     * so the thumbnail is set on it and the view moves there. Example: with 2 pages the video
     * becomes page 2.
     */
    private void appendVideoPage(final String path){

        if (TextUtils.isEmpty(path)) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(getActivity());

        dialog.show();
        final int beforeCount = getPageCount();
        taskView.setPhotoMode(false);
        pageEditor.addVideoPage(path);
        taskView.finishLoading();// 及时刷新下方数量角标

        pageEditor.startProcessing(path);

        if (thumbnailMaker == null) {
            thumbnailMaker = new ActionSheetDialog();
        }
        thumbnailMaker.createThumbnail(path, new ResultCallback2() {
            @Override
            public void onFinish(Object t1, Object t2) {
                onLoaded((Boolean) t1, (String) t2);
            }

            public void onLoaded(Boolean success, String thumbnailPath) {
                dialog.dismiss();
                pageEditor.finishProcessing(path);
                if (success) {
                    pageEditor.setPageThumbnail(beforeCount,thumbnailPath);
                    taskView.setSingleVideo(false);
                    taskView.reloadPages();
                    taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
                    taskView.setCurrentPage(beforeCount);
                }
            }
        });

    }


    /**
     * Variant for a thumbnail that already exists: no loading dialog and no processing bracket.
     * append picks a new video page with its own thumbnail or the content's single video, and
     * setSingleVideo gets the opposite of append.
     */
    private void setVideoWithThumbnail(String path, String thumbnailPath, boolean append)
    {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final int beforeCount = getPageCount();
        taskView.setPhotoMode(false);
        if (append) {
            pageEditor.addVideoPage(path);
        } else {
            pageEditor.setVideo(path);
        }
        taskView.finishLoading();// 及时刷新下方数量角标

        if (append) {
            pageEditor.setPageThumbnail(beforeCount, thumbnailPath);
        } else {
            pageEditor.setVideoThumbnail(thumbnailPath);
        }

        taskView.setSingleVideo(!append);
        taskView.reloadPages();
        taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
        taskView.setCurrentPage(beforeCount);
    }

    /**
     * Always sets the single video and its thumbnail; it does not check for an empty path and does
     * not reload pages or the preview list.
     */
    public void onVideoRecorded(String videoPath, String thumbnailPath)
    {
        final int beforeCount = getPageCount();
        taskView.setPhotoMode(false);
        pageEditor.setVideo(videoPath);
        pageEditor.setVideoThumbnail(thumbnailPath);
        taskView.setSingleVideo(true);
        taskView.finishLoading();
        taskView.setCurrentPage(beforeCount);
    }

    /**
     * Looks only at the raw attachments, for photo, mix or drawing file types; loaded lesson
     * pictures are counted by hasPictureAttach.
     */
    public boolean hasMaterialAttach(){
        if(attaches!=null){
            for (SAgcAttach attach : attaches) {
                if(attach.fileType==eFileType.PagePhoto||attach.fileType==eFileType.PagePhotoMix||attach.fileType==eFileType.PagePhotoDraw){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasPictureAttach(){
        if(pictureAttaches!=null&&pictureAttaches.size()>0){
            return true;
        }
        return false;
    }

    /**
     * 选择素材
     */
    public void pickAttachments(FinishCallback callback)
    {
        // isFirst tells the selector whether the content has no pages yet. With neither kind of
        // material a toast is shown and the callback gets false. The selector gets the lesson
        // pictures once loaded, otherwise the raw attachments.
        boolean isFirst = getPageCount() == 0;

        if(!hasMaterialAttach()&&!hasPictureAttach()){
            ToastUtils.makeText(getActivity(),h.c(R.string.message_tst_no_task_material),Toast.LENGTH_SHORT).show();
            if(callback!=null){
                callback.onFinish(false);
            }
            return;
        }

        SelectAttachActivity.start(taskView.getLauncher(), isFirst, pictureAttaches==null?attaches:pictureAttaches, new ResultCallback() {
            @Override
            public void onFinish(Object result) {
                onSelected((List<SAgcAttach>)result);
            }

            public void onSelected(List<SAgcAttach> attaches) {
                if (callback != null) {
                    callback.onFinish(attaches != null && attaches.size() > 0);
                }

                // The callback has already reported false for an empty selection, which adds no
                // pages.
                if (attaches.size()==0){
                    return;
                }

                taskView.setPhotoMode(true);
                int beforeCount = getPageCount();

                // Each selected attachment becomes one page with its url as PagePhoto and
                // PagePhotoMix.
                for (SAgcAttach attach : attaches) {
                    addPageItem(eFileType.PagePhoto, attach.contentUrl);
                    pageEditor.putItem(getPageCount() - 1, eFileType.PagePhotoMix, attach.contentUrl);
                }

                taskView.showPage(getCurrentPageIndex());
                taskView.reloadPages();
                taskView.refreshPreviewList();// 数据变化，应该更新右侧消息
                taskView.setCurrentPage(beforeCount);
            }
        });
    }

    /**
     * Materials are ready once the task's lesson pictures have loaded or the task has photo
     * attachments of its own.
     */
    public boolean isCoursewareReady()
    {
        return hasPictureAttach() || hasMaterialAttach();
    }

    /**
     * Loads the lesson pictures of the task's attachments again (the load started with the
     * presenter may not have finished or may have failed).
     */
    public void prepareCourseware()
    {
        initAttaches(attaches);
    }

    /**
     * A photo taken with the camera becomes a new page, as a photo picked from the gallery does.
     * A cancelled camera adds nothing and reports false.
     */
    public void takePhoto(FinishCallback callback)
    {
        MediaPicker.getInstance().takePhoto(taskView.getActivity(), path -> {
            if (TextUtils.isEmpty(path)) {
                if (callback != null) {
                    callback.onFinish(false);
                }
                return;
            }
            savePhotoPath(callback, path);
        });
    }

    /**
     * A video made beforehand becomes the content's video with its thumbnail: appended as a new
     * video page, or as the content's single video.
     */
    public void setVideo(String path, String thumbnailPath, boolean append)
    {
        setVideoWithThumbnail(path, thumbnailPath, append);
    }

    /**
     * Drops the local audio picked for the whole content.
     */
    public void resetLocalAudio()
    {
        stopPlayback();
        pageEditor.setAgcAudio((SAgcAudio) null);
    }

    /**
     * A non-empty audioPath selects the audio-only submit and the other arguments are not sent;
     * otherwise content, photo, type, video and the recording flag are submitted. Both paths hide
     * loading before passing the result on, so callback must not be null.
     */
    public void submitContent(final String content, String photoPath, eAgcType agcType, String audioPath, String videoPath, final boolean bFromVideoRecording, final ResultCallback2<Boolean, String> callback)
    {
        stopPlayback();
        taskView.showLoading();
        if (!TextUtils.isEmpty(audioPath)) {
            pageEditor.submitContent(getActivity(), audioPath, new ResultCallback2() {
                @Override
                public void onFinish(Object t1, Object t2) {
                    onLoaded((Boolean) t1, (String)t2);
                }

                public void onLoaded(Boolean success, String data) {
                    taskView.hideLoading();
                    callback.onFinish(success, data);
                }
            });
        } else {
            pageEditor.submitContent(getActivity(), content, photoPath, agcType, videoPath, bFromVideoRecording, new ResultCallback2() {
                @Override
                public void onFinish(Object t1, Object t2) {
                    onLoaded((Boolean) t1, (String) t2);
                }

                public void onLoaded(Boolean success, String data) {
                    taskView.hideLoading();
                    callback.onFinish(success, data);
                }
            });
        }
    }

    /*
     * 提交随堂练习
     */
    public void submitPractice(final String photoPath, final String videoPath, eAgcType agcType,
                               final String courseId, final boolean providedByMe, final StatusCallback<String> callback)
    {
        // The practice submit needs a photo, a video and the practice type; otherwise content that
        // already has an id is submitted by id. With neither, no request is made and callback is
        // not called. Each branch registers its result handler on pageEditor just before its
        // request.
        if (!TextUtils.isEmpty(photoPath) && !TextUtils.isEmpty(videoPath) && agcType == eAgcType.practice) {
            pageEditor.setResultCallback((success, data) -> notifyPracticeSaved(callback, success, data));
            pageEditor.submitPractice(getActivity(), photoPath, videoPath, agcType, courseId, providedByMe, eWayCreationType.all, coursewareType);
        } else if (pageEditor.getContent().id != null) {
            pageEditor.setResultCallback((success, data) -> notifySolutionSaved(callback, success, data));
            pageEditor.submitById(getActivity(), pageEditor.getContent().id);
        }
    }


    private void notifyPracticeSaved(final StatusCallback callback, boolean success, String data)
    {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    private void notifySolutionSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    // 提交
    public void submitCoursewareContent(final String photoPath, eContentType contentType, eAgcType agcType, String resourceId, final StatusCallback<String> callback)
    {
        // The handler is registered before either request starts. Content without an id is
        // submitted as new courseware; content with an id is saved under it.
        pageEditor.setResultCallback((success, data) -> notifyCoursewareSaved(callback, success, data));

        if (TextUtils.isEmpty(pageEditor.getContent().id)) {
            pageEditor.submitCourseware(getActivity(), photoPath, contentType, agcType, resourceId);
        } else {
            pageEditor.save(getActivity(), pageEditor.getContent().id);
        }
    }

    private void notifyCoursewareSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    /**
     * The id is read when the dialog opens, not when the name is confirmed. The dialog starts with
     * the current title and accepts at most 50 characters.
     */
    public void showNameInput(final boolean createNew, final eWayCreationType wayCreationType, final eCoursewareContentType coursewareType, final StatusCallback<String> callback, final eAgcType agcType)
    {
        final String courseId = pageEditor.getContent().id;
        new InputDialog(taskView.getActivity(), pageEditor.getContent().title, h.c(R.string.description_set_work_name_num_limit),
                result -> saveWork(courseId, callback, createNew, wayCreationType, agcType, coursewareType, result))
                .setMaxLength(50).setMessage(h.c(R.string.description_zpmcgcqkzz)).show();
    }

    /**
     * An empty name only shows a toast. Without an id a new work is created; with one, an
     * unchanged title is submitted by id and a changed title is saved with it. Example: title "A"
     * confirmed as "A" takes submitById.
     */
    private void saveWork(String courseId, StatusCallback callback, boolean createNew, eWayCreationType wayCreationType, eAgcType agcType, eCoursewareContentType coursewareType, String result) {
        if (!TextUtils.isEmpty(result)) {
            taskView.showLoading();

            if (TextUtils.isEmpty(courseId)) {
                //通用创作
                pageEditor.setResultCallback((success, data) -> notifyWorkCreated(callback, success, data));
                pageEditor.createWork(getActivity(), result, createNew, wayCreationType, agcType, coursewareType);
            } else {
                //课件编辑
                pageEditor.setResultCallback((success, data) -> notifyWorkUpdated(callback, success, data));
                if (result.equals(pageEditor.getContent().title)) {
                    pageEditor.submitById(getActivity(), courseId);
                } else {
                    pageEditor.save(getActivity(), courseId, result);
                }
            }
        } else {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_input_name));
        }
    }

    private void notifyWorkCreated(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    private void notifyWorkUpdated(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    /**
     * Same branching as saveWork, but the name arrives as an argument and creation uses the
     * coursewareType field set at construction.
     */
    public void renameWork(final boolean createNew, final eWayCreationType wayCreationType, final eAgcType agcType, String result, final StatusCallback<String> callback)
    {
        final String courseId = pageEditor.getContent().id;

        if (!TextUtils.isEmpty(result)) {
            taskView.showLoading();
            if (TextUtils.isEmpty(courseId)) {
                //通用创作
                pageEditor.setResultCallback((success, data) -> notifyRenameCreated(callback, success, data));
                pageEditor.createWork(getActivity(), result, createNew, wayCreationType, agcType, coursewareType);
            } else {
                //课件编辑
                pageEditor.setResultCallback((success, data) -> notifyRenameUpdated(callback, success, data));

                if (result.equals(pageEditor.getContent().title)) {
                    pageEditor.submitById(getActivity(), courseId);
                } else {
                    pageEditor.save(getActivity(), courseId, result);
                }
            }

        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_name), Toast.LENGTH_SHORT).show();
        }
    }

    private void notifyRenameCreated(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    private void notifyRenameUpdated(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    /**
     * Does not show loading itself, yet its result handler hides it.
     */
    public void submitTitle(String text, final StatusCallback<String> callback)
    {
        pageEditor.setResultCallback((success, data) -> notifyTitleSaved(callback, success, data));
        pageEditor.submitTitle(text, getActivity());
    }

    private void notifyTitleSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    public void submitText(String path, String title, final StatusCallback<String> callback)
    {
        pageEditor.setResultCallback((success, data) -> notifyTextSaved(callback, success, data));
        pageEditor.save(getActivity(), path, title);
    }

    private void notifyTextSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    /**
     * Only the question's title is sent, through the same submitTitle call that submitTitle uses.
     */
    public void submitQuestion(Question question, final StatusCallback<String> callback)
    {
        pageEditor.setResultCallback((success, data) -> notifyQuestionSaved(callback, success, data));
        pageEditor.submitTitle(question.title, getActivity());
    }

    private void notifyQuestionSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    public void submitAnswer(String answer, final StatusCallback<String> callback)
    {
        pageEditor.setResultCallback((success, data) -> notifyAnswerSaved(callback, success, data));
        pageEditor.save(getActivity(), answer);
    }

    private void notifyAnswerSaved(final StatusCallback callback, boolean success, String data) {
        taskView.hideLoading();
        callback.onFinish(success, data);
    }

    /**
     * Prefers the base activity of the activity field when set, otherwise the view's activity;
     * after release the view is null, so this must not be reached then.
     */
    private BaseActivity getActivity() {
        return activity != null ? activity.getBaseActivity() : taskView.getActivity();
    }

    /**
     * Appends a page with one item of the given type and url and returns it; callers then add a
     * PagePhotoMix at getPageCount() - 1, which is this page.
     */
    private SContentPage addPageItem(eFileType fileType, String path)
    {
        SContentPage page = pageEditor.addPage();
        SPageItem item = new SPageItem();
        item.contentUrl = path;
        item.fileType = fileType;
        page.items.add(item);
        return page;
    }

    /**
     * The view owns the index; an index past the end throws from List.get.
     */
    public SContentPage getCurrentPage()
    {
        return getPageAt(getCurrentPageIndex());
    }

    public SAgcVideo getAgcVideo()
    {
        return content.agcVideo;
    }

    public SAgcAudio getAgcAudio()
    {
        return content.agcAudio;
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null and getPageCount
     * is 0 for new content.
     */
    public List<SContentPage> getPages()
    {
        if (content.pages == null) {
            content.pages = new ArrayList<SContentPage>();
        }
        return content.pages;
    }

    public String getCourseTitleFromBook()
    {
        return pageEditor.getBookTitle();
    }

    public String getTitle()
    {
        return content.title;
    }

    public int getPageCountFromBook()
    {
        return pageEditor.getPageCountFromBook();
    }

    public int getBookPageCount()
    {
        return pageEditor.getBookPageCount();
    }

    public int getPageCount()
    {
        if (getPages() != null) {
            return getPages().size();
        }
        return 0;
    }

    /**
     * Checks only the current page.
     */
    public boolean hasWritingText()
    {
        SContentPage currentPage = getCurrentPage();
        if (currentPage != null && currentPage.items != null && currentPage.items.size() > 0) {
            for (SPageItem item : currentPage.items) {
                if (item.fileType == eFileType.WritingText) {
                    return true;
                }
            }
        }
        return false;
    }

    public SContentPage getPageAt(int index)
    {
        return getPages().get(index);
    }

    public SPageItem getPhotoItem(SContentPage page)
    {
        return findPageItem(page, eFileType.PagePhoto);
    }

    public SPageItem getPhotoDrawItem(SContentPage page)
    {
        return findPageItem(page, eFileType.PagePhotoDraw);
    }

    public SPageItem getAudioItem(SContentPage page)
    {
        return findPageItem(page, eFileType.PageAudio);
    }

    public SPageItem getRenderingsItem(SContentPage page)
    {
        return findPageItem(page, eFileType.PagePhotoRenderings);
    }

    private int getCurrentPageIndex()
    {
        return taskView.getCurrentPageIndex();
    }

    public boolean hasEditorContent()
    {
        return pageEditor != null && pageEditor.isModified();
    }

    public SPageItem getPageItem(int index, eFileType type)
    {
        SContentPage page = getPageAt(index);
        return findPageItem(page, type);
    }

    /**
     * Returns the first item of the type in page order, or a new empty SPageItem when there is
     * none or the item list is null, so callers never get null; changes to that new item do not
     * reach the page. Example: two PageText items give the first one.
     */
    public SPageItem findPageItem(SContentPage page, eFileType type)
    {
        if (page.items == null) {
            return new SPageItem();
        }
        List<SPageItem> items = new ArrayList<SPageItem>();
        for (SPageItem item : page.items) {
            if (item.fileType == type) {
                items.add(item);
            }
        }

        if (items.size() > 0) {
            return items.get(0);
        }
        return new SPageItem();
    }

    /**
     * Stops playback, drops the player and releases the thumbnail maker, then clears the view;
     * call it last, since methods and pending callbacks that touch the view need it non-null.
     */
    public void release()
    {
        stopPlayback();
        audioPlayerView = null;
        if (thumbnailMaker != null) {
            thumbnailMaker.release();
        }
        taskView = null;
    }


}
