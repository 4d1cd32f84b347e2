/*
 * Lists members of the signed-in profile's group in a pull-to-refresh grid, with an optional
 * username search, and adds a tapped user through GroupUserAdder to the group given to the
 * constructor. initView wires the search button and a PagedListController that calls
 * onRequesterData for pages and createCellView and bindCell for cells. toggleSearch and
 * submitSearch switch searchMode and reload; while searchMode is true each page request re-reads
 * the dialog's text. After an add attempt the outcome goes to lastAddResult and the list is
 * refreshed.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

/**
 * 添加学生
 */

public class GroupStudentPage extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * groupId is only the target of adds; the listing itself uses
     * AppContext.UserRole.profile.groupId.
     */
    public GroupStudentPage(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    private ColorFiltButton searchButton;

    /**
     * Created in initView; the add callback and the search methods expect it to exist already.
     */
    PagedListController<SUser, GridView> userList;

    /**
     * Kept so onRequesterData can read the current text while searching.
     */
    private InputDialog inputDialog;

    /**
     * Username filter passed with each page request; null when no search is active.
     */
    private String username;
    private String groupId;

    @Override
    protected void initView() {
        super.initView();

        ActionHeader actionHeader = new ActionHeader(activity, h.c(R.string.title_tjxy));
        setHeader(actionHeader);

        // spinner_3_length_w is used when AppContext.settings.isEn() is true, spinner_2_length_w
        // otherwise.
        searchButton = actionHeader.addTextButton(R.string.button_s_suo, AppContext.settings.isEn() ? R.dimen.spinner_3_length_w : R.dimen.spinner_2_length_w);

        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);

        userList = new PagedListController<>(getActivity(), this, this, gridView, 20);
        userList.init();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });


        userList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return handleClick(position, (SUser) data);
            }

            public boolean handleClick(int position, SUser data) {
                SUser user = data;

                // A fresh GroupUserAdder per tap checks for a free seat, asks for confirmation and
                // adds the user, then reports through the callback.
                new GroupUserAdder(getActivity()).addStudentToGroup(groupId, user, new GroupUserAdder.AddResultCallback() {
                    @Override
                    public void addResult(boolean status) {
                        lastAddResult = status;
                        // The list is refreshed after both success and failure.
                        userList.refresh();
                    }
                });

                // Returns false at once; the add finishes later through the callback.
                return false;
            }


        });

        // Shown when the member query returns no users.
        userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER),
                h.c(R.string.nodata_message_header_no_member_yet), "");
    }

    /**
     * Result of the latest add callback; false until an add succeeds.
     */
    public boolean lastAddResult;

    @Override
    public void onRequesterData(int index, int count, final ArrayReceiver<SUser> receiver) {

        // A fixed "1" is sent as the show-status argument of every member query.
        String showStatus = "1";

        // In search mode the dialog's text, not the stored username, is used, so every page
        // follows what the dialog holds when it is requested.
        if (searchMode) {
            username = inputDialog.getInputText();
        }

        // Example: with searchMode false, username is null and the query returns members of the
        // profile's group with no name filter, paged by index and count.
        ServiceApi.socialService.queryGroupMembers(AppContext.UserRole.profile.groupId, eGroupQueryType.groupMember,
                index, count, username, showStatus,
                new ServiceCallback<UserListResponse>() {
                    @Override
                    public void onFinish(UserListResponse response, Exception exception) {
                        if (ResponseChecker.checkResponse(getActivity(), response, exception, h.c(R.string.description_hqstxy))) {
                            receiver.receiveArray(response.users, null);
                        } else {
                            // On failure only the exception goes into the ResponseError; the
                            // response is dropped.
                            receiver.receiveArray(null, new ResponseError(exception));
                        }
                    }
                });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.create(getContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {

        // Views without a UserCell tag are skipped.
        if (cellView.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) cellView.getTag();

            SUser user = data;
            cell.bind(position, user);
            cell.bindDetail(user, 0);
            cell.bindState(user, true);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean isVisible) {
    }

    /**
     * searchButton is null until initView has run.
     */
    @Override
    public void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
        if (searchButton != null) {
            searchButton.refreshColorFilter();
        }
    }

    /**
     * This is true only after non-empty text has been accepted. It decides what the search button
     * does next.
     */
    private boolean searchMode = false;

    private void toggleSearch() {
        // Clears username and searchMode before reload so the reloaded pages are unfiltered.
        if (searchMode) {
            username = null;
            searchMode = false;
            h.a(searchButton, R.string.button_s_suo);
            searchButton.refreshColorFilter();
            userList.reload();
        } else {
            // A new dialog each time; accepted text goes straight into username and submitSearch
            // decides whether it can be used.
            inputDialog = new InputDialog(getActivity(), "", h.c(R.string.message_dia_input_username), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String inputString) {
                    username = inputString;
                    submitSearch();
                }
            });
            inputDialog.show();
        }
    }

    private void submitSearch() {
        // Empty text only shows a toast; searchMode stays false and nothing reloads.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_username), Toast.LENGTH_SHORT).show();
        } else {
            // searchMode is set before reload so onRequesterData reads the dialog text for the
            // first page.
            searchMode = true;
            h.a(searchButton, R.string.button_q_xiao);
            searchButton.refreshColorFilter();
            userList.reload();
        }
    }


}
