/*
 * Builds and binds a user or group row with a photo, name, status, role and action button on top
 * of BaseCell. createView delegates to the static inflate, which creates a fresh UserCell, stores
 * its views and tags the root with it. bindData then routes SShow (through its user), SUser and
 * SGroupInfo to bindUser or bindGroup. loadPhoto caches loadedPhotoUrl so that repeat binds of an
 * unchanged URL skip reloading, and onPhotoLoaded clears the cache on failure. bindStatus is not
 * reached from bindData, so the status and role views change only through a direct call.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.media.model.SShow;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

public class UserCell extends BaseCell {
    private static CellCreator<UserCell> factory = new CellCreatorImpl<>(UserCell.class);

    private View spaceView;
    public TextView nameText;
    public TextView statusText;
    public TextView roleText;
    public TextView levelTestText;
    public ColorFiltImageView actionButton;

    public UserCell() {
        super(R.drawable.user_photo_bg);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_cell_user, parent, false);

        // The views go on this new cell rather than on the instance whose createView called
        // inflate, and the root's tag carries the new cell.
        UserCell cell = new UserCell();
        cell.photoView = view.findViewById(R.id.cell_photo);
        cell.nameText = view.findViewById(R.id.cell_name);
        cell.statusText = view.findViewById(R.id.cell_user_status);
        cell.roleText = view.findViewById(R.id.cell_user_role);
        cell.levelTestText = view.findViewById(R.id.level_test_tv);
        cell.actionButton = view.findViewById(R.id.cell_action);
        cell.spaceView = view.findViewById(R.id.space);

        view.setTag(cell);
        return view;
    }

    public void bindUser(SUser user) {
        // The photo load is forced whenever photoPending is false.
        loadPhoto(user, !photoPending);
        nameText.setText(UserNameFormatter.format(user));

        // Width 0 with weight 1 lets the spacer take the row's leftover width at full
        // height. It is set on every user bind, but never by bindGroup.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        spaceView.setLayoutParams(layoutParams);
    }

    public void loadPhoto(SUser user, boolean force ) {
        String photoUrl = user.photourl;
        // An empty or null URL passes null and the show name to the avatar loader. It also clears
        // the cache, so a later real URL always loads.
        if(photoUrl == null || photoUrl.isEmpty()) {
            if(photoView instanceof ColorFiltImageView) {
                AppContext.avatarLoader.loadAvatar(null, (ColorFiltImageView) photoView,user.getShowName());
            }
            loadedPhotoUrl = null;
            return;
        }

        // The avatar loads when forced, when nothing is cached, or when the URL changed. With
        // a.jpg cached and force false, URL a.jpg skips the load while b.jpg loads it. The URL is
        // stored before the asynchronous call.
        if(force || loadedPhotoUrl == null || !loadedPhotoUrl.equals(photoUrl)) {
            loadedPhotoUrl = photoUrl;
            // A null photoView sends the avatar to defaultPhotoView.
            ColorFiltImageView showView = photoView == null ? defaultPhotoView : (ColorFiltImageView) photoView;
            AppContext.avatarLoader.loadAvatar(photoUrl, showView, user.getShowName(),result->onPhotoLoaded(result));
        }
    }


    private void onPhotoLoaded(boolean result) {
        // Forgetting the URL on failure makes the next bind retry the load.
        if(!result) {
            loadedPhotoUrl = null;
        }
    }
    public void bindStatus(SUser user){
        statusText.setVisibility(user.isvalidate ? View.GONE : View.VISIBLE);
        // Only the groupAdmin role shows the role label; any other role, including null, hides it.
        if(user.role== eGroupRole.groupAdmin){
            roleText.setText(h.c(R.string.description_gly));
            roleText.setVisibility(View.VISIBLE);
        }else{
            roleText.setVisibility(View.GONE);
        }
    }

    public void bindGroup(SGroupInfo groupInfo) {
        // Unlike bindUser, this leaves the spacer's layout and the action button untouched.
        loadPhotoUrl(groupInfo.photoUrl);
        nameText.setText(groupInfo.title);
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }

    @Override
    public void bindData(int indexRow, Object data, boolean hasFocus) {
        if(data instanceof SShow){
            this.bindUser(((SShow)data).user);
        }
        else if(data instanceof SUser){
            this.bindUser((SUser)data);
        }else if(data instanceof SGroupInfo){
            this.bindGroup((SGroupInfo)data);
        }
    }
}
