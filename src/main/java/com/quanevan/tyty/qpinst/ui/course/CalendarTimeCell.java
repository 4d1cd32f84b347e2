/*
 * Inflates the row view for one selected calendar time and stores a new CalendarTimeCell as the
 * view's tag, holding its delete icon, time-range text and duration text so the caller can fetch
 * the holder from the view and fill it. The time-range text size is chosen from the app's language
 * setting when the view is created.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class CalendarTimeCell implements AdapterItemView {
    public ImageView deleteImage;
    public TextView timeRangeText;
    public TextView durationText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Delegates to the static factory, so the holder stored in the returned view's tag is a
        // fresh CalendarTimeCell, not the instance this method is called on.
        return inflateView(inflater, parent);
    }

    public static View inflateView(LayoutInflater inflater, ViewGroup parent){
        View view = inflater.inflate(R.layout.layout_item_select_time_calendar_port, parent, false);

        CalendarTimeCell cell = new CalendarTimeCell();
        cell.deleteImage  = (ImageView) ViewUtils.findView(view, R.id.delete_class_time_iv);
        cell.timeRangeText = (TextView) ViewUtils.findView(view, R.id.schedule_course_time_range);
        cell.durationText = (TextView) ViewUtils.findView(view, R.id.schedule_course_during);

        // The size is applied in pixels from a dimension resource: the title font when
        // AppContext.settings.language is eLan.ch, the small content font for every other
        // language.
        cell.timeRangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell.timeRangeText.getContext(),
                AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        h.a(cell.deleteImage, R.drawable.ls_icon_delete_portrait);

        // Callers get the field holder back through getTag; without it the looked-up view
        // references would be lost when this method returns.
        view.setTag(cell);

        return view;
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {

    }

    @Override
    public void setVisible(boolean selected) {

    }

}
