/*
 * Shows the currently selected members, lets the user remove them or add more through a
 * HomeworkCheckController, and returns the selection as the activity result. selectedGroup holds
 * the selection twice: as the flat users list shown in the list, and as mUsersMap grouped by key.
 * Removal and group choice update both views of it. start packs the selection and two flags into
 * the intent, and onCreate reads them back. Every finish writes the pruned selectedGroup as a
 * RESULT_OK result.
 */
package com.quanevan.tyty.qpinst.ui.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.adapter.cell.UserCell;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solid.ren.skinlibrary.b.h;

public class CommonSelectedMembersActivity extends ViewBaseActivity implements PagedRequester<SUser>, CellBinder<SUser> {


    private UserGroupList selectedGroup;
    private boolean showAddButton;

    public static void start(ActivityLauncher launcher,UserGroupList selectedUsers,String groupId,
                             boolean showAddButton, ActivityLauncher.ActivityResultCallback callback) {
        // The selection is put into the intent only when non-null; the group id and show-add flag
        // are always put as extras.
        Intent intent =  new Intent(launcher.getContext(),CommonSelectedMembersActivity.class);
        if(null != selectedUsers) IntentExtras.put(intent,selectedUsers);
        intent.putExtra("key_extra_group_id",groupId);
        intent.putExtra("key_extra_show_add",showAddButton);
        launcher.startForResult(intent,callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedGroup.users is dereferenced a few lines below, so the launching intent must
        // carry a UserGroupList.
        selectedGroup= IntentExtras.get(getIntent(),UserGroupList.class);
        String currentGroupId = getIntent().getStringExtra("key_extra_group_id");
        // The add and confirm bar is shown unless the caller passes false.
        showAddButton = getIntent().getBooleanExtra("key_extra_show_add",true);
        TitleHeader titleHeader=new TitleHeader(h.c(R.string.title_yxz),true);
        setHeader(titleHeader);
        PullToRefreshListView listView=getRefreshListView();
        listView.setDividerHeight(b_2.d(1));
        // The list is never paged; its rows come from setData with the selected users.
        userListLoader = new PagedListController<>(this,this,this,listView, -1);
        userListLoader.init();
        userListLoader.setData(selectedGroup.users);

        // 初始化成员选择器
        SelectUserParameter selectUserParameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eAssignTaskDelegate);
        // The group id is used as an assign parameter only when it is non-empty; otherwise the
        // selector keeps its defaults.
        if(!TextUtils.isEmpty(currentGroupId)){
            // 依据group id设置分配参数
            selectUserParameter.setAssignParam(null,currentGroupId,null,-1,null);
        }
        groupSelector =new HomeworkCheckController(getHost(), selectUserParameter, new HomeworkCheckController.SelectionCallback() {
            @Override
            public void onUsersChosen(UserGroupList selected) {
                // selectedGroup is replaced before finish() because the overridden finish builds
                // the result again from selectedGroup, overwriting the intent set just above.
                if(null == selected) return;
                Intent intent=new Intent();
                IntentExtras.put(intent,new UserGroupList(selected.users));
                setResult(RESULT_OK,intent);
                selectedGroup = new UserGroupList(selected.users);
                finish();
            }

            @Override
            public void onGroupChosen(String groupId, UserGroupList selected) {
                if(null == selected) return;
                if(null == selectedGroup.mUsersMap)selectedGroup.mUsersMap = new HashMap<>();
                // Unlike onUsersChosen, the screen stays open: the grouped map is adopted, the
                // flat list is rebuilt from it, and the list is redrawn.
                selectedGroup.mUsersMap = selected.mUsersMap;
                //平铺
                selectedGroup.users = flattenMembers(selected.mUsersMap);
                userListLoader.setData(selectedGroup.users);
            }
        });
        initAddButtons();
    }

