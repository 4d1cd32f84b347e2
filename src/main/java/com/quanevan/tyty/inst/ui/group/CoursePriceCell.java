/*
 * Builds and fills one table row for a course with six columns: name, creator, lecture type, price
 * summary or price-setting button, a two-line bound-state description and a bind/unbind button.
 * Call setColumnWidths, then createView, because createView creates the views and reads the widths
 * by index 0 to 5. bindData then fills those views for each item and wires up the taps. Each tap
 * is passed to a PriceActionListener set from outside, which decides what bind, unbind or
 * charge-mode actions do.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.LectureTypeLabels;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class CoursePriceCell implements AdapterItemView {

    /**
     * Relative column widths read by index in createView, so the array needs at least six entries;
     * the caller's array is stored as given.
     */
    private float[] columnWidths;
    /**
     * May be null, in which case the click handlers do nothing.
     */
    private PriceActionListener listener;
    private TextView nameText;
    private TextView creatorText;
    private TextView typeText;
    private TextView priceTitleText;
    public ViewGroup priceCell;
    private AutoLinearLayout priceSettingButton;
    private TextView descriptionText;
    private VerticalImageButton relationButton;

    @Override
    public View createView(LayoutInflater inflater, final ViewGroup parent) {
        CellBuilder cellBuilder = new CellBuilder(parent.getContext());

        nameText = cellBuilder.addTextView(columnWidths[0]);
        creatorText = cellBuilder.addTextView(columnWidths[1]);
        typeText = cellBuilder.addTextView(columnWidths[2]);
        // The price column is one inflated layout holding both the price text and the setting
        // button; bindData makes exactly one of them visible.
        priceCell = (ViewGroup) cellBuilder.addLayout(columnWidths[3], R.layout.cell_course_price);
        priceTitleText = priceCell.findViewById(R.id.tv_course_price_title);
        priceSettingButton = priceCell.findViewById(R.id.btn_setting_price);
        descriptionText = cellBuilder.addTextView(columnWidths[4]);
        descriptionText.setMaxLines(2);
        relationButton = cellBuilder.addImageButton(columnWidths[5], 5);

        // The cell stores itself as the view's tag so list binding code can recover it from a
        // recycled view.
        cellBuilder.getView().setTag(this);
        return cellBuilder.getView();
    }

    /**
     * 根据数据调整cell中各部分内容
     *
     * @param position 位置索引
     * @param item     数据
     */
    @Override
    public void bindData(int position, Object item, boolean isBinded) {
        // isBinded sets the description wording and the relation button's text and icon: bound
        // rows offer unbinding, unbound rows offer binding. Items of any other type leave the
        // views as they were.
        if (item instanceof SCourseArgu) {
            final SCourseArgu d = (SCourseArgu) item;
            nameText.setText(d.title);
            creatorText.setText(d.creator);
            descriptionText.setText(h.c(isBinded ? R.string.description_ygl : R.string.description_wgl));
            relationButton.setStyle(h.c(isBinded ? R.string.btn_jc : R.string.btn_gl), isBinded ? R.drawable.ls_call_relieve_icon : R.drawable.ls_relation_icon);
            // An offline course that belongs to a series is labelled as smart classroom: a
            // seriesId of "12" gives that label, while null or "0" falls back to the course's own
            // lecture type label.
            if(d.lectureType == eLectureType.offline && d.seriesId != null && !d.seriesId.equals("0")) {
                typeText.setText(LectureTypeLabels.getLabel(eLectureType.smartClassroom));
            }else {
                typeText.setText(LectureTypeLabels.getLabel(d.lectureType));
            }

            // Only the first price entry is described, and the number of entries is the last
            // format argument. With quantity 1 the unit price and the type name are shown.
            // Otherwise the total price is shown, with the formatted quantity placed in front of
            // the type name, so quantity 3 gives the total followed by the formatted 3 and the
            // type name.
            if (d.coursePrices != null && d.coursePrices.size() > 0) {
                String description=d.coursePrices.get(0).getQuantity() ==1?
                        String.format(h.c(R.string.description_course_price),d.coursePrices.get(0).getPriceName(),
                                CourseMoneyFormat.PriceFormatter.format(d.coursePrices.get(0).getPrice()),d.coursePrices.get(0).getPriceType().getTypeName(),d.coursePrices.size()):
                        String.format(h.c(R.string.description_course_price),d.coursePrices.get(0).getPriceName(),
                                CourseMoneyFormat.PriceFormatter.format(d.coursePrices.get(0).getTotalPrice()),
                                CourseMoneyFormat.PriceFormatter.format(d.coursePrices.get(0).getQuantity())+d.coursePrices.get(0).getPriceType().getTypeName(),d.coursePrices.size());
                priceTitleText.setText(description);
                priceTitleText.setVisibility(View.VISIBLE);
                priceSettingButton.setVisibility(View.GONE);
            } else {
                priceTitleText.setVisibility(View.GONE);
                priceSettingButton.setVisibility(View.VISIBLE);
                // The setting click is wired only here, when the course has no price entries and
                // the button is visible.
                priceSettingButton.setOnClickListener((view)->onSettingClick(view));
            }

            // The lambda captures this bind's isBinded, so a later tap reports the state the row
            // was drawn with.
            relationButton.setOnClickListener((view)->onRelationClick(isBinded,view));
        }
    }

    private void onSettingClick(View v) {
        if (listener != null) {
            listener.onChargeModeClick();
        }
    }

    /**
     * Asks for unbinding when the row was drawn as bound and for binding otherwise.
     */
    private void onRelationClick(boolean isBind,View view){
        if (listener != null) {
            if(isBind){
                listener.onUnbindClick();
            }else {
                listener.onBindClick();
            }

        }
    }

    /**
     * Does nothing for this cell.
     */
    @Override
    public void setVisible(boolean visible) {

    }

    public float[] getColumnWidths() {
        return columnWidths;
    }

    public void setColumnWidths(float[] columnWidths) {
        this.columnWidths = columnWidths;
    }

    public void setListener(PriceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks raised by row taps; the implementer decides what each action does.
     */
    public interface PriceActionListener {
        void onChargeModeClick();
        void onBindClick();
        void onUnbindClick();
    }
}
