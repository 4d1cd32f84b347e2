/*
 * The function flags are fixed in the constructor, the listeners are set fluently, showAt records
 * the layout and placement, and show builds and opens the popup. A function is offered only when
 * its flag is true and its listener is set; practise depends on its listener alone. show reads the
 * activity, layout and placement saved by showAt, so showAt must come first. dismiss closes the
 * popup and forgets it.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The menu of what a student can do with a book: play, record, do the exercises, play the exam,
 * dub and practise; only the functions the book has are offered. showAt places it, show opens it.
 */
public class FunctionMenu {

    private final boolean hasPlay;
    private final boolean hasRecord;
    private final boolean hasExam;
    private final boolean hasPlayExam;
    private final boolean hasDubbing;
    private View.OnClickListener playListener, recordListener, examListener, examPlayListener, dubbingListener, practiseListener;
    private BaseActivity activity;
    /**
     * Recorded by showAt and still zero until it is called.
     */
    private int layoutRes, x, y, width, height;
    private PopupWindow popup;

    public FunctionMenu(boolean hasPlay, boolean hasRecord, boolean hasExam, boolean hasPlayExam, boolean hasDubbing) {
        this.hasPlay = hasPlay;
        this.hasRecord = hasRecord;
        this.hasExam = hasExam;
        this.hasPlayExam = hasPlayExam;
        this.hasDubbing = hasDubbing;
    }

    /**
     * Where and how big the menu shows (window coordinates), in the layout given.
     */
    public void showAt(BaseActivity activity, int layoutRes, int x, int y, int width, int height) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public FunctionMenu setPlayListener(View.OnClickListener listener) {
        playListener = listener;
        return this;
    }

    public FunctionMenu setRecordListener(View.OnClickListener listener) {
        recordListener = listener;
        return this;
    }

    public FunctionMenu setExamListener(View.OnClickListener listener) {
        examListener = listener;
        return this;
    }

    public FunctionMenu setExamPlayListener(View.OnClickListener listener) {
        examPlayListener = listener;
        return this;
    }

    public FunctionMenu setDubbingListener(View.OnClickListener listener) {
        dubbingListener = listener;
        return this;
    }

    public FunctionMenu setPractiseListener(View.OnClickListener listener) {
        practiseListener = listener;
        return this;
    }

    public void show() {
        // Inflated without a parent and attached only through the popup.
        View content = LayoutInflater.from(activity).inflate(layoutRes, null, false);
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        // Buttons appear in this order: play, exam play, record, exercises, dubbing, practice.
        // That differs from the order of the constructor flags.
        addItem(items, hasPlay, R.string.button_y_du, playListener);
        addItem(items, hasPlayExam, R.string.button_play, examPlayListener);
        addItem(items, hasRecord, R.string.button_ly, recordListener);
        addItem(items, hasExam, R.string.button_cell_bottom_exercise, examListener);
        addItem(items, hasDubbing, R.string.button_dub, dubbingListener);
        // Practice has no flag of its own; a listener alone makes it show.
        addItem(items, practiseListener != null, R.string.button_practice, practiseListener);
        View container = content.findViewById(R.id.base_simple_item_content_container);
        // Buttons go into the parent of the content-container view when the layout has one.
        // Otherwise they go into the inflated root itself, which must then be a ViewGroup.
        ViewGroup parent = container != null && container.getParent() instanceof ViewGroup ? (ViewGroup) container.getParent() : (ViewGroup) content;
        parent.addView(items);
        // A focusable popup takes key input, such as back, while it is open.
        popup = new PopupWindow(content, width, height, true);
        // x and y are offsets from the top-start corner of the activity's window.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
    }

    private void addItem(LinearLayout items, boolean shown, int textRes, View.OnClickListener listener) {
        // A function with its flag off or no listener gets no button.
        if (!shown || listener == null) {
            return;
        }
        Button button = new Button(activity);
        button.setText(h.c(textRes));
        button.setOnClickListener(listener);
        items.addView(button);
    }

    /**
     * popup is set to null, so a second dismiss does nothing.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
