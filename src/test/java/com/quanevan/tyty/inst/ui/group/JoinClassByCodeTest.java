/*
 * Drives joining a class by its code against the backend started once for the test class. The code
 * helper logs in as a class's owner, creates a class, fetches its registration code and clears the
 * role so another account can then enter the main page. Each test reaches the code screen from a
 * different place (the landscape classes list, the portrait my-info centre, or a bare host
 * activity), types a code and checks which members the backend lists afterwards. An empty code and
 * a code no class has are both checked to leave the code screen open.
 */
package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.PasswordTest;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.qpinst.activity.ClassCodePortActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A student types a class's code, from his class list, and joins that class. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassByCodeTest {

    /**
     * Runs once before any test of this class, ahead of every login and service call below.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** A new class of the teacher and its code, as the teacher's class manage screen shows it (the set-up). */
    private static String newClassCode(String title) throws Exception {
        // The default owner is the teacher account that the landscape test's student later joins
        // under.
        return newClassCode("13800000002", title);
    }

    private static String newClassCode(String phone, String title) throws Exception {
        // The account's login is its phone with the "_sample" suffix and the phone as password, so
        // the class and its code are made as that owner.
        StartTour.login(phone + "_sample", phone);
        SGroupInfo group = ClassPageTest.newClass(title);
        // A lambda cannot assign a local, so the callback writes the reply into this one-slot
        // array and the wait polls the slot until a reply is stored.
        RegCodeResponse[] code = {null};
        ServiceApi.groupService.getRegCode(group.id, (r, e) -> code[0] = r);
        StartTour.await(() -> code[0] != null);
        // The owner's role state is cleared so that the following enterMain comes in as the
        // joining account and not as the owner.
        AppContext.UserRole.clear();
        return code[0].regCode.code;
    }

    /** Types the code on the class code screen and sends it; returns the class page it opens. */
    private static Activity join(Activity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.redcode_edit)).setText(code);
        screen.findViewById(R.id.redcode_button).performClick();
        // Waiting until the code screen is finishing makes sure the class page it starts has been
        // started before follow looks for it.
        StartTour.await(screen::isFinishing);
        return StartTour.follow(screen);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aStudentJoinsPianoTwoByItsCodeFromTheClassesTile() throws Exception {
        String code = newClassCode("Piano Two");
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "classes"));
        Activity list = StartTour.follow(main);
        // The invite button has no text to tap by, so it is found by its shape.
        inviteButton(list.getWindow().getDecorView()).performClick();
        Activity screen = StartTour.follow(list);
        assertEquals(ClassCodeActivity.class, screen.getClass());
        Activity page = join(screen, code);

        assertEquals(GroupMainActivity.class, page.getClass());
        // The class is new, so its only groupMember after the join is the joining student, whose
        // id is expected to be "103"; the class id comes from the page's kGroupInfo extra.
        assertEquals(List.of("103"), ClassPageTest.memberIds(((SGroupInfo) page.getIntent().getSerializableExtra("kGroupInfo")).id, "groupMember"));
    }

    /** Portrait, my info's join row: a teacher joins the admin's class as its teacher (an empty code sends nothing). */
    @Test
    public void aTeacherJoinsViolinThreeByItsCodeFromMyInfo() throws Exception {
        // Here the class belongs to the admin account and the joiner is the teacher account.
        String code = newClassCode("13800000001", "Violin Three");
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        UserCenterPortActivity center = (UserCenterPortActivity) StartTour.tapMine(main, "button_wdxx");
        // The centre is given window focus by hand before its tabs are tapped.
        center.onWindowFocusChanged(true);
        StartTour.settle();
        assertTrue(AdminTour.tapText(center.getWindow().getDecorView(), "button_wdxx")); // the centre's my info tab
        StartTour.settle();
        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "description_b_ji_ban"));
        Activity screen = StartTour.follow(center);
        assertEquals(ClassCodePortActivity.class, screen.getClass());
        // Sending with the field still empty must only show the toast checked below and must not
        // finish the screen.
        screen.findViewById(R.id.redcode_button).performClick();
        StartTour.settle();
        assertEquals("message_bjyqmbnwk", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        Activity page = join(screen, code);

        String classId = ((SGroupInfo) page.getIntent().getSerializableExtra("kGroupInfo")).id;
        // Joining as a teacher puts the account under groupTeacher, so groupMember stays empty.
        assertEquals(List.of("102"), ClassPageTest.memberIds(classId, "groupTeacher"));
        assertEquals(List.of(), ClassPageTest.memberIds(classId, "groupMember"));
    }

    @Test
    public void aCodeNoClassHasIsRefused() throws Exception {
        StartTour.login("student2", "student123");
        // A bare BaseActivity serves as the host, so the code screen is opened directly without
        // going through the main page.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ClassCodeActivity join = StartTour.open(new Intent(host, ClassCodeActivity.class));
        ((EditText) join.findViewById(R.id.redcode_edit)).setText("999999");
        join.findViewById(R.id.redcode_button).performClick();
        // The toast is the only sign that the backend refused the code, so the test waits for it
        // before checking.
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(join.isFinishing());
        // No class page was started after the refusal.
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    /** The class list's invite button: the header's button that shows its icon and no word. */
    private static View inviteButton(View root) {
        // A match is a shown, clickable TextView with empty text; the first one in depth-first
        // order wins, so any such view earlier in the tree would be returned instead.
        if (root instanceof TextView && root.isShown() && root.hasOnClickListeners() && ((TextView) root).getText().length() == 0) {
            return root;
        }
        // Children are searched in index order, and each subtree is searched fully before the next
        // child.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = inviteButton(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Returns null when no view in the tree matches.
        return null;
    }
}
