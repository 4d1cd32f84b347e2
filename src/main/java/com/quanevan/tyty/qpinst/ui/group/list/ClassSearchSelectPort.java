/*
 * Shows a two-column, paged grid of groups and lets the user search them, renumber them in a
 * reverse-order mode, or pick them, either one tap at a time through a listener or as a set of
 * changes to save. Pages come from the provider's Requester when it has one, otherwise from the
 * group service through groupsCallback. In single-select mode selectedGroups holds the checked
 * groups, while addedGroups and removedGroups hold only the pending difference from each group's
 * server membership flag (sidInGroup). confirmSelection then hands the set to the listener or
 * posts the difference. Activity notifications patch, drop or refresh the loaded items.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.customView.TabMenuTopWithUnLine;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell2;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.Requester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.RequestArgs;
import com.quanevan.tyty.inst.ui.select.group.StateListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Implements CellCallback so the PagedListController built in onCreate calls back into it to fetch
 * pages, create and bind cells, and route item clicks.
 */
public class ClassSearchSelectPort extends BaseSubview implements CellCallback {


    /**
     * Created in onCreate with a page size of 20 and set to null in onDestroy; the event handlers
     * and delayed runnables check for null because they can run after that.
     */
    private PagedListController<SGroupInfo, GridView> gridPager;
    PullToRefreshGridView refreshGridView;
    private com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator subView;

    /**
     * Computed once per instance, so every cell bound by this subview gets the same photo URL
     * suffix and a newly built subview gets a different one.
     */
    private String urlTimestamp = "?" + System.currentTimeMillis();// 用于刷新图片url
    /**
     * When true, cells show a 1-based index badge and taps outside select modes open the renumber
     * dialog. A submitted search forces it back to false.
     */
    private boolean reverseOrder = false;
    private TextView sortButton;
    private SUser user = null;
    private int tabIndex = 0;
    /**
     * Keyed by group id. Holds the groups currently shown as checked, whether they were checked by
     * a tap or by the reconciliation in onRequesterData.
     */
    private Map<String, SGroupInfo> selectedGroups = new HashMap<>();
    private boolean singleSelect;
    public ColorFiltButton filterButton;
    private GroupListDataProvider provider;
    private Requester<SGroupInfo> requester;
    private eClassType classType;
    private ArrayReceiver<SGroupInfo> listReceiver;
    private ArrayList<FailItem> failItems = new ArrayList<>();
    private boolean showChatInfo;
    private GroupSelectListener selectListener;
    private StateListener selectCallback;
    private boolean inputEnabled = false;
    /**
     * True from a submitted search until clearSearch; while set, the sort toggle is ignored and
     * the sort button is disabled.
     */
    private boolean searching;
    private EditText searchEdit;
    /**
     * Sent with every page request; null whenever no search is active.
     */
    private String searchKeyword;

