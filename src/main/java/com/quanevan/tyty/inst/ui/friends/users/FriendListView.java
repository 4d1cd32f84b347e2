package com.quanevan.tyty.inst.ui.friends.users;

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

/**
 * Friends tab: the user's friends page by page (AllUserLoader). A tap on a friend opens his info.
 */
public class FriendListView extends BaseListFragment implements PagedRequester<SUser> {

    protected UserLoader loader;
    private final int titleRes;
    private final int emptyTitleRes;
    protected ListController<SUser, ListView, UserCell> userList;

    public FriendListView(BaseActivity activity) {
        this(activity, R.string.button_h_you, R.string.nodata_message_header_no_user_yet);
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
        setTitleBar(new ButtonBar(titleRes));
        PullToRefreshListView lv = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        lv.setDividerHeight(0);
        userList = new ListController<SUser, ListView, UserCell>(getActivity(), this, UserCell.creator(), lv, 20);
        userList.setCellUpdateListener((position, entry, cell) -> ((UserCell) cell).setUser((SUser) entry));
        userList.setOnItemClickListener((position, user) -> {
            ShowUserInfoAction.create(getActivity(), user).start();
            return false;
        });
        userList.setEmptyView(R.drawable.ls_default_news_icon, emptyTitleRes, 0);
        userList.reload();
    }

    @Override
    public void onRequesterData(int startIndex, int pageSize, ArrayReceiver<SUser> receiver) {
        if (loader == null) {
            receiver.receiveArray(null, null);
            return;
        }
        loader.loadUsers(startIndex, pageSize, receiver);
    }
}
