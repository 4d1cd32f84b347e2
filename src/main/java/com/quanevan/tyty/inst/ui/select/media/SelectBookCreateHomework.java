/*
 * Lets a teacher pick a book, share or lesson for a homework task and records each pick as an
 * STaskSetting inside a Parameter. The Parameter holds the options and the growing list of
 * settings. It is put into Intents, sent to the lesson picker activity, and replaces this object's
 * own Parameter when the picker returns RESULT_OK. The share and media entry points (selectShare,
 * checkShare, checkMedia) filter by task type and book type, then go through selectBook.
 * selectBook either finishes at once, auto-picks the only chapter's first lesson, or opens the
 * picker. Lesson callbacks check each lesson for the task type and toggle it in taskSettings and
 * mSelectedMap; a serial, auto work cell instead runs a start-then-end lesson range flow.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.SChapter;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.SelectedMediaRecorder;
import com.quanevan.tyty.qpinst.ui.select.media.SelectLessonsActivityPort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instances that do real work come only from Parameter.create, which pairs the launching activity
 * with the Parameter that every method below reads and changes.
 */
public class SelectBookCreateHomework implements ShareSelectListener, SimpleLessonSelectListener, MediaCheckListener {

    /**
     * String resource ids for the toasts shown when a book type is blocked: audioBookMessage goes
     * with isAudioBookBlocked, videoBookMessage with isVideoBookBlocked and dubbingVideoMessage
     * with isDubbingVideoBlocked.
     */
    private static final int audioBookMessage = R.string.message_tst_ypkjzntjwm;
    private static final int videoBookMessage = R.string.message_tst_spkjzntjwy;
    private static final int dubbingVideoMessage = R.string.message_tst_pykjzntjws;

    /**
     * Used as the Context for toasts and dialogs, for the loading indicator and for launching the
     * lesson picker; the public no-arg constructor leaves this and parameter null.
     */
    private BaseActivity activity;
    private Parameter parameter;
    /**
     * Holds the most recent confirm dialog; each call to showConfirmDialog replaces it.
     */
    private MessageDialog dialog;

    @Override
    public boolean isSelectedMode() {
        return false;
    }

    /**
     * True only in the serial, auto work cell, which is the mode where lessons are picked as a
     * start and end range.
     */
    @Override
    public boolean isCheckable() {
        return parameter.workCellType == eWorkcellType.serial && parameter.IsAuto;
    }

    @Override
    public boolean isMultiSelect() {
        return parameter.multipleChoce;
    }

    @Override
    public boolean isSelectAll() {
        return false;
    }

    @Override
    public boolean isShareMode() {
        return false;
    }

    /**
     * Keeps only the task settings whose lessonId maps to a non-empty index array and stores that
     * array on the setting. For example, with settings for lessons A and B and a map of {A: [0,
     * 2]}, the list becomes just A with contentIndexs [0, 2]; B is dropped because it has no
     * entry.
     */
    @Override
    public void setSelectedCounts(Map<String, Integer[]> mediaMapCache) {

        ArrayList<STaskSetting> settings = new ArrayList<>();
        for (STaskSetting setting : parameter.taskSettings) {
            Integer[] integers = mediaMapCache.get(setting.lessonId);
            if (integers != null && integers.length > 0) {
                setting.contentIndexs = integers;
                settings.add(setting);
            }
        }
        // The filtered list replaces the old one and keeps the original order of the surviving
        // settings.
        parameter.taskSettings = settings;
    }

    @Override
    public void setEditable(boolean isEditable) {
        // pageAssign decides, in selectLesson, whether a picked lesson is also kept in
        // mSelectedMap with the callback told false. addLesson also copies it onto each new
        // setting.
        parameter.pageAssign = isEditable;
    }

    @Override
    public void refresh() {
        // Clears the selections and the built settings, but leaves taskSetting.taskCount as it is.
        parameter.mSelectedMap.clear();
        parameter.taskSettings.clear();
    }

    /**
     * Shared state between this listener and the lesson picker: the template taskSetting, the task
     * options, the range bounds and the output list taskSettings. It travels in Intents, and
     * create turns it back into a listener bound to the receiving activity.
     */
    public static class Parameter implements iActivityListenerCreator {

        public eWorkcellType workCellType;
        /**
         * Template setting: each add method copies its id, taskType, period, taskCount and similar
         * fields into a fresh STaskSetting, and the range flow writes start and end lessons onto
         * it directly.
         */
        public STaskSetting taskSetting;
        public eTaskType taskType;
        public boolean multipleChoce;
        public eSelectLessonType lessonType;
        /**
         * Index of the other end of a lesson range, or -1 when none is set; selectSimpleLesson
         * uses -1 to skip the range content check.
         */
        public int targetLessonIndex = -1;
        /**
         * Set from taskSetting.isAuto by two of the constructors; the others leave it false.
         */
        public boolean IsAuto = false;
        public eVoiceAssessType voiceAssessType;
        /**
         * Lessons kept for page assignment, keyed by lessonId so that a lesson is stored once;
         * LinkedHashMap keeps them in pick order.
         */
        private LinkedHashMap<String, SSimpleLesson> mSelectedMap = new LinkedHashMap<>();
        public int selectLessonIndex;
        public boolean isOnlySelectBook;
        public String photoUrl;
        public boolean isUpdate = false;
        public boolean pageAssign;
        /**
         * Copied into every setting made by addLesson.
         */
        public Integer[] contentIndexs;
        /**
         * The output of the selection; each add method appends to it, and removeLesson and
         * toggleShare take entries out of it.
         */
        public ArrayList<STaskSetting> taskSettings = new ArrayList<>();

        public LinkedHashMap<String, SSimpleLesson> getSelectLessons() {
            return mSelectedMap;
        }

        public Parameter() {
        }

