/*
 * Builds a four-column course row: a checkbox beside the name, then creator, lecture type and a
 * price layout, using fixed widths shared by every instance. createView or createWithoutCheckBox
 * must run before bindData. bindData sets the check state, name, creator and type label from an
 * SCourseArgu.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.LectureTypeLabels;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.zhy.autolayout.AutoLinearLayout;

public class GroupCourseCell implements AdapterItemView {

    /**
     * Relative widths of the four columns, also exposed through getColumnWidths so other code can
     * match them; the same array is returned, not a copy.
     */
    private static final float[] columnWidths = new float[]{19, 11, 10, 21};
    /**
     * Fields are public so callers can reach the child views directly once createView has run.
     */
    public CheckBox checkBox;
    public TextView nameText;
    public TextView creatorText;
    public TextView typeText;
    public TextView priceTitleText;
    public ViewGroup nameCell;
    public ViewGroup priceCell;
    public AutoLinearLayout priceSettingButton;
    public static float[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, final ViewGroup parent) {
        CellBuilder cellBuilder = new CellBuilder(parent.getContext());

        nameCell=(ViewGroup) cellBuilder.addLayout(getColumnWidths()[0], R.layout.cell_course_name);
        checkBox=nameCell.findViewById(R.id.course_checkbox);
        nameText=nameCell.findViewById(R.id.course_name_tv);
        creatorText = cellBuilder.addTextView(getColumnWidths()[1]);
        typeText = cellBuilder.addTextView(getColumnWidths()[2]);

        priceCell= (ViewGroup) cellBuilder.addLayout(getColumnWidths()[3],R.layout.cell_course_price);
        priceTitleText =priceCell.findViewById(R.id.tv_course_price_title);
        priceSettingButton=priceCell.findViewById(R.id.btn_setting_price);

        // Tagging the view with the cell lets list binding code recover it from a recycled view.
        cellBuilder.getView().setTag(this);
        return cellBuilder.getView();
    }

    /**
     * Relies on createView having assigned checkBox; hiding it with GONE also frees its space in
     * the name column.
     */
    public View createWithoutCheckBox(LayoutInflater inflater, final ViewGroup parent){
        View cell = createView(inflater,parent);
        checkBox.setVisibility(View.GONE);
        return cell;
    }

    /**
     * 根据数据调整cell中各部分内容
     * @param position 位置索引
     * @param item 数据
     */
    @Override
    public void bindData(int position, Object item,boolean isSelected) {
        // The third argument sets the checkbox; items that are not SCourseArgu leave the row
        // unchanged.
        if (item instanceof SCourseArgu) {
            final SCourseArgu d = (SCourseArgu) item;
            checkBox.setChecked(isSelected);
            nameText.setText(d.title);
            creatorText.setText(d.creator);

            // An offline course whose seriesId is neither null nor "0" shows the smart classroom
            // label instead of the offline one.
            if(d.lectureType == eLectureType.offline && d.seriesId != null && !d.seriesId.equals("0")) {
                typeText.setText(LectureTypeLabels.getLabel(eLectureType.smartClassroom));
            }else {
                typeText.setText(LectureTypeLabels.getLabel(d.lectureType));
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }
}
