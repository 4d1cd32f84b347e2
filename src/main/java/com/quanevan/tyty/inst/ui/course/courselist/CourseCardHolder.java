/*
 * Builds the course card cell for the course list and fills it from an SCourseArgu. It inflates
 * the card layout and looks up its child views. It then shows or hides the creator, cover,
 * management and price-edit groups according to the view-only flag and the user's role. After
 * that, callers fill the card piece by piece through bindPricing, setCreator, loadCover and
 * updateEditButtons. Those methods use only the view fields, so the views must be bound before any
 * of them runs. The price text comes from choosing one default price and formatting it under a
 * title for its type.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class CourseCardHolder implements AdapterItemView {

    /**
     * Chosen once, when the class loads: a colon and a space in English, a full-width colon
     * otherwise. formatPriceText puts it between the price-type title and the price text.
     */
    public static final String SEPARATOR = AppContext.settings.isEn() ? ": " : "：";

    public AutoRelativeLayout cardViewParent;
    public ImageView showCourseCover;
    public ImageView smartCourseCover;
    public TextView title;
    public TextView creator;
    public TextView pricingValue;
    public TextView pricingTotal;
    public TextView editPrice;
    public TextView editCourse;
    public TextView editBook;
    public TextView arrange;
    public ImageView deleteIcon;
    public ImageView morePricing;
    public View divLineLast;
    /**
     * Set by the three-argument createView and read by bindViews; true gives the read-only card.
     */
    public boolean viewOnly;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // A fresh holder receives the looked-up views and is attached as the view's tag, so
        // callers get the bound fields back through getTag. The visibility choices in bindViews
        // read this instance's viewOnly flag.
        View view = inflater.inflate(R.layout.cell_course_card, container, false);
        CourseCardHolder holder = new CourseCardHolder();
        bindViews(view, holder);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int pos, Object object, boolean isSelected) {

    }

    @Override
    public void setVisible(boolean isSelected) {

    }

    /**
     * The flag is stored before delegating so that bindViews, reached through createView, already
     * sees it.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean viewOnly) {
        this.viewOnly = viewOnly;
        return createView(inflater, container);
    }

    private void bindViews(View view, CourseCardHolder holder) {
        holder.cardViewParent = (AutoRelativeLayout) view.findViewById(R.id.card_view_parent);
        holder.showCourseCover = (ImageView) view.findViewById(R.id.iv_show_course_cover);
        holder.smartCourseCover = (ImageView) view.findViewById(R.id.iv_smart_course_cover);
        holder.title = (TextView) view.findViewById(R.id.tv_item_title);
        holder.creator = (TextView) view.findViewById(R.id.tv_item_creator);

        holder.pricingValue = (TextView) view.findViewById(R.id.tv_pricing_value);
        holder.pricingTotal = (TextView) view.findViewById(R.id.tv_pricing_total);

        holder.editPrice = (TextView) view.findViewById(R.id.tv_opera_edit_price);
        holder.editCourse = (TextView) view.findViewById(R.id.tv_opera_edit_course);
        holder.editBook = (TextView) view.findViewById(R.id.tv_opera_edit_book);
        holder.arrange = (TextView) view.findViewById(R.id.tv_opera_arrange);

        holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_item_delete);
        holder.morePricing = (ImageView) view.findViewById(R.id.iv_more_pricing);
        holder.divLineLast = view.findViewById(R.id.view_div_line_last);

        // In view-only mode the creator text is removed from the layout but its label only becomes
        // invisible. The smart cover is shown instead of removed.
        holder.creator.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_item_creator_label).setVisibility(viewOnly ? View.INVISIBLE : View.VISIBLE);
        holder.smartCourseCover.setVisibility(viewOnly ? View.VISIBLE : View.GONE);

        // The role checks run only here, when the view is built. The delete button needs both the
        // manage right and a card that is not view-only.
        view.findViewById(R.id.group).setVisibility(AppContext.UserRole.canManageCourse() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.group_edit_price).setVisibility(AppContext.UserRole.canEditPrice() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cv_delete).setVisibility(AppContext.UserRole.canManageCourse() && !viewOnly ? View.VISIBLE : View.GONE);
        holder.editBook.setText(h.c(viewOnly ? R.string.button_ckjc : R.string.button_bjjc));
        holder.editCourse.setText(h.c(viewOnly ? R.string.button_ckkc : R.string.button_xgkc));
    }

    public void bindPricing(SCourseArgu courseArgu) {
        // Starts as a placeholder resource. It is replaced only when a default price exists and
        // has a non-empty name.
        String description = h.c(R.string.description_wsz);
        if (courseArgu.coursePrices != null && courseArgu.coursePrices.size() > 0) {
            CoursePrice t = findDefaultPrice(courseArgu.coursePrices);
            int size = courseArgu.coursePrices.size();
            if (t == null || TextUtils.isEmpty(t.getPriceName())) {
            } else {
                description = priceDescription(t);
            }
            if (size >= 1) {
                pricingTotal.setVisibility(View.VISIBLE);
                morePricing.setVisibility(View.VISIBLE);
                // For example, three prices fill the count template with 3, while a single price
                // shows the button_c_kan string instead.
                String priceTotalStr = size > 1 ? String.format(h.c(R.string.description_pricing_standard_count), size) : h.c(R.string.button_c_kan);
                pricingTotal.setText(priceTotalStr);
            } else {
                pricingTotal.setVisibility(View.GONE);
                morePricing.setVisibility(View.GONE);
            }
        } else {
            pricingTotal.setVisibility(View.GONE);
            morePricing.setVisibility(View.GONE);
        }
        pricingValue.setText(description);
    }

    /**
     * Chooses the price shown on the card. A sole price is returned as it is. Otherwise the first
     * ordinary price wins at once; failing that, the first month price, then the first day price,
     * else null. Only the first price of each type is recorded. Example: [day A, month B, day C]
     * records day→A and month→B, and returns B.
     */
    private CoursePrice findDefaultPrice(List<CoursePrice> coursePrices) {
        if (coursePrices == null || coursePrices.size() == 0) {
            return null;
        } else if (coursePrices.size() == 1) {
            return coursePrices.get(0);
        }

        Map<String, CoursePrice> map = new HashMap<>();
        for (CoursePrice cp : coursePrices) {
            if (ePeriodType.ordinary.equals(cp.getPriceType())) {
                return cp;
            } else if (!map.containsKey(cp.getPriceType().toString())) {
                map.put(cp.getPriceType().toString(), cp);
            }
        }
        if (map.get(ePeriodType.month.toString()) != null) {
            return map.get(ePeriodType.month.toString());
        } else {
            return map.get(ePeriodType.day.toString());
        }
    }

    /**
     * Maps the price type to its template and title resources. A null price, or a type other than
     * ordinary, month or day, gives an empty string.
     */
    public String priceDescription(CoursePrice price) {
        if (price == null) {
            return "";
        }
        String desc = "";
        switch (price.getPriceType()) {
            case ordinary:
                desc = formatPriceText(R.string.description_brackets_yuan_per_ordinary, R.string.description_ankeshi, price);
                break;
            case month:
                desc = formatPriceText(R.string.description_brackets_yuan_per_month, R.string.description_anyue, price);
                break;
            case day:
                desc = formatPriceText(R.string.description_brackets_yuan_per_day, R.string.description_antian, price);
                break;
        }
        return desc;
    }

    public String formatPriceText(int resTemplate, int resTitle, CoursePrice price) {
        // The template gets the price name, the formatted total, and the formatted quantity, which
        // is left empty when the quantity is exactly 1. So a quantity of 1 passes "", and a
        // quantity of 10 passes the formatted 10.
        String temp = String.format(h.c(resTemplate), price.getPriceName(), CourseMoneyFormat.PriceFormatter.format(price.getTotalPrice()),
                (price.getQuantity() == 1d) ? "" : CourseMoneyFormat.PriceFormatter.format(price.getQuantity()));
        return String.format("%1$s" + SEPARATOR + "%2$s", h.c(resTitle), temp);
    }

    /**
     * Writes only when the creator view exists and is visible, so view-only cards are left alone.
     * A null name becomes empty text.
     */
    public void setCreator(String name) {
        if (creator != null && creator.getVisibility() == View.VISIBLE) {
            creator.setText(name == null ? "" : name);
        }
    }

    public void loadCover(SCourseArgu courseArgu) {
        if (courseArgu == null) {
            return;
        }
        boolean isSmart = eLectureType.smartClassroom.equals(courseArgu.lectureType);
        int defaultCover = isSmart ? R.drawable.img_opw_book_error : VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait);
        // With no snapshot URL, the course background (portrait or landscape) is set directly, for
        // smart courses as well. With a URL, the loader falls back to defaultCover, which is the
        // book-error image for smart courses.
        if (TextUtils.isEmpty(courseArgu.snapshotUrl)) {
            h.a(isSmart ? smartCourseCover : showCourseCover, VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
        } else {
            AppContext.imageLoader.displayImage(courseArgu.snapshotUrl, isSmart ? smartCourseCover : showCourseCover, defaultCover);
        }
    }

    public void updateEditButtons(SCourseArgu courseArgu) {
        // The book button is enabled and themed only when number is above zero; zero or less
        // disables it and greys its text.
        editBook.setEnabled(courseArgu.number > 0);
        editBook.setTextColor(h.a(courseArgu.number > 0 ? R.color.ls_color_theme : R.color.ls_color_light_gray));
    }

}
