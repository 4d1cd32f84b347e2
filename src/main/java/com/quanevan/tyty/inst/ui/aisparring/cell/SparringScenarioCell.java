/*
 * Builds one row of the scenario list in code through CellBuilder: a title text, an introduction
 * text and a fixed-size arrow image on a white background. createView must run before bindData,
 * because binding writes into the text views it creates. The cell puts itself on the view's tag,
 * so code holding only the row view can get the cell back.
 */
package com.quanevan.tyty.inst.ui.aisparring.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.ai.model.AIScenario;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

/**
 * A row of the AI sparring scenario list: the scenario's title, its brief introduction and an
 * arrow. The cell stores itself as the tag of its view.
 */
public class SparringScenarioCell implements AdapterItemView {

    public TextView titleText;
    public TextView introText;
    public ImageView arrowIcon;
    private View view;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        CellBuilder cellBuilder = new CellBuilder(viewGroup.getContext());
        titleText = cellBuilder.addTextView(2);
        introText = cellBuilder.addTextView(5, 2);
        // The arrow's width and height are both 24 scaled through the screen adapter, so its size
        // follows the screen.
        arrowIcon = cellBuilder.addImageView(1, AppContext.AppModules.screenAdapter.scaleWidth(24), AppContext.AppModules.screenAdapter.scaleHeight(24));

        cellBuilder.getView().setBackgroundColor(h.a(R.color.ls_color_white));
        titleText.setTextColor(h.a(R.color.ls_new_color_main));
        introText.setTextColor(h.a(R.color.ls_new_color_main));
        arrowIcon.setBackgroundResource(R.drawable.icon_form_arrow_right_portrait);

        view = cellBuilder.getView();
        // Lets code that has only the view find this cell again.
        view.setTag(this);
        return view;
    }

    @Override
    public void setVisible(boolean visible) {
        // Before createView there is no view, so the call does nothing. Hiding uses GONE, which
        // also frees the row's space.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // The item must be an AIScenario, and createView must have run so the text views exist.
        AIScenario scenario = (AIScenario) item;
        titleText.setText(scenario.title);
        introText.setText(scenario.getBriefIntroduction());
    }
}
