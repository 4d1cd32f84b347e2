/*
 * Supplies the content picker with the object that handles picks. create(launcher) decides by
 * groupId: with a group it hands over to the creator built by
 * SelectBookShareToGroup.createParameter, otherwise it makes a Collector bound to this mode and
 * the launching activity. The Collector gathers picked shares, media, lessons and coursewares into
 * one Parameter, and putExtras writes that Parameter into the result intent. The picks therefore
 * have to be made before putExtras is called. The Collector answers the picker's multiSelect and
 * checkable questions from the flags stored in this mode.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.CoursewareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picking mode of the music and course content picker (SelectMusicCourseActivity). Without a
 * group, picked books, lessons and coursewares are collected and handed back in a Parameter in the
 * result intent. With a group (the class content tab), a picked content is shared into that group
 * as SelectBookShareToGroup does, and the picker stays open.
 */
public class SelectAgcMusicCourse implements iActivityListenerCreator<Object> {

    /**
     * Only the group factory sets this; the three flag-only factories leave it null.
     */
    private eAgcType agcType;
    private boolean multiSelect;
    private boolean checkable;
    /**
     * Kept as given; group picking passes null.
     */
    private String eFrom;
    /**
     * groupId decides the mode in create(launcher), where a non-null value means sharing into the
     * group. It stays null when the group factory gets a null SGroupInfo, so that case falls back
     * to collecting.
     */
    private String groupId;
    private String groupName;

    private SelectAgcMusicCourse(boolean multiSelect, boolean checkable, String eFrom) {
        this.multiSelect = multiSelect;
        this.checkable = checkable;
        this.eFrom = eFrom;
    }

    /**
     * newInstance, create and createListenerCreator all build the object from the same three flags
     * and leave groupId null, so each of them yields the collecting mode.
     */
    public static SelectAgcMusicCourse newInstance(boolean multiSelect, boolean checkable, String eFrom) {
        return new SelectAgcMusicCourse(multiSelect, checkable, eFrom);
    }

    public static SelectAgcMusicCourse create(boolean multiSelect, boolean checkable, String eFrom) {
        return new SelectAgcMusicCourse(multiSelect, checkable, eFrom);
    }

    public static SelectAgcMusicCourse createListenerCreator(boolean multiSelect, boolean checkable, String eFrom) {
        return new SelectAgcMusicCourse(multiSelect, checkable, eFrom);
    }

    /** Picks content of the given kind for a class: what is picked is shared into that group. */
    public static SelectAgcMusicCourse create(eAgcType agcType, boolean multiSelect, SGroupInfo groupInfo) {
        // Group picking is never checkable and carries no eFrom.
        SelectAgcMusicCourse mode = new SelectAgcMusicCourse(multiSelect, false, null);
        mode.agcType = agcType;
        if (groupInfo != null) {
            mode.groupId = groupInfo.id;
            mode.groupName = groupInfo.title;
        }
        return mode;
    }

    @Override
    public Object create(ActivityLauncher launcher) {
        // With a group id, every pick goes to the share creator, and its result is returned
        // instead of a Collector.
        if (groupId != null) {
            return SelectBookShareToGroup.createParameter(groupId, groupName).create(launcher);
        }
        // The launcher's activity is cast to BaseActivity, so a launcher whose activity is not a
        // BaseActivity throws ClassCastException here.
        return new Collector((BaseActivity) launcher.getActivity(), this);
    }

    /** What was picked: the papers (books and lessons) and the coursewares. */
    public static class Parameter implements Serializable {
        /**
         * Both lists start empty, so a picker that finishes with no picks hands back empty lists
         * rather than nulls.
         */
        public List<Paper> paperList = new ArrayList<>();
        public List<SCoursewares> coursewaresList = new ArrayList<>();
    }

    /**
     * Collects what is picked. A single pick finishes the picker with the result (the picker
     * finishes when a pick completes outside share mode).
     */
    private static class Collector implements ShareSelectListener, SimpleLessonSelectListener, CoursewareSelectListener, MediaCheckListener {
        private final BaseActivity activity;
        private final SelectAgcMusicCourse mode;
        /**
         * Each Collector has one Parameter. Every pick method appends to it and putExtras reads
         * it, so the result holds all picks made through this Collector.
         */
        private final Parameter parameter = new Parameter();
        /**
         * Set through setEditable and reported back by isSelectedMode.
         */
        private boolean editable;

