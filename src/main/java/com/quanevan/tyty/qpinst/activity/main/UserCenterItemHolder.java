/*
 * Adapts a fixed list of user center items to the paged list framework. The class serves as the
 * requester, handing over the whole list at once. It is also the binder that creates
 * UserCenterItemCell views and binds each item to one.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;

import java.util.List;

public class UserCenterItemHolder extends ViewHolderBase implements PagedRequester<UserCenterItem>, CellBinder<UserCenterItem> {
    private List<UserCenterItem> items;

    protected UserCenterItemHolder(List<UserCenterItem> items) {
        super(0, null);
        this.items = items;
    }

    @Override
    public Class<?> getCellClass() {
        return UserCenterItemCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCenterItemCell.newView(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void bindCell(int position, View view, UserCenterItem data) {
        // The tag is expected to be a UserCenterItemCell, and any other tag makes this cast throw
        // ClassCastException.
        UserCenterItemCell cell = (UserCenterItemCell) view.getTag();
        cell.bindData(position, data, false);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        // Views whose tag is not an AdapterItemView are left unchanged.
        if (view.getTag() instanceof AdapterItemView) {
            AdapterItemView aiv = (AdapterItemView) view.getTag();
            aiv.setVisible(visible);
        }
    }

    @Override
    public void onRequesterData(int offsetPage, int pageSize, ArrayReceiver<UserCenterItem> receiver) {
        // Offset and page size are ignored: every request receives the full list, with null as the
        // second argument.
        receiver.receiveArray(items, null);
    }
}
