/*
 * Receives the row whose button was tapped and supplies the click handlers for the edit, delete,
 * index and add buttons of the category sheet.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.view.View;

import com.quanevan.service.social.model.LSCategory;

public interface CategoryClickListener {
    void selectCategory(LSCategory data);

    View.OnClickListener getEditClickListener();

    View.OnClickListener getDeleteClickListener();

    View.OnClickListener getIndexClickListener();

    View.OnClickListener getAddClickListener();
}
