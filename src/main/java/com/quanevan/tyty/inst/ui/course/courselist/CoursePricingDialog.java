/*
 * Shows a course's prices in a dialog, grouped into three sections: ordinary (per lesson count),
 * per month and per day. onCreate inflates the layout, binds the views and then calls
 * updatePrices. updatePrices walks the course's price list and adds one generated text row per
 * price to the matching section. It then hides the empty sections, picks which of the two dividers
 * to show, and fixes the scroll area's height when the list has more than four entries. All
 * content is built once, from the course argument given to the constructor.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

/**
 * <p>
 * @Description： 用于显示: 月，天，课次详细的价格费用
 * </p>
 */
public class CoursePricingDialog extends CommonDialog {

    /**
     * Course whose title and price list fill the dialog. When it is null, updatePrices returns at
     * once and the views keep their inflated state.
     */
    private final SCourseArgu courseArgu;

    /**
     * Inner layouts that receive one generated text row for each price of their type.
     */
    private LinearLayout periodParent, monthParent, dayParent;

    /**
     * Outer section wrappers. Each is shown only when at least one row was added to its section.
     */
    private LinearLayout periodContainer, monthContainer, dayContainer;

    private View firstDivider, secondDivider;

    private TextView courseNameView;

    private NestedScrollView contentScrollView;


    /**
     * Builds and shows the dialog in one call. The views are filled later, when the dialog's
     * onCreate runs.
     */
    public static void show2(BaseActivity activity, SCourseArgu courseArgu) {
        CoursePricingDialog dialog = new CoursePricingDialog(activity, courseArgu);
        dialog.show();
    }


    public CoursePricingDialog(BaseActivity activity, SCourseArgu courseArgu) {
        super(activity);
        this.courseArgu = courseArgu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCancelOnBlank(true);
        super.onCreate(savedInstanceState);
        setCloseVisible(true);
        setButtonsVisible(false);
        // The content must be inflated before bindViews, because bindViews looks up views by id
        // inside it.
        inflateContent(R.layout.dialog_course_pricing_layout);

        bindViews();
        updatePrices();
    }


    private void updatePrices() {
        if (null == courseArgu) {
            return;
        }

        // 设置
        courseNameView.setText(null == courseArgu.title ? "" : courseArgu.title);

        boolean period = false, month = false, day = false;
        // Counts every list entry, including null entries and entries without a type that the loop
        // skips. Only this count drives the height rule in adjustContentHeight.
        int dish = 0;
        if (null != courseArgu.coursePrices && courseArgu.coursePrices.size() > 0) {
            dish = courseArgu.coursePrices.size();
            for (CoursePrice price : courseArgu.coursePrices) {
                if (null == price || null == price.getPriceType()) {
                    continue;
                }

                // A price type other than day, month or ordinary adds no row and marks no section.
                switch (price.getPriceType()) {
                    case day:
                        addPriceRow(dayParent, R.string.description_brackets_yuan_per_day, price);
                        day = true;
                        break;
                    case month:
                        addPriceRow(monthParent, R.string.description_brackets_yuan_per_month, price);
                        month = true;
                        break;
                    case ordinary:
                        addPriceRow(periodParent, R.string.description_brackets_yuan_per_ordinary, price);
                        period = true;
                        break;
                }
            }
        }

        updateDividers(period, month, day);
        adjustContentHeight(dish);
    }

    /**
     * 增加内容的高度
     */
    private void adjustContentHeight(int dish) {
        // Up to four entries keep the height the layout gives. Five or more switch the scroll view
        // to a fixed height, so the rows scroll inside it.
        if (dish <= 4) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentScrollView.getLayoutParams();
        lp.height = com.zhy.autolayout.c.b_2.d(200);
        contentScrollView.setLayoutParams(lp);
    }


    private void addPriceRow(LinearLayout parent, @StringRes int format, CoursePrice price) {
        TextView priceText = createPriceTextView();

        // The format arguments are the price name, the formatted total and the formatted quantity.
        // A quantity of exactly 1 passes an empty string instead, so a 1-month price shows no
        // count while a 3-month price shows 3.
        String line1 = String.format(solid.ren.skinlibrary.b.h.c(format),
                price.getPriceName(),
                CourseMoneyFormat.PriceFormatter.format(price.getTotalPrice()),
                price.getQuantity() == 1 ? "" : CourseMoneyFormat.PriceFormatter.format(price.getQuantity()));

        priceText.setText(line1);
        parent.addView(priceText);
    }

    private void updateDividers(boolean period, boolean mon, boolean day) {
        int count = 0;

        periodContainer.setVisibility(period ? View.VISIBLE : View.GONE);
        if (period) {
            count++;
        }

        monthContainer.setVisibility(mon ? View.VISIBLE : View.GONE);
        if (mon) {
            count++;
        }

        dayContainer.setVisibility(day ? View.VISIBLE : View.GONE);
        if (day) {
            count++;
        }

        // With zero or one visible section, both dividers are hidden.
        if (count <= 1) {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            return;
        }

        // With two sections: period plus month shows only the first divider, while period plus day
        // or month plus day shows only the second.
        if (count == 2) {
            if (period && mon) {
                firstDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.GONE);
            }

            if (period && day) {
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.VISIBLE);
            }

            if (mon && day) {
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.VISIBLE);
            }
            return;
        }

        // All three sections are visible, so both dividers are shown.
        firstDivider.setVisibility(View.VISIBLE);
        secondDivider.setVisibility(View.VISIBLE);
    }


    private void bindViews() {
        courseNameView = (TextView) findView(R.id.tv_course_name_value);

        firstDivider = findView(R.id.view_div_line_first);
        secondDivider = findView(R.id.view_div_line_second);

        periodContainer = (LinearLayout) findView(R.id.ll_class_period_out_container);
        monthContainer = (LinearLayout) findView(R.id.ll_class_month_out_container);
        dayContainer = (LinearLayout) findView(R.id.ll_class_day_out_container);

        periodParent = (LinearLayout) findView(R.id.ll_class_period_parent);
        monthParent = (LinearLayout) findView(R.id.ll_class_month_parent);
        dayParent = (LinearLayout) findView(R.id.ll_class_day_parent);

        contentScrollView = (NestedScrollView) findView(R.id.nsv_content_body);
    }


    private TextView createPriceTextView() {
        TextView text = new TextView(getActivity());

        int linePadding = com.zhy.autolayout.c.b_2.d(50);

        // Each row gets the same fixed height. Text longer than two lines is cut at the end with
        // an ellipsis.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, linePadding);
        text.setLayoutParams(lp);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_black));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(26));
        text.setMaxLines(2);
        text.setEllipsize(TextUtils.TruncateAt.END);

        return text;
    }
}
