/*
 * Builds and fills a class row for management lists. Unlike GroupListCell, it always uses the
 * full-photo view and leaves the author line visible. It also looks up a manager button, a select
 * button, an author image and a red-dot view, none of which bindGroup sets; code holding the cell
 * reaches them through the public fields.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

public class ManageClassCell extends PhotoWithActionCell {
    private static CellCreator<ManageClassCell> factory = new CellCreatorImpl<>(ManageClassCell.class);

    public TextView authorView;
    public TextView titleView;
    /**
     * Public so that code holding the cell can set up the manage and select controls; this class
     * only looks them up.
     */
    public ColorFiltImageView managerButton;
    public TextView redDotView;
    public ImageView authorImage;
    public ImageView selectButton;

    public ManageClassCell() {
        super(R.drawable.ls_group_avatar);
    }


    public static View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_manage_class_nf, parent, false);
        ManageClassCell cell = new ManageClassCell();
        // No role check here: the full-photo view is used for every user.
        cell.photoView = view.findViewById(R.id.grid_cell_full_photo);
        cell.authorImage = view.findViewById(R.id.grid_cell_author_image);
        cell.actionView = view.findViewById(R.id.grid_cell_action);
        cell.authorView = view.findViewById(R.id.grid_cell_author);
        cell.titleView = view.findViewById(R.id.grid_cell_title);
        cell.managerButton = view.findViewById(R.id.grid_cell_manager);
        cell.selectButton = view.findViewById(R.id.select_btn);
        cell.redDotView = view.findViewById(R.id.cell_record_show_red_dot);
        // Only the author and title views get the typeface.
        ViewUtils.applyTypeface(inflater.getContext(), cell.authorView, cell.titleView);
        // Stores the cell on the row so it can be read back with getTag.
        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object object, boolean isHightLight) {
        // Objects other than SGroupInfo leave the row unchanged; position and highlight are not
        // used.
        if (object instanceof SGroupInfo) {
            bindGroup((SGroupInfo) object);
        }
    }

    /**
     * Hides the action view and fills photo, author and title. A missing display name leaves the
     * author line blank, and no text color is set.
     */
    public void bindGroup(final SGroupInfo groupInfo) {
        actionView.setVisibility(View.GONE);

        AppContext.imageLoader.displayImage(groupInfo.photoUrl, photoView, true);
        if (groupInfo.creator != null && UserNameFormatter.format(groupInfo.creator) != null) {
            authorView.setText(UserNameFormatter.format(groupInfo.creator));
        } else {
            authorView.setText("");
        }

        // A null title shows as empty text.
        titleView.setText(groupInfo.title);

    }

}
