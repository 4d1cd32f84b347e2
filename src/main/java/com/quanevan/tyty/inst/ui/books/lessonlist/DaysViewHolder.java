/*
 * Holds the three views of one serial-day cell. VersionSelector.chooseIntWhenL picks between the
 * serial-day layout and its _port variant, and the field lookups run as soon as super returns.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

public class DaysViewHolder extends ViewHolderBase {

    public TextView daysView = findView(R.id.serial_days);
    public View indicatorView = findView(R.id.serial_days_indicator);
    public ImageView iconView = findView(R.id.serial_iv_icon);

    public DaysViewHolder(ViewGroup parent, int type) {
        super(VersionSelector.chooseIntWhenL(R.layout.layout_serial_day, R.layout.layout_serial_day_port), parent, type);
    }

}
