/*
 * Lists courses of one lecture category in tabs. The category and an optional series response come
 * from the intent. A live category gets three list tabs, and school users also get a bottom bar
 * showing the remaining live time, which is reloaded whenever notification 120 arrives. Offline
 * gets one list tab. smartClassroom gets a series progress page built from the passed series or
 * loaded from the course service. Tab 0 is selected after setup, and again once an asynchronous
 * series page is added.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;
import com.quanevan.tyty.inst.ui.course.progress.SeriesProgressView;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.opw.util.SeriesListConverter;
import com.quanevan.tyty.qpinst.ui.course.CourseTypePortActivity;
import solid.ren.skinlibrary.b.h;

import java.util.List;

public class CourseTypeActivity extends SubviewSplitActivity {

    /**
     * No series is passed, so a smartClassroom tab has to load its series from the service.
     */
    public static void launch(BaseActivity activity, SGroupInfo groupInfo, eLectureType type) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(CourseTypeActivity.class, CourseTypePortActivity.class));
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("kIsOnlineCourse", type);
        activity.startActivity(intent);
    }

    /**
     * Passing the series lets the series page be built immediately without a request.
     */
    public static void launchWithSeries(BaseActivity activity, SGroupInfo groupInfo, eLectureType type, SeriesResponse series) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(CourseTypeActivity.class, CourseTypePortActivity.class));
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("kIsOnlineCourse", type);
        intent.putExtra("SeriesResponse", series);
        activity.startActivity(intent);
    }

    private eLectureType lectureType;
    private SeriesResponse series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category must be present, since setupTabs switches on it.
        lectureType = (eLectureType) getIntent().getSerializableExtra("kIsOnlineCourse");
        series = (SeriesResponse) getIntent().getSerializableExtra("SeriesResponse");

        setupSubviews();

        ScrollContainer tabView = (ScrollContainer) findViewById(R.id.scrollview);
        setupTabs(tabView);
    }

    /**
     * Set only when the live charge bar is inflated; onSurplusTimeLoaded writes into it.
     */
    private TextView surplusLiveTimeView;

    private void setupChargeNote(boolean isLive) {
        // The bar exists only for school users on the live category; everyone else gets no
        // surplus-time request and no listener.
        if (AppContext.UserRole.isSchoolUser() && isLive) {

            // A ViewStub can be inflated once, and setupTabs calls this method once per activity.
            ViewStub layout_leftview_container = (ViewStub) findView(R.id.bottom_layout);
            layout_leftview_container.setLayoutResource(R.layout.layout_leftview_container);
            layout_leftview_container.inflate();

            ColorFiltButton toolBtn = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView img = (ImageView) findView(R.id.course_wh);
            img.setVisibility(View.VISIBLE);
            setTextRes(toolBtn, R.string.description_ls_live_charge_help_no);
            toolBtn.setOnClickListener(this::onChargeNoteClick);

            surplusLiveTimeView = (TextView) findView(R.id.surplus_live_time_long_tv);
            surplusLiveTimeView.setOnClickListener(this::onSurplusTimeClick);

            setViewEnabled(toolBtn, true);
            setViewEnabled(surplusLiveTimeView, true);
            refreshSurplusTime();

            layout_leftview_container.setVisibility(View.VISIBLE);

            // Every message with id 120 triggers a fresh request for the remaining time.
            addNotifyListener(120, new NotifyListener() {
                @Override
                public void onNotifyMessage(int msgId, Object argu) {
                    refreshSurplusTime();
                }
            });
        }
    }

    /**
     * Both the help button and the remaining-time text open the same charge screen.
     */
    private void onChargeNoteClick(View view) {
        Intent intent = new Intent(this, CourseChargeActivity.class);
        startActivity(intent);
    }

    private void onSurplusTimeClick(View view) {
        Intent intent = new Intent(this, CourseChargeActivity.class);
        startActivity(intent);
    }

    private void setupTabs(ScrollContainer scrollContainer) {

        // The bottom bar is set up before the tabs so it exists when their pages appear.
        setupChargeNote(lectureType == eLectureType.live);

        // Categories other than these three add no tab.
        switch (lectureType) {
            case live:
                addTab(scrollContainer, eLectureType.one_to_one_live, h.c(R.string.button_online_one_to_one), false);
                addTab(scrollContainer, eLectureType.one_to_many_live, h.c(R.string.button_online_one_to_many), false);
                addTab(scrollContainer, eLectureType.public_course, h.c(R.string.button_big_class_live), false);
                break;
            case offline:
                addTab(scrollContainer, eLectureType.offline, h.c(R.string.button_offline), true);
                // The subview is shown only for the single-tab categories.
                setSubviewVisible(true);
                break;
            case smartClassroom:
                addTab(scrollContainer, eLectureType.smartClassroom, MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses), true);
                setSubviewVisible(true);
                break;
        }
        selectTab(0);
    }

    private void addTab(ScrollContainer scrollContainer, eLectureType type, String title, boolean isOffline) {
        // The series page needs both the permission and the smartClassroom type. Without the
        // permission, smartClassroom still gets a plain course list.
        if (AppContext.PermissionConfig.hasSeriesCourses() && eLectureType.smartClassroom == type) {
            ButtonHolder tabButtonHolder = scrollContainer.createHolder(getActivityContext());
            // A passed series is converted and shown at once. Otherwise the holder is created now
            // and its page arrives after the request, which is why addSeriesTab selects tab 0
            // again.
            if (series != null) {
                List<SeriesResponse.Series> seriesList = SeriesListConverter.toSeriesList(series.getSeriesList());
                addPage(tabButtonHolder, title, new SeriesProgressView(getActivityContext(), seriesList, type, isOffline));

                selectTab(0);

            } else {
                loadSeries((List<SeriesResponse.Series> seriesList) -> {
                    addSeriesTab(tabButtonHolder, title, type, isOffline, seriesList);
                });
            }

        } else {
            ButtonHolder tabButtonHolder = scrollContainer.createHolder(this);
            addPage(tabButtonHolder, title, new CourseListView(getActivityContext(), type, title, isOffline));
        }

    }

    private void addSeriesTab(ButtonHolder tabButtonHolder, String title, eLectureType type, boolean isOffline, List<SeriesResponse.Series> seriesList) {
        addPage(tabButtonHolder, title, new SeriesProgressView(getActivityContext(), seriesList, type, isOffline));
        selectTab(0);
    }

    private void loadSeries(ResultCallback<List<SeriesResponse.Series>> listResultCallback) {
        // Both arguments are passed as 0.
        ServiceApi.courseService.getSeries(0, 0, (SeriesResponse response, Exception e) -> {
            onSeriesLoaded(listResultCallback, response, e);
        });
    }

    private void onSeriesLoaded(ResultCallback listResultCallback, SeriesResponse response, Exception e) {
        // If the response check fails the callback is not called, so the series tab gets no page.
        if (ResponseChecker.checkResponseInContext(getActivityContext(), response, e)) {
            listResultCallback.onFinish(SeriesListConverter.toSeriesList(response.getSeriesList()));
        }
    }

    private void refreshSurplusTime() {
        ServiceApi.courseService.getSurplusTime((SurplusCourseLessonResponse response, Exception e) -> {
            onSurplusTimeLoaded(response, e);
        });
    }

    private void onSurplusTimeLoaded(SurplusCourseLessonResponse response, Exception e) {
        // Only a successful response changes the surplus-time text.
        if (ResponseChecker.checkResponse(getActivityContext(), response, e, h.c(R.string.message_tst_get_live_time_long), false, true)) {
            String surplusText = "";
            // available is split into hours and minutes. 135 gives an hours part of 2 and a
            // minutes part of 15. 45 gives only the minutes part, and 0 gives a minutes part of 0.
            if ((response.available / 60) > 0) {
                surplusText = String.format(h.c(R.string.description_surplus_live_hour), (response.available / 60));
            }
            surplusText += String.format(h.c(R.string.description_surplus_live_minute), (response.available % 60));

            surplusLiveTimeView.setText(surplusText);
        }
    }
}
