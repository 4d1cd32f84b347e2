/*
 * Shows a two-cell timetable menu in a list fragment, plus a start-live button when
 * AppConfig.isLiveEnabled() is true. The fragment is both the data source and the binder for its
 * LectureAdapter: onRequesterData supplies two drawables, and bindViewHolder labels each cell by
 * position. Position 0 opens TeacherTimetableActivityQP and position 1 opens
 * MyTimetableActivityQP, whether the user taps the whole cell or just its icon. Starting a live
 * session goes through a rank check and reuses a single dialog.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AdminTimetableSubviewPort extends BaseListFragment implements PagedRequester<Drawable>, DaysBindable<Drawable, AdminTimetableSubviewPort.ClickableCell> {

    public static final class ClickableCell extends ViewHolderBase {
        public ClickableCell(ViewGroup parent, int viewType) {
            super(R.layout.subview_content_clickable_item_port, parent, viewType);
        }

        /**
         * Field initializers run only after super(...) returns, so these lookups see the views
         * that constructor set up for the given layout.
         */
        public ColorFiltImageView icon = (ColorFiltImageView) findView(R.id.subview_content_item);
        public TextView nameText = (TextView) findView(R.id.subview_content_name_tv);
        public TextView nameEnText = (TextView) findView(R.id.subview_content_name_en_tv);
        public TextView redDot = (TextView) findView(R.id.subview_content_item_red_dot);
    }

    private LectureAdapter<Drawable, ClickableCell> cellList;
    private ColorFiltButton startLiveButton;

    public AdminTimetableSubviewPort(BaseActivity context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();

        final AdminTimetableSubviewPort activity = this;
        setTitleBar(new ButtonBar(R.string.button_kcb));

        ViewGroup container = getContainer();

        // The extra header and its button exist only when live is enabled; otherwise
        // startLiveButton stays null.
        if (AppConfig.isLiveEnabled()) {
            ExtraHeaderHolder holder = new ExtraHeaderHolder();
            addExtraHeader(holder);
            startLiveButton = holder.getButton();
            startLiveButton.setOnClickListener((view) -> activity.onStartLiveClick(view));
        }

        // Inflating with attachToRoot set to true adds the layout to the container before rc is
        // looked up.
        getInflater().inflate(R.layout.recyclerview_layout_port, container, true);
        RecyclerView rc = (RecyclerView) findView(R.id.rc);

        cellList = new LectureAdapter<>(getHostActivity(), rc, null, 2, 1);
        // This fragment is passed twice, once as the paged requester and once as the cell binder.
        cellList.setup(this, this, -1);
        cellList.refresh();
        cellList.setOnItemClickListener((cell, positon, data) -> activity.onCellClick(cell, positon, data));
    }

    private void onStartLiveClick(View view) {
        showStartLiveDialog();
    }

    private void onCellClick(ClickableCell cell, int positon, Drawable data) {
        if (positon == 0) {
            TeacherTimetableActivityQP.start(getHostActivity());
        } else if (positon == 1) {
            MyTimetableActivityQP.start(getHostActivity());
        }
    }

    private void showStartLiveDialog() {
        // Nothing is shown unless the rank check passes.
        if (!AccessGuard.requireRankAccess(getHostActivity())) return;

        // Reuses any dialog already registered under the class-name tag and shows it only when it
        // is not yet added, so repeated taps do not stack copies.
        SelectStartLiveDialogFragment fragment = (SelectStartLiveDialogFragment) getHostActivity().getSupportFragmentManager().findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectStartLiveDialogFragment(getHostActivity());
        }
        if (!fragment.isAdded()) {
            fragment.show(getHostActivity().getSupportFragmentManager(), SelectStartLiveDialogFragment.class.getName());
        }
    }

    @Override
    public ClickableCell createViewHolder(ViewGroup parent, int viewType) {
        return new ClickableCell(parent, viewType);
    }

    @Override
    public void bindViewHolder(ClickableCell cell, int position, Drawable data) {
        // The icon comes from the adapter's item at this position, not from the data parameter.
        cell.icon.setImageDrawable(cellList.getItem(position));
        if (position == 0) {
            cell.nameText.setText(h.c(R.string.button_jgkb));
            if(cell.nameEnText != null) {
                cell.nameEnText.setText(h.c(R.string.button_jgkb_en));
            }
        } else if (position == 1) {
            cell.nameText.setText(h.c(R.string.button_wdkb));
            if(cell.nameEnText != null) {
                cell.nameEnText.setText(h.c(R.string.button_wdkb_en));
            }
        }
        cell.icon.setOnClickListener((view) -> openTimetableAt(position, view));
        // Only the cell at position 1 gets its red dot bound to the timetable red point.
        if (position == 1)

        {
            AppContext.managers.redPoint.timetable.bind(cell.redDot, true);
        }
    }

    /**
     * Uses the same mapping as onCellClick but handles taps on the icon itself; indexes other than
     * 0 and 1 do nothing.
     */
    private void openTimetableAt(int index, View view) {
        if (index == 0) {
            TeacherTimetableActivityQP.start(getHostActivity());
        } else if (index == 1) {
            MyTimetableActivityQP.start(getHostActivity());
        }
    }

    @Override
    public void onRequesterData(int skip, int pageSize, ArrayReceiver<Drawable> receiver) {
        List<Drawable> list = new ArrayList<>();
        list.add(h.b(R.drawable.img_school_schedule_portrait));
        list.add(h.b(R.drawable.img_my_schedule_portrait));
        receiver.receiveArray(list, null);
    }
}
