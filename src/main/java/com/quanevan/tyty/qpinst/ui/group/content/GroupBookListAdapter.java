/*
 * Lists a group's books as plain book rows on top of LockBookAdapter. Each row view is inflated
 * from the common book list item layout, and BookCell is reported as its cell type. On bind, the
 * BookCell held in the view's tag is bound to the row's share with the third flag false, so the
 * tag must hold a BookCell, as createCellView produces.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.group.content.LockBookAdapter;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

public class GroupBookListAdapter extends LockBookAdapter {

    public GroupBookListAdapter(BaseActivity context, String mediaType, String classId, ContentSubview listener, SubviewCloser closer) {
        super(context, mediaType, classId, listener, closer);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.inflate(activity.getLayoutInflater(), parent, R.layout.common_book_list_item);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void bindCell(int position, View contentCell, SShare itemData) {
        BookCell cell = (BookCell) contentCell.getTag();
        cell.bind(position, itemData, false);
    }
}
