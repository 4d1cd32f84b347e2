/*
 * Shows a paged, pull-to-refresh grid of groups and acts as the CellCallback of a
 * PagedListController. The controller asks onRequesterData for each page and builds and fills
 * cells through createCellView and bindCell. It routes clicks through onClickItem. Pages come from
 * the ClassListAdapter's requester when one exists, otherwise from the group service's "all" or
 * "mine" query. Each request carries the current searchKey, which startSearch and clearSearch
 * change before reloading. Call setup before onCreate, because onCreate reads searchButton,
 * groupConfig and classType. Activity-wide notifications patch or remove loaded items in place.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell2;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator;

public class GroupListView extends BaseSubview implements CellCallback {
    /**
     * Created in onCreate with a page size of 20 and set to null in onDestroy, so methods that can
     * run outside that window check it for null.
     */
    private PagedListController<SGroupInfo, GridView> listAdapter;
    PullToRefreshGridView gridView;
    /**
     * Dereferenced without a null check whenever selectMode is on, both when binding cells and
     * when toggling on click, so it must be non-null in select mode.
     */
    SelectMyClassActivity.GroupSelector selectCallback;
    private eClassType classType;
    /**
     * When non-null, it can supply the data requester and filter tag, override selectMode, force 4
     * grid columns and drive the per-cell course and tag extras.
     */
    private ClassListAdapter groupConfig;
    private boolean showAvatar;
    private boolean selectMode;
    private ColorFiltButton searchButton;

    private GroupSelectListener groupSelectListener;

    /**
     * The filter sent with every page request; null when no search is active.
     */
    private String searchKey;

    private boolean searching;

    private CellDecorator cellAnimator;

    /**
     * Fixed at construction; chooses GroupCell2 cells when true and GroupCell cells otherwise, and
     * createCellView and getCellClass both read it so they stay consistent.
     */
    private boolean simpleCell = false;

    /**
     * Built once per view from the creation time in milliseconds and handed to each GroupCell2
     * through setPhotoUrlSuffix. It stays the same for every bind of this instance.
     */
    private String cacheBuster = "?" + System.currentTimeMillis();

    private boolean showSendIcon = true;
    /**
     * true makes courseText visible (on non-large screens).
     */
    private boolean showCourseText = true;
    /**
     * When true, cells are decorated with their 1-based list position, and a click without a
     * select listener opens the renumber dialog instead of groupConfig.selectGroup.
     */
    private boolean showIndex = false;

    public GroupListView(BaseActivity activity) {
        // The layout id is picked by VersionSelector.chooseIntWhenL between the two search-class
        // layouts; every constructor makes the same choice.
        super(activity, VersionSelector.chooseIntWhenL(R.layout.layout_search_class, R.layout.layout_search_class_port));
    }

    public GroupListView(BaseActivity activity, boolean simpleCell) {
        super(activity, VersionSelector.chooseIntWhenL(R.layout.layout_search_class, R.layout.layout_search_class_port));
        this.simpleCell = simpleCell;
    }

    /**
     * Sets defaults for cell parts that groupConfig can still override while binding: a config
     * with canEditCourse false hides the send button regardless of showSendIcon.
     */
    public GroupListView(BaseActivity activity, boolean showSendIcon, boolean showCourseText) {
        super(activity, VersionSelector.chooseIntWhenL(R.layout.layout_search_class, R.layout.layout_search_class_port));
        this.showSendIcon = showSendIcon;
        this.showCourseText = showCourseText;
    }


    /**
     * Only stores its arguments and touches no views, so it can run before onCreate. If
     * groupConfig carries a config, its showSelectMode() replaces the selectMode argument. For
     * example, passing selectMode false with such a config that answers true leaves selectMode
     * true.
     */
    public void setup(eClassType classType, ClassListAdapter groupConfig, GroupSelectListener groupSelectListener, boolean showAvatar, boolean selectMode,
                      ColorFiltButton searchButton, final SelectMyClassActivity.GroupSelector selectCallback) {
        this.showAvatar = showAvatar;
        this.classType = classType;
        this.groupConfig = groupConfig;
        this.groupSelectListener = groupSelectListener;
        this.searchButton = searchButton;
        this.selectCallback = selectCallback;
        if (groupConfig != null && groupConfig.config != null) {
            this.selectMode = groupConfig.showSelectMode();
        } else {
            this.selectMode = selectMode;
        }
    }

    @Override
    protected void onCreate() {

        // An external search button only gets its label reset here. Without one, the in-layout
        // search field is wired instead, but that happens only on large screens.
        if (null != searchButton)
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
        else
            setupSearch();
        cellAnimator = new CellDecorator();

        gridView = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        // Large screens always get 2 columns. Other screens get 4 only when a groupConfig is
        // present; otherwise the column count from the layout stays.
        if (AppContext.isLargeScreen()) {
            gridView.getRefreshableView().setNumColumns(2);
        } else {
            if (groupConfig != null) {
                gridView.getRefreshableView().setNumColumns(4);
            }
        }
        // The controller calls back into this view for data, cells and clicks, and loads 20 items
        // per page.
        listAdapter = new PagedListController(getActivity(), this, gridView, 20);
        // Color 0 is fully transparent, so pressing a cell draws no grid selector highlight.
        gridView.getRefreshableView().setSelector(new ColorDrawable(0));
        gridView.getRefreshableView().setVerticalSpacing(ViewUtils.getDimension(getActivity(), R.dimen.grid_cell_divider_height));

        listAdapter.init();
        registerRefreshListeners();
        // Teachers and assistants get one empty message. Other users get a different one only on
        // the "mine" list and only when not admin; every other case sets no empty view here.
        if (AppContext.UserRole.isTeacher() || (AppContext.UserRole.isAssistant())) {
            listAdapter.setEmptyView(ResourceUtils.getImage(101), solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_you_have_not_joined_class_yet), "");
        } else {
            if (classType == eClassType.mine) {
                if (!AppContext.UserRole.isAdmin()) {
                    listAdapter.setEmptyView(ResourceUtils.getImage(101), solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_have_not_joined_class_contact_admin), "");
                }
            }
        }
        // This listener is registered on the subview itself, unlike those in
        // registerRefreshListeners, and reloads the whole list whenever this notification arrives.
        addNotifyListener(69, new NotifyListener() {

            @Override
            public void onNotifyMessage(int notifyID, Object obj) {
                listAdapter.reload();
            }
        });
    }

    /**
     * Wires the search field and its close icon only on large screens. On smaller screens with no
     * external button, this view offers no search input.
     */
    private void setupSearch() {
        if (AppContext.isLargeScreen()) {
            final EditText searchText = (EditText) findView(R.id.search_btn);
            searchText.setOnEditorActionListener((v, actionId, event) -> {
                // Text that is empty after trimming shows a hint toast instead of searching.
                // Otherwise the trimmed text becomes the key, so "  math " searches for "math".
                if (TextUtils.getTrimmedLength(searchText.getText().toString()) > 0) {
                    searchText.clearFocus();
                    startSearch(searchText.getText().toString().trim());
                    KeyboardUtils.hideKeyboard(searchText);
                } else {
                    showToast(solid.ren.skinlibrary.b.h.c(R.string.description_qsrbjmc));
                }

                // Returning true consumes every editor action, including ones other than search or
                // done.
                return true;
            });
            ImageView searchCloseIv = (ImageView) findView(R.id.search_close_iv);
            searchCloseIv.setOnClickListener(v -> {

                // Clear the typed text; leave search mode only while a search is active
                if(!TextUtils.isEmpty(searchText.getText().toString())){
                    searchText.setText("");
                }
                if (isSearching()) {
                    clearSearch();
                }
                searchText.clearFocus();
            });
        }
    }

    /**
     * Resets both search fields together so requests stop sending a key, then reloads so the grid
     * shows the unfiltered list.
     */
    private void clearSearch() {
        searchKey = null;
        searching = false;
        listAdapter.reload();
    }

    /**
     * searchKey is set before reload, so the pages requested by the reload already carry the new
     * key.
     */
    private void startSearch(String key) {
        searchKey = key;
        searching = true;
        listAdapter.reload();
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Does nothing without an external button. With one, it restores the button label and clears
     * the search, reloading the list even if no search was active.
     */
    public void resetSearchButton() {
        if (null != searchButton) {
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
            clearSearch();
        }
    }

    public void onSearchClick() {
        // The state is captured before the dialog opens, so the branch depends on the state at
        // click time.
        final boolean isSearching = searching;
        // A second click during a search cancels it, but only when an external button exists.
        // Without a button, every click opens the input dialog again.
        if (isSearching && null != searchButton) {
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
            clearSearch();
        } else {
            new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrbjmc),
                    new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String name) {
                            // The button is relabelled only after the dialog is accepted, so
                            // dismissing the dialog leaves the label and search state unchanged.
                            if (null != searchButton) {
                                solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);
                            }
                            // The accepted text is passed on without trimming or an emptiness
                            // check, unlike the in-layout search field.
                            startSearch(name);
                        }
                    }).show();
        }
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver receiver) {
        //因为可能存在多种不同的数据来源
        if (null != groupConfig && null != groupConfig.getRequester(getActivity())) {
            // The configured requester gets the class type and search key bundled together, while
            // start and count are passed separately.
            Requseter.RequestArgs requester = new Requseter.RequestArgs(classType, searchKey);
            groupConfig.getRequester(getActivity()).request(start, count, requester, receiver);
        } else {
            // The filter tag stays null when there is no groupConfig; with a config but no
            // requester, its tag narrows the service query.
            String filterTag = null;
            if (null != groupConfig) {
                filterTag = groupConfig.getFilterTag();
            }
            // Only eClassType.all uses the all-groups query; mine and any other type go to the
            // my-groups query.
            if (classType == eClassType.all) {
                ServiceApi.groupService.getAllGroups(start, count, searchKey, filterTag, (r, e) -> {
                    // ResponseChecker.check judges the response and error together. On failure the
                    // receiver still gets a call, with a null array and a ResponseError built from
                    // the same pair.
                    if (ResponseChecker.check(getActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(r.groups, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(r, e));
                    }
                });
            } else {
                ServiceApi.groupService.getMyGroups(start, count, searchKey, filterTag, (r, e) -> {
                    if (ResponseChecker.check(getActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(r.groups, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(r, e));
                    }
                });
            }
        }
    }

    /**
     * Chooses the branch by the type of the view tag, which comes from the cell class
     * createCellView built. A tag of neither type leaves the view untouched.
     */
    public void bindGroupCell(final int index, View v, final SGroupInfo classInfo) {
        if (v.getTag() instanceof GroupCell) {
            final GroupCell cell = (GroupCell) v.getTag();
            cell.bindData(index, classInfo, false);
            // The GroupCell variant always hides its class number view when the cell has one.
            if (null != cell.classNumberView) {
                cell.classNumberView.setVisibility(View.GONE);
            }
            cell.sendButton.setVisibility(showSendIcon ? View.VISIBLE : View.GONE);
            cell.courseText.setVisibility(showCourseText && !AppContext.isLargeScreen() ? View.VISIBLE : View.GONE);
            // The position is 1-based and found by indexOf, so the third loaded item shows 3. When
            // equal items repeat, each is shown at the first match's position.
            if (showIndex) {
                int position = listAdapter.getItems().indexOf(classInfo) + 1;
                cellAnimator.decorate(v, position);
            } else {
                cellAnimator.decorate(v);
            }

            // The select mark shows only in select mode and only for items whose isCanSelect is
            // true.
            cell.selectIcon.setVisibility(selectMode && classInfo.isCanSelect ? View.VISIBLE : View.GONE);
            if (selectMode) {
                // An item counts as selected when its id equals the id of any group the select
                // callback holds. The list is scanned on every bind of every cell.
                boolean selected = false;
                for (SGroupInfo groupInfo : selectCallback.getSelectedGroups()) {
                    if (groupInfo.id.equals(classInfo.id)) {
                        selected = true;
                        break;
                    }
                }
                // The drawable for selected items is chosen by VersionSelector.chooseIntWhenL;
                // unselected items get the "_n" drawable.
                solid.ren.skinlibrary.b.h.a(cell.selectIcon, selected
                        ? VersionSelector.chooseIntWhenL(R.drawable.ls_icon_send, R.drawable.ls_icon_send_portrait)
                        : R.drawable.ls_icon_send_n);
            }
            if (showAvatar) {
                // The image view is cleared first, then both the group loader (by hxGroupId) and
                // the user loader (by id) load into that same view.
                AppContext.AppModules.imageManager.clear(cell.avatarImage);
                AppContext.AppModules.imageManager.groupImageLoader.load(cell.avatarImage, classInfo.hxGroupId, false, true);
                AppContext.AppModules.imageManager.userImageLoader.load(cell.avatarImage, classInfo.id, false);

            }
            if (null != groupConfig) {
                final boolean showFlag = groupConfig.showInGroupTag();
                cell.inGroupIcon.setVisibility(showFlag && classInfo.sidInGroup ? View.VISIBLE : View.GONE);
                // This runs after the send button was set from showSendIcon, so a present config
                // overrides that flag. The button is hidden when canEditCourse is false and shown
                // otherwise.
                if (groupConfig.config != null) {
                    if (groupConfig.config != null && !groupConfig.canEditCourse()) {
                        cell.sendButton.setVisibility(View.GONE);
                    } else {
                        cell.sendButton.setVisibility(View.VISIBLE);
                    }
                }
                // A null course list and an empty one are treated alike. The add-course button
                // shows only when the config allows it, and tapping it opens the edit helper for
                // this group.
                if (null == classInfo.getCourses() || classInfo.getCourses().size() <= 0) {
                    if (groupConfig.canAddCourse()) {
                        cell.addCourseButton.setVisibility(View.VISIBLE);
                        cell.addCourseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSelectClassHelper(classInfo);
                            }
                        });
                    } else {
                        cell.addCourseButton.setVisibility(View.GONE);
                    }
                    // Formatting "%s%s" with an empty first argument yields the second argument
                    // unchanged; for example, "Math" stays "Math".
                    cell.courseText.setText(String.format("%s%s", "", solid.ren.skinlibrary.b.h.c(R.string.description_wu)));
                } else {
                    // With one or more courses, only the first course's title is shown.
                    cell.courseText.setText(String.format("%s%s", "", classInfo.getCourses().get(0).title));
                }
            }
        } else if (v.getTag() instanceof GroupCell2) {
            final GroupCell2 cell = (GroupCell2) v.getTag();
            // The right-alignment rule is added to the select icon's existing layout params on
            // every bind of this cell type.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cell.selectIcon.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cell.selectIcon.setLayoutParams(layoutParams);

            // A read-only role hides the author image, author text and manager icon; any other
            // role shows them.
            if (cell.authorImage != null)
                cell.authorImage.setVisibility(AppContext.UserRole.isReadOnly() ? View.GONE : View.VISIBLE);
            cell.authorText.setVisibility(AppContext.UserRole.isReadOnly() ? View.GONE : View.VISIBLE);
            if (cell.managerIcon != null) {
                cell.managerIcon.setVisibility(AppContext.UserRole.isReadOnly() ? View.GONE : View.VISIBLE);
                // The manager icon opens the manage screen for the group bound in this pass.
                cell.managerIcon.setOnClickListener(v1 -> openGroupManage(classInfo, v1));
            }
            cell.setPhotoUrlSuffix(cacheBuster);
            cell.bindData(index, classInfo, false);
            // With the English setting, both the max and min sizes are scaled to 80% and truncated
            // to whole pixels, so a 20px dimension becomes 16px. Otherwise the dimensions are used
            // as they are.
            if (AppContext.settings.isEn()) {
                cell.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewUtils.getDimenFloat(getActivity(), R.dimen.text_button_name_mini_font) * 0.8));
                cell.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewUtils.getDimenFloat(getActivity(), R.dimen.text_additional_desc_font_small) * 0.8));
            } else {
                cell.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenFloat(getActivity(), R.dimen.text_button_name_mini_font));
                cell.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenFloat(getActivity(), R.dimen.text_additional_desc_font_small));
            }
            // Shows the student count over the maximum, for example 12 and 40 become "12/40".
            cell.classNumberBottom.setText(String.format("%s/%s", classInfo.studentCount, classInfo.studentMaxCount));
            if (showIndex) {
                int position = listAdapter.getItems().indexOf(classInfo) + 1;
                cellAnimator.decorate(v, position);
            } else {
                cellAnimator.decorate(v);
            }

            cell.selectIcon.setVisibility(selectMode && classInfo.isCanSelect ? View.VISIBLE : View.GONE);
            if (selectMode) {
                boolean selected = false;
                for (SGroupInfo groupInfo : selectCallback.getSelectedGroups()) {
                    if (groupInfo.id.equals(classInfo.id)) {
                        selected = true;
                        break;
                    }
                }
                solid.ren.skinlibrary.b.h.a(cell.selectIcon, selected
                        ? VersionSelector.chooseIntWhenL(R.drawable.ls_icon_send, R.drawable.ls_icon_send_portrait)
                        : R.drawable.ls_icon_send_n);
            }
            if (showAvatar) {
                // Both loaders target the redDot view, which is cleared first, just as the avatar
                // is in the other cell type.
                AppContext.AppModules.imageManager.clear(cell.redDot);
                AppContext.AppModules.imageManager.groupImageLoader.load(cell.redDot, classInfo.hxGroupId, false, true);
                AppContext.AppModules.imageManager.userImageLoader.load(cell.redDot, classInfo.id, false);
            }
            if (null != groupConfig) {
                final boolean showFlag = groupConfig.showInGroupTag();
                cell.inClassIcon.setVisibility(showFlag && classInfo.sidInGroup ? View.VISIBLE : View.GONE);
                // With a config that forbids course editing, the class number image (if present)
                // and the count text are hidden; in every other case they are shown.
                if (groupConfig.config != null && !groupConfig.canEditCourse()) {
                    if (null != cell.classNumberImage) {
                        cell.classNumberImage.setVisibility(View.GONE);
                    }
                    cell.classNumberBottom.setVisibility(View.GONE);
                } else {
                    if (null != cell.classNumberImage) {
                        cell.classNumberImage.setVisibility(View.VISIBLE);
                    }
                    cell.classNumberBottom.setVisibility(View.VISIBLE);
                }
                // Same course rule as the other cell type, using the fast link text as the
                // add-course trigger and courseTitle for the text.
                if (null == classInfo.getCourses() || classInfo.getCourses().size() <= 0) {
                    if (groupConfig.canAddCourse()) {
                        cell.fastLinkText.setVisibility(View.VISIBLE);
                        cell.fastLinkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSelectClassHelper(classInfo);
                            }
                        });
                    } else {
                        cell.fastLinkText.setVisibility(View.GONE);
                    }
                    cell.courseTitle.setText(String.format("%s%s", "", solid.ren.skinlibrary.b.h.c(R.string.description_wu)));
                } else {
                    cell.courseTitle.setText(String.format("%s%s", "", classInfo.getCourses().get(0).title));
                }
            }
        }
    }

    /**
     * The manage screen is started through the host activity with an intent built for this group.
     */
    private void openGroupManage(SGroupInfo g, View v) {
        activity.startActivity(GroupManageActivity.createIntent(getActivity(), g));
    }


    /**
     * When editing finishes, the whole list refreshes so the new course data is fetched again. The
     * third argument is passed as null.
     */
    private void showSelectClassHelper(final SGroupInfo groupInfo) {
        new SelectClassHelper(getActivity()).editGroupWithListener(groupInfo, new ResultCallback<SGroupInfo>() {
            @Override
            public void onFinish(SGroupInfo result) {
                onGroupEdited(result);
            }

            public void onGroupEdited(SGroupInfo result) {
                refresh();
            }
        }, null);
    }

    /**
     * Handles clicks in priority order: select mode toggles selectable items and redraws;
     * otherwise a select listener gets the group; otherwise groupConfig.selectGroup is called,
     * which requires a non-null groupConfig; with showIndex on, the renumber dialog opens. It
     * always returns false.
     */
    public boolean onGroupClick(final int index, final SGroupInfo classInfo) {
        if (selectMode) {
            if (classInfo.isCanSelect) {
                selectCallback.onToggleGroup(classInfo);
                // A redraw is enough here because the selected marks are worked out from the
                // select callback during binding.
                refreshGrid();
            }
        } else
        {
            if (null != groupSelectListener) {
                groupSelectListener.onSelectGroup(classInfo);
            } else{
                if (!showIndex) {
                    groupConfig.selectGroup(classInfo);
                } else {
                    //显示 第index+1个班级 的排序
                    showInputNewClassNumDialog(index + 1);
                }
            }
        }
        return false;
    }

    public void refreshGrid() {
        listAdapter.notifyDataChanged();
    }

    private void showInputNewClassNumDialog(final int classNum) {
        // The dialog's prompt is formatted with the current 1-based number.
        new InputDialog(getActivity(), "", String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), classNum),
                new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String name) {
                        // The trimmed input must pass isNumber and then isPositiveInt. For
                        // example, "3" gives num 3, while "0" passes isNumber but yields 0 and
                        // shows the same toast as non-numeric input.
                        if (null != name && PasswordValidator.isNumber(name.trim())) {
                            final int num = PasswordValidator.isPositiveInt(name.trim()) ? Integer.valueOf(name.trim()) : 0;
                            if (num > 0) {
                                // Admins use createClassAsAdmin; all other roles use
                                // requestCreateClass. Both get the org id, the old number as a
                                // string and the trimmed input.
                                String orgId = AppContext.getOrgId();
                                if (AppContext.UserRole.isAdmin()) {
                                    ServiceApi.groupService.createClassAsAdmin(orgId, String.valueOf(classNum), name.trim(), new ServiceCallback() {
                                        @Override
                                        public void onFinish(Object r, Exception e) {
                                            handleResponse((ServiceResponse) r, e);
                                        }

                                        public void handleResponse(ServiceResponse r, Exception e) {
                                            if (ResponseChecker.check(getActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.description_bjpx))) {
                                                // On success the list refreshes; on failure a retry
                                                // toast shows, and the same handling applies in both
                                                // branches.
                                                listAdapter.refresh();
                                            } else {
                                                ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    ServiceApi.groupService.requestCreateClass(orgId, String.valueOf(classNum), name.trim(), new ServiceCallback() {
                                        @Override
                                        public void onFinish(Object r, Exception e) {
                                            handleResponse((ServiceResponse) r, e);
                                        }

                                        public void handleResponse(ServiceResponse r, Exception e) {
                                            if (ResponseChecker.check(getActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.description_bjpx))) {
                                                listAdapter.refresh();
                                            } else {
                                                ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }


    /**
     * The item is cast to SGroupInfo, so the controller may only hold SGroupInfo items.
     */
    @Override
    public void bindCell(int position, View cellView, Object itemData) {
        this.bindGroupCell(position, cellView, (SGroupInfo) itemData);
    }

    @Override
    public void setCellVisible(View cellView, boolean isVisible) {
        // Visibility is forwarded only when the cell's tag is an AdapterItemView; other cells
        // ignore it.
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(isVisible);
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Both cell factories get the same context and parent, and simpleCell decides which class
        // is built.
        return simpleCell ? GroupCell2.create(getContext(), parent) : GroupCell.create(getContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return simpleCell ? GroupCell2.class : GroupCell.class;
    }

    @Override
    public boolean onClickItem(int position, Object itemData) {
        return onGroupClick(position, (SGroupInfo) itemData);
    }

    private void registerRefreshListeners() {
        // Both listeners are registered on the host activity rather than the subview. listAdapter
        // is nulled in onDestroy, so each listener checks it before use.
        activity.addNotifyListener(NotifyCodes.EventTypes.GROUP_INFO_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object obj) {
                SGroupInfo groupInfo = (SGroupInfo) obj;
                if (listAdapter != null) {
                    // Every loaded item with a matching id gets the new photo URL and title; other
                    // fields stay as loaded.
                    for (SGroupInfo item : listAdapter.getItems()) {
                        if (item.id.equals(groupInfo.id)) {
                            item.photoUrl = groupInfo.photoUrl;
                            item.title = groupInfo.title;
                        }
                    }
                    listAdapter.notifyDataChanged();
                }
            }
        });

        activity.addNotifyListener(NotifyCodes.EventTypes.GROUP_DELETED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object obj) {
                SGroupInfo groupInfo = (SGroupInfo) obj;
                if (listAdapter != null) {
                    for (SGroupInfo item : listAdapter.getItems()) {
                        if (item.id.equals(groupInfo.id)) {
                            // Only the first matching item is removed. The break ends the for-each
                            // right after removal, because continuing to iterate a java.util list
                            // after a direct remove would throw ConcurrentModificationException.
                            listAdapter.getItems().remove(item);
                            break;
                        }
                    }
                    listAdapter.notifyDataChanged();
                }
            }
        });


    }

    @Override
    public void onActiveChanged(boolean bActive) {
        super.onActiveChanged(bActive);
        // Without an external button there is nothing to update; with one, its filter is refreshed
        // each time the view becomes active or inactive.
        if(null == searchButton)
        {
            return;
        }
        searchButton.refreshFilter();
    }

    public void reload() {
        // Goes through the overridden refresh, so it also reloads the controller once it exists.
        refresh();
    }

    /**
     * Turns batch selection on: the select marks show.
     */
    public void showSelectMode() {
        // The flag is set even before onCreate; the redraw runs only once the controller exists,
        // and later binds pick up the flag.
        selectMode = true;
        if (listAdapter != null) {
            refreshGrid();
        }
    }

    public void showSelection() {
        showSelectMode();
    }

    @Override
    public void refresh() {
        // The controller is reloaded only after onCreate and before onDestroy; outside that window
        // only the base refresh runs.
        super.refresh();
        if (null != listAdapter)
            listAdapter.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listAdapter != null) {
            // The controller is released and nulled, so later refresh, showSelectMode or
            // notification calls skip it instead of using it after release.
            listAdapter.release();
            listAdapter = null;
        }
    }
}