        /**
         * Single-choice parameter with no task type, so any check of taskType == custom fails.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            multipleChoce = false;
        }

        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, eTaskType taskType, boolean multipleChoce) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            this.taskType = taskType;
            this.multipleChoce = multipleChoce;
        }

        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, eTaskType taskType, boolean multipleChoce, boolean pageAssign, Integer[] contentIndexs) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            this.taskType = taskType;
            this.multipleChoce = multipleChoce;
            this.pageAssign = pageAssign;
            this.contentIndexs = contentIndexs;
        }

        /**
         * Same fields as the four-argument constructor, plus isUpdate, which is taken as the third
         * argument.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, boolean isUpdate, eTaskType taskType, boolean multipleChoce) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            this.taskType = taskType;
            this.multipleChoce = multipleChoce;
            this.isUpdate = isUpdate;
        }

        /**
         * Chains to the four-argument constructor, then reads taskSetting.isAuto, so taskSetting
         * must be non-null here.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, eTaskType taskType, boolean multipleChoce, boolean isOnlySelectBook) {
            this(workCellType, taskSetting, taskType, multipleChoce);
            this.isOnlySelectBook = isOnlySelectBook;
            this.IsAuto = taskSetting.isAuto;
        }

        /**
         * Used for range picking: lessonType says which end is being chosen and targetLessonIndex
         * is the other end. Reads taskSetting.isAuto, so taskSetting must be non-null.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, boolean multipleChoce, eSelectLessonType lessonType, int targetLessonIndex) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            this.multipleChoce = multipleChoce;
            this.lessonType = lessonType;
            this.targetLessonIndex = targetLessonIndex;
            this.IsAuto = taskSetting.isAuto;
        }

        /**
         * Builds one setting that spans a single lesson, because both lessonId and endLessonId are
         * the given lesson. Custom tasks take the lesson's own content type and every other task
         * uses EduBook. It appends without checking for an existing entry; removeLesson is the
         * method that toggles.
         */
        public void addLesson(SSimpleLesson lesson) {
            STaskSetting setting = new STaskSetting();
            setting.id = taskSetting.id;
            setting.contentType = taskType == eTaskType.custom ? lesson.getContentType() : eContentType.EduBook;
            setting.taskType = taskSetting.taskType;
            setting.contentId = taskSetting.contentId;
            setting.mediaTitle = taskSetting.mediaTitle;
            setting.period = taskSetting.period;
            setting.taskCount = taskSetting.taskCount;
            setting.lessonId = lesson.lessonId;
            setting.lessonTitle = lesson.title;
            setting.taskTitle = lesson.title;
            setting.endLessonId = lesson.lessonId;
            setting.paidBookType = lesson.paidBookType;
            setting.endLessonTitle = taskSetting.endLessonTitle;
            setting.taskSanpShotUrl = lesson.snapshotUrl;
            setting.enabled = true;
            setting.pageAssign = pageAssign;
            setting.contentIndexs = contentIndexs;
            setting.chapterId = lesson.chapterId;

            taskSettings.add(setting);
        }

        /**
         * Like addLesson, but it also copies the source content id and type from the template. It
         * does not set paidBookType, pageAssign, contentIndexs or chapterId.
         */
        public void addShowLesson(SSimpleLesson lesson) {
            STaskSetting setting = new STaskSetting();
            setting.id = taskSetting.id;
            setting.contentType = taskType == eTaskType.custom ? lesson.getContentType() : eContentType.EduBook;

            setting.sourceContentId = taskSetting.sourceContentId;
            setting.sourceContentType = taskSetting.sourceContentType;

            setting.taskType = taskSetting.taskType;
            setting.contentId = taskSetting.contentId;
            setting.mediaTitle = taskSetting.mediaTitle;
            setting.period = taskSetting.period;
            setting.taskCount = taskSetting.taskCount;
            setting.lessonId = lesson.lessonId;
            setting.lessonTitle = lesson.title;
            setting.taskTitle = lesson.title;
            setting.endLessonId = lesson.lessonId;
            setting.endLessonTitle = taskSetting.endLessonTitle;
            setting.taskSanpShotUrl = lesson.snapshotUrl;
            setting.enabled = true;

            taskSettings.add(setting);
        }

        /**
         * Makes a setting for an examination paper share: the content type is fixed to
         * ExaminationPaper and examUrl comes from the share.
         */
        public void addShare(SShare share) {
            STaskSetting setting = new STaskSetting();
            setting.id = taskSetting.id;
            setting.contentType = eContentType.ExaminationPaper;
            setting.taskType = taskSetting.taskType;
            setting.contentId = taskSetting.contentId;
            setting.mediaTitle = taskSetting.mediaTitle;
            setting.period = taskSetting.period;
            setting.taskCount = taskSetting.taskCount;
            setting.lessonId = share.lessonId;
            setting.lessonTitle = share.title;
            setting.taskTitle = share.title;
            setting.endLessonId = share.lessonId;
            setting.endLessonTitle = taskSetting.endLessonTitle;
            setting.taskSanpShotUrl = share.snapshotUrl;
            setting.examUrl = share.examUrl;
            setting.enabled = true;

            taskSettings.add(setting);
        }

        /**
         * Same as addShare except that the content type is taken from the share itself.
         */
        public void addAgcShare(SShare share) {
            STaskSetting setting = new STaskSetting();
            setting.id = taskSetting.id;
            setting.contentType = share.contentType;
            setting.taskType = taskSetting.taskType;
            setting.contentId = taskSetting.contentId;
            setting.mediaTitle = taskSetting.mediaTitle;
            setting.period = taskSetting.period;
            setting.taskCount = taskSetting.taskCount;
            setting.lessonId = share.lessonId;
            setting.lessonTitle = share.title;
            setting.taskTitle = share.title;
            setting.endLessonId = share.lessonId;
            setting.endLessonTitle = taskSetting.endLessonTitle;
            setting.taskSanpShotUrl = share.snapshotUrl;
            setting.examUrl = share.examUrl;
            setting.enabled = true;

            taskSettings.add(setting);
        }