        Collector(BaseActivity activity, SelectAgcMusicCourse mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        public void putExtras(Intent intent) {
            // Writes the collected Parameter into the intent the picker returns.
            IntentExtras.put(intent, parameter);
        }

        /**
         * Drops a paper whose contentId and contentType both match one already held, so picking
         * the same book twice leaves one entry. A paper with a null contentId matches nothing and
         * is always added. E.g. with (id "a", type T) held, adding (id "a", type T) is dropped,
         * while (id "a", another type) is kept.
         */
        private void addPaper(Paper paper) {
            for (Paper p : parameter.paperList) {
                if (p.contentId != null && p.contentId.equals(paper.contentId) && p.contentType == paper.contentType) {
                    return;
                }
            }
            parameter.paperList.add(paper);
        }

        /**
         * Copies the share field by field. contentId is taken from the share's mediaId, so the
         * duplicate check compares the same id for shares and for media picks.
         */
        private static Paper toPaper(SShare share) {
            Paper paper = new Paper();
            paper.contentId = share.mediaId;
            paper.contentType = share.contentType;
            paper.title = share.title;
            paper.mediaId = share.mediaId;
            paper.snapshotUrl = share.snapshotUrl;
            paper.openType = share.openType;
            paper.paidBookType = share.paidBookType;
            paper.bookType = share.bookType;
            paper.hasVideo = share.hasVideo;
            paper.hasExam = share.hasExam;
            paper.lessonCount = share.lessonCount;
            paper.lessonId = share.lessonId;
            paper.voiceAssess = share.voiceAssess;
            paper.user = share.user;
            paper.shareId = share.shareId;
            paper.isLock = share.isLock;
            paper.folderType = share.folderType;
            return paper;
        }

        @Override
        public boolean selectShare(SShare share, FinishCallback callback) {
            // Always accepts: the paper is added, or dropped as a duplicate, and the callback gets
            // true in both cases.
            addPaper(toPaper(share));
            callback.onFinish(true);
            return true;
        }

        @Override
        public boolean checkShare(SShare share, FinishCallback callback) {
            // Checking a share counts as picking it.
            return selectShare(share, callback);
        }

        @Override
        public boolean checkMedia(SMedia media, FinishCallback callback) {
            // A media pick keeps only the id, type, title and book type, and both contentId and
            // mediaId come from the media's id.
            MediaSelection selection = MediaSelection.fromMedia(media);
            Paper paper = new Paper();
            paper.contentId = selection.mediaId;
            paper.mediaId = selection.mediaId;
            paper.contentType = selection.contentType;
            paper.title = selection.title;
            paper.bookType = selection.bookType;
            addPaper(paper);
            callback.onFinish(true);
            return true;
        }

        @Override
        public eShowSelectType getSelectType() {
            return null;
        }

        @Override
        public boolean isShareMode() {
            // False: picks are collected here, not shared.
            return false;
        }

        @Override
        public void showSimpleLesson(SSimpleLesson simpleLesson, int position) {
        }

        @Override
        public void selectSimpleLesson(SSimpleLesson simpleLesson, int position, FinishCallback callback) {
            // A lesson becomes its simple paper and goes through the same duplicate check as
            // books.
            addPaper(simpleLesson.toSimplePaper());
            callback.onFinish(true);
        }

        @Override
        public void selectLessonWithType(SSimpleLesson simpleLesson, SelectType type, int position, int currentSecond, FinishCallback callback) {
            // The select type, position and playback second are ignored, so a typed pick acts as a
            // plain lesson pick.
            selectSimpleLesson(simpleLesson, position, callback);
        }

        @Override
        public void setSelectedCounts(Map<String, Integer[]> simpleLessonCounts) {
        }

        @Override
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        public void removeLesson(SSimpleLesson simpleLesson, int position) {
            // Removes every held paper whose contentId equals the lesson's, whatever its
            // contentType. Walking from the end keeps the remaining indices valid while removing.
            // E.g. with [A, B, A] and A removed: i=2 removes A, i=1 keeps B, i=0 removes A,
            // leaving [B].
            Paper paper = simpleLesson.toSimplePaper();
            for (int i = parameter.paperList.size() - 1; i >= 0; i--) {
                Paper p = parameter.paperList.get(i);
                if (p.contentId != null && p.contentId.equals(paper.contentId)) {
                    parameter.paperList.remove(i);
                }
            }
        }

        @Override
        public boolean isSelectAll() {
            return false;
        }

        @Override
        public boolean isMultiSelect() {
            // These flags come from the mode given at construction.
            return mode.multiSelect;
        }

        @Override
        public boolean isCheckable() {
            return mode.checkable;
        }

        @Override
        public boolean isSelectedMode() {
            return editable;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void showCourseware(SCoursewares courseware) {
        }

        @Override
        public void selectCourseware(SCoursewares courseware, FinishCallback callback) {
            // Coursewares are appended with no duplicate check, unlike papers.
            parameter.coursewaresList.add(courseware);
            callback.onFinish(true);
        }

        @Override
        public void checkCourseware(SCoursewares courseware, FinishCallback callback) {
            // Checking a courseware adds it the same way selecting does.
            selectCourseware(courseware, callback);
        }
    }
}
