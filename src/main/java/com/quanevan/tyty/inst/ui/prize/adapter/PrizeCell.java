/*
 * Builds one prize cell of the grid entirely in code and fills its shared parts from an SMdse.
 * create wires a vertical root that holds a tappable content column above a single button. The
 * content column is a cover frame with two hidden overlays, then the title, points and stock. It
 * stores the views on a new PrizeCell kept as the root's tag. bind writes cover, title, points and
 * stock, while the list pages set the button text, colour, overlays and taps.
 */
package com.quanevan.tyty.inst.ui.prize.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SMdse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One prize of a prize grid: the cover (with a mark icon and the order number over it), the
 * title, the price in points and the stock, and a button below. The pages decide the button's
 * text (statusButton and actionButton are the same button), the mark and the taps.
 */
public class PrizeCell extends BaseCell {

    /** The whole cell. */
    public View itemView;
    /** The tappable part: cover and texts. */
    public View contentView;
    public ImageView markIcon;
    public TextView orderText;
    public TextView titleText;
    public TextView pointsText;
    public TextView stockText;
    public TextView statusButton;
    public TextView actionButton;

    public PrizeCell() {
        super(R.drawable.ls_book_default);
    }

    /**
     * Callers get only the root view back; the PrizeCell with all its view fields is reached
     * through the root's tag, which is set at the end.
     */
    public static View create(Context context, ViewGroup parent) {
        PrizeCell cell = new PrizeCell();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.itemView = root;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        cell.contentView = content;
        root.addView(content);

        FrameLayout cover = new FrameLayout(context);
        cell.coverImage = new ImageView(context);
        cell.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover image is added to the frame first, so the mark and order overlays added after
        // it draw on top of it.
        cover.addView(cell.coverImage);
        cell.markIcon = new ImageView(context);
        // Both overlays start INVISIBLE rather than GONE, so they keep their place in the frame
        // until a list page shows them.
        cell.markIcon.setVisibility(View.INVISIBLE);
        cover.addView(cell.markIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.orderText = new TextView(context);
        cell.orderText.setVisibility(View.INVISIBLE);
        cover.addView(cell.orderText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        content.addView(cover);

        cell.titleText = new TextView(context);
        // A single line keeps a long title from making the cell taller than its neighbours.
        cell.titleText.setSingleLine(true);
        content.addView(cell.titleText);
        cell.pointsText = new TextView(context);
        content.addView(cell.pointsText);
        cell.stockText = new TextView(context);
        content.addView(cell.stockText);

        cell.statusButton = new TextView(context);
        cell.statusButton.setGravity(Gravity.CENTER);
        // actionButton is the same TextView as statusButton, so text or colour set through either
        // name shows on the one button below the content.
        cell.actionButton = cell.statusButton;
        root.addView(cell.statusButton);
        root.setTag(cell);
        return root;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        // Data of any other type leaves every view with what it showed before.
        if (!(data instanceof SMdse)) {
            return;
        }
        SMdse mdse = (SMdse) data;
        loadCover(mdse.snapshotUrl);
        titleText.setText(mdse.title);
        // A missing sku shows 0 points and a missing invt shows 0 stock, so an SMdse without
        // inventory reads "0".
        pointsText.setText(String.valueOf(mdse.sku != null ? mdse.sku.points : 0));
        stockText.setText(String.valueOf(mdse.invt != null ? mdse.invt.quantity : 0));
    }
}