    /**
     * A non-null filter button is hidden here and only shown again through setVisible(true). When
     * it is null the field stays null and setVisible returns early.
     */
    public ClassSearchSelectPort(BaseActivity activity, eClassType classType, GroupListDataProvider provider
            , boolean singleSelect, ColorFiltButton filterButton
            , GroupSelectListener selectListener, boolean showChatInfo, StateListener selectCallback) {
        super(activity, R.layout.layout_search_class_port);
        this.showChatInfo = showChatInfo;
        this.classType = classType;
        this.provider = provider;
        this.selectListener = selectListener;
        this.selectCallback = selectCallback;
        this.singleSelect = singleSelect;
        if (filterButton != null) {
            this.filterButton = filterButton;
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button starts invisible and with its normal-order text; setReverseOrder swaps the text
     * on later toggles.
     */
    public void bindSortButton(TextView sortButton) {
        this.sortButton = sortButton;
        sortButton.setOnClickListener(this::onSortClick);
        sortButton.setText(h.c(R.string.button_p_xu));
        sortButton.setVisibility(View.INVISIBLE);
    }

    private void onSortClick(View view) {
        // Ignored during a search because onSearchAction already forced normal order.
        if (searching)
            return;
        reverseOrder = !reverseOrder;
        setReverseOrder(reverseOrder);
    }

    public void setUser(SUser user){
        this.user = user;
    }

    public TextView getSortButton() {
        return sortButton;
    }


    /**
     * With a listener, the whole selected set is handed over: onSelectGroupList when there are no
     * tab titles, otherwise onGroupsChanged with the current tab. Without a listener, only the
     * pending difference is posted, and nothing is sent when it is empty.
     */
    public void confirmSelection() {
        if (selectListener != null ) {
            if (provider == null || provider.config == null ||  provider.config.getTabTitleList() == null )
                selectListener.onSelectGroupList(valuesOf(selectedGroups));
            else
                selectListener.onGroupsChanged(valuesOf(selectedGroups), tabIndex);
            return;
        }
        if (addedGroups.size() > 0 || removedGroups.size() > 0) {
            AppContext.ui.progress.show();
            // this.user is dereferenced here, so setUser must have run before this path is taken.
            ServiceApi.groupService.updateUserGroups(this.user.getID(),
                    keysOf(removedGroups),
                    keysOf(addedGroups),
                    this::onAssignResult);
        }

    }

    /**
     * Hides the progress shown in confirmSelection. On success it returns the selected groups to
     * the caller under "kUserForGroup" with RESULT_OK and closes the activity; on failure it stays
     * open and shows a failure toast.
     */
    private void onAssignResult(ServiceResponse response, Exception e) {
        AppContext.ui.progress.hide();
        if (ResponseChecker.check(getActivity(), response, e)) {
            GroupsResponse result = new GroupsResponse();
            result.groups = valuesOf(selectedGroups);
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kUserForGroup", result));
            getActivity().finish();
            showToast(h.c(R.string.message_alt_assign_successfully));
        } else {
            showToast(h.c(R.string.message_dia_the_class_assign_failed));
        }

    }

    @Override
    protected void onCreate() {

        subView = new com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator();
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview_fbr);
        // Two columns; the spacing and padding values are passed through a scaling helper, and
        // clipToPadding false lets items scroll into the padded area.
        refreshGridView.getRefreshableView().setNumColumns(2);
        refreshGridView.getRefreshableView().setPadding(0, com.zhy.autolayout.c.b_2.d(10), 0, com.zhy.autolayout.c.b_2.d(112));
        refreshGridView.getRefreshableView().setClipToPadding(false);
        refreshGridView.getRefreshableView().setVerticalSpacing(com.zhy.autolayout.c.b_2.d(8));
        refreshGridView.getRefreshableView().setHorizontalSpacing(com.zhy.autolayout.c.b_2.d(5));


        TabMenuTopWithUnLine tabMenuTopWithUnLine = (TabMenuTopWithUnLine) findViewById(R.id.ll_Select_toolbar);
        String hintMessage = h.c(R.string.description_not_class);
        // Tabs, the help icon and a custom empty-state message appear only when the provider has a
        // config. The requester is also only assigned inside this block, so a non-null requester
        // implies a non-null provider and config.
        if (provider != null && provider.config != null) {
            if (provider.config.getTabTitleList() != null) {
                tabMenuTopWithUnLine.setVisibility(View.VISIBLE);
                tabMenuTopWithUnLine.setTabTitles(provider.config.getTabTitleList());
                tabMenuTopWithUnLine.setSelectListener(i -> {
                    switchTab(i);
                });
                ((LinearLayout) findViewById(R.id.ll_tab_menu_header)).setVisibility(View.VISIBLE);
                ImageView userHelp = (ImageView) findViewById(R.id.iv_user_help);
                userHelp.setOnClickListener(this::onHelpClick);
            }
            if (!TextUtils.isEmpty(provider.config.getNoDataMessage()))
                hintMessage = provider.config.getNoDataMessage();
            requester = provider.getPageDataRequester(getActivity());
        }
        // The first reload here starts the first page request through onRequesterData.
        gridPager = new PagedListController<>(getActivity(), this, refreshGridView, 20, true);
        gridPager.setEmptyView(ResourceUtils.getImage(101), hintMessage, "", 100);
        gridPager.reload();
        searchEdit = (EditText) findViewById(R.id.search_btn);
        ImageView closeView = (ImageView) findViewById(R.id.search_close_iv);
        closeView.setOnClickListener(this::onSearchCloseClick);
        // The limit is Integer.MAX_VALUE, so text is never cut; the limiter is used for its count
        // callback, which shows the close icon only while there is text.
        TextLimiter.with(searchEdit).setMaxLength(Integer.MAX_VALUE, (count, textCount) -> updateCloseVisibility(closeView, count, textCount));
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        bindEvents();
    }

    /**
     * The selection is cleared because a pending difference belongs to one tab, and the grid is
     * then reloaded for the new tab.
     */
    private void switchTab(int index) {
        tabIndex = index;
        clearSelection();
        refreshData();
    }

    private void onHelpClick(View view) {
        showUsageTip();
    }

    private void onSearchCloseClick(View view) {
        // clearSearch runs first so that its reload is requested with a null keyword.
        clearSearch();
        searchEdit.setText("");
    }

    private static void updateCloseVisibility(ImageView closeView, int count, int textCount) {
        closeView.setVisibility(textCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Whitespace-only input is ignored, but the action is always consumed by returning true.
     * Before searching, reverse order is switched off so results show without index badges.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();
            if (reverseOrder) {
                reverseOrder = !reverseOrder;
                setReverseOrder(reverseOrder);
            }
            searchKeyword = searchEdit.getText().toString().trim();
            searching = true;
            gridPager.reload();
            if (sortButton != null)
                sortButton.setEnabled(false);
            KeyboardUtils.hideKeyboard(searchEdit);
        }
        return true;
    }

    public void showUsageTip() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(h.c(R.string.description_givinglive_usetip));
        dialog.setConfirmButton(h.c(R.string.button_wzdl_le), null);
        dialog.show();
    }

