/*
 * Holds the views of one lecture row and builds them in one of two ways. In portrait, inflateView
 * inflates a card layout and looks up the serial, time, status and attendance texts, the buttons,
 * and the card's title, type, class and teacher views. In landscape, newView lays the row out as
 * weighted columns with CellBuilder. Either way the LectureCell holder is stored as the view's
 * tag. bindData does nothing, so the owner fills the public views.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class LectureCell extends BaseCell {

    // 列宽权重：[序号,时间,状态,出勤,详情,预订,评价,删除]
    public static float[] columnWeights = {3, 12, 5, 5, 5, 5, 5, 2.5F};


    public TextView serialView;
    public TextView statusView;
    public TextView timeView;
    public TextView attendanceView;
    public TextView statusExtraView;
    public View evaluateButton;
    public View detailButton;
    public View bookButton;
    public View deleteButton;

    /**
     * These card fields are set only by inflateView, so they stay null on landscape rows.
     */
    public CardView cardView;
    public TextView titleView;
    public TextView typeView;
    public TextView classView;
    public TextView teacherView;
    public TextView assTeacherView;

    public LectureCell() {
        super(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait));
    }

    public static View newView(LayoutInflater inflater, ViewGroup viewGroup) {

        if (AppContext.isPortrait()) {
            return inflateView(viewGroup);
        } else {
            CellBuilder b = new CellBuilder(viewGroup.getContext(), false);
            b.setDividerEnabled(false);


            LectureCell cell = new LectureCell();
            cell.serialView = b.addText(columnWeights[0]);
            cell.timeView = b.addText(columnWeights[1], 2);
            cell.statusView = b.addText(columnWeights[2]);
            cell.attendanceView = b.addText(columnWeights[3]);
            cell.detailButton = b.addButton(columnWeights[4], 2);
            cell.bookButton = b.addButton(columnWeights[5], 22);
            cell.evaluateButton = b.addButton(columnWeights[6], 6);
            cell.statusExtraView = b.addText(columnWeights[6]);
            cell.deleteButton = b.addButton(columnWeights[7], 3);
            b.getView().setTag(cell);

            return b.getView();
        }
    }

    private static View inflateView(ViewGroup parent) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params and leaves adding it to the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_lecture_cell_port, parent, false);

        LectureCell cell = new LectureCell();
        cell.serialView = (TextView) v.findViewById(R.id.tv_serial);
        cell.timeView = (TextView) v.findViewById(R.id.tv_time);
        cell.statusView = (TextView) v.findViewById(R.id.tv_status);
        cell.attendanceView = (TextView) v.findViewById(R.id.tv_attendance);
        cell.detailButton = v.findViewById(R.id.btn_detail);
        cell.bookButton = v.findViewById(R.id.btn_book);
        // The book button is forced visible whatever the layout says.
        cell.bookButton.setVisibility(View.VISIBLE);
        cell.evaluateButton = v.findViewById(R.id.btn_evaluate);
        // The evaluate button's visibility follows AppContext.isEvaluationHidden at the time each
        // portrait row is built.
        cell.evaluateButton.setVisibility(AppContext.isEvaluationHidden() ? View.GONE : View.VISIBLE);
        cell.deleteButton = v.findViewById(R.id.iv_item_delete);

        cell.cardView = (CardView) v.findViewById(R.id.card_view);
        cell.titleView = (TextView) v.findViewById(R.id.tv_lecture_title);
        cell.typeView = (TextView) v.findViewById(R.id.tv_lecture_type);
        cell.classView = (TextView) v.findViewById(R.id.tv_course_class);
        cell.teacherView = (TextView) v.findViewById(R.id.tv_teacher);
        cell.assTeacherView = (TextView) v.findViewById(R.id.tv_ass_teacher);

        v.setTag(cell);
        return v;
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup viewGroup) {
        return newView(inflater, viewGroup);
    }

    @Override
    public void bindData(int index, Object data, boolean isBusy) {

    }
}
