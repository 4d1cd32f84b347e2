/*
 * Shows a paged grid of classes (SGroupInfo) inside a subview, where the user can browse and
 * manage them, search them by name, renumber their order, or in assign mode tick classes for a
 * user. PagedListController asks for data through onRequesterData, builds and fills cells through
 * createCellView and bindCell, and reports taps through onClickItem. Selection lives in three
 * shared collections: selectedGroups holds what is ticked, while addedGroups and removedGroups
 * hold the net change against the server's membership, keyed by class id. confirmAssign then hands
 * the ticked classes to a callback, sends one update call for a member user, or adds the user to
 * the classes one at a time. Notification listeners registered in onInitView patch or reload the
 * list when classes change elsewhere.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.CellItemFactory;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTopWithUnLine;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell2;
import com.quanevan.tyty.inst.ui.books.dialog.FailListDialog;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.StateListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the CellCallback of its own PagedListController, so the controller calls back into this
 * class for data, cell views, binding and item clicks.
 */
public class GroupListPage extends BaseSubview implements CellCallback {
    /**
     * Created in onInitView and released and set to null in onDestroy, which is why the
     * notification callbacks and delayed refreshes check it for null.
     */
    private PagedListController<SGroupInfo, GridView> gridList;
    PullToRefreshGridView pullGrid;
    public ColorFiltButton editButton;
    private ColorFiltButton sortButton;

    /**
     * Set once the fixed create item has been added, so handleItemClick can shift sort positions
     * by one.
     */
    private boolean createShown;
    private String filterText;
    private boolean searching;
    /**
     * Despite its name this is the sort-editing mode: while true, cells show sort numbers and
     * tapping a class asks for its new position instead of opening it.
     */
    private boolean reverseOrder;
    private CellDecorator decorator;

    //头像地址后缀
    private String cacheSuffix = "?" + System.currentTimeMillis();

    /*选择班级数据源*/
    private Requseter.Requester<SGroupInfo> requester;
    /**
     * When true, taps tick and untick classes, and loaded pages are reconciled against the
     * server's membership flag.
     */
    private boolean assignMode = false;

    //适配器区分
    private eClassType classType;
    /**
     * Supplies per-list behaviour: configuration, requester, tab titles, and flags for author,
     * student count and course linking. Several binding paths dereference it without a null check.
     */
    private ClassListAdapter classAdapter;

    //选择用户
    private SUser user = null;

    /**
     * When set, confirmAssign and taps hand classes to this listener instead of calling the group
     * service, and the manager icon is hidden if it reports that it can select.
     */
    private GroupSelectListener selectCallback;
    /**
     * Index of the tab chosen in the top toolbar; it is sent with requests, checked against
     * homework tabs, and passed to onGroupsChanged.
     */
    private int tabIndex = 0;
    //多选
    private ArrayList<SGroupInfo> selectedGroups = new ArrayList<>();
    /**
     * Filled by assignNext with one entry per class that failed, shown by showAssignResult, and
     * cleared on each data request and when the failure dialog closes.
     */
    private ArrayList<FailItem> failItems = new ArrayList<>();

    /**
     * Suppresses the failure dialog and the per-cell manager icon; a quiet assignment with
     * failures still finishes the activity with RESULT_OK.
     */
    private boolean quietMode = false;
    /**
     * Holds the receiver of the most recent data request, so a response from groupsCallback is
     * delivered to whichever receiver was stored last.
     */
    private ArrayReceiver<SGroupInfo> groupReceiver;
    /**
     * Used only when no requester exists. It first reports to the state listener whether changes
     * are pending, then passes the groups on, or null plus a ResponseError when the check fails.
     */
    ServiceCallback<GroupsResponse> groupsCallback = new ServiceCallback<GroupsResponse>() {
        @Override
        public void onFinish(GroupsResponse response, Exception e) {
            if (selectListener != null) {
                selectListener.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
            }

            if (ResponseChecker.checkSuccess(getActivity(), response, e, h.c(R.string.message_tst_get_classes))) {
                groupReceiver.receiveArray(response.groups, null);
            } else {
                groupReceiver.receiveArray(null, new ResponseError(response, e));
            }
        }
    };

