/*
 * Builds the view for a book list row and a holder object that keeps references to the row's child
 * views. createView picks one of two layout resources through VersionSelector.chooseIntWhenL and
 * hands it to the static inflateCell. inflateCell inflates the layout, fills a new BookCell with
 * the child views, sets their starting visibility and stores that holder as the view's tag. The
 * holder on the tag is a fresh BookCell, not the instance createView was called on, so callers
 * must read it back through view.getTag().
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

public class BookCell implements AdapterItemView {

    TextView titleTopText = null;
    TextView titleBottomText = null;
    TextView lectureTotalText = null;
    ImageView avatarImage = null;
    ImageView coverImage = null;
    ImageView contentFlagImage = null;
    TextView canTestText = null;
    ImageView moreIcon = null;
    ColorFiltImageView deleteButton = null;
    View grayView = null;
    TextView descText;
    AutofitTextView ageRangeText = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {

        // R.layout.books_item_layout is passed first and R.layout.books_item_layout_port second;
        // VersionSelector decides which one comes back.
        int layoutId = com.quanevan.tyty.commonqp.util.VersionSelector.chooseIntWhenL(R.layout.books_item_layout, R.layout.books_item_layout_port);
        return BookCell.inflateCell(inflater, viewGroup, layoutId);
    }

    public static View inflateCell(LayoutInflater inflater, ViewGroup viewGroup, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller
        // attaches the row itself.
        View view = inflater.inflate(layoutId, viewGroup, false);

        BookCell bc = new BookCell();

        bc.titleTopText = (TextView) view.findViewById(com.quanevan.tyty.common.R.id.base_title_top);
        bc.titleBottomText = (TextView) view.findViewById(com.quanevan.tyty.common.R.id.base_title_bottom);
        bc.descText = (TextView) view.findViewById(R.id.base_title_desc);
        bc.lectureTotalText = (TextView) view.findViewById(com.quanevan.tyty.common.R.id.tv_lecture_total);
        bc.avatarImage = (ImageView) view.findViewById(com.quanevan.tyty.common.R.id.base_avatar);
        bc.coverImage = (ImageView) view.findViewById(com.quanevan.tyty.common.R.id.base_cover);
        bc.grayView = view.findViewById(com.quanevan.tyty.common.R.id.gray_view);
        bc.deleteButton = (ColorFiltImageView) view.findViewById(com.quanevan.tyty.common.R.id.delete_btn);
        bc.ageRangeText = (AutofitTextView) view.findViewById(com.quanevan.tyty.common.R.id.age_range_tv);
        bc.contentFlagImage = (ImageView) view.findViewById(com.quanevan.tyty.common.R.id.books_content_flag);

        bc.canTestText = (TextView) view.findViewById(com.quanevan.tyty.common.R.id.can_test_view);
        bc.moreIcon = (ImageView) view.findViewById(com.quanevan.tyty.common.R.id.more_icon);

        // Any layout passed in must contain these five ids, because setVisibility on a view that
        // was not found throws NullPointerException. The other looked-up views may be absent and
        // simply stay null.
        bc.deleteButton.setVisibility(View.GONE);
        bc.avatarImage.setVisibility(View.GONE);
        bc.titleTopText.setVisibility(View.GONE);

        bc.coverImage.setVisibility(View.VISIBLE);

        bc.contentFlagImage.setVisibility(View.GONE);

        view.setTag(bc);

        return view;
    }


    @Override
    public void bindData(int position, Object viewData, boolean isSelected) {

    }

    @Override
    public void setVisible(boolean visible) {
    }
}
