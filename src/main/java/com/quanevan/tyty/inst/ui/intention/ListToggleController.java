/*
 * Builds a stage filter popup for a StudentListView on each show. The popup lists an "all" entry
 * with an empty type, followed by the app's trace stages, kept in two parallel lists. Choosing a
 * row writes its type into the list's stageFilter, refreshes the list and closes the popup. popup
 * is null whenever nothing is open through this controller, and isShowing, dismiss and toggle rely
 * on that.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The filter of an intention student list: a side popup of the follow-up stages; picking one
 * (or "all") filters the list by it and loads it again. show opens it, dismiss closes it, toggle
 * does whichever applies.
 */
public class ListToggleController {

    protected final BaseActivity activity;
    protected final StudentListView list;
    private PopupWindow popup;

    public ListToggleController(BaseActivity activity, StudentListView list) {
        this.activity = activity;
        this.list = list;
    }

    public void show() {
        // Returns early when the popup is already open, so calls don't stack popups, or when the
        // list has no content view yet to anchor to.
        if (isShowing() || list.getContentView() == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        names.add(h.c(R.string.button_q_bu));
        // An empty type is the "all" choice, so row 0 clears the stage filter.
        types.add("");
        // With no stages loaded the popup holds only the "all" row.
        if (AppContext.AppModules.traceStages != null) {
            for (EnumItemBean stage : AppContext.AppModules.traceStages) {
                names.add(stage.title);
                types.add(stage.type);
            }
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // The position indexes types because names and types were filled in the same order; row 2
        // sets the type of the second stage.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            list.stageFilter = types.get(position);
            list.refresh();
            dismiss();
        });
        // The popup is as wide as its rows and as tall as the screen area, and it is focusable so
        // it takes key input.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(list.getContentView(), Gravity.RIGHT, 0, 0);
    }

    public boolean isShowing() {
        // The field alone is not enough, because the popup can close without dismiss being called
        // here.
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            // Clearing the field lets the next show build a fresh popup from the current stages.
            popup = null;
        }
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }
}
