/*
 * Shows the user's recent chats in a pull-to-refresh list. A `ListController` asks
 * `onRequesterData` for rows, and that method reads from the app's message module rather than
 * paging a service. The list reloads on creation and again whenever a recent-chat-changed
 * notification arrives. Tapping a one-to-one chat opens that user's info screen with the chat
 * option set.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.chat.ChatEntry;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.provider.table.eChatType;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.ChatCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;

public class RecentChatFragment extends BaseListFragment implements PagedRequester<ChatEntry> {
    
    private ListController<ChatEntry, ListView, ChatCell> chatList;
    
    public RecentChatFragment(BaseActivity activity) {
        super(activity);
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        
        // The title bar is set before the content view is created.
        setTitleBar(new ButtonBar(R.string.title_j_liu));
        PullToRefreshListView lv = (PullToRefreshListView) createContentView(
            iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        lv.setDividerHeight(0);
        // This fragment is the requester, so each `reload` goes through `onRequesterData`.
        chatList = new ListController<ChatEntry, ListView, ChatCell>(getActivity(), this, ChatCell.createHandler(), lv, -1);
        chatList.setCellUpdateListener(new CellUpdateListener() {
            @Override
            public void onUpdateCellView(int position, Object entry, Object cell) {
                updateCell(position, (ChatEntry) entry, (ChatCell) cell);
            }
            
            public void updateCell(int position, ChatEntry c, ChatCell cell) {
            
            }
        });
        
        chatList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object entry) {
                return handleClick(position, (ChatEntry) entry);
            }
            
            /**
             * 点击单聊时打开用户信息
             */
            public boolean handleClick(int position, ChatEntry c) {
                // Only one-to-one chats react to a tap; other chat types do nothing. The click
                // always returns false.
                if (c.chatType == eChatType.chatUser) {
                    ShowUserInfoAction.create(getActivity(), c.userId, c.chatId).putExtra("showchat", true).start();
                }
                return false;
            }
        });
        chatList.setEmptyView(R.drawable.ls_default_news_icon, R.string.nodata_message_header_no_chat_message_yet,
            R.string.nodata_message_content_no_chat_message_yet);
        chatList.reload();
        // Registered after the first reload. Each notification triggers `reloadChats`, whatever
        // data it carries.
        registerNotify();
    }
    
    private void registerNotify() {
        addNotifyListener(NotifyCodes.RECENT_CHAT_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                reloadChats();
            }
        });
    }
    
    /**
     * 更新list
     */
    private void reloadChats() {
        // Ignores notifications that arrive before the controller has been created.
        if (chatList != null) {
            chatList.reload();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onRequesterData(int startIndex, int requestCount, final ArrayReceiver<ChatEntry> receiver) {
        // `startIndex` and `requestCount` are ignored: the whole recent list is delivered at once.
        // The result is cast unchecked to `ArrayList<ChatEntry>`, and the error is always null.
        AppContext.AppModules.messages.chat.recentChats.load(new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                handleChats((ArrayList<ChatEntry>) result);
            }
            
            /**
             * 显示最近消息
             * 
             * @param chats
             */
            public void handleChats(ArrayList<ChatEntry> chats) {
                receiver.receiveArray(chats, null);
            }
        });
    }
}
