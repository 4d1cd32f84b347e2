/*
 * Renders one group member as a list row: avatar, name, an unverified-status marker and a role
 * badge, with transfer and delete actions revealed by swiping the content layout. createView
 * inflates the layout and builds a fresh GroupUserCell to hold the views, stored as the row's tag.
 * bindData then fills that holder from an SUser, and loadPhoto chooses how the avatar is drawn.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

public class GroupUserCell extends BaseCell {
    public View contentLayout, actionLayout;
    public com.billy.android.swipe.b.b_2 swipeConsumer;
    public TextView nameView;
    public TextView statusView;
    public TextView roleView;
    public ColorFiltButton transferButton;
    public ColorFiltButton deleteButton;

    private static final float[] offsets = {2f, 3f, 18f, 8f, 14f, 7f};

    public GroupUserCell() {
        super(R.drawable.user_photo_bg);
    }

    @Override
    public void setChecked(boolean bChecked) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View cellView = inflater.inflate(R.layout.list_cell_group_user_management, parent, false);

        // The views belong to this new holder, not to the instance createView is called on;
        // callers reach it through the view's tag.
        GroupUserCell cell = new GroupUserCell();
        cell.photoView = (ImageView) cellView.findViewById(R.id.cell_photo);
        cell.nameView = (TextView) cellView.findViewById(R.id.cell_name);
        cell.statusView = (TextView) cellView.findViewById(R.id.cell_user_status);
        cell.roleView = (TextView) cellView.findViewById(R.id.cell_user_role);

        cell.contentLayout = cellView.findViewById(R.id.content_layout);
        cell.actionLayout = cellView.findViewById(R.id.action_layout);
        cell.transferButton = (ColorFiltButton) cellView.findViewById(R.id.action_transfer_group);
        cell.transferButton.setText(h.c(R.string.button_h_ban));
        cell.deleteButton = (ColorFiltButton) cellView.findViewById(R.id.action_del);

        // The content layout is wrapped for swiping with the action layout attached; the last
        // builder call differs depending on whether writes are allowed and manage mode is on.
        com.billy.android.swipe.SwipeConsumer swipeBuilder = com.billy.android.swipe.SmartSwipe.wrap(cell.contentLayout)
                .addConsumer(cell.swipeConsumer = new com.billy.android.swipe.b.b_2())
                .c(cell.actionLayout)
                .o(0);
        if (AccessGuard.isWriteAllowed() && AppConfig.isManageMode()) {
            swipeBuilder.A();
        } else {
            swipeBuilder.D();
        }

        cellView.setTag(cell);
        return cellView;
    }

    @Override
    public void bindData(int position, Object data, boolean scrolling) {
        // data must be an SUser; any other type fails the cast.
        final SUser user = (SUser) data;
        loadPhoto(UserNameFormatter.format(user), user.photourl);
        // If the formatter returns null, the name view keeps whatever text it already had.
        if (UserNameFormatter.format(user) != null) {
            nameView.setText(UserNameFormatter.format(user));
        }
        // Unverified users, with isvalidate false, show the status view.
        statusView.setVisibility(user.isvalidate ? View.GONE : View.VISIBLE);
        // Sale configurations never show a role badge. School admins see an admin badge on admin
        // users, and everyone else sees a teacher badge on teachers. For example, a teacher viewed
        // by a school admin shows no badge unless that user is also an admin.
        if (!AppContext.PermissionConfig.isSale()) {
            if (!AppConfig.isSchoolAdmin()) {
                if (user.isTeacher()) {
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(h.c(R.string.description_l_shi));
                } else {
                    roleView.setVisibility(View.GONE);
                }
            } else {
                if (user.isAdmin()) {
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(h.c(R.string.description_gly));
                } else {
                    roleView.setVisibility(View.GONE);
                }
            }
        } else {
            roleView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty URL is loaded into photoView, or into defaultPhotoView when photoView is null. A
     * null or empty URL calls showUserPhoto with a null URL and the user name, and only when
     * photoView is a ColorFiltImageView.
     */
    public void loadPhoto(String userName, String photoUr) {
        if (photoUr != null && !photoUr.isEmpty()) {
            ColorFiltImageView defView = photoView == null ? defaultPhotoView : (ColorFiltImageView) photoView;
            AppContext.imageLoader.loadUserPhoto(photoUr, defView, userName, GroupUserCell::onPhotoLoaded);
        } else {
            if (photoView instanceof ColorFiltImageView) {
                ColorFiltImageView icon = (ColorFiltImageView) photoView;
                AppContext.imageLoader.showUserPhoto(null, icon, userName);
            }
        }
    }

    private static void onPhotoLoaded(boolean success) {
    }
}
