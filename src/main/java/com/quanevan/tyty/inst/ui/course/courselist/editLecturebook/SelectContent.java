/*
 * Serves as the listener for content-picking screens and collects picks as Paper objects in its
 * Parameter, which holds a key-to-paper map and an ordered list kept in step. Keys join content id
 * and content type with an underscore. Shares and media go through handleSelection, which either
 * adds a paper directly, fetches a single lesson from the media service, or opens a lesson picker.
 * The picker gets the Parameter in its intent and hands back an updated one in the result. Opus
 * and lesson picks toggle entries in both collections, and setResultData writes the Parameter into
 * whatever result intent finishes the screen.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.select.OpusSelectHost;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.select.SelectListener;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentUseRecorder;
import com.quanevan.tyty.qpinst.ui.select.media.SelectLessonsActivityPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择课程绘本内容，选中的内容保存在 Parameter 中。
 */
public class SelectContent implements SelectListener, ShareSelectListener,SimpleLessonSelectListener,MediaCheckListener {
    private BaseActivity activity;
    private Parameter parameter;

    /**
     * Travels between screens in intents; create builds a new SelectContent around this same
     * Parameter instance in the receiving activity, so both listeners share one selection state.
     */
    public static final class Parameter implements iActivityListenerCreator {

        public CourseBookListResponse.Units.CourseLesson courseLesson;
        /**
         * Set to the picked media id when a pick went through a media lesson lookup or the lesson
         * picker, and cleared to null for direct share-type picks.
         */
        String preMediaId = null;
        boolean mSingleSelect = false;
        /**
         * Built as a LinkedHashMap, so keys iterate in insertion order; mPaperlist holds the same
         * papers and every add or remove must touch both.
         */
        HashMap<String, Paper> mPapers = new LinkedHashMap<>();
        List<Paper> mPaperlist = new ArrayList<>();

        public Parameter(boolean singleSelect) {
            this.mSingleSelect = singleSelect;
        }

        @Override
        public ShareSelectListener create(ActivityLauncher activity) {
            // The launcher's activity must be a BaseActivity or this cast throws.
            return new SelectContent((BaseActivity) activity.getActivity(), this);
        }
    }

