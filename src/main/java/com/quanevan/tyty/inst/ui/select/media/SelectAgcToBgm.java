/*
 * Final step of picking background music. A tap on a courseware group opens a single-choice
 * courseware picker, converts the pick into papers and closes the host with result 1001, carrying
 * the Parameter. Papers are not selectable in the list, so there is no confirm step; selectPaper
 * simply records a paper and reports success.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *选择音乐最后界面
 *
 *
 */

public class SelectAgcToBgm implements PaperSelectListener {

    /**
     * Also holds the material type passed on to the nested picker.
     */
    private Parameter parameter;

    private BaseActivity activity;

    public SelectAgcToBgm(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void selectPaper(Paper paper, FinishCallback callback) {
        // Appends without a duplicate check.
        parameter.mPaperList.add(paper);
        callback.onFinish(true);
    }

    @Override
    public void checkPaper(Paper paper, FinishCallback callback) {
        if (paper.isCoursewareGroup()) {
            // Multi-choose is turned off for the nested picker, and the material type from the
            // Parameter is passed on to it.
            SelectMyAgcActivity.launchWithType(activity.getActivityLauncher(), paper.contentId, parameter.mAgcType, paper.title, SelectAgcCourseware.createParameterWithMultiChoose(false), new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == SelectMyAgcActivity.RESULT_SELECTED && data != null) {
                        SelectAgcCourseware.Parameter parameter = IntentExtras.get(data, SelectAgcCourseware.Parameter.class);
                        Intent intent = new Intent();
                        // Each returned courseware becomes a Paper appended to this listener's
                        // list, after any papers already recorded through selectPaper.
                        for (SCoursewares courseware : parameter.mCoursewaresList) {
                            SelectAgcToBgm.this.parameter.mPaperList.add(courseware.toPaper());
                        }
                        // The result intent carries the whole Parameter, so the caller reads
                        // mPaperList and mAgcType back with IntentExtras.
                        SelectAgcToBgm.this.putExtras(intent);
                        SelectAgcToBgm.this.activity.setResult(1001, intent);
                        SelectAgcToBgm.this.activity.finish();
                    }
                }
            });
        } else {
            // Plain papers only report success; nothing is recorded.
            callback.onFinish(true);
        }
    }

    @Override
    public void showPaper(Paper paper) {
        //do nothing
    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
    }

    @Override
    public boolean isPaperSelectable() {
        // False hides the confirm button in SelectAgcGroupsActivity.
        return false;
    }

    public static class Parameter implements iActivityListenerCreator {
        public List<Paper> mPaperList = new ArrayList<>();
        public eAgcType mAgcType;

        public Parameter(eAgcType type) {
            this.mAgcType = type;
        }

        @Override
        public Object create(ActivityLauncher launcher) {
            return new SelectAgcToBgm((BaseActivity) launcher.getActivity(), this);
        }
    }

    public static Parameter createParameter(eAgcType type) {
        return new Parameter(type);
    }
}
