/*
 * Builds one attainment-grid cell in code and binds an AttainmentBook to it. createView lays out a
 * cover frame, a title and a detail button, keeps the views in public fields and tags the root
 * view with this object. bindData fills the title and cover from the paper when there is one,
 * otherwise from the paid series category.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBook;

import solid.ren.skinlibrary.b.h;

/**
 * A book of the attainment grid: its cover (a tap on it opens or adds the book: addButton), its
 * title, the mark of a multi-select pick (selectView, over the cover) and a detail button for a
 * book series. The grid sets the buttons' listeners and visibility.
 */
public class AttainmentCell implements AdapterItemView {

    public ImageView addButton;
    public ImageView selectView;
    public TextView detailButton;
    public TextView titleView;
    /**
     * The root view from createView, kept so setVisible can hide the whole cell; it is null until
     * createView runs.
     */
    private View view;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        FrameLayout coverFrame = new FrameLayout(inflater.getContext());
        addButton = new ImageView(inflater.getContext());
        addButton.setAdjustViewBounds(true);
        selectView = new ImageView(inflater.getContext());
        // Hidden at first. Because it shares the FrameLayout with the cover, it sits over the
        // cover's top end corner.
        selectView.setVisibility(View.GONE);
        coverFrame.addView(addButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        coverFrame.addView(selectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        titleView = new TextView(inflater.getContext());
        titleView.setMaxLines(2);
        detailButton = new TextView(inflater.getContext());
        detailButton.setText(h.c(R.string.button_x_qing));
        detailButton.setVisibility(View.GONE);
        cell.addView(coverFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.addView(titleView);
        cell.addView(detailButton);
        // Tagging the root with this cell lets code that holds only the view reach the cell and
        // its fields.
        cell.setTag(this);
        view = cell;
        return cell;
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        AttainmentBook book = (AttainmentBook) item;
        // A null item clears the title and cover, so a reused cell shows nothing from its previous
        // book.
        if (book == null) {
            titleView.setText("");
            addButton.setImageDrawable(null);
            return;
        }
        // A paper takes precedence and uses its snapshot URL as the cover; a series shows its
        // category logo instead.
        if (book.paper != null) {
            titleView.setText(book.paper.title);
            AppContext.imageLoader.display(book.paper.snapshotUrl, addButton, false);
        } else if (book.paidBookInfo != null) {
            titleView.setText(book.paidBookInfo.title);
            AppContext.imageLoader.display(book.paidBookInfo.categoryLogoUrl, addButton, false);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE, so a hidden cell keeps its place in the grid layout.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
