/*
 * Shows the institution's classes as a paged pull-to-refresh grid and lets the user search them,
 * reorder them, open them, or add a chosen user to several of them. A PagedListController pages
 * the data by calling onRequesterData with skip, take and an ArrayReceiver. The fetch goes to one
 * of three socialService calls, and groupsCallback passes the result back to the receiver stored
 * in dataReceiver. Cells are built and bound through the CellCallback methods, which use either
 * GroupListCell or ManageClassCell depending on a setting. Three flags decide what a click does:
 * currentUser (assignment), searchMode and sortAscending. onCreateContent must run before any
 * method that uses gridController.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellItemFactory;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.dialog.FailListDialog;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.StateListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator;

import java.util.ArrayList;
import java.util.Iterator;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as the CellCallback of its own PagedListController, so the controller calls back into this
 * class both for data pages and for cell creation, binding and clicks.
 */
public class NFManageClasslistSubview extends BaseSubview implements CellCallback {

    /**
     * The pull-to-refresh wrapper. Its inner GridView gets the divider spacing and a transparent
     * selector in onCreateContent.
     */
    PullToRefreshGridView gridView;

    /**
     * myself loads the user's own inst_class groups and allows a fixed create cell. all loads
     * every group of the institution.
     */
    public enum eClassType {
        myself,
        all
    }

    /**
     * Click handling uses the listeners in this order: selectListener is the fallback,
     * groupSelectListener takes precedence over it, and l is told whether any group is selected
     * during assignment. searchButton may be null, and then search is never wired up.
     */
    public NFManageClasslistSubview(BaseActivity activity, eClassType classType, ClassListLoader selectListener, ColorFiltButton searchButton, GroupSelectListener groupSelectListener, boolean showImRedDot, StateListener l) {
        super(activity, R.layout.layout_search_class_nf);
        this.showIm = showImRedDot;
        this.classType = classType;
        this.selectHandler = selectListener;
        this.groupSelectCallback = groupSelectListener;
        this.groupSelectListener = l;
        if (searchButton != null) {
            this.searchButton = searchButton;
            // The button is shown only when the subview becomes active.
            this.searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * setSortMode and onSearchClick use sortButton without a null check, so this must be called
     * before sort mode can be switched on.
     */
    public void bindSortButton(TextView sortButton) {
        this.sortButton = sortButton;
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sorting is not available while a search is shown
                if (!NFManageClasslistSubview.this.searchMode) {
                    // Toggles sort mode and applies it at once. The cells then show or hide serial
                    // numbers on the next redraw.
                    NFManageClasslistSubview.this.sortAscending = !NFManageClasslistSubview.this.sortAscending;
                    NFManageClasslistSubview.this.setSortMode(NFManageClasslistSubview.this.sortAscending);
                }
            }
        });
        this.sortButton.setText(h.c(R.string.button_p_xu));
        // Invisible rather than gone, so the button keeps its place in the layout while hidden.
        this.sortButton.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-null user puts the grid in assignment mode. Edit buttons are hidden, and clicks toggle
     * selection instead of opening a class.
     */
    public void setCurrentUser(SUser currentUser) {
        this.currentUser = currentUser;
    }

    public TextView getSortButton() {
        return this.sortButton;
    }

    /**
     * An empty selection does nothing, so no loading indicator or result dialog appears.
     */
    public void assignSelectedGroups() {
        if (this.selectedGroups.size() > 0) {
            Iterator<SGroupInfo> iterator = this.selectedGroups.iterator();
            assignNext(iterator);
        }
    }

