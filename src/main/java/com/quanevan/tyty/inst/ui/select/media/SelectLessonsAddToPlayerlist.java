package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.qpinst.ui.select.media.SelectLessonsActivityPort;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker mode that adds lessons to a play list; the picker knows it by its Parameter in the
 * intent (amuse learning books cannot be added to a play list, so that tab is left out). A book
 * picked opens its lessons; the lesson picked there is added to the Parameter, which goes back to
 * the play list's owner as the picker's result.
 */
public class SelectLessonsAddToPlayerlist implements ShareSelectListener, SimpleLessonSelectListener {

    private final BaseActivity activity;
    private Parameter parameter;

    public SelectLessonsAddToPlayerlist(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /** The picker's intent extra of this mode: the lessons picked so far. */
    public static class Parameter implements iActivityListenerCreator, Serializable {
        public List<SSimpleLesson> lessons = new ArrayList<>();

        @Override
        public Object create(ActivityLauncher launcher) {
            return new SelectLessonsAddToPlayerlist((BaseActivity) launcher.getActivity(), this);
        }
    }

    /** A book: its lessons open; the one picked there comes back in the Parameter. */
    @Override
    public boolean checkShare(SShare share, FinishCallback callback) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectLessonsActivity.class, SelectLessonsActivityPort.class));
        intent.putExtra("mediaId", share.mediaId);
        intent.putExtra("kActivityLisstenerCreator", parameter);
        activity.startForResult(intent, (resultCode, data) -> {
            Parameter picked = data == null ? null : IntentExtras.get(data, Parameter.class);
            if (picked != null) {
                parameter = picked;
            }
            callback.onFinish(resultCode == Activity.RESULT_OK);
        });
        return false;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        return checkShare(share, callback);
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson simpleLesson, int position, FinishCallback callback) {
        parameter.lessons.add(simpleLesson);
        callback.onFinish(true);
    }

    @Override
    public void selectLessonWithType(SSimpleLesson simpleLesson, SelectType type, int position, int currentSecond, FinishCallback callback) {
        selectSimpleLesson(simpleLesson, position, callback);
    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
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
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void showSimpleLesson(SSimpleLesson simpleLesson, int position) {
    }

    @Override
    public void setSelectedCounts(Map<String, Integer[]> simpleLessonCounts) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void removeLesson(SSimpleLesson simpleLesson, int position) {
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
    public boolean isSelectedMode() {
        return false;
    }

    @Override
    public void refresh() {
    }
}
