/*
 * Shows a paged, pull-to-refresh list of courses: either every course of one lecture type or, when
 * built from a series, the courses of that series, with per-card actions. The controller created
 * in initListView asks onRequesterData for each page, which picks one of two service loaders and
 * hands the result back through the receiver; createCellView and bindCell then build and wire each
 * card. A keyword field, read by both loaders, filters results; it is set or cleared through the
 * top bar's toggle button or applyFilterMode, and each change reloads the list. Card actions
 * (prices, charge mode, type editing, books, deletion and arranging) call course services, open
 * dialogs or start other activities, and many of them refresh the list when the server side
 * changes.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.CourseActivityResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditBooksParameter;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the page source and the cell binder for its own PagedListController, so the
 * controller calls back into this object to fetch each page and to create and bind every card.
 */
public class CourseListView extends BaseListFragment implements PagedRequester<SCourseArgu>, CellBinder<SCourseArgu> {

    /**
     * Fixed at construction; it filters the plain course endpoint and picks the card layout flag,
     * and it decides how arranging, book opening and type editing branch.
     */
    private final eLectureType lectureType;
    /**
     * Used only as the top bar title, and that bar is built only when no series id is set.
     */
    private final String seriesTitle;
    /**
     * Set only by the series constructor; a non-empty value switches paging to the series
     * endpoint, suppresses the top bar and is passed as a flag to CourseDetailDialog.
     */
    private String seriesId;

    /**
     * Created in initListView and released and nulled in onDestroy; the reload and refresh calls
     * throughout the class use it between those two points.
     */
    private PagedListController<SCourseArgu, ListView> pageList;
    /**
     * Assigned only when the top bar is built, which needs an empty seriesId; applyFilterMode
     * writes its label.
     */
    private ColorFiltButton toggleButton;
    /**
     * Kept in a field so that the dialog's own input listener can dismiss it, because auto-dismiss
     * is turned off.
     */
    private InputDialog inputDialog;
    /**
     * Only the first constructor sets this; the series constructor leaves it false.
     */
    private boolean showBackButton;
    /**
     * Search text sent to both loaders with every page request; null or empty means no filter,
     * which is what hasFilter tests.
     */
    private String keyword;

    @Override
    protected void initContent() {
        // Base setup runs first, then the top bar and then the list; both steps read fields the
        // constructor has already set, such as seriesId and lectureType.
        super.initContent();
        initTopBar();
        initListView();
    }

    /**
     * Builds a list for one lecture type with no series, so seriesId stays null; that selects the
     * top bar and the plain course endpoint.
     */
    public CourseListView(BaseActivity context, eLectureType lectureType, String seriesTitle, boolean showBackButton) {
        super(context);
        this.lectureType = lectureType;
        this.seriesTitle = seriesTitle;
        this.showBackButton = showBackButton;
    }

    /**
     * Builds a list for one series; series must be non-null because its id and title are read
     * right away, and showBackButton stays false.
     */
    public CourseListView(BaseActivity context, eLectureType lectureType, SeriesResponse.Series series) {
        super(context);
        this.seriesId = series.getSeriesId();
        this.lectureType = lectureType;
        this.seriesTitle = series.getSeriesTitle();
    }

