/*
 * Portrait account picker that replaces the inherited list setup with a title bar and a divided
 * account list. The title bar holds an edit icon and a hidden finish text. Tapping the icon
 * switches to delete mode and tapping the text switches back. Each switch swaps which of the two
 * is visible, sets the inherited displayMode and asks the adapter to redraw its rows.
 */
package com.quanevan.tyty.qpinst.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;

import solid.ren.skinlibrary.b.h;

public class SelectAccountPortActivity extends SelectAccountActivity {

    @Override
    protected void initList() {
        setHeaderTitle(h.c(R.string.title_qhzh));

        // The text starts hidden, so the edit icon is the only action visible in normal mode.
        TextView txtAction = getTitleBar().addRightText(h.c(R.string.button_w_cheng), 12);
        ColorFiltImageView actionButton = getTitleBar().addRightIcon(R.drawable.icon_account_edit_portrait, 32);
        txtAction.setVisibility(View.GONE);
        actionButton.setOnClickListener(v -> enterDeleteMode(actionButton, txtAction, v));
        txtAction.setOnClickListener(v -> exitDeleteMode(txtAction, actionButton, v));


        RecyclerView accountListView = (RecyclerView) findView(R.id.user_list_view);
        listAdapter = new LectureAdapter<>(this, accountListView, new DefDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, h.a(R.color.ls_new_color_line), 1,true), 0, 1);
        listAdapter.setup(this, this, -1);
        listAdapter.refresh();
    }


    private void enterDeleteMode(ColorFiltImageView actionButton, TextView txtAction, View v) {
        actionButton.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        // The mode is changed before the adapter is notified, so any redraw triggered by the call
        // sees the new value.
        displayMode = eShowType.eDelete;
        listAdapter.notifyDataChanged();
    }

    private void exitDeleteMode(TextView txtAction, ColorFiltImageView actionButton, View v) {
        txtAction.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        // Restores normal mode in the same order as entering delete mode: swap visibility, set the
        // mode, then redraw.
        displayMode = eShowType.eNormal;
        listAdapter.notifyDataChanged();
    }
}
