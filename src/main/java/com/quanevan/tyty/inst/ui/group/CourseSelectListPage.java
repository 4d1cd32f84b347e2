package com.quanevan.tyty.inst.ui.group;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

/**
 * The institution's courses to pick one from: the course list with its search and price setting,
 * where in select mode a tap on a row hands the course to the listener (a course without a price
 * only when canSelectNoPrices).
 */
public class CourseSelectListPage extends GroupCourseListPage {

    private final ItemClickListener listener;
    private final boolean selectMode;
    private final boolean canSelectNoPrices;

    public CourseSelectListPage(BaseActivity activity, ColorFiltButton searchButton, boolean selectMode, boolean canSelectNoPrices, ItemClickListener listener) {
        super(activity, searchButton, null);
        this.listener = listener;
        this.selectMode = selectMode;
        this.canSelectNoPrices = canSelectNoPrices;
    }

    @Override
    public void bindCell(int position, View view, SCourseArgu course) {
        super.bindCell(position, view, course);
        view.setOnClickListener(v -> {
            if (selectMode && (canSelectNoPrices || (course.coursePrices != null && !course.coursePrices.isEmpty()))) {
                listener.onClickItem(position, course);
            }
        });
    }

    /**
     * Opens the price (charge mode) setting of the course at the position.
     */
    public void openPriceSetting(SCourseArgu course, int position) {
        showChargeMode(course, position);
    }
}
