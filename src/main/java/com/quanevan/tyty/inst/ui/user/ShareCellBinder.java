/*
 * Binds SShare items to ShareCheckCell rows. It inflates cells with the activity's layout inflater
 * and fills in the snapshot, an optional author name and the title. It also toggles whole-row
 * visibility and check-mark visibility. Whether names are shown is fixed when the binder is
 * constructed.
 */
package com.quanevan.tyty.inst.ui.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareCheckCell;

public class ShareCellBinder implements CellBinder<SShare> {

    private Activity activity;
    private boolean showName;

    /**
     * The activity is used only by createCellView, for its layout inflater. releaseActivity clears
     * it, so createCellView must not be called after that.
     */
    public ShareCellBinder(Activity activity, boolean showName) {
        this.activity = activity;
        this.showName = showName;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ShareCheckCell.inflate(activity.getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ShareCheckCell.class;
    }

    @Override
    public void bindCell(int position, View convertView, SShare data) {
        // convertView must carry a ShareCheckCell tag, as views made by createCellView do.
        // setCheckVisible requires the same.
        ShareCheckCell cell = (ShareCheckCell) convertView.getTag();
        cell.setSnapshot(data.snapshotUrl);
        cell.nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        // reset runs after the snapshot and name visibility are set and before the name and title
        // text are written.
        cell.reset();

        if (showName) {
            cell.nameView.setText(UserNameFormatter.format(data.user));
        }
        cell.titleView.setText(data.title);
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {
        // Only tags that are AdapterItemView instances are changed; any other tag is left alone.
        if (convertView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) convertView.getTag()).setVisible(visible);
        }
    }

    public void setCheckVisible(View convertView, boolean visible) {
        ShareCheckCell itemView = (ShareCheckCell) convertView.getTag();
        // INVISIBLE hides the check mark but keeps its space in the row, so the row layout does
        // not shift.
        itemView.checkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void releaseActivity() {
        if (activity != null) activity = null;
    }
}
