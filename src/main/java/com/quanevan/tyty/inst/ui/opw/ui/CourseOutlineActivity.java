/*
 * Receives a CourseParam through IntentExtras in start and reads it back in onCreate. onCreate
 * flattens the course's units into two parallel lists, one of lessons and one of their titles, and
 * shows the titles in a plain ListView. A tapped row's position indexes both lists. openLesson
 * then sends a locked lesson to BookOpener.openCourseLesson and plays an unlocked one by its media
 * id.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookOpener;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a series course: its lessons unit by unit, in order. A tap on a lesson plays it;
 * a locked lesson asks for an exchange code instead.
 */
public class CourseOutlineActivity extends ViewBaseActivity {

    public static void start(Context context, CourseParam param) {
        Intent intent = new Intent(context, CourseOutlineActivity.class);
        IntentExtras.put(intent, param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseParam param = IntentExtras.get(getIntent(), CourseParam.class);
        // A missing param or title falls back to the outline title string resource.
        setHeader(param != null && param.title != null ? new TitleHeader(param.title) : new TitleHeader(R.string.title_course_outline));

        // lessons and titles are filled in the same step, so they always have the same length and
        // order.
        final List<CourseBookListResponse.Units.CourseLesson> lessons = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (param != null && param.courseBooks != null && param.courseBooks.getUnits() != null) {
            for (CourseBookListResponse.Units unit : param.courseBooks.getUnits()) {
                if (unit == null || unit.getCourseLessons() == null) {
                    continue;
                }
                for (CourseBookListResponse.Units.CourseLesson lesson : unit.getCourseLessons()) {
                    // A lesson without a source lesson is skipped, since its title and media id
                    // are read from that object. For units [A, null, B] and [C], the positions are
                    // 0 A, 1 B and 2 C.
                    if (lesson == null || lesson.getSourceHelper() == null || lesson.getSourceHelper().getLesson() == null) {
                        continue;
                    }
                    lessons.add(lesson);
                    titles.add(lesson.getSourceHelper().getLesson().title);
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> openLesson(lessons.get(position), position, titles.get(position)));
        getContentContainer().addView(listView);
    }

    private void openLesson(CourseBookListResponse.Units.CourseLesson lesson, int index, String title) {
        if (lesson.isLock()) {
            // index is the position in the flattened list, counted across units, not within the
            // lesson's own unit.
            BookOpener.openCourseLesson(this, lesson, index, title, null);
        } else {
            // An unlocked lesson plays from its source lesson's media id, with 1 and no finish
            // callback.
            BookOpener.openPlayback(this, lesson.getSourceHelper().getLesson().mediaId, 1, null);
        }
    }
}
