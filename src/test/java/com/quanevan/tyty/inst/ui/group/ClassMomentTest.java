/*
 * Portrait tests of the class page's menu: publishing a class moment past the trial gate, the
 * class rank's star and task tabs with the share records the backend keeps, a closed rank ignoring
 * a later class event, and the publish screen's media grid and attachment viewer. The backend
 * starts once for the class, and the variant property is cleared after each test. The helpers at
 * the end handle navigation: openNewMoment reaches the publish screen, chooseAddOption drives the
 * add cell's option sheet, and withText finds a view by its text.
 */
package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.community.model.MomentsResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ClassMomentActivity;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.inst.ui.homework.custom.CommonGridSelectDialogFragment;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.qpinst.ui.group.rank.RankActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import server.TestData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** In portrait: the class page's menu opens the class moments, where a moment is published, and the class rank. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentTest {

    /**
     * Started once before all tests of the class rather than before each one.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Clears StartTour.VARIANT_PROPERTY so a variant set in one test does not reach the next.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void theTeacherPublishesAMomentInClassOnesMoments() throws Exception {
        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000002", "13800000002"), "Class One");
        // the class moments stop at the trial for a trial user
        assertEquals(page, ClassPageTest.portraitMenu(page, "button_class_moment"));
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(trial.getWindow().getDecorView()).contains("message_download_the_officical_version_please"));
        // Closed before the profile changes, so the second menu tap is not made with the trial
        // dialog still open.
        trial.dismiss();
        // Flipping the in-memory profile is enough for the next menu tap to pass the gate and open
        // the moments screen.
        AppContext.UserRole.profile.official = true;
        Activity moments = ClassPageTest.portraitMenu(page, "button_class_moment");
        assertEquals(ClassMomentActivity.class, moments.getClass());
        assertTrue(StartTour.tap(moments.getWindow().getDecorView(), "button_create_moment"));
        // follow returns the activity the moments screen started, which is the publish screen.
        Activity publish = StartTour.follow(moments);
        ((EditText) publish.findViewById(R.id.publish_et)).setText("Scales on Monday");
        assertTrue(StartTour.clickText(publish.getWindow().getDecorView(), "button_f_bu"));
        // Publishing is asynchronous, so the screen is awaited until it finishes before going back
        // to the moments list.
        StartTour.await(publish::isFinishing);
        StartTour.back(publish, moments);

        StartTour.await(() -> StartTour.visibleTexts(moments.getWindow().getDecorView()).contains("Scales on Monday"));
        assertTrue(StartTour.visibleTexts(moments.getWindow().getDecorView()).contains("Scales on Monday"));
        MomentsResponse[] stored = {null};
        String classId = ClassPageTest.myClass("Class One").id;
        // Checks the stored data through the service API rather than the screen: class moments of
        // Class One's class target, first page of up to 20. The callback writes into a one-slot
        // array because a lambda can only change an effectively final holder.
        ServiceApi.communityService.getMoments(classId, eTargetType.inst_class, eMomentType.class_moment, 0, 20, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        assertEquals(1, stored[0].moments.size());
        // User 102 is the teacher who published.
        assertEquals("102", stored[0].moments.get(0).user.userId);
    }

    @Test
    public void classOnesRankListsTheStudentsWhoHadHomeworkThisMonth() throws Exception {
        // Logs in as the teacher to look up Class One and give it a homework dated today, so the
        // class has this month's homework.
        StartTour.login("13800000002_sample", "13800000002");
        SGroupInfo classOne = ClassPageTest.myClass("Class One");
        HomeworkTour.assignedToday("Rank homework", classOne.id);
        // Student Two earns the stars of a practice on the score screen (nothing in the app asks it to submit them yet)
        StartTour.newProcess(); // the app's context, so that the score screen sees the network
        // The score screen then runs with the student's session.
        StartTour.login("student2", "student123");
        ScoreArgs practice = new ScoreArgs();
        practice.scoreType = eSCoreType.Practise;
        practice.lessonId = "rank-practice";
        // needSubmitStar asks the score screen to submit the practice's stars; the rank's "30" is
        // checked against this.
        practice.needSubmitStar = true;
        Intent score = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
        IntentExtras.put(score, practice);
        StartTour.open(score);
        StartTour.settle();
        AppContext.UserRole.clear(); // the student logs out
        // The teacher enters again and opens the class rank from the menu.
        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000002", "13800000002"), "Class One");
        Activity rank = ClassPageTest.portraitMenu(page, "button_phb");
        assertEquals(RankActivity.class, rank.getClass());
        // the rank starts on the stars: Student Two with the 30 stars first
        StartTour.await(() -> StartTour.visibleTexts(rank.getWindow().getDecorView()).contains("30"));
        List<String> stars = StartTour.visibleTexts(rank.getWindow().getDecorView());
        // Student Two must be present and listed before Student One; if Student One were missing,
        // indexOf would give -1 and the check would fail.
        assertTrue(stars.toString(), stars.indexOf("Student Two") >= 0 && stars.indexOf("Student Two") < stars.indexOf("Student One"));
        // the last tab is the task rank
        View task = withText(rank.getWindow().getDecorView(), "title_wcd");
        long now = SystemClock.uptimeMillis();
        // The tab is switched by one ACTION_UP event sent to its view, with down time and event
        // time both set to now.
        task.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));

        // the task rank: each student with the share of their homework done
        List<String> expected = List.of("Class One", "title_wcd", "Student One", "Student Two", "0%");
        StartTour.await(() -> StartTour.visibleTexts(rank.getWindow().getDecorView()).containsAll(expected));
        List<String> shown = StartTour.visibleTexts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(expected));

        // the rank's share as RankBaseFragment asks for it (l.548; no screen of the first commit opens that fragment):
        // each student's place in the month's star rank of Class One, kept apart from Student One's annual report record;
        // the teacher has no place in it
        String today = DateUtils.instance.today();
        // Four slots: 0 to 2 take the class rank shares for users 104, 103 and 102, and slot 3
        // takes Student One's two-argument share.
        ShareStudyClockRecordResponse[] shares = new ShareStudyClockRecordResponse[4];
        ServiceApi.socialService.getShareStudyClockRecord("103", "0", (r, e) -> shares[3] = r);
        StartTour.await(() -> shares[3] != null);
        for (int i = 0; i < 3; i++) {
            // A copy of i, because the callback needs an effectively final index.
            int n = i;
            ServiceApi.socialService.getShareStudyClockRecord(String.valueOf(104 - i), eCrowdScope.students, eRankType.star,
                    eTimeScope.month, "All", classOne.id, today, null, null, (r, e) -> shares[n] = r);
        }
        // Waits until every callback has written its slot.
        StartTour.await(() -> !Arrays.asList(shares).contains(null));
        // Traced: i=0 asks for 104, first of two; i=1 asks for 103, second; i=2 asks for 102, the
        // teacher.
        assertEquals("Student Two: No. 1 of 2 in Class One", shares[0].dataInfo.title);
        assertEquals("star rank, month of " + today + ": 30", shares[0].dataInfo.description);
        assertEquals("Student One: No. 2 of 2 in Class One", shares[1].dataInfo.title);
        assertEquals("Student One 2025", shares[3].dataInfo.title);
        // The teacher's call comes back with code -1001 instead of a share.
        assertEquals(-1001, shares[2].code);
        // Three records: two class rank shares and Student One's other share; the teacher's call
        // stored none.
        assertEquals(3, TestData.all(StartTour.backend(), "SShareStudyClockRecord").size());
        // The record is looked up by the id the response returned, and its keys must match the
        // request: user, class, rank type, scope and date.
        JsonObject kept = TestData.find(StartTour.backend(), "SShareStudyClockRecord", shares[0].dataInfo.id);
        assertEquals(List.of("104", classOne.id, "star", "month", today), List.of(kept.get("userId").getAsString(),
                kept.get("groupId").getAsString(), kept.get("rankType").getAsString(), kept.get("scope").getAsString(), kept.get("date").getAsString()));
    }

    /** A class rank that was closed stays as it was when the class changes afterwards. */
    @Test
    public void aClosedClassRankIsNotReloadedWhenTheClassChanges() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        SGroupInfo classOne = ClassPageTest.myClass("Class One");
        // The rank is started from the main page, but it is built from the started intent through
        // a controller so the test owns its lifecycle.
        RankActivity.start(main, classOne);
        ActivityController<RankActivity> rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartTour.await(() -> StartTour.visibleTexts(rank.get().getWindow().getDecorView()).contains("Student One"));
        ListView list = StartTour.find(rank.get().getWindow().getDecorView(), ListView.class);
        // Row count of the loaded rank, kept to compare after the class event.
        int rows = list.getAdapter().getCount();
        // Destroys the rank before the event is posted, so any reload afterwards would come from a
        // closed screen.
        rank.pause().stop().destroy();

        AppContext.AppModules.eventCenter.post(37, classOne);
        StartTour.settle();
        // The list reference held from before destruction must still have the same number of rows.
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void aPictureOfANewClassMomentOpensAloneInTheViewer() throws Exception {
        Activity publish = openNewMoment();
        // layOut makes the RecyclerView lay out its cells so getChildAt finds them.
        RecyclerView grid = HomeworkTour.layOut(publish.findViewById(R.id.publish_h_list));
        chooseAddOption(publish, grid, "button_p_zhao");
        HomeworkTour.answerPickerWithPicture(publish);
        // After the pick, the first cell holds the picture, and its image opens the viewer.
        HomeworkTour.layOut(grid).getChildAt(0).findViewById(R.id.cell_pulish_content_imgv).performClick();
        Activity viewer = StartTour.follow(publish);
        // the one picture, without an empty page for the add cell
        assertEquals(1, StartTour.find(viewer.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
    }

    @Test
    public void aLocalVideoOfTheViewerPlaysUnderAUriTheVideoAppCanRead() throws Exception {
        StartTour.forgetFileProviderFolders();
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/clip.mp4");
        video.getParentFile().mkdirs();
        // Three bytes, so the size column read back later is 3.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
        attach.path = video.getPath();
        attach.fileType = eFileType.PageVideo;
        CustomAttachesActivity.AttachList attaches = new CustomAttachesActivity.AttachList();
        attaches.add(attach);
        // One local PageVideo attach, passed under the "attaches" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomAttachesActivity.class).putExtra("attaches", attaches);
        Activity viewer = Robolectric.buildActivity(CustomAttachesActivity.class, open).setup().get();
        StartTour.settle();
        // Tapping the first pager page starts the player; its intent's data must be a content URI,
        // and querying it through the resolver gives the file's size.
        StartTour.find(viewer.getWindow().getDecorView(), ViewPager.class).getChildAt(0).performClick();
        Uri played = shadowOf(viewer).getNextStartedActivity().getData();
        assertEquals("content", played.getScheme());
        Cursor shared = viewer.getContentResolver().query(played, null, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
    }

    /** The video and shoot options of a new class moment's add cell ask for a video; a cancelled pick adds nothing. */
    @Test
    public void theVideoOptionsOfANewClassMomentAskForAVideo() throws Exception {
        Activity publish = openNewMoment();
        RecyclerView grid = HomeworkTour.layOut(publish.findViewById(R.id.publish_h_list));
        for (String option : List.of("button_s_pin", "description_p_she")) {
            chooseAddOption(publish, grid, option);
            Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(pick.toString(), "video/*".equals(pick.getType()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(pick.getAction()));
            // Returns RESULT_CANCELED with no data to the publish screen for the pick it started.
            shadowOf(publish).receiveResult(pick, Activity.RESULT_CANCELED, null);
            StartTour.settle();
            assertEquals(View.VISIBLE, HomeworkTour.layOut(grid).getChildAt(0).findViewById(R.id.cell_add_view).getVisibility());
        }
    }

    /** The publish screen of a new class moment, opened from Class One's menu in portrait. */
    private static Activity openNewMoment() throws Exception {
        // The profile is made official after the class page opens and before the menu tap, so the
        // trial dialog never appears.
        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000002", "13800000002"), "Class One");
        AppContext.UserRole.profile.official = true;
        Activity moments = ClassPageTest.portraitMenu(page, "button_class_moment");
        assertTrue(StartTour.tap(moments.getWindow().getDecorView(), "button_create_moment"));
        return StartTour.follow(moments);
    }

    /** Taps the add cell of the publish grid and then the given option of its sheet. */
    private static void chooseAddOption(Activity publish, RecyclerView grid, String option) throws Exception {
        // Child 0 is the add cell while the grid holds no media.
        grid.getChildAt(0).performClick(); // the add cell
        StartTour.settle();
        for (Fragment f : ((FragmentActivity) publish).getSupportFragmentManager().getFragments()) {
            // The option's text is found in the sheet fragment and its parent view is clicked; a
            // missing text would make withText return null and this line throw.
            if (f instanceof CommonGridSelectDialogFragment) ((View) withText(f.getView(), option).getParent()).performClick();
        }
        StartTour.settle();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * if none matches; a null root also yields null, since both instanceof checks fail.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
