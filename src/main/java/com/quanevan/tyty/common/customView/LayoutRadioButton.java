/*
 * Radio buttons made from layouts, and a binder that joins any views into one choice.
 * CustomLayoutRadioButton is a LinearLayout that a tap can only check. It reports user checks to a
 * single package-level listener. LSRadioButton clears checked siblings of its own type in the same
 * parent. RadioGroupBinder keeps parallel lists of views and values. It hooks each view according
 * to its type, checks exactly one view per choice, and reports user choices with the value bound
 * to that view.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio buttons made of layouts (an icon and a text laid out in XML), and the binder that makes a
 * set of them one choice with a value per button.
 */
public class LayoutRadioButton {

    /**
     * Merged into the drawable state while checked, so state-list drawables on the button can show
     * it.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    /** Finds the first text view inside a layout button, for its label. */
    static TextView findText(View view) {
        // Searches depth-first in child order, and a view that is itself a TextView is returned at
        // once. Example: [ImageView, LinearLayout[TextView a], TextView b] returns a.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A checkable layout. A tap checks it (it never unchecks itself; the binder unchecks the
     * others). Its children show the checked state through state_checked and selected.
     */
    public static class CustomLayoutRadioButton extends LinearLayout implements Checkable {
        /**
         * Called only when a user tap turns the button on, never for setChecked from code.
         */
        interface OnCheckedByUserListener {
            void onCheckedByUser(CustomLayoutRadioButton button);
        }

        private boolean checked;
        private OnCheckedByUserListener userListener;

        public CustomLayoutRadioButton(Context context) {
            super(context);
            init();
        }

        public CustomLayoutRadioButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public CustomLayoutRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // Clickable, so taps reach performClick even when no click listener is set.
            setClickable(true);
        }

        @Override
        public boolean performClick() {
            // Super runs first, so any click listener runs before the check, and its result is
            // passed on unchanged.
            boolean handled = super.performClick();
            // A tap on a button that is already checked does nothing more. It stays checked and
            // the listener is not told again.
            if (!checked) {
                setChecked(true);
                if (userListener != null) {
                    userListener.onCheckedByUser(this);
                }
            }
            return handled;
        }

        void setOnCheckedByUserListener(OnCheckedByUserListener listener) {
            this.userListener = listener;
        }

        @Override
        public void setChecked(boolean checked) {
            // Nothing runs for an unchanged value, which saves redundant drawable-state refreshes.
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved, because mergeDrawableStates writes state_checked into
            // the array's spare space and would have no room without it.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }

        /** Sets the label: the first text view inside, or a new one if the layout has none. */
        public void setText(CharSequence text) {
            TextView label = findText(this);
            if (label == null) {
                label = new TextView(getContext());
                // A new label is appended after the existing children.
                addView(label);
            }
            label.setText(text);
        }
    }

    /**
     * A two-state radio whose check clears the other LSRadioButtons in the same parent. The
     * listener hears every change of this button.
     */
    public static class LSRadioButton extends CustomLayoutRadioButton {
        public interface CheckedChangeListener {
            void onCheckedChanged(boolean checked);
        }

        private CheckedChangeListener checkedChangeListener;

        public LSRadioButton(Context context) {
            super(context);
        }

        public LSRadioButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LSRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setCheckedChangeListener(CheckedChangeListener listener) {
            this.checkedChangeListener = listener;
        }

        /** Checks this one and clears its siblings. */
        public void setChecked() {
            setChecked(true);
        }

