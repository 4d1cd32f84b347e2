/*
 * Toggles papers into a shared selection list and, when a courseware group is checked, opens the
 * group's courseware picker. It then adds the picked coursewares and the toggled papers to book
 * content in one batch. The Parameter is both the state and the factory: create() builds the
 * listener around that same Parameter, so toggles made through showPaper are what the picker
 * result later reads, and putExtras hands on the same object. The host activity closes with result
 * 1001 only after the batch add reports back.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过点击学材，检查学材，直接进入该学材的课件界面
 */

public class SelectAgc2CoursewareStore implements PaperSelectListener {

    /**
     * Shared with the Parameter that created this listener; mPaperList is the running selection.
     */
    private Parameter parameter;
    private BaseActivity activity;

    public SelectAgc2CoursewareStore(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void showPaper(Paper paper) {
        // Matches on contentId plus contentType, so papers with the same id but different types
        // count as distinct. If a match is found, the passed paper object is handed to remove;
        // otherwise it is appended, so repeated taps toggle.
        boolean isSelected = false;
        for (Paper p : parameter.mPaperList) {
            if (p.contentId.equals(paper.contentId) && p.contentType == paper.contentType) {
                isSelected = true;
            }
        }
        if (isSelected) {
            parameter.mPaperList.remove(paper);
        } else {
            parameter.mPaperList.add(paper);
        }
    }

    @Override
    public void checkPaper(Paper paper, FinishCallback callback) {
        // Only courseware groups open a nested picker; any other paper just reports success to the
        // caller.
        if (paper.isCoursewareGroup()) {
            // A fresh SelectAgcCourseware parameter collects the picks inside the group and comes
            // back in the result intent.
            SelectMyAgcActivity.launch(activity.getActivityLauncher(), paper.contentId, paper.title, SelectAgcCourseware.createParameter(), new ActivityLauncher.ActivityResultCallback() {

                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == SelectMyAgcActivity.RESULT_SELECTED && data != null) {
                        // This local shadows the field, which is why the store's own list is
                        // reached through SelectAgc2CoursewareStore.this below.
                        SelectAgcCourseware.Parameter parameter = IntentExtras.get(data, SelectAgcCourseware.Parameter.class);
                        List<ShareOption> coursewares = new ArrayList<>();

                        // With no coursewares picked in the group, nothing is added and this
                        // activity stays open, even if papers were toggled.
                        if (parameter != null && parameter.mCoursewaresList != null && parameter.mCoursewaresList.size() > 0) {

                            for (SCoursewares coursewares1: parameter.mCoursewaresList) {
                                ShareOption shareOption = coursewares1.toShareOption(ShareOption.eShareType.courseware_inst,"0");
                                coursewares.add(shareOption);
                            }

                            // Group coursewares come first in the batch, then every toggled paper,
                            // all as courseware_inst options with the same second argument.
                            if (SelectAgc2CoursewareStore.this.parameter != null && SelectAgc2CoursewareStore.this.parameter.mPaperList != null) {
                                for (Paper paper1: SelectAgc2CoursewareStore.this.parameter.mPaperList) {
                                    ShareOption shareOption = paper1.toShareOption(ShareOption.eShareType.courseware_inst,"0");
                                    coursewares.add(shareOption);
                                }
                            }

                            new BookContentManager().addShareOptions(SelectAgc2CoursewareStore.this.activity, coursewares, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    SelectAgc2CoursewareStore.this.activity.setResult(1001);
                                    SelectAgc2CoursewareStore.this.activity.finish();
                                }
                            });
                        }
                    }

                }
            });
        } else {
            callback.onFinish(true);
        }
    }

    @Override
    public void selectPaper(Paper paper, FinishCallback callback) {

    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
    }

    @Override
    public boolean isPaperSelectable() {
        return true;
    }

    public static class Parameter implements iActivityListenerCreator {
        public List<Paper> mPaperList = new ArrayList<>();

        @Override
        public Object create(ActivityLauncher launcher) {
            return new SelectAgc2CoursewareStore((BaseActivity) launcher.getActivity(), this);
        }
    }

    public static SelectAgc2CoursewareStore.Parameter createParameter() {
        return new SelectAgc2CoursewareStore.Parameter();
    }
}
