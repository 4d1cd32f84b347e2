/*
 * Lists courses page by page from the course service and lets the user bind them to or unbind them
 * from one group, set a course's charge mode, filter by lecture type and search by name. The
 * courses field holds the group's bound courses, and bindCell checks each row against it by id to
 * choose bound or unbound wording. A successful bind or unbind updates that list, redraws the rows
 * and sets courseChanged for the owner to read. Filter and search state live in fields that
 * onRequesterData sends with each page request; changing either refreshes the PagedListController.
 */
package com.quanevan.tyty.inst.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.ui.opw.course.CourseListHelper;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class GroupCourseListPage extends BaseListFragment implements PagedRequester<SCourseArgu>, CellBinder<SCourseArgu> {

    /**
     * Six relative widths shared by the column titles in initContent and by every CoursePriceCell,
     * which reads indexes 0 to 5.
     */
    private static final float[] columnWidths = new float[]{19, 11, 13, 21, 10, 10};

    /**
     * Null when not searching; otherwise sent as the name filter of each page request.
     */
    private String searchKeyword;
    private boolean searching;
    private InputDialog searchDialog;
    private ColorFiltButton searchButton;

    /**
     * Current lecture type filter; it stays at all until the user picks another type from the
     * menu.
     */
    private eLectureType lectureTypeFilter = eLectureType.all;
    /**
     * Menu labels matched to filterTypes by index, so both arrays must keep the same order and
     * length; index 5 is hidden without the series courses permission.
     */
    private String[] filterLabels = new String[]{
            h.c(R.string.description_q_bu), h.c(R.string.description_x_xia),
            h.c(R.string.title_online_one_to_one), h.c(R.string.title_online_one_to_many),
            h.c(R.string.description_x_shang), MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses)};
    private eLectureType[] filterTypes = new eLectureType[]{eLectureType.all, eLectureType.offline, eLectureType.one_to_one_live, eLectureType.one_to_many_live, eLectureType.public_course, eLectureType.smartClassroom};

    private SGroupInfo group;
    /**
     * Courses currently bound to the group, seeded from group.getCourses() and kept in step with
     * bind and unbind results; it decides each row's bound state.
     */
    private ArrayList<SCourseArgu> courses;
    /**
     * Set after any successful bind or unbind, for the owner to check through isCourseChanged.
     */
    private boolean courseChanged;

    private PagedListController<SCourseArgu, ListView> pageLoader;

    public GroupCourseListPage(BaseActivity activity, ColorFiltButton searchButton, SGroupInfo group) {
        super(activity);
        this.searchButton = searchButton;
        this.group = group;
        loadCourses();
    }

    /**
     * Reuses the existing list instance and empties it; with no group the list stays empty, so
     * every row shows as unbound.
     */
    private void loadCourses() {
        if (courses == null) {
            courses = new ArrayList<>();
        }
        courses.clear();

        if (group == null) {
            return;
        }
        List<SCourseArgu> groupCourses = group.getCourses();
        if (groupCourses != null) {
            courses.addAll(groupCourses);
        }
    }

    @Override
    protected void initContent() {
        super.initContent();

        addColumnTitle(h.c(R.string.description_kcmc), columnWidths[0]);
        addColumnTitle(h.c(R.string.title_financial_creatuser), columnWidths[1]);

        // Only the type column has a filter header; tapping it turns the header arrow and opens
        // the type menu.
        addFilterColumnTitle(h.c(R.string.description_kclx), columnWidths[2],
                (v) -> onFilterClick(v));

        addColumnTitle(h.c(R.string.title_financial_coursepricing), columnWidths[3]);

        addColumnTitle(h.c(R.string.description_z_tai), columnWidths[4]);
        addColumnTitle(h.c(R.string.description_c_zuo_cao), columnWidths[5]);
        PullToRefreshListView lvCourses = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Requests pages of 20 through onRequesterData, and creates and binds rows through this
        // page's createCellView and bindCell.
        pageLoader = new PagedListController<>(activity, this,
                this, lvCourses, 20);
        // showEmptyView uses pageLoader, so it must come after the controller is created; the
        // first load uses the empty view with a create-course action.
        showEmptyView(true);
        pageLoader.reload();

        searchButton.setOnClickListener((v) -> onSearchClick(v));

    }

    private void onFilterClick(View view) {
        ListHeaderArrow.rotateHeaderArrow(true, view);
        showFilterMenu(view);
    }

    public void onSearchClick(View v) {
        toggleSearch();
    }

    @Override
    public void release() {
        super.release();
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SCourseArgu> receiver) {
        // Success is decided by ResponseChecker.checkWithToast. On success the converted courses
        // go to the receiver with no error; on failure the receiver gets null data and a
        // ResponseError wrapping the exception.
        ServiceApi.courseService.getCourses(lectureTypeFilter, start, count, searchKeyword, new ServiceCallback<CourseListResponse>() {
            @Override
            public void onFinish(CourseListResponse r, Exception e) {
                onCourseListLoaded(r, e);
            }

            void onCourseListLoaded(CourseListResponse r, Exception e) {
                if (ResponseChecker.checkWithToast(getActivity(), r, e, h.c(R.string.description_hqkc))) {
                    receiver.receiveArray(CourseListHelper.convert(r.courses), null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return CoursePriceCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Each created view gets a new cell, which receives the shared widths before createView
        // reads them.
        CoursePriceCell cell = new CoursePriceCell();
        cell.setColumnWidths(columnWidths);
        return cell.createView(getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, final SCourseArgu course) {
        if (view.getTag() instanceof CoursePriceCell) {
            CoursePriceCell cell = (CoursePriceCell) view.getTag();
            // Bound state is worked out again from courses on every bind, so a row's wording
            // changes once courses is updated and the list is redrawn.
            cell.bindData(position, course, containsCourse(course));
            // The listener is replaced on every bind because views are recycled; it captures this
            // row's course and position.
            cell.setListener(new CoursePriceCell.PriceActionListener() {
                @Override
                public void onChargeModeClick() {
                    // Only users with manage permission may open the charge mode screen; others
                    // get a toast.
                    if (AppContext.UserRole.hasManagePermission()) {
                        showChargeMode(course, position);
                    } else {
                        ToastUtils.show(getActivity(), h.c(R.string.message_gkkcwszdjqlxgly));
                    }
                }

                @Override
                public void onBindClick() {
                    if(group!=null){
                        showBindConfirm(group,course);
                    }

                }

                @Override
                public void onUnbindClick() {
                    if(group!=null){
                        showUnbindConfirm(group.id,course);
                    }

                }
            });
        }
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
    }

    @Override
    public void refresh() {
        super.refresh();
        if (pageLoader != null) {
            pageLoader.refresh();
        }
    }

    /**
     * Show menu to filter courses by type
     */
    private void showFilterMenu(final View view) {
        SheetMenuPresenter.SheetMenuBuilder sheetBuild = new SheetMenuPresenter.SheetMenuBuilder();

        // Skipping index 5 when the permission is missing keeps the other menu positions equal to
        // their filterTypes indexes, because 5 is the last entry.
        for (int i = 0; i < filterLabels.length; i++) {

            if (i != 5 || AppContext.PermissionConfig.hasSeriesCourses()) {
                final int index = i;
                sheetBuild.addItem(filterLabels[i], new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        lectureTypeFilter = filterTypes[index];
                        // Choosing the series entry removes the create action from the empty view,
                        // and any other type restores it; the list then reloads with the new
                        // filter.
                        showEmptyView(!filterTypes[5].equals(lectureTypeFilter));
                        pageLoader.refresh();
                        ListHeaderArrow.rotateHeaderArrow(false, view);
                    }
                });
            }
        }

        sheetBuild.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ListHeaderArrow.rotateHeaderArrow(false, view);
            }
        });
        sheetBuild.setStyle(LSSheetMenu.Style.itemStyle);
        sheetBuild.setWidth(220);

        sheetBuild.show(getActivity(), view);
        // The current filter is highlighted once the menu is shown; indexOfType falls back to 0,
        // the all entry, for a type it does not find.
        sheetBuild.setSelectedIndex(indexOfType(lectureTypeFilter));
    }

    private int indexOfType(eLectureType type) {

        for (int i = 0; i < filterTypes.length; i++) {
            if (filterTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * needCreate chooses between an empty view with a create-course action and one whose action
     * does nothing; pageLoader must already exist.
     */
    private void showEmptyView(boolean needCreate) {
        if (needCreate) {
            pageLoader.setEmptyView(ResourceUtils.getImage(101), "", h.c(R.string.description_zwkglkc)+h.c(R.string.description_tocreat), h.a(R.color.ls_color_theme), true, (r) -> onCreateCourse(r), new String[]{h.c(R.string.description_tocreat)});
        } else {
            pageLoader.setEmptyView(ResourceUtils.getImage(101), "", h.c(R.string.description_zwkglkc), h.a(R.color.ls_color_theme), true, (r) -> ignoreResult(r), new String[]{""});
        }
    }

    private static void ignoreResult(Integer index) {
    }

    /**
     * The index of the tapped action is not used.
     */
    private void onCreateCourse(Integer index) {
        CourseActivity.launchFromSource(getActivity(), 2);
    }

    /**
     * Works as a toggle: while searching it clears the keyword and reloads, otherwise it asks for
     * a keyword.
     */
    private void toggleSearch() {
        if (searching) {
            searching = false;
            clearSearch();
            return;
        }

        searchDialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrkcmcjxss), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String content) {
                if (!TextUtils.isEmpty(content)) {
                    searchDialog.dismiss();
                    searching = true;
                    h.a(searchButton, R.string.button_q_xiao);
                    searchKeyword = content;
                    refresh();
                }
            }
        });
        // Auto-dismiss is off so an empty entry keeps the dialog open; only non-empty text closes
        // it, switches the button label and reloads with the keyword.
        searchDialog.setAutoDismiss(false);
        searchDialog.show();
    }

    /**
     * Resets the button label and drops the keyword, so the next reload does not filter by name.
     */
    private void clearSearch() {
        h.a(searchButton, R.string.button_s_suo);
        searchKeyword = null;
        refresh();
    }

    public void showChargeMode(SCourseArgu course, int position) {
        ChargeModeSettingActivity.start(getActivity(), course, (isChargeOK) -> {
            onChargeModeConfirmed(course, position, isChargeOK);
        });
    }

    /**
     * Only a confirmed charge mode fetches the course detail again; a cancel changes nothing.
     */
    private void onChargeModeConfirmed(SCourseArgu course, int position, boolean isChargeOK) {
        if (isChargeOK) {
            ServiceApi.courseService.getCourseDetail(course.id, (response, e) -> {
                onPriceUpdated(course, response, e);
            });
        }
    }

    private void onPriceUpdated(SCourseArgu course, CourseArgResponse response, Exception e) {
        if (ResponseChecker.isSuccess(getActivity(), response, e)) {
            // Only coursePrices is replaced, on the course the charge mode was set for.
            course.coursePrices = response.courseDetail.coursePrices;
            // Redrawing rebinds the row, so when prices now exist CoursePriceCell shows the price
            // summary instead of the setting button.
            pageLoader.notifyDataChanged();
        }
    }

    private void showUnbindConfirm(String groupId,SCourseArgu course) {
        MessageDialog dlg = new MessageDialog(getActivity());
        dlg.setTitleText(h.c(R.string.title_t_shi));
        dlg.setMessageText(String.format(h.c(R.string.description_unbudingclasscourse),course.title));
        dlg.setCancelText(h.c(R.string.button_q_xiao));
        dlg.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                unbindCourse(groupId,course);
            }
        });
        dlg.show();
    }

    private void unbindCourse(String groupId,SCourseArgu course) {
        ServiceApi.courseService.unbindGroupCourse(groupId,course.id, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse r, Exception e) {
                onUnbindResult(r, e);
            }

            void onUnbindResult(ServiceResponse r, Exception e) {
                if (ResponseChecker.checkResult(r, e, h.c(R.string.tst_x_gai), false, true)) {
                    ToastUtils.show(getActivity(), h.c(R.string.description_unbundlingsuccess));
                    // The course stays in the paged list; removing it from courses and redrawing
                    // turns its row back to the unbound state.
                    removeCourse(course);
                    pageLoader.notifyDataChanged();
                    courseChanged = true;
                }
            }
        });
    }

    private void showBindConfirm(SGroupInfo group,SCourseArgu course) {
        MessageDialog dlg = new MessageDialog(getActivity());
        dlg.setTitleText(h.c(R.string.title_t_shi));
        dlg.setMessageText(String.format(h.c(R.string.description_budingclasscourse),course.title));
        dlg.setCancelText(h.c(R.string.button_q_xiao));
        dlg.setConfirmButton(h.c(R.string.button_q_ding), (view)->onBindConfirmed(group,course,view));
        dlg.show();
    }

    /**
     * The tapped view is not used.
     */
    private void onBindConfirmed(SGroupInfo group,SCourseArgu course,View v){
        bindCourse(group,course);
    }

    private void bindCourse(SGroupInfo group,SCourseArgu course) {
        ServiceApi.groupService.bindCourse(group.id,course.id, (response, e) -> {
            onBindResult(course,response, e);
        });
    }

    private void onBindResult(SCourseArgu course,ServiceResponse r, Exception e) {
        if (ResponseChecker.checkResult(r, e, h.c(R.string.description_b_ding), false, true)) {
            ToastUtils.show(getActivity(), h.c(R.string.description_bundlingsuccess));
            // Adding the course makes containsCourse true for its id, so the redrawn row offers
            // unbinding.
            addCourse(course);
            pageLoader.notifyDataChanged();
            courseChanged = true;
        }
    }

    private boolean containsCourse(SCourseArgu course) {

        // Matches by id with TextUtils.equals, which treats two null ids as equal; a null course
        // or an empty list gives false.
        if (course != null && courses != null && courses.size() > 0) {
            for (SCourseArgu c : courses) {
                if (TextUtils.equals(course.id, c.id)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * A null course is ignored.
     */
    private void addCourse(SCourseArgu course) {
        if (course == null) {
            return;
        }
        courses.add(course);

    }

    private void removeCourse(SCourseArgu course) {
        if (course != null && courses != null && courses.size() > 0) {
            for (SCourseArgu c : courses) {
                if (TextUtils.equals(c.id, course.id)) {
                    // Only the first match is removed, and breaking right after the removal keeps
                    // the for-each iterator from throwing ConcurrentModificationException.
                    courses.remove(c);
                    break;
                }
            }
        }
    }

    public boolean isCourseChanged() {
        return courseChanged;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees later bind and unbind changes.
     */
    public ArrayList<SCourseArgu> getCourses() {
        return courses;
    }
}
