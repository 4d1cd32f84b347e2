/*
 * Holds the parameters for sharing content to a class and hands them to
 * AppContext.shareModules.classShare when share is called. Which constructor was used decides
 * which call share makes. The two constructors taking a ShareParamter list supply a batch with a
 * bookType. The others supply a single item described by class id, subtitle, agcType and
 * groupType.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eShareGroupType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import java.util.List;

public class ClassShareOption implements ShareDialogItem {

    private String classId;
    private eContentType contentType;
    private String title;
    private String subtitle;
    private eAgcType agcType;
    private eShareGroupType groupType;
    private eBookType bookType;
    /**
     * When this list is non-empty, share passes it with bookType and ignores classId, subtitle and
     * agcType.
     */
    private List<ShareParamter> paramters;

    public ClassShareOption(String title, eContentType contentType, String classId, String subTitle) {
        this.classId = classId;
        this.contentType = contentType;
        this.title = title;
        this.subtitle = subTitle;
    }

    public ClassShareOption(String title, eContentType contentType, String classId, String subTitle, eAgcType agcType) {
        this.classId = classId;
        this.contentType = contentType;
        this.title = title;
        this.subtitle = subTitle;
        this.agcType = agcType;
    }

    public ClassShareOption(String title, eContentType contentType, String classId, String subTitle, eAgcType agcType, eShareGroupType groupType) {
        this.classId = classId;
        this.contentType = contentType;
        this.title = title;
        this.subtitle = subTitle;
        this.agcType = agcType;
        this.groupType = groupType;
    }

    /**
     * Leaves classId, subtitle, agcType and groupType null.
     */
    public ClassShareOption(String title, eContentType contentType, eBookType bookType, List<ShareParamter> paramters) {
        this.title = title;
        this.contentType = contentType;
        this.paramters = paramters;
        this.bookType = bookType;
    }

    public ClassShareOption(String title, eContentType contentType, eBookType bookType, List<ShareParamter> paramters, eAgcType agcType) {
        this.title = title;
        this.contentType = contentType;
        this.paramters = paramters;
        this.bookType = bookType;
        this.agcType = agcType;
    }

    /**
     * Sets no title, so getTitle returns null for options built this way.
     */
    public ClassShareOption(eContentType contentType, String subTitle, String classId) {
        this.classId = classId;
        this.contentType = contentType;
        this.subtitle = subTitle;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_class_share;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void share(BaseActivity activity) {
        // Nothing happens when classShare is null.
        if (AppContext.shareModules.classShare != null) {
            if (paramters != null && paramters.size() > 0) {
                AppContext.shareModules.classShare.share(activity, contentType, bookType, paramters, groupType);
            } else {
                // Reached when the list is null or empty; any field the constructor did not set is
                // passed as null.
                AppContext.shareModules.classShare.share(activity, contentType, classId, subtitle, agcType, groupType);
            }
        }
    }
}
