package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

/**
 * Connects the landscape class lists (GroupListPage, GroupListView) to the screen that shows
 * them: what the cells show and allow, following the screen's SelectClassConfig (config), where
 * the classes come from, and who gets a picked class.
 */
public class ClassListAdapter {

    private final BaseActivity activity;
    /** Whether the user may manage the listed classes (courses, new classes). */
    private final boolean canManage;
    private GroupSelectListener selectListener;

    /** The screen's configuration; null when the list is shown plainly. */
    public SelectClassConfig config;

    public ClassListAdapter(BaseActivity activity, boolean canManage) {
        this(activity, canManage, null);
    }

    public ClassListAdapter(BaseActivity activity, boolean canManage, GroupSelectListener selectListener) {
        this.activity = activity;
        this.canManage = canManage;
        this.selectListener = selectListener;
    }

    public void setConfig(SelectClassConfig config) {
        this.config = config;
    }

    public void setSelectListener(GroupSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Several classes may be picked. */
    public boolean showSelectMode() {
        return config != null && config.hasMultipleSelect();
    }

    /** Classes the configured user is in are marked. */
    public boolean showInGroupTag() {
        return config != null && config.getSid() != null;
    }

    public boolean showsInClassTag() {
        return showInGroupTag();
    }

    public boolean showsStudentCount() {
        return config == null || config.hasClassNumber();
    }

    public boolean showsAuthor() {
        return config != null && config.hasAuthor();
    }

    /** Courses of a class may be changed from the list. */
    public boolean canEditCourse() {
        return canManage && (config == null || config.hasLink());
    }

    /** A class without a course offers to add one. */
    public boolean canAddCourse() {
        return canManage && (config == null || config.hasFastLink());
    }

    public boolean canQuickLinkCourse() {
        return config != null && config.hasFastLink();
    }

    public boolean canRelateCourse() {
        return config != null && config.hasLink();
    }

    /** The tabs on which classes show no course link. */
    public List<Integer> getHomeworkTabs() {
        return config != null ? config.getNotShowLinkIndexList() : null;
    }

    /** The user the plain class lists are asked for (null: the current user). */
    public String getFilterTag() {
        return config != null ? config.getSid() : null;
    }

    public String getApprovalType() {
        return getFilterTag();
    }

    /** The screen's own class source, or null when the plain class lists are loaded. */
    public Requseter.Requester<SGroupInfo> createRequester(BaseActivity activity) {
        return config != null ? config.getPageDataRequester(activity) : null;
    }

    public Requseter.Requester<SGroupInfo> getRequester(BaseActivity activity) {
        return createRequester(activity);
    }

    /** Hands a picked class to the screen. */
    public void selectGroup(SGroupInfo group) {
        if (selectListener != null) {
            selectListener.onSelectGroup(group);
        }
    }

    public void onGroupClick(SGroupInfo group) {
        selectGroup(group);
    }

    /** Creates a class (picking its students first); the callback gets it, or null. */
    public void createClass(ResultCallback<SGroupInfo> callback, Campuses campuses) {
        new SelectClassHelper(activity).selectUsersForNewClass(callback);
    }

    public void clear() {
        selectListener = null;
    }

    public void destroy() {
        selectListener = null;
        config = null;
    }
}