    /**
     * @param type:        展示不同列表的适配器
     * @param imEnabled    是否支持环信
     * @param select       选择群组的变化接口
     * @param classAdapter:不同列表预留接口，处理各自不同列表的特殊事项
     * @param edit         搜索按钮
     */
    public GroupListPage(BaseActivity activity, eClassType type, ClassListAdapter classAdapter, boolean assignMode,
                         ColorFiltButton edit, GroupSelectListener select, boolean imEnabled, StateListener state) {
        // Inflates the search-class layout; the views are looked up later in onInitView.
        super(activity, R.layout.layout_search_class);

        this.imEnabled = imEnabled;
        this.classType = type;
        this.classAdapter = classAdapter;

        this.selectCallback = select;
        this.selectListener = state;

        this.assignMode = assignMode;
        // The edit button passed in serves as the search toggle and stays hidden until
        // setCurrentPage makes this the visible page.
        if (edit != null) {
            editButton = edit;
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button starts invisible, and taps flip sort mode only while no search is active, because
     * search results cannot be renumbered.
     */
    public void bindSortButton(ColorFiltButton button) {
        sortButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searching) {
                    reverseOrder = !reverseOrder;
                    setReverseOrder(reverseOrder);
                }
            }
        });
        button.setText(h.c(R.string.button_p_xu));
        button.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置选择用户
     */
    public void setUser(SUser user) {
        this.user = user;
    }

    /**
     * In single mode only one class can be picked at a time.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * Read only by toggleSelection; when true, ticking a new class first unticks every class
     * ticked before.
     */
    private boolean singleMode;

    public void setQuietMode(boolean quietMode) {
        this.quietMode = quietMode;
    }

    public TextView getSortButton() {
        return sortButton;
    }

    /**
     * 确认选择或指派班级
     */
    public void confirmAssign() {
        if (selectCallback != null) {
            if (classAdapter != null && classAdapter.config != null && classAdapter.config.getTabTitleList() != null) {
                selectCallback.onGroupsChanged(selectedGroups, tabIndex);
            } else {
                selectCallback.onSelectGroupList(selectedGroups);
            }
            return;
        }

        if (addedGroups.size() > 0 || removedGroups.size() > 0) {
            AppContext.ui.loading.show();

            // A member user gets a single request carrying the ids to remove and the ids to add.
            // On success the activity returns the ticked classes wrapped in a GroupsResponse under
            // "kUserForGroup".
            if (user != null && user.isMember()) {
                ServiceApi.groupService.updateUserGroups(user.getID(), keysOf(removedGroups), keysOf(addedGroups), new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        AppContext.ui.loading.hide();

                        if (ResponseChecker.isSuccess(getActivity(), response, e)) {

                            GroupsResponse resp = new GroupsResponse();
                            resp.groups = selectedGroups;

                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kUserForGroup", resp));
                            getActivity().finish();

                            showToast(h.c(R.string.message_alt_assign_successfully));
                        } else {
                            showToast(h.c(R.string.message_dia_the_class_assign_failed));
                        }

                    }
                });
                return;
            }

            // The per-class path walks every ticked class in selectedGroups, not just those in
            // addedGroups.
            assignNext(selectedGroups.iterator());
        }
    }

    /**
     * Runs the calls one after another: each callback recurses with the same iterator, so the next
     * request starts only when the previous one has answered. With three ticked classes, three
     * addMemberToGroup calls run in sequence, then showAssignResult. selectedGroups must not
     * change while the chain runs.
     */
    private void assignNext(final Iterator<SGroupInfo> it) {

        if (!it.hasNext()) {
            showAssignResult();
            return;
        }

        AppContext.ui.loading.show();

        final SGroupInfo group = it.next();

        ServiceApi.groupService.addMemberToGroup(group.getID(), user.getID(), new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                AppContext.ui.loading.hide();

                if (response == null || !ResponseChecker.isSuccess(getActivity(), response, e)) {
                    // A null response is recorded with an empty reason; otherwise the server
                    // message becomes the reason shown in the failure dialog.
                    failItems.add(new FailItem(group.title, response != null ? response.message : ""));
                }

                assignNext(it);

            }
        });
    }

    /**
     * If anything failed and quiet mode is off, a list of the failures is shown and the activity
     * stays open. Closing that list reloads the grid and clears the ticks and failures, so the
     * user can retry. Otherwise the activity finishes with RESULT_OK.
     */
    private void showAssignResult() {
        AppContext.ui.loading.hide();
        if (failItems.size() > 0 && !quietMode) {
            String title = h.c(R.string.message_dia_some_class_assign_failed);
            FailListDialog dialog = new FailListDialog(getActivity(), failItems, title, new FailListDialog.FailItemUpdater() {
                @Override
                public void updateView(final ViewHolderBase holder, int position, FailItem item) {
                    ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(item.mName + h.c(R.string.message_dia_the_class_assign_failed));
                    ((TextView) holder.itemView.findViewById(R.id.text_reson)).setText(h.c(R.string.description_failed_reason_sub) + item.mReson);
                }
            });
            dialog.setDismissListener(new FailListDialog.FailListDismissListener() {
                @Override
                public void onDismiss() {
                    gridList.reload();
                    selectedGroups.clear();
                    failItems.clear();
                }
            }).show();
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
            showToast(h.c(R.string.message_alt_assign_successfully));
        }
    }

    @Override
    protected void onInitView() {
        decorator = new CellDecorator();

        pullGrid = (PullToRefreshGridView) findViewById(R.id.gridview_fbr);

        GridView realGrid = pullGrid.getRefreshableView();
        realGrid.setVerticalSpacing(ViewUtils.getDimension(getActivity(), R.dimen.grid_cell_divider_height));
        realGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        String emptyTip = h.c(R.string.description_not_class);

        TabMenuTopWithUnLine selectToolBar = (TabMenuTopWithUnLine) findViewById(R.id.ll_Select_toolbar);

        // The tab bar and help header appear only when the adapter config has tab titles.
        // Switching tabs clears every tick and pending change before reloading, because selections
        // are tied to the tab's data.
        if (classAdapter != null && classAdapter.config != null) {
            if (classAdapter.config.getTabTitleList() != null) {
                selectToolBar.setVisibility(View.VISIBLE);
                //显示班级类型列表
                selectToolBar.setTabTitles(classAdapter.config.getTabTitleList());
                selectToolBar.setSelectListener(new TabMenuTopWithUnLine.SelectListener() {
                    @Override
                    public void onSelect(int index) {
                        tabIndex = index;
                        clearSelection();
                        refresh();
                    }
                });
                findViewById(R.id.ll_tab_menu_header).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.iv_user_help);
                imageView.setOnClickListener(v -> onHelpClick(v));
            }

            // A non-empty no-data message from the config replaces the default empty-grid text.
            if (!TextUtils.isEmpty(classAdapter.config.getNoDataMessage())) {
                emptyTip = classAdapter.config.getNoDataMessage();
            }

            // Only set when an adapter with a config exists; without it, onRequesterData falls
            // back to the group service's all or mine listings.
            requester = classAdapter.createRequester(getActivity());
        }

        // Loads pages of 20 classes into the pull-to-refresh grid.
        gridList = new PagedListController<SGroupInfo, GridView>(getActivity(), this, pullGrid, 20, true);
        String title = ResourceUtils.toKey(101);
        gridList.initialize(title, emptyTip, "", -100);
        gridList.reload();

        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch();
                }
            });
        }
        registerMessageListeners();
    }

    private void onHelpClick(View view) {
        showHelpTip();
    }

    public void showHelpTip() {
        final MessageDialog messageDialog = new MessageDialog(getActivity());

        String msg = h.c(R.string.description_givinglive_usetip);
        messageDialog.setMessage(msg);
        messageDialog.setPositiveButton(h.c(R.string.button_zdl), null);
        messageDialog.show();
    }

    public void clearSelection() {
        selectedGroups.clear();
        addedGroups.clear();
        removedGroups.clear();
    }

    /**
     * Adds a create-class tile as a fixed item whose tap forwards to the listener with a null
     * view. Per the comment in handleItemClick, this tile takes the first grid position.
     */
    public void showCreateEntry(boolean isEmty, final View.OnClickListener listener) {
        boolean needCreateEntry = canCreate(isEmty);

        if (needCreateEntry) {
            createShown = true;
            String desc = h.c(R.string.description_create_class);
            gridList.addFixedItem(CellItemFactory.create(R.drawable.ls_icon_material_add, desc), new ItemClickListener<Object>() {
                @Override
                public boolean onClickItem(int position, Object cellItem) {
                    listener.onClick(null);
                    return false;
                }
            });
        }

        if (gridList != null) {
            gridList.notifyDataChanged();
        }
    }

    /**
     * Offers creation in two cases: the "mine" list when it already has classes, or the "all" list
     * when it is empty. For example, classType mine with isEmty false gives true, and mine with
     * isEmty true gives false.
     */
    private boolean canCreate(boolean isEmty) {
        boolean needCreateEntry = false;

        boolean canCreateForMine = (classType == eClassType.mine && !isEmty);
        boolean canCreateForAll = (classType == eClassType.all && isEmty);
        boolean canCreateForType = canCreateForMine || canCreateForAll;
        if (canCreateForType)
        {
            needCreateEntry = true;
        }
        return needCreateEntry;
    }

    /**
     * Returns true only if a search was active and has now been ended, which lets startSearch use
     * one button to both start and cancel a search.
     */
    public boolean cancelSearch() {
        if (searching) {
            filterText = null;
            searching = false;

            if (sortButton != null) {
                sortButton.setCanClickable(true);
            }

            editButton.setText(h.c(R.string.button_s_suo));
            gridList.reload();
            return true;
        }

        return false;
    }

    /**
     * Leaves sort mode first, since sorting is blocked during a search. A second press cancels the
     * active search; otherwise a name prompt opens, and accepting it stores the filter, relabels
     * the button, reloads and disables the sort button.
     */
    public void startSearch() {
        if (reverseOrder) {
            setReverseOrder(reverseOrder = !reverseOrder);
        }

        if (!cancelSearch()) {
            InputDialog inputDialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrbjmc), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    filterText = text;
                    searching = true;
                    editButton.setText(h.c(R.string.button_q_xiao));
                    editButton.resetColor();

                    gridList.reload();

                    if (sortButton != null) {
                        sortButton.setCanClickable(false);
                    }
                }
            });
            inputDialog.show();
        }
    }

    /**
     * Does nothing without a bound sort button. Otherwise it swaps the button label and redraws,
     * so bindCellView shows or clears the sort numbers.
     */
    public void setReverseOrder(boolean order) {
        ColorFiltButton button = sortButton;
        if (button == null) {
            return;
        }

        reverseOrder = order;
        if (order) {
            button.setText(h.c(R.string.button_q_xiao));
        } else {
            button.setText(h.c(R.string.button_p_xu));
        }

        gridList.notifyDataChanged();
    }

    /**
     * True while any pending add or removal exists, even if the ticks on screen look unchanged.
     */
    public boolean hasSelection() {
        return (addedGroups.size() > 0 || removedGroups.size() > 0);

    }

    /**
     * addedGroups holds classes ticked that the server does not list as containing the user;
     * removedGroups holds classes unticked that it does. Every put removes the same id from the
     * other map, so an id is never in both.
     */
    private Map<String, SGroupInfo> addedGroups = new HashMap<String, SGroupInfo>();
    private Map<String, SGroupInfo> removedGroups = new HashMap<String, SGroupInfo>();


    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver receiver) {
        if (start == 0) {
            selectedGroups.clear();
        }
        failItems.clear();

        groupReceiver = receiver;
        if (requester != null) {
            Requseter.RequestArgs requestArgs = new Requseter.RequestArgs(classType, filterText);
            // The tab index is sent only when tabs are configured; otherwise the request carries
            // just the list type and filter.
            if (classAdapter.config.getTabTitleList() != null) {
                requestArgs.tabIndex = tabIndex;
            }
            requester.request(start, count, requestArgs, new ArrayReceiver<SGroupInfo>() {
                @Override
                public void receiveArray(List<SGroupInfo> datas, ResponseError error) {

                    // Reconciles each row with pending changes. A member row with a pending add
                    // means the add has already happened, so the entry is dropped and the row
                    // ticked. A member row is also ticked when not pending removal and not needing
                    // a course. A non-member row with a pending removal drops it; one with a
                    // pending add is ticked.
                    if (datas != null && assignMode) {

                        boolean stateChanged = false;
                        for (int i = 0; i < datas.size(); i++) {

                            if (datas.get(i).sidInGroup) {
                                if (!selectedGroups.contains(datas.get(i))) {
                                    if (addedGroups.containsKey(datas.get(i).id)) {
                                        addedGroups.remove(datas.get(i).id);
                                        removedGroups.remove(datas.get(i).id);
                                        selectedGroups.add(datas.get(i));
                                    }
                                    else if (!removedGroups.containsKey(datas.get(i).id) && !needsCourse(datas.get(i))) {
                                        selectedGroups.add(datas.get(i));
                                    }
                                }
                            } else {
                                if (removedGroups.containsKey(datas.get(i).id)) {
                                    addedGroups.remove(datas.get(i).id);
                                    removedGroups.remove(datas.get(i).id);
                                } else if (addedGroups.containsKey(datas.get(i).id)) {
                                    selectedGroups.add(datas.get(i));
                                }
                            }
                        }

                        if (selectListener != null) {
                            selectListener.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0 || stateChanged);
                        }
                    }

                    receiver.receiveArray(datas, error);
                }
            });
        } else {
            // Without a requester, the list type chooses between all classes and the user's own,
            // both filtered by the search text and the adapter's approval type.
            String approvalType = (classAdapter != null ? classAdapter.getApprovalType() : null);
            if (classType == eClassType.all) {
                ServiceApi.groupService.getAllGroups(start, count, filterText, approvalType, groupsCallback);
            } else {
                ServiceApi.groupService.getMyGroups(start, count, filterText, approvalType, groupsCallback);
            }
        }
    }

    /**
     * Shows or hides the in-class icon together with its photo overlay, and clears the overlay
     * image when hiding so a reused cell does not keep it.
     */
    public void setCellTagVisibility(GroupCell2 cell, int visible) {
        cell.inClassIcon.setVisibility(visible);

        cell.photoFilter.setVisibility(visible);
        if (visible == View.VISIBLE) {
            h.a(cell.photoFilter, R.drawable.shape_inclass_tag_filter);
        } else {
            cell.photoFilter.setImageDrawable(null);
        }
    }

    /**
     * Hiding the quick-link label leaves photoFilter alone, so an in-class overlay set earlier in
     * binding stays visible.
     */
    public void setCellFastLinkVisibility(GroupCell2 cell, int visible) {
        cell.fastLinkText.setVisibility(visible);
        if (visible == View.VISIBLE) {
            cell.photoFilter.setVisibility(visible);
            h.a(cell.photoFilter, R.drawable.shape_fastlink_filter);
        }
    }

    @Override
    public void bindCell(int position, View view, Object item) {
        bindCellView(position, view, (SGroupInfo) item);
    }

    /**
     * Cell type depends on useNewCellLayout and must match createCellView, because the tag is cast
     * to GroupCell or GroupCell2. Every visibility and listener is set on each bind because grid
     * cells are reused.
     */
    public void bindCellView(int position, View view, final SGroupInfo group) {
        if (useNewCellLayout()) {
            GroupCell cell = (GroupCell) view.getTag();
            cell.setPhotoUrlSuffix(cacheSuffix);
            cell.bindData(position, group, false);

            cell.studentCountText.setVisibility(classAdapter != null && classAdapter.showsStudentCount() ? View.VISIBLE : View.GONE);

            if (imEnabled) {
                AppContext.AppModules.redDots.reset(cell.redDot);
                AppContext.AppModules.redDots.chatSource.bindChat(cell.redDot, group.hxGroupId, false, true);
                AppContext.AppModules.redDots.groupSource.bindGroup(cell.redDot, group.id, false);
            }
        } else {
            final GroupCell2 cell = (GroupCell2) view.getTag();
            cell.setPhotoUrlSuffix(cacheSuffix);
            cell.bindData(position, group, false);

            cell.manageText.setVisibility(View.INVISIBLE
            );

            if (cell.managerIcon != null) {
                // The manager icon shows only when the page is not selecting classes and not
                // quiet; tapping it opens the management screen for this class.
                boolean iconVisible = (selectCallback == null || !selectCallback.canSelect()) && !quietMode;
                if (iconVisible) {
                    cell.managerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(GroupManageActivity.createIntent(getActivity(), group));
                        }
                    });
                    cell.managerIcon.setVisibility(View.VISIBLE);
                } else {
                    cell.managerIcon.setVisibility(View.GONE);
                }
            }

            // 我发布的/所有者
            boolean authorVisible = classAdapter.showsAuthor();
            cell.authorText.setVisibility(authorVisible ? View.VISIBLE : View.GONE);
            if (cell.authorImage != null) {
                cell.authorImage.setVisibility(authorVisible ? View.VISIBLE : View.GONE);
            }

            cell.manageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(GroupManageActivity.createIntent(getActivity(), group));
                }
            });

            cell.classNumberText.setVisibility(View.GONE);

            // 已报名
            if (classAdapter.showsStudentCount()) {
                cell.classNumberBottom.setVisibility(View.VISIBLE);
                if (cell.classNumberImage != null) {
                    cell.classNumberImage.setVisibility(View.VISIBLE);
                }
                cell.classNumberBottom.setSizeToFit(true);
                cell.classNumberBottom.setMaxLines(2);
                // English text gets 0.8 of the usual size bounds; a 20px dimension becomes a 16px
                // limit after the int cast.
                if (AppContext.settings.isEn()) {
                    cell.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewUtils.getDimension(cell.classNumberBottom.getContext(), R.dimen.text_button_name_mini_font) * 0.8));
                    cell.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (ViewUtils.getDimension(cell.classNumberBottom.getContext(), R.dimen.text_additional_desc_font_small) * 0.8));
                } else {
                    cell.classNumberBottom.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell.classNumberBottom.getContext(), R.dimen.text_button_name_mini_font));
                    cell.classNumberBottom.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell.classNumberBottom.getContext(), R.dimen.text_additional_desc_font_small));
                }
                // Shows enrolment as current over maximum, for example 12/30.
                cell.classNumberBottom.setText(String.format("%s/%s", group.studentCount, group.studentMaxCount));
            } else {
                cell.classNumberBottom.setVisibility(View.GONE);
                if (cell.classNumberImage != null) {
                    cell.classNumberImage.setVisibility(View.GONE);
                }
            }

            // 当前班级
            int visible = View.GONE;
            if (classAdapter.showsInClassTag() && group.sidInGroup) {
                visible = View.VISIBLE;
            }
            setCellTagVisibility(cell, visible);

            // 关联课程
            cell.courseTitle.setTextColor(h.a(R.color.ls_color_light));
            cell.courseTitle.setOnClickListener(null);
            // A class with courses shows only the first course's title and no quick-link label.
            if (group.getCourses() != null && group.getCourses().size() > 0) {
                setCellFastLinkVisibility(cell, View.GONE);
                cell.courseTitle.setText(group.getCourses().get(0).title);
            } else {
                cell.courseTitle.setText(h.c(R.string.description_wu));
                // With no course, quick linking is offered except on tabs listed as homework tabs.
                // The click handler is attached even when the label is hidden.
                if (classAdapter.canQuickLinkCourse()) {
                    // 快速关联课程
                    List<Integer> ids = classAdapter.getHomeworkTabs();
                    boolean isFromHomework = ids != null && ids.size() > 0 && ids.contains(tabIndex);
                    if (isFromHomework) {
                        // 通过作业班级快速关联，不显示快速关联图标
                        setCellFastLinkVisibility(cell, View.GONE);
                    } else {
                        setCellFastLinkVisibility(cell, View.VISIBLE);
                    }
                    cell.fastLinkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            linkCourseToGroup(group);
                        }
                    });
                } else {
                    setCellFastLinkVisibility(cell, View.GONE);

                    // When quick linking is off but relating is allowed, the course line turns
                    // into a theme-coloured link that opens course selection for this cell.
                    if (classAdapter.canRelateCourse()) {
                        // 关联课程
                        String text = h.c(R.string.description_glkc);

                        cell.courseTitle.setTextColor(h.a(R.color.ls_color_theme));
                        cell.courseTitle.setText(text);
                        cell.courseTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseRelatedCourses(group, cell);
                            }
                        });
                    }
                }
            }

            // 红点提醒
            if (imEnabled) {
                AppContext.AppModules.redDots.reset(cell.redDot);
                AppContext.AppModules.redDots.chatSource.bindChat(cell.redDot, group.hxGroupId, false, true);
                AppContext.AppModules.redDots.groupSource.bindGroup(cell.redDot, group.id, false);
            }

            // 指派调整
            if (assignMode) {

                cell.manageText.setVisibility(View.GONE
                );

                if (needsCourse(group)) {
                    cell.selectButton.setVisibility(View.GONE);
                } else {
                    cell.selectButton.setVisibility(View.VISIBLE);
                }

                if (selectedGroups.contains(group)) {
                    h.a((View) cell.selectButton, R.drawable.ls_icon_send);
                } else {
                    h.a((View) cell.selectButton, R.drawable.ls_icon_send_n);
                }
            }
        }

        // The sort number is the class's place in the controller's items plus one, so the third
        // item shows 3.
        if (reverseOrder) {
            int sortPosition = gridList.getItems().indexOf(group) + 1;
            decorator.showSortNumber(view, sortPosition, 0, 0);
        } else {
            decorator.clearSortNumber(view);
        }
    }

    /**
     * Must return the same answer in createCellView, getCellClass and bindCellView, or cached
     * cells would be cast to the wrong type.
     */
    private boolean useNewCellLayout() {
        return !AppContext.isLegacyMode() && AppContext.UserRole.usesCardLayout();
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return useNewCellLayout() ? GroupCell.create(getContext(), parent) : GroupCell2.create(getContext(), parent);
    }

    /**
     * Quick linking needs the course argument from the adapter config; without it the attempt is
     * only logged and nothing is shown.
     */
    private void linkCourseToGroup(SGroupInfo group) {
        SCourseArgu courseArgu = null;
        if (classAdapter.config != null) {
            courseArgu = classAdapter.config.getCourseArgu();
        }
        if (courseArgu == null) {
            LSLogUtils.dAli("快速关联异常：courseArgu==null");
            return;
        }
        new SelectClassHelper(getActivity()).promptAssociateCourse(group, courseArgu, null);
    }

    /**
     * Course titles from the result are joined with "/", so courses A and B show the course prefix
     * followed by A/B. The class's course list is replaced too, so later binds show the first
     * course.
     */
    private void chooseRelatedCourses(final SGroupInfo group, final GroupCell2 cell) {
        RelatedCoursesActivity.startForResult(getActivity().getLauncher(), group, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    ArrayList<SCourseArgu> courses = (ArrayList<SCourseArgu>) data.getSerializableExtra("related_courses");
                    if (courses != null) {
                        group.setCourses(courses);
                        StringBuilder courseTitles = new StringBuilder();
                        for (SCourseArgu c : courses) {
                            if (!TextUtils.isEmpty(courseTitles)) {
                                courseTitles.append("/");
                            }
                            courseTitles.append(c.title);
                        }
                        String title = String.format("%s%s", h.c(R.string.description_course_title), courseTitles.toString());
                        cell.courseTitle.setText(title);
                    }
                }
            }
        });
    }

    /**
     * True only when the class has no courses, quick linking is enabled, and the current tab is
     * not a homework tab. Such classes are never auto-ticked, cannot be picked, and hide their
     * select button.
     */
    public boolean needsCourse(SGroupInfo group) {
        if (group.getCourses() != null && group.getCourses().size() != 0) {
            return false;
        }

        //快速关联课程
        List<Integer> ids = classAdapter.getHomeworkTabs();
        boolean isFromHomework = ids != null && ids.size() > 0 && ids.contains(tabIndex);
        if (classAdapter != null && classAdapter.canQuickLinkCourse()) {
            if (!isFromHomework) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks in order: assign mode toggles the tick, a select callback receives the class, normal
     * mode opens it through the adapter, and sort mode prompts for a position. Returns true only
     * for the first two.
     */
    public boolean handleItemClick(int position, SGroupInfo info) {
        if (assignMode) {
            toggleSelection(info);
            return true;
        }

        if (selectCallback != null) {
            selectCallback.onSelectGroup(info);
            return true;
        }

        if (!reverseOrder) {
            classAdapter.onGroupClick(info);
        } else if (createShown) {
            // When the create tile holds position 0, a class at grid position 3 is number 3;
            // without the tile, position 2 is number 3.
            promptSortPosition(position); // 第一个位置被“新建班级”占用，其它班级整体后移
        } else {
            promptSortPosition(position + 1);
        }

        return false;
    }

    /**
     * Each tap updates the tick and the net change. Unticking a server member records a removal,
     * and ticking it again cancels that removal, leaving no change. Ticking a non-member records
     * an add, and unticking it cancels the add.
     */
    private void toggleSelection(SGroupInfo group) {
        // In single mode picking a class first takes back the one picked before.
        if (singleMode && !selectedGroups.contains(group)) {
            // Iterates a copy because each recursive toggle removes the class from selectedGroups.
            for (SGroupInfo other : new java.util.ArrayList<>(selectedGroups)) {
                toggleSelection(other);
            }
        }
        if (selectedGroups.contains(group)) {
            selectedGroups.remove(group);

            if (addedGroups.containsKey(group.id)) {
                addedGroups.remove(group.id);
                removedGroups.remove(group.id);
            } else if (!removedGroups.containsKey(group.id)) {
                removedGroups.put(group.id, group);
                addedGroups.remove(group.id);
            }

        } else {
            selectedGroups.add(group);

            if (removedGroups.containsKey(group.id)) {
                addedGroups.remove(group.id);
                removedGroups.remove(group.id);
            } else if (!addedGroups.containsKey(group.id)) {
                addedGroups.put(group.id, group);
                removedGroups.remove(group.id);
            }

        }
        if (selectListener != null) {
            selectListener.onStateChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
        }
        gridList.notifyDataChanged();
    }

    /**
     * The new number must be a positive integer after trimming, otherwise a toast asks again. The
     * user role decides between institution sort and personal sort, and a successful call
     * refreshes the grid.
     */
    private void promptSortPosition(final int position) {
        // 设置新排序号
        InputDialog inputDialog = new InputDialog(getActivity(), "", String.format(h.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), position), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                if (text != null && PasswordValidator.isNumber(text.trim()) && PasswordValidator.isPositiveInt(text.trim())) {
                    String id = AppContext.getUserId();
                    if (AppContext.UserRole.usesInstitutionSort()) {
                        ServiceApi.groupService.sortInstitutionGroup(id, String.valueOf(position), text.trim(), new ServiceCallback() {
                            @Override
                            public void onFinish(Object data, Exception e) {
                                if (ResponseChecker.checkSuccess(getActivity(), (ServiceResponse) data, e, h.c(R.string.description_bjpx))) {
                                    gridList.refresh();
                                } else {
                                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else {
                        ServiceApi.groupService.sortGroup(id, String.valueOf(position), text.trim(), new ServiceCallback() {
                            @Override
                            public void onFinish(Object data, Exception e) {
                                if (ResponseChecker.checkSuccess(getActivity(), (ServiceResponse) data, e, h.c(R.string.description_bjpx))) {
                                    gridList.refresh();
                                } else {
                                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                }
            }
        });
        inputDialog.show();
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        if (cell.getTag() instanceof AdapterItemView) {
            AdapterItemView view = (AdapterItemView) cell.getTag();
            view.setVisible(visible);
        }
    }

    @Override
    public Class<?> getCellClass() {
        // Must agree with createCellView so the controller expects the same cell type that is
        // actually built.
        return useNewCellLayout() ? GroupCell.class : GroupCell2.class;
    }

    private StateListener selectListener;
    private boolean imEnabled;

    /**
     * Only active after onInitView. Change events copy the photo, title, courses and counts onto
     * every item with the same id. Removal events drop the first match and then stop, since
     * continuing the for-each after removing would fail.
     */
    private void registerMessageListeners() {
        activity.addNotifyListener(NotifyCodes.GROUP_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object data) {
                SGroupInfo changedGroup = (SGroupInfo) data;
                if (gridList != null) {
                    List<SGroupInfo> groups = gridList.getItems();
                    for (SGroupInfo group : groups) {
                        if (group.id.equals(changedGroup.id)) {
                            group.photoUrl = changedGroup.photoUrl;
                            group.title = changedGroup.title;
                            group.setCourses(changedGroup.getCourses());
                            group.studentCount = changedGroup.studentCount;
                            group.studentMaxCount = changedGroup.studentMaxCount;
                        }
                    }
                    gridList.notifyDataChanged();
                }
            }
        });

        activity.addNotifyListener(NotifyCodes.GROUP_REMOVED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object data) {
                SGroupInfo group = (SGroupInfo) data;
                if (gridList != null) {
                    List<SGroupInfo> groups = gridList.getItems();
                    for (SGroupInfo item : groups) {
                        if (item.id.equals(group.id)) {
                            gridList.getItems().remove(item);
                            break;
                        }
                    }
                    gridList.notifyDataChanged();
                }

            }
        });

        // For the listed codes, a refresh runs 2 seconds later, and only if the activity is
        // active. The runnable checks gridList again because onDestroy may have cleared it in the
        // meantime.
        activity.registerEvents(new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object data) {
                // 延迟刷新班级列表
                if (activity != null && activity.isActive() && gridList != null) {
                    AppContext.AppModules.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gridList != null) {
                                gridList.refresh();
                            }
                        }
                    }, 2000);
                }
            }
        }, 104, 37);

        activity.addNotifyListener(101, (code, data) -> scheduleRefresh(code, data));

        // When the event carries a course argument with the same id as the configured one, it
        // replaces the config's copy so quick linking uses the newer data. The grid refreshes in
        // every case.
        activity.addNotifyListener(106, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object data) {
                // 数据刷新后更新classAdapter的CourseArgu
                if (data instanceof SCourseArgu && classAdapter.config != null && classAdapter.config.getCourseArgu() != null) {
                    SCourseArgu newCourseArgu = (SCourseArgu) data;
                    if (newCourseArgu.id.equals(classAdapter.config.getCourseArgu().id)) {
                        classAdapter.config.setCourseArgu(newCourseArgu);
                    }
                }
                gridList.refresh();
            }
        });
    }

    /**
     * Same delayed refresh as the multi-code listener above: it waits 2 seconds, only while the
     * activity is active, and checks the controller again when it runs.
     */
    private void scheduleRefresh(int code, Object data) {
        if (activity != null && activity.isActive() && gridList != null) {
            AppContext.AppModules.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gridList != null) {
                        gridList.refresh();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void setCurrentPage(boolean isCurrentPage) {
        super.setCurrentPage(isCurrentPage);
        if (editButton == null) {
            return;
        }

        if (!isCurrentPage) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
        editButton.resetColor();
    }

    @Override
    public void refresh() {
        super.refresh();

        gridList.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gridList != null) {
            gridList.release();
            gridList = null;
        }
    }

    /**
     * Collects the class ids for the batch update, skipping null keys.
     */
    private List<String> keysOf(Map<String, SGroupInfo> map) {
        List<String> keys = new ArrayList<>();

        Iterator<Map.Entry<String, SGroupInfo>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SGroupInfo> entry = it.next();
            String key = entry.getKey();
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Override
    public boolean onClickItem(int position, Object cellItem) {
        return onGroupItemClick(position, (SGroupInfo) cellItem);
    }

    /**
     * Returns false on every path. Ticked classes and those pending removal skip the check.
     * Classes needing a course are ignored. Other classes go through the requester's asynchronous
     * check, per tab when tabs exist, and are handled only when it succeeds. Without a requester
     * the tap is handled directly.
     */
    public boolean onGroupItemClick(int position, SGroupInfo group) {
        if (classAdapter == null || selectedGroups.contains(group)) {
            // 选择上就不再作业班级检查
            handleItemClick(position, group);
            return false;
        } else if (classAdapter.createRequester(getActivity()) != null) {
            if (removedGroups.containsKey(group.id)) {
                // 选择后已经解除的就不再作业班级检查
                handleItemClick(position, group);
                return false;
            } else {
                if (needsCourse(group)) return false;

                if (classAdapter.config != null && classAdapter.config.getTabTitleList() != null) {
                    requester.checkGroupInTab(group, tabIndex, isOk -> onAssignCheckResult(position, group, isOk));
                } else {
                    requester.checkGroup(group, isOk -> onCourseCheckResult(position, group, isOk));
                }
                return false;
            }
        } else {
            handleItemClick(position, group);
            return false;
        }
    }

    /**
     * Continues with the normal tap handling only when the tab check succeeds; otherwise the tap
     * has no effect.
     */
    private void onAssignCheckResult(int position, SGroupInfo group, boolean isOk) {
        if (isOk) {
            handleItemClick(position, group);
        }
    }

    /**
     * Continues with the normal tap handling only when the course check succeeds; otherwise the
     * tap has no effect.
     */
    private void onCourseCheckResult(int position, SGroupInfo group, boolean isOk) {
        if (isOk) {
            handleItemClick(position, group);
        }
    }
}
