package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ClassCodeDialog;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.ui.course.dialog.CreateClassDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30 and 32: a class the admin creates gets a code, and a student who types it joins that class. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassByCodeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aStudentJoinsTheNewClassByItsCode() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity admin = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SGroupInfo[] created = {null};
        CreateClassDialog create = CreateClassDialog.create(admin, "title", "Piano Two");
        create.setCallback(group -> created[0] = group);
        create.show();
        StartTour.clickText(create.getWindow().getDecorView(), "OK");
        StartTour.await(() -> created[0] != null);

        ClassCodeDialog codes = new ClassCodeDialog(admin, created[0]);
        codes.show();
        TextView codeView = codes.findViewById(R.id.dialog_class_sn_tv);
        StartTour.await(() -> codeView.getText().toString().matches("\\d+"));
        String code = codeView.getText().toString();

        StartTour.login("13800000003_sample", "13800000003");
        ClassCodeActivity join = StartTour.open(new Intent(admin, ClassCodeActivity.class));
        ((EditText) join.findViewById(R.id.redcode_edit)).setText(code);
        join.findViewById(R.id.redcode_button).performClick();
        StartTour.await(join::isFinishing);

        Intent opened = shadowOf(join).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(GroupMainActivity.class.getName(), opened.getComponent().getClassName());
        // the backend found the class created above by its code (not the seed class, code 520001)
        assertNotEquals("520001", code);
        SGroupInfo joined = (SGroupInfo) opened.getSerializableExtra(GroupMainActivity.GROUP_INFO_KEY);
        assertEquals(created[0].id, joined.id);
        assertEquals("Piano Two", joined.title);
        UserListResponse[] members = {null};
        ServiceApi.socialService.getGroupUsers(created[0].id, "", 0, 50, (r, e) -> members[0] = r);
        StartTour.await(() -> members[0] != null);
        assertTrue(members[0].users.stream().anyMatch(u -> "103".equals(u.userId)));
    }

    @Test
    public void aCodeNoClassHasIsRefused() throws Exception {
        StartTour.login("student2", "student123");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ClassCodeActivity join = StartTour.open(new Intent(host, ClassCodeActivity.class));
        ((EditText) join.findViewById(R.id.redcode_edit)).setText("999999");
        join.findViewById(R.id.redcode_button).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(join.isFinishing());
        assertTrue(shadowOf(join).getNextStartedActivity() == null);
    }
}