    public SelectContent(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public boolean allowMultiSelect() {
        // isMultiSelect below returns the same value.
        return !this.parameter.mSingleSelect;
    }

        @Override
        public boolean checkShare(SShare share, FinishCallback close) {
            // checkShare and selectShare take the same path, so checking and selecting a share
            // both add it.
            return this.handleSelection(MediaSelection.fromShare(share), close);
        }

    @Override
    public boolean selectShare(SShare share, FinishCallback close) {
        return this.handleSelection(MediaSelection.fromShare(share), close);
    }

    @Override
    public boolean checkMedia(SMedia media, FinishCallback close) {
        return this.handleSelection(MediaSelection.fromMedia(media), close);
    }

    @Override
    public void finishSelection(BaseActivity activity) {
        // Ends the picker with RESULT_OK and the current Parameter, which the launching
        // SelectContent reads back in its result callback.
        Intent data = new Intent();
        setResultData(data);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private String formatKey(String key, String contentType) {
        // For example, id abc with a type whose string form is Agc gives abc_Agc; a null type
        // gives abc_null.
        return String.format("%s_%s", key, contentType);
    }

    private String contentKey(String contentId, eContentType contentType) {
        return formatKey(contentId, String.valueOf(contentType));
    }

    public boolean handleSelection(MediaSelection selection, FinishCallback close) {
        // Mode 1 with a non-book type looks up the media's lessons (offset 0, up to 20) and
        // returns false at once, since the result arrives in the callback.
        if (selection.mode == 1) {
            if (eBookType.book != selection.bookType) {
                LoadingDialog dlg = new LoadingDialog(this.activity);
                dlg.show();

                ServiceApi.mediaService.getLessons(0, 20, selection.mediaId, null, new ServiceCallback<LessonResponse>() {
                    @Override
                    public void onFinish(LessonResponse resp, Exception e) {
                        dlg.dismiss();
                        // A paper is added only when exactly one lesson comes back; with none,
                        // several, or a failed call nothing is added and close is not called.
                        if (resp != null && resp.lessons != null && resp.lessons.size() == 1) {

                            //给预先media付值
                            parameter.preMediaId = selection.mediaId;

                            Paper p = toPaper(resp.lessons.get(0));
                            // The selection's bookType overwrites the one copied from the lesson.
                            p.bookType = selection.bookType;

                            parameter.mPapers.put(contentKey(p.contentId, p.contentType), p);
                            parameter.mPaperlist.add(p);

                            ContentUseRecorder.record(ContentUseRecorder.buildKey(p.contentId, p.contentType, eUseType.course));
                            close.onFinish(true);
                        }
                    }
                });

                return false;
            }
        }

        // These four types need no further screen: the share is converted, stored and recorded,
        // and close is told the pick succeeded, which is the only case that returns true.
        if (selection.contentType == eContentType.Agc || selection.contentType == eContentType.EduShow || selection.contentType == eContentType.AgcShow || selection.contentType == eContentType.EduLesson) {
            parameter.preMediaId = null;

            SShare share = selection.toShare();
            Paper p = toPaper(share);

            parameter.mPapers.put(contentKey(p.contentId, p.contentType), p);
            parameter.mPaperlist.add(p);

            ContentUseRecorder.record(ContentUseRecorder.buildKey(p.contentId, p.contentType, eUseType.course));
            close.onFinish(true);
            return true;
        } else {
            // Every other type opens the lesson picker (landscape or portrait class), passing the
            // media id, optional bookType and voiceAssess strings, and this Parameter.
            Intent intent = new Intent(this.activity, VersionSelector.chooseClassWhenL(SelectLessonsActivity.class, SelectLessonsActivityPort.class));
            intent.putExtra("mediaId", selection.mediaId);

            if (selection.bookType != null) {
                intent.putExtra("bookType", selection.bookType.toString());
            }
            if (selection.voiceAssess != null) {
                intent.putExtra("kVoiceAssessType", selection.voiceAssess.toString());
            }
            intent.putExtra("kActivityLisstenerCreator", this.parameter);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            this.activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // handle result
                    Parameter param = IntentExtras.get(data, Parameter.class);
                    if (param != null) {
                        parameter = param;

                        //给预先media付值
                        parameter.preMediaId = selection.mediaId;

                        // Usage is recorded under the selection's media id here, not under the ids
                        // of the lessons picked.
                        ContentUseRecorder.record(ContentUseRecorder.buildKey(selection.mediaId, selection.contentType, eUseType.course));
                    }

                    // close gets true only for RESULT_OK, even when a parameter came back.
                    close.onFinish(resultCode == Activity.RESULT_OK);
                }
            });

            return false;
        }
    }

    @Override
    public boolean isMultiSelect() {
        return !this.parameter.mSingleSelect;
    }

    private Set<String> selectOpus(BaseActivity activity, OpusSelectHost host, SOpus opus) {

        // Single-select adds the opus and immediately finishes the hosting activity with RESULT_OK
        // and the Parameter; null is returned since no list is left to refresh.
        if (!this.allowMultiSelect()) {
            Paper p = toPaper(opus);

            this.parameter.mPapers.put(contentKey(opus.id, opus.contentType), p);
            this.parameter.mPaperlist.add(p);

            Intent data = new Intent();
            setResultData(data);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return null;
        } else {
            // Multi-select toggles the opus, refreshes the host, and returns the map's live key
            // set, which changes with later picks.
            toggleOpusPaper(opus, contentKey(opus.id, opus.contentType));
            host.refresh();

            return this.parameter.mPapers.keySet();
        }
    }

    @Override
    public Set<String> clickOpus(BaseActivity activity, OpusSelectHost host, SOpus opus) {
        return selectOpus(activity, host, opus);
    }

    @Override
    public Set<String> checkOpus(BaseActivity activity, OpusSelectHost host, SOpus opus) {
        return selectOpus(activity, host, opus);
    }

    @Override
    public boolean isSelectedMode() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public boolean isSelectAll() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public void setSelectedCounts(Map<String, Integer[]> counts) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isShareMode() {
        return false;
    }

    @Override
    public eShowSelectType getSelectType() {
        return null;
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson lesson, int contentLabelStringResId, FinishCallback finish) {
        finish.onFinish(true);
    }

    @Override
    public void selectLessonWithType(SSimpleLesson lesson, SelectType selectType, int contentLabelStringResId, int onOffBtnIconResId, FinishCallback finish) {
        this.toggleLesson(lesson);
        finish.onFinish(true);
    }



    @Override
    public void showSimpleLesson(SSimpleLesson lesson, int contentLabelStringResId) {
        // Always keys by lessonId, unlike toggleLesson, which keys Agc lessons by mediaId.
        toggleLessonPaper(lesson, this.contentKey(lesson.lessonId, lesson.getContentType()));
    }

    @Override
    public void removeLesson(SSimpleLesson lesson, int contentLabelStringResId) {
        this.toggleLesson(lesson);
    }

    @Override
    public String getSelectKey(String contentId, eContentType contentType) {
        return this.contentKey(contentId, contentType);
    }

    private Paper toPaper(SOpus opus) {
        Paper p = new Paper();
        p.contentId = opus.id;
        p.contentType = opus.contentType;
        p.title = opus.title;
        p.snapshotUrl = opus.snapshotUrl;
        p.hasVideo = opus.hasVideo;
        return p;
    }

    private Paper toPaper(SShare share) {
        Paper p = new Paper();
        // EduLesson shares are identified by lessonId, every other type by mediaId.
        p.contentId = share.contentType == eContentType.EduLesson ? share.lessonId : share.mediaId;
        p.contentType = share.contentType;
        p.title = share.title;
        p.snapshotUrl = share.snapshotUrl;
        p.hasVideo = share.hasVideo;
        p.bookType = share.bookType;

        return p;
    }

    private Paper toPaper(SSimpleLesson lesson) {
        Paper p = new Paper();

        //这些类型使用 mediaId 作为 contentId
        if (lesson.getContentType() == eContentType.Agc || lesson.getContentType() == eContentType.AgcShow || lesson.getContentType() == eContentType.EduShow || lesson.getContentType() == eContentType.Folder || lesson.getContentType() == eContentType.CoursewareGroup) {
            p.contentId = lesson.mediaId;
        } else {
            p.contentId = lesson.lessonId;
        }

        // lessonId is kept separately even when contentId holds the mediaId.
        p.lessonId = lesson.lessonId;
        p.contentType = lesson.getContentType();
        p.title = lesson.title;
        p.snapshotUrl = lesson.snapshotUrl;
        p.hasVideo = lesson.hasVideo;
        p.bookType = lesson.bookType;
        p.voiceAssess = lesson.voiceAssess;
        return p;
    }

    /**
     * Agc lessons are toggled under the key built from mediaId and type. Other types are toggled
     * under the key built from lesson id and type.
     */
    private void toggleLesson(SSimpleLesson lesson) {
        if (lesson.getContentType() == eContentType.Agc) {
            this.toggleLessonPaper(lesson, this.contentKey(lesson.mediaId, lesson.getContentType()));
        } else {
            this.toggleLessonPaper(lesson, this.contentKey(lesson.lessonId, lesson.getContentType()));
        }
    }

    private void toggleLessonPaper(SSimpleLesson lesson, String contentKey) {
        // A key already present means deselect, so the entry leaves both collections; otherwise a
        // new paper is added under the key.
        if (this.parameter.mPapers.containsKey(contentKey)) {
            this.parameter.mPaperlist.remove(this.parameter.mPapers.get(contentKey));
            this.parameter.mPapers.remove(contentKey);
        } else {
            Paper paper = toPaper(lesson);
            this.parameter.mPapers.put(contentKey, toPaper(lesson));
            this.parameter.mPaperlist.add(paper);
        }
    }

    private void toggleOpusPaper(SOpus opus, String contentKey) {
        // The same Paper instance goes into the map and the list, so removal by the mapped value
        // finds the matching list entry.
        if (this.parameter.mPapers.containsKey(contentKey)) {
            this.parameter.mPaperlist.remove(this.parameter.mPapers.get(contentKey));
            this.parameter.mPapers.remove(contentKey);
        } else {
            Paper paper = toPaper(opus);
            this.parameter.mPapers.put(contentKey, paper);
            this.parameter.mPaperlist.add(paper);
        }
    }

    @Override
    public void setResultData(Intent intent) {
        // Only the Parameter is written; the result callback in handleSelection reads it back with
        // IntentExtras.get(data, Parameter.class).
        IntentExtras.put(intent, this.parameter);
    }

}
