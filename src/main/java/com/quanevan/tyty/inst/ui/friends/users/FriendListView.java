/*
 * A friends list fed through onRequesterData, which the ListController calls with a start index
 * and a page size of 20. While filter is set, the rows are the loader's search results, answered
 * in one go; otherwise they are the loader's pages. search stores the trimmed text as the filter
 * and reloads. The listener given to addSearchEdit calls search(null), which drops the filter and
 * returns to the pages. Subclasses use the protected constructor and set loader themselves. Until
 * they do, the list stays empty.
 */
package com.quanevan.tyty.inst.ui.friends.users;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.friends.AllUserLoader;
import com.quanevan.tyty.inst.ui.friends.UserLoader;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import solid.ren.skinlibrary.b.h;

/**
 * Friends tab: the user's friends page by page (AllUserLoader); its search box finds users by
 * nickname (the loader's search). A tap on a user opens his info.
 */
public class FriendListView extends BaseListFragment implements PagedRequester<SUser> {

    /**
     * Set by the public constructor. The protected constructor leaves it null, and a subclass
     * assigns it (MemberListView does so in setGroupId).
     */
    protected UserLoader loader;
    private final int titleRes;
    private final int emptyTitleRes;
    protected ListController<SUser, ListView, UserCell> userList;
    /** The nickname searched for, or null while the list shows the loader's pages. */
    private String filter;

    public FriendListView(BaseActivity activity) {
        this(activity, R.string.button_h_you, R.string.nodata_message_header_no_user_yet);
        // Assigned after the chained constructor, which has no loader parameter.
        loader = new AllUserLoader(activity);
    }

    protected FriendListView(BaseActivity activity, int titleRes, int emptyTitleRes) {
        super(activity);
        this.titleRes = titleRes;
        this.emptyTitleRes = emptyTitleRes;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButtonBar bar = new ButtonBar(titleRes);
        setTitleBar(bar);
        EditText search = bar.addSearchEdit(h.c(R.string.description_qsryhnchsj), v -> search(null));
        // Any editor action, such as the keyboard's search key, runs the search with the trimmed
        // text. Returning true consumes the action.
        search.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        PullToRefreshListView lv = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        lv.setDividerHeight(0);
        // 20 is the page size passed to onRequesterData.
        userList = new ListController<SUser, ListView, UserCell>(getActivity(), this, UserCell.creator(), lv, 20);
        userList.setCellUpdateListener((position, entry, cell) -> cell.setUser(entry));
        userList.setOnItemClickListener((position, user) -> {
            ShowUserInfoAction.create(getActivity(), user).start();
            return false;
        });
        userList.setEmptyView(R.drawable.ls_default_news_icon, emptyTitleRes, 0);
        userList.reload();
    }

    private void search(String text) {
        // Empty text means no filter. For example, "   " trims to "", which becomes null and goes
        // back to the paged list.
        filter = TextUtils.isEmpty(text) ? null : text;
        userList.reload();
    }

    @Override
    public void onRequesterData(int startIndex, int pageSize, ArrayReceiver<SUser> receiver) {
        // a search answers all its users at once: it has no further pages
        if (loader == null || filter != null && startIndex > 0) {
            receiver.receiveArray(null, null);
            return;
        }
        if (filter != null) {
            loader.searchUsers(filter, receiver);
            return;
        }
        // Without a filter, the start index and page size go to the loader unchanged.
        loader.loadUsers(startIndex, pageSize, receiver);
    }
}
