/*
 * Builds and binds rows of the course list in code rather than from XML. A CellBuilder lays out a
 * label, a value and up to three buttons using widths from two static arrays. The CourseListCell
 * holding those views is stored as the row view's tag. createCellView always goes through inflate
 * to the five-column default row, and the four-column row comes only from a direct call to
 * createAltCell. bind fills only the snapshot URL, and getLectureTypeName turns an eLectureType
 * into display text, which CourseDetailDialog also uses.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class CourseListCell extends BaseCell {
    /**
     * Widths passed to CellBuilder for the label, value, first, second and third button columns,
     * in that order.
     */
    private static final float[] defaultWidths = new float[]{8.0F, 5.0F, 8.0F, 5.0F, 5.0F};
    /**
     * createAltCell reads only indexes 0 and 1 from this array (8 and 11); its two buttons take
     * indexes 2 and 3 of defaultWidths (8 and 5).
     */
    private static final float[] altWidths = new float[]{8.0F, 11.0F, 7.0F, 5.0F};
    public TextView labelView;
    public TextView valueView;
    public VerticalImageButton firstButton;
    public VerticalImageButton secondButton;
    public VerticalImageButton thirdButton;

    public CourseListCell() {
        super(R.drawable.ls_list_course_default_bg);
    }

    /**
     * Returns the shared static array itself, not a copy, so writing into it changes the widths of
     * every cell built afterwards; the same holds for getAltWidths.
     */
    public static float[] getDefaultWidths() {
        return defaultWidths;
    }

    public static float[] getAltWidths() {
        return altWidths;
    }

    public static View createDefaultCell(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder cellBuilder = new CellBuilder(viewGroup.getContext());
        final CourseListCell tag = new CourseListCell();
        tag.labelView = cellBuilder.addTextView(getDefaultWidths()[0], 2);
        tag.labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tag.valueView = cellBuilder.addTextView(getDefaultWidths()[1], 2);
        tag.firstButton = cellBuilder.addImageButton(getDefaultWidths()[2], 2);
        tag.secondButton = cellBuilder.addLabeledButton(getDefaultWidths()[3], R.string.description_p_ke, R.drawable.ls_cell_row_course_icon);
        tag.thirdButton = cellBuilder.addImageButton(getDefaultWidths()[4], 5);
        // Storing the holder as the view's tag lets code that holds only the row view reach
        // labelView, valueView and the buttons.
        cellBuilder.getView().setTag(tag);
        solid.ren.skinlibrary.b.h.b(cellBuilder.getView(), R.drawable.bg_btn_press);
        return cellBuilder.getView();
    }

    /**
     * Same steps as createDefaultCell but with a wider value column and no third button, so
     * thirdButton stays null on holders built here.
     */
    public static View createAltCell(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder cellBuilder = new CellBuilder(viewGroup.getContext());
        final CourseListCell tag = new CourseListCell();
        tag.labelView = cellBuilder.addTextView(getAltWidths()[0], 2);
        tag.labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tag.valueView = cellBuilder.addTextView(getAltWidths()[1], 2);
        tag.firstButton = cellBuilder.addImageButton(getDefaultWidths()[2], 22);
        tag.secondButton = cellBuilder.addLabeledButton(getDefaultWidths()[3], R.string.description_p_ke, R.drawable.ls_cell_row_course_icon);
        cellBuilder.getView().setTag(tag);
        solid.ren.skinlibrary.b.h.b(cellBuilder.getView(), R.drawable.bg_btn_press);
        return cellBuilder.getView();
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflate(inflater, viewGroup);
    }

    public View inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        return createDefaultCell(inflater, viewGroup);
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        // Data of any other type is ignored, and for a course only snapshotUrl is handed to the
        // base cell; the text views and buttons are not touched here.
        if (data instanceof SCourseArgu) {
            SCourseArgu courseArgu = (SCourseArgu) data;
            setSnapshotUrl(courseArgu.snapshotUrl);
        }
    }

    public static String getLectureTypeName(eLectureType eLectureType) {
        // A null type yields an empty string rather than a label, so callers can set it straight
        // into a TextView.
        if (eLectureType == null) {
            return "";
        } else {
            switch(eLectureType) {
                // live and public_course share the same string resource, and any type without its
                // own case falls to default and gets the same text as offline.
                case live:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_xsbj);
                case public_course:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_xsbj);
                case one_to_one_live:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_online_one_to_one);
                case one_to_many_live:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_online_one_to_many);
                case interact:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_x_shang);
                case offline:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_x_xia);
                // smartClassroom takes its label from MainDataHelper's title for the seriesCourses
                // item instead of a fixed string resource.
                case smartClassroom:
                    return MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
                default:
                    return solid.ren.skinlibrary.b.h.c(R.string.description_x_xia);
            }
        }
    }

}
