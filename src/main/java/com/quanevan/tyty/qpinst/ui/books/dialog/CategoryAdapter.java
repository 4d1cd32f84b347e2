/*
 * Binds categories to item_category rows for the category sheet. In normal mode, a row hides its
 * index and shows the edit button, plus the delete button when AppConfig allows deletion. In any
 * other mode, it shows a 1-based index and hides both buttons. Every button first reports the
 * row's category to the listener and then forwards the click to the listener's matching handler.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<LSCategory, BaseViewHolder> {

    /**
     * Supplies the category selection and the edit, delete and index click handlers used by each
     * row.
     */
    CategoryClickListener listener;
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;

    @Override
    protected void convert(BaseViewHolder helper, final LSCategory data) {
        helper.getView(R.id.index).setVisibility(showType == OpenCourseCategorySubview.eShowType.eNormal ? View.GONE : View.VISIBLE);
        helper.setText(R.id.category_title, data.title);
        // The index is shown 1-based, so a category with index 0 reads "1".
        helper.setText(R.id.index, String.valueOf(data.index + 1));
        helper.setVisible(R.id.del_btn, showType == OpenCourseCategorySubview.eShowType.eNormal && AppConfig.canDelete());
        helper.setVisible(R.id.edit_btn, showType == OpenCourseCategorySubview.eShowType.eNormal);

        // The category is selected before the handler runs, so the handler can tell which row was
        // tapped.
        helper.setOnClickListener(R.id.del_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectCategory(data);
                listener.getDeleteClickListener().onClick(v);
            }
        });
        helper.setOnClickListener(R.id.edit_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectCategory(data);
                listener.getEditClickListener().onClick(v);
            }
        });
        helper.setOnClickListener(R.id.index, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectCategory(data);
                listener.getIndexClickListener().onClick(v);
            }
        });
    }

    /**
     * Does not redraw rows; the caller must call notifyDataSetChanged, as the sheet does after
     * toggling sort.
     */
    public void setShowType(OpenCourseCategorySubview.eShowType type) {
        showType = type;
    }

    public CategoryAdapter(List<LSCategory> categories, CategoryClickListener listener) {
        super(R.layout.item_category, categories);
        this.listener = listener;
    }
}
