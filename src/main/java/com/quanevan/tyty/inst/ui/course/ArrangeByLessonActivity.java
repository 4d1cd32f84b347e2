/*
 * Lists every unlocked lesson of the book in a multiple-choice ListView and hands back the ids of
 * the rows left checked. onCreate walks the units and their lessons once and fills lessonIds and
 * the row titles side by side, so row i always shows lesson lessonIds.get(i). It then checks each
 * row whose id is among the ids passed in. confirm reads the check state back by the same index.
 * launch packs the parameter under "kUnitsParam", the key onCreate reads.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the lessons of a course's book to schedule, in the book's order (locked lessons left out),
 * those picked before checked. Confirming hands back the picked lesson ids ("lectureIds") with
 * RESULT_OK.
 */
public class ArrangeByLessonActivity extends ViewBaseActivity {

    /** The course's book (its units and lessons) and the lessons picked before. */
    public static class UnitsParam implements Serializable {
        /**
         * May be null, and so may its unit list; onCreate then shows an empty list.
         */
        public CourseBookListResponse response;
        /**
         * Ids that match no listed lesson, such as a locked one, get no row, so confirm never
         * returns them.
         */
        public String[] lectureIds;
    }

    /**
     * Parallel to the adapter's titles. The row position is the index into this list, and that
     * index is the only link between a checked row and its lesson id.
     */
    private final List<String> lessonIds = new ArrayList<>();
    private ListView listView;

    /**
     * The result comes back through the launcher callback, not through onActivityResult here.
     */
    public static void launch(BaseActivity activity, UnitsParam param, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ArrangeByLessonActivity.class);
        intent.putExtra("kUnitsParam", param);
        activity.launch(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnitsParam param = (UnitsParam) getIntent().getSerializableExtra("kUnitsParam");
        TitleHeader header = new TitleHeader(R.string.title_xzsksj);
        setHeader(header);
        ColorFiltButton confirmButton = header.addRightButton(h.c(R.string.button_q_ding));
        confirmButton.setOnClickListener(v -> confirm());

        List<String> titles = new ArrayList<>();
        // With a null parameter, book or unit list, both lists stay empty, and confirming then
        // returns an empty id list with RESULT_OK.
        if (param != null && param.response != null && param.response.getUnits() != null) {
            for (CourseBookListResponse.Units unit : param.response.getUnits()) {
                if (unit.getCourseLessons() == null) {
                    continue;
                }
                for (CourseBookListResponse.Units.CourseLesson lesson : unit.getCourseLessons()) {
                    // Skipping a locked lesson before either add keeps lessonIds and titles the
                    // same length.
                    if (lesson.isLock()) {
                        continue;
                    }
                    lessonIds.add(lesson.getId());
                    // A lesson without source lesson details is shown by its id.
                    titles.add(lesson.getSourceHelper() != null && lesson.getSourceHelper().getLesson() != null
                            ? lesson.getSourceHelper().getLesson().title : lesson.getId());
                }
            }
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        // With no ids passed in, no row starts checked. If two lessons share an id that was
        // picked, both rows start checked.
        List<String> picked = param != null && param.lectureIds != null ? Arrays.asList(param.lectureIds) : new ArrayList<>();
        for (int i = 0; i < lessonIds.size(); i++) {
            listView.setItemChecked(i, picked.contains(lessonIds.get(i)));
        }
        getContentContainer().addView(listView);
    }

    private void confirm() {
        // Built in row order, which is the book's order, not the order the ids came in. An id
        // checked in two rows appears twice.
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < lessonIds.size(); i++) {
            if (listView.isItemChecked(i)) {
                picked.add(lessonIds.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("lectureIds", picked);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
