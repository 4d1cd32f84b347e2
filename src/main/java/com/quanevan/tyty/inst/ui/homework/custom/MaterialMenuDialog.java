/*
 * Records sections and options in one ordered list of entries and builds the views only in
 * onCreate, so entries added after creation do not appear. An entry with a null listener is drawn
 * as a section title (TextView), and any other entry as a Button wired to its listener. The header
 * text is kept in a field, so setHeader works both before and after creation.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ActivityDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The material menu of a custom task: a header, then sections (video, audio, picture) each with
 * its options, shown in the order they were added.
 */
public class MaterialMenuDialog extends ActivityDialog {

    /**
     * A null listener is what marks an entry as a section title. This means addOption with a null
     * listener also becomes a title.
     */
    private static class Entry {
        final int textRes;
        final View.OnClickListener listener;

        Entry(int textRes, View.OnClickListener listener) {
            this.textRes = textRes;
            this.listener = listener;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private TextView headerView;
    private String header;

    public MaterialMenuDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * Starts a section; the options added next belong to it.
     */
    public MaterialMenuDialog addSection(int titleRes) {
        // Sections and options share one list, so their order is the order of the calls.
        entries.add(new Entry(titleRes, null));
        return this;
    }

    public MaterialMenuDialog addOption(int textRes, View.OnClickListener listener) {
        entries.add(new Entry(textRes, listener));
        return this;
    }

    public void setHeader(String header) {
        this.header = header;
        // headerView exists only after onCreate. Before that, the text is stored and applied
        // there.
        if (headerView != null) {
            headerView.setText(header);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(getContext());
        headerView.setText(header);
        list.addView(headerView);
        for (Entry entry : entries) {
            if (entry.listener == null) {
                TextView section = new TextView(getContext());
                section.setText(h.c(entry.textRes));
                list.addView(section);
            } else {
                Button option = new Button(getContext());
                option.setText(h.c(entry.textRes));
                // A click runs only the given listener; this dialog does not close itself.
                option.setOnClickListener(entry.listener);
                list.addView(option);
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }
}
