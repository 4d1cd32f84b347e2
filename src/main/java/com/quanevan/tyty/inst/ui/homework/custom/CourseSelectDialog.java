/*
 * Holds titled sections of labelled options and draws them into a plain Dialog as a scrollable
 * column: an optional heading, then for each section its title and one row of equal-width buttons.
 * Each change (new section, new option, new heading) calls refresh. Refresh rebuilds the whole
 * view only while the dialog shows; otherwise show builds it. OptionBuilder is an inner class, so
 * its options and setCancelable reach this dialog and its refresh. The int forms of addTitle,
 * setTitle and setSubtitle all just add a section.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A menu of ways to add content, grouped in titled sections (e.g. "video": shoot, record; "picture
 * book": album, photo, drawing board). A click on an option closes the menu and runs the option.
 */
public class CourseSelectDialog {

    private final Context context;
    private final Dialog dialog;
    /**
     * Sections are shown in insertion order.
     */
    private final List<OptionBuilder> sections = new ArrayList<>();
    /**
     * The heading is null until set. A null or empty heading adds no heading view.
     */
    private String heading;

    public CourseSelectDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
    }

    /** Starts a new section with the given title; its options are added to the returned builder. */
    public OptionBuilder addSection(int titleRes) {
        // The resource is passed through h.c, and the result becomes the section title.
        return addSection(h.c(titleRes));
    }

    public OptionBuilder addSection(String title) {
        OptionBuilder section = new OptionBuilder(title);
        sections.add(section);
        // Refreshing here lets a section added while the menu is open appear at once.
        refresh();
        return section;
    }

    public OptionBuilder addTitle(int titleRes) {
        return addSection(titleRes);
    }

    /**
     * Unlike setTitle(String), which sets the heading, this overload adds a new section.
     */
    public OptionBuilder setTitle(int titleRes) {
        return addSection(titleRes);
    }

    public OptionBuilder setSubtitle(int titleRes) {
        return addSection(titleRes);
    }

    public OptionBuilder setSubtitle(String title) {
        return addSection(title);
    }

    /** The heading shown above all sections. */
    public void setTitle(String heading) {
        this.heading = heading;
        refresh();
    }

    public void show() {
        // The view is rebuilt on every show, so changes made while hidden are picked up.
        dialog.setContentView(buildView());
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void refresh() {
        if (dialog.isShowing()) {
            dialog.setContentView(buildView());
        }
    }

    private View buildView() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. For example, density 2.0 gives 32 px of padding, and section titles
        // then get 16 px above and 8 px below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(heading)) {
            TextView headingView = new TextView(context);
            headingView.setText(heading);
            headingView.setTextSize(18);
            content.addView(headingView);
        }
        for (OptionBuilder section : sections) {
            // A section with an empty title still gets its button row.
            if (!TextUtils.isEmpty(section.title)) {
                TextView titleView = new TextView(context);
                titleView.setText(section.title);
                titleView.setPadding(0, padding / 2, 0, padding / 4);
                content.addView(titleView);
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (Option option : section.options) {
                Button button = new Button(context);
                button.setText(option.label);
                button.setOnClickListener(v -> {
                    // The menu closes before the option's listener runs. The listener receives the
                    // clicked button.
                    dismiss();
                    if (option.listener != null) {
                        option.listener.onClick(v);
                    }
                });
                // Width 0 with weight 1 splits the row evenly, so three options each take a third.
                // All of a section's options share this one row, with no wrapping.
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            content.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        return scroll;
    }

    private static class Option {
        final String label;
        final View.OnClickListener listener;

        Option(String label, View.OnClickListener listener) {
            this.label = label;
            this.listener = listener;
        }
    }

    /** One titled section of the menu. */
    public class OptionBuilder {
        private final String title;
        private final List<Option> options = new ArrayList<>();

        OptionBuilder(String title) {
            this.title = title;
        }

        public OptionBuilder addOption(int labelRes, View.OnClickListener listener) {
            // The label text is fixed when the option is added, not when it is drawn.
            options.add(new Option(h.c(labelRes), listener));
            refresh();
            return this;
        }

        public OptionBuilder addItem(int labelRes, View.OnClickListener listener) {
            return addOption(labelRes, listener);
        }

        /** Whether the back key and a touch outside close the menu. */
        public OptionBuilder setCancelable(boolean cancelable) {
            // This applies to the whole dialog even though it is called on a section, so the last
            // call wins.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }
    }
}
