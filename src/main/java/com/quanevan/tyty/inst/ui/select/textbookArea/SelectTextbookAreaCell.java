package com.quanevan.tyty.inst.ui.select.textbookArea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * One area row of SelectTextbookAreaActivity: the area's title with an expand arrow, and below it
 * the list of the area's categories. The root view carries this cell as its tag, so bindCell can
 * get it back.
 */
public class SelectTextbookAreaCell {

    public TextView titleView;
    public ImageView arrowIcon;
    public RecyclerView categoryList;

    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_select_textbook_area, parent, false);
        titleView = view.findViewById(R.id.select_textbook_area_title);
        arrowIcon = view.findViewById(R.id.select_textbook_area_arrow);
        categoryList = view.findViewById(R.id.select_textbook_area_categories);
        view.setTag(this);
        return view;
    }
}
