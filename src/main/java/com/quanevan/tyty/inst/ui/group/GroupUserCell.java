package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One member row of a class's member list, in the columns of columnWeights(): the batch checkbox,
 * the avatar with the level mark, the name (with the audition mark), the active state, the end of
 * validity, and the more button.
 */
public class GroupUserCell extends BaseCell {

    private static final int[] COLUMN_WEIGHTS = {1, 1, 4, 2, 3, 2};

    public CheckBox selectBox;
    public DisguiseImageView levelView;
    public TextView auditionMark;
    /**
     * A mark shown only in member lists; this row has none.
     */
    public View memberOnlyView;
    public TextView stateText;
    public TextView validityText;
    public ImageView moreButton;

    /**
     * The weights of the six columns; the list's header uses the same ones.
     */
    public static int[] columnWeights() {
        return COLUMN_WEIGHTS;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        selectBox = new CheckBox(inflater.getContext());
        row.addView(selectBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[0]));
        levelView = new DisguiseImageView(inflater.getContext());
        row.addView(levelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[1]));
        LinearLayout nameColumn = new LinearLayout(inflater.getContext());
        nameText = new TextView(inflater.getContext());
        auditionMark = new TextView(inflater.getContext());
        nameColumn.addView(nameText);
        nameColumn.addView(auditionMark);
        row.addView(nameColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[2]));
        stateText = new TextView(inflater.getContext());
        row.addView(stateText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[3]));
        validityText = new TextView(inflater.getContext());
        row.addView(validityText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[4]));
        moreButton = new ImageView(inflater.getContext());
        moreButton.setImageResource(R.drawable.icon_more_vertical_portrait);
        row.addView(moreButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMN_WEIGHTS[5]));
        return row;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        SUser user = (SUser) data;
        nameText.setText(UserNameFormatter.format(user));
        levelView.setSourceUrl(user.photourl, UserNameFormatter.format(user));
        validityText.setText(user.endDate == null ? "" : user.endDate);
    }

    /**
     * The state shown: the list's filter when one is chosen, otherwise the member's own state
     * (not active until valid, in use after).
     */
    public void bindActiveState(String activeType, SUser user) {
        String state = activeType;
        if (eQueryActiveType.all.toString().equals(activeType)) {
            state = (user.isvalidate ? eQueryActiveType.inUse : eQueryActiveType.notActive).toString();
        }
        stateText.setText(IntentExtras.activeTypeToLabel(state));
    }
}
