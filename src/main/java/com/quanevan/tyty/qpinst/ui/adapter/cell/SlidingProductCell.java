/*
 * Builds a swipeable product row from the portrait sliding layout. inflateLayout fills a new cell
 * from the given layout id, sizes the content flag text by app language and applies the typeface
 * to the title and index view. It then wraps the content layout with SmartSwipe, keeps the added
 * consumer in swipeConsumer and passes actionLayout into the builder chain. The cell is stored as
 * the view's tag. bindData is empty, so binding happens elsewhere through the public fields.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

// 取qipei的竖屏额布局
public class SlidingProductCell extends BaseCell {

    public View contentLayout;
    public View actionLayout;

    public TextView redDot;

    public TextView contentFlag;
    public TextView title;
    public TextView timeText;
    public IndexView indexView;

    public ColorFiltImageView flagImage;
    public com.billy.android.swipe.b.b_2 swipeConsumer;//side block
    public View deleteAction;
    public ColorFiltImageView deleteBtn;
    public ColorFiltImageView collectBtn;

    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent) {

        final int layoutID = R.layout.product_item_layout_sliding_port;
        return inflateLayout(layoutInflater, parent, layoutID);
    }

    /**
     * The default cover given to the base cell is the landscape or portrait book image, depending
     * on which one VersionSelector picks.
     */
    public SlidingProductCell() {
        super(VersionSelector.chooseIntWhenL(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait));
    }

    public static View inflateLayout(LayoutInflater layoutInflater, ViewGroup parent, int layoutID) {
        View itemView = layoutInflater.inflate(layoutID, parent, false);
        final SlidingProductCell cell = new SlidingProductCell();
        cell.title = (TextView) itemView.findViewById(R.id.base_title_bottom);
        cell.timeText = (TextView) itemView.findViewById(R.id.base_title_time);
        // coverImage is inherited, not declared in this class.
        cell.coverImage = (ImageView) itemView.findViewById(R.id.base_cover);
        cell.deleteBtn = (ColorFiltImageView) itemView.findViewById(R.id.delete_btn);
        cell.collectBtn = (ColorFiltImageView) itemView.findViewById(R.id.collect_btn);
        cell.indexView = (IndexView) itemView.findViewById(R.id.index);
        cell.contentFlag = (TextView) itemView.findViewById(R.id.books_content_flag);
        cell.flagImage = (ColorFiltImageView) itemView.findViewById(R.id.flag_cfiv);
        // Any language other than eLan.ch uses the mini font dimension, and eLan.ch uses the
        // normal small one.
        int newTextSize = (AppContext.settings.language != eLan.ch) ?
                R.dimen.text_button_name_mini_font : R.dimen.text_button_normal_font_small;
        // The dimension is applied as raw pixels.
        cell.contentFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell.contentFlag.getContext(), newTextSize));//语言
        cell.redDot = (TextView) itemView.findViewById(R.id.book_red_dot_tv);

        ViewUtils.applyTypeface(layoutInflater.getContext(), cell.title, cell.indexView);

        cell.actionLayout = itemView.findViewById(R.id.action_layout);
        cell.contentLayout = itemView.findViewById(R.id.content_layout);
        cell.deleteAction = itemView.findViewById(R.id.cell_action_del);
        // The consumer is created inline and assigned to swipeConsumer within the chain, so the
        // cell holds the exact instance given to SmartSwipe. Each inflated row gets its own new
        // consumer.
        com.billy.android.swipe.SmartSwipe.wrap(cell.contentLayout)
				.addConsumer(cell.swipeConsumer = new com.billy.android.swipe.b.b_2())
				.c(cell.actionLayout)
				.o(0)
				.A();
        // The tag lets the adapter retrieve this cell from a recycled row.
        itemView.setTag(cell);

        return itemView;
    }

    @Override
    public void bindData(int index, Object cellData, boolean selected) {
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflate(layoutInflater, parent);
    }

}
