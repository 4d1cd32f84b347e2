/*
 * An InputDialog that adds a horizontal row of search-type radio buttons between the title and the
 * input field. setTypes rebuilds that row. Each button is labelled with its enum constant's name
 * and tagged with the constant, and the first button is checked. The change listener is attached
 * only afterwards, so the initial check is not reported. Every setter for the type listener stores
 * the same single field, so the last call wins.
 */
package com.quanevan.tyty.common.customView;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eSearchType;

/**
 * A search box with a choice of what to search: books or lessons, or, after showSearchTypes(),
 * students or classes. The first type is chosen at the start; each change is reported to the type
 * listener.
 */
public class FilterDialog extends InputDialog {

    public interface BookTypeChangeListener {
        void bookTypeExChange(eSearchType type);
    }

    private final RadioGroup typeGroup;
    private BookTypeChangeListener typeListener;

    public FilterDialog(BaseActivity context, String text, String hint, OnAcceptListener listener) {
        super(context, text, hint, listener);
        typeGroup = new RadioGroup(context);
        typeGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Runs after InputDialog has built its panel, so the panel already has the title at index
        // 0.
        addContentView(typeGroup);
        setTypes(eSearchType.book, eSearchType.lesson);
    }

    private void addContentView(View view) {
        // Index 1 places the row after the title view and before the edit text. This holds even
        // when the title view is hidden, because it stays a child of the panel.
        getPanel().addView(view, 1);
    }

    private void setTypes(eSearchType... types) {
        // The listener is detached first, so removing buttons and checking the first one below
        // fire no callback.
        typeGroup.setOnCheckedChangeListener(null);
        typeGroup.removeAllViews();
        for (eSearchType type : types) {
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup.check and the callback work by id, so each button needs a unique
            // generated id.
            rb.setId(View.generateViewId());
            rb.setText(type.name());
            rb.setTag(type);
            typeGroup.addView(rb);
        }
        // Needs at least one type; with none, getChildAt(0) returns null and this line throws.
        typeGroup.check(typeGroup.getChildAt(0).getId());
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // RadioGroup reports -1 when the check is cleared, and findViewById then returns null,
            // so no type is reported.
            View checked = group.findViewById(checkedId);
            if (checked != null && typeListener != null) {
                typeListener.bookTypeExChange((eSearchType) checked.getTag());
            }
        });
    }

    /** Offers students and classes instead of books and lessons. */
    public void showSearchTypes() {
        setTypes(eSearchType.student, eSearchType.the_class);
    }

    public void setBookTypeChangeListener(BookTypeChangeListener listener) {
        this.typeListener = listener;
    }

    public void setOnBookTypeChangeListener(BookTypeChangeListener listener) {
        setBookTypeChangeListener(listener);
    }

    public void setTypeListener(BookTypeChangeListener listener) {
        setBookTypeChangeListener(listener);
    }

    public void setOnSearchTypeChangedListener(BookTypeChangeListener listener) {
        setBookTypeChangeListener(listener);
    }

    public void setOnSearchTypeListener(BookTypeChangeListener listener) {
        setBookTypeChangeListener(listener);
    }

    public void setOnTypeSelectedListener(BookTypeChangeListener listener) {
        setBookTypeChangeListener(listener);
    }
}