    /**
     * Empties all three maps but neither redraws the grid nor notifies selectCallback; switchTab
     * reloads right after calling it.
     */
    public void clearSelection(){
        selectedGroups.clear();
        addedGroups.clear();
        removedGroups.clear();
    }

    /**
     * Returns false when no search is active, so a caller can treat the event as unhandled. In
     * simple mode it empties the search box; otherwise it resets the filter button text.
     */
    public boolean clearSearch() {
        if (searching) {
            searchKeyword = null;
            searching = false;
            if (sortButton != null)
                sortButton.setEnabled(true);
            if (!AppContext.isSimpleMode()) {
                if (filterButton != null)
                    filterButton.setText(h.c(R.string.button_s_suo));
            } else {
                searchEdit.setText("");
            }
            gridPager.reload();
            return true;
        }
        return false;
    }


    /**
     * Does nothing until bindSortButton has run, so reverse mode can't be turned on without a sort
     * button. notifyDataChanged rebinds the cells so bindCell shows or hides the index badges.
     */
    public void setReverseOrder(boolean reverse) {
        if (sortButton == null)
            return;
        reverseOrder = reverse;
        if (reverse)
            sortButton.setText(h.c(R.string.button_q_xiao));
        else
            sortButton.setText(h.c(R.string.button_p_xu));
        gridPager.notifyDataChanged();
    }


    /**
     * Based only on the pending difference: groups checked because they already belong on the
     * server do not count.
     */
    public boolean hasSelection() {
        return addedGroups.size() > 0 || removedGroups.size() > 0;
    }

    // 加载Groups
    @Override
    public void onRequesterData(int groupStart, int pageSize, ArrayReceiver receiver) {
        // Page requests go to the provider's requester when there is one, otherwise straight to
        // the group service with the keyword and the provider's sid.
        failItems.clear();
        // Kept so groupsCallback, which is shared across requests, can deliver the page.
        listReceiver = receiver;
        if (requester != null) {
            RequestArgs params = new RequestArgs(classType, searchKeyword);
            if (provider.config.getTabTitleList() != null)
                params.tabIndex = tabIndex;
            requester.request(groupStart, pageSize, params, (groupList, error) -> {
                // Merges each returned group's server membership with the pending difference so
                // checks survive paging and reloads. For example, a member group that is not
                // pending removal and does not need a course link becomes checked; one in
                // removedGroups stays unchecked.
                if (groupList != null && singleSelect) {
                    for(int i = 0;i < groupList.size();i++) {
                        if (groupList.get(i).sidInGroup) {
                            if (!selectedGroups.containsKey(groupList.get(i).id)) //如果不是当前新选的
                            {
                                // The group already belongs on the server, so a pending add is
                                // redundant: both diff entries are dropped and it is shown as
                                // checked.
                                if (addedGroups.containsKey(groupList.get(i).id)) //又在已选择列表里面 则去掉
                                {
                                    addedGroups.remove(groupList.get(i).id);
                                    removedGroups.remove(groupList.get(i).id);
                                    selectedGroups.put(groupList.get(i).id, groupList.get(i));
                                }
                                else { //如果不在新加里面
                                    if (!removedGroups.containsKey(groupList.get(i).id)) {
                                        // A member group that still needs a course link is left
                                        // unchecked, matching the hidden select button in
                                        // bindCell.
                                        if (!needsCourseLink(groupList.get(i))) { //不需要关联课程
                                            selectedGroups.put(groupList.get(i).id, groupList.get(i));
                                        }
                                    }

                                }

                            }
                        } else {
                            if (!selectedGroups.containsKey(groupList.get(i).id)) {
                                // The group is not a member on the server, so a pending removal is
                                // redundant and is dropped.
                                if (removedGroups.containsKey(groupList.get(i).id)) { //在已删除列表中，去除该条记录
                                    addedGroups.remove(groupList.get(i).id);
                                    removedGroups.remove(groupList.get(i).id);
                                }
                                else {
                                    // A non-member with a pending add keeps its check after a
                                    // reload.
                                    if (addedGroups.containsKey(groupList.get(i).id)) {//在新增列表中
                                        selectedGroups.put(groupList.get(i).id, groupList.get(i));
                                    }
                                }
                            }
                        }
                    }
                    if (selectCallback != null) {
                        selectCallback.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
                    }

                }
                // The list is delivered even when it is null, together with the error.
                receiver.receiveArray(groupList, error);
            });
        } else {
            String sid = null;
            if (provider != null)
                sid = provider.getSid();
            // eClassType.all uses getAllGroups; every other type uses getGroups. sid stays null
            // when there is no provider.
            if (classType == eClassType.all)
                ServiceApi.groupService.getAllGroups(groupStart, pageSize, searchKeyword, sid, groupsCallback);
            else
                ServiceApi.groupService.getGroups(groupStart, pageSize, searchKeyword, sid, groupsCallback);
        }
    }

