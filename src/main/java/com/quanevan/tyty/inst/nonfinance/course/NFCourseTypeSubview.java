/*
 * Shows a two-item grid of course categories, offline and live, and opens NFCourseTypeActivity
 * with the matching lecture type when an icon is tapped. initView adds a title bar, an optional
 * live-now button and a RecyclerView driven by a LectureAdapter, for which this class supplies the
 * data, view holders and binding. The data is the fixed list typeIcons, whose positions also
 * decide each cell's label and click target, so the list order and the cases in setupCell must
 * agree. The live-now button runs LiveStartChecker and, if the check allows it, opens
 * NFLiveNowDialog.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFCourseTypeSubview extends BaseListFragment implements PagedRequester<Drawable>, DaysBindable {

    /**
     * Passed unchanged to NFCourseTypeActivity; only when it is null can the live-now button
     * appear.
     */
    private SGroupInfo groupInfo;

    public NFCourseTypeSubview(BaseActivity baseActivity, SGroupInfo groupInfo) {
        super(baseActivity);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void initView() {
        super.initView();

        ButtonBar buttonBar = new ButtonBar(h.c(R.string.title_course_type));
        addTitleBar(buttonBar);

        // The button appears only without a group and when canLiveNow holds; its width dimension
        // depends on whether the app language is en.
        if (groupInfo == null && AppContext.UserRole.canLiveNow()) {
            final View liveNowBtn = buttonBar.addButton(h.c(R.string.button_live_now), (AppContext.appConfig.language == eLan.en) ?
                    R.dimen.spinner_7_length_w : R.dimen.spinner_6_length_w);
            liveNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A profile barred from live gets a toast and never reaches the start check.
                    if (AppContext.UserRole.profile.hasProhibitLive) {
                        showToast(R.string.description_xxdzbgnygt);
                    }else {
                        showLiveNowDialog();
                    }
                }
            });
        }

        ViewGroup _body = getContentContainer();
        getInflater().inflate(R.layout.recyclerview_layout, _body, true);

        // Index 0 must be the offline icon and index 1 the live icon, matching the cases in
        // setupCell.
        typeIcons = new ArrayList<>();
        typeIcons.add(h.b(R.drawable.btn_offline_course));
        typeIcons.add(h.b(R.drawable.btn_live_course));


        RecyclerView rc = (RecyclerView) this.findView(R.id.rc);
        // Spacing between the icons
        int marginWidth = (1040 - 284 * typeIcons.size() - 40) / (typeIcons.size() + 1);
        // With two icons, marginWidth is (1040 - 284 * 2 - 40) / 3 = 432 / 3 = 144; for other
        // counts, integer division drops any remainder.
        adapter = new LectureAdapter<>(getBaseActivity(), rc, new LSDividerItemDecoration(0, marginWidth, 0), 1, 1);
        adapter.setup(this, this, -1);
        // reload pulls its items through onRequesterData.
        adapter.reload();
    }

    private void showLiveNowDialog() {
        try {
            // The callback opens the dialog only when allow is true; any exception thrown while
            // starting the check is printed and otherwise ignored.
            LiveStartChecker.getInstance().check(getBaseActivity(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean allow) {
                    if (allow) {
                        // The dialog text fills the template with the current user's formatted
                        // name and the current time label in parentheses.
                        String param = String.format(h.c(R.string.description_tea_live_course_enq_s),
                                UserNameFormatter.format(AppContext.UserRole.profile.toSUser()), "(" + DateUtils.nowLabel() + ")");
                        new NFLiveNowDialog(getBaseActivity(), param).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private List<Drawable> typeIcons;
    private LectureAdapter<Drawable, CourseTypeCell> adapter;
    private volatile int requestSeq = 0;

    @Override
    public void onRequesterData(int skip, int limit, ArrayReceiver<Drawable> resultReceiver) {
        // Ignores skip and limit and returns the whole icon list on every request, with no error.
        resultReceiver.receiveArray(typeIcons, null);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        // The casts rely on createViewHolder always building a CourseTypeCell and on the adapter's
        // items being the Drawables from typeIcons.
        bindCell((CourseTypeCell) holder, position, (Drawable) data);
    }


    public final static class CourseTypeCell extends ViewHolderBase {
        public ColorFiltImageView icon;
        public TextView nameTv;
        public TextView redDot;

        /**
         * Inflates the clickable item layout and finds the icon, name and red-dot views by id.
         */
        public CourseTypeCell(ViewGroup parent, int itemType) {
            super(R.layout.subview_content_clickable_item, parent, itemType);
            icon = (ColorFiltImageView) findView(R.id.subview_content_item);
            nameTv = (TextView) findView(R.id.subview_content_name_tv);
            redDot = (TextView) findView(R.id.subview_content_item_red_dot);
        }
    }


    public CourseTypeCell createCell(ViewGroup parent, int viewType) {
        return new CourseTypeCell(parent, viewType);
    }

    private void setupCell(CourseTypeCell cell, final int type) {

        // The position doubles as the category: it picks the icon from the adapter and, below, the
        // label and target; a position other than 0 or 1 gets no label and a click that does
        // nothing.
        cell.icon.setImageDrawable(adapter.getItem(type));

        switch (type) {
            case 0:
                cell.nameTv.setText(h.c(R.string.button_offline));
                break;
            case 1:
                cell.nameTv.setText(h.c(R.string.button_online));
                break;
        }

        // Each bind sets a new listener, replacing the one left from the cell's previous position.
        cell.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        NFCourseTypeActivity.start(getBaseActivity(), groupInfo, eLectureType.offline);
                        break;
                    case 1:
                        NFCourseTypeActivity.start(getBaseActivity(), groupInfo, eLectureType.live);
                        break;
                }
            }
        });
    }

    public void bindCell(CourseTypeCell viewHolder, int index, Drawable rowData) {
        // Only the index is used; rowData is ignored because setupCell reads the drawable from the
        // adapter.
        setupCell(viewHolder, index);
    }


}
