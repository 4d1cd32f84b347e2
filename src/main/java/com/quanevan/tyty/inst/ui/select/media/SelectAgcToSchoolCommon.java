/*
 * Lets the user toggle papers into a shared selection that the caller reads back from the intent.
 * The Parameter also carries the material type, the mine flag and the folder flag alongside the
 * selection. Checking a paper only reports success and opens nothing; selecting does nothing.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAgcToSchoolCommon implements PaperSelectListener {

    private Parameter parameter;

    private BaseActivity activity;

    public SelectAgcToSchoolCommon(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void showPaper(Paper paper) {
        // Unlike the other toggling listeners, this one is null-guarded and does nothing without a
        // Parameter or list.
        if (parameter != null && parameter.mPaperList != null) {

            boolean isSelected = false;
            // Match is by contentId plus contentType; on a match the passed object goes to remove,
            // otherwise it is appended, so repeated taps toggle.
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
    }

    @Override
    public void selectPaper(Paper paper, FinishCallback callback) {

    }

    @Override
    public void checkPaper(Paper paper, FinishCallback callback) {
        callback.onFinish(true);
    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
    }

    @Override
    public boolean isPaperSelectable() {
        // True keeps the confirm button visible in SelectAgcGroupsActivity.
        return true;
    }

    /**
     * Also the factory: create wraps this same instance, so the selection built by the listener is
     * what putExtras writes out.
     */
    public static class Parameter implements iActivityListenerCreator {
        public List<Paper> mPaperList = new ArrayList<>();
        public eAgcType mAgcType;
        public boolean isMine;
        public boolean canAddFolder;

        public Parameter(eAgcType type, boolean isMine, boolean canAddFolder) {
            this.mAgcType = type;
            this.isMine = isMine;
            this.canAddFolder = canAddFolder;
        }

        @Override
        public Object create(ActivityLauncher launcher) {
            return new SelectAgcToSchoolCommon((BaseActivity) launcher.getActivity(), this);
        }
    }

    public static Parameter createParameter(eAgcType type, boolean isMine, boolean canAddFolder) {
        return new Parameter(type, isMine, canAddFolder);
    }
}