    // Adds the current user to the selected groups one request at a time.
    private void assignNext(final Iterator<SGroupInfo> iterator) {
        // The chain ends here. With three selected groups, three requests run back to back, each
        // started from the previous callback, so only one is in flight at a time and failures are
        // collected in order.
        if (!iterator.hasNext()) {
            showAssignResult();
            return;
        }
        // Loading is shown for each request and hidden in its callback.
        AppContext.ui.loading.show();
        final SGroupInfo group = iterator.next();
        ServiceApi.socialService.addGroupMember(group.getID(), this.currentUser.getID(), new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception excpt) {
                AppContext.ui.loading.hide();
                // A missing response counts as a failure and records an empty reason, because
                // there is no message to show.
                if (response == null || !ResponseChecker.check(NFManageClasslistSubview.this.getActivity(), response, excpt)) {
                    NFManageClasslistSubview.this.failedItems.add(new FailItem(group.title, response != null ? response.message : ""));
                }
                // The chain continues after a failure, so every selected group is still tried.
                NFManageClasslistSubview.this.assignNext(iterator);
            }
        });
    }

    /**
     * If anything failed, the selection and the failures are cleared and the grid refreshed only
     * when the failure dialog is dismissed. Otherwise this happens right away, after a success
     * toast.
     */
    private void showAssignResult() {
        if (this.failedItems.size() > 0) {
            new FailListDialog(getActivity(), this.failedItems, h.c(R.string.message_dia_some_class_assign_failed), new FailListDialog.FailItemUpdater() {
                @Override
                public void updateView(ViewHolderBase holder, int position, FailItem item) {
                    TextView nametv = (TextView) holder.itemView.findViewById(R.id.text_name);
                    // Each row shows the class title followed by the failure text, and the reason
                    // row shows the server message.
                    nametv.setText(item.mName + h.c(R.string.message_dia_the_class_assign_failed));
                    TextView reson = (TextView) holder.itemView.findViewById(R.id.text_reson);
                    reson.setText(h.c(R.string.description_failed_reason_sub) + item.mReson);
                }
            }).setDismissListener(new FailListDialog.FailListDismissListener() {
                @Override
                public void onDismiss() {
                    // The grid is refreshed so that the userInGroup flags reflect the memberships
                    // that succeeded.
                    NFManageClasslistSubview.this.gridController.refresh();
                    NFManageClasslistSubview.this.selectedGroups.clear();
                    NFManageClasslistSubview.this.failedItems.clear();
                }
            }).show();
            return;
        }
        AppContext.ui.loading.hide();
        showToast(h.c(R.string.message_alt_assign_successfully));
        this.selectedGroups.clear();
        this.gridController.refresh();
    }

    /**
     * Holds the receiver from the latest onRequesterData. groupsCallback delivers to whichever
     * receiver is current when the response arrives.
     */
    private ArrayReceiver dataReceiver;
    /**
     * True means sort mode. Cells show serial numbers, and a plain click opens the reorder dialog
     * instead of selecting the class.
     */
    private boolean sortAscending = false;
    private SUser currentUser = null;
    /**
     * Groups picked for assignment. contains and remove rely on SGroupInfo equality.
     */
    private ArrayList<SGroupInfo> selectedGroups = new ArrayList<>();
    private ArrayList<FailItem> failedItems = new ArrayList<>();
    /**
     * Shared by all three fetch calls, so every endpoint's result goes through the same success
     * check.
     */
    ServiceCallback<GroupsResponse> groupsCallback = new ServiceCallback<GroupsResponse>() {
        @Override
        public void onFinish(GroupsResponse data, Exception e) {
            handleResponse(data, e);
        }

        public void handleResponse(GroupsResponse response, Exception excpt) {
            // On success the groups go to the receiver with a null error. Otherwise the receiver
            // gets a null array plus a ResponseError wrapping both the response and the exception.
            if (ResponseChecker.checkWithToast(NFManageClasslistSubview.this.getActivity(), response, excpt, h.c(R.string.message_tst_get_classes))) {
                NFManageClasslistSubview.this.dataReceiver.receiveArray(response.groups, null);
            } else {
                NFManageClasslistSubview.this.dataReceiver.receiveArray(null, new ResponseError(response, excpt));
            }
        }
    };
    /**
     * When true, each bound cell's red dot shows unread counts for the IM group and for group
     * notices.
     */
    private boolean showIm;
    /**
     * Null outside search mode. It is passed to every fetch, so a search filters every page.
     */
    private String searchKeyword;
    private boolean searchMode;
    /**
     * Set to null in onDestroy. The notify listeners check for that before touching it.
     */
    private PagedListController<SGroupInfo, GridView> gridController;
    private CellDecorator cellDecorator;
    private eClassType classType;
    private ClassListLoader selectHandler;
    private GroupSelectListener groupSelectCallback;
    private StateListener groupSelectListener;
    /**
     * Optional. When present, it is hidden except while this subview is active.
     */
    public ColorFiltButton searchButton;
    private TextView sortButton;

    @Override
    protected void onCreateContent() {
        this.cellDecorator = new CellDecorator();
        this.gridView = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        // 20 is handed to the controller as the page size for its skip/take requests.
        this.gridController = new PagedListController<>(getActivity(), this, this.gridView, 20);
        this.gridView.getRefreshableView().setVerticalSpacing(ViewUtils.getDimension(getActivity(), R.dimen.grid_cell_divider_height));
        this.gridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Initialised only after the inner grid view is configured.
        this.gridController.init();
        if (this.searchButton != null) {
            this.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NFManageClasslistSubview.this.onSearchClick();
                }
            });
        }
        // Registered last, because the listeners work on gridController, which must already exist.
        registerNotifyListeners();
    }

    /**
     * Only the myself type gets the fixed create cell. Its click forwards to the listener with a
     * null view and returns false, like every other click handler here.
     */
    public void setCreateListener(final View.OnClickListener listener) {
        if (this.classType == eClassType.myself) {
            this.gridController.addFixedItem(CellItemFactory.create(R.drawable.ls_icon_material_add, h.c(R.string.description_create_class)), new ItemClickListener<Object>() {
                @Override
                public boolean onClickItem(int position, Object data) {
                    listener.onClick(null);
                    return false;
                }
            });
        }
        if (this.gridController != null) {
            this.gridController.notifyDataChanged();
        }
    }

    /**
     * Returns whether search mode was actually left. onSearchClick uses this to decide between
     * cancelling a search and starting one. Clearing the keyword before the refresh makes the next
     * fetch unfiltered.
     */
    public boolean exitSearchMode() {
        if (this.searchMode) {
            this.searchKeyword = null;
            this.searchMode = false;
            this.searchButton.setText(h.c(R.string.button_s_suo));
            this.gridController.refresh();
            return true;
        }
        return false;
    }

    public void onSearchClick() {
        // Sort mode is switched off first, so serial numbers are not shown over a search result,
        // where the sort button ignores clicks.
        if (this.sortAscending) {
            this.sortAscending = !this.sortAscending;
            setSortMode(this.sortAscending);
        }
        if (!exitSearchMode()) {
            InputDialog dialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrbjmc), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String keyword) {
                    // The keyword is stored before the refresh so the new fetch includes it. An
                    // empty keyword still enters search mode.
                    NFManageClasslistSubview.this.searchKeyword = keyword;
                    NFManageClasslistSubview.this.searchMode = true;
                    NFManageClasslistSubview.this.searchButton.setText(h.c(R.string.button_q_xiao));
                    NFManageClasslistSubview.this.searchButton.refreshFilter();
                    NFManageClasslistSubview.this.gridController.refresh();
                }
            });
            dialog.show();
        }
    }

    /**
     * Only relabels the button and redraws the cells. Nothing is reloaded, because bindCell reads
     * the flag on each bind.
     */
    public void setSortMode(boolean sortMode) {
        this.sortAscending = sortMode;
        if (this.sortAscending) {
            this.sortButton.setText(h.c(R.string.button_q_xiao));
            this.gridController.notifyDataChanged();
            return;
        }
        this.sortButton.setText(h.c(R.string.button_p_xu));
        this.gridController.notifyDataChanged();
    }

    @Override
    public void onRequesterData(int skip, int take, ArrayReceiver fDataReceiver) {
        this.selectedGroups.clear();
        this.failedItems.clear();
        this.dataReceiver = fDataReceiver;
        // all uses the V2 or the older institution endpoint depending on a setting. myself always
        // asks for the user's inst_class groups.
        if (this.classType == eClassType.all) {
            if (AppContext.settings.useGroupApiV2()) {
                ServiceApi.socialService.getInstGroupsV2(skip, take, this.searchKeyword, this.groupsCallback);
                return;
            } else {
                ServiceApi.socialService.getInstGroups(skip, take, this.searchKeyword, this.groupsCallback);
                return;
            }
        }
        ServiceApi.socialService.getMyGroups(eGroupType.inst_class, skip, take, this.searchKeyword, this.groupsCallback);
    }

    @Override
    public void bindCell(final int position, View view, final Object item) {
        // This setting must agree with createCellView and getCellClass, because the view tag is
        // cast to the matching cell type.
        if (AppContext.settings.useSimpleGroupCell()) {
            GroupListCell groupListCell = (GroupListCell) view.getTag();
            groupListCell.bindData(position, item, false);
            if (this.showIm) {
                // The dot is reset before binding because cells are recycled and could still carry
                // another group's counts.
                AppContext.AppModules.redDot.resetView(groupListCell.redDotView);
                AppContext.AppModules.redDot.imGroup.bindUnread(groupListCell.redDotView, ((SGroupInfo) item).hxGroupId, false, true);
                AppContext.AppModules.redDot.groupNotice.bindUnread(groupListCell.redDotView, ((SGroupInfo) item).id, false);
            }
        } else {
            ManageClassCell manageClassCell = (ManageClassCell) view.getTag();
            manageClassCell.bindData(position, item, false);
            // The listener is replaced on every bind so that a recycled cell opens the group it
            // currently shows.
            manageClassCell.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NFManageClasslistSubview.this.activity.startActivity(GroupManageActivity.createIntent(NFManageClasslistSubview.this.getActivity(), (SGroupInfo) item));
                }
            });
            if (this.showIm) {
                AppContext.AppModules.redDot.resetView(manageClassCell.redDotView);
                AppContext.AppModules.redDot.imGroup.bindUnread(manageClassCell.redDotView, ((SGroupInfo) item).hxGroupId, false, true);
                AppContext.AppModules.redDot.groupNotice.bindUnread(manageClassCell.redDotView, ((SGroupInfo) item).id, false);
            }
            // when assigning a user, cells become selectable instead of editable
            if (this.currentUser != null) {
                manageClassCell.editButton.setVisibility(View.GONE);
                // Groups the user already belongs to get no select button. Clicking them shows a
                // toast instead.
                if (((SGroupInfo) item).userInGroup) {
                    manageClassCell.selectButton.setVisibility(View.GONE);
                } else {
                    manageClassCell.selectButton.setVisibility(View.VISIBLE);
                    // The icon reflects whether this group is in selectedGroups. onClickItem
                    // redraws after each toggle.
                    if (this.selectedGroups.contains(item)) {
                        h.a((View) manageClassCell.selectButton, R.drawable.ls_icon_send);
                    } else {
                        h.a((View) manageClassCell.selectButton, R.drawable.ls_icon_send_n);
                    }
                }
            }
        }
        // The number is the item's index in the controller list plus one. For example, the third
        // loaded class shows 3.
        if (this.sortAscending) {
            this.cellDecorator.showSerialNumber(view, this.gridController.getItems().indexOf(item) + 1, 10, 10);
        } else {
            this.cellDecorator.hideSerialNumber(view);
        }
    }

    @Override
    public boolean onClickItem(int position, Object item) {
        if (this.currentUser != null) {
            if (((SGroupInfo) item).userInGroup) {
                // The message depends on whether the user being assigned is a teacher.
                showToast(h.c(this.currentUser.isTeacher() ? R.string.description_tea_is_already_in_class : R.string.description_stu_is_already_in_class));
                return false;
            }
            if (this.selectedGroups.contains(item)) {
                this.selectedGroups.remove(item);
            } else {
                this.selectedGroups.add((SGroupInfo) item);
            }
            if (this.groupSelectListener != null) {
                // Reports whether at least one group is selected. Going from one selection to none
                // reports false.
                this.groupSelectListener.onStateChanged(this.selectedGroups.size() > 0);
            }
            this.gridController.notifyDataChanged();
            return false;
        } else if (this.groupSelectCallback != null) {
            this.groupSelectCallback.onSelectGroup((SGroupInfo) item);
            return false;
        } else if (!this.sortAscending) {
            this.selectHandler.selectGroup((SGroupInfo) item);
            return false;
        } else {
            showSerialNumDialog(position + 1);
            return false;
        }
    }

    // Asks for a new serial number for the class at the given position.
    private void showSerialNumDialog(final int position) {
        // position is already 1-based because onClickItem passes position + 1. Clicking the fourth
        // cell (position 3) shows 4 and sends "4" as the current order.
        new InputDialog(getActivity(), "", String.format(h.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), position), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String sortValue) {
                // The input must be a positive whole number once trimmed. Anything else, including
                // an empty string, only shows a toast.
                if (sortValue != null && PasswordValidator.isNumber(sortValue.trim()) && PasswordValidator.isPositiveInt(sortValue.trim())) {
                    String iOrgID = AppContext.getInstId();
                    if (AppContext.settings.useGroupApiV2()) {
                        // The institution id, the current position and the new value are all sent
                        // as strings.
                        ServiceApi.socialService.changeGroupOrderV2(iOrgID, String.valueOf(position), sortValue, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception excpt) {
                                if (ResponseChecker.checkWithToast(NFManageClasslistSubview.this.getActivity(), response, excpt, h.c(R.string.description_bjpx))) {
                                    // Reloads on success so the grid shows the server's new order.
                                    NFManageClasslistSubview.this.gridController.reload();
                                } else {
                                    ToastUtils.makeText(NFManageClasslistSubview.this.getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // Same request on the older endpoint, chosen by the same setting as the
                        // fetches.
                        ServiceApi.socialService.changeGroupOrder(iOrgID, String.valueOf(position), sortValue, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception excpt) {
                                if (ResponseChecker.checkWithToast(NFManageClasslistSubview.this.getActivity(), response, excpt, h.c(R.string.description_bjpx))) {
                                    NFManageClasslistSubview.this.gridController.reload();
                                } else {
                                    ToastUtils.makeText(NFManageClasslistSubview.this.getActivity(), h.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.makeText(NFManageClasslistSubview.this.getActivity(), h.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Inflates the cell type that bindCell will cast the tag to.
        if (AppContext.settings.useSimpleGroupCell()) {
            return GroupListCell.inflateView(getInflater(), parent);
        }
        return ManageClassCell.inflateView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        // Must return the same choice as createCellView for the current setting.
        if (AppContext.settings.useSimpleGroupCell()) {
            return GroupListCell.class;
        }
        return ManageClassCell.class;
    }

    // Keeps the list in step with groups edited or deleted elsewhere.
    private void registerNotifyListeners() {
        // Only the title and photo of a matching cell are updated in place. Other fields keep
        // their loaded values until the next fetch.
        activity.addNotifyListener(NotifyCodes.GROUP_UPDATED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object item) {
                // The notification payload is cast to SGroupInfo, so a sender must post an
                // SGroupInfo.
                SGroupInfo group = (SGroupInfo) item;
                if (NFManageClasslistSubview.this.gridController != null) {
                    for (SGroupInfo groupInfo : NFManageClasslistSubview.this.gridController.getItems()) {
                        if (groupInfo.id.equals(group.id)) {
                            groupInfo.photoUrl = group.photoUrl;
                            groupInfo.title = group.title;
                        }
                    }
                    NFManageClasslistSubview.this.gridController.notifyDataChanged();
                }
            }
        });
        activity.addNotifyListener(NotifyCodes.GROUP_DELETED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object item) {
                SGroupInfo group = (SGroupInfo) item;
                if (NFManageClasslistSubview.this.gridController != null) {
                    for (SGroupInfo groupInfo : NFManageClasslistSubview.this.gridController.getItems()) {
                        if (groupInfo.id.equals(group.id)) {
                            // The loop breaks right after the removal, before the for-each
                            // iterator advances over the changed list. Only the first matching
                            // group is removed.
                            NFManageClasslistSubview.this.gridController.getItems().remove(groupInfo);
                            break;
                        }
                    }
                    NFManageClasslistSubview.this.gridController.notifyDataChanged();
                }
            }
        });
    }

    @Override
    public void setVisibleState(boolean active) {
        super.setVisibleState(active);
        if (this.searchButton != null) {
            this.searchButton.setVisibility(active ? View.VISIBLE : View.GONE);
            this.searchButton.refreshFilter();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // The grid is refreshed each time the subview becomes active, so changes made elsewhere
        // show up.
        this.gridController.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.gridController != null) {
            // Nulling the field after release makes the notify listeners skip their work if they
            // fire after destruction.
            this.gridController.release();
            this.gridController = null;
        }
    }
}
