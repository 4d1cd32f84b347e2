/*
 * Holds the views of one category item. The constructor looks up each child by id in the given
 * item view. It stores the button and tab cursor in the inherited ButtonHolder fields and the rest
 * in its own public fields.
 */
package com.quanevan.tyty.common.customView;

import android.view.View;
import android.widget.Button;

import com.quanevan.tyty.common.R;

public class CategoryViewHolder extends ButtonHolder {
    public View itemView;
    public View headView;
    public IndexView indexView;
    public Button deleteButton;
    public CircleImageView editTitleButton;

    /**
     * The casts throw ClassCastException if the layout's views with these ids have other types.
     */
    CategoryViewHolder(View view) {
        itemView = view;
        button = (ColorFiltButton)view.findViewById(R.id.btn);

        tabCursor = (Button)view.findViewById(R.id.tab_cursor);
        headView = view.findViewById(R.id.head);
        indexView = (IndexView) view.findViewById(R.id.index_btn);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        editTitleButton = (CircleImageView) view.findViewById(R.id.edit_title_btn);
        solid.ren.skinlibrary.b.h.a(editTitleButton, R.drawable.ls_edit_category);
    }
}
