/*
 * Builds a tab screen of course categories for a group (possibly null) and a lecture type, both
 * carried in the intent that start creates. Live lectures get one-to-one (unless disabled),
 * one-to-many and public-course tabs; any other type gets a single offline tab. When series
 * courses are permitted, a series tab is appended from the getSeries callback, and the first tab
 * is then selected there instead of at the end of addEntries. When isInstPrincipal holds for a
 * live lecture type, a charge panel is also inflated, and its text shows the remaining live time
 * fetched from the server as hours and minutes.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFCourseTypeActivity extends SubviewSplitActivity {

    private SGroupInfo groupInfo = null;
    private eLectureType lectureType;
    private TextView surplusLiveTimeTv;

    /**
     * The extra keys must match those read in onCreate; the lecture type travels under the key
     * kIsOnlineCourse.
     */
    public static void start(BaseActivity baseActivity, SGroupInfo groupInfo, eLectureType lectureType) {
        Intent intent = new Intent(baseActivity, NFCourseTypeActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("kIsOnlineCourse", lectureType);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read as Serializable; an absent lectureType is null and takes the
        // non-live branch in addEntries.
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        lectureType = (eLectureType) getIntent().getSerializableExtra("kIsOnlineCourse");

        initLayout();

        addEntries((ScrollContainer) this.findViewById(R.id.scrollview), AppContext.UserRole.isInstPrincipal());
    }

    private void addEntries(final ScrollContainer scrollContainer, boolean isInstPrincipal) {
        final boolean isLiveCourse = lectureType == eLectureType.live;
        // The charge panel exists only when both hold; otherwise surplusLiveTimeTv stays null and
        // loadSurplusLiveTime is never called, so showSurplusLiveTime never touches a null view.
        if (isInstPrincipal && isLiveCourse) {
            ViewStub liveStub = (ViewStub) findView(R.id.bottom_layout);
            liveStub.setLayoutResource(R.layout.layout_leftview_container);
            // After inflate the stub is replaced in the hierarchy, and the ids looked up below
            // resolve inside the inflated layout.
            liveStub.inflate();
            ColorFiltButton chargeNoteBtn = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView questionMarkIV = (ImageView) findView(R.id.course_wh);
            questionMarkIV.setVisibility(View.VISIBLE);

            setTextRes(chargeNoteBtn, R.string.description_ls_live_charge_help_no);

            chargeNoteBtn.setOnClickListener(this::onChargeNoteClick);

            surplusLiveTimeTv = (TextView) findView(R.id.surplus_live_time_long_tv);
            surplusLiveTimeTv.setOnClickListener(this::onSurplusTimeClick);

            setViewEnabled(chargeNoteBtn, true);
            setViewEnabled(surplusLiveTimeTv, true);

            loadSurplusLiveTime();

            // Once inflated, a ViewStub forwards setVisibility to the inflated view, so the panel
            // is wired and its time request started, but it begins hidden.
            liveStub.setVisibility(View.GONE);

        }

        // Tab index 0 is the first tab added: one-to-one when that is enabled, otherwise
        // one-to-many.
        if (isLiveCourse) {
            if (!AppContext.isOneToOneLiveDisabled()) {
                addTab((ButtonHolder) scrollContainer.createItem(this), h.c(R.string.button_online_one_to_one),
                        new CourseLectureEntry(getActivity(), groupInfo, eLectureType.one_to_one_live, h.c(R.string.title_online_one_to_one_template)));
            }
            addTab((ButtonHolder) scrollContainer.createItem(this), h.c(R.string.button_online_one_to_many),
                    new CourseLectureEntry(getActivity(), groupInfo, eLectureType.one_to_many_live, h.c(R.string.title_online_one_to_many_template)));
            addTab((ButtonHolder) scrollContainer.createItem(this), h.c(R.string.button_big_class_live),
                    new CourseLectureEntry(getActivity(), groupInfo, eLectureType.public_course, h.c(R.string.title_zbk_template)));

            // With series courses enabled, selectTab(0) is deferred to the response callback so
            // the series entry is added first. If that request fails, no item is ever selected.
            if (AppContext.PermissionConfig.hasSeriesCourses()) {
                // The early return skips selectTab below; the series tab is added after the
                // public-course tab.
                ServiceApi.courseService.getSeries(0, 0, (response, exception) -> addOnlineSeriesEntry(scrollContainer, response, exception));
                return;
            }
        } else {
            addTab((ButtonHolder) scrollContainer.createItem(this), h.c(R.string.button_offline),
                    new CourseLectureEntry(getActivity(), groupInfo, eLectureType.offline, h.c(R.string.title_xxk_template)));
            if (AppContext.PermissionConfig.hasSeriesCourses()) {
                // As in the live branch, the series tab follows the offline tab and selection
                // waits for the callback.
                ServiceApi.courseService.getSeries(0, 0, (response, exception) -> addOfflineSeriesEntry(scrollContainer, response, exception));
                return;
            }
        }
        // Reached only when series courses are not permitted.
        selectTab(0);
    }


    /**
     * The charge button and the remaining-time text both open the same CourseChargeActivity.
     */
    private void onChargeNoteClick(View v) {
        startActivity(new Intent(getActivity(), CourseChargeActivity.class));
    }

    private void onSurplusTimeClick(View v) {
        startActivity(new Intent(getActivity(), CourseChargeActivity.class));
    }


    /**
     * Gives SeriesCourseEntry a null lecture type, while the offline variant passes offline; the
     * two callbacks are otherwise the same.
     */
    private void addOnlineSeriesEntry(ScrollContainer scrollContainer, SeriesResponse response, Exception exception) {
        if (ResponseChecker.isSuccess(getActivity(), response, exception)) {
            List<SeriesResponse.Series> seriesList = response.getSeriesList();
            addTab((ButtonHolder) scrollContainer.createItem(this), MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses),
                    new SeriesCourseEntry(getActivity(), seriesList, groupInfo, null));
            selectTab(0);
        }
    }

    private void addOfflineSeriesEntry(ScrollContainer scrollContainer, SeriesResponse response, Exception exception) {
        if (ResponseChecker.isSuccess(getActivity(), response, exception)) {
            List<SeriesResponse.Series> seriesList = response.getSeriesList();
            addTab((ButtonHolder) scrollContainer.createItem(this), MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses),
                    new SeriesCourseEntry(getActivity(), seriesList, groupInfo, eLectureType.offline));
            selectTab(0);
        }
    }


    private void loadSurplusLiveTime() {
        ServiceApi.courseService.getSurplusCourseLesson(this::showSurplusLiveTime);
    }

    private void showSurplusLiveTime(SurplusCourseLessonResponse response, Exception exception) {
        if (ResponseChecker.checkResponse(getActivity(), response, exception, h.c(R.string.message_tst_get_live_time_long), false, true)) {
            // available is in minutes
            String hour = "";
            // Example: available 135 gives an hour part from 135 / 60 = 2 and a minute part from
            // 135 % 60 = 15. Available 45 gives no hour part and 45 minutes, and 0 still shows the
            // minute part with 0.
            if (response.available / 60 > 0) {
                hour = String.format(h.c(R.string.description_surplus_live_hour), response.available / 60);
            }
            String min = String.format(h.c(R.string.description_surplus_live_minute), response.available % 60);
            surplusLiveTimeTv.setText(hour + min);
        }
    }

}
