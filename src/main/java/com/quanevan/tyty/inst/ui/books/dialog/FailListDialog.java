/*
 * Shows a copy of the failed items in a vertical RecyclerView whose adapter hands the binding of
 * each row to the FailItemUpdater given at construction. The optional FailListDismissListener is
 * set through the chainable setDismissListener and read only when the dialog closes, so it can be
 * set after show().
 */
package com.quanevan.tyty.inst.ui.books.dialog;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Lists the items an action failed for, under a title; each row is bound by the caller's
 * FailItemUpdater. The dialog closes with its button, and the dismiss listener hears it closed.
 */
public class FailListDialog extends CommonDialog {

    /** Binds one failed item to its row (text_name and text_reson). */
    public interface FailItemUpdater {
        void updateView(ViewHolderBase holder, int position, FailItem item);
    }

    public interface FailListDismissListener {
        void onDismiss();
    }

    /**
     * A copy of the caller's list, taken once. A null list gives an empty dialog, and later
     * changes to the caller's list do not show here.
     */
    private final List<FailItem> items = new ArrayList<>();
    private final String title;
    private final FailItemUpdater updater;
    private FailListDismissListener dismissListener;

    public FailListDialog(BaseActivity activity, List<FailItem> items, String title, FailItemUpdater updater) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
        this.title = title;
        this.updater = updater;
        // The listener field is read at dismiss time, not at construction, so a listener set after
        // show() is still called.
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    /**
     * Returns the dialog already shown, so the caller can chain setDismissListener on it.
     */
    public static FailListDialog show(BaseActivity activity, List<FailItem> items, String title, FailItemUpdater updater) {
        FailListDialog dialog = new FailListDialog(activity, items, title, updater);
        dialog.show();
        return dialog;
    }

    public FailListDialog setDismissListener(FailListDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_fail_list);
        // With the close mark hidden and outside taps turned off, the right button is the visible
        // way to close.
        setCloseVisible(false);
        setTitle(title);
        setRightButtonWithDivider(h.c(R.string.button_zdl), v -> dismiss());
        setCanceledOnTouchOutside(false);

        RecyclerView list = (RecyclerView) findViewById(R.id.failure_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<ViewHolderBase>() {
            @Override
            public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolderBase(R.layout.item_fail_list, parent);
            }

            @Override
            public void onBindViewHolder(ViewHolderBase holder, int position) {
                // With no updater, rows are created but left exactly as inflated.
                if (updater != null) {
                    updater.updateView(holder, position, items.get(position));
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