    /**
     * Reports the selection state before checking the response. On failure it delivers a null list
     * and a ResponseError built from the response and the exception.
     */
    ServiceCallback<GroupsResponse> groupsCallback = new ServiceCallback<GroupsResponse>() {
        @Override
        public void onFinish(GroupsResponse response, Exception e) {
            if (selectCallback != null)
                selectCallback.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_classes))) {
                listReceiver.receiveArray(response.groups,null);
            } else {
                listReceiver.receiveArray(null, new ResponseError(response, e));
            }
        }
    };


    /**
     * 设置班级组名下面状态tag的显示方式
     */
    public void setCellTagVisibility(GroupCell2 cell2, int visibility) {
        // When hidden, the icon drawable is also cleared so a recycled cell doesn't keep the tag
        // image.
        cell2.statusTag.setVisibility(visibility);
        cell2.statusIcon.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            h.a(cell2.statusIcon, R.drawable.shape_inclass_tag_filter);
        else
            cell2.statusIcon.setImageDrawable(null);
    }

    /**
     * 设置快速关联按钮的显示方式
     */
    public void setFastLinkVisibility(GroupCell2 cell2, int visibility) {
        // In lite mode both views are hidden whatever visibility is passed. Otherwise hiding
        // leaves statusIcon untouched, so a membership tag set earlier by setCellTagVisibility
        // stays, while showing replaces its drawable.
        if (AppContext.isLiteMode()) {
            cell2.fastLinkText.setVisibility(View.GONE);
            cell2.statusIcon.setVisibility(View.GONE);
        } else {
            cell2.fastLinkText.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                cell2.statusIcon.setVisibility(visibility);
                h.a(cell2.statusIcon, R.drawable.shape_fastlink_filter);
            }
        }
    }

    /**
     * Needs the course from the provider config; without one it only logs and returns.
     */
    private void linkCourse(SGroupInfo groupInfo) {
        final SCourseArgu courseArgu;
        if (provider.config != null)
            courseArgu = provider.config.getCourseArgu();
        else
            courseArgu = null;
        if (courseArgu == null) {
            LSLogUtils.dAli("快速关联异常：courseArgu==null");
            return;
        }
        SelectClassHelper helper = new SelectClassHelper(getActivity());
        helper.promptAssociateCourse(groupInfo, courseArgu, null);
   }

    /**
     * The result replaces the group's courses, and the label shows their titles joined with "/".
     */
    private void pickCourses(SGroupInfo groupInfo, GroupCell2 cell2) {
        // Only the in-memory group and this cell's label are updated. When the result carries no
        // intent or no course list, both stay unchanged. Example: titles "A" and "B" give the
        // course prefix followed by "A/B".
        RelatedCoursesActivity.startForResult(this.getActivity().getLauncher(), groupInfo, (resultCode, data) -> {
            if (data != null) {
                ArrayList<SCourseArgu> courses = (ArrayList<SCourseArgu>) data.getSerializableExtra("related_courses");
                if (courses != null) {
                    groupInfo.setCourses(courses);
                    StringBuilder courseIds = new StringBuilder();
                    for (SCourseArgu course : courses) {
                        // The builder is empty only before the first title, so the separator goes
                        // between titles and never in front.
                        if (!TextUtils.isEmpty(courseIds))
                            courseIds.append("/");
                        courseIds.append(course.title);
                    }
                    cell2.courseTitle.setText(String.format("%s%s", h.c(R.string.description_course_title), courseIds.toString()));
                }
            }
        });
    }

    // 判断是否需要关联课程
    public boolean needsCourseLink(SGroupInfo groupInfo) {
        if (groupInfo.getCourses() == null || groupInfo.getCourses().size() == 0) {
            boolean tabCanPass = false;
            List<Integer> canPasses =  provider.getNotShowLinkIndexList();
            if (canPasses != null && canPasses.size() > 0 && canPasses.contains(tabIndex))
                tabCanPass = true;
            if (provider != null && provider.hasFastLink()) {
                if (!tabCanPass)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checked in order: single-select toggles; a listener receives the group; otherwise normal
     * order passes it to the provider and reverse order opens the renumber dialog. Returns true
     * only for the first two.
     */
    public boolean onItemSelected(int position, SGroupInfo groupInfo) {
        if (singleSelect) { //单次选择
            toggleSelect(groupInfo);
            return true;
        }
        if (selectListener != null) {
            // The host's selected members are passed along only when the host is a
            // GroupListActivityNewPort and the config asks for them.
            if (getActivity() instanceof GroupListActivityNewPort && provider.config.showSelectUser()) {
                UserGroupList userGroupList = ((GroupListActivityNewPort) getActivity()).getSelectedMembers();
                selectListener.onSelectGroupWithList(groupInfo,userGroupList);
            }
            else
                selectListener.onSelectGroup(groupInfo);
            return true;
        }
        if (!reverseOrder) {
            provider.selectGroup(groupInfo);
        }
        else {
            // With inputEnabled false the dialog receives position + 1, the same 1-based number
            // bindCell shows on the badge; for example, the first item is 1.
            if (inputEnabled)
                showClassNumDialog(position);
            else
                showClassNumDialog(position + 1);
        }
        return false;
    }

    /**
     * Pending difference from server membership keyed by group id. toggleSelect removes an id from
     * one map whenever it adds it to the other, so an id is never left in both.
     */
    private Map<String, SGroupInfo> addedGroups = new HashMap<>();
    private Map<String, SGroupInfo> removedGroups = new HashMap<>();


    /**
     * Example for a non-member: the first tap checks it and puts it in addedGroups; a second tap
     * unchecks it and removes it from both maps, leaving no difference. For a checked member, a
     * tap puts it in removedGroups, and another tap clears that again.
     */
    public void toggleSelect(SGroupInfo groupInfo) {
        if (selectedGroups.containsKey(groupInfo.id)) {
            // 去除选中
            selectedGroups.remove(groupInfo.id);
            if (addedGroups.containsKey(groupInfo.id)) {
                addedGroups.remove(groupInfo.id);
                removedGroups.remove(groupInfo.id);
            } else if (!removedGroups.containsKey(groupInfo.id)) {
                removedGroups.put(groupInfo.id, groupInfo);
                addedGroups.remove(groupInfo.id);
            }
        } else {
            // 增加选中
            selectedGroups.put(groupInfo.id, groupInfo);
            if (removedGroups.containsKey(groupInfo.id)) {
                addedGroups.remove(groupInfo.id);
                removedGroups.remove(groupInfo.id);
            } else if (!addedGroups.containsKey(groupInfo.id)) {
                addedGroups.put(groupInfo.id, groupInfo);
                removedGroups.remove(groupInfo.id);
            }
        }
        if (selectCallback != null) {
            selectCallback.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
        }
        gridPager.notifyDataChanged();
    }

    /**
     * The trimmed input must be numeric and a positive integer; the current position and new
     * number are sent as strings, and the endpoint depends on the user role. Any other input only
     * shows a toast.
     */
    private void showClassNumDialog(int position) {
        InputDialog dialog = new InputDialog(getActivity(), "", String.format(h.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), position), classNum -> {
            if (classNum != null && PasswordValidator.isNumber(classNum.trim()) && PasswordValidator.isPositiveInt(classNum.trim())) {
                String userid = AppContext.getUserId();
                if (AppContext.UserRole.useGroupSortV2()) {
                    ServiceApi.groupService.sortGroupV2(userid, String.valueOf(position), classNum.trim(), this::onReorderResult);
                } else {
                    ServiceApi.groupService.sortGroup(userid, String.valueOf(position), classNum.trim(), this::onSortResult);
                }
            } else {
                // 编号无效
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();

    }

    /**
     * Both sort callbacks refresh the grid on success and show the same failure toast otherwise.
     */
    private void onReorderResult(ServiceResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_bjpx))) {
            gridPager.refresh();
        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
        }
    }

    private void onSortResult(ServiceResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_bjpx))) {
            gridPager.refresh();
        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setCellVisible(View convertView, boolean visible) {
        if (convertView.getTag() instanceof AdapterItemView) {
            AdapterItemView view = (AdapterItemView) convertView.getTag();
            view.setVisible(visible);
        }
    }

    @Override
    public boolean onClickItem(int index, Object data) {
        return handleItemClick(index, (SGroupInfo) data);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return GroupCell2.create(getContext(), parent);
    }

    @Override
    public void bindCell(int position, View view, Object data) {
        bindCell(position, view, (SGroupInfo) data);
    }
    /**
     * The cell holder is read from the view's tag, and every listener is reset on each bind
     * because cells are reused for different groups.
     */
    private void bindCell(int index, View view, SGroupInfo groupInfo) {
        GroupCell2 cell2 = (GroupCell2) view.getTag();
        cell2.setPhotoUrlSuffix(urlTimestamp);

        cell2.bindData(index, groupInfo,false);
        cell2.childContainer.setOnClickListener(v -> onCellClick(index, groupInfo, v));
        cell2.manageText.setVisibility(View.INVISIBLE);
        // The manage button appears only outside listener-driven selection, when the app allows
        // class management, and when the config doesn't hide it.
        boolean inManage = !(selectListener != null && selectListener.canSelect()) && AppConfig.canManageClasses();
        inManage = inManage && !(provider != null && provider.config != null && provider.config.isHideManageBtn());
        if (inManage) {
            cell2.managerText.setOnClickListener(v -> openManage(groupInfo, v));
            cell2.managerText.setVisibility(View.VISIBLE);
        } else {
            cell2.managerText.setVisibility(View.GONE);
        }
        cell2.authorText.setVisibility(provider.hasAuthor() ? View.VISIBLE : View.GONE);
        cell2.authorTitle.setVisibility(provider.hasAuthor() ? View.VISIBLE : View.GONE);

        cell2.manageText.setOnClickListener(v -> openManageFromTag(groupInfo, v));
        cell2.classNumberText.setVisibility(View.GONE);
        if (provider.hasClassNumber()) {
            cell2.classNumberBottom.setVisibility(View.VISIBLE);
            cell2.classNumberBottom.setSizeToFit(true);
            cell2.classNumberBottom.setMaxLines(2);
            // In the English locale both size bounds are scaled to 80%, truncated to int pixels.
            if (AppContext.locale.isEn()){
                cell2.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(ViewUtils.getDimension(cell2.classNumberBottom.getContext(),R.dimen.text_button_name_mini_font) * .8));
                cell2.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(ViewUtils.getDimension(cell2.classNumberBottom.getContext(),R.dimen.text_additional_desc_font_small) * .8));
            }else {
                cell2.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell2.classNumberBottom.getContext(),R.dimen.text_button_name_mini_font));
                cell2.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtils.getDimension(cell2.classNumberBottom.getContext(),R.dimen.text_additional_desc_font_small));
            }

            // Shows "label count/max" with the count highlighted; lite mode uses userCount, or "0"
            // when it is empty. Example: userCount "12" and max 30 give "...12/30" with "12"
            // colored.
            SpannableString spannableString = SpanHelper.highlight(String.format("%s%s/%s", h.c(R.string.description_class_usercount), AppContext.isLiteMode() ? getUserCountText(groupInfo) : groupInfo.studentCount, groupInfo.studentMaxCount),AppContext.isLiteMode() ? getUserCountText(groupInfo) : groupInfo.studentCount,h.a(R.color.ls_new_color_green));
            cell2.classNumberBottom.setText(spannableString);
        }else {
            cell2.classNumberBottom.setVisibility(View.GONE);
        }

        // The membership tag needs both the provider's flag and the group's own membership.
        boolean showTag = provider.isMineInClassList() && groupInfo.sidInGroup;
        setCellTagVisibility(cell2, showTag ? View.VISIBLE : View.GONE);

        // Only the first course's title is shown, even when there are several.
        if (groupInfo.getCourses()!=null && groupInfo.getCourses().size()>0){
            setFastLinkVisibility(cell2, View.GONE);
            cell2.courseTitle.setText(String.format("%s%s", h.c(R.string.description_course_title),groupInfo.getCourses().get(0).title));
        } else {
            //在没有设置关联课程的情况下需要判断显示的快速关联标识
            cell2.courseTitle.setText(String.format("%s%s", h.c(R.string.description_course_title), h.c(R.string.description_wu)));
            if (provider.hasFastLink()) { // 显示"快捷关联"
                boolean tabCanPass = false;
                // Same skip-list rule as needsCourseLink, so the fast-link badge and selectability
                // stay consistent.
                List<Integer> canPasses = provider.getNotShowLinkIndexList();
                if (canPasses != null && canPasses.size() > 0 && canPasses.contains(tabIndex)) // 设置可跳过的tab
                    tabCanPass = true;
                if (!tabCanPass)
                    setFastLinkVisibility(cell2, View.VISIBLE);
                else
                    setFastLinkVisibility(cell2, View.GONE);
                cell2.fastLinkText.setOnClickListener(v -> linkCourseFromClick(groupInfo,v));
            } else {
                setFastLinkVisibility(cell2, View.GONE);
                if (provider.hasLink()) { // 显示"去关联"
                    if (AppContext.isSimpleMode()) {
                        setFastLinkVisibility(cell2, View.VISIBLE);
                        cell2.fastLinkText.setOnClickListener(v -> pickCoursesFromClick(groupInfo, cell2, v));
                    } else {
                        // courseIds ends with three spaces, the link text and ">", so the last
                        // strLength characters are one space, the link text and the ">". Example:
                        // a 4-character link text gives a 6-character blue clickable range.
                        int strLength = h.c(R.string.button_financial_tolink).length() + 2;
                        String courseIds = h.c(R.string.description_course_title) + "   " + h.c(R.string.button_financial_tolink) + ">";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(courseIds);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                pickCourses(groupInfo, cell2);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false); //去掉下划线
                                ds.clearShadowLayer();
                            }
                        };
                        ForegroundColorSpan fcsWhite = new ForegroundColorSpan(h.a(R.color.ls_color_light));
                        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(h.a(R.color.ls_color_theme));
                        ssb.setSpan(fcsWhite, 0, courseIds.length() - strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(fcsBlue, courseIds.length() - strLength, courseIds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(clickableSpan, courseIds.length() - strLength, courseIds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpan.
                        cell2.courseTitle.setMovementMethod(LinkMovementMethod.getInstance());
                        cell2.courseTitle.setText(ssb);
                    }
                }
            }
        }

        if (this.showChatInfo && !AppContext.isLiteMode()) {
            // The badge is reset before rebinding because the dot may still hold another group's
            // badge from a reused cell.
            AppContext.services.badges.reset(cell2.redDot);
            AppContext.services.badges.chatBadge.bind(cell2.redDot, groupInfo.hxGroupId, false, true);
            AppContext.services.badges.groupBadge.bind(cell2.redDot, groupInfo.id, false);
        }
        if (singleSelect) {
            cell2.manageText.setVisibility(View.GONE);
            // Groups that still need a course link get no select button, matching handleItemClick,
            // which ignores taps on them.
            if (needsCourseLink(groupInfo)) {
                cell2.selectButton.setVisibility(View.GONE);
            }
            else
               cell2.selectButton.setVisibility(View.VISIBLE);
            if (selectedGroups.containsKey(groupInfo.id))
                h.a((View) cell2.selectButton, R.drawable.ls_icon_send_portrait);
            else
                h.a((View) cell2.selectButton, R.drawable.ls_icon_send_n);
        }
        if (reverseOrder) {
            // The index is looked up in the loaded items with indexOf and turned into a 1-based
            // number; for example, the first item shows 1.
            int position = gridPager.getItems().indexOf(groupInfo);
            subView.showIndex(view, position + 1, 10, 10);
        } else
            subView.hideIndex(view);

    }

    private void onCellClick(int index, SGroupInfo groupInfo, View v) {
        handleItemClick(index, groupInfo);
    }

    private void openManage(SGroupInfo groupInfo, View v) {
        activity.startActivity(GroupManageActivityPort.createIntent(getActivity(), groupInfo));
    }

    private void openManageFromTag(SGroupInfo groupInfo, View v) {
        activity.startActivity(GroupManageActivityPort.createIntent(getActivity(), groupInfo));
    }

    private void linkCourseFromClick(SGroupInfo groupInfo, View view) {
        linkCourse(groupInfo);
    }
    private void pickCoursesFromClick(SGroupInfo groupInfo, GroupCell2 cell2, View view) {
        pickCourses(groupInfo, cell2);
    }

    private String getUserCountText(SGroupInfo groupInfo) {
        // Falls back to "0" for a null group or an empty count.
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.userCount))
            return groupInfo.userCount;
        return "0";
    }


    @Override
    public Class<?> getCellClass() {
        return GroupCell2.class;
    }


    private void bindEvents() {
        // Update and remove events patch the loaded items in place; the numeric codes trigger a
        // delayed refresh or a course sync.
        activity.addNotifyListener(NotifyCodes.EventTypes.GROUP_UPDATED, this::onGroupUpdated);
        activity.addNotifyListener(NotifyCodes.EventTypes.GROUP_REMOVED, this::onGroupRemoved);
        activity.registerEvents(this::scheduleReload, new int[]{104, 37});

        activity.addNotifyListener(101, this::scheduleRefresh);
        activity.addNotifyListener(106, this::onCourseChanged);
    }

    /**
     * Copies photo, title, courses and counts into every loaded item with the same id, then
     * redraws; other fields keep their loaded values.
     */
    private void onGroupUpdated(int code, Object data) {
        SGroupInfo updatedGroup = (SGroupInfo) data;
        if (gridPager != null) {
            for (SGroupInfo groupInfo : gridPager.getItems()) {
                if (groupInfo.id.equals(updatedGroup.id)) {
                    groupInfo.photoUrl = updatedGroup.photoUrl;
                    groupInfo.title = updatedGroup.title;
                    groupInfo.setCourses(updatedGroup.getCourses());
                    groupInfo.studentCount = updatedGroup.studentCount;
                    groupInfo.studentMaxCount = updatedGroup.studentMaxCount;
                }
            }
            gridPager.notifyDataChanged();
        }
    }

    /**
     * Removes only the first item with a matching id and stops at once, so iteration never
     * continues over the list it just changed.
     */
    private void onGroupRemoved(int code, Object data) {
        SGroupInfo removedGroup = (SGroupInfo) data;
        if (gridPager != null) {
            for (SGroupInfo groupInfo : gridPager.getItems()) {
                if (groupInfo.id.equals(removedGroup.id)) {
                    gridPager.getItems().remove(groupInfo);
                    break;
                }
            }
            gridPager.notifyDataChanged();
        }
    }

    /**
     * 等一下再重新刷新
     */
    private void scheduleReload(int code, Object data) {
        // Only runs while the activity is showing; the refresh is posted two seconds later on the
        // main handler.
        if (activity != null && activity.isShowing() && gridPager != null) {//保证本页显示
            AppContext.services.mainHandler.postDelayed(this::reloadGrid, 2000L);
        }
    }

    /**
     * The pager may have been released by onDestroy before the delayed post runs.
     */
    private void reloadGrid() {
        if (gridPager != null) {
            gridPager.refresh();
        }
    }

    /**
     * 等一下重新刷新列表
     */
    private void scheduleRefresh(int code, Object data) {
        if (activity != null && activity.isShowing() && gridPager != null) {
            AppContext.services.mainHandler.postDelayed(this::refreshGrid, 2000L);
        }
    }

    private void refreshGrid() {
        if (gridPager != null) {
            gridPager.refresh();
        }
    }

    private void onCourseChanged(int code, Object data) {
        // When the changed course is the one in the provider config, the config takes the new
        // object; the grid is refreshed either way.
        if (data instanceof SCourseArgu && provider.config != null && provider.config.getCourseArgu() != null) { // 课程发生修改，同步provider的模型
            SCourseArgu cA = (SCourseArgu) data;
            if (cA.id.equals(provider.config.getCourseArgu().id)) {
                provider.config.setCourseArgu(cA);
            }
        }
        gridPager.refresh();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (this.filterButton == null)
            return;
        this.filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.filterButton.refreshState();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        gridPager.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the pager lets the pending delayed refreshes and event handlers
        // detect it and skip.
        if(gridPager!=null){
            gridPager.release();
            gridPager =null;
        }
    }

    /**
     * Skips null keys. The order follows HashMap iteration, so it is not the order in which groups
     * were picked.
     */
    private List<String> keysOf(Map<String, SGroupInfo> m) {
        List<String> result = new ArrayList<>();
        Iterator iterator = m.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            if (key != null)
                result.add(key);
        }
        return result;
    }

    /**
     * Skips null values; like keysOf, the order is HashMap order.
     */
    private List<SGroupInfo> valuesOf(Map<String, SGroupInfo> m) {
        List<SGroupInfo> result = new ArrayList<>();
        for (SGroupInfo value : m.values()) {
            if (value != null)
                result.add(value);
        }
        return result;
    }

    /**
     * Deselecting, and any tap without a provider, goes straight to onItemSelected. With a page
     * requester, a group pending removal is re-checked directly, a group needing a course link is
     * ignored, and any other group is first checked by the requester, per tab when there are tab
     * titles, with selection going ahead only on confirmation.
     */
    public boolean handleItemClick(int index, SGroupInfo data) {
        if (provider == null || selectedGroups.containsKey(data.id)) {
            onItemSelected(index, data);
            return false;
        }

        if (provider.getPageDataRequester(getActivity()) != null) {
            if (removedGroups.containsKey(data.id)){
                onItemSelected(index, data);
                return false;
            }
            else {
                if (needsCourseLink(data))
                    return false;
            }
            if (provider.config != null && provider.config.getTabTitleList() != null)
                requester.checkGroupInTab(data, tabIndex, confirmed -> {
                    if (!confirmed)
                        return;
                    onItemSelected(index, data);
                });
            else {
                requester.checkGroup(data, confirmed -> {
                    if (!confirmed)
                        return;
                    onItemSelected(index, data);
                });
            }
            return false;
        } else {
            onItemSelected(index, data);
            return false;
        }
    }

}
