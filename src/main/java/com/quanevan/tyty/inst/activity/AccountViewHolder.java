/*
 * Row view holder for the account list: it inflates one of two account cell layouts and looks up
 * the add container, info container, delete button, head image, name and current-bottom views
 * once, so an adapter can bind each row through these public fields.
 */
package com.quanevan.tyty.inst.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class AccountViewHolder extends ViewHolderBase {
    public AutoRelativeLayout addContainer;
    public AutoRelativeLayout infoContainer;
    public ColorFiltButton deleteButton;
    public CircleImageView userHead;
    public TextView userName;
    public AutoRelativeLayout currentBottom;



    public AccountViewHolder(ViewGroup parent, int viewType) {

        // The layout id comes from VersionSelector.chooseIntWhenL. Either layout may be inflated,
        // so every id cast below must exist in both.
        super(VersionSelector.chooseIntWhenL(R.layout.user_account_cell, R.layout.user_account_cell_port), parent, viewType);

        addContainer = (AutoRelativeLayout) findView(R.id.account_add_container);
        infoContainer = (AutoRelativeLayout) findView(R.id.account_info_container);
        deleteButton = (ColorFiltButton) findView(R.id.del_btn);
        userHead = (CircleImageView) findView(R.id.account_user_head);
        userName = (TextView) findView(R.id.account_user_name);
        currentBottom = (AutoRelativeLayout) findView(R.id.account_current_bottom);
    }
}
