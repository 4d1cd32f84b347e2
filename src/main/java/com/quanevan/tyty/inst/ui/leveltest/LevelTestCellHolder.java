package com.quanevan.tyty.inst.ui.leveltest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

/**
 * A row of the level test list: the test's date, the level reached and the link to the report.
 * The holder is the tag of the row.
 */
public class LevelTestCellHolder {

    public TextView dateView;
    public TextView levelView;
    public TextView detailView;

    public static View create(Context context, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(context);
        LevelTestCellHolder holder = new LevelTestCellHolder();
        holder.dateView = builder.addText(1);
        holder.levelView = builder.addText(1);
        holder.detailView = builder.addText(1);
        builder.getView().setTag(holder);
        return builder.getView();
    }
}
