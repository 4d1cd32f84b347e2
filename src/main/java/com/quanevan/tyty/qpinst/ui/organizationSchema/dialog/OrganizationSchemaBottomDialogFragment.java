/*
 * Shows organization actions as a bottom sheet list and forwards a tapped row's action type to one
 * OnSchemaActionListener method, then closes the sheet. The rows are OrganizationSchemaItem
 * entries given at construction or replaced later through updateItems. onStart sizes and expands
 * the sheet from the item count. The adapter is built on the held list, so changes to that list
 * show up after a refresh.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

public class OrganizationSchemaBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * This is the caller's list, not a copy, so updateItems clears and refills that same object.
     */
    BaseActivity activity;
    List<OrganizationSchemaItem> items;
    private RecyclerView recyclerView;
    private BottomDialogAdapter adapter;
    /**
     * May stay null. Taps then trigger no action, though the sheet still closes.
     */
    private OnSchemaActionListener listener;

    public void setListener(OnSchemaActionListener listener){
        this.listener = listener;
    }

    public OrganizationSchemaBottomDialogFragment(BaseActivity mActivity,List<OrganizationSchemaItem> mDatas) {
        this.activity = mActivity;
        this.items = mDatas;
    }

    /**
     * The framework recreates the sheet with this after rotation or process death. Such a sheet
     * has no actions and no listener, and closes itself in onCreate.
     */
    public OrganizationSchemaBottomDialogFragment() {
        this.items = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reaches the Material bottom-sheet container inside the dialog to get its behavior. This
        // works only after super.onStart has shown the dialog.
        FrameLayout bottomSheet = (FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The height grows with the item count. For example, 3 items give 3 * 111 + 132 = 465,
        // which is passed through b_2.d. An empty list gives 132.
        behavior.setPeekHeight(b_2.d(items.size() * 111 + 132));
        // Opens the sheet fully instead of stopping at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_common_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recy);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // With a null list, the RecyclerView gets neither a layout manager nor an adapter here.
        if (items != null) {
            adapter =  new BottomDialogAdapter(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    handleItemAction(items.get(position));
                    dismiss();
                }
            });
        }
    }

    private void handleItemAction(OrganizationSchemaItem item){
        if(StringUtil.isEmpty(item.actionType.toString())) {
            return;
        }
        if(listener == null) {
            return;
        }
        // Each of the ten action types maps to exactly one listener method, so default matches no
        // constant of the enum.
        switch (item.actionType) {
            case addUserForMobile:
                listener.onAddUserForMobile();
                break;
            case departmentCode:
                listener.onDepartmentCode();
                break;
            case addDepartment:
                listener.onAddDepartment();
                break;
            case addUserForList:
                listener.onAddUserForList();
                break;
            case editDepartment:
                listener.onEditDepartment();
                break;
            case batchTransfer:
                listener.onBatchTransfer();
                break;
            case batchDelUser:
                listener.onBatchDelUser();
                break;
            case batchRemoveUserInDepartment:
                listener.onBatchRemoveUserInDepartment();
                break;
            case setPrincipal:
                listener.onSetPrincipal();
                break;
            case delDepartment:
                listener.onDelDepartment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public void updateItems(List<OrganizationSchemaItem> items) {
        // Refills the held list in place. An adapter built in initViews shares that list, so
        // notifyDataSetChanged is enough to show the new rows.
        this.items.clear();
        this.items.addAll(items);
        // 如果已经显示了，就刷新一下
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }else {
            // 还没有显示，创建一个新的
            adapter =  new BottomDialogAdapter(items);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                onItemClicked(items,adapter,view,position);
            });
        }
    }

    /**
     * Same as the initViews handler: run the row's action, then close the sheet.
     */
    private void onItemClicked(List items, BaseQuickAdapter adapter, View view, int position) {
        handleItemAction((OrganizationSchemaItem) items.get(position));
        dismiss();
    }

    /**
     * Implemented by the host. Each tap invokes at most the one method that matches the row's
     * action type.
     */
    public interface OnSchemaActionListener {
        void onAddDepartment();                       // 创建部门
        void onAddUserForMobile();
        void onDepartmentCode();
        void onAddUserForList();
        void onEditDepartment();               // 编辑部门
        void onBatchTransfer();             // 批量交接用户
        void onBatchDelUser();            // 批量移除用户
        void onBatchRemoveUserInDepartment();           // 批量移除部门成员
        void onSetPrincipal();             // 指定主要负责人
        void onDelDepartment();             // 删除部门
    }
}
