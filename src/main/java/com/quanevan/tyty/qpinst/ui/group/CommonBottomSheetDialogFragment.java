/*
 * Shows a bottom sheet that lists ItemData rows and a cancel button. Tapping a row sends that
 * row's eItemActionType to the registered listener and then dismisses the sheet; cancel only
 * dismisses. The rows come from the constructor. onSaveInstanceState stores them as a serializable
 * list, and onCreate reads them back when the fragment is rebuilt through the no-argument
 * constructor. onStart sets the peek height from the row count and opens the sheet fully expanded,
 * and updateItems replaces the rows in place.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.BottomDialogAdapter;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.BottomDialogItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: dialog 通用fragment
 */
public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    BaseActivity activity;
    private RecyclerView recyclerView;

    /**
     * When no listener is set, tapping a row still dismisses the sheet, but no action is
     * delivered.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(eItemActionType actionType);
    }

    /**
     * The dialog does not act on these values; it only passes the tapped row's value back to the
     * listener.
     */
    public enum eItemActionType {
        GROUP_INVITE_CODE,//邀请码
        ADD_USER_FROM_ORGANIZATION,//添加成员
        EDIT_GROUP_NAME,//编辑名称
        EDIT_GROUP_PIC,//编辑头像
        BATCH_TRANSFER_USER,//批量转班
        BATCH_DELETE_USER,//批量移除
        DELETE_GROUP,//解散班级
        TAKE_PHOTO,//拍照
        LOCAL_PHOTO,//相册
        SET_VALID_DATE
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is the same list object the caller passed in, so updateItems' clear and addAll also
     * change the caller's list.
     */
    List<ItemData> items;

    public CommonBottomSheetDialogFragment(BaseActivity activity, List<ItemData> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    /**
     * When the fragment is rebuilt through this constructor, items stays null until onCreate
     * restores it from the saved bundle.
     */
    public CommonBottomSheetDialogFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the rows into an ArrayList so the bundle receives a Serializable list; a null
        // list is stored as null.
        outState.putSerializable("items", items == null ? null : new ArrayList<>(items));
    }

    @Override
    public void onStart() {
        super.onStart();
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> bottomBehavior = BottomSheetBehavior.from(bottomSheet);
        // Requires a non-null items list. For example, 3 rows give 132 + 3 × 111 = 465, which is
        // passed through b_2.d before it becomes the peek height; with no rows the height is 132.
        int height = 132 + (items.size() * 111);
        bottomBehavior.setPeekHeight(com.zhy.autolayout.c.b_2.d(height));
        bottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only restores the rows when the constructor did not supply them, so a live list is never
        // replaced by the saved copy.
        if (items == null && savedInstanceState != null) {
            items = (List<ItemData>) savedInstanceState.getSerializable("items");
        }
        // The theme is set in onCreate, which runs before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_common_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private BottomDialogAdapter<ItemData> adapter;

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recy);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // With a null item list no adapter is attached, so the sheet shows only the cancel button.
        if (items != null) {
            adapter = new BottomDialogAdapter<>(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view1, position) -> {
            	onAdapterItemClick(adapter, view1, position);
            });
        }
    }
    private void onAdapterItemClick(BaseQuickAdapter adapter, View view1, int position) {
        // The position indexes the same items list the adapter was built from, so the tapped row
        // and the dispatched row match.
        dispatchItemClick(items.get(position));
        dismiss();
    }
    private void dispatchItemClick(ItemData data) {
        // A row whose action type gives empty text is ignored, and the listener is not called.
        if(StringUtil.isEmpty( data.actionType.toString())){
            return;
        }
        if (listener == null) return;

        listener.onItemClick(data.actionType);
    }
    /**
     * Serializable so that the whole item list can go into the saved-state bundle; itemName and
     * itemColor come from BottomDialogItemData.
     */
    public static class ItemData extends BottomDialogItemData implements Serializable {
        public eItemActionType actionType;

        public ItemData(String description, eItemActionType itemActionType) {
            this.itemName = description;
            this.actionType = itemActionType;
        }
        /**
         * Same as the two-argument constructor, but also sets itemColor for the row.
         */
        public ItemData(String description, eItemActionType actionType, int color) {
            this.itemName = description;
            this.actionType = actionType;
            this.itemColor = color;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Needs a non-null items list. When an adapter already exists, it shares the items list, so
     * notifyDataSetChanged is enough to show the new rows.
     */
    public void updateItems(List<ItemData> datas) {
        items.clear();
        items.addAll(datas);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BottomDialogAdapter<>(datas);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view1, position) -> {
                handleListItemClick(datas, adapter, view1, position);
            });
        }
    }

    /**
     * Looks up the tapped row in the list given to updateItems rather than in the items field,
     * then delivers it and dismisses, the same way onAdapterItemClick does.
     */
    private void handleListItemClick(List<ItemData> datas, BaseQuickAdapter adapter, View view1, int position) {
        ItemData item = datas.get(position);
        dispatchItemClick(item);
        dismiss();
    }
}
