/*
 * Lists candidate students for a course in a pull-to-refresh grid, with an optional username
 * search, and adds a tapped student through GroupUserAdder. initView builds a header with help and
 * search buttons, then a PagedListController that calls onRequesterData for pages and
 * createCellView and bindCell for cells. toggleSearch and submitSearch switch searchMode and
 * reload; while searchMode is true, each page request re-reads the username from the input dialog.
 * After an add attempt, onAddResult stores the outcome in addResultFlag and refreshes the list.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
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

public class CourseStudentPickPage extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * courseId is used both for the candidate query and as the group id handed to GroupUserAdder.
     */
    public CourseStudentPickPage(BaseActivity activity, String courseId) {
        super(activity);
        this.courseId = courseId;
    }

    private ColorFiltButton searchButton;

    /**
     * Created in initView; onAddResult, toggleSearch and submitSearch expect it to exist already.
     */
    PagedListController<SUser, GridView> userList;

    /**
     * Kept so onRequesterData can read its current text while searchMode is true.
     */
    private InputDialog inputDialog;

    /**
     * Username filter sent with each page request; null when no search is active.
     */
    private String username;

    private Button helpButton;
    /**
     * Optional; when none is set the help button does nothing.
     */
    private AddUserCallbacks.OnHelpListener helpListener;

    private String courseId;
    private static String typeZero = "0";
    private static String typeOne = "1";
    private static String typeThree = "3";


    @Override
    protected void initView() {
        super.initView();

        ActionHeader actionHeader = new ActionHeader(activity, h.c(R.string.title_tjxy));
        setHeader(actionHeader);

        helpButton = actionHeader.addActionButton(R.string.button_help);
        helpButton.setOnClickListener((clickedView) -> onHelpClicked(clickedView));

        // The width resource depends on AppContext.settings.isEn(): spinner_3_length_w when true,
        // spinner_2_length_w otherwise.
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


        // Each tap starts GroupUserAdder's sequence of seat check, confirmation and add for that
        // student.
        userList.setOnItemClickListener((position, data) -> addStudentFromList(position, data));

        // Shown when the candidate query returns no users.
        userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER),
                h.c(R.string.description_nothavebuycourse_students), "");
    }

    private void onHelpClicked(View clickedView) {
        if (helpListener != null) {
            helpListener.onHelp();
        }
    }

    public void setOnHelpListener(AddUserCallbacks.OnHelpListener helpListener) {
        this.helpListener = helpListener;
    }


    private boolean addStudentFromList(int position, SUser user) {
        // A new GroupUserAdder is made per tap, so its userIdBuffer serves only this add; the
        // false result goes back to the controller's click listener.
        new GroupUserAdder(getActivity()).addStudentToGroup(courseId, user, (status) -> onAddResult(status));
        return false;
    }

    /**
     * Outcome of the most recent add as reported by GroupUserAdder; false until an add succeeds
     * and not reset between taps.
     */
    public boolean addResultFlag;

    private void onAddResult(boolean status) {
        addResultFlag = status;
        // The list is refreshed whether the add succeeded or not.
        userList.refresh();
    }

    @Override
    public void onRequesterData(int index, int count, final ArrayReceiver<SUser> receiver) {


        // In search mode the text comes from the dialog rather than the stored username, so every
        // page of one search follows what the dialog holds at request time.
        if (searchMode) {
            username = inputDialog.getInputText();
        }

        // Example: with searchMode false and username null, the query asks for candidates of
        // courseId with no name filter, paged by index and count.
        ServiceApi.socialService.queryCandidateStudents(courseId,
                index, count, username,
                new ServiceCallback<UserListResponse>() {
                    @Override
                    public void onFinish(UserListResponse response, Exception exception) {
                        if (ResponseChecker.checkResponse(getActivity(), response, exception, h.c(R.string.description_hqstxy))) {
                            receiver.receiveArray(response.users, null);
                        } else {
                            // On failure the ResponseError carries only the exception, not the
                            // response.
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

            cell.bind(position, data);
            cell.bindDetail(data, 0);
            cell.bindState(data, true);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean isVisible) {
    }

    @Override
    public void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
        // searchButton is null until initView has run.
        if (searchButton != null) {
            searchButton.refreshColorFilter();
        }
    }

    /**
     * This is true only after non-empty text has been accepted. It decides whether the search button
     * searches or cancels.
     */
    private boolean searchMode = false;

    private void toggleSearch() {
        // Clears the username and searchMode before reload so the reloaded pages are unfiltered.
        if (searchMode) {
            username = null;
            searchMode = false;
            h.a(searchButton, R.string.button_s_suo);
            searchButton.refreshColorFilter();
            userList.reload();
        } else {
            // A new dialog is made for each search; its accept handler stores the text and leaves
            // the empty check to submitSearch.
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
        // Empty input only shows a toast; searchMode stays false and the list is not reloaded.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_username), Toast.LENGTH_SHORT).show();
        } else {
            // searchMode is set before reload so onRequesterData reads the dialog's text for the
            // first page.
            searchMode = true;
            h.a(searchButton, R.string.button_q_xiao);
            searchButton.refreshColorFilter();
            userList.reload();
        }
    }
}
