/*
 * Binds subject items to item_delete_subject rows. Each row shows the course name and a check icon
 * drawn from the item's check flag, and the icon appears only while edit mode is on.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class SubjectDeleteAdapter extends BaseQuickAdapter<StudentSubjectResponse.UserVos, BaseViewHolder> {

    private boolean editMode;

    public SubjectDeleteAdapter(List<StudentSubjectResponse.UserVos> mList) {
        super(R.layout.item_delete_subject, mList);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentSubjectResponse.UserVos userVos) {
        holder.setText(R.id.tv_subject, userVos.courseName);
        ImageView img = holder.getView(R.id.img_icon);
        solid.ren.skinlibrary.b.h.a(img, userVos.check ? R.drawable.ls_icon_blue_selected : R.drawable.login_ico_selected_n);
        holder.setGone(R.id.img_icon, !editMode);
    }

    /**
     * Rebinds every row so the icons appear or disappear at once. The items' check flags are not
     * changed.
     */
    public void setEditMode(boolean canSelect) {
        this.editMode = canSelect;
        notifyDataSetChanged();
    }
}
