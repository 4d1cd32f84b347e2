/*
 * Tests course type screens for the teacher and the admin against a shared backend. Each test
 * reaches its list from the main page's tab, acts through editors, dialogs or the live-now flow,
 * and checks the result. Most tests check both the screens and the backend, which stored reads by
 * asking for offline courses.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;


import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Course types: the teacher browses them from the main page's drawer; the admin creates one from course
 * management's course list. "Live now" on the same tab starts a one-to-many lesson for the class picked (none
 * picked: it asks for one) and enters its live room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CourseTypeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static boolean stored(String title) throws Exception {
        // Asks for the first 50 offline courses and reports whether any has exactly this title. A
        // course beyond the first 50 counts as absent, and the comparison is case sensitive.
        CourseListResponse[] answer = {null};
        ServiceApi.courseService.getCourses(eLectureType.offline, 0, 50, null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        for (SCourseArgu c : answer[0].courses) {
            if (title.equals(c.title)) return true;
        }
        return false;
    }

    @Test
    public void theTeacherBrowsesTheOfflineCourseTypes() throws Exception {
        // Phonics B is made as the admin first. The teacher's tab must offer the offline and
        // live-now entries, and the offline entry leads to the type list, where the Phonics B row
        // shows button_bjjc.
        CourseTour.given(CourseTour.ADMIN, () -> CourseTour.courseType("Phonics B", 8));
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "arrange_course");
        assertTrue(CourseTour.shown(tab).containsAll(java.util.List.of("button_offline", "button_live_now")));
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity types = CourseTour.next(tab);

        assertEquals(CourseTypeActivity.class, types.getClass());
        assertTrue(StartTour.visibleTexts(CourseTour.row(types.getWindow().getDecorView(), "Phonics B")).contains("button_bjjc"));
    }

    @Test
    public void liveNowStartsALessonForThePickedClassAndEntersItsRoom() throws Exception {
        // Live now first shows a reminder dialog; its button_zdl leads to the live-now dialog,
        // where a title is typed and the one-to-many kind is chosen.
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "arrange_course");
        assertTrue(StartTour.tap(tab.getWindow().getDecorView(), "button_live_now"));
        assertTrue(CourseTour.dialog().contains("description_live_immediately_remind"));
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_zdl");
        StartTour.settle();
        Dialog liveNow = ShadowDialog.getLatestDialog();
        ((EditText) liveNow.findViewById(R.id.live_now_create_course_title)).setText("Live Phonics");
        liveNow.findViewById(R.id.live_now_course_one_by_many).performClick();
        // no class picked yet: the dialog asks for one
        assertTrue(StartTour.tap(liveNow.getWindow().getDecorView(), "button_live_begin"));
        assertEquals("message_tst_pls_select_class", ShadowToast.getTextOfLatestToast());

        // Tapping the class name field opens the class list from the tab. Picking Class One
        // finishes that list, and going back shows the class name in the dialog.
        liveNow.findViewById(R.id.live_now_stu_names_tv).performClick();
        Activity classes = CourseTour.next(tab);
        assertTrue(CourseTour.tapRow(classes.getWindow().getDecorView(), "Class One"));
        StartTour.await(classes::isFinishing);
        StartTour.back(classes, tab);
        assertEquals("Class One", ((TextView) liveNow.findViewById(R.id.live_now_stu_names_tv)).getText().toString());
        // Begin closes the dialog and starts the live room from the tab. The room must show the
        // title, and the student must have exactly one lecture of that title today, day(0).
        assertTrue(StartTour.tap(liveNow.getWindow().getDecorView(), "button_live_begin"));
        StartTour.await(() -> !liveNow.isShowing());
        Activity room = CourseTour.next(tab);
        assertEquals(LiveRoomActivity.class, room.getClass());
        assertTrue(CourseTour.shown(room).contains("Live Phonics"));
        assertEquals(1, CourseTour.lecturesOn(CourseTour.STUDENT_ID, CourseTour.day(0), "Live Phonics").size());
    }

    /** From course management's offline courses, the list's create button opens the editor; a nameless course stays. */
    @Test
    public void theAdminCreatesACourseTypeFromTheCourseList() throws Exception {
        // The course list's create button opens the editor. Saving with no name gives the name
        // toast and keeps the editor open.
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.ADMIN), "courseManage");
        CourseTour.shown(tab);
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity courses = CourseTour.next(tab);
        Activity editor = CourseTour.open(courses, "button_c_jian");
        assertEquals(EditCourseTypeActivity.class, editor.getClass());
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.settle();
        assertEquals("message_tst_please_input_course_name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.create_course_title)).setText("Phonics A");
        ((EditText) editor.findViewById(R.id.course_number_et)).setText("12");
        // With a title and 12 in the number field, saving finishes the editor. The course is then
        // stored on the backend and listed after going back.
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.await(editor::isFinishing);
        assertTrue(stored("Phonics A"));
        StartTour.back(editor, courses);
        assertTrue(CourseTour.shown(courses).contains("Phonics A"));
    }

    /** The admin renames one of two course types from the course list's edit button: that course changes, the other stays. */
    @Test
    public void theAdminEditsACourseTypeFromTheCourseList() throws Exception {
        // Two types are stored so the rename of Vg Gamma can be checked to leave Vg Alpha as it
        // was.
        CourseTour.given(CourseTour.ADMIN, () -> {
            CourseTour.courseType("Vg Alpha", 6);
            CourseTour.courseType("Vg Gamma", 10);
        });
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.ADMIN), "courseManage");
        CourseTour.shown(tab);
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity courses = CourseTour.next(tab);
        // The edit button of the Vg Gamma row opens the editor filled with that title. Clearing
        // the title and saving is refused, just as for a new course.
        assertTrue(StartTour.tap(CourseTour.row(courses.getWindow().getDecorView(), "Vg Gamma"), "button_xgkc"));
        Activity editor = CourseTour.next(courses);
        assertEquals(EditCourseTypeActivity.class, editor.getClass());
        EditText title = editor.findViewById(R.id.create_course_title);
        assertEquals("Vg Gamma", title.getText().toString());
        title.setText("");
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.settle();
        assertEquals("message_tst_please_input_course_name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        title.setText("Vg Gamma Plus");
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.await(editor::isFinishing);
        // After the rename, the backend and the list hold the new title and Vg Alpha but not the
        // old title. The shown texts serve as the failure message.
        assertTrue(stored("Vg Gamma Plus"));
        assertFalse(stored("Vg Gamma"));
        assertTrue(stored("Vg Alpha"));
        StartTour.back(editor, courses);
        java.util.List<String> shown = CourseTour.shown(courses);
        assertTrue(shown.toString(), shown.containsAll(java.util.List.of("Vg Gamma Plus", "Vg Alpha")));
        assertFalse(shown.contains("Vg Gamma"));
    }

    /** The admin's course list search: a keyword accepted closes the search dialog and the list shows the course found. */
    @Test
    public void theAdminSearchesTheCourseListAndTheSearchDialogCloses() throws Exception {
        // The search button opens an InputDialog. The keyword is set on it directly and OK is
        // clicked by its text; the dialog must then be closed and the list must show Sx Delta.
        CourseTour.given(CourseTour.ADMIN, () -> CourseTour.courseType("Sx Delta", 6));
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.ADMIN), "courseManage");
        CourseTour.shown(tab);
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity courses = CourseTour.next(tab);
        assertTrue(StartTour.tap(courses.getWindow().getDecorView(), "button_s_suo"));
        InputDialog search = (InputDialog) ShadowDialog.getLatestDialog();
        search.setInputText("Sx Delta");
        assertTrue(StartTour.clickText(search.getWindow().getDecorView(), "OK"));
        StartTour.settle();
        assertFalse(search.isShowing());
        assertTrue(CourseTour.shown(courses).contains("Sx Delta"));
    }
}