    private void initListView() {
        // The content view is requested in pull-to-refresh list style and cast straight to that
        // type.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.setDividerHeight(0);

        // Uses a page size of 20; the controller supplies page offsets to onRequesterData and uses
        // this object to build and bind cells.
        pageList = new PagedListController<>(getBaseActivity(), this, this, listView, 20);
        pageList.init();

        // Shown by the controller when loading produces no rows.
        pageList.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_no_course_infomation_yet, R.string.nodata_message_content_no_course_infomation_yet, new int[]{R.string.nodata_message_content_create_stx});
    }

    private void showArrangeDialog(SCourseArgu course) {
        // The third argument is true only when this list is showing a series.
        CourseDetailDialog dlg = new CourseDetailDialog(getBaseActivity(), course, !TextUtils.isEmpty(seriesId));
        dlg.show();
    }

    /**
     * Loads one page of a series and turns each Course into an SCourseArgu; for example, a page of
     * 3 courses gives 3 items, each with the response's shared back photo URL, this list's
     * lectureType and that course's own prices. A null course list ends with an empty list and no
     * error. A failed check ends with a null list and a ResponseError built from ex.
     */
    private void loadSeriesCourses(final int pageOffset, final int pageSize, final ResultCallback2<List<SCourseArgu>, ResponseError> resultCallback) {
        ServiceApi.courseService.getSeriesCourses(seriesId, pageOffset, pageSize, keyword, (CourseResponse response, Exception ex) -> {
            if (ResponseChecker.checkQuietly(getBaseActivity(), response, ex)) {
                List<CourseResponse.Course> courseList = response.getCourseList();

                List<SCourseArgu> resultList = new ArrayList<>();
                if (courseList == null) {
                    resultCallback.onFinish(resultList, null);
                    return;
                }

                for (int i = 0; i < courseList.size(); i++) {
                    CourseResponse.Course course = courseList.get(i);
                    SCourseArgu argu = SCourseArgu.Create(course);
                    // These three fields are set after Create on every item; openCourseOutline
                    // later reads appBackPhotoUrl, and the price checks read coursePrices.
                    argu.appBackPhotoUrl = response.getAppBackPhotoUrl();
                    argu.lectureType = lectureType;
                    argu.coursePrices = course.getCoursePrices();
                    resultList.add(argu);
                }
                resultCallback.onFinish(resultList, null);
            } else {
                resultCallback.onFinish(null, new ResponseError(ex));
            }
        });
    }

    /**
     * Loads one page of courses filtered by lectureType and keyword; unlike the series loader, it
     * passes the response's course list through unchanged, and a failure shows a tip with the
     * given message.
     */
    private void loadCourseList(final int pageOffset, final int pageSize, final ResultCallback2<List<SCourseArgu>, ResponseError> resultCallback) {
        ServiceApi.courseService.getCourses(lectureType, pageOffset, pageSize, keyword, (CourseListResponse response, Exception ex) -> {
            if (ResponseChecker.checkWithTip(getBaseActivity(), response, ex, h.c(R.string.description_hqkc))) {
                resultCallback.onFinish(response.courses, null);
            } else {
                resultCallback.onFinish(null, new ResponseError(ex));
            }

        });
    }

    /**
     * Only non-series lists get a bar. The create button is added only when the user's role may
     * create courses, and the toggle button is always added after it.
     */
    private void initTopBar() {
        if (TextUtils.isEmpty(seriesId)) {
            ButtonBar buttonBar = new ButtonBar(seriesTitle, showBackButton);
            setTopBar(buttonBar);
            if (showBackButton) {
                // The back listener is set only when the bar was asked to show a back button.
                buttonBar.setOnBackClickListener(() -> onBackClicked(null));
            }
            if (AppContext.UserRole.canCreateCourse()) {
                buttonBar.addRightButton(h.c(R.string.button_c_jian)).setOnClickListener(this::onAddClicked);
            }
            toggleButton = buttonBar.addRightButton(h.c(R.string.button_s_suo));
            toggleButton.setOnClickListener(this::onToggleClicked);
        }
    }

    private void onBackClicked(View view) {
        getBaseActivity().onBackPressed();
    }

    private void onAddClicked(View v) {
        openCourseTypeEditor();
    }

    /**
     * The current filter state picks the action: with a keyword set, a click clears it; with none,
     * it opens the keyword prompt.
     */
    private void onToggleClicked(View v) {
        setFilterMode(hasFilter());
    }

    /**
     * true clears the filter and false prompts for a keyword; no completion callback is given.
     */
    public void setFilterMode(boolean isInClearMode) {
        applyFilterMode(isInClearMode, null);
    }

    public boolean hasFilter() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * In clear mode it restores the button label, drops the keyword and reports false to the
     * callback right away. Otherwise it opens an input dialog that stays open until a non-empty
     * name is entered; empty input changes nothing. Valid input closes the dialog, reports true,
     * changes the button label and reloads the list with the new keyword.
     */
    public void applyFilterMode(boolean isInClearMode, FinishCallback callback) {
        if (isInClearMode) {
            h.a(toggleButton, R.string.button_s_suo);
            clearFilter();

            if (callback != null) {
                callback.onFinish(false);
            }
        } else {
            // The listener dismisses the dialog through the inputDialog field, which is assigned
            // before show is called, so the field is set by the time anything can be typed.
            inputDialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkcmcjxss), courseName -> {
                if (!TextUtils.isEmpty(courseName)) {
                    inputDialog.dismiss();
                    if (callback != null) {
                        callback.onFinish(true);
                    }
                    h.a(toggleButton, R.string.button_q_xiao);
                    applyFilter(courseName);
                }
            });
            // With auto-dismiss off, submitting empty text leaves the dialog open instead of
            // closing it with no filter applied.
            inputDialog.setAutoDismiss(false);
            inputDialog.show();
        }
    }

    /**
     * Pull-to-refresh is turned back on before the reload, so the unfiltered list can again be
     * refreshed by pulling.
     */
    public void clearFilter() {
        keyword = null;
        pageList.setPullEnabled(true);
        pageList.reload();
    }

    /**
     * Pull is disabled while a keyword is active; reload then requests pages with the new keyword.
     */
    public void applyFilter(String keyword) {
        this.keyword = keyword;
        pageList.setPullEnabled(false);
        pageList.reload();
    }

    public void openCourseTypeEditor() {
        // The list refreshes only when the editor reports that a course was added.
        EditCourseTypeActivity.openForLectureType(getBaseActivity(), lectureType, added -> {
            if (added) {
                pageList.refresh();
            }
        });
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SCourseArgu> receiver) {
        // A series id picks the series endpoint; otherwise courses are loaded by lectureType.
        if (TextUtils.isEmpty(seriesId)) {
            // receiveArray is passed as the loader callback, so each loader's list-and-error pair
            // goes straight to the paging controller.
            loadCourseList(pageOffset, pageSize, receiver::receiveArray);
        } else {
            loadSeriesCourses(pageOffset, pageSize, receiver::receiveArray);
        }
    }

    @Override
    public Class<?> getCellClass() {
        // The controller is given CourseCardHolder as the cell class for the views that
        // createCellView builds.
        return CourseCardHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Whether this list is smartClassroom is passed to the holder's view creation, so all
        // cards in one list share the same variant.
        return new CourseCardHolder().createView(android.view.LayoutInflater.from(getContext()), parent, eLectureType.smartClassroom == lectureType);
    }

    @Override
    public void bindCell(int position, View view, SCourseArgu course) {
        // Views whose tag is not a CourseCardHolder are left unbound; the holder's createView is
        // expected to set that tag.
        if (view.getTag() instanceof CourseCardHolder) {
            CourseCardHolder holder = (CourseCardHolder) view.getTag();
            holder.loadCover(course);
            holder.title.setText(course.title);
            holder.setCreator(course.creator);

            holder.bindPricing(course);
            holder.updateEditButtons(course);

            // All listeners are set again on every bind because views are reused between
            // positions; each lambda holds this position's course and holder.
            holder.title.setOnClickListener(v -> {
                onCourseClicked(course, v);
            });
            // Clicks on either cover view are sent on to the title's listener, and pricingTotal is
            // sent on to morePricing, so each redirected click shares one handler.
            holder.showCourseCover.setOnClickListener(v -> {
                onCellCoverClicked(holder, v);
            });
            holder.smartCourseCover.setOnClickListener(v -> {
                onCellNameClicked(holder, v);
            });
            holder.pricingTotal.setOnClickListener(v -> {
                onCellMoreClicked(holder, v);
            });
            holder.morePricing.setOnClickListener(v -> {
                onPriceClicked(course, v);
            });
            holder.editPrice.setOnClickListener(v -> {
                onChargeClicked(course, v);
            });
            holder.editCourse.setOnClickListener(v -> {
                onTypeClicked(course, v);
            });

            holder.editBook.setOnClickListener(v -> {
                onBooksClicked(course, v);
            });

            holder.deleteIcon.setOnClickListener(v -> {
                onDeleteClicked(course, v);
            });
            holder.arrange.setOnClickListener(v -> {
                onArrangeClicked(course, v);
            });
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    private void onCourseClicked(SCourseArgu course, View view) {
        showArrangeDialog(course);
    }

    private static void onCellCoverClicked(CourseCardHolder holder, View view) {
        // callOnClick fires the title listener set in bindCell, which opens the course detail
        // dialog.
        holder.title.callOnClick();
    }

    private static void onCellNameClicked(CourseCardHolder holder, View view) {
        holder.title.callOnClick();
    }

    private static void onCellMoreClicked(CourseCardHolder holder, View view) {
        // Sends the click on to morePricing's listener, so it behaves the same as tapping
        // morePricing.
        holder.morePricing.callOnClick();
    }

    private void onPriceClicked(SCourseArgu course, View view) {
        // The pricing dialog opens only when at least one price exists; a null or empty price list
        // makes the click do nothing.
        if (course.coursePrices != null && course.coursePrices.size() >= 1) {
            CoursePricingDialog.show2(getBaseActivity(), course);
        }
    }

    private void onChargeClicked(SCourseArgu course, View view) {
        // Checks whether the course is in an activity before opening the charge-mode screen.
        checkCourseActivity(course);
    }

    private void onTypeClicked(SCourseArgu course, View view) {
        // Same activity check as the charge button, but it ends in the course type editor.
        checkActivityForEdit(course);
    }

    private void onBooksClicked(SCourseArgu course, View view) {
        // Books open differently by lecture type; see openCourseBooks.
        openCourseBooks(course);
    }

    private void onDeleteClicked(SCourseArgu course, View view) {
        // A server-side deletability check comes first; the course is removed only after that
        // check and a confirmation.
        deleteCourse(course);
    }

    private void onArrangeClicked(SCourseArgu course, View view) {
        // Arranging always goes through the price check before any menu is shown.
        checkPriceThenArrange(view, course);
    }

    /**
     * Reminds that the course has no price and the admin has to be contacted.
     */
    private void showNotPricedDialog(View anchorView, SCourseArgu course) {
        MessageDialog customMessageDlg = new MessageDialog(getBaseActivity());
        customMessageDlg.show();
        // The ch language uses one button font dimension and every other language uses another.
        customMessageDlg.setButtonTextSize(AppContext.settings.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);
        customMessageDlg.setTitleText(h.c(R.string.title_t_shi));
        customMessageDlg.setMessageText(h.c(R.string.message_the_course_not_have_priord_please_call_admin));
        // The checkbox writes the same "courseNeverNotify" flag that checkPriceThenArrange reads,
        // so ticking it skips both price reminders on later arrange clicks.
        customMessageDlg.setCheckBox(true, (buttonView, isChecked) -> {
            AppContext.settings.saveByKey("courseNeverNotify", isChecked);
        });
        // The first button continues to the arrange menu even though the course has no price; the
        // second only closes the dialog.
        customMessageDlg.setFirstButton(h.c(R.string.button_continue_arranging), illegal -> {
            showArrangeMenu(anchorView, course);
            customMessageDlg.dismiss();
        });
        customMessageDlg.setSecondButton(h.c(R.string.button_zdl), illegal -> {
            customMessageDlg.dismiss();
        });
    }

    /**
     * Reminds that the course has no price and offers to set one.
     */
    private void showNotSetDialog(View anchorView, SCourseArgu course) {
        MessageDialog customMessageDlg = new MessageDialog(getBaseActivity());
        customMessageDlg.show();
        customMessageDlg.setButtonTextSize(AppContext.settings.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);

        customMessageDlg.setTitleText(h.c(R.string.title_t_shi));
        customMessageDlg.setMessageText(h.c(R.string.message_the_course_not_have_priord_please_set));
        customMessageDlg.setCheckBox(true, (buttonView, isChecked) -> {
            AppContext.settings.saveByKey("courseNeverNotify", isChecked);
        });
        customMessageDlg.setFirstButton(h.c(R.string.button_continue_arranging), illegal -> {
            showArrangeMenu(anchorView, course);
            customMessageDlg.dismiss();
        });
        // Unlike the other reminder, the second button opens the charge-mode screen for this
        // course.
        customMessageDlg.setSecondButton(h.c(R.string.button_qsz), illegal -> {
            openChargeModeSetting(course);
            customMessageDlg.dismiss();
        });

    }

    /**
     * After the user confirms, the course detail is fetched again and its prices are copied onto
     * this in-memory course before the list refreshes. That way the captured object, and not only
     * the reloaded rows, carries the new prices. Prices are replaced only when both the detail and
     * its price list are non-null.
     */
    private void openChargeModeSetting(SCourseArgu course) {
        ChargeModeSettingActivity.start(getBaseActivity(), course, isConfirmed -> {
            if (isConfirmed) {
                ServiceApi.courseService.getCourseDetail(course.id, new ServiceCallback<CourseArgResponse>() {
                    @Override
                    public void onFinish(CourseArgResponse response, Exception e) {
                        if (ResponseChecker.check(getBaseActivity(), response, e)) {
                            if(response.courseDetail != null && response.courseDetail.coursePrices != null) {
                                course.coursePrices = response.courseDetail.coursePrices;
                                pageList.refresh();
                            }
                        }
                        getBaseActivity().hideLoading();
                    }
                });
            }
            getBaseActivity().hideLoading();
        });
    }

    /**
     * Order matters: the stored never-notify flag is read first, and if true the price check is
     * skipped entirely. Otherwise a course with null or empty prices gets one of two reminders,
     * chosen by whether the role may set prices, and a priced course goes straight to the menu.
     */
    private void checkPriceThenArrange(View view, SCourseArgu course) {
        /**
         * skip the reminder when the user chose never to be notified
         */
        boolean neverNotify = AppContext.settings.getBooleanValueByKey("courseNeverNotify");
        if (neverNotify) {
            showArrangeMenu(view, course);
            return;
        }

        /**
         * if not set price
         */
        if (course.coursePrices == null || course.coursePrices.size() == 0) {
            if (AppContext.UserRole.canSetPrice()) {
                showNotSetDialog(view, course);
            } else {
                showNotPricedDialog(view, course);
            }
            return;
        }

        showArrangeMenu(view, course);
        return;
    }

    /**
     * 弹出安排课时菜单
     */
    private void showArrangeMenu(View anchorView, SCourseArgu chapter) {
        // Courses opened as series courses get a four-item menu whatever this list's lectureType
        // is; every other course branches on the list's own lectureType further down.
        boolean isSeriesCourse = chapter.openType == eCourseOpenType.seriesCourses;

        if (isSeriesCourse) {
            LSSheetMenu menu = new LSSheetMenu(
                    getBaseActivity(),
                    new String[]{
                            h.c(R.string.enum_electuretype_offline),
                            h.c(R.string.button_online_one_to_one),
                            h.c(R.string.button_online_one_to_many),
                            h.c(R.string.enum_electuretype_public_course)
                    });
            menu.setStyle(LSSheetMenu.Style.itemStyle);
            menu.showBelow(anchorView, AppContext.AppModules.screenAdapter.scale(220), AppContext.AppModules.screenAdapter.scale(6));

            // One config instance is shared by every menu item that starts scheduling.
            SelectClassConfig config = new SelectClassConfig(false, false, true, null, false, false);
            // Each position writes a lectureType onto the course before scheduling: 0 offline, 1
            // one_to_one_live, 2 one_to_many_live, 3 public_course.
            menu.setOnMenuItemClickListener((parent, view, position, id) -> {
                switch (position) {
                    case 0:
                        chapter.lectureType = eLectureType.offline;
                        GroupListActivityNew.startSchedule(getBaseActivity(), chapter, null, null, config);
                        break;
                    case 1:
                        // Live options run LiveStartChecker first; the lectureType is written and
                        // scheduling starts only when it reports success, so a failed check leaves
                        // the course unchanged.
                        LiveStartChecker.getInstance().check(getBaseActivity(), true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean isSuc) {
                                if (isSuc) {
                                    chapter.lectureType = eLectureType.one_to_one_live;
                                    GroupListActivityNew.startSchedule(getBaseActivity(), chapter, null, null, config);
                                }
                            }
                        });
                        break;
                    case 2:
                        LiveStartChecker.getInstance().check(getBaseActivity(), true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean isSuc) {
                                if (isSuc) {
                                    chapter.lectureType = eLectureType.one_to_many_live;
                                    GroupListActivityNew.startSchedule(getBaseActivity(), chapter, null, null, config);
                                }
                            }
                        });
                        break;
                    case 3:
                        LiveStartChecker.getInstance().check(getBaseActivity(), true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean isSuc) {
                                if (isSuc) {
                                    chapter.lectureType = eLectureType.public_course;
                                    // The public-course option opens a second menu, the same as
                                    // the one shown for public_course lists below.
                                    LSSheetMenu menu = new LSSheetMenu(
                                            getBaseActivity(),
                                            new String[]{
                                                    h.c(R.string.button_arrange_created_class),
                                                    h.c(R.string.button_arrange_to_inst)
                                            });
                                    menu.setStyle(LSSheetMenu.Style.itemStyle);
                                    menu.showBelow(anchorView, AppContext.AppModules.screenAdapter.scale(220), AppContext.AppModules.screenAdapter.scale(6));
                                    menu.setOnMenuItemClickListener((parent, view, position, id) -> {
                                        switch (position) {
                                            case 0:
                                                // Two titles but only one mode value, 0, are passed
                                                // to startAssignPublic.
                                                List<String> titleList = new ArrayList<>();
                                                titleList.add(h.c(R.string.title_freecourse));
                                                titleList.add(h.c(R.string.title_chargecourse));

                                                List<Integer> modeList = new ArrayList<>();
                                                modeList.add(0);

                                                GroupListActivityNew.startAssignPublic(getBaseActivity(), chapter, titleList, modeList, false);

                                                break;
                                            case 1:
                                                // Built from the course's id, title and number plus
                                                // the lectureType just set to public_course.
                                                ScheduleCourseParam scheduleCourseParam = new ScheduleCourseParam(chapter.id, chapter.title, chapter.number, chapter.lectureType);
                                                ScheduleToCourseActivity.start(getBaseActivity(), scheduleCourseParam);
                                                break;
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
            });
            return;
        }

        // Offline and both live list types start scheduling straight away with no menu; a
        // lectureType that matches none of the branches, such as smartClassroom, reaches the end
        // without any action.
        if (lectureType == eLectureType.offline ||
                lectureType == eLectureType.one_to_many_live ||
                lectureType == eLectureType.one_to_one_live) {

            SelectClassConfig config = new SelectClassConfig(false, false, true, null, false, false);
            GroupListActivityNew.startSchedule(getBaseActivity(), chapter, null, null, config);
            return;
        }

        if (lectureType == eLectureType.public_course) {
            LSSheetMenu menu = new LSSheetMenu(
                    getBaseActivity(),
                    new String[]{
                            h.c(R.string.button_arrange_created_class),
                            h.c(R.string.button_arrange_to_inst)
                    });
            menu.setStyle(LSSheetMenu.Style.itemStyle);
            menu.showBelow(anchorView, AppContext.AppModules.screenAdapter.scale(220), AppContext.AppModules.screenAdapter.scale(6));
            menu.setOnMenuItemClickListener((parent, view, position, id) -> {
                switch (position) {
                    case 0:
                        // Same argument set as the series path: two titles, one mode value 0, and
                        // false.
                        List<String> titleList = new ArrayList<>();
                        titleList.add(h.c(R.string.title_freecourse));
                        titleList.add(h.c(R.string.title_chargecourse));

                        List<Integer> modeList = new ArrayList<>();
                        modeList.add(0);

                        GroupListActivityNew.startAssignPublic(getBaseActivity(), chapter, titleList, modeList, false);

                        break;
                    case 1:
                        // Uses the course's own lectureType, which for these lists comes from the
                        // server model.
                        ScheduleCourseParam scheduleCourseParam = new ScheduleCourseParam(chapter.id, chapter.title, chapter.number, chapter.lectureType);
                        ScheduleToCourseActivity.start(getBaseActivity(), scheduleCourseParam);
                        break;
                }
            });
            return;
        }
    }

    /**
     * smartClassroom lists load the course's book list first and then open the outline screen;
     * other types open the book editor directly with the course id and number.
     */
    private void openCourseBooks(SCourseArgu course) {
        if (eLectureType.smartClassroom.equals(lectureType)) {
            loadCourseBooks(course.id, response -> {
                // loadCourseBooks passes null when the request fails, and that value is forwarded
                // to the outline parameters unchanged.
                openCourseOutline(course, response);
            });
        } else {
            EditBooksParameter.edit(getBaseActivity(), course.id, course.number);
        }
    }

    private void openCourseOutline(SCourseArgu course, CourseBookListResponse courseBookListResponse) {
        CourseParam param = new CourseParam(course.id, course.appBackPhotoUrl, null, courseBookListResponse);
        CourseOutlineActivity.start(getBaseActivity(), param);
    }

    /**
     * Asks for the books with both page arguments set to 0. The loading indicator is shown before
     * the request and hidden as the reply arrives, before the result is passed on: the response on
     * success, null otherwise.
     */
    private void loadCourseBooks(String id, final ResultCallback<CourseBookListResponse> resultCallback) {
        getBaseActivity().showLoading();
        ServiceApi.courseService.getCourseBooks(id, 0, 0, (response, e) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.checkQuietly(getBaseActivity(), response, e)) {
                resultCallback.onFinish(response);
            } else {
                resultCallback.onFinish(null);
            }
        });
    }

    /**
     * smartClassroom courses skip the activity lookup. Other courses ask the server first; a
     * course in an activity needs the user's confirmation before editing. A null response from a
     * failed request takes the else branch and opens the editor directly.
     */
    private void checkActivityForEdit(SCourseArgu course) {
        if (eLectureType.smartClassroom == lectureType) {
            openCourseTypeForCourse(course);
        } else {
            loadCourseActivity(course.id, response -> {
                if (response != null && response.data.isInActivity) {
                    confirmActivityEdit(isEdit -> {
                        if (isEdit) {
                            openCourseTypeForCourse(course);
                        }
                    });
                } else {
                    openCourseTypeForCourse(course);
                }
            });
        }
    }

    private void openCourseTypeForCourse(SCourseArgu course) {
        // A live lectureType is rewritten to public_course on the list item itself before the
        // editor opens; prepareChargeMode makes the same change.
        if (course.lectureType == eLectureType.live) {
            course.lectureType = eLectureType.public_course;
        }
        EditCourseTypeActivity.openForCourse(getBaseActivity(), course, added -> {
            if (added) {
                pageList.refresh();
            }
        });
    }

    /**
     * Same activity gate as checkActivityForEdit, applied to every lecture type, and it ends in
     * the charge-mode screen.
     */
    private void checkCourseActivity(SCourseArgu course) {
        loadCourseActivity(course.id, response -> {
            if (response != null && response.data.isInActivity) {
                confirmActivityEdit(isEdit -> {
                    if (isEdit) {
                        prepareChargeMode(course);
                    }
                });
            } else {
                prepareChargeMode(course);
            }
        });
    }

    private void prepareChargeMode(SCourseArgu course) {
        if (course.lectureType == eLectureType.live) {
            course.lectureType = eLectureType.public_course;
        }
        // The list refreshes only when the charge-mode screen reports a save.
        ChargeModeSettingActivity.start(getBaseActivity(), course, saved -> {
            if (saved) {
                pageList.refresh();
            }
        });
    }

    /**
     * The server checks first whether the course can be deleted; on success a confirmation
     * follows. On failure with a response, three specific codes each show a message dialog: -2029
     * uses a local message with the group names as detail, while -2030 and -2031 show the server's
     * message. A null response or any other code adds nothing here.
     */
    private void deleteCourse(SCourseArgu course) {
        ServiceApi.courseService.checkDeleteCourse(course.id, (response, e) -> {
            if (ResponseChecker.checkWithOptions(getBaseActivity(), response, e, "", false, false)) {
                confirmDeleteCourse(course);
            } else {
                if (response == null) {
                    return;
                }
                if (response.code == -2029) {
                    String message = h.c(R.string.message_yxbjybdgkcwfsc);
                    showMessageDialog(message, response.getGroupNames());
                } else if (response.code == -2030) {
                    String message = response.message;
                    showMessageDialog(message, null);
                } else if (response.code == -2031) {
                    String message = response.message;
                    showMessageDialog(message, null);
                }
            }
        });
    }

    /**
     * With detail text, the message becomes the message, a blank line and the detail, and the
     * message part is highlighted in black at normal content size; for example, message "A" with
     * detail "B" gives "A\n\nB" with "A" highlighted. Empty or null detail shows the plain
     * message.
     */
    private void showMessageDialog(String message, String detailInfo){
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        if (!TextUtils.isEmpty(detailInfo)) {
            String fullMessage = String.format("%1$s\n\n%2$s", message, detailInfo);
            dialog.setMessageSpan(SpanHelper.highlight(fullMessage, message, h.a(R.color.ls_color_black), ViewUtils.getDimension(getBaseActivity(), R.dimen.text_content_normal_font)));
        } else {
            dialog.setMessageText(message);
        }

        dialog.setPositiveButton(h.c(R.string.button_zdl), v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void confirmDeleteCourse(SCourseArgu course) {
        MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        // Joins a label, a full-width colon, the course title and a full-width question mark into
        // the confirmation text.
        String message = String.format("%1$s：%2$s？", h.c(R.string.button_s_chu), course.title);
        messageDialog.setMessageText(message);
        messageDialog.setCancelText(h.c(R.string.button_q_xiao));
        // Deletion runs only from the positive button; cancelling just closes the dialog.
        messageDialog.setPositiveButtonRes(R.string.button_q_ding, view -> {
            removeCourse(course);
        });
        messageDialog.show();
    }

    private void removeCourse(SCourseArgu course) {
        ServiceApi.courseService.deleteCourse(course.id, (baseResponse, e) -> {
            // The list refreshes only after a successful delete; a failure shows a tip with the
            // given message.
            if (ResponseChecker.checkWithTip(getBaseActivity(), baseResponse, e, h.c(R.string.message_sckc))) {
                pageList.refresh();
            }
        });
    }

    /**
     * The loading indicator is shown around the request. The callback gets the response on success
     * and null on failure, and both callers treat null as not being in an activity.
     */
    private void loadCourseActivity(String courseId, final ResultCallback<CourseActivityResponse> resultCallback) {
        showLoading();
        ServiceApi.courseService.getCourseActivity(courseId, (response, e) -> {
            hideLoading();
            if (ResponseChecker.checkWithTip(getBaseActivity(), response, e, h.c(R.string.descrip_q_qiu))) {
                resultCallback.onFinish(response);
                return;
            }
            resultCallback.onFinish(null);
        });
    }

    /**
     * The callback is only ever called with true, from the positive button; cancelling only
     * dismisses, so callers' false branches are never reached from here.
     */
    private void confirmActivityEdit(final FinishCallback isEditCallback) {
        MessageDialog messageDialog = MessageDialog.create(getBaseActivity());
        messageDialog.setTitleText(h.c(R.string.title_t_shi));
        messageDialog.setMessageText(h.c(R.string.message_course_in_activity));
        messageDialog.setNegativeButton(h.c(R.string.button_q_xiao), view -> messageDialog.dismiss());
        messageDialog.setPositiveButtonRes(R.string.button_q_ding, view -> {
            isEditCallback.onFinish(true);
            messageDialog.dismiss();
        });
        messageDialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the controller was never created or has already
        // been released.
        if (pageList != null) {
            pageList.release();
            pageList = null;
        }
    }
}
