package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;
import java.util.List;

/**
 * How a class list screen is shown and what it is for; handed to it in its intent
 * ("kSelectClassConfig"). sid is the user whose membership the listed classes are marked with.
 */
public class SelectClassConfig implements Serializable {

    private final boolean author;
    private final boolean multipleSelect;
    private final boolean link;
    private final String sid;
    private final boolean selectUser;
    private final boolean mineInClassList;

    private String title;
    private String noDataMessage;
    private SCourseArgu courseArgu;
    private List<String> tabTitleList;
    private List<Integer> notShowLinkIndexList;
    private boolean showSort;
    private boolean hideManageBtn;
    private iActivityListenerCreator<Requseter.Requester<SGroupInfo>> activityListenerCreator;

    /**
     * @param author          show each class's creator
     * @param selectUser      picking a class hands on the members picked in it
     * @param link            show the courses linked to each class
     * @param sid             the user the classes are marked for (null: the current user)
     * @param multipleSelect  several classes may be picked (the callers' canBatchSelect)
     * @param mineInClassList the user's own classes are listed among all classes
     */
    public SelectClassConfig(boolean author, boolean selectUser, boolean link, String sid, boolean multipleSelect, boolean mineInClassList) {
        this.author = author;
        this.multipleSelect = multipleSelect;
        this.link = link;
        this.sid = sid;
        this.selectUser = selectUser;
        this.mineInClassList = mineInClassList;
    }

    public SelectClassConfig(boolean author, boolean multipleSelect, boolean link) {
        this(author, false, link, null, multipleSelect, false);
    }

    public boolean hasAuthor() {
        return author;
    }

    public boolean hasMultipleSelect() {
        return multipleSelect;
    }

    public boolean hasLink() {
        return link;
    }

    /**
     * The course quick link is offered where links are shown and a single class is picked; a course not made yet
     * (one scheduled with its new name) has nothing to link.
     */
    public boolean hasFastLink() {
        return link && !multipleSelect && (courseArgu == null || courseArgu.id != null);
    }

    /** Student counts are shown where the list is for management (not for handing on members). */
    public boolean hasClassNumber() {
        return !selectUser;
    }

    public String getSid() {
        return sid;
    }

    public boolean showSelectUser() {
        return selectUser;
    }

    public boolean getMineInClassList() {
        return mineInClassList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoDataMessage() {
        return noDataMessage;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    public SCourseArgu getCourseArgu() {
        return courseArgu;
    }

    public void setCourseArgu(SCourseArgu courseArgu) {
        this.courseArgu = courseArgu;
    }

    public List<String> getTabTitleList() {
        return tabTitleList;
    }

    public void setTabTitleList(List<String> tabTitleList) {
        this.tabTitleList = tabTitleList;
    }

    /** The tabs on which classes show no course link. */
    public List<Integer> getNotShowLinkIndexList() {
        return notShowLinkIndexList;
    }

    public void setNotShowLinkIndexList(List<Integer> notShowLinkIndexList) {
        this.notShowLinkIndexList = notShowLinkIndexList;
    }

    public boolean isShowSort() {
        return showSort;
    }

    public void setShowSort(boolean showSort) {
        this.showSort = showSort;
    }

    public boolean isHideManageBtn() {
        return hideManageBtn;
    }

    public void setHideManageBtn(boolean hideManageBtn) {
        this.hideManageBtn = hideManageBtn;
    }

    /** Makes, inside the class list screen, the source its classes are loaded from. */
    public void setActivityListenerCreator(iActivityListenerCreator<Requseter.Requester<SGroupInfo>> creator) {
        this.activityListenerCreator = creator;
    }

    /** The screen's own class source, or null when the list loads the plain class lists. */
    public Requseter.Requester<SGroupInfo> getPageDataRequester(BaseActivity activity) {
        if (activityListenerCreator == null || activity == null) {
            return null;
        }
        return activityListenerCreator.create(activity.getLauncher());
    }
}
