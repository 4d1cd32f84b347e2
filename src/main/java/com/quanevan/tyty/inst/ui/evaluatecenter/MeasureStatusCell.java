/*
 * Builds and fills one row of the evaluation student list: name, mobile number, a status layout
 * with the formal or audition type plus account validity, and a go button. newView assembles the
 * columns through CellBuilder and stores the cell on the root view's tag so the list binder can
 * get it back. bindData then fills the widgets, and getCellMargins supplies column values that the
 * list header also reads, keeping both aligned.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.manage.validily.ValidilyChecker;

import solid.ren.skinlibrary.b.h;

public class MeasureStatusCell extends BaseCell {

    public TextView nameTv;
    public TextView mobileTv;
    public VerticalImageButton goButton;

    public TextView statusTv;
    public TextView validateTv;

    /**
     * Returns a new array on every call, in column order: 0 name, 1 mobile, 2 status layout, 3 go
     * button.
     */
    public static float[] getCellMargins() {
        return new float[]{5.0f, 4.0f, 4.0f, 4.0f};
    }

    public MeasureStatusCell() {
        super(R.drawable.ls_book_default);
    }

    public static View newView(LayoutInflater inflater, ViewGroup parent) {

        // A fresh cell object is made for each view, and its widget fields are set only here, so a
        // cell made by the constructor alone has null views until it comes through newView.
        CellBuilder builder = new CellBuilder(parent.getContext(), false);

        MeasureStatusCell cell = new MeasureStatusCell();
        cell.nameTv = builder.addTextColumn(getCellMargins()[0], 2);
        cell.mobileTv = builder.addTextColumn(getCellMargins()[1]);
        View view = builder.addLayoutColumn(getCellMargins()[2], R.layout.cell_student_measure_status_view);
        cell.statusTv = view.findViewById(R.id.cell_status_tv);
        cell.validateTv = view.findViewById(R.id.cell_validate_tv);
        cell.goButton = builder.addButtonColumn(getCellMargins()[3], R.string.description_qcp, R.drawable.ls_cell_go_evaluation);
        builder.getRootView().setTag(cell);

        h.b(builder.getRootView(), R.drawable.bg_btn_press);
        return builder.getRootView();
    }

    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return newView(inflater, parent);
    }

    @Override
    public void onBindData(int position, Object data, boolean selected) {

    }

    public void bindData(int position, SUser user, boolean showGoButton) {
        nameTv.setText(UserNameFormatter.format(user));
        // A missing or empty mobile number is shown as "-".
        mobileTv.setText(TextUtils.isEmpty(user.mobile) ? "-" : user.mobile);
        bindStatus(user);
    }


    public void bindStatus(SUser user) {
        statusTv.setText(h.c(user.isAudition()?R.string.button_s_tin:R.string.flag_formal_user));

        // Not-validated users get one stressed label. Validated users with a date that
        // ValidilyChecker accepts are graded by days left, and any other validated user gets the
        // gray in-use label.
        if (!user.isvalidate) {
            validateTv.setText(String.format("(%s)", h.c(R.string.description_wjh)));
            validateTv.setTextColor(h.a(R.color.text_stress_color));
        } else {
            if (ValidilyChecker.isValidDate(user.endDate)) {
                //查看是否在一周内过期
                int remainDays = DateUtils.instance.daysFromToday(user.endDate);
                // The +1 counts the end day itself: remainDays 0 gives 1 and 6 gives 7, both
                // landing here; 7 gives 8 and falls to the gray branch; -1 gives 0 and falls to
                // the expired branch.
                if (remainDays + 1 > 0 && remainDays + 1 <= 7) {
                    validateTv.setTextColor(h.a(R.color.text_stress_color));
                    validateTv.setText(String.format("(%s)", h.c(R.string.description_yzndq)));
                } else if (remainDays + 1 <= 0) {
                    //添加已到期状态
                    validateTv.setTextColor(h.a(R.color.text_stress_color));
                    validateTv.setText(String.format("(%s)", h.c(R.string.description_ygq)));
                } else if (user.isvalidate) {
                    validateTv.setTextColor(h.a(R.color.ls_color_gray));
                    validateTv.setText(String.format("(%s)", h.c(R.string.description_syz)));
                }
            } else {
                validateTv.setTextColor(h.a(R.color.ls_color_gray));
                validateTv.setText(String.format("(%s)", h.c(R.string.description_syz)));
            }
        }
    }


}
