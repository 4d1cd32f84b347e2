/*
 * Shows two tiles and opens a timetable screen for the tile tapped. initView builds the list and a
 * LectureAdapter, handing this fragment in both roles it implements: onRequesterData supplies the
 * drawables, and createViewHolder and bindViewHolder make and fill each tile. Taps on the row and
 * taps on the icon both go through openTimetable. That method takes the QP screen when AppContext
 * reports portrait and the landscape screen otherwise. Only the position ties a tile to its label,
 * its destination and its red dot, so the order of drawables in onRequesterData has to match those
 * checks.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;
import com.quanevan.tyty.qpinst.ui.course.timetable.TeacherTimetableActivityQP;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The timetable tab of an administrator: two tiles, the institution's timetable (tile 0) and the
 * user's own (tile 1), each opening its screen in the variant shown.
 */
public class AdminTimetableSubview extends BaseListFragment implements PagedRequester<Drawable>, DaysBindable<Drawable, AdminTimetableSubview.TileCell> {

    /**
     * The layout is picked by VersionSelector.chooseIntWhenL between the ordinary layout and the
     * _port layout, so every id looked up below must exist in both.
     */
    public static final class TileCell extends ViewHolderBase {
        public ColorFiltImageView icon;
        public TextView nameText;
        public TextView redDot;

        public TileCell(ViewGroup parent, int viewType) {
            super(VersionSelector.chooseIntWhenL(R.layout.subview_content_clickable_item, R.layout.subview_content_clickable_item_port), parent, viewType);
            icon = findView(R.id.subview_content_item);
            nameText = findView(R.id.subview_content_name_tv);
            redDot = findView(R.id.subview_content_item_red_dot);
        }
    }

    /**
     * Set in initView and null before it.
     */
    private LectureAdapter<Drawable, TileCell> tiles;

    public AdminTimetableSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(new ButtonBar(R.string.button_kcb));
        getInflater().inflate(VersionSelector.chooseIntWhenL(R.layout.recyclerview_layout, R.layout.recyclerview_layout_port), getContainer(), true);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rc);
        tiles = new LectureAdapter<>(getHostActivity(), recyclerView, null, 2, 1);
        // The fragment is passed twice, once as the PagedRequester that feeds the adapter and once
        // as the DaysBindable that creates and binds its cells.
        tiles.setup(this, this, -1);
        tiles.refresh();
        tiles.setOnItemClickListener((cell, position, data) -> openTimetable(position));
    }

    /**
     * Only positions 0 and 1 lead anywhere; any other position does nothing. For example, a tap on
     * tile 1 in portrait starts MyTimetableActivityQP, and the same tap in landscape starts
     * MyTimetableActivity.
     */
    private void openTimetable(int position) {
        if (position == 0) {
            if (AppContext.isPortrait()) {
                TeacherTimetableActivityQP.start(getHostActivity());
            } else {
                TeacherTimeableActivity.launch(getHostActivity());
            }
        } else if (position == 1) {
            if (AppContext.isPortrait()) {
                MyTimetableActivityQP.start(getHostActivity());
            } else {
                MyTimetableActivity.launch(getHostActivity());
            }
        }
    }

    @Override
    public TileCell createViewHolder(ViewGroup parent, int viewType) {
        return new TileCell(parent, viewType);
    }

    @Override
    public void bindViewHolder(TileCell cell, int position, Drawable data) {
        cell.icon.setImageDrawable(data);
        cell.nameText.setText(h.c(position == 0 ? R.string.button_jgkb : R.string.button_wdkb));
        // The listener is set again on every bind, so a recycled cell always opens the screen for
        // its current position rather than an older one.
        cell.icon.setOnClickListener(v -> openTimetable(position));
        // Only tile 1 is bound to the timetable red point; tile 0's red-dot view is left as the
        // layout made it.
        if (position == 1) {
            AppContext.managers.redPoint.timetable.bind(cell.redDot, true);
        }
    }

    /**
     * skip and pageSize are ignored, and every call answers the same two drawables. Their order
     * makes the school schedule tile 0 and the user's schedule tile 1.
     */
    @Override
    public void onRequesterData(int skip, int pageSize, ArrayReceiver<Drawable> receiver) {
        List<Drawable> list = new ArrayList<>();
        list.add(h.b(R.drawable.img_school_schedule_portrait));
        list.add(h.b(R.drawable.img_my_schedule_portrait));
        receiver.receiveArray(list, null);
    }
}
