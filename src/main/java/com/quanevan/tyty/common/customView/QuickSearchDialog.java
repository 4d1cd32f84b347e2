package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.service.user.model.QuickChosen;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick filters: one radio row per entry, the current one checked. Picking an entry closes the
 * dialog and reports it with its index.
 */
public class QuickSearchDialog extends MessageDialog {

    public interface QuickSearchListener {
        void onChosen(QuickChosen quickChosen, int index);
    }

    private final RadioGroup group;
    private final List<QuickChosen> items = new ArrayList<>();
    private QuickSearchListener listener;

    public QuickSearchDialog(Context context, String title) {
        super(context);
        setTitle(title);
        group = new RadioGroup(context);
        panel.addView(group, 2);
    }

    public void setItems(List<QuickChosen> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        group.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setId(View.generateViewId());
            rb.setText(String.valueOf(items.get(i).type));
            final int index = i;
            rb.setOnClickListener(v -> choose(index));
            group.addView(rb);
        }
    }

    public void setChoices(List<QuickChosen> list) {
        setItems(list);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < group.getChildCount()) {
            group.check(group.getChildAt(index).getId());
        }
    }

    public QuickSearchDialog setSelected(int index) {
        setSelectedIndex(index);
        return this;
    }

    public void setOnChosenListener(QuickSearchListener listener) {
        this.listener = listener;
    }

    private void choose(int index) {
        dismiss();
        if (listener != null) {
            listener.onChosen(items.get(index), index);
        }
    }
}
