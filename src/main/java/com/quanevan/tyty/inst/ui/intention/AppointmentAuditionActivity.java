/*
 * Books an audition for one intention student. start packs the student's id, phone, name and
 * course list into the intent, and onCreate reads them back into a header, a phone line and a list
 * of course names. Tapping a course calls book, which asks the intention service to appoint the
 * audition. Only when the response passes the check does it post event 94 and finish.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 预约试听: books an audition for an intention student (name and phone shown) in one of the
 * student's intended courses; picking the course books it and tells the intention lists
 * (notification 94).
 */
public class AppointmentAuditionActivity extends ViewBaseActivity {

    /**
     * The courses are copied into a new ArrayList so the extra is Serializable whatever list type
     * the caller passes; null becomes an empty list, which shows no courses.
     */
    public static void start(BaseActivity activity, int intendId, String phone, String studentName, List<SSubject> courses) {
        Intent intent = new Intent(activity, AppointmentAuditionActivity.class);
        intent.putExtra("kIntendId", intendId);
        intent.putExtra("kPhone", phone);
        intent.putExtra("kStudentName", studentName);
        intent.putExtra("kCourses", (Serializable) (courses == null ? new ArrayList<SSubject>() : new ArrayList<>(courses)));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id reads as 0, and that value is still sent to the service when a course is
        // tapped.
        int intendId = getIntent().getIntExtra("kIntendId", 0);
        // The unchecked cast relies on start having stored an ArrayList of SSubject; the null
        // check covers a screen started without this extra.
        List<SSubject> courses = (List<SSubject>) getIntent().getSerializableExtra("kCourses");
        if (courses == null) {
            courses = new ArrayList<>();
        }
        setHeader(new TitleHeader(getIntent().getStringExtra("kStudentName"), true));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView phoneView = new TextView(this);
        phoneView.setText(getIntent().getStringExtra("kPhone"));
        content.addView(phoneView);
        // names is filled in the same order as courses, so a tapped row's position indexes
        // straight into courseItems; tapping the third row books courses.get(2).
        List<String> names = new ArrayList<>();
        for (SSubject course : courses) {
            names.add(course.courseName);
        }
        ListView courseList = new ListView(this);
        courseList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A final copy is needed because courses may be reassigned above, and the lambda can
        // capture only effectively final locals.
        final List<SSubject> courseItems = courses;
        courseList.setOnItemClickListener((parent, view, position, id) -> book(intendId, courseItems.get(position)));
        content.addView(courseList);
        addContentContainer(0, 0, 0, 0).addView(content);
    }

    private void book(int intendId, SSubject course) {
        // course.instId is what identifies the course to the service; courseName only labels the
        // response check.
        ServiceApi.intentionService.appointAudition(intendId, course.instId, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, course.courseName)) {
                AppContext.AppModules.eventBus.post(94, null);
                finish();
            }
        });
    }
}
