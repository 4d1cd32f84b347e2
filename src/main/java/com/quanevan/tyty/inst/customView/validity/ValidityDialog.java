/*
 * A chain of list dialogs fills in one choice. show opens the role list only when roleEditable is
 * set. Picking a role leads on to the validity list, and the end-date row leads on to a date
 * picker. finish reports whatever role the chain holds at that moment. setUser or setBatchMode
 * must run before show, because user and role decide which rows appear and what is reported.
 */
package com.quanevan.tyty.inst.customView.validity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * Sets how long the membership of one user (setUser) or of several users (setBatchMode) is valid:
 * no limit, until an end date picked on a calendar (starting at the user's present end date), or,
 * for one user whose account is not activated yet, a number of months counted from the
 * activation. With roleEditable the role of the user is chosen first. The result listener gets
 * eChoice.ok with the role, the kind and the value (see ValidityResultListener); cancelling calls
 * the cancel listener.
 */
public class ValidityDialog {

    /**
     * Each value adds one row and one result string; for example, 3 gives the value "3month".
     */
    private static final int[] DURATION_MONTHS = {1, 3, 6, 12};
    /**
     * Indexed by the row tapped in showRoles, so its order must match the three names built there.
     */
    private static final eGroupRole[] ROLES = {eGroupRole.groupMember, eGroupRole.groupTeacher, eGroupRole.groupAdmin};

    private final BaseActivity activity;
    private SUser user;
    private boolean roleEditable;
    /**
     * Starts as the user's own role, or null in batch mode. It is replaced only when a role is
     * picked, and finish reports it as it stands.
     */
    private eGroupRole role;
    private ValidityResultListener resultListener;
    private DialogInterface.OnCancelListener cancelListener;

    public ValidityDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /** One user: his present validity and role are the starting point. */
    public void setUser(SUser user, boolean roleEditable) {
        this.user = user;
        // A null user leaves role null instead of reading the role from it.
        this.role = user == null ? null : user.role;
        this.roleEditable = roleEditable;
    }

    /**
     * Same as setUser; initSingle and init are further names for it.
     */
    public void bindUser(SUser user, boolean roleEditable) {
        setUser(user, roleEditable);
    }

    public void initSingle(SUser user, boolean roleEditable) {
        setUser(user, roleEditable);
    }

    public void init(SUser user, boolean roleEditable) {
        setUser(user, roleEditable);
    }

    /** Several users at once: only no limit or an end date can be chosen. */
    public void setBatchMode(boolean roleEditable) {
        // Both are cleared so state from an earlier setUser does not carry over. Without a user
        // the month rows and the end-date preset go away, and the role stays null unless one is
        // picked.
        this.user = null;
        this.role = null;
        this.roleEditable = roleEditable;
    }

    /**
     * setBatch, initBatch and initMulti all forward to setBatchMode.
     */
    public void setBatch(boolean roleEditable) {
        setBatchMode(roleEditable);
    }

    public void initBatch(boolean roleEditable) {
        setBatchMode(roleEditable);
    }

    public void initMulti(boolean roleEditable) {
        setBatchMode(roleEditable);
    }

    public void setResultListener(ValidityResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnResultListener(ValidityResultListener listener) {
        setResultListener(listener);
    }

    public void setListener(ValidityResultListener listener) {
        setResultListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        if (roleEditable) {
            showRoles();
        } else {
            showValidity();
        }
    }

    private void showRoles() {
        String[] names = {h.c(R.string.description_x_yuan), h.c(R.string.description_l_shi), h.c(R.string.description_gly)};
        new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.title_select_role))
                .setItems(names, (d, which) -> {
                    // which is the tapped row, so row 1 picks groupTeacher; the validity list then
                    // follows.
                    role = ROLES[which];
                    showValidity();
                })
                .setOnCancelListener(this::cancel)
                .show();
    }

    private void showValidity() {
        // names and values run in parallel, one value per row. null means no limit, an empty
        // string means pick a date, and any other string is a duration sent as is.
        final List<String> names = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        names.add(h.c(R.string.description_validity_no_limit));
        values.add(null);
        names.add(h.c(R.string.description_validity_end_date));
        values.add("");
        // Month rows appear only for a single user whose isvalidate is false; in batch mode user
        // is null, so they never appear.
        if (user != null && !user.isvalidate) {
            for (int months : DURATION_MONTHS) {
                names.add(String.format(h.c(R.string.description_validity_duration_months_enq_d), months));
                values.add(months + "month");
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.button_szyxq))
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    // For a not-activated user, tapping row 3 finds "3month" (rows 0 and 1 are no
                    // limit and end date), which is reported with a null type.
                    String value = values.get(which);
                    if (value == null) {
                        finish(eValidityType.noLimit, null);
                    } else if (value.isEmpty()) {
                        pickEndDate();
                    } else {
                        finish(null, value);
                    }
                })
                .setOnCancelListener(this::cancel)
                .show();
    }

    private void pickEndDate() {
        // Locale.US keeps the digits ASCII, so the end date parsed here and the date reported use
        // the same yyyy-MM-dd text.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar start = Calendar.getInstance();
        if (user != null && user.endDate != null) {
            try {
                // If the user's end date is missing or fails to parse, start stays at the current
                // date.
                start.setTime(format.parse(user.endDate));
            } catch (java.text.ParseException ignored) {
            }
        }
        Calendar today = Calendar.getInstance();
        // The range runs from today to 31 December of the year 100 years on; Calendar months count
        // from 0, so 11 is December. The picker opens at start.
        DatePickerDialog.show(activity, h.c(R.string.description_yxq),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.YEAR) + 100, 11, 31,
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                (date, view) -> finish(null, format.format(date)));
    }

    /**
     * With no result listener the choice is dropped. The type is noLimit only for the no-limit row
     * and null for dates and durations.
     */
    private void finish(eValidityType type, String value) {
        if (resultListener != null) {
            resultListener.onResult(eChoice.ok, role, type, value);
        }
    }

    /**
     * Both the role list and the validity list cancel through here.
     */
    private void cancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
