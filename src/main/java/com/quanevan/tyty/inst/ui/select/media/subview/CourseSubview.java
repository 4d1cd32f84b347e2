/*
 * A plain ListView is added to the content container with an adapter over a list of titles, and
 * then the series courses are fetched once. The courses list and the titles list are filled in the
 * same order from the same response, so a row's position indexes both. There is no paging or
 * reload, so a failed request leaves the list empty until the page is built again.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.select.media.iListener.CourseSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of the (Oxford interesting reading) series course to pick from, in a list; a tap
 * hands the course to the picker.
 */
public class CourseSubview extends BaseListFragment {
    private final CourseSelectListener listener;

    public CourseSubview(BaseActivity activity, CourseSelectListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        super.initContent();
        final List<CourseResponse.Course> courses = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // The tapped row's position picks the course from courses, which matches titles index for
        // index because both are appended in the same loop.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.selectCourse(courses.get(position), null));
        getContentContainer().addView(listView);
        // A single request for offset 0 with size 100 and an empty search string. A failed check
        // or a null courseList leaves both lists and the view empty.
        ServiceApi.courseService.getSeriesCourses(null, 0, 100, "", (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e) && response.courseList != null) {
                courses.addAll(response.courseList);
                for (CourseResponse.Course course : response.courseList) {
                    titles.add(course.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
