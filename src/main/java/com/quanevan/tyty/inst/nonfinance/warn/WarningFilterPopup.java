/*
 * Lets the user edit a warning filter through three chips and three list pickers, and hands the
 * result back on confirm. The host calls setData after construction to pass the filter and the
 * user, group and tracer lists. The filter is kept by reference, and each click handler writes to
 * it directly while restyling the matching view. The pickers are rebuilt from the copied lists
 * each time they open and write an id and a display name into the filter. Pressing filter passes
 * that same object to the FilterListener and dismisses, while reset clears it and restores every
 * view to its default look.
 */
package com.quanevan.tyty.inst.nonfinance.warn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.warn.ListPickerPopup;
import com.quanevan.tyty.inst.ui.warn.eWarningReminder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class WarningFilterPopup extends PopupWindow {

    /**
     * setData appends into these private lists, so later changes to the caller's lists are not
     * seen by the pickers.
     */
    private final ArrayList<SUser> users = new ArrayList<>();
    private final ArrayList<SGroupInfo> groups = new ArrayList<>();
    private final List<SIntendTracers.SIntendTracer> tracers = new ArrayList<>();
    /**
     * Replaced by the caller's filter in setData when one is given; otherwise edits go to this
     * fresh object.
     */
    private SWarningFilter filter = new SWarningFilter();

    private Activity activity;
    private View anchorView;
    private FilterListener listener;

    private TextView overloadView;
    private TextView uninformedView;
    private TextView informedView;
    private TextView teacherView;
    private TextView classView;
    private TextView tracerView;
    private TextView resetView;
    private TextView filterView;

    public interface FilterListener {
        void onFilter(SWarningFilter filter);
    }

    /**
     * Binds views and listeners but leaves activity, anchorView and listener null. Used alone, the
     * pickers are built but never shown and the filter button only dismisses.
     */
    public WarningFilterPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        bindViews(contentView);
        bindListeners();
    }

    public WarningFilterPopup(Activity activity, View anchorView, FilterListener listener) {
        // Inflates the layout with no parent and delegates first, so views and listeners are bound
        // before the activity, anchor and listener are stored. The popup is content width, full
        // height and focusable.
        this(activity.getLayoutInflater().inflate(R.layout.pop_filter_warning_nf, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
    }

    private void bindViews(View view) {
        overloadView = view.findViewById(R.id.tv_overload);
        uninformedView = view.findViewById(R.id.tv_uninformed);
        informedView = view.findViewById(R.id.tv_informed);
        teacherView = view.findViewById(R.id.tv_select_teacher);
        classView = view.findViewById(R.id.tv_select_class);
        tracerView = view.findViewById(R.id.tv_select_tracer);
        resetView = view.findViewById(R.id.tv_reset);
        filterView = view.findViewById(R.id.tv_filter);
    }


    /**
     * A null filter keeps the default one and skips restyling. Otherwise the chips are set from
     * superUp and remind, and a picker label shows a stored name only when it is non-empty. The
     * lists are appended, so calling this twice duplicates picker entries.
     */
    public void setData(ArrayList<SUser> users, ArrayList<SGroupInfo> groups, List<SIntendTracers.SIntendTracer> tracers, SWarningFilter filter) {
        if (filter != null) {
            this.filter = filter;
            setChipSelected(overloadView, !StringUtil.isUnset(this.filter.superUp));
            setChipSelected(informedView, eWarningReminder.INFORMED.value.equals(this.filter.remind));
            setChipSelected(uninformedView, eWarningReminder.UNINFORMED.value.equals(this.filter.remind));

            if (!TextUtils.isEmpty(this.filter.teacherName)) {
                teacherView.setTextColor(h.a(R.color.ls_color_theme));
                teacherView.setText(this.filter.teacherName);
            }

            if (!TextUtils.isEmpty(this.filter.className)) {
                classView.setTextColor(h.a(R.color.ls_color_theme));
                classView.setText(this.filter.className);
            }

            if (!TextUtils.isEmpty(this.filter.tracerName)) {
                tracerView.setTextColor(h.a(R.color.ls_color_theme));
                tracerView.setText(this.filter.tracerName);
            }
        }
        this.users.addAll(users);
        this.groups.addAll(groups);
        this.tracers.addAll(tracers);
    }

    private void bindListeners() {
        overloadView.setOnClickListener(this::onOverloadClick);
        uninformedView.setOnClickListener(this::onUninformedClick);
        informedView.setOnClickListener(this::onInformedClick);
        teacherView.setOnClickListener(this::onTeacherClick);
        classView.setOnClickListener(this::onClassClick);
        tracerView.setOnClickListener(this::onTracerClick);
        resetView.setOnClickListener(this::onResetClick);
        filterView.setOnClickListener(this::onFilterClick);
    }

    // Toggles the over-limit flag between "1" and "0".
    private void onOverloadClick(View view) {
        // The chip is redrawn from isUnset rather than from the value just written, so its look
        // follows whatever isUnset reports for "1" or "0".
        filter.superUp = StringUtil.isUnset(filter.superUp) ? "1" : "0";
        setChipSelected(overloadView, !StringUtil.isUnset(filter.superUp));
    }

    private void onUninformedClick(View view) {
        // The two reminder chips are exclusive: each click writes one value to remind and selects
        // only its own chip. Clicking the selected chip again leaves it selected, and only reset
        // clears remind.
        filter.remind = eWarningReminder.UNINFORMED.value;
        setChipSelected(informedView, false);
        setChipSelected(uninformedView, true);
    }

    private void onInformedClick(View view) {
        filter.remind = eWarningReminder.INFORMED.value;
        setChipSelected(informedView, true);
        setChipSelected(uninformedView, false);
    }

    private void onTeacherClick(View view) {
        showTeacherPicker();
    }

    private void onClassClick(View view) {
        showClassPicker();
    }

    private void onTracerClick(View view) {
        showTracerPicker();
    }

    private void onResetClick(View view) {
        // Clears the model first and the views after; nothing reaches the listener until filter is
        // pressed.
        filter.resetFilter();
        resetSelections();
    }

    private void onFilterClick(View view) {
        if (listener != null) {
            // The listener gets the same object this popup edited, not a copy, and the popup
            // dismisses even when no listener is set.
            listener.onFilter(filter);
        }
        this.dismiss();
    }


    /**
     * Selected chips get bg_s_theme_color_c_25 with ls_color_white text; unselected ones get
     * bg_edit_text_sex_land with ls_warning_fliter_color.
     */
    private void setChipSelected(TextView view, boolean selected) {
        if (selected) {
            h.a((View) view, R.drawable.bg_s_theme_color_c_25);
            h.b(view, R.color.ls_color_white);
        } else {
            h.a((View) view, R.drawable.bg_edit_text_sex_land);
            h.b(view, R.color.ls_warning_fliter_color);
        }
    }

    private void resetSelections() {
        setChipSelected(overloadView, false);
        setChipSelected(uninformedView, false);
        setChipSelected(informedView, false);

        // The picker labels go back to their default texts in ls_color_light, which is the state
        // setData leaves when a stored name is empty.
        teacherView.setTextColor(h.a(R.color.ls_color_light));
        teacherView.setText(h.c(R.string.button_qxzls));

        classView.setTextColor(h.a(R.color.ls_color_light));
        classView.setText(h.c(R.string.message_tst_pls_select_class));

        tracerView.setTextColor(h.a(R.color.ls_color_light));
        tracerView.setText(h.c(R.string.button_qxzgjr));
    }

    private void showTeacherPicker() {
        // Items keep the order of users, with userId and nickname as id and name. A new picker is
        // built per click and shown only when an anchor exists.
        List<ListPickerPopup.PickerItem> uis = new ArrayList<>();
        for (SUser user : users) {
            uis.add(new ListPickerPopup.PickerItem(user.userId, user.nickname));
        }
        ListPickerPopup listPickerPopup = new ListPickerPopup(activity);
        listPickerPopup.setItems(h.c(R.string.title_xzls), uis, this::onTeacherPicked);
        if (anchorView != null) {
            listPickerPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onTeacherPicked(ListPickerPopup.PickerItem pickerItem) {
        filter.teacherId = pickerItem.id;
        filter.teacherName = pickerItem.name;
        teacherView.setTextColor(h.a(R.color.ls_color_theme));
        teacherView.setText(pickerItem.name);
    }

    private void showClassPicker() {
        List<ListPickerPopup.PickerItem> uis = new ArrayList<>();
        // Uses each group's id and title as the item id and name, in list order.
        for (SGroupInfo group : groups) {
            uis.add(new ListPickerPopup.PickerItem(group.id, group.title));
        }
        ListPickerPopup listPickerPopup = new ListPickerPopup(activity);
        listPickerPopup.setItems(h.c(R.string.title_xzbj), uis, this::onClassPicked);
        if (anchorView != null) {
            listPickerPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onClassPicked(ListPickerPopup.PickerItem pickerItem) {
        filter.classId = pickerItem.id;
        filter.className = pickerItem.name;
        classView.setTextColor(h.a(R.color.ls_color_theme));
        classView.setText(pickerItem.name);
    }

    private void showTracerPicker() {
        List<ListPickerPopup.PickerItem> uis = new ArrayList<>();
        // The activity's list starts with its "-1" placeholder, so that entry is offered first and
        // selecting it stores "-1" as tracerId.
        for (SIntendTracers.SIntendTracer tracer : tracers) {
            uis.add(new ListPickerPopup.PickerItem(tracer.tracerId, tracer.tracerName));
        }
        ListPickerPopup listPickerPopup = new ListPickerPopup(activity);
        listPickerPopup.setItems(h.c(R.string.title_xzgjr), uis, this::onTracerPicked);
        if (anchorView != null) {
            listPickerPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        }
    }

    private void onTracerPicked(ListPickerPopup.PickerItem pickerItem) {
        // Id and name are stored together, so that a later setData with this filter can show the
        // name on the label while the id travels in the filter.
        filter.tracerId = pickerItem.id;
        filter.tracerName = pickerItem.name;
        tracerView.setTextColor(h.a(R.color.ls_color_theme));
        tracerView.setText(pickerItem.name);
    }

}
