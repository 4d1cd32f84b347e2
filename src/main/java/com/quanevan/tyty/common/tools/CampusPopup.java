/*
 * Builds a side popup from a campus list. Each campus can give a campus row plus one indented row
 * per course, and each row is bound to its own prebuilt CampusSelection. A tap dismisses the popup
 * and then hands that selection to the listener, if one is set. The listener is read at tap time,
 * so setOnSelected may be called after construction.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eMainDateType;
import com.quanevan.tyty.common.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A side popup listing the campuses and the courses (subjects) of each: a tap on a course picks
 * that course, a tap on a campus (when there are several) picks the whole campus. The listener
 * gets the pick as a CampusSelection and the popup closes.
 */
public class CampusPopup extends PopupWindow {

    /** A pick: the institution to show data of, the subject's name, its campus and the kind of data. */
    public static class CampusSelection {
        public String instId;
        public String subjectName;
        public SCampus campus;
        public eMainDateType dateType;

        public CampusSelection(String instId, String subjectName, SCampus campus, eMainDateType dateType) {
            this.instId = instId;
            this.subjectName = subjectName;
            this.campus = campus;
            this.dateType = dateType;
        }
    }

    public interface OnSelectedListener {
        void onSelected(CampusSelection selection);
    }

    private final Activity activity;
    /**
     * May stay null; a tap then only closes the popup.
     */
    private OnSelectedListener onSelected;

    public CampusPopup(Activity activity, List<SCampus> campuses) {
        super(activity);
        this.activity = activity;
        // Rows appear in campus order, each campus row followed by its course rows.
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // With a single campus no campus row is added, so only that campus's course rows appear.
        boolean severalCampuses = campuses != null && campuses.size() > 1;
        if (campuses != null) {
            for (SCampus campus : campuses) {
                if (severalCampuses) {
                    // A campus pick carries the campus's instId, the skin's all-subject label as
                    // its name, and singleCampus as its data kind.
                    addRow(list, campus.title, true, new CampusSelection(campus.instId, h.c(R.string.description_all_subject), campus, eMainDateType.singleCampus));
                }
                if (campus.courses != null) {
                    for (SSubject course : campus.courses) {
                        // A course pick takes its instId from the course, not the campus, and uses
                        // the course title as the subject name.
                        addRow(list, course.title, false, new CampusSelection(course.instId, course.title, campus, eMainDateType.singleCourse));
                    }
                }
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(list);
        setContentView(scroll);
        // One third of the screen width, full height.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and touchable outside, so a tap outside the popup closes it without a pick.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnSelected(OnSelectedListener listener) {
        this.onSelected = listener;
    }

    private void addRow(LinearLayout list, String title, boolean campusRow, CampusSelection selection) {
        TextView row = new TextView(activity);
        row.setText(title);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, campusRow ? 18 : 16);
        // 12dp converted to pixels; at density 2 this gives 24 px, and course rows start at 48 px
        // so they sit indented under their campus row.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(campusRow ? pad : pad * 2, pad, pad, pad);
        row.setOnClickListener(v -> {
            // The popup closes before the listener runs, so a listener that opens another window
            // finds this one gone.
            dismiss();
            if (onSelected != null) {
                onSelected.onSelected(selection);
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
