package com.quanevan.tyty.qpinst.ui.organizationSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 86: the organization schema opens for the admin with its add-user and search bars (its layout once held plain
 * views where the screen needs text and input views, and the screen failed to open); the admin adds departments
 * under the root (an empty name is refused) and the backend keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationSchemaTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void landscapeAgain() {
        AppContext.setPortrait(false);
    }

    @Test
    public void organizationSchemaOpensForTheAdmin() throws Exception {
        StartTour.login("admin", "admin123");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        OrganizationSchemaActivity.start(host);
        OrganizationSchemaActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("button_tjyh"));
        assertTrue(texts.toString(), texts.contains("[button_s_suo]"));

        for (String name : new String[]{"", "Sales", "Teaching"}) {
            assertTrue(screen.findViewById(com.quanevan.tyty.inst.R.id.add_department_tv).performClick());
            android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StartTour.find(input.getWindow().getDecorView(), android.widget.EditText.class).setText(name);
            StartTour.clickText(input.getWindow().getDecorView(), "OK");
            StartTour.settle();
        }
        assertEquals("[Sales, Teaching]", subDepartments().toString());
        android.widget.ListView list = StartTour.find(root, android.widget.ListView.class);
        StartTour.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        assertTrue(list.getAdapter().getCount() > 4);
    }

    private static List<String> subDepartments() throws InterruptedException {
        com.quanevan.service.social.model.department.DepartmentsResponse[] answer = {null};
        com.quanevan.service.common.ServiceApi.departmentService.queryDepartment("401",
                com.quanevan.service.social.model.eQueryType.noSaleAndStudent, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> names = new java.util.ArrayList<>();
        for (com.quanevan.service.social.model.department.Department d : answer[0].departments) {
            names.add(d.name);
        }
        return names;
    }
}
