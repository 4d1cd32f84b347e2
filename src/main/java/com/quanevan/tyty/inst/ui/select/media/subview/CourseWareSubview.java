/*
 * PaperListSubview is given a requester that fetches coursewares by a school or user id and turns
 * each one into a Paper. In portrait, bindListView starts a second paged controller on the given
 * list view, passing this page to it. refresh then reloads whichever list exists: the portrait
 * list once bound, otherwise the base class's own list.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The coursewares to pick from, as a paper list (PaperListSubview) page by page: the school's
 * (school set) or the user's own; folders open inside the given content holder.
 */
public class CourseWareSubview extends PaperListSubview {
    protected final SimpleLessonSelectListener lessonListener;
    /** The portrait list (the portrait picker builds a list, which PaperListSubview leaves empty). */
    private PagedListController<Paper, ListView> portraitList;

    public CourseWareSubview(BaseActivity activity, boolean school, boolean hasSearch, ShareListener shareListener,
                             SimpleLessonSelectListener lessonListener, ContentSubview containerHolder) {
        // No media listener is passed, so this page gives the base class only the share listener,
        // the content holder and the courseware requester.
        super(activity, h.c(R.string.title_wkcz), coursewareRequester(activity, school), null, shareListener, containerHolder, null);
        this.lessonListener = lessonListener;
    }

    /** Portrait: the same pages of coursewares and the same cells as the landscape grid, in the list. */
    @Override
    public void bindListView(PullToRefreshListView listView) {
        // From here on refresh reloads this portrait list instead of the base class's list.
        portraitList = new PagedListController<>(getBaseActivity(), this, listView, 20);
        portraitList.setEmptyViewEnabled(true);
        // Sets the empty view that is shown when a reload brings back no coursewares.
        portraitList.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_content_for_this_category), null);
        portraitList.reload();
    }

    @Override
    public void refresh() {
        // Until bindListView runs there is no portrait list, so the base class refreshes its own
        // list.
        if (portraitList == null) {
            super.refresh();
        } else {
            portraitList.reload();
        }
    }

    private static PagedRequester<Paper> coursewareRequester(BaseActivity activity, boolean school) {
        return (pageOffset, pageSize, receiver) -> {
            // The id is read on every page request, not once, so a changed profile applies from
            // the next page. school selects the group id, otherwise the user's own id.
            String sourceId = school ? AppContext.UserRole.profile.groupId : AppContext.UserRole.profile.userId;
            ServiceApi.socialService.getCoursewares(sourceId, "", pageOffset, pageSize, (response, e) -> {
                if (ResponseChecker.check(activity, response, e)) {
                    List<Paper> papers = new ArrayList<>();
                    // A null courseware list gives an empty page, not an error. Each courseware is
                    // converted with toPaper in server order.
                    if (response.coursewares != null) {
                        for (SCoursewares courseware : response.coursewares) {
                            papers.add(courseware.toPaper());
                        }
                    }
                    receiver.receiveArray(papers, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            });
        };
    }
}
