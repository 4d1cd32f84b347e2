/*
 * Builds and binds a selectable row for a user or a group on top of PhotoWithActionCell.
 * createView delegates to the static inflate, which makes a new cell, wires its views and tags the
 * root with it. bindData routes SShow (through its user), SUser and SGroupInfo to the matching
 * bind method. loadPhoto keeps loadedPhotoUrl as a cache key so that repeat binds of the same
 * avatar skip reloading, and onPhotoLoaded clears that key on failure. bindData never calls
 * bindStatus, so the status and role views change only through a direct bindStatus call.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.media.model.SShow;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

import solid.ren.skinlibrary.b.h;

public class SelectUserCell extends PhotoWithActionCell {
    private static CellCreator<SelectUserCell> factory = new CellCreatorImpl<>(SelectUserCell.class);

    public static CellCreator<SelectUserCell> getFactory(){
        return factory;
    }

    public TextView nameText;
    public TextView statusText;
    public TextView roleText;
    public TextView levelTestText;

    public SelectUserCell() {
        super(R.drawable.user_photo_bg);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_cell_select_user, parent, false);

        SelectUserCell cell = new SelectUserCell();
        cell.photoView = view.findViewById(R.id.cell_photo);
        cell.nameText = view.findViewById(R.id.cell_name);
        cell.actionView = view.findViewById(R.id.cell_action);
        cell.statusText = view.findViewById(R.id.cell_user_status);
        cell.roleText = view.findViewById(R.id.cell_user_role);
        cell.levelTestText = view.findViewById(R.id.level_test_tv);

        view.setTag(cell);
        return view;
    }

    public void bindUser(SUser user) {
        // The load is forced whenever photoPending is false.
        loadPhoto(user, !photoPending);

        nameText.setText(UserNameFormatter.format(user));
        // Users get the waiting action, while bindGroup sets none.
        setActionType(eActionType.waiting);

    }

    public void loadPhoto(SUser user, boolean force) {
        String photoUrl = user.photourl;
        // With no URL, the avatar loader gets null and the formatted name. The cached URL is
        // cleared so that the next non-empty URL always loads.
        if (photoUrl == null || photoUrl.isEmpty()) {
            if (photoView instanceof ColorFiltImageView) {
                AppContext.avatarLoader.loadAvatar(null, (ColorFiltImageView) photoView, UserNameFormatter.format(user));
            }
            loadedPhotoUrl = null;
            return;
        }

        // The avatar reloads only when forced, when nothing is cached, or when the URL changed.
        // For example, two binds of the same URL with force false start one load. The URL is
        // recorded before the asynchronous load, so a rebind with the same URL during that load
        // does not start another.
        if (force || loadedPhotoUrl == null || !loadedPhotoUrl.equals(photoUrl)) {
            loadedPhotoUrl = photoUrl;
            // When there is no photo view, the avatar goes to defaultPhotoView.
            ColorFiltImageView showView = photoView == null ? defaultPhotoView : (ColorFiltImageView) photoView;
            AppContext.avatarLoader.loadAvatar(photoUrl, showView, UserNameFormatter.format(user), result -> onPhotoLoaded(result));
        }
    }


    private void onPhotoLoaded(boolean result) {
        // A failed load forgets the URL, so the next bind of the same user retries it.
        if (!result) {
            loadedPhotoUrl = null;
        }
    }

    public void bindStatus(SUser user){
        // The status label is visible only for users whose isvalidate is false.
        statusText.setVisibility(user.isvalidate ? View.GONE : View.VISIBLE);
        if(user.isAdmin()){
            roleText.setText(h.c(R.string.description_gly));
            roleText.setVisibility(View.VISIBLE);
        }else{
            roleText.setVisibility(View.GONE);
        }
    }

    public void bindGroup(SGroupInfo groupInfo) {
        loadPhotoUrl(groupInfo.photoUrl);
        nameText.setText(groupInfo.title);
        setActionType(eActionType.none);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }

    @Override
    public void bindData(int indexRow, Object data, boolean hasFocus) {
        if (data instanceof SShow) {
            this.bindUser(((SShow) data).user);
        } else if (data instanceof SUser) {
            this.bindUser((SUser) data);
        } else if (data instanceof SGroupInfo) {
            this.bindGroup((SGroupInfo) data);
        }
    }
}
