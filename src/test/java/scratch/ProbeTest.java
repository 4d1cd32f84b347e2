package scratch;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
public class ProbeTest {
    @BeforeClass
    public static void b() throws Exception { StartTour.startBackend(); }

    @Test
    public void probe() throws Exception {
        CourseTour.given(CourseTour.ADMIN, () -> CourseTour.courseType("Sched S", 2));
        Activity m = StartTour.enterMain("landscape", "13800000001", "13800000001");
        Activity c = CourseTour.open(m, "courseManage");
        P.show("manage", c);
        P.lay(c.getWindow().getDecorView());
        View cards = c.findViewById(R.id.subview_content_item);
        System.out.println("PROBE card " + cards);
        if (cards != null) cards.performClick();
        Activity t = P.next(c);
        P.show("types", t);
        View row = P.find(t.getWindow().getDecorView(), "Sched S");
        while (row.findViewById(R.id.tv_opera_arrange) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_opera_arrange).performClick();
        StartTour.settle();
        P.dlg("arr");
        Dialog md = ShadowDialog.getLatestDialog();
        P.tap(md.getWindow().getDecorView(), "button_continue_arranging");
        Activity g = P.next(t);
        P.show("groups", g);
        View crow = CourseTour.row(g.getWindow().getDecorView(), "Class One");
        System.out.println("PROBE crow " + P.allTexts(crow));
        View fl = crow.findViewById(R.id.grid_cell_class_fastLink);
        System.out.println("PROBE fl " + fl + " " + (fl == null ? "" : fl.isShown() + " " + fl.performClick()));
        StartTour.settle();
        P.dlg("link");
        P.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        P.show("linked", g);
        row.findViewById(R.id.tv_opera_arrange).performClick();
        StartTour.settle();
        P.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_continue_arranging");
        Activity g2 = P.next(t);
        P.show("groups2", g2);
        CourseTour.tapRow(g2.getWindow().getDecorView(), "Class One");
        Activity sc = P.next(g2);
        P.show("schedule", sc);
    }
}
