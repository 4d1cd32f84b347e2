/*
 * Builds and fills one row of the user center list: a name, an icon and, for some actions, a
 * red-dot badge. inflateCell inflates the row, finds its icon, name and red-dot views, applies the
 * typeface to both text views and stores a new cell in the view's tag for bindData to use.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import solid.ren.skinlibrary.b.h;

public class UserCenterItemCell extends BaseCell implements AdapterItemView {
    ImageView icon;
    TextView nameText;
    TextView redDotText;

    public static View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflateCell(inflater, parent, R.layout.user_center_item);
    }

    public static View inflateCell(LayoutInflater inflater, ViewGroup parent, int resId) {
        View convertView = inflater.inflate(resId, parent, false);
        UserCenterItemCell cell = new UserCenterItemCell();
        cell.icon = ((ImageView) convertView.findViewById(R.id.item_iv));
        cell.nameText = ((TextView) convertView.findViewById(R.id.item_name_tv));
        cell.redDotText = ((TextView) convertView.findViewById(R.id.tab_btn_reddot_big));
        ViewUtils.applyTypeface(inflater.getContext(), new View[]{
                cell.nameText, cell.redDotText
        });
        convertView.setTag(cell);
        return convertView;
    }

    /**
     * The returned row's tag holds a new cell, not this instance.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return newView(inflater, viewGroup);
    }

    @Override
    public void bindData(int position, Object data, boolean isLock) {
        // Data of any other type leaves the row as it was.
        if (data instanceof UserCenterItem) {
            bindItem((UserCenterItem) data);
        }
    }

    private void bindItem(UserCenterItem item) {
        this.nameText.setText(item.itemName);
        h.a(icon, item.itemImage);
        // Only the product and books actions attach dots to redDotText; other action types attach
        // none here.
        if (item.actionType == eMineItemActionType.MyProductSubview) {
            // Product rows get their dot only when the user role has product access; without
            // solutions, two more dots are attached to the same badge view.
            if (AppContext.UserRole.hasProductAccess()) {
                AppContext.AppModules.redDots.myProductDot.attach(this.redDotText);
                if (!AppContext.PermissionConfig.hasSolutions) {
                    AppContext.AppModules.redDots.firstSolutionDot.attach(this.redDotText);
                    AppContext.AppModules.redDots.secondSolutionDot.attach(this.redDotText);
                }
            }
        } else if (item.actionType == eMineItemActionType.MyBooksTabSubview) {
            AppContext.AppModules.redDots.myBooksDot.attach(this.redDotText);
        }
    }

    @Override
    public void setVisible(boolean checked) {

    }
}
