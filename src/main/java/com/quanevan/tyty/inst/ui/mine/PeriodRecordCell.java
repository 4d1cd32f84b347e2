/*
 * One table row for a class-period record, built in code with CellBuilder and filled by bindData.
 * The constructor flag picks the layout. Without it, the row has three columns (hours, date, type)
 * sized by defaultWidths. With it, the row uses the teacher widths and, for admins, principals and
 * managers, adds a message column and an edit control. createView stores the cell as the root
 * view's tag, and that is how list binders get it back from recycled views.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

public class PeriodRecordCell implements AdapterItemView{

    public TextView hoursView;
    public TextView dateView;
    public TextView typeView;
    public TextView messageView;
    public View editView;
    private boolean otherUserMode = false;  // true when the cell shows another user's records

    public PeriodRecordCell(boolean otherUser) {
        otherUserMode = otherUser;
    }

    /**
     * Width sets are indexed hours, date, type, message, edit. The portrait set is shared by
     * getWidths and getTeacherWidths.
     */
    private static final float[] defaultWidths = {8, 13, 11};
    private static final float[] studentWidths = {4.5f, 3, 3, 6.5f, 4};
    private static final float[] compactWidths = {4.5f, 4.5f, 3, 6, 2.5f};
    private static final float[] teacherWidths = {4.2f, 2.8f, 3, 6, 4};

    public static float[] getDefaultWidths() {
        return defaultWidths;
    }

    public static float[] getWidths() {
        // Portrait returns compactWidths and landscape returns studentWidths.
        return AppContext.isPortrait() ? compactWidths : studentWidths;
    }

    public static float[] getTeacherWidths() {
        return AppContext.isPortrait() ? compactWidths : teacherWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        // otherUserMode picks the width set, so it must agree with the header columns the list adds.
        hoursView = builder.addTextView(otherUserMode ? getTeacherWidths()[0] : getDefaultWidths()[0]);
        // The date column may wrap onto two lines.
        dateView = builder.addTextViewWithLines(otherUserMode ? getTeacherWidths()[1] : getDefaultWidths()[1], 2);
        typeView = builder.addTextView(otherUserMode ? getTeacherWidths()[2] : getDefaultWidths()[2]);

        // The message view and edit view stay null unless the row shows another user's records and
        // the role check passes. bindData and the binders rely on this.
        if (otherUserMode) {
            if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager()) {
                messageView = builder.addTextViewWithLines(getTeacherWidths()[3], 2);
                // Portrait gets a 24 by 24 scaled edit icon drawn centered inside its bounds.
                // Landscape gets an edit button from CellBuilder instead.
                if (AppContext.isPortrait()) {
                    editView = builder.addImageView(getTeacherWidths()[4], AppContext.AppModules.layoutScaler.scaleWidth(24), AppContext.AppModules.layoutScaler.scaleHeight(24));
                    ((ImageView) editView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ((ImageView) editView).setImageResource(R.drawable.icon_form_edit_portrait);
                } else {
                    editView = builder.addEditButton(getTeacherWidths()[4], 23);
                }
            }
        }

        h.a(builder.getRootView(), R.drawable.bg_btn_press);
        // The tag lets list binders cast view.getTag() back to this cell when binding a recycled
        // row.
        builder.getRootView().setTag(this);
        return builder.getRootView();
    }

    @Override
    public void bindData(int nPostion, Object data, boolean bSelected) {

        if (data instanceof SUserPeriodRecord) {
            SUserPeriodRecord _data = (SUserPeriodRecord)data;

            hoursView.setFilters(InputFilterUtils.getDecimalFilters());
            // Appends and sets show a plus sign and reductions show a minus sign, each cut to two
            // decimals with ROUND_DOWN. For example, an append of 1.239 shows "+1.23" and a
            // reduction of 2 shows "-2.00".
            if (_data.dataOper == eDataOper.append || _data.dataOper == eDataOper.set) {
                hoursView.setText(String.format("+%s", _data.classPeriod.setScale(2, BigDecimal.ROUND_DOWN).toString()));
            } else if (_data.dataOper == eDataOper.reduce) {
                hoursView.setText(String.format("-%s", _data.classPeriod.setScale(2, BigDecimal.ROUND_DOWN).toString()));
            } else {
                // Any other operation shows a plus sign and two decimals only for positive values.
                // Zero or negative values keep their own sign with one decimal truncated toward
                // zero, so -0.57 shows "-0.5" and 0 shows "0.0".
                hoursView.setText(_data.classPeriod.floatValue() > 0.f ? String.format("+%s", _data.classPeriod.setScale(2, BigDecimal.ROUND_DOWN)) :
                        _data.classPeriod.setScale(1, BigDecimal.ROUND_DOWN).toString());
            }

            // A null or empty dateModified falls back to dateCreated.
            String sDate = TextUtils.isEmpty(_data.dateModified) ? _data.dateCreated : _data.dateModified;
            dateView.setText(DateUtils.Companion.formatDate(sDate));
            typeView.setText(CourseStatusFormatter.getDataOperText(_data.dataOper));

            // messageView is null unless createView added it, hence the check. An empty message
            // shows "-".
            if (otherUserMode && messageView != null) {
                messageView.setText(TextUtils.isEmpty(_data.message) ? "-" : _data.message);
            }
        }

    }

    @Override
    public void setVisible(boolean visible) {

    }
}
