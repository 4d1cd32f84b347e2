package com.quanevan.tyty.inst.Utils;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection controls of a book list's button bar (collect, share, confirm …), switched off
 * together while a lesson search runs and back on when it ends: disable() remembers whether each
 * control was enabled and disables it, enable() gives each its remembered state back.
 */
public class SelectionHelper {

    private final List<View> views = new ArrayList<>();
    private final List<Boolean> enabledStates = new ArrayList<>();
    private boolean disabled;

    /** The controls this helper switches (replacing any set before). */
    public void setViews(View... controls) {
        views.clear();
        for (View view : controls) {
            if (view != null) {
                views.add(view);
            }
        }
        disabled = false;
    }

    public void disable() {
        if (disabled) {
            return;
        }
        enabledStates.clear();
        for (View view : views) {
            enabledStates.add(view.isEnabled());
            view.setEnabled(false);
        }
        disabled = true;
    }

    public void enable() {
        if (!disabled) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setEnabled(enabledStates.get(i));
        }
        disabled = false;
    }
}
