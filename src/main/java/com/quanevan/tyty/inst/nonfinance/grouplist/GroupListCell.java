/*
 * Builds and fills a list row that shows a class's photo and title. inflateView inflates the row
 * layout, wires the cell's views, stores the cell as the view's tag and returns the view. bindData
 * later fills those views when it is given an SGroupInfo.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

import solid.ren.skinlibrary.b.h;

public class GroupListCell extends PhotoWithActionCell {
    private static CellCreator<GroupListCell> factory = new CellCreatorImpl<>(GroupListCell.class);

    public TextView titleView;
    public TextView authorView;
    /**
     * Looked up during inflation but left untouched by bindGroup.
     */
    public TextView redDotView;

    public GroupListCell() {
        super(R.drawable.ls_group_avatar);
    }


    /**
     * The photo view id depends on the user role: useFullPhoto selects the full-photo view,
     * otherwise the regular photo view is used. Only the chosen view is made visible here.
     */
    public static View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_nf, parent, false);
        GroupListCell cell = new GroupListCell();
        int fullWidthResId;
        if (AppContext.UserRole.useFullPhoto())
            fullWidthResId = R.id.grid_cell_full_photo;
        else
            fullWidthResId = R.id.grid_cell_photo;

        cell.photoView = view.findViewById(fullWidthResId);
        cell.photoView.setVisibility(View.VISIBLE);
        cell.actionView = view.findViewById(R.id.grid_cell_action);
        cell.authorView = view.findViewById(R.id.grid_cell_auther);
        cell.titleView = view.findViewById(R.id.grid_cell_title);
        // Titles wrap to at most two lines. The author line is set to GONE, so text that bindGroup
        // writes there stays off screen unless something else makes it visible.
        cell.titleView.setMaxLines(2);
        cell.authorView.setVisibility(View.GONE);
        cell.redDotView = view.findViewById(R.id.cell_record_show_red_dot);
        ViewUtils.applyTypeface(inflater.getContext(), cell.authorView, cell.titleView);
        // Attaching the cell as the tag lets the same holder be read back from the row with
        // getTag.
        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object object, boolean isHightLight) {
        // Objects of any other type are ignored, and the row keeps whatever it showed before;
        // position and highlight are not used.
        if (object instanceof SGroupInfo) {
            bindGroup((SGroupInfo) object);
        }
    }

    public void bindGroup(final SGroupInfo groupInfo) {
        // The action view is hidden on every bind, so these rows never show it.
        actionView.setVisibility(View.GONE);

        AppContext.imageLoader.displayImage(groupInfo.photoUrl, photoView, true);
        // Without a display name the author line is blank. The color is set only
        // when a name exists, so a reused cell keeps its previous color.
        if (groupInfo.creator != null && UserNameFormatter.format(groupInfo.creator) != null) {
            authorView.setText(UserNameFormatter.format(groupInfo.creator));
            authorView.setTextColor(h.a(R.color.ls_color_black));
        } else {
            authorView.setText("");
        }

        // A null title clears the text, because TextView.setText accepts null as empty.
        titleView.setText(groupInfo.title);

    }

}