    private HomeworkCheckController groupSelector;
    /**
     * 底部添加与确定按钮
     */
    private void initAddButtons() {
        // Without the flag no bottom bar is added, so the screen is left only through paths that
        // call finish.
        if(!showAddButton) return;
        View addMembersView=addBottomLayout(R.layout.include_add_member_bottom_layout);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        addMembersView.setLayoutParams(layoutParams);
        ColorFiltButton addBtn= (ColorFiltButton) addMembersView.findViewById(R.id.btn_add);
        addBtn.setOnClickListener(this::onAddClick);

        ColorFiltButton confirmBtn=(ColorFiltButton)addMembersView.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    private void onAddClick( View v) {
        // The selector is seeded with the current selection before it is shown.
        groupSelector.setSelectedUsers(selectedGroup);
        groupSelector.show();
    }
    private void onConfirmClick( View v) {
        // Confirm only finishes; the result itself is written in finish().
        finish();
    }

    //由分组转化为平铺的类型列表
    private List<SUser>flattenMembers(Map<String, List<SUser>> users){
        List<SUser> userList = new ArrayList<>();
        // A null or empty map yields an empty list. Otherwise the groups are concatenated in the
        // map's key order: {a:[u1,u2], b:[]} gives [u1,u2].
        if(null == users || users.isEmpty())return userList;
        Set<String> keys = users.keySet();
        for(String key : keys){
            if(users.containsKey(key)){
                List<SUser>baseMyUsers=users.get(key);
                if(null != baseMyUsers && !baseMyUsers.isEmpty()){
                    userList.addAll(baseMyUsers);
                }
            }
        }
        return userList;
    }

    /**
     * 在分组中删除数据
     * @param userId 移除的用户id
     */
    private void removeMemberFromGroups(String userId){
        if(selectedGroup.mUsersMap == null) return;
        Collection<List<SUser>> groupList = selectedGroup.mUsersMap.values();
        for(List<SUser> file : groupList){
            // At most one matching user is removed per group. The break right after remove stops
            // iterating the list it just modified, which would otherwise fail with
            // ConcurrentModificationException.
            for(SUser user : file){
                if(user.userId.equals(userId)){
                    file.remove(user);
                    break;
                }
            }
        }
    }

    private void removeMember(SUser user) {
        // Both the flat list and the grouped map drop the user so they stay consistent; the flat
        // removal depends on SUser equality.
        selectedGroup.users.remove(user);
        removeMemberFromGroups(user.userId);
        userListLoader.setData(selectedGroup.users);
    }

    private void onMemberClick(SUser user, View view) {
        removeMember(user);
    }

    @Override
    public View createCellView( ViewGroup parent) {
        return UserCell.inflate(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    private PagedListController<SUser, ListView> userListLoader;

    @Override
    public void bindCell(int index, View view, SUser dataItem) {
        // Only views tagged with a UserCell are bound; their action button removes that member
        // from the selection.
        if (view.getTag() instanceof UserCell) {
            UserCell userView = (UserCell) view.getTag();
            userView.bindData(index, dataItem, false);
            userView.bindStatus(dataItem);
            userView.actionButton.setOnClickListener(v -> onMemberClick(dataItem, v));
        }
    }

    @Override
    public void onRequesterData(int skip, int allowSize, final ArrayReceiver<SUser> receiver) {
    }

    @Override
    public void finish() {
        Intent intent=new Intent();
        // Groups emptied by removals are dropped before the result is built. The result is
        // RESULT_OK on every path through finish, including confirm.
        pruneEmptyGroups();
        IntentExtras.put(intent,selectedGroup);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    //清理空分组
    private void pruneEmptyGroups(){
        if(selectedGroup.mUsersMap == null) return;
        // Iterator.remove allows entries to be deleted while the entry set is being traversed.
        Iterator<Map.Entry<String,List<SUser>>> iterator = selectedGroup.mUsersMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,List<SUser>> item = iterator.next();
            if(item.getValue() == null || item.getValue().isEmpty()){
                iterator.remove();
            }
        }
    }
}
