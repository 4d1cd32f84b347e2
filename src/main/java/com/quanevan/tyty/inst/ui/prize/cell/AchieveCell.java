/*
 * Builds and fills one row of a students' points list. getView lays out five weighted text columns
 * whose widths depend on the orientation, and bindItem writes a student's name, joined class
 * titles and points into the fields getView assigned. The rank column is created here but never
 * written by bindItem, and getView must run before bindItem because bindItem writes to the views
 * it creates.
 */
package com.quanevan.tyty.inst.ui.prize.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserAchieve;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One student of the points list, in the list's columns: rank (scoreText, set by the list), the
 * student, the student's classes (a button listing them), the available points and the more
 * button. The classes and more columns follow the same conditions as the list's titles.
 */
public class AchieveCell extends BaseCell {

    public TextView scoreText;
    public TextView nameText;
    public TextView classesButton;
    public TextView pointsText;
    public TextView moreButton;

    public static CellCreator<AchieveCell> create() {
        return new CellCreatorImpl<>(AchieveCell.class);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Portrait narrows the rank and name columns and widens the points column: the weights run
        // 1, 4, 2, 3.5, 1 in portrait against 1.5, 4.5, 2, 3, 2 in landscape.
        boolean portrait = AppContext.isPortrait();
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scoreText = addColumn(row, portrait ? 1f : 1.5f);
        nameText = addColumn(row, portrait ? 4f : 4.5f);
        classesButton = addColumn(row, 2f);
        // In compact mode the classes column is GONE, so it takes no space and the other columns
        // split the row by their own weights.
        classesButton.setVisibility(AppContext.isCompactMode() ? View.GONE : View.VISIBLE);
        pointsText = addColumn(row, portrait ? 3.5f : 3f);
        moreButton = addColumn(row, portrait ? 1f : 2f);
        // Portrait shows the single vertical-ellipsis glyph in place of the text label, which fits
        // its narrower column.
        moreButton.setText(portrait ? "\u22ee" : h.c(R.string.button_c_zuo));
        moreButton.setTextColor(h.a(R.color.ls_color_theme));
        moreButton.setVisibility(AppConfig.isCreateAllowed() ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * The weight is set on the params that addText produced, and the cast relies on those being
     * LinearLayout.LayoutParams, as they are for a child of a LinearLayout.
     */
    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Items of any other type are ignored, which leaves whatever the row showed before.
        if (!(data instanceof SUserAchieve)) {
            return;
        }
        SUserAchieve achieve = (SUserAchieve) data;
        nameText.setText(achieve.user != null ? UserNameFormatter.format(achieve.user) : "-");
        // Class titles are joined with "/": titles "A1" and "B2" give "A1/B2". A null or empty
        // list leaves the builder empty and shows "-".
        StringBuilder classes = new StringBuilder();
        if (achieve.classes != null) {
            for (SGroupInfo group : achieve.classes) {
                if (classes.length() > 0) {
                    classes.append("/");
                }
                classes.append(group.title);
            }
        }
        classesButton.setText(classes.length() > 0 ? classes.toString() : "-");
        pointsText.setText(String.valueOf(achieve.points));
    }
}
