/*
 * Shows a chooser of course types as a row of icon cards: offline, live and, when series courses
 * are permitted, a third series entry, each opening CourseTypeActivity in that mode. initViews
 * fills iconDrawables, then builds and refreshes the adapter, which pulls that list through
 * onRequesterData and binds each card by position. The position decides both the label in
 * applyCellContent and the action in onTypeClicked, so the icon order and both switches must stay
 * in step. With no group, teachers also get a live-now button that walks through a reminder dialog
 * and a start check before LiveNowDialog opens.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 *        课程列表    选择课程类型
 * */

public class CourseTypeSubview extends BaseListFragment implements PagedRequester<Drawable>, DaysBindable<Drawable, CourseTypeSubview.CourseTypeCell> {

    /**
     * Adapter that owns the icon list; applyCellContent reads each card's drawable back from it by
     * index.
     */
    private LectureAdapter<Drawable, CourseTypeCell> cellList;
    /**
     * May be null; null adds the live-now button for teachers, and the value is passed through
     * unchanged on every CourseTypeActivity launch.
     */
    private SGroupInfo groupInfo;
    /**
     * Position in this list is the course type: 0 offline, 1 live, 2 series.
     */
    private List<Drawable> iconDrawables;

    public CourseTypeSubview(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButtonBar buttonBar = new ButtonBar();
        addButtonBar(buttonBar);

        // The live-now button appears only when there is no group and the user is a teacher; its
        // width resource depends on whether the language is English.
        if (groupInfo == null) {
            if (AppContext.UserRole.isTeacher()) {
                buttonBar.addButton(h.c(R.string.button_live_now),
                        AppContext.settings.language == eLan.en ? R.dimen.spinner_7_length_w : R.dimen.spinner_6_length_w)
                        .setOnClickListener(this::onLiveNowClicked);
            }
        }

        ViewGroup detailView = getContentView();
        getLayoutInflater().inflate(R.layout.recyclerview_layout, detailView, true);

        // Must be filled before the adapter is set up and refreshed, because onRequesterData hands
        // this list straight to the receiver.
        iconDrawables = new ArrayList<>();
        Drawable drawable = h.b(R.drawable.btn_offline_course);
        iconDrawables.add(drawable);
        drawable = h.b(R.drawable.btn_live_course);
        iconDrawables.add(drawable);
        if (AppContext.PermissionConfig.hasSeriesCourses()) {
            drawable = h.b(R.drawable.btn_smart_course);
            iconDrawables.add(drawable);
        }
        RecyclerView rc = findView(R.id.rc);
        // Spacing between cards shrinks as cards are added: two icons give (1040 - 568 - 40) / 3 =
        // 144, three give (1040 - 852 - 40) / 4 = 37 with integer division.
        int cardInterval = (1040 - 284 * iconDrawables.size() - 40) / (iconDrawables.size() + 1);
        LSDividerItemDecoration itemDecoration = new LSDividerItemDecoration(0, cardInterval, 0);
        cellList = new LectureAdapter<>(getActivity(), rc, itemDecoration, 1, 1);
        cellList.setup(this, this, -1);
        cellList.refresh();

    }

    private void onLiveNowClicked(View v) {
        // A live ban on the profile stops here with a tip, so neither the reminder nor the start
        // check runs.
        if (AppContext.UserRole.profile.hasProhibitLive) {
            showTip(R.string.description_xxdzbgnygt);
        } else {
            showLiveNowReminder();
        }
    }

    /**
     * 显示直播提醒框
     */
    private void showLiveNowReminder() {
        // The stored flag is true once the user has ticked the dialog's checkbox, and then the
        // reminder is skipped.
        boolean skipReminder = AppContext.settings.getBooleanValueByKey("paramShowLiveNowAgain");
        if (skipReminder) {
            startLiveNow();
        } else {
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setMessage(h.c(R.string.description_live_immediately_remind));
            tipDialog.setButtonText(h.c(R.string.button_zdl));
            tipDialog.setCancelable(true);
            tipDialog.show();
            tipDialog.setDismissOnTouch(false);
            // Each tick or untick writes the flag at once, so it is saved even if the user cancels
            // the dialog.
            tipDialog.setCheckedChangeListener((buttonView, isChecked) -> onRemindCheckChanged(buttonView, isChecked));
            tipDialog.setConfirmListener(() -> startLiveNow());
        }
    }

