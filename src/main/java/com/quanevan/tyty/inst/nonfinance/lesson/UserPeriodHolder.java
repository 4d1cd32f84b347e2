/*
 * Builds and fills one table row for a user's period balance: the user name, total, consuming and
 * available amounts, plus an edit icon when editing is enabled. createView lays out weighted cells
 * with CellBuilder, choosing weights from the two width arrays by AppContext.useWideLayout() and
 * AppConfig.isEditEnabled(), and stores the holder as the root view's tag. bindData must run after
 * createView, since it writes into the views that createView assigned.
 */
package com.quanevan.tyty.inst.nonfinance.lesson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.h;

public class UserPeriodHolder implements AdapterItemView {

    /**
     * Cell weights per column: index 0 is the user column, indices 2 and 3 are the consuming and
     * available columns, and landscape index 4 is used for the edit-icon cell.
     */
    private static final int[] landscapeWidths = {7, 6, 5, 4, 3};
    private static final int[] portraitWidths = {7, 7, 8, 8};

    public TextView userView;
    public TextView totalView;
    public TextView consumingView;
    public TextView availableView;
    public ImageView editIcon;
    public RelativeLayout portraitLayout;
    public static int[] getPortraitWidths() {
        return portraitWidths;
    }

    public static int[] getLandscapeWidths() {
        return landscapeWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder cb = new CellBuilder(parent.getContext());

        // The user column always takes portrait weight 7, even in wide layout.
        userView = cb.addText(getPortraitWidths()[0], AppContext.useWideLayout() ? 2 : 1);
        if (AppConfig.isEditEnabled()) {
            if (AppContext.useWideLayout()) {
                totalView = cb.addText(getLandscapeWidths()[1]);
            } else {
                // In portrait editing the total column is split into an unassigned weight-2 text
                // cell, the weight-4 total and a weight-2 edit icon, together matching the weight
                // 8 used by the other value columns.
                cb.addText(2.0F);
                totalView = cb.addText(4.0F);
                editIcon = cb.addImage(2.0F, R.drawable.icon_form_edit_portrait);
            }

        } else {
            // Without editing the total also uses index 0, weight 7.
            totalView = cb.addText(getPortraitWidths()[0]);
        }
        // Wide editing layouts take landscape weights 5 and 4 for consuming and available; every
        // other mode takes portrait weight 8 for both.
        consumingView = cb.addText(AppContext.useWideLayout() && AppConfig.isEditEnabled() ? getLandscapeWidths()[2] : getPortraitWidths()[2]);
        availableView = cb.addText(AppContext.useWideLayout() && AppConfig.isEditEnabled() ? getLandscapeWidths()[3] : getPortraitWidths()[3]);
        if (AppContext.useWideLayout() && AppConfig.isEditEnabled()) {
            // The edit cell has weight 3 and an icon sized by toPx(24) in both dimensions; outside
            // wide editing portraitLayout stays null, and editIcon is only set in portrait
            // editing.
            portraitLayout = cb.addImageLayout(getLandscapeWidths()[4], AppContext.AppModules.display.toPx(24), AppContext.AppModules.display.toPx(24), R.drawable.icon_form_edit_portrait);
        }
        View root = cb.getView();
        // Tagging the root lets code holding only the view get this holder back; the tag is set
        // before cb.finish().
        root.setTag(UserPeriodHolder.this);
        cb.finish();
        return cb.getView();
    }

    @Override
    public void setVisible(boolean selected) {

    }

    @Override
    public void bindData(int position, Object item, boolean asSelected) {

        // Items of other types are ignored, leaving whatever the views showed before.
        if (item instanceof SUserPeriod) {
            SUserPeriod userPeriod = (SUserPeriod) item;
            userView.setText(UserNameFormatter.format(userPeriod.user));
            totalView.setFilters(InputFilterUtils.getDecimalFilters());
            availableView.setFilters(InputFilterUtils.getDecimalFilters());
            consumingView.setFilters(InputFilterUtils.getDecimalFilters());
            // Amounts are rounded half-up to two places, e.g. 2.345 shows as 2.35 and 5 as 5.00.
            consumingView.setText(String.valueOf(userPeriod.consuming.setScale(2, BigDecimal.ROUND_HALF_UP)));
            totalView.setText(String.valueOf(userPeriod.total.setScale(2,BigDecimal.ROUND_HALF_UP)));
            availableView.setText(String.valueOf(userPeriod.available.setScale(2,BigDecimal.ROUND_HALF_UP)));
            // The colour is reset first so that a later bind with a non-positive amount does not
            // keep green from an earlier one; compareTo returns 1 only when available is above
            // zero, so 0.00 stays in the stress colour, and green only appears in wide layout.
            availableView.setTextColor(h.a(R.color.text_stress_color));
            if (AppContext.useWideLayout()) {
                if (userPeriod.available.compareTo(new BigDecimal(0)) == 1) {
                    availableView.setTextColor(h.a(R.color.ls_qipei_grass_green_color));
                }
            }
        }
    }
}
