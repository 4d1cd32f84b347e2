package com.quanevan.tyty.qpinst.ui.organizationSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.activity.AddUserPortActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.OrganizationSchemaBottomDialogFragment;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * From the portrait mine tab's organization schema: the admin adds departments under the institution's root
 * (an empty name is refused); the schema lists them and the backend keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationSchemaTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theAdminAddsDepartments() throws Exception {
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_organization_schema", true);
        assertEquals(OrganizationSchemaActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        for (String name : new String[]{"", "Sales", "Teaching"}) {
            assertTrue(AdminTour.tapText(root, "title_add_department"));
            Dialog input = ShadowDialog.getLatestDialog();
            StartTour.find(input.getWindow().getDecorView(), EditText.class).setText(name);
            StartTour.clickText(input.getWindow().getDecorView(), "OK");
            StartTour.settle();
            assertEquals(name.isEmpty(), input.isShowing()); // an empty name is refused: the dialog stays
            StartTour.clickText(input.getWindow().getDecorView(), "Cancel");
        }
        assertEquals("[Sales, Teaching]", subDepartments().toString());
        StartTour.await(() -> PrizeAdminTest.shows(root, "Teaching"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Teaching"));
    }

    /**
     * The home page's add-user tip: the admin adds a user by mobile (a phone already of the school is refused),
     * names it in the form and completes; the backend has the user in the institution.
     */
    @Test
    public void theAdminAddsAUserByMobileFromTheHomePageTip() throws Exception {
        Activity main = AdminTour.main("portrait", AdminTour.ADMIN, true);
        main.findViewById(R.id.add_user_tip_container).performClick();
        Activity add = StartTour.follow(main);
        assertEquals(AddUserPortActivity.class, add.getClass());
        for (String phone : new String[]{"13800000003", "13900000555"}) {
            assertTrue(AdminTour.tapText(add.getWindow().getDecorView(), "button_add_user_for_mobile"));
            Dialog input = ShadowDialog.getLatestDialog();
            StartTour.find(input.getWindow().getDecorView(), EditText.class).setText(phone);
            StartTour.clickText(input.getWindow().getDecorView(), "OK");
            StartTour.settle();
            if (phone.startsWith("138")) {
                assertEquals("message_tst_the_user_is_already_in_the_school", ShadowToast.getTextOfLatestToast());
            }
        }
        Activity form = StartTour.follow(add);
        assertEquals(AddUserInfoQPActivity.class, form.getClass());
        form.findViewById(R.id.name_rl).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        StartTour.find(name.getWindow().getDecorView(), EditText.class).setText("New Teacher");
        StartTour.clickText(name.getWindow().getDecorView(), "OK");
        assertTrue(AdminTour.tapText(form.getWindow().getDecorView(), "button_w_cheng"));
        StartTour.await(form::isFinishing);

        assertEquals("message_tst_add_success", ShadowToast.getTextOfLatestToast());
        UserInfoResponse[] added = {null};
        ServiceApi.userService.getUserInfo("13900000555", (r, e) -> added[0] = r);
        StartTour.await(() -> added[0] != null);
        assertEquals("New Teacher", added[0].user.nickname);
        assertEquals("1", added[0].user.instId);
    }

    /** A user the admin adds by mobile cannot be logged into with the last four digits of the phone. */
    @Test
    public void aUserAddedByMobileIsNotLoggedIntoWithItsPhonesLastDigits() throws Exception {
        Activity main = AdminTour.main("portrait", AdminTour.ADMIN, true);
        main.findViewById(R.id.add_user_tip_container).performClick();
        Activity add = StartTour.follow(main);
        assertTrue(AdminTour.tapText(add.getWindow().getDecorView(), "button_add_user_for_mobile"));
        Dialog input = ShadowDialog.getLatestDialog();
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("13900000556");
        StartTour.clickText(input.getWindow().getDecorView(), "OK");
        StartTour.settle();
        Activity form = StartTour.follow(add);
        assertTrue(AdminTour.tapText(form.getWindow().getDecorView(), "button_w_cheng"));
        StartTour.await(form::isFinishing);
        assertEquals("message_tst_add_success", ShadowToast.getTextOfLatestToast());

        JsonObject login = new JsonObject();
        login.add("appInfo", null);
        login.addProperty("phone", "13900000556");
        login.addProperty("password", "0556");
        assertFalse(StartTour.backend().call("userService", "login", login, null).has("token"));
    }

    /** During a search the admin taps a department the search found: it opens (its name becomes the title). */
    @Test
    public void aDepartmentFoundByASearchOpens() throws Exception {
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_organization_schema", true);
        View root = screen.getWindow().getDecorView();
        ServiceResponse[] made = {null};
        ServiceApi.departmentService.createDepartment("401", "Music", (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        try {
            EditText search = screen.findViewById(R.id.search_btn);
            search.setText("Music");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // the search field shows the word at once; the found row comes with the answer
            StartTour.await(() -> AdminTour.tapText(root, "Music"));
            StartTour.settle();
            assertEquals("Music", ((OrganizationSchemaActivity) screen).titleView.getText().toString());
        } finally {
            StartTour.startBackend(); // the other tests count the root's departments without Music
        }
    }

    /** The schema reloads while the backend cannot be reached: it says the request failed. */
    @Test
    public void theSchemaSaysSoWhenItCannotLoad() throws Exception {
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_organization_schema", true);
        StartTour.backend().stop();
        try {
            screen.findViewById(R.id.search_close_iv).performClick();
            StartTour.await(() -> ShadowToast.getTextOfLatestToast().startsWith("tst_q_qiu"));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("tst_q_qiu"));
        } finally {
            StartTour.startBackend();
        }
    }

    /** Confirming the batch delete with nobody picked closes the picker with nothing to delete. */
    @Test
    public void theBatchDeleteWithNobodyPickedClosesThePicker() throws Exception {
        Activity pick = batchDeletePicker();
        assertTrue(StartTour.tap(pick.getWindow().getDecorView(), "确定·0"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
    }

    /** A user picked and unpicked in the batch delete picker is no longer picked. */
    @Test
    public void aUserUnpickedInTheBatchDeletePickerIsNotPicked() throws Exception {
        View root = batchDeletePicker().getWindow().getDecorView();
        assertTrue(StartTour.tapItem(root, "Student Two"));
        assertTrue(StartTour.visibleTexts(root).contains("确定·1"));
        assertTrue(StartTour.tapItem(root, "Student Two"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("确定·0"));
    }

    /** Select-all in the batch delete picker picks the two members who are not sample users, as taps would. */
    @Test
    public void selectAllInTheBatchDeletePickerLeavesOutTheSampleUsers() throws Exception {
        Activity pick = batchDeletePicker();
        pick.findViewById(R.id.layout_select_all).performClick();
        assertTrue(StartTour.visibleTexts(pick.getWindow().getDecorView()).toString(),
                StartTour.visibleTexts(pick.getWindow().getDecorView()).contains("确定·2"));
    }

    /** The admin turns the device while the more menu is open: the schema comes back, without the menu. */
    @Test
    public void theSchemaComesBackWithoutTheMoreMenuWhenRecreated() throws Exception {
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_organization_schema", true);
        ActivityController<OrganizationSchemaActivity> schema = Robolectric.buildActivity(OrganizationSchemaActivity.class, screen.getIntent()).setup();
        StartTour.settle();
        assertTrue(AdminTour.tapText(schema.get().getWindow().getDecorView(), "button_more"));
        StartTour.settle();
        schema.recreate();
        StartTour.settle();
        assertNull(schema.get().getSupportFragmentManager().findFragmentByTag(OrganizationSchemaBottomDialogFragment.class.getName()));
    }

    /** The admin's schema, its more menu's batch delete: the picker of the root's members. */
    private static Activity batchDeletePicker() throws Exception {
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_organization_schema", true);
        assertTrue(AdminTour.tapText(screen.getWindow().getDecorView(), "button_more"));
        StartTour.settle();
        assertTrue(AdminTour.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_batch_del_user"));
        return StartTour.follow(screen);
    }

    private static List<String> subDepartments() throws InterruptedException {
        DepartmentsResponse[] answer = {null};
        ServiceApi.departmentService.queryDepartment("401", eQueryType.noSaleAndStudent, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> names = new ArrayList<>();
        for (Department d : answer[0].departments) {
            names.add(d.name);
        }
        return names;
    }
}
