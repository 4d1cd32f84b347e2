/*
 * Renders one row of the expiry warning list. createView inflates the row layout and stores a new
 * holder in the view's tag, and bind writes the display name, the state text and the selection
 * icon from an SWarningInfo.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import solid.ren.skinlibrary.b.h;

/**
 * 到期预警Cell
 */

public class WarningStudentCell extends BaseCell {

    public TextView position;
    public ImageView warningIcon; // 预警图标
    public TextView nameView; // 姓名
    public TextView leftWarning; // 剩余预警
    public ImageView editIcon;
    public TextView stateView; // 状态
    public VerticalImageButton callButton; // 电话
    public VerticalImageButton notifyButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.warning_list_item, parent, false);

        // The holder is a new instance, so bind must be called on the one read back from the tag.
        WarningStudentCell cell = new WarningStudentCell();
        cell.position = view.findViewById(R.id.tv_position);
        cell.warningIcon = view.findViewById(R.id.iv_warning);
        cell.nameView = view.findViewById(R.id.tv_name);
        cell.leftWarning = view.findViewById(R.id.tv_left_warning);
        cell.editIcon = view.findViewById(R.id.iv_edit_warning);
        cell.stateView = view.findViewById(R.id.tv_state);
        cell.callButton = view.findViewById(R.id.iv_call);
        cell.notifyButton = view.findViewById(R.id.iv_notify);

        view.setTag(cell);
        return view;
    }

    public void bind(SWarningInfo warningInfo) {
        // A null or empty note falls back to the nickname.
        nameView.setText(TextUtils.isEmpty(warningInfo.nicknameNote) ? warningInfo.nickname : warningInfo.nicknameNote);
        stateView.setText(warningInfo.getRemindShowText());

        // The selection icon is set from isSelected on every bind.
        h.a(warningIcon, warningInfo.isSelected ? R.drawable.ls_icon_chooseuser_selected : R.drawable.ls_icon_chooseuser);
    }

    @Override
    public void onBindData(int position, Object data, boolean hasFocus) {

    }
}