    /**
     * 设置boolean值
     */
    private static void onRemindCheckChanged(CompoundButton buttonView, boolean isChecked) {
        AppContext.settings.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    /**
     * 检查通过后，弹出直播弹框
     */
    private void startLiveNow() {
        LiveStartChecker.getInstance().check(getActivity(), false, new FinishCallback() {
            @Override
            public void onFinish(boolean successful) {
                // The dialog only opens after the checker reports success; on failure nothing
                // further happens here.
                if (successful) {
                    // Fills the format string with the user's formatted name and the current time
                    // label wrapped in parentheses.
                    String tips = String.format(h.c(R.string.description_tea_live_course_enq_s),
                            UserNameFormatter.format(AppContext.UserRole.profile.toSUser()),
                            "(" + DateUtils.nowLabel() + ")");
                    LiveNowDialog.showDialog(getActivity(), tips);
                }
            }
        });
    }

    /**
     * cell view
     */
    public final static class CourseTypeCell extends ViewHolderBase {

        public ColorFiltImageView coverView;
        public TextView nameView;
        public TextView redDotView;

        public CourseTypeCell(ViewGroup parent, int index) {
            super(R.layout.subview_content_clickable_item, parent, index);

            // Views come from subview_content_clickable_item, and applyCellContent fills them.
            coverView = findView(R.id.subview_content_item);
            nameView = findView(R.id.subview_content_name_tv);
            redDotView = findView(R.id.subview_content_item_red_dot);
        }
    }

    @Override
    public CourseTypeCell createViewHolder(ViewGroup parent, int index) {
        return new CourseTypeCell(parent, index);
    }

    @Override
    public void bindViewHolder(CourseTypeCell cell, int index, Drawable drawable) {
        // The drawable argument is not used; applyCellContent reads the same item back from
        // cellList by index.
        applyCellContent(cell, index);
    }

    private void applyCellContent(CourseTypeCell cell, final int index) {
        cell.coverView.setImageDrawable(cellList.getItem(index));
        // Positions outside 0 to 2 keep whatever text the cell already had.
        switch (index) {
            case 0:
                cell.nameView.setText(h.c(R.string.button_offline));
                break;
            case 1:
                cell.nameView.setText(h.c(R.string.button_online));
                break;
            case 2:
                // Position 2 exists only when hasSeriesCourses added the third icon.
                cell.nameView.setText(MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses));
                break;
        }

        // The click listener is set again on each bind, so a reused cell always acts for its
        // current index.
        cell.coverView.setOnClickListener(v -> {
            onTypeClicked(index, v);
        });
    }

    private void onTypeClicked(int index, View v) {
        switch (index){
            case 0:
                CourseTypeActivity.launch(getActivity(), groupInfo, eLectureType.offline);
                break;
            case 1:
                // Live courses open only after LiveStartChecker reports success.
                LiveStartChecker.getInstance().check(getActivity(), true, false, true, new FinishCallback() {
                    @Override
                    public void onFinish(boolean successful) {
                        if (successful) {
                            CourseTypeActivity.launch(getActivity(), groupInfo, eLectureType.live);
                        }
                    }
                });
                break;
            case 2:{
                // The series card first loads the series list and opens the course screen only
                // with a response that passed the check.
                loadSeriesList(this::openSmartCourse);
            }
            break;
        }
    }

    private void openSmartCourse(SeriesResponse serie) {
        CourseTypeActivity.launchWithSeries(getActivity(), groupInfo, eLectureType.smartClassroom, serie);
    }

    private void loadSeriesList(ResultCallback<SeriesResponse> de) {
        // The loading indicator shown here is hidden in onSeriesLoaded before the response is
        // checked, so it also goes away on failure.
        getActivity().showLoading();
        ServiceApi.courseService.listSeries(0,0,(seriesResponse, exception) -> onSeriesLoaded(de, seriesResponse, exception));
    }

    private void onSeriesLoaded(ResultCallback de, SeriesResponse seriesResponse, Exception exception) {
        getActivity().hideLoading();
        // The callback runs only when ResponseChecker accepts the response; otherwise nothing is
        // opened.
        if(ResponseChecker.checkResponse(getActivity(), seriesResponse, exception)){
            de.onFinish(seriesResponse);
        }
    }

    @Override
    public void onRequesterData(int offset, final int size, ArrayReceiver<Drawable> receiver) {
        // Offset and size are ignored: every request gets the whole icon list at once.
        receiver.receiveArray(iconDrawables, null);
    }
}
