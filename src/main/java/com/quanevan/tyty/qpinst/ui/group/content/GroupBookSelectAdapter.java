/*
 * Shows books as selectable rows on top of ExamPaperLoader, using the same book cell layout and
 * BookCell type as the plain group list. Binding adds two steps after the base bind: showShareInfo
 * and then showShareState are called with the same share.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.group.content.ExamPaperLoader;

public class GroupBookSelectAdapter extends ExamPaperLoader {

    public GroupBookSelectAdapter(BaseActivity context, String mediaType, String classId) {
        super(context, mediaType, classId);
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
        cell.showShareInfo(itemData);
        cell.showShareState(itemData);
    }
}