        /**
         * Unlike addLesson, contentId and mediaTitle come from the lesson, so each Agc lesson
         * stands for its own media; removeLesson matches Agc settings by comparing contentId with
         * mediaId.
         */
        public void addAgcLesson(SSimpleLesson lesson) {

            STaskSetting setting = new STaskSetting();
            setting.id = taskSetting.id;
            setting.contentType = lesson.getContentType();
            setting.taskType = taskSetting.taskType;
            setting.contentId = lesson.mediaId;
            setting.mediaTitle = lesson.title;
            setting.period = taskSetting.period;
            setting.taskCount = taskSetting.taskCount;
            setting.lessonId = lesson.lessonId;
            setting.lessonTitle = lesson.title;
            setting.taskTitle = lesson.title;
            setting.endLessonId = lesson.lessonId;
            setting.endLessonTitle = taskSetting.endLessonTitle;
            setting.taskSanpShotUrl = lesson.snapshotUrl;
            setting.enabled = true;

            taskSettings.add(setting);
        }

        @Override
        public ShareSelectListener create(ActivityLauncher launcher) {
            return new SelectBookCreateHomework((BaseActivity) launcher.getActivity(), this);
        }
    }

    /**
     * Factory for book selection with no range and IsAuto left false.
     */
    public static iActivityListenerCreator getCreator(eWorkcellType workCellType, final STaskSetting taskSetting, eTaskType taskType, boolean multipleChoce) {
        return new Parameter(workCellType, taskSetting, taskType, multipleChoce);
    }

    /**
     * Factory whose Parameter takes IsAuto from the template and may stop after the book is chosen
     * (see selectBook).
     */
    public static iActivityListenerCreator createOnlySelectBookListener(eWorkcellType workCellType, final STaskSetting taskSetting, eTaskType taskType, boolean multipleChoce, boolean isOnlySelectBook) {
        return new Parameter(workCellType, taskSetting, taskType, multipleChoce, isOnlySelectBook);
    }

    /**
     * Factory for picking one end of a lesson range against the index of the other end.
     */
    public static iActivityListenerCreator createLessonListener(eWorkcellType workCellType, final STaskSetting taskSetting, boolean multipleChoce, eSelectLessonType lessonType, int targetLessonIndex) {
        return new Parameter(workCellType, taskSetting, multipleChoce, lessonType, targetLessonIndex);
    }

    /**
     * Which end of a lesson range the next pick sets; removeLesson moves from startLesson to
     * endLesson in the serial, auto flow.
     */
    public enum eSelectLessonType {
        startLesson,
        endLesson,
    }

    /**
     * Leaves activity and parameter null.
     */
    public SelectBookCreateHomework() {
    }


    /**
     * Reached only through Parameter.create; the same Parameter object stays shared with the
     * caller.
     */
    private SelectBookCreateHomework(BaseActivity activity, Parameter listenerCreator) {
        this.parameter = listenerCreator;
        this.activity = activity;
    }

