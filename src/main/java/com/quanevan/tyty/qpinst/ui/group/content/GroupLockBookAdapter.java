/*
 * Builds book rows for a selectable group list on top of BookSelectableAdapter, adding a per-row
 * lock image. On bind, the BookCell from the view's tag is bound first. Then the lock image is
 * shown or hidden from the share's isLock flag, its tap is routed to the inherited openShare, and
 * the info view is removed from layout.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.group.content.BookSelectableAdapter;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

public class GroupLockBookAdapter extends BookSelectableAdapter {

    public GroupLockBookAdapter(BaseActivity context, String mediaType, String classId, ContentSubview listener, SubviewCloser closer, boolean autoClose) {
        super(context, mediaType, classId, listener, closer, autoClose);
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
        BookCell bookShelfCell = (BookCell) contentCell.getTag();
        bookShelfCell.bind(position, itemData, false);

        // INVISIBLE rather than GONE keeps the lock image's space, so unlocked rows line up with
        // locked ones.
        bookShelfCell.lockImage.setVisibility(!itemData.isLock ? View.INVISIBLE : View.VISIBLE);
        // The listener is replaced on every bind because cell views are reused, so a tap always
        // opens the share now shown in that row.
        bookShelfCell.lockImage.setOnClickListener((v) -> {
            onLockClick(itemData, v);
        });

        // GONE on every bind, so the info view never appears in this list, whatever bind set.
        bookShelfCell.infoView.setVisibility(View.GONE);
    }

    private void onLockClick(SShare share, View v) {
        openShare(share);
    }
}