        @Override
        public void setChecked(boolean checked) {
            // Measured before the super call, because super updates isChecked.
            boolean changed = checked != isChecked();
            super.setChecked(checked);
            // With no change there is no sibling pass and no callback. This also ends the
            // recursion when an already unchecked sibling is cleared.
            if (!changed) {
                return;
            }
            // Siblings are cleared only when this one is checked. Each sibling that was checked
            // hears false before this button's listener hears true.
            if (checked && getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View sibling = parent.getChildAt(i);
                    if (sibling != this && sibling instanceof LSRadioButton) {
                        ((LSRadioButton) sibling).setChecked(false);
                    }
                }
            }
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(checked);
            }
        }
    }

    /**
     * Joins buttons into one choice. Each button carries a value (and optionally a label); when
     * the user checks one, the others are cleared and the listener gets its value. Selecting a
     * value from code checks its button without calling the listener.
     */
    public static class RadioGroupBinder<T> {
        public interface OnTypeSelectedListener<T> {
            void onCheckedChanged(T value);
        }

        /**
         * Parallel to values: the view at index i is bound to the value at index i.
         */
        private final List<View> buttons = new ArrayList<>();
        private final List<T> values = new ArrayList<>();
        private OnTypeSelectedListener<T> listener;
        /**
         * True while check() runs, so CompoundButton callbacks caused by code are not taken as
         * user choices.
         */
        private boolean updating;

        public RadioGroupBinder() {
        }

        /**
         * Each bind replaces the view's existing checked-by-user, checked-change or click
         * listener, depending on its type.
         */
        public void bind(View button, T value) {
            buttons.add(button);
            values.add(value);
            if (button instanceof CustomLayoutRadioButton) {
                ((CustomLayoutRadioButton) button).setOnCheckedByUserListener(b -> onUserChecked(b));
            } else if (button instanceof CompoundButton) {
                ((CompoundButton) button).setOnCheckedChangeListener((b, isChecked) -> {
                    // Only a change to checked made by the user counts; unchecks and changes from
                    // check() are ignored.
                    if (isChecked && !updating) {
                        onUserChecked(b);
                    }
                });
            } else {
                // Plain views report every click, even on the option already selected, so the
                // listener can hear the same value again.
                button.setOnClickListener(this::onUserChecked);
            }
        }

        public void bind(View button, CharSequence label, T value) {
            setLabel(button, label);
            bind(button, value);
        }

        public void add(View button, T value) {
            bind(button, value);
        }

        public void add(View button, CharSequence label, T value) {
            bind(button, label, value);
        }

        public void addButton(View button, T value) {
            bind(button, value);
        }

        public void addButton(View button, CharSequence label, T value) {
            bind(button, label, value);
        }

        public void addLabeledButton(View button, CharSequence label, T value) {
            bind(button, label, value);
        }

        public void addOption(View button, T value) {
            bind(button, value);
        }

        public void addOption(View button, CharSequence label, T value) {
            bind(button, label, value);
        }

        public void addOptionWithValue(View button, CharSequence label, T value) {
            bind(button, label, value);
        }

        private static void setLabel(View button, CharSequence label) {
            // Views that are neither type silently keep no label.
            if (button instanceof CustomLayoutRadioButton) {
                ((CustomLayoutRadioButton) button).setText(label);
            } else if (button instanceof TextView) {
                ((TextView) button).setText(label);
            }
        }

        private void onUserChecked(View checkedButton) {
            // indexOf compares with equals and returns the first match, so a view bound twice
            // always maps to its first value. Views that were never bound are ignored.
            int index = buttons.indexOf(checkedButton);
            if (index < 0) {
                return;
            }
            // The group is updated before the listener runs, so the listener sees the new state.
            check(index);
            if (listener != null) {
                listener.onCheckedChanged(values.get(index));
            }
        }

        private void check(int index) {
            updating = true;
            for (int i = 0; i < buttons.size(); i++) {
                View b = buttons.get(i);
                boolean on = i == index;
                // Checkable views get setChecked; for an LSRadioButton that also clears its
                // siblings and fires its own listener. Any other view uses the selected state
                // instead.
                if (b instanceof Checkable) {
                    ((Checkable) b).setChecked(on);
                } else {
                    b.setSelected(on);
                }
            }
            updating = false;
        }

        /** Checks the button bound to value (equal values), clearing the others. */
        public void select(T value) {
            for (int i = 0; i < values.size(); i++) {
                T v = values.get(i);
                // The comparison is null-safe, the first equal value wins, and an unknown value
                // leaves every button as it was.
                if (v == null ? value == null : v.equals(value)) {
                    check(i);
                    return;
                }
            }
        }

        public void setChecked(T value) {
            select(value);
        }

        public void setCheckedValue(T value) {
            select(value);
        }

        public void setDefaultValue(T value) {
            select(value);
        }

        public void setSelected(T value) {
            select(value);
        }

        public void setSelectedType(T value) {
            select(value);
        }

        public void setOnTypeSelectedListener(OnTypeSelectedListener<T> listener) {
            this.listener = listener;
        }

        public void setListener(OnTypeSelectedListener<T> listener) {
            setOnTypeSelectedListener(listener);
        }

        public void setOnCheckedListener(OnTypeSelectedListener<T> listener) {
            setOnTypeSelectedListener(listener);
        }

        public void setOnSelectListener(OnTypeSelectedListener<T> listener) {
            setOnTypeSelectedListener(listener);
        }

        public void setOnSelectedListener(OnTypeSelectedListener<T> listener) {
            setOnTypeSelectedListener(listener);
        }
    }
}