    @Override
    public void putExtras(Intent intent) {
        // Stores the current parameter in the intent through IntentExtras.
        IntentExtras.put(intent, parameter);
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson lesson, int lessonIndex, FinishCallback callback) {

        if (lesson.getContentType() != null && lesson.getContentType() == eContentType.Agc) {
            if (parameter.workCellType == eWorkcellType.serial && parameter.IsAuto) {
                ToastUtils.show(activity, R.string.message_tst_creation_not_support_add);
                return;
            }
        }

        // checkExam always passes in the serial, auto mode, so this rejection only happens in
        // other work cells.
        if (parameter.taskType == eTaskType.exam) {
            if (!checkExam(lesson)) {
                ToastUtils.show(getContext(), R.string.message_tst_lesson_has_not_exam);
                return;
            }
        }

        if (parameter.taskType == eTaskType.dubbing) {
            if (!checkDubbing(lesson)) {
                ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_dubbing));
                return;
            }
        }

        // Range order check. When picking a start with targetLessonIndex 5, lessonIndex 7 is
        // refused because 5 < 7. When picking an end with targetLessonIndex 3, lessonIndex 2 is
        // refused because 3 > 2. A target of -1 turns off the start check through the >= 0 test,
        // and for any non-negative index it never triggers the end check.
        if (parameter.lessonType != null) {
            if (parameter.lessonType == eSelectLessonType.startLesson && parameter.targetLessonIndex >= 0 && parameter.targetLessonIndex < lessonIndex) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_starting_text_must_be_before_the_end_text), Toast.LENGTH_SHORT).show();
            } else if (parameter.lessonType == eSelectLessonType.endLesson && parameter.targetLessonIndex > lessonIndex) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_end_text_must_be_after_the_starting_text), Toast.LENGTH_SHORT).show();
            } else {
                // With a bound set, the callback is called only later, from the network reply in
                // checkLessonContent.
                if (parameter.targetLessonIndex != -1) {
                    checkLessonContent(lessonIndex, lesson, callback);
                } else {
                    callback.onFinish(isLessonValid(lesson));
                }
            }
        } else {
            callback.onFinish(isLessonValid(lesson));
        }
    }

    /**
     * Fetches every lesson of the template's media and walks the inclusive range between
     * lessonIndex and targetLessonIndex. For listen tasks it collects lessons without audio, and
     * for record tasks lessons without a photo; other task types collect nothing and fall through
     * to isLessonValid. It reads resp.simpleLessons by these indices, so the list must cover the
     * whole range.
     */
    private void checkLessonContent(final int lessonIndex, final SSimpleLesson lesson, FinishCallback callback) {
        ServiceApi.mediaService.getLessonsByMedia(parameter.taskSetting.contentId, null, new ServiceCallback<SimpleLessonResponse>() {
            @Override
            public void onFinish(SimpleLessonResponse resp, Exception e) {
                handleResponse(resp, e);
            }

            void handleResponse(SimpleLessonResponse resp, Exception e) {

                // If ResponseChecker.check fails, nothing below runs and the callback is never
                // called.
                if (ResponseChecker.check(activity, resp, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqkbxsykw))) {
                    ArrayList<SSimpleLesson> simpleLessons = new ArrayList<>();
                    // The dialog text is built as a fixed prefix, then a line for the task type,
                    // then the titles of the lessons that lack content.
                    StringBuilder content = new StringBuilder(solid.ren.skinlibrary.b.h.c(R.string.message_sxkwzyxkw));
                    switch (parameter.taskSetting.taskType) {
                        case listen:
                            content.append(solid.ren.skinlibrary.b.h.c(R.string.message_bbhypbntjd));
                            if (parameter.lessonType == eSelectLessonType.startLesson) {
                                for (int i = lessonIndex; i <= parameter.targetLessonIndex; i++) {
                                    boolean hasAudio = (resp.simpleLessons.get(i) != null && resp.simpleLessons.get(i).hasAudio);
                                    if (!hasAudio) {
                                        simpleLessons.add(resp.simpleLessons.get(i));
                                    }
                                }
                            } else if (parameter.lessonType == eSelectLessonType.endLesson) {
                                for (int i = parameter.targetLessonIndex; i <= lessonIndex; i++) {
                                    boolean hasAudio = (resp.simpleLessons.get(i) != null && resp.simpleLessons.get(i).hasAudio);
                                    if (!hasAudio) {
                                        simpleLessons.add(resp.simpleLessons.get(i));
                                    }
                                }
                            }
                            break;
                        case record:
                            content.append(solid.ren.skinlibrary.b.h.c(R.string.message_bbhtpbnrj));
                            if (parameter.lessonType == eSelectLessonType.startLesson) {
                                for (int i = lessonIndex; i <= parameter.targetLessonIndex; i++) {
                                    boolean hasPhoto = (resp.simpleLessons.get(i) != null && resp.simpleLessons.get(i).hasPhoto);
                                    if (!hasPhoto) {
                                        simpleLessons.add(resp.simpleLessons.get(i));
                                    }
                                }
                            } else if (parameter.lessonType == eSelectLessonType.endLesson) {
                                for (int i = parameter.targetLessonIndex; i <= lessonIndex; i++) {
                                    boolean hasPhoto = (resp.simpleLessons.get(i) != null && resp.simpleLessons.get(i).hasPhoto);
                                    if (!hasPhoto) {
                                        simpleLessons.add(resp.simpleLessons.get(i));
                                    }
                                }
                            }
                            break;
                    }

                    // The range dialog appears only when every lesson in the walked range lacks
                    // the content, that is, when the count of missing lessons equals this value.
                    // For a start pick at lessonIndex 2 with targetLessonIndex 5, the range 2..5
                    // holds 4 lessons and Math.abs(5 - 2) + 1 is 4. Otherwise the lesson goes
                    // through isLessonValid.
                    if (simpleLessons.size() > 0 && simpleLessons.size() == Math.abs(parameter.targetLessonIndex - lessonIndex) + 1) {
                        // Appends at most three titles, one per line, and adds "..." once a fourth
                        // exists; with five missing lessons, titles 0 to 2 are listed and then
                        // "...".
                        for (int i = 0; i < simpleLessons.size(); i++) {
                            if (i < 3) {
                                content.append(simpleLessons.get(i).title + "\n");
                            }
                            if (i == 3) {
                                content.append("...");
                                break;
                            }
                        }

                        // The dialog's button has no listener and the callback is not called, so
                        // the pick goes no further on this path. The message comes from
                        // taskTypeMessage, so the built content only shows for task types without
                        // a fixed string.
                        new MessageDialog(activity).setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi)).setMessage(taskTypeMessage(parameter.taskSetting.taskType, content.toString())).setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), null).show();
                    } else {
                        callback.onFinish(isLessonValid(lesson));
                    }
                }
            }
        });
    }

    /**
     * Returns a fixed resource string for listen, record and exam tasks; for any other task type
     * it returns the given message unchanged.
     */
    private String taskTypeMessage(eTaskType taskType, String msg) {
        switch (taskType) {
            case listen:
                return solid.ren.skinlibrary.b.h.c(R.string.message_dig_task_no_audio);
            case record:
                return solid.ren.skinlibrary.b.h.c(R.string.message_dig_task_no_phto);
            case exam:
                return solid.ren.skinlibrary.b.h.c(R.string.message_dig_task_no_exam);
        }

        return msg;
    }

    @Override
    public void showSimpleLesson(SSimpleLesson lesson, int selectLessonIndex) {
        parameter.selectLessonIndex = selectLessonIndex;
    }

    @Override
    public eShowSelectType getSelectType() {
        if (parameter.taskType == eTaskType.exam) {
            return eShowSelectType.eExam;
        }

        return null;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        if (share.contentType == eContentType.EduShow || share.contentType == eContentType.AgcShow) {
            if (parameter.taskType != eTaskType.custom) {
                ToastUtils.show(activity, R.string.message_tst_explain_not_support_add);
                if (callback != null) callback.onFinish(false);
                return false;
            } else {
                // For custom tasks a show share becomes the template's media, and one show lesson
                // is added at once without asking for confirmation.
                parameter.taskSetting.contentId = share.mediaId;
                parameter.taskSetting.mediaTitle = share.title;
                parameter.taskSetting.sourceContentId = share.sourceContentId;
                parameter.taskSetting.sourceContentType = share.sourceContentType;
                parameter.addShowLesson(share.toAgcSimpleLesson());
                if (callback != null) callback.onFinish(true);
                return false;
            }
        } else if (share.contentType == eContentType.Agc) {
            // Agc shares are allowed only in plan cells or in serial cells that are not auto.
            // removeLesson toggles the share: it adds it when absent and removes it when present.
            if (parameter != null && ((parameter.workCellType == eWorkcellType.plan) || (parameter.workCellType == eWorkcellType.serial && !parameter.IsAuto))) {
                if (isLessonValid(share.toAgcSimpleLesson())) {
                    removeLesson(share.toAgcSimpleLesson(), 0);
                    if (callback != null) callback.onFinish(true);
                }
            } else {
                ToastUtils.show(activity, R.string.message_tst_creation_not_support_add);
            }
            return false;
        } else if (parameter.taskType == eTaskType.examinationPaper) {
            // Only examination paper shares are toggled; others are ignored without a message. The
            // callback is called without a null check on this path and always receives false.
            if (isExaminationPaper(share)) {
                toggleShare(share);
            }
            callback.onFinish(false);
            return false;
        }

        // The filters run in a fixed order: exam, then dubbing, then, for any task other than
        // practice, the dubbing-video, audio-book and video-book blocks. Practice tasks skip every
        // book-type block.
        if (parameter.taskType == eTaskType.exam) {
            if (!hasExamTask(share)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_exam), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (parameter.taskType == eTaskType.dubbing) {
            if (!isDubbingShare(share)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_dubbing), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (parameter.taskType != eTaskType.practice) {
            if (isDubbingVideoBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(dubbingVideoMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isAudioBookBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(audioBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isVideoBookBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(videoBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The loader hands the chosen media and lesson to selectMediaLesson, which validates the
        // lesson and then asks the user to confirm.
        ShareMediaLoader loader = new ShareMediaLoader(activity, share);
        loader.loadMedia(new ShareMediaLoader.MediaLessonCallback() {
            @Override
            public void onSelected(SMedia media, SSimpleLesson lesson) {
                selectMediaLesson(media, lesson, callback);
            }
        });
        return false;
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback callback) {
        if (share.contentType == eContentType.Agc) {
            if (parameter != null && (((parameter.taskType == eTaskType.practice && AppContext.PermissionConfig.isMeHasAgcSpeech()) || parameter.taskType != eTaskType.practice)) && ((parameter.workCellType == eWorkcellType.plan) || (parameter.workCellType == eWorkcellType.serial && !parameter.IsAuto))) {
                if (isLessonValid(share.toAgcSimpleLesson())) {
                    removeLesson(share.toAgcSimpleLesson(), 0);
                    if (callback != null) callback.onFinish(true);
                }
            } else {
                ToastUtils.show(activity, R.string.message_tst_creation_not_support_add);
            }
            return false;
        } else if ((share.contentType == eContentType.EduShow || share.contentType == eContentType.AgcShow) && parameter.taskType != eTaskType.custom) {
            ToastUtils.show(activity, R.string.message_tst_explain_not_support_add);
            return false;
        }

        if (parameter.taskType == eTaskType.exam) {
            // Reads share.hasExam directly; here taskType is already exam, so this gives the same
            // result as hasExamTask.
            if (!share.hasExam) {
                ToastUtils.show(getContext(), R.string.message_tst_book_has_not_exam);
                return false;
            }
        } else if (parameter.taskType == eTaskType.dubbing) {
            if (!isDubbingShare(share)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_dubbing), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (parameter.taskType != eTaskType.practice) {
            if (isDubbingVideoBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(dubbingVideoMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isAudioBookBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(audioBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isVideoBookBlocked(share.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(videoBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // MediaSelection.fromShare turns the share into the common form that selectBook uses.
        return selectBook(MediaSelection.fromShare(share), callback);
    }

    public Parameter getParameter() {
        return parameter;
    }

    @Override
    public void selectLessonWithType(SSimpleLesson lesson, SelectType selectType, int selectLessonIndex, int index, FinishCallback callback) {
        if (!isLessonValid(lesson)) {
            return;
        }

        if (!parameter.multipleChoce) {
            selectLesson(lesson, selectLessonIndex, index, callback);
        }
    }

    /**
     * Agc lessons are added directly in plan cells or serial cells that are not auto. Other
     * lessons in plan cells are either kept for page assignment, with the callback given false, or
     * confirmed by dialog first. Lessons in other cells are validated and added, and the callback
     * gets true unless the lesson is also kept in mSelectedMap.
     */
    private void selectLesson(SSimpleLesson lesson, int selectLessonIndex, int index, FinishCallback callback) {
        if (lesson.getContentType() != null && lesson.getContentType() == eContentType.Agc) {
            if (parameter != null && ((parameter.workCellType == eWorkcellType.plan) || (parameter.workCellType == eWorkcellType.serial && !parameter.IsAuto))) {
                parameter.selectLessonIndex = selectLessonIndex;
                parameter.addAgcLesson(lesson);
                callback.onFinish(true);
            } else {
                ToastUtils.show(activity, R.string.message_tst_creation_not_support_add);
            }
        } else {
            if (parameter.workCellType == eWorkcellType.plan) {
                // With page assignment the lesson is stored in both taskSettings and mSelectedMap,
                // and false is returned through the callback.
                if (parameter.pageAssign) {
                    parameter.addLesson(lesson);
                    parameter.selectLessonIndex = selectLessonIndex;
                    parameter.mSelectedMap.put(lesson.lessonId, lesson);
                    callback.onFinish(false);
                } else {
                    // The callback runs only from the positive button, so cancelling adds nothing
                    // and the caller is never told. After confirmation the lesson is checked again
                    // and true is reported even if the check fails.
                    showConfirmDialog(lesson.title, new FinishCallback() {
                        @Override
                        public void onFinish(boolean result) {
                            if (isLessonValid(lesson)) {
                                parameter.addLesson(lesson);
                                parameter.selectLessonIndex = selectLessonIndex;
                            }
                            callback.onFinish(true);
                        }
                    });
                }
            } else {
                // An invalid lesson still reports true, after the toast from the failed check, but
                // nothing is added.
                if (isLessonValid(lesson)) {
                    parameter.addLesson(lesson);
                    parameter.selectLessonIndex = selectLessonIndex;
                    if (parameter.pageAssign) {
                        parameter.mSelectedMap.put(lesson.lessonId, lesson);
                        callback.onFinish(false);
                    } else {
                        callback.onFinish(true);
                    }
                } else {
                    callback.onFinish(true);
                }
            }
        }
    }

    @Override
    public void removeLesson(SSimpleLesson lesson, int mStartLessonIndex) {
        boolean result = false;
        for (STaskSetting setting : parameter.taskSettings) {

            if (lesson.getContentType() != null && lesson.getContentType().equals(eContentType.Agc)) {
                if (parameter != null && ((parameter.workCellType == eWorkcellType.plan) || (parameter.workCellType == eWorkcellType.serial && !parameter.IsAuto))) {
                    if (setting.contentId.equals(lesson.mediaId)) {
                        result = true;
                        parameter.taskSettings.remove(setting);
                        parameter.mSelectedMap.remove(lesson.lessonId);
                        parameter.taskSetting.taskCount--;
                        // Stopping right after the removal matters, because continuing a for-each
                        // loop after removing from the list would make the iterator throw
                        // ConcurrentModificationException.
                        break;
                    }
                } else {
                    ToastUtils.show(activity, R.string.message_tst_creation_not_support_add);
                    return;
                }
            } else {
                if (setting.lessonId.equals(lesson.lessonId)) {
                    result = true;
                    parameter.taskSettings.remove(setting);
                    parameter.mSelectedMap.remove(lesson.lessonId);
                    // taskCount is decremented whenever a setting is removed, and it is
                    // incremented on every add below.
                    parameter.taskSetting.taskCount--;
                    break;
                }
            }
        }

        if (!result) {
            parameter.taskSetting.taskCount++;
            if (lesson.getContentType() != null && lesson.getContentType().equals(eContentType.Agc)) {
                // Agc picks are also recorded with SelectedMediaRecorder and are not put in
                // mSelectedMap.
                SelectedMediaRecorder.record(lesson.mediaId, lesson.getContentType());
                parameter.addAgcLesson(lesson);
            } else {
                parameter.addLesson(lesson);
                parameter.mSelectedMap.put(lesson.lessonId, lesson);
            }
        }

        // isLessonValid always passes in this mode, so the check depends only on the work cell.
        // The first pick sets the template's start lesson, stores its index as targetLessonIndex
        // and switches to endLesson, so selectSimpleLesson checks the next pick against it. The
        // second pick sets the end lesson and posts event 71 with no payload.
        if (parameter.workCellType == eWorkcellType.serial && parameter.IsAuto && isLessonValid(lesson)) {
            if (parameter.lessonType == eSelectLessonType.startLesson) {
                parameter.taskSetting.lessonId = lesson.lessonId;
                parameter.taskSetting.taskTitle = lesson.title;
                parameter.taskSetting.mStartLessonIndex = mStartLessonIndex;
                parameter.targetLessonIndex = mStartLessonIndex;
                parameter.lessonType = eSelectLessonType.endLesson;
                ToastUtils.show(activity, R.string.message_tst_select_end_book);
            } else {
                parameter.taskSetting.endLessonId = lesson.lessonId;
                parameter.taskSetting.endLessonTitle = lesson.title;
                parameter.taskSetting.mEndLessonIndex = mStartLessonIndex;
                AppContext.AppModules.eventCenter.post(71, null);
            }
        }
    }

    /**
     * Records the selection's media and source, and copies its id and title into the template.
     * Show content becomes the one setting; a parameter that stops after the book finishes with
     * true; some audio and video books get chapter auto-picking; everything else opens the picker.
     * It always returns false, and the show content path never calls the callback.
     */
    public boolean selectBook(MediaSelection selection, FinishCallback callback) {
        SelectedMediaRecorder.recordWithSource(selection.mediaId, selection.contentType, selection.sourceContentId, selection.sourceContentType);
        parameter.taskSetting.contentId = selection.mediaId;
        parameter.taskSetting.mediaTitle = selection.mediaTitle;
        parameter.voiceAssessType = selection.voiceAssessType;
        parameter.photoUrl = selection.photoUrl;

        if (selection.contentType == eContentType.AgcShow || selection.contentType == eContentType.EduShow) {
            parameter.taskSetting.contentType = selection.contentType;
            parameter.taskSetting.sourceContentId = selection.sourceContentId;
            parameter.taskSetting.sourceContentType = selection.sourceContentType;
            parameter.taskSetting.taskSanpShotUrl = selection.photoUrl;
            // Adds the template object itself, not a copy, so later changes to
            // parameter.taskSetting also show in this entry.
            parameter.taskSettings.add(parameter.taskSetting);
            parameter.isOnlySelectBook = true;
        } else {
            if (parameter.isOnlySelectBook) {
                callback.onFinish(true);
            } else {
                // Chapter auto-picking needs lessonSelectMode 1, a video or audio book and a cell
                // other than the serial, auto one.
                if (selection.lessonSelectMode == 1 && (selection.bookType == eBookType.video || selection.bookType == eBookType.audio) && !(parameter.workCellType == eWorkcellType.serial && parameter.IsAuto)) {
                    loadChapters(selection, callback);
                } else {
                    startSelectLessons(selection, callback);
                }
            }
        }
        return false;
    }

    /**
     * Only when the media has exactly one chapter are its lessons fetched and the first lesson
     * auto-selected. Any other chapter count falls back to the lesson picker.
     * A single chapter with no lessons also falls back to the lesson picker.
     */
    private void loadChapters(final MediaSelection selection, final FinishCallback callback) {
        activity.showLoading();
        // Shows the loading indicator first; each path below hides it again before finishing or
        // opening the picker.
        ServiceApi.mediaService.getChapters(selection.mediaId, 0, 19, new ServiceCallback<ChaptersResponse>() {
            @Override
            public void onFinish(ChaptersResponse resp, Exception e) {
                handleChapters(resp, e);
            }

            void handleChapters(ChaptersResponse resp, Exception e) {
                if (ResponseChecker.check(activity, resp, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqnrzjlb))) {
                    if (resp.chapters != null && resp.chapters.size() == 1) {
                        SChapter chapter = resp.chapters.get(0);
                        // Lessons of the only chapter are fetched; if there are none, selection
                        // falls back to the picker.
                        ServiceApi.mediaService.getLessonsByChapter(chapter.chapterId, "", 0, 19, new ServiceCallback<SimpleLessonResponse>() {
                            @Override
                            public void onFinish(SimpleLessonResponse resp, Exception e) {
                                handleLessons(resp, e);
                            }

                            void handleLessons(final SimpleLessonResponse resp, Exception e) {
                                activity.hideLoading();
                                if (ResponseChecker.check(activity, resp, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_content))) {
                                    if (resp.simpleLessons == null || resp.simpleLessons.isEmpty()) {
                                        startSelectLessons(selection, callback);
                                        return;
                                    }
                                    // The first lesson goes through selectSimpleLesson with index
                                    // 0. On success removeLesson adds it, since it is not yet in
                                    // the list, and the caller is told true. On rejection the
                                    // callback is not called.
                                    selectSimpleLesson(resp.simpleLessons.get(0), 0, new FinishCallback() {
                                        @Override
                                        public void onFinish(boolean result) {
                                            if (result) {
                                                removeLesson(resp.simpleLessons.get(0), 0);
                                                activity.hideLoading();
                                                callback.onFinish(true);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        activity.hideLoading();
                        startSelectLessons(selection, callback);
                    }
                } else {
                    // When the chapter request fails the callback is never called.
                    activity.hideLoading();
                }
            }
        });
    }

    private void startSelectLessons(MediaSelection selection, final FinishCallback callback) {
        // VersionSelector picks between SelectLessonsActivity and SelectLessonsActivityPort as the
        // target activity.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectLessonsActivity.class, SelectLessonsActivityPort.class));

        intent.putExtra("mediaId", selection.mediaId);
        if (selection.voiceAssessType != null) {
            intent.putExtra("kVoiceAssessType", selection.voiceAssessType.toString());
        }

        if (getSelectType() != null) {
            intent.putExtra("kShowSelectTypes", String.valueOf(getSelectType()));
        }

        // Resets the range state in the serial, auto cell so that the picker begins by choosing a
        // start lesson with no bound.
        if (parameter.workCellType == eWorkcellType.serial && parameter.IsAuto) {
            parameter.lessonType = eSelectLessonType.startLesson;
            parameter.targetLessonIndex = -1;
        }

        // Put in after the reset above so that the picker receives the updated range state.
        intent.putExtra("kActivityLisstenerCreator", parameter);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // set parameter from result
                if (resultCode == Activity.RESULT_OK) {
                    Parameter result = IntentExtras.get(data, Parameter.class);
                    // The returned Parameter replaces this listener's whole state, so later calls
                    // work on the picker's result and not on the object passed in before.
                    parameter = result;
                }

                // The caller is told true only for RESULT_OK; any other result code, including a
                // cancelled picker, gives false.
                callback.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
    }

    @Override
    public boolean checkMedia(SMedia media, FinishCallback callback) {
        if (parameter.taskType == eTaskType.exam) {
            if (!media.hasExam) {
                ToastUtils.show(getContext(), R.string.message_tst_book_has_not_exam);
                return false;
            }
        } else if (parameter.taskType == eTaskType.dubbing) {
            if (!media.hasDubbing) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_dubbing), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (parameter.taskType != eTaskType.practice) {
            if (isDubbingVideoBlocked(media.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(dubbingVideoMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isAudioBookBlocked(media.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(audioBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (isVideoBookBlocked(media.bookType)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(videoBookMessage), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (parameter.taskType == eTaskType.dubbing) {
            if (!media.hasDubbing) {
                ToastUtils.show(getContext(), R.string.message_tst_book_has_not_dubbing);
                return false;
            }
        }

        final MediaSelection selection = MediaSelection.fromMedia(media);

        return selectBook(selection, callback);
    }

    /**
     * An invalid lesson stops here after its toast, and the callback is not called.
     */
    private void selectMediaLesson(final SMedia media, final SSimpleLesson lesson, final FinishCallback callback) {
        if (isLessonValid(lesson)) {
            addMediaLesson(media, lesson, callback);
        }
    }

    /**
     * Only after the user confirms are the template's media fields set and the lesson added; true
     * is then reported.
     */
    private void addMediaLesson(final SMedia media, final SSimpleLesson lesson, final FinishCallback callback) {
        showConfirmDialog(lesson.title, new FinishCallback() {
            @Override
            public void onFinish(boolean result) {
                parameter.taskSetting.mediaTitle = media.title;
                parameter.taskSetting.contentId = media.mediaId;
                parameter.addLesson(lesson);
                callback.onFinish(true);
            }
        });
    }

    /**
     * The message joins a prefix string, the lesson title and a suffix string. The negative button
     * has no listener, so the callback runs only when the user confirms.
     */
    private void showConfirmDialog(String lessonTitle, final FinishCallback callback) {
        dialog = MessageDialog.create(activity);
        dialog.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_xzkw));
        dialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_dig_x_ze) + lessonTitle + solid.ren.skinlibrary.b.h.c(R.string.message_zwgxzydkw));
        dialog.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFinish(true);
            }
        });
        dialog.show();
    }

    /**
     * Always valid in the serial, auto cell. Otherwise the check depends on the template's task
     * type, and any type not listed, such as all or examinationPaper, gives false. Each check
     * shows its own toast on failure, so calling this also has that side effect.
     */
    private boolean isLessonValid(SSimpleLesson lesson) {
        boolean isValid = false;

        if (parameter.workCellType == eWorkcellType.serial && parameter.IsAuto) {
            return true;
        }

        switch (parameter.taskSetting.taskType) {
            case listen:
                isValid = checkAudio(lesson);
                break;
            case record:
                isValid = checkRecordPhoto(lesson);
                break;
            case read:
                isValid = checkPhotoVideoLink(lesson);
                break;
            case spell:
                isValid = checkPhoto(lesson);
                break;
            case practice:
                isValid = true;
                break;
            case exam:
                isValid = checkExam(lesson);
                break;
            case dubbing:
                isValid = checkDubbing(lesson);
                break;
            case custom:
                isValid = true;
                break;
        }

        return isValid;
    }

    /**
     * Null-safe: a null lesson counts as having no audio.
     */
    private boolean checkAudio(SSimpleLesson lesson) {
        boolean hasAudio = (lesson != null && lesson.hasAudio);
        if (!hasAudio) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_gkwbbhypbntjdm), Toast.LENGTH_SHORT).show();
        }
        return hasAudio;
    }

    /**
     * A read task accepts a lesson with any one of a photo, a video or a link.
     */
    private boolean checkPhotoVideoLink(SSimpleLesson lesson) {
        boolean ret = (lesson != null && (lesson.hasPhoto || lesson.hasVideo || lesson.hasLink));
        if (!ret) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_gkwbbhydnrbntjdy), Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    private boolean checkPhoto(SSimpleLesson lesson) {
        boolean ret = (lesson != null && lesson.hasPhoto);
        if (!ret) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_gkebbhydnrbntjdz), Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    private boolean checkRecordPhoto(SSimpleLesson lesson) {
        boolean hasPhoto = (lesson != null && lesson.hasPhoto);
        if (!hasPhoto) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_gkwbbhtpbntjdl), Toast.LENGTH_SHORT).show();
        }
        return hasPhoto;
    }

    /**
     * Unlike the audio and photo checks, this one and checkDubbing read the lesson without a null
     * check, so the lesson must be non-null.
     */
    private boolean checkExam(SSimpleLesson lesson) {
        if (parameter.workCellType == eWorkcellType.serial && parameter.IsAuto) {
            return true;
        } else {
            boolean hasExam = lesson.hasExam;
            if (!hasExam) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_lesson_has_not_exam), Toast.LENGTH_SHORT).show();
            }
            return hasExam;
        }
    }

    private boolean checkDubbing(SSimpleLesson lesson) {
        boolean hasDubbing = lesson.hasDubbing;
        if (!hasDubbing) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_book_has_not_dubbing), Toast.LENGTH_SHORT).show();
        }
        return hasDubbing;
    }

    /**
     * Custom tasks accept any book. Otherwise a video book is blocked unless the task is read or
     * all; for example, a listen task with a video book is blocked.
     */
    private boolean isVideoBookBlocked(eBookType bookType) {
        if (parameter.taskSetting.taskType == eTaskType.custom) {
            return false;
        }

        return (bookType == eBookType.video && parameter.taskSetting.taskType != eTaskType.read && parameter.taskSetting.taskType != eTaskType.all);
    }

    /**
     * Has no exemption for custom tasks: a dubbing video book is blocked for every task type
     * except dubbing.
     */
    private boolean isDubbingVideoBlocked(eBookType bookType) {
        return (bookType == eBookType.dubbing_video && parameter.taskSetting.taskType != eTaskType.dubbing);
    }

    /**
     * Custom tasks accept any book. Otherwise an audio book is blocked unless the task is listen
     * or all.
     */
    private boolean isAudioBookBlocked(eBookType bookType) {
        if (parameter.taskSetting.taskType == eTaskType.custom) {
            return false;
        }

        return (bookType == eBookType.audio && parameter.taskSetting.taskType != eTaskType.listen && parameter.taskSetting.taskType != eTaskType.all);
    }

    /**
     * Toggles an examination paper share by matching contentId against share.mediaId. When no
     * match is found, the share becomes the template's media and is added; stopping after the
     * removal keeps the for-each iterator from throwing.
     */
    private void toggleShare(SShare share) {
        boolean result = false;
        for (STaskSetting setting : parameter.taskSettings) {
            if (setting.contentId.equals(share.mediaId)) {
                result = true;
                parameter.taskSettings.remove(setting);
                break;
            }
        }

        if (!result) {
            parameter.taskSetting.contentId = share.mediaId;
            parameter.taskSetting.mediaTitle = share.title;
            parameter.addShare(share);
        }
    }

    private boolean isExaminationPaper(SShare share) {
        return share.contentType == eContentType.ExaminationPaper;
    }

    /**
     * True only for a share that has an exam while the task type is exam.
     */
    private boolean hasExamTask(SShare share) {
        return share.hasExam && parameter.taskType == eTaskType.exam;
    }

    /**
     * True only for a dubbing task paired with a dubbing video book.
     */
    private boolean isDubbingShare(SShare share) {
        return parameter.taskType == eTaskType.dubbing && share.bookType == eBookType.dubbing_video;
    }

    /**
     * The activity serves as the Context for toasts; it is null on an instance made with the
     * no-arg constructor.
     */
    private Context getContext() {
        return activity;
    }
}
