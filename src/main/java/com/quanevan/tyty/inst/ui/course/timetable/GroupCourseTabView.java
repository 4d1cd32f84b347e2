/*
 * Builds a tabbed subview for one group with up to two pages, a timetable page and an
 * arranged-course page, each built only when the current permission or role allows it. Every tab
 * added to the TabMenu is paired with its page in a PopupHelper, which switches the shown page and
 * reports each selection so the arrange and delete buttons can be shown or hidden per page. The
 * arrange button runs a live-start check before arranging, and the delete toggle switches the
 * progress page into delete mode. onDestroy releases both pages.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.progress.ArrangedCourseListPage;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

public class GroupCourseTabView extends BaseSubview implements View.OnClickListener {
    /**
     * Index of the tab and page opened first. It goes to both selectTab and showPage after the
     * pages exist, so it must be below the number of tabs actually added.
     */
    private int position = 0;

    private SGroupInfo groupInfo;
    private TabMenu tabMenu;
    private PopupHelper tabController;
    private View bookTab;
    private View progressTab;
    private TimetableContainerView timetablePage;
    private ColorFiltButton arrangeButton;
    private ColorFiltButton deleteButton;
    private ArrangedCourseListPage progressPage;

    private ContentSubview contentListener;
    private SubviewCloser userInfoPage;

    public GroupCourseTabView(BaseActivity ownerActivity, SGroupInfo gi, int pos) {
        // Picks one of two layouts through VersionSelector before the base class inflates it;
        // every findViewById in onViewCreated depends on the chosen layout having these ids.
        super(ownerActivity, VersionSelector.chooseIntWhenL(
                R.layout.fragment_group_course_tab,
                R.layout.fragment_group_course_tab_port
        ));
        groupInfo = gi;
        position = pos;
    }

    public void setPages(ContentSubview contentListener, SubviewCloser userInfoPage) {
        this.contentListener = contentListener;
        this.userInfoPage = userInfoPage;
    }

    @Override
    protected void onViewCreated() {
        tabMenu = (TabMenu) rootView.findViewById(R.id.class_content_header_tabs);
        if (AppContext.isQpVersion()) {
            tabMenu.setSubTabPortStyle();
        }
        arrangeButton = (ColorFiltButton) rootView.findViewById(R.id.arrange_btn);
        deleteButton = (ColorFiltButton) rootView.findViewById(R.id.del_btn);
        ViewGroup tabViewContainer = (ViewGroup) rootView.findViewById(R.id.class_content_tab_container);
        tabController = new PopupHelper(tabViewContainer);

        // The timetable tab is added first, so when it exists it is tab 0; when this permission is
        // off, the progress tab becomes tab 0 instead.
        if (AppContext.PermissionConfig.hasClassBookContent) {
            tabMenu.addTab(solid.ren.skinlibrary.b.h.c(R.string.description_j_ri));
            bookTab = tabMenu.getTab(0);
            timetablePage = new TimetableContainerView(activity, groupInfo);
            tabController.addPage(bookTab, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, timetablePage);
        }
        if (!AppContext.UserRole.isRestrictedUser()) {
            // addTab returns the new tab view, which becomes the key PopupHelper uses to show this
            // page.
            progressTab = tabMenu.addTab(solid.ren.skinlibrary.b.h.c(R.string.button_kcjd));
            progressPage = new ArrangedCourseListPage(getBaseActivity(), groupInfo);
            tabController.addPage(progressTab, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, progressPage);
        }

        // Show the arrange and delete buttons only for the page that supports them
        tabController.setOnPageChangeListener(new PopupHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(View view, TabItem tabItem) {
                // The progress page shows both buttons when course management is allowed; delete
                // also needs canDeleteCourse, and in the Qp version both stay hidden. Any case
                // that does not return falls through to hiding both.
                if (tabItem == progressPage) {
                    if (AppConfig.canManageCourse()) {
                        arrangeButton.setVisibility(AppContext.isQpVersion() ? View.GONE : View.VISIBLE);
                        deleteButton.setVisibility(AppContext.isQpVersion() || !AppConfig.canDeleteCourse() ? View.GONE : View.VISIBLE);
                        return;
                    }
                } else if (tabItem == timetablePage) {
                    // The timetable page can show the arrange button but never the delete button.
                    if (AppConfig.canManageCourse()) {
                        arrangeButton.setVisibility(AppContext.isQpVersion() ? View.GONE : View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        return;
                    }
                }
                // Reached for any other page, or when course management is not allowed.
                arrangeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            @Override
            public void onPageUnselected(View view, TabItem tabItem) {

            }
        });

        arrangeButton.setOnClickListener(this);
        // The toggle reports its new state; the null check covers restricted users, for whom no
        // progress page is built, and the time after onDestroy.
        ViewUtils.bindToggle(deleteButton, new FinishCallback() {
            @Override
            public void onFinish(boolean bShow) {
                if (progressPage != null) {
                    progressPage.setDeleteMode(bShow);
                }
            }
        });

        // Acts only on finger release: plays the touch sound, selects the tab and fires the tab's
        // own click for positions 0 and 1; any other position is ignored. The parameter shadows
        // the position field.
        tabMenu.setOnItemTouchClickLisetner(new TabMenu.OnItemTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent e, int position) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    AppContext.TouchSound.play();
                    switch (position) {
                        case 0:
                            tabMenu.selectTab(0);
                            tabMenu.getTab(0).callOnClick();
                            break;
                        case 1:
                            tabMenu.selectTab(1);
                            tabMenu.getTab(1).callOnClick();
                            break;
                    }
                }
            }
        }, true);

        // Runs after the pages and the page listener are set up, so the initial tab and page
        // match.
        tabMenu.selectTab(position);
        tabController.showPage(position);

        // Every page got the same groupInfo object, so updating its studentCount here is seen
        // through that shared object.
        addNotifyListener(108, (eventId, event) -> onStudentCountChanged(eventId, event));
    }

    /**
     * A null event leaves the count unchanged; otherwise String.valueOf stores its text, for
     * example "12" for an Integer 12.
     */
    private void onStudentCountChanged(int eventId, Object event) {
        if (event != null) {
            groupInfo.studentCount = String.valueOf(event);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is dropped when NetworkGuard.check fails.
        if (!NetworkGuard.check()) {
            return;
        }
        if (view.getId() == R.id.arrange_btn) {
            // The flags are passed to LiveStartChecker as they are; its result arrives in
            // onArrangeConfirmed together with the clicked view.
            LiveStartChecker.getInstance().check(getBaseActivity(), true, false, true, (result) -> onArrangeConfirmed(view, result));
        }
    }

    /**
     * On success, admin mode opens CourseActivity for the whole group, while other modes hand
     * arrangement to the progress page, skipped when that page does not exist. A false result does
     * nothing.
     */
    private void onArrangeConfirmed(View view, boolean result) {
        if (result) {
            if (AppContext.isAdminMode()) {
                CourseActivity.launchForGroup(activity, groupInfo, false);
            } else {
                if (progressPage != null) {
                    progressPage.arrangeCourse(view);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pages are destroyed and nulled so later callbacks, such as the delete toggle or the
        // arrange result, find null and skip them.
        super.onDestroy();
        if (timetablePage != null) {
            timetablePage.onDestroy();
            timetablePage = null;
        }
        if (progressPage != null) {
            progressPage.onDestroy();
            progressPage = null;
        }
    }
}
