package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import android.view.View;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The warning filter of the warning screen: the non-finance filter (over-limit, reminded,
 * teacher, class, tracer) for the page of tab selectedTab (0 lecture warnings, 1 remaining days);
 * the screen also hands it its course list.
 */
public class WarningFilterPopup extends com.quanevan.tyty.inst.nonfinance.warn.WarningFilterPopup {

    /** Told of the filter when the user applies it. */
    public interface OnFilterListener extends com.quanevan.tyty.inst.nonfinance.warn.WarningFilterPopup.FilterListener {
    }

    private final int selectedTab;
    private final List<SCourseArgu> courses = new ArrayList<>();

    public WarningFilterPopup(Activity activity, View anchorView, int selectedTab, OnFilterListener listener) {
        super(activity, anchorView, listener);
        this.selectedTab = selectedTab;
    }

    public void setData(List<SCourseArgu> courses, ArrayList<SUser> users, ArrayList<SGroupInfo> groups, List<SIntendTracers.SIntendTracer> tracers, SWarningFilter filter) {
        this.courses.addAll(courses);
        setData(users, groups, tracers, filter);
    }
}
